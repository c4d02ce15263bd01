/*
 * Shows the supplier's settled bills as a paged list with a serial-number search and
 * pull-to-refresh or load-more. Every trigger goes through settleBill, which posts
 * AccountSettleBillApi with the current mSnLike, pageNum and pageSize. The shared fields loadMode
 * and pageNum decide whether a response replaces the list (0, first page) or is appended (1, next
 * page). requestSeq tags each request so that only the newest response or failure touches the
 * list. Tapping a row opens ViewBillDetailActivity with that bill's id.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.accountManagement;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.ClearEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AccountSettleBillApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description : 查看账单
 */
public final class ViewBillActivity extends AppActivity implements StatusAction, TextView.OnEditorActionListener, OnRefreshLoadMoreListener {

    private TitleBar title;
    private ClearEditText etSearch;
    private AppCompatTextView tvSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvBill;
    private StatusLayout statusLayout;

    private BaseQuickAdapter mAdapter;
    /**
     * Trimmed search text, sent with every page request, so paging keeps the same filter until a
     * new search replaces it; empty means no search term was entered.
     */
    private String mSnLike = "";

    /**
     * 0 means the next response replaces the list; 1 means it is appended after the rows already
     * shown.
     */
    private int loadMode = 0;
    /** Sequence of the latest list request; older responses are ignored. */
    private int requestSeq = 0;
    /**
     * 1-based page requested next, advanced by load-more and reset to 1 by any refresh.
     */
    private int pageNum = 1;
    private int pageSize =  10;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_view_bill;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        refreshLayout = findViewById(R.id.refresh_layout);
        rvBill = findViewById(R.id.rv_bill);
        statusLayout = findViewById(R.id.status_layout);
        setOnClickListener(tvSearch);

        etSearch.setOnEditorActionListener(this);
        refreshLayout.setOnRefreshLoadMoreListener(this);

    }

    @Override
    protected void initData() {
        // The request is asynchronous, so the adapter built below is in place before settleBill's
        // callbacks use mAdapter.
        refreshData();

        mAdapter = new BaseQuickAdapter<AccountSettleBillApi.Bean, BaseViewHolder>(R.layout.item_view_bill_list, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder holder, AccountSettleBillApi.Bean item) {
                // Amount is shown raw behind a ¥ sign; order type 1 is labelled as a purchase
                // order and every other value as a distribution order.
                holder.setText(R.id.tv_bill_amount,"¥"+item.getSupplyRealAmount());
                holder.setGone(R.id.tv_settlement_status, true);
                holder.setText(R.id.tv_settlement_time,item.getSubmitTime());
                holder.setText(R.id.tv_order_type,item.getOrderType() == 1 ? "采购订单" : "分销订单");


            }
        };
        rvBill.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBill.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The clicked row's bean supplies the id that the detail screen sends as its
                // lookup key.
                AccountSettleBillApi.Bean bean = (AccountSettleBillApi.Bean) adapter.getItem(position);
                ViewBillDetailActivity.start(getContext(),bean.getId());
            }
        });
    }


    @Override
    public void onRightClick(View view) {
        startActivity(BillFilterActivity.class);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Same steps as the keyboard search action: capture the trimmed text, then reload from
        // page 1.
        if (view.getId() == R.id.tv_search) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            mSnLike = etSearch.getText().toString().trim();
            refreshData();
        }
    }


    /**
     * Full reload used by search, first load and the retry buttons; unlike onRefresh it also shows
     * the loading state.
     */
    private void refreshData() {
        showLoading();
        loadMode = 0;
        pageNum = 1;

        settleBill();

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; returning false for other actions leaves
        // them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard(getCurrentFocus());
            etSearch.clearFocus();
            mSnLike = etSearch.getText().toString().trim();
            refreshData();
            return true;
        }
        return false;
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Appends the next page, e.g. pageNum 2 becomes 3. onFail undoes the increment so a retry
        // asks for the same page.
        loadMode = 1;
        pageNum++;
        settleBill();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh resets to page 1 without showLoading, so the list stays visible during
        // the request.
        loadMode = 0;
        pageNum = 1;
        settleBill();
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }


    /**
     * 分页查询结算订单
     */
    private void settleBill() {
        // Each call takes a new number. The callbacks compare against it, so a slow response to an
        // older search or page cannot overwrite newer results.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new AccountSettleBillApi()
                        .setSnLike(mSnLike)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<AccountSettleBillApi.Bean>>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs for every response, stale ones included, so the refresh and
                        // load-more indicators always stop.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onSucceed(HttpData<List<AccountSettleBillApi.Bean>> result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // On a first-page load an empty result shows the no-bill placeholder with
                        // a retry that reloads. The list is replaced and scrolled back to the top.
                        if (loadMode == 0){
                            if (result.getData().size() > 0){
                                showComplete();
                            }else {
                                showLayout(R.drawable.icon_no_bill,"暂无账单记录",v -> {
                                    refreshData();
                                });
                            }
                            mAdapter.setList(result.getData());
                            rvBill.scrollToPosition(0);
                        }else {
                            mAdapter.addData(result.getData());
                        }
                        // 如果加载的数据没有满页，说明没有下一页数据了
                        if (result.getData().size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (seq != requestSeq) {
                            return;
                        }
                        showError(v -> {
                            refreshData();
                        });
                        // 如果是加载更多则需要将页码还原
                        if (loadMode == 1) {
                            pageNum--;
                        }
                    }
                });
    }
}
