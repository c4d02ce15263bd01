/*
 * Shows the sorting details of one goods item: its thumbnail, name and code, then a list of SKUs,
 * each holding a nested list of shelves with pick-up and print status. start packs a date, a
 * pick-up filter and batch print data into the intent. initData reads them back, builds the nested
 * adapters and loads the detail, sending those values as a JSON body. Tapping a shelf's print
 * button may ask for confirmation first, then calls the print API and reloads the whole detail so
 * every status is refreshed. The status layout shows loading, content or an error with retry.
 */
package com.torledor.pocketdonkeysupplier.ui.sorting;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.SortingDetailApi;
import com.torledor.pocketdonkeysupplier.http.api.SortingDetailPrintApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.RoundAngleImageView;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 *    desc   : 分拣详情
 */
public final class SortingDetailActivity extends AppActivity implements StatusAction {

    /**
     * start writes and initData reads these extras under the same keys, so both sides must change
     * together.
     */
    private static final String INTENT_KEY_DATE = "selectDate";
    private static final String INTENT_KEY_ISPICKUP = "isPickUp";
    private static final String INTENT_KEY_DATA = "goodsData";

    private StatusLayout statusLayout;
    private RoundAngleImageView imgThumbnail;
    private AppCompatTextView txtGoodsName;
    private AppCompatTextView txtCode;
    private RecyclerView rvSku;
    // 筛选时间
    private String dateStr = "";
    /**
     * The pick-up filter is kept as a string and sent unchanged in the request body.
     */
    private String isPickUp = "";
    /**
     * One request model is reused: getSortingDetailBody overwrites its fields on every call, so
     * reloads after printing send the same filter again.
     */
    private SortingDetailApi.SortingDetail mSortingDetail = new SortingDetailApi.SortingDetail();
    /**
     * Received through the intent and only forwarded inside the request body; none of it is shown
     * on screen.
     */
    private BatchPrintDataDto mBatchPrintDataDto;


    /**
     * The outer adapter has one row per SKU, and each row carries its own inner shelf adapter.
     */
    private BaseQuickAdapter<SortingDetailApi.Bean.SkuListDto, BaseViewHolder> mAdapter;

    /**
     * The batch data is read back with getSerializable, so it travels as a Serializable extra.
     */
    public static void start(Context context, String date, String isPickUp, BatchPrintDataDto batchPrintDataDto) {
        Intent intent = new Intent(context, SortingDetailActivity.class);
        intent.putExtra(INTENT_KEY_DATE, date);
        intent.putExtra(INTENT_KEY_ISPICKUP, isPickUp);
        intent.putExtra(INTENT_KEY_DATA, batchPrintDataDto);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sorting_detail;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        imgThumbnail = findViewById(R.id.img_thumbnail);
        txtGoodsName = findViewById(R.id.txt_goodsName);
        txtCode = findViewById(R.id.txt_code);
        rvSku = findViewById(R.id.rv_sku);
    }

