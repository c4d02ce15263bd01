/*
 * Screen for adding goods to an existing limited-time activity, identified by a relation activity
 * id passed in the intent. On open it fetches the activity header, then, from that request's
 * success callback, the goods already in the activity. Each loaded item becomes a
 * CheckActivityGoodsListApi.Bean with its SKU list and an old-data flag that depends on the
 * activity status. The user can pick more goods through AddActivityGoodsActivity, set their SKUs
 * through SetGoodsSpecificationActivity, and remove or inspect rows. After a confirmation dialog,
 * saving sends only the rows not flagged as old data, as a JSON body to EditSupplyActivityApi, and
 * the screen closes when the server reports success.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CheckActivityGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.EditSupplyActivityApi;
import com.torledor.pocketdonkeysupplier.http.api.LtbActivityViewApi;
import com.torledor.pocketdonkeysupplier.http.api.SaveSupplyActivityApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplyActivityViewGoodsApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.ActivityGoodsSkuListDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements StatusAction so the loading, complete and error states shown while fetching go
 * through the StatusLayout returned by getStatusLayout.
 */
public final class EditLimitTimeBuyActivity extends AppActivity
        implements StatusAction {

    private StatusLayout statusLayout;
    private AppCompatTextView tvName;
    private ShapeTextView tvStatus;
    private AppCompatTextView tvDate;
    private ShapeButton btnAddGoods;
    private RecyclerView rvGoods;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * Activity id returned by the header request; it is copied into each loaded goods bean and
     * into the save payload.
     */
    private String mActivityId;
    /**
     * Key id passed in the intent extra; both fetches send it, and the save payload carries it.
     */
    private String mRelationActivityId;
    /**
     * One save payload reused across save attempts; each accepted save overwrites its relation id,
     * activity id and goods list before the dialog is shown, and getActivityInfoBody serializes
     * it.
     */
    private SaveSupplyActivityApi.Bean mSaveSupplyActivityDto = new SaveSupplyActivityApi.Bean();
    /**
     * Status code from the header response; only the value 1 is treated specially, making loaded
     * goods editable rather than view-only.
     */
    private int mActivityStatus;

    /**
     * Scratch list rebuilt on every save press from the rows of mList that are not old data.
     */
    private List<CheckActivityGoodsListApi.Bean> mNewList;
    /**
     * Backing list of the goods adapter; both loaded goods and user-added goods are appended here.
     */
    private List<CheckActivityGoodsListApi.Bean> mList;
    private BaseQuickAdapter mAdapter;

    /**
     * Opens the screen for one activity; the extra key must match the one initData reads back.
     */
    public static void start(Context context, String relationActivityId) {
        Intent intent = new Intent(context, EditLimitTimeBuyActivity.class);
        intent.putExtra("relation_activity_id", relationActivityId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_limit_time_buy;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        tvName = findViewById(R.id.tv_name);
        tvStatus = findViewById(R.id.tv_status);
        tvDate = findViewById(R.id.tv_date);
        btnAddGoods = findViewById(R.id.btn_add_goods);
        rvGoods = findViewById(R.id.rv_goods);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);

        setOnClickListener(btnAddGoods, btnCancel, btnSave);
    }

    @Override
    protected void initData() {
        // Read before any request, since both fetches send it.
        mRelationActivityId = getString("relation_activity_id");
        showLoading();
        // Starts the load chain; the goods request is only issued from this request's success
        // callback, so mActivityId and mActivityStatus are set before goods are converted.
        activityView();

        mNewList = new ArrayList<>();
        mList = new ArrayList<>();
        // Rows bind the image, name, code, a min-to-max price range and the total stock; the
        // thumbnail is center-cropped and given 10dp rounded corners, converted to pixels with the
        // display metrics.
        mAdapter = new BaseQuickAdapter<CheckActivityGoodsListApi.Bean, BaseViewHolder>(R.layout.item_group_purchase_goods, mList) {
            @Override
            protected void convert(BaseViewHolder helper, CheckActivityGoodsListApi.Bean item) {
                GlideApp.with(getActivity())
                        .load(item.getThumbnail())
                        .transform(new MultiTransformation<>(
                                new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        10, getResources().getDisplayMetrics()))))
                        .into(((ImageView) helper.getView(R.id.iv_thumbnail)));
                helper.setText(R.id.tv_goods_name, item.getGoodsName());
                helper.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                helper.setText(R.id.tv_price, "¥" + item.getMinPrice() + "~" + "¥" + item.getMaxPrice());
                helper.setText(R.id.tv_stock, "总库存 " + item.getTotalStock());

                // Goods already saved in the activity can't be removed, only viewed
                helper.setGone(R.id.btn_remove, item.isOldData());
                // Old rows get a read-only specification view and new rows get editing; the click
                // handler below routes on the same flag.
                helper.setText(R.id.btn_query_specifications, item.isOldData() ? "查看规格" : "设置规格");
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(mAdapter);

        // Child views must be registered here for the child-click listener to receive their taps.
        mAdapter.addChildClickViewIds(R.id.btn_remove, R.id.btn_query_specifications);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CheckActivityGoodsListApi.Bean bean = (CheckActivityGoodsListApi.Bean) adapter.getItem(position);
                if (view.getId() == R.id.btn_remove) {
                    // Only rows not flagged as old show this button, so removal can only drop
                    // goods that would otherwise be sent on save.
                    adapter.removeAt(position);
                } else if (view.getId() == R.id.btn_query_specifications) {
                    if (bean.isOldData()) {
                        // Viewing passes only the relation id and goods id, so the SKU list held
                        // in the bean is not used here.
                        QueryGoodsSpecificationActivity.start(getContext(), 0, mRelationActivityId, bean.getGoodsId());
                    } else {
                        // An empty list is passed when no SKUs were set yet; the result listener
                        // stores the returned list on this same bean, which the save step later
                        // checks and serializes.
                        SetGoodsSpecificationActivity.start(EditLimitTimeBuyActivity.this, 0,
                                bean.getGoodsId(),
                                bean.getSkuList() == null ? new ArrayList<>() : bean.getSkuList(),
                                new SetGoodsSpecificationActivity.ResultListener() {
                                    @Override
                                    public void onResult(List<ActivityGoodsSkuListDto> list) {
                                        bean.setSkuList(list);
                                    }
                                });
                    }
                }
            }
        });

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == btnAddGoods) {
            AddActivityGoodsActivity.start(this, 0,
                    new AddActivityGoodsActivity.ResultListener() {
                        @Override
                        public void onResult(List<CheckActivityGoodsListApi.Bean> list) {
                            // Only add goods that aren't in the list yet
                            for (int i = 0; i < list.size(); i++) {
                                boolean exist = false;
                                // Matching is by goodsId with equals, so an incoming goodsId must
                                // not be null. Accepted items go straight into mList, so
                                // duplicates inside one result are skipped too: with mList holding
                                // A and B and a result of A, C, C, only one C is appended.
                                for (int j = 0; j < mList.size(); j++) {
                                    if (list.get(i).getGoodsId().equals(mList.get(j).getGoodsId())) {
                                        exist = true;
                                    }
                                }
                                if (!exist) {
                                    mList.add(list.get(i));
                                }
                            }
                            // A full refresh is needed because items were appended to the backing
                            // list directly, not through the adapter.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        } else if (v == btnCancel) {
            // Leaves without saving; nothing is sent.
            finish();
        } else if (v == btnSave) {
            // Cleared first so repeated save presses do not accumulate rows.
            mNewList.clear();
            for (CheckActivityGoodsListApi.Bean bean : mList) {
                if (!bean.isOldData()) {
                    mNewList.add(bean);
                }
            }
            // Save is refused when there are no new rows, even if old rows exist, since only new
            // rows are sent.
            if (mNewList.size() <= 0) {
                toast("请添加活动商品！");
                return;
            }
            // Every new row must have at least one SKU set; the first row without one stops the
            // save with a toast.
            for (CheckActivityGoodsListApi.Bean bean : mNewList) {
                if (bean.getSkuList() == null || bean.getSkuList().size() <= 0) {
                    toast("请设置商品规格！");
                    return;
                }
            }

            // Each new row becomes a GoodsListBean. Each of its SKUs becomes a SkuListBean
            // carrying the goods id, the SKU id as id, the quantity limits, the stock, and the
            // activity price under the personal-price field. For two goods with three SKUs and one
            // SKU, the payload holds two goods entries with four SKU entries in total.
            List<SaveSupplyActivityApi.GoodsListBean> goodsListBeans = new ArrayList<>();
            for (CheckActivityGoodsListApi.Bean list : mNewList) {
                SaveSupplyActivityApi.GoodsListBean goodsBean = new SaveSupplyActivityApi.GoodsListBean();
                List<SaveSupplyActivityApi.SkuListBean> skuListBeans = new ArrayList<>();
                for (int i = 0; i < list.getSkuList().size(); i++) {
                    SaveSupplyActivityApi.SkuListBean skuBean = new SaveSupplyActivityApi.SkuListBean();
                    skuBean.setActivityMaxQuantity(list.getSkuList().get(i).getActivityMaxQuantity());
                    skuBean.setActivityMinQuantity(list.getSkuList().get(i).getActivityMinQuantity());
                    skuBean.setActivityPricePersonal(list.getSkuList().get(i).getActivityPrice());
                    skuBean.setActivityStocks(list.getSkuList().get(i).getActivityStocks());
                    skuBean.setGoodsId(list.getGoodsId());
                    skuBean.setId(list.getSkuList().get(i).getSkuId());
                    skuListBeans.add(skuBean);
                }
                goodsBean.setGoodsCode(list.getGoodsCode());
                goodsBean.setGoodsId(list.getGoodsId());
                goodsBean.setGoodsName(list.getGoodsName());
                goodsBean.setSkuList(skuListBeans);
                goodsListBeans.add(goodsBean);
            }
            // Written only after all checks pass, so a refused save leaves the previous payload
            // untouched.
            mSaveSupplyActivityDto.setRelationActivityId(mRelationActivityId);
            mSaveSupplyActivityDto.setActivityId(mActivityId);
            mSaveSupplyActivityDto.setGoodsList(goodsListBeans);

            // The request is sent only from the confirm callback; cancelling keeps the user on the
            // screen with the list unchanged.
            new MessageDialog.Builder(EditLimitTimeBuyActivity.this.getActivity())
                    .setTitle("提示")
                    .setMessage("确定保存活动信息？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            editActivity();
                        }
                    }).show();
        }
    }

    /**
     * Loads the activity header. The empty onStart and onEnd overrides do not call super, so the
     * callback's default start and end handling is skipped; the screen uses showLoading and
     * showComplete for this request instead.
     */
    private void activityView() {
        EasyHttp.post(this)
                .api(new LtbActivityViewApi().setRelationActivityId(mRelationActivityId))
                .request(new HttpCallback<HttpData<LtbActivityViewApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<LtbActivityViewApi.Bean> result) {
                        showComplete();
                        mActivityId = result.getData().getActivityId();
                        mActivityStatus = result.getData().getStatus();
                        tvName.setText(result.getData().getName());
                        // Status 1, 2 and 3 each get their own label; any other value leaves the
                        // status text as the layout set it.
                        if (result.getData().getStatus() == 1) {
                            tvStatus.setText("待开始");
                        } else if (result.getData().getStatus() == 2) {
                            tvStatus.setText("进行中");
                        } else if (result.getData().getStatus() == 3) {
                            tvStatus.setText("已结束");
                        }
                        tvDate.setText("活动时间：" + result.getData().getStartTimeStr() + " - " + result.getData().getEndTimeStr());
                        // Chained here so the goods conversion can read mActivityId and
                        // mActivityStatus.
                        activityViewGoods();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failure switches the layout to its error state; its retry repeats this
                        // request, which then retries the goods fetch on success.
                        showError(listener -> {
                            activityView();
                        });
                    }
                });
    }

    private void activityViewGoods() {
        // Requests a single page with page size 1000, so goods beyond that page are not loaded.
        EasyHttp.post(this)
                .api(new SupplyActivityViewGoodsApi().setRelationActivityId(mRelationActivityId)
                        .setPageNum(1)
                        .setPageSize(1000))
                .request(new HttpCallback<HttpData<List<SupplyActivityViewGoodsApi.Bean>>>(this) {


                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplyActivityViewGoodsApi.Bean>> result) {
                        // An empty result leaves the list empty and the adapter is not touched.
                        if (result.getData().size() > 0) {
                            for (SupplyActivityViewGoodsApi.Bean list : result.getData()) {
                                List<ActivityGoodsSkuListDto> skuListBeans = new ArrayList<>();
                                for (int i = 0; i < list.getSkuList().size(); i++) {
                                    ActivityGoodsSkuListDto skuDto = new ActivityGoodsSkuListDto();
                                    skuDto.setSkuId(list.getSkuList().get(i).getSkuId());
                                    skuDto.setSkuName(list.getSkuList().get(i).getSkuName());
                                    skuDto.setPurchasePrice(list.getSkuList().get(i).getPurchasePrice());
                                    skuDto.setPurchaseStocks(list.getSkuList().get(i).getPurchaseStocks());
                                    skuDto.setActivityPrice(list.getSkuList().get(i).getActivityPrice());
                                    // Each quantity limit is kept only when ToolUtil.compareSize
                                    // against "0" returns 1; otherwise an empty string is stored.
                                    skuDto.setActivityMinQuantity(ToolUtil.compareSize(list.getSkuList().get(i).
                                            getActivityMinQuantity(), "0") == 1 ? list.getSkuList().get(i).
                                            getActivityMinQuantity() : "");
                                    skuDto.setActivityMaxQuantity(ToolUtil.compareSize(list.getSkuList().get(i).
                                            getActivityMaxQuantity(), "0") == 1 ? list.getSkuList().get(i).
                                            getActivityMaxQuantity() : "");
                                    skuDto.setActivityStocks(list.getSkuList().get(i).getActivityStocks());
                                    skuListBeans.add(skuDto);
                                }
                                // Converted into the same bean type the add-goods flow returns, so
                                // loaded and added rows share one adapter and one save path.
                                CheckActivityGoodsListApi.Bean bean = new CheckActivityGoodsListApi.Bean();
                                bean.setActivityId(mActivityId);
                                bean.setGoodsId(list.getGoodsId());
                                bean.setGoodsCode(list.getGoodsCode());
                                bean.setThumbnail(list.getThumbnail());
                                bean.setGoodsName(list.getGoodsName());
                                bean.setMinPrice(list.getMinPrice());
                                bean.setMaxPrice(list.getMaxPrice());
                                bean.setTotalStock(list.getTotalStock());
                                bean.setSkuList(skuListBeans);

                                // Saved goods stay editable only while the activity hasn't started
                                bean.setOldData(mActivityStatus == 1 ? false : true);
                                mList.add(bean);
                            }
                            mAdapter.setList(mList);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Closes the screen when the goods cannot be loaded, after the callback's
                        // default failure handling.
                        finish();
                    }

                });
    }


    /**
     * Posts the prepared payload. On success it shows the server's message and closes the screen;
     * on failure only the default handling runs and the user stays with the list intact.
     */
    void editActivity() {
        EasyHttp.post(this)
                .api(new EditSupplyActivityApi())
                .body(getActivityInfoBody())
                .request(new HttpCallback<HttpData<Void>>(this) {


                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }


    /**
     * Serializes mSaveSupplyActivityDto with Gson as a UTF-8 JSON request body; the same JSON is
     * written to the error log before the body is built.
     */
    private RequestBody getActivityInfoBody() {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        Log.e("SaveSupplyActivityApi",gson.toJson(mSaveSupplyActivityDto, SaveSupplyActivityApi.Bean.class));
        RequestBody body = RequestBody.create(JSON, gson.toJson(mSaveSupplyActivityDto, SaveSupplyActivityApi.Bean.class));
        return body;
    }

    @NonNull
    @Override
    public StatusLayout getStatusLayout() {
        // Returns the view found in initView, so status calls made before initView runs see null.
        return statusLayout;
    }
}
