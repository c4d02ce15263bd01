/*
 * Shows paged results of the bill search. start packs the four filter values into Intent extras,
 * initData reads them back and loads page 1, and pull-to-refresh or load-more run settleBill again
 * with pageNum and loadMode adjusted. loadMode tells the shared callback whether to replace the
 * list (0) or append to it (1). pageNum is rolled back when a load-more fails. Tapping a row opens
 * ViewBillDetailActivity with that bill's id.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.accountManagement;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AccountSettleBillApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class BillFilterResultActivity extends AppActivity implements StatusAction, OnRefreshLoadMoreListener {


    private RecyclerView rvBill;
    private BaseQuickAdapter mAdapter;
    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private String mOrderType = "0";
    private String mOrderStatus = "";
    private String mSubmitTimee = "";
    private String mSubmitTimes = "";
    /**
     * 0 replaces the list and 1 appends to it. It must be set before each request, because the
     * response callback reads it.
     */
    private int loadMode = 0;
    private int pageNum = 1;
    /**
     * Used both as the request size and as the test for a full page in onSucceed.
     */
    private int pageSize = 10;

    /**
     * The extra keys written here must match the ones initData reads with getString.
     */
    public static void start(Context context,String orderType, String orderStatus, String submitTimee, String submitTimes) {
        Intent intent = new Intent(context, BillFilterResultActivity.class);
        intent.putExtra("order_type",orderType);
        intent.putExtra("order_status",orderStatus);
        intent.putExtra("submit_timee",submitTimee);
        intent.putExtra("submit_times",submitTimes);
        context.startActivity(intent);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_filter_result;
    }

    @Override
    protected void initView() {
        refreshLayout =findViewById(R.id.refresh_layout);
        rvBill = findViewById(R.id.rv_bill);
        statusLayout = findViewById(R.id.status_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        mOrderType = getString("order_type");
        mOrderStatus = getString("order_status");
        mSubmitTimee = getString("submit_timee");
        mSubmitTimes = getString("submit_times");

        // The loading state stays until onSucceed calls showComplete or showLayout, or onFail
        // calls showError.
        showLoading();
        settleBill();
        mAdapter = new BaseQuickAdapter<AccountSettleBillApi.Bean, BaseViewHolder>(R.layout.item_view_bill_list,new ArrayList<>()){
            @Override
            protected void convert(BaseViewHolder holder, AccountSettleBillApi.Bean bean) {
                holder.setText(R.id.tv_bill_amount,"¥"+bean.getSupplyRealAmount());
                // The settlement status view is always hidden in this list.
                holder.setGone(R.id.tv_settlement_status,true);
                holder.setText(R.id.tv_settlement_time,bean.getSubmitTime());
                // orderType 1 gets the first label, and any other value gets the second.
                holder.setText(R.id.tv_order_type,bean.getOrderType()==1?"采购订单":"分销订单");
            }
        };
        rvBill.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBill.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Casts the item at the tapped position to Bean and opens its detail screen by id.
                AccountSettleBillApi.Bean bean = (AccountSettleBillApi.Bean) baseQuickAdapter.getItem(i);
                ViewBillDetailActivity.start(getContext(),bean.getId());
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Moves to the next page in append mode, for example from pageNum 2 to 3.
        loadMode = 1;
        pageNum++;
        settleBill();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Goes back to page 1 in replace mode.
        loadMode = 0;
        pageNum = 1;
        settleBill();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    private void settleBill() {
        EasyHttp.post(this)
                .api(new AccountSettleBillApi()
                        .setOrderType(mOrderType)
                        .setOrderStatus(mOrderStatus)
                        .setSubmitTimee(mSubmitTimee)
                        .setSubmitTimes(mSubmitTimes)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<AccountSettleBillApi.Bean>>>(this) {

                    // The override is empty and does not call super.onStart, so the base
                    // callback's start handling is skipped. Loading is shown only through the
                    // status layout.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // Both finish calls run after every request, whichever gesture started it,
                        // so neither indicator is left spinning.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<AccountSettleBillApi.Bean>> result) {
                        if (loadMode==0){
                            // On a replace, an empty page switches to the empty-state layout. Its
                            // retry runs settleBill again with the current fields.
                            if (result.getData().size()>0){
                                showComplete();
                            }else{
                                showLayout(R.drawable.icon_no_bill, "未找到相关账单~", layout -> settleBill());
                            }
                            mAdapter.setList(result.getData());
                            rvBill.scrollToPosition(0);
                        }else{
                            mAdapter.addData(result.getData());
                        }
                        // A short page ends paging. With pageSize 10, a reply of 7 rows turns
                        // load-more off. A reply of exactly 10 keeps it on, so one more request
                        // may come back empty and only then stop it.
                        if (result.getData().size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A retry from the error view always restarts from page 1 in replace mode.
                        showError(listener -> {
                            loadMode = 0;
                            pageNum = 1;
                            settleBill();
                        });
                        // Undoes the increment made in onLoadMore, so the next load-more asks for
                        // the same page again. For example, a failed page 3 drops pageNum back to
                        // 2, and the next load-more requests 3.
                        if (loadMode==1){
                            pageNum--;
                        }
                    }
                });
    }


}
