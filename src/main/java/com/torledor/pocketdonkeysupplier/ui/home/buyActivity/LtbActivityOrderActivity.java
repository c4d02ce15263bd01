/*
 * Shows a paged list of orders for one activity. The `type` extra decides which of two endpoints
 * supplies the list. `start()` packs the type and activity id into the Intent, and `initData()`
 * reads them, shows the loading view, requests the first page and binds the list adapter. Both
 * request methods share `mPageNum`, `mPageSize` and `mLoadMode`: pull-to-refresh goes back to page
 * 1 and replaces the rows, while load-more moves to the next page and appends. Both endpoints
 * return the same bean type, so one row layout serves both, and the toolbar's right action opens a
 * search screen with the same type and activity id.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.torledor.pocketdonkeysupplier.http.api.GpActivityOrderListApi;
import com.torledor.pocketdonkeysupplier.http.api.SupplyActivityOrderListApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 活动订单列表
 */
public final class LtbActivityOrderActivity extends AppActivity implements StatusAction, OnRefreshListener,
        OnLoadMoreListener {

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvOrder;

    private List<SupplyActivityOrderListApi.Bean> mList;
    private BaseQuickAdapter mAdapter;
    private String mActivityId;
    /**
     * Chooses the endpoint: 0 requests `SupplyActivityOrderListApi`, any other value requests
     * `GpActivityOrderListApi`.
     */
    private int mType = 0;

    /**
     * One-based page number sent with every request. `onRefresh` resets it to 1 and `onLoadMore`
     * increments it before calling.
     */
    private int       mPageNum  = 1;
    /**
     * A page with fewer rows than this marks the end of the data. For example, a page of 20 rows
     * keeps load-more enabled, and a page of 7 turns it off.
     */
    private final int mPageSize = 20;

    /**
     * 0 means the next result replaces the rows (first load or refresh), 1 means it is appended
     * (load-more). It starts at 0, so the first request made from `initData` replaces.
     */
    private int mLoadMode = 0;


    /**
     * The extra keys "type" and "activity_id" must match the ones read in `initData`.
     */
    public static void start(Context context, int type, String activityId) {
        Intent intent = new Intent(context, LtbActivityOrderActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("activity_id", activityId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ltb_activity_order;
    }

    @Override
    protected void initView() {
        statusLayout = (StatusLayout) findViewById(R.id.status_layout);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        rvOrder = (RecyclerView) findViewById(R.id.rv_order);
    }

    @Override
    protected void initData() {
        mType = getInt("type");
        mActivityId = getString("activity_id");
        // The loading view stays until the first callback, which switches it to content, empty or
        // an error view with retry.
        showLoading();
        if (mType == 0) {
            supplyActivityOrderList();
        } else {
            gpActivityOrderList();
        }
        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<SupplyActivityOrderListApi.Bean, BaseViewHolder>(R.layout.item_activity_order, mList) {

            @Override
            protected void convert(@NonNull BaseViewHolder holder, SupplyActivityOrderListApi.Bean item) {
                holder.setText(R.id.tv_order_sn,item.getOrderSn());
                // Statuses outside 1 to 7 clear the status text.
                switch (item.getStatus()){
                    case 1:
                        holder.setText(R.id.tv_status,"待付款");
                        break;
                    case 2:
                        holder.setText(R.id.tv_status,"待接单");
                        break;
                    case 3:
                        holder.setText(R.id.tv_status,"备货中");
                        break;
                    case 4:
                        // Statuses 4 and 5 depend on the delivery mode: mode 1 (same-city
                        // delivery) shows the delivery wording, and any other mode shows the
                        // shipping wording.
                        holder.setText(R.id.tv_status,item.getDistributionMode()==1?"待配送":"待发货");
                        break;
                    case 5:
                        holder.setText(R.id.tv_status,item.getDistributionMode()==1?"配送中":"待收货");
                        break;
                    case 6:
                        holder.setText(R.id.tv_status,"已完成");
                        break;
                    case 7:
                        holder.setText(R.id.tv_status,"交易关闭");
                        break;
                    default:
                        holder.setText(R.id.tv_status,"");
                        break;
                }
                // Only mode 1 counts as same-city delivery, and every other value is shown as
                // logistics delivery.
                holder.setText(R.id.tv_distribution_mode,item.getDistributionMode()==1?"同城配送":"物流配送");
                holder.setText(R.id.tv_supply_enterprise_name,item.getSupplyEnterpriseName());
                holder.setText(R.id.tv_order_time,item.getOrderTime());
                holder.setText(R.id.tv_price,"实付\u00a5"+item.getPrice());
            }
        };
        rvOrder.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOrder.setAdapter(mAdapter);
        // Only views registered here raise `onItemChildClick`, so the copy button needs this call.
        mAdapter.addChildClickViewIds(R.id.tv_copy);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                SupplyActivityOrderListApi.Bean item = (SupplyActivityOrderListApi.Bean)adapter.getItem(position);
                // `ToolUtil.copy` reports success as a boolean, and the toast follows that result.
                if (ToolUtil.copy(getContext(), item.getOrderSn())) {
                    toast("复制成功");
                }else{
                    toast("复制失败");
                }
            }
        });

        // This activity itself handles both gestures, and they share the paging fields above.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRightClick(View view) {
        // Passes on the current type and activity id, so the search runs against the same endpoint
        // and activity.
        LtbSearchActivityOrderActivity.start(getContext(),mType,mActivityId);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void supplyActivityOrderList() {
        EasyHttp.post(this)
                .api(new SupplyActivityOrderListApi()
                        .setRelationActivityId(mActivityId)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<SupplyActivityOrderListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Ends both the refresh and the load-more animation, whichever gesture
                        // started the request. It runs after success and after failure.
                        super.onEnd(call);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplyActivityOrderListApi.Bean>> result) {
                        // On refresh (mode 0) the list is replaced and the status view switches to
                        // content or empty. On load-more it is appended, and the content view is
                        // shown again in case an error view covered it.
                        if (mLoadMode == 0) {
                            if (result.getData().size()>0) {
                                showComplete();
                            } else {
                                showEmpty();
                            }
                            // On a refresh the received page replaces every row shown before.
                            mAdapter.setList(result.getData());
                        } else {
                            showComplete();
                            mAdapter.addData(result.getData());
                        }


                        // When a page comes back short, load-more is turned off; a full page turns
                        // it back on. This is how a later refresh re-enables paging after the end
                        // was reached.
                        if (result.getData().size() < mPageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Retry uses the current `mPageNum` and `mLoadMode`, so a failed load-more
                        // asks for the same page again and appends it.
                        showError(listener -> supplyActivityOrderList());
                    }
                });
    }
    /**
     * Works like `supplyActivityOrderList`, but calls the other endpoint with the activity id set
     * through `setActivityId`. Its response is parsed into the same bean list.
     */
    private void gpActivityOrderList() {
        EasyHttp.post(this)
                .api(new GpActivityOrderListApi()
                        .setActivityId(mActivityId)
                        .setPageNum(mPageNum)
                        .setPageSize(mPageSize))
                .request(new HttpCallback<HttpData<List<SupplyActivityOrderListApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<SupplyActivityOrderListApi.Bean>> result) {

                        // Same rule as the supply request: mode 0 replaces the rows and chooses
                        // the content or empty view from the size, and mode 1 appends.
                        if (mLoadMode == 0) {
                            if (result.getData().size()>0) {
                                showComplete();
                            } else {
                                showEmpty();
                            }

                            mAdapter.setList(result.getData());
                        } else {
                            showComplete();
                            mAdapter.addData(result.getData());
                        }


                        // A page shorter than 20 rows disables load-more, and a full page
                        // re-enables it.
                        if (result.getData().size() < mPageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry calls this method again with the current paging state.
                        showError(listener -> gpActivityOrderList());
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Mode and page must be set before the request, because `onSucceed` reads `mLoadMode` to
        // decide between replacing and appending.
        mLoadMode = 0;
        mPageNum = 1;
        if (mType == 0) {
            supplyActivityOrderList();
        } else {
            gpActivityOrderList();
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mLoadMode = 1;
        // The page is incremented before the request. For example, after the first page it asks
        // for page 2, and `onSucceed` appends those rows.
        mPageNum++;
        if (mType == 0) {
            supplyActivityOrderList();
        } else {
            gpActivityOrderList();
        }
    }
}