    @Override
    protected void initData() {

        // The extras must be read before sortingDetailApi at the end of this method, because the
        // request body is built from them.
        dateStr = getString(INTENT_KEY_DATE);
        mBatchPrintDataDto = (BatchPrintDataDto) getSerializable(INTENT_KEY_DATA);
        isPickUp = getString(INTENT_KEY_ISPICKUP);
        // The list starts empty and is filled by setList when the request succeeds.
        mAdapter = new BaseQuickAdapter<SortingDetailApi.Bean.SkuListDto, BaseViewHolder>(R.layout.item_sorting_sku_list, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, SortingDetailApi.Bean.SkuListDto item) {
                helper.setText(R.id.tv_skuName, item.getSkuName());

                // A new inner adapter over this SKU's shelf list is built every time a row is
                // bound, so rebinding replaces the previous adapter and its click listener.
                BaseQuickAdapter<SortingDetailApi.Bean.SkuListDto.ShelfListDto, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<SortingDetailApi.Bean.SkuListDto.ShelfListDto, BaseViewHolder>(R.layout.item_sorting_sku_shelf_list, item.getShelfList()) {

                    @Override
                    protected void convert(BaseViewHolder helper, SortingDetailApi.Bean.SkuListDto.ShelfListDto shelfListDto) {
                        helper.setText(R.id.tv_shelfContent, shelfListDto.getShelfContent());
                        // Status flags are ints where 1 means done. Any other value, including 0,
                        // shows the pending text in grey.
                        helper.setText(R.id.tv_isPickUp, 1 == shelfListDto.getIsPickUp() ? "已分拣" : "待分拣");
                        helper.setTextColorRes(R.id.tv_isPickUp, 1 == shelfListDto.getIsPickUp() ? R.color.color_2878ff : R.color.color_68728b);
                        helper.setText(R.id.tv_isPrint, 1 == shelfListDto.getIsPrint() ? "已打印" : "未打印");
                        helper.setTextColorRes(R.id.tv_isPrint, 1 == shelfListDto.getIsPrint() ? R.color.color_2878ff : R.color.color_68728b);
                        helper.setText(R.id.tv_goodsNum, "数量：" + shelfListDto.getGoodsNum());
                        // Passing true to setGone hides the button, so the print button appears
                        // only for shelves whose isPickUp is not 1.
                        helper.setGone(R.id.btn_print, 1 == shelfListDto.getIsPickUp());
                    }
                };
                ((RecyclerView) helper.getView(R.id.rv_shelf)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) helper.getView(R.id.rv_shelf)).setNestedScrollingEnabled(false);
                ((RecyclerView) helper.getView(R.id.rv_shelf)).setAdapter(baseQuickAdapter);
                // The button id has to be registered as a child click view, or the listener below
                // never receives its taps.
                baseQuickAdapter.addChildClickViewIds(R.id.btn_print);
                baseQuickAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item comes from the inner adapter given to the callback, so position
                        // indexes this SKU's shelf list, not the SKU list.
                        SortingDetailApi.Bean.SkuListDto.ShelfListDto shelfListDto = (SortingDetailApi.Bean.SkuListDto.ShelfListDto) adapter.getItem(position);
                        if (view.getId() == R.id.btn_print) {
                            // A shelf already printed (isPrint 1) asks before printing again; any
                            // other value prints at once.
                            if (1 == shelfListDto.getIsPrint()) {
                                new MessageDialog.Builder(getContext())
                                        .setTitle("提示")
                                        .setMessage("所选商品已经打印过单据，确定要再次打印吗？")
                                        .setCancel("取消")
                                        .setConfirm("确认")
                                        .setListener(dialog -> sortingDetailPrintApi(shelfListDto.getId()))
                                        .show();
                            } else {
                                sortingDetailPrintApi(shelfListDto.getId());
                            }
                        }
                    }
                });
            }
        };

        rvSku.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSku.setNestedScrollingEnabled(false);
        rvSku.setAdapter(mAdapter);
        // The first load is started only after the adapter is attached, so setList in the callback
        // has a list to fill.
        sortingDetailApi();
    }

    /**
     * This supplies the layout that showLoading, showComplete and showError from StatusAction
     * operate on.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 分拣列表
     */
    private void sortingDetailApi() {
        // The filters are sent as a JSON body built from the current screen state rather than as
        // API fields.
        EasyHttp.post(this).api(new SortingDetailApi())
                .body(getSortingDetailBody())
                .request(new HttpCallback<HttpData<SortingDetailApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // Loading stays visible until onSucceed or onFail replaces it.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<SortingDetailApi.Bean> data) {
                        showComplete();
                        Glide.with(getContext())
                                .load(data.getData().getThumbnail())
                                .apply(GlideUtils.commonImgPic())
                                .into(imgThumbnail);
                        txtGoodsName.setText(data.getData().getGoodsName());
                        txtCode.setText("编码：" + data.getData().getGoodsCode());
                        // setList replaces the whole SKU list, so after printing every row is
                        // rebuilt with fresh statuses from the server.
                        mAdapter.setList(data.getData().getSkuList());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry reruns the same request with the same filters.
                        showError(layout -> sortingDetailApi());
                    }
                });
    }

    // 分拣列表公共参数模型类设置
    private RequestBody getSortingDetailBody() {
        // The current filter values are copied into the shared model just before serializing, so
        // each request carries the values held at call time.
        mSortingDetail.setTime(dateStr);
        mSortingDetail.setIsPickUp(isPickUp);
        mSortingDetail.setBatchPrintData(mBatchPrintDataDto);
        Gson gson = new Gson();
        // The body is sent with the application/json content type and UTF-8 charset.
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String Json = gson.toJson(mSortingDetail, SortingDetailApi.SortingDetail.class);
        return RequestBody.create(JSON, Json);
    }

    /**
     * 打印分拣详情
     */
    private void sortingDetailPrintApi(String orderGoodsId) {
        // The print request identifies its target only by the shelf row's id, passed as
        // orderGoodsId.
        EasyHttp.post(this)
                .api(new SortingDetailPrintApi().setOrderGoodsId(orderGoodsId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // The server's message is shown, then the whole detail is reloaded so the
                        // printed row's status updates.
                        toast(data.getMessage());
                        sortingDetailApi();
                    }
                });
    }
}
