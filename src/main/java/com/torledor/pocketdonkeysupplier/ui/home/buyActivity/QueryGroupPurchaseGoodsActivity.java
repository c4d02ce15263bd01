/*
 * Shows a paged list of the goods in one group-purchase activity, with pull-to-refresh and
 * load-more. The two listener methods and activityViewGoods share mPageNum and mLoadMode.
 * onRefresh resets to page 1 in replace mode, onLoadMore moves to the next page in append mode,
 * and each then sends the request. On success the callback either replaces or appends the rows,
 * then marks no more data when a page holds fewer than mPageSize rows. Each row's specification
 * button opens QueryGoodsSpecificationActivity with type 1 and that row's activity and goods ids.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityViewGoodsApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @description: 团购商品列表
 */
public final class QueryGroupPurchaseGoodsActivity extends AppActivity implements StatusAction
        , OnRefreshListener, OnLoadMoreListener {

    /**
     * Key shared by start and initData; it must match on both sides.
     */
    private static final String ACTIVITY_ID_INTENT_KEY = "activity_id";

    private String mActivityId;


    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
     * increments it.
     */
    private int mPageNum = 1;
    /**
     * Sent as the page size and also used as the end-of-data threshold in onSucceed.
     */
    private final int mPageSize = 20;
    /**
     * 0 makes onSucceed replace the rows and may show the empty state; 1 appends. The listeners
     * set it before each request, and the first load uses the default 0.
     */
    private int mLoadMode = 0;

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    private BaseQuickAdapter mAdapter;
    private List<GpActivityViewGoodsApi.Bean> mList;

    /**
     * Puts the activity id into the Intent and starts the screen from the given context.
     */
    public static void start(Context context, String activityId) {
        Intent starter = new Intent(context, QueryGroupPurchaseGoodsActivity.class);
        starter.putExtra(ACTIVITY_ID_INTENT_KEY, activityId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_group_purchase_goods;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvGoods = findViewById(R.id.rv_goods);
    }

    @Override
    protected void initData() {
        mActivityId = getString(ACTIVITY_ID_INTENT_KEY);

        showLoading();
        // The first load uses the initial values, page 1 in replace mode.
        activityViewGoods();
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<GpActivityViewGoodsApi.Bean, BaseViewHolder>(R.layout.item_group_purchase_goods, mList) {

            @Override
            protected void convert(BaseViewHolder holder, GpActivityViewGoodsApi.Bean item) {

                // Center-crops the thumbnail and then rounds its corners by 10dp, turned into
                // pixels with the display metrics; a density of 3.0 gives 30px.
                GlideApp.with(getActivity())
                        .load(item.getThumbnail())
                        .transform(new MultiTransformation<>(
                                        new CenterCrop(),
                                        new RoundedCorners((int) TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics())
                                        )
                                )
                        ).into((ImageView) holder.getView(R.id.iv_thumbnail));

                holder.setText(R.id.tv_goods_name, item.getGoodsName());
                holder.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                // Shows the price range, for example a minimum of 9.9 and a maximum of 19.9 give
                // "¥9.9~¥19.9".
                holder.setText(R.id.tv_price, "¥" + item.getMinPrice() + "~" + "¥" + item.getMaxPrice());
                holder.setText(R.id.tv_stock, "总库存 " + item.getTotalStock());
                // The shared row layout has a remove button, which this read-only list hides, and
                // a button relabeled "查看规格" (view specifications).
                holder.setGone(R.id.btn_remove, true);
                holder.setText(R.id.btn_query_specifications, "查看规格");
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(mAdapter);
        // The button id must be registered as a child click view, or the listener below is not
        // called for it.
        mAdapter.addChildClickViewIds(R.id.btn_query_specifications);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                GpActivityViewGoodsApi.Bean item = (GpActivityViewGoodsApi.Bean) adapter.getItem(position);
                // Type 1 makes the specification screen use the group-purchase SKU request.
                QueryGoodsSpecificationActivity.start(getContext(), 1, item.getActivityId(), item.getGoodsId());
            }
        });

        // This activity implements both listeners, so a pull or a scroll to the bottom calls
        // onRefresh or onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 查询活动商品
     */
    private void activityViewGoods() {
        EasyHttp.post(this)
                .api(new GpActivityViewGoodsApi()
                        .setActivityId(mActivityId)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<GpActivityViewGoodsApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both indicators are finished, because this single callback serves both
                        // the refresh and the load-more gesture.
                        super.onEnd(call);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<GpActivityViewGoodsApi.Bean>> result) {
                        // Only a first-page load sets the empty state. Appended pages show the
                        // complete state, which also clears an error left by a failed load-more.
                        if (mLoadMode == 0) {
                            // In replace mode, an empty first page shows the empty state while
                            // setList still clears any older rows.
                            if (result.getData().size() > 0) {
                                showComplete();
                            } else {
                                showEmpty();
                            }
                            mAdapter.setList(result.getData());
                        } else {
                            showComplete();
                            mAdapter.addData(result.getData());
                        }
                        // With a page size of 20, a page of 12 rows disables further loading. A
                        // full page of 20 resets that flag so load-more works again after a
                        // refresh.
                        if (result.getData().size() < mPageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry reuses the current mPageNum and mLoadMode, so it asks again
                        // for the page that failed.
                        showError(listener -> activityViewGoods());
                    }
                });
    }

    /**
     * 下拉刷新监听
     *
     * @param refreshLayout RefreshLayout实例
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Replace mode is set before the request so that onSucceed swaps out the whole list.
        mLoadMode = 0;
        mPageNum = 1;
        activityViewGoods();
    }

    /**
     * 上拉加载监听
     *
     * @param refreshLayout RefreshLayout实例
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mLoadMode = 1;
        // After the first page this becomes 2. The append mode set just above makes onSucceed add
        // the rows to the end.
        mPageNum++;
        activityViewGoods();
    }
}
