/*
 * Shows the specification (SKU) rows of one goods item in an activity, opened through start with a
 * type, an activity id and a goods id. initData reads those extras, shows the loading state and
 * sends one of two POST requests chosen by the type. Both requests parse into the same
 * LtbViewSkuListApi.Bean list, so one adapter renders either answer. A non-empty answer replaces
 * the adapter rows and shows the content, an empty one shows the empty state, and a failure shows
 * an error whose retry sends the same request again.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityViewSkuApi;
import com.torledor.pocketdonkeysupplier.http.api.LtbViewSkuListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @description: 查询商品规格
 */
public final class QueryGoodsSpecificationActivity extends AppActivity implements StatusAction {

    /**
     * Extra keys written by start and read back in initData; both sides must use the same strings
     * or the values arrive missing.
     */
    private static final String TYPE_INTENT_KEY = "type";
    private static final String ACTIVITY_ID_INTENT_KEY = "activity_id";
    private static final String GOODS_ID_INTENT_KEY = "goods_id";

    /**
     * Request selector: 0 picks the LtbViewSkuListApi request and any other value picks the
     * group-purchase request. QueryGroupPurchaseGoodsActivity passes 1.
     */
    private int mType = 0;

    private String mActivityId;
    private String mGoodsId;

    private StatusLayout statusLayout;
    private RecyclerView rvSpecifications;

    /**
     * Declared with a raw type, so setList calls in the callbacks are unchecked; the rows it
     * renders are LtbViewSkuListApi.Bean.
     */
    private BaseQuickAdapter mAdapter;
    private List<LtbViewSkuListApi.Bean> mList;

    /**
     * Packs the three arguments into the Intent under the keys above and starts the screen from
     * the given context.
     */
    public static void start(Context context, int type, String activityId, String goodsId) {
        Intent starter = new Intent(context, QueryGoodsSpecificationActivity.class);
        starter.putExtra(TYPE_INTENT_KEY, type);
        starter.putExtra(ACTIVITY_ID_INTENT_KEY, activityId);
        starter.putExtra(GOODS_ID_INTENT_KEY, goodsId);
        context.startActivity(starter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_goods_specification;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        rvSpecifications = findViewById(R.id.rv_specifications);

    }

    @Override
    protected void initData() {
        // The extras must be read before the request is chosen, because both request methods read
        // mType, mActivityId and mGoodsId.
        mType = getInt(TYPE_INTENT_KEY);
        mActivityId = getString(ACTIVITY_ID_INTENT_KEY);
        mGoodsId = getString(GOODS_ID_INTENT_KEY);
        showLoading();
        // For example, type 0 sends mActivityId as the relation activity id, while type 1 sends it
        // as the plain activity id.
        if (mType == 0) {
            ltbViewSkuList();
        } else {
            gpViewSkuList();
        }
        // Starts the adapter on an empty list; the success callbacks later swap in the server rows
        // with setList.
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<LtbViewSkuListApi.Bean, BaseViewHolder>(R.layout.item_activity_goods_specification, mList) {

            @Override
            protected void convert(BaseViewHolder holder, LtbViewSkuListApi.Bean item) {
                holder.setText(R.id.tv_sku_name, item.getSkuName());
                // Purchase price gets a "¥" prefix and stock a "总库存" (total stock) prefix; the
                // activity fields below are shown as raw strings.
                holder.setText(R.id.tv_purchase_price, "¥" + item.getPurchasePrice());
                holder.setText(R.id.tv_purchase_stocks, "总库存" + item.getPurchaseStocks());
                holder.setText(R.id.tv_activity_price, item.getActivityPrice());
                holder.setText(R.id.tv_activity_stocks, item.getActivityStocks());
                // Shows the server minimum only when compareSize against "0" returns 1; any other
                // result shows "1".
                holder.setText(R.id.tv_min_quantity, ToolUtil.compareSize(item.getActivityMinQuantity(), "0") == 1 ? item.getActivityMinQuantity() : "1");
                // Uses the same comparison as the next line, so the unit label is hidden exactly
                // when "不限购" (no limit) replaces the number.
                holder.setText(R.id.tv_max_quantity, ToolUtil.compareSize(item.getActivityMaxQuantity(), "0") == 1 ? item.getActivityMaxQuantity() : "不限购");
                holder.setGone(R.id.tv_max_quantity_unit, ToolUtil.compareSize(item.getActivityMaxQuantity(), "0") != 1);
                holder.setText(R.id.tv_sell_num, item.getSellNum());
            }
        };
        // A vertical linear list with one row per SKU.
        rvSpecifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSpecifications.setAdapter(mAdapter);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 查询活动商品规格
     */
    private void ltbViewSkuList() {
        EasyHttp.post(this)
                .api(new LtbViewSkuListApi()
                        .setRelationActivityId(mActivityId)
                        .setGoodsId(mGoodsId))
                .request(new HttpCallback<HttpData<List<LtbViewSkuListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<LtbViewSkuListApi.Bean>> result) {
                        // Only a non-empty list reaches setList; the empty branch switches the
                        // status layout without touching the adapter rows.
                        if (result.getData().size() > 0) {
                            showComplete();
                            mAdapter.setList(result.getData());
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry runs this same method, so it reuses the stored activity and
                        // goods ids.
                        showError(listener -> ltbViewSkuList());
                    }
                });
    }

    /**
     * 查询团购活动商品规格
     */
    private void gpViewSkuList() {
        // Sends the activity id under setActivityId instead of setRelationActivityId, but reads
        // the answer as LtbViewSkuListApi.Bean so the shared adapter can render it.
        EasyHttp.post(this)
                .api(new GpActivityViewSkuApi()
                        .setActivityId(mActivityId)
                        .setGoodsId(mGoodsId))
                .request(new HttpCallback<HttpData<List<LtbViewSkuListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<List<LtbViewSkuListApi.Bean>> result) {
                        if (result.getData().size() > 0) {
                            showComplete();
                            mAdapter.setList(result.getData());
                        } else {
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry calls this method again, not ltbViewSkuList, so a retry keeps
                        // the request chosen in initData.
                        showError(listener -> gpViewSkuList());
                    }
                });
    }
}
