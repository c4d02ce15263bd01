/*
 * Shows one limited-time buy activity: a header with its name, status label and date range, and a
 * paged list of its goods. initData reads the activity id from the launching intent and shows the
 * loading state. It then starts the header request and the first goods page, builds the adapter,
 * and hooks up pull-to-refresh and load-more. Only the header request moves the status layout out
 * of loading or into an error with retry. mPageNum and mLoadMode are shared by the refresh and
 * load-more handlers and the goods callback, which uses them to replace or append rows and to roll
 * back a failed page.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;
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
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.LtbActivityViewApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplyActivityViewGoodsApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class QueryLimitTimeBuyActivity extends AppActivity implements StatusAction, OnRefreshListener, OnLoadMoreListener {

    private StatusLayout statusLayout;
    private AppCompatTextView tvName;
    private ShapeTextView tvStatus;
    private AppCompatTextView tvDate;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;

    private String mRelationActivityId;
    /**
     * One-based page index sent with the goods request; reset to 1 on refresh and advanced before
     * each load-more.
     */
    private int mPageNum = 1;
    /**
     * Also serves as the end-of-list threshold: a page shorter than this means there are no more
     * pages.
     */
    private final int mPageSize = 20;
    /**
     * 0 means the next goods response replaces the list (first load or refresh); 1 means it is
     * appended (load more).
     */
    private int mLoadMode = 0;
    private BaseQuickAdapter mAdapter;
    private List<SupplyActivityViewGoodsApi.Bean> mList;

    /**
     * The id is stored under the "activity_id" extra that initData reads back, so both places must
     * use the same key.
     */
    public static void start(Context context, String activityId) {
        Intent intent = new Intent(context, QueryLimitTimeBuyActivity.class);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_limit_time_buy;
    }

    @Override
    protected void initView() {
        statusLayout = (StatusLayout) this.findViewById(R.id.status_layout);
        tvName = (AppCompatTextView) this.findViewById(R.id.tv_name);
        tvStatus = (ShapeTextView) this.findViewById(R.id.tv_status);
        tvDate = (AppCompatTextView) this.findViewById(R.id.tv_date);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refresh_layout);
        rvGoods = (RecyclerView) this.findViewById(R.id.rv_goods);
    }

    @Override
    protected void initData() {
        mRelationActivityId = getString("activity_id");
        // Loading stays on screen until the header request succeeds (showComplete) or fails
        // (showError).
        showLoading();

        // Both requests only start here and deliver results through callbacks; the goods callback
        // writes into mAdapter, which is assigned below.
        activityView();
        activityViewGoods();

        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<SupplyActivityViewGoodsApi.Bean, BaseViewHolder>(R.layout.item_group_purchase_goods, mList) {
            @Override
            protected void convert(BaseViewHolder holder, SupplyActivityViewGoodsApi.Bean item) {
                GlideApp.with(getActivity())
                        .load(item.getThumbnail())
                        .transform(new MultiTransformation<>(new CenterCrop(),
                                new RoundedCorners((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()))))
                        .into((ImageView) holder.getView(R.id.iv_thumbnail));
                holder.setText(R.id.tv_goods_name, item.getGoodsName());
                holder.setText(R.id.tv_goods_code, "编码：" + item.getGoodsCode());
                // Shows a price range, e.g. a min of 9.9 and a max of 19.9 give ¥9.9~¥19.9.
                holder.setText(R.id.tv_price, "¥" + item.getMinPrice() + "~¥" + item.getMaxPrice());
                holder.setText(R.id.tv_stock, "总库存 " + item.getTotalStock());
            }
        };
        rvGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGoods.setAdapter(mAdapter);
        // Only taps on the spec button reach the listener; it opens the spec screen for that row's
        // activity id and goods id, passing 0 as the first argument.
        mAdapter.addChildClickViewIds(R.id.btn_query_specifications);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SupplyActivityViewGoodsApi.Bean item = (SupplyActivityViewGoodsApi.Bean) adapter.getItem(position);
                QueryGoodsSpecificationActivity.start(getContext(), 0,
                        item.getRelationActivityId(), item.getGoodsId());
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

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
                        LtbActivityViewApi.Bean data = result.getData();
                        tvName.setText(data.getName());
                        // A finished flag of 1 overrides the status code; otherwise status 1, 2 or
                        // 3 picks a label, and any other value leaves the text as it was.
                        if (data.getIsFinish() == 1) {
                            tvStatus.setText("已结束");
                        } else {
                            if (data.getStatus() == 1) {
                                tvStatus.setText("待开始");
                            } else if (data.getStatus() == 2) {
                                tvStatus.setText("进行中");
                            } else if (data.getStatus() == 3) {
                                tvStatus.setText("已结束");
                            }
                        }
                        tvDate.setText("活动时间：" + data.getStartTimeStr() + " - " + data.getEndTimeStr());
                        // Only this success leaves the loading state; the goods request never
                        // changes it.
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view's retry re-runs only the header request, not the goods
                        // list.
                        showError(v -> activityView());
                    }
                });
    }

    private void activityViewGoods() {
        EasyHttp.post(this)
                .api(new SupplyActivityViewGoodsApi()
                        .setRelationActivityId(mRelationActivityId)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize)
                )
                .request(new HttpCallback<HttpData<List<SupplyActivityViewGoodsApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        // onEnd runs after either success or failure, so both the refresh and
                        // load-more indicators stop in every case.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplyActivityViewGoodsApi.Bean>> result) {
                        // Mode 0 swaps in the whole page; mode 1 appends it below the rows already
                        // shown.
                        if (mLoadMode == 0) {
                            mAdapter.setList(result.getData());
                        } else {
                            mAdapter.addData(result.getData());
                        }
                        // With a page size of 20, a full 20-row page keeps load-more enabled,
                        // while a 13-row page marks the list as complete.
                        if (result.getData().size() < mPageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more undoes the increment from onLoadMore: if page 2
                        // fails, mPageNum goes back to 1, so the next attempt asks for page 2
                        // again. A failed refresh needs no rollback because the page is already 1.
                        if (mLoadMode == 1) {
                            mPageNum--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Restart from page 1 so the response replaces the rows instead of appending.
        mLoadMode = 0;
        mPageNum = 1;
        activityViewGoods();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advance before the request so it asks for the next page; onFail rolls this back if the
        // page cannot be fetched.
        mLoadMode = 1;
        mPageNum++;
        activityViewGoods();
    }
}
