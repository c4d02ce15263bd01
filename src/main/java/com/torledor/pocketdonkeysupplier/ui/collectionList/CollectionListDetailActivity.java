/*
 * Shows the goods in one collection batch. The caller opens it through start() with the batch id,
 * number and time. initData reads those values back, fills the header, builds a goods adapter, and
 * then requests the batch contents from the server. Each goods row builds its own nested adapter
 * for its SKUs and shows at most two of them until the user expands the row. Tapping the expand
 * bar flips the row's open flag and rebinds the list, so convert must read isOpen on every bind.
 */
package com.torledor.pocketdonkeysupplier.ui.collectionList;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CollectGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.CollectionDetailsApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class CollectionListDetailActivity extends AppActivity
        implements StatusAction, OnItemChildClickListener {
    /**
     * These keys must match between start() and initData, which reads the extras back under the
     * same names.
     */
    private static final String INTENT_KEY_ID = "id";
    private static final String INTENT_KEY_TIME = "timeStr";
    private static final String INTENT_KEY_NUMBER = "batchNumber";
    private StatusLayout statusLayout;
    private AppCompatTextView tvBatchNumber, tvTime;
    private RecyclerView rvDocument;

    private String id = "", timeStr = "", batchNumber = "";
    /**
     * Raw type so onItemChildClick can compare the clicked adapter by identity.
     */
    private BaseQuickAdapter collectionAdapter;

    public static void start(Context context, String id, String batchNumber, String timeStr) {
        Intent starter = new Intent(context, CollectionListDetailActivity.class);
        starter.putExtra(INTENT_KEY_ID, id);
        starter.putExtra(INTENT_KEY_NUMBER, batchNumber);
        starter.putExtra(INTENT_KEY_TIME, timeStr);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection_list_detail;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        tvBatchNumber = findViewById(R.id.tv_batch_number);
        tvTime = findViewById(R.id.tv_time);
        rvDocument = findViewById(R.id.rv_document);
    }

    @Override
    protected void initData() {
        id = getString(INTENT_KEY_ID);
        timeStr = getString(INTENT_KEY_TIME);
        batchNumber = getString(INTENT_KEY_NUMBER);

        tvBatchNumber.setText("批号：" + batchNumber);
        tvTime.setText("生成时间：" + timeStr);


        (collectionAdapter = new BaseQuickAdapter<CollectGoodsListApi.Bean, BaseViewHolder>(R.layout.item_collection_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, CollectGoodsListApi.Bean item) {
                // The selection checkbox and detail link in the shared row layout are hidden here;
                // the count and amount summary is shown instead.
                holder.setGone(R.id.iv_select_p, true);
                Glide.with(getContext()).load(item.getThumbnail()).apply(GlideUtils.commonImgPic()).into((ImageView) holder.getView(R.id.img_thumbnail));
                holder.setText(R.id.txt_goodsName, item.getGoodsName());
                holder.setText(R.id.txt_code, "编码：" + item.getGoodsCode());
                holder.setGone(R.id.tv_detail, true);
                holder.setGone(R.id.ll_info, false);
                holder.setText(R.id.tv_info, "共" + item.getGoodsNum() + "件商品合计");
                holder.setText(R.id.tv_info_amount, "¥" + ToolUtil.formatDecimal(item.getAllAmount().doubleValue()));

                List<CollectGoodsListApi.Bean.SkuListDto> mList = new ArrayList<>();
                // The expand bar is hidden when there are two or fewer SKUs, since nothing is
                // folded away. For example, five SKUs collapsed show the first two with "展开全部";
                // expanded, they show all five with "收起".
                holder.setGone(R.id.ll_operation, item.getSkuList().size() <= 2);
                if (item.isOpen()) {
                    holder.setText(R.id.tv_tip, "收起");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_up);
                    mList = item.getSkuList();
                } else {
                    holder.setText(R.id.tv_tip, "展开全部");
                    holder.setImageResource(R.id.iv_tip, R.drawable.icon_arrow_down);
                    if (item.getSkuList().size() > 2) {
                        // subList is a view over the item's own SKU list, not a copy.
                        mList = item.getSkuList().subList(0, 2);
                    } else {
                        mList = item.getSkuList();
                    }
                }
                // A new nested adapter is built on every bind, so a changed open state or SKU list
                // always shows after a rebind.
                BaseQuickAdapter<CollectGoodsListApi.Bean.SkuListDto, BaseViewHolder> itemAdapter = new BaseQuickAdapter<CollectGoodsListApi.Bean.SkuListDto, BaseViewHolder>(R.layout.item_collection_list_specification, mList) {
                    @Override
                    protected void convert(BaseViewHolder helper, CollectGoodsListApi.Bean.SkuListDto goodsItem) {
                        helper.setGone(R.id.iv_select_p, true);
                        // Unlike the hidden checkbox, unit price and line total are made visible
                        // for each SKU.
                        helper.setGone(R.id.txt_price, false);
                        helper.setGone(R.id.txt_sum, false);
                        helper.setText(R.id.txt_specification, goodsItem.getSkuName());
                        helper.setText(R.id.tv_num, "x" + goodsItem.getGoodsNum());
                        // An empty or null UPC code is shown as "-".
                        helper.setText(R.id.txt_upc, String.format("UPC编码：%s", TextUtils.isEmpty(goodsItem.getUpcCode()) ? "-" : goodsItem.getUpcCode()));
                        helper.setText(R.id.txt_price, "¥" + ToolUtil.formatDecimal(goodsItem.getPurchasePrice()));
                        // The line total multiplies unit price by quantity through ToolUtil's
                        // string multiply. For example, price "2.5" with 4 pieces gives "合计¥"
                        // followed by that product.
                        helper.setText(R.id.txt_sum, "合计¥" + ToolUtil.twoStringMultiply(goodsItem.getPurchasePrice(), String.valueOf(goodsItem.getGoodsNum())));
                    }
                };
                ((RecyclerView) holder.getView(R.id.rv_specification)).setLayoutManager(new LinearLayoutManager(getContext()));
                ((RecyclerView) holder.getView(R.id.rv_specification)).setNestedScrollingEnabled(false);
                ((RecyclerView) holder.getView(R.id.rv_specification)).setAdapter(itemAdapter);
            }
        }).addChildClickViewIds(R.id.ll_operation);
        collectionAdapter.setOnItemChildClickListener(this::onItemChildClick);
        rvDocument.setLayoutManager(new LinearLayoutManager(getContext()));
        rvDocument.setAdapter(collectionAdapter);
        // The request starts only after the adapter is attached, so the success callback always
        // has an adapter to fill.
        collectionDetailsApi();

    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int viewId = view.getId();
        // The identity check ignores child clicks from any other adapter that routes here.
        if (adapter == collectionAdapter) {
            CollectGoodsListApi.Bean dto = (CollectGoodsListApi.Bean) adapter.getItem(position);
            if (viewId == R.id.ll_operation) {
                dto.setOpen(!dto.isOpen());
                // A full rebind reruns convert for the row, which reads the flipped flag and picks
                // the short or full SKU list.
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 加载详情商品列表
     */
    private void collectionDetailsApi() {

        EasyHttp.post(this)
                .api(new CollectionDetailsApi().setId(id))
                .request(new HttpCallback<HttpData<List<CollectGoodsListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                        // The loading state replaces content until success or failure switches it.
                        showLoading();
                    }

                    @Override
                    public void onSucceed(HttpData<List<CollectGoodsListApi.Bean>> result) {
                        // A non-empty list shows the content. An empty one shows the empty state,
                        // and tapping it reissues the same request.
                        if (result.getData().size() > 0) {
                            showComplete();
                        } else {
                            showEmpty(layout -> collectionDetailsApi());
                        }
                        // setList runs even for an empty result, so rows from an earlier load are
                        // cleared.
                        collectionAdapter.setList(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure, the error state offers a retry that calls this method again
                        // with the same id.
                        showError(layout -> collectionDetailsApi());
                    }
                });

    }


}
