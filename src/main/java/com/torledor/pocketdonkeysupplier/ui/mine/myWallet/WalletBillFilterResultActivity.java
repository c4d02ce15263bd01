/*
 * Shows the shop bill list that matches the filter criteria passed in through the intent, one page
 * at a time, with pull-to-refresh and load-more. Callers fill a Builder and call its start method,
 * which puts the Builder into the intent; initData reads it back, sets up the list adapter and
 * makes the first request. Refresh and load-more events set the shared pageNum and loadMode fields
 * before each request, and the response callback reads loadMode to decide whether to replace the
 * list or append to it. Tapping a row opens that bill's detail screen.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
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
import com.torledor.pocketdonkeysupplier.http.api.ShopBillApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 我的钱包-钱包账单-筛选账单-查询结果
 */
public final class WalletBillFilterResultActivity extends AppActivity implements StatusAction, OnItemClickListener, OnRefreshLoadMoreListener {


    /**
     * Builder.start stores the serialized filter under this key and initData reads it back under
     * the same key.
     */
    private static final String INTENT_KEY_PARAMETERS = "parameters";
    private RecyclerView rvBill;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;
    private BaseQuickAdapter mAdapter;
    /**
     * Filter criteria that every request reads, so this activity has to be launched through
     * Builder.start for the extra to be present.
     */
    private Builder mBuilder;
    /**
     * Also the end-of-data threshold: a page holding fewer rows than this stops load-more.
     */
    private int pageSize = 10;
    /**
     * One-based page index. Refresh resets it to 1, load-more increments it, and a failed
     * load-more decrements it again.
     */
    private int pageNum = 1;
    /**
     * Read when the response arrives, not when the request is sent, so it must be set before
     * shopBillApi is called.
     */
    private int loadMode = 0; //0=刷新；1=加载更多

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_bill_filter_result;
    }

    @Override
    protected void initView() {
        rvBill = findViewById(R.id.rv_bill);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // Must be assigned before refreshData at the end of this method, because shopBillApi
        // dereferences it.
        mBuilder = (Builder) getSerializable(INTENT_KEY_PARAMETERS);
        //列表适配器
        mAdapter = new BaseQuickAdapter<ShopBillApi.Bean, BaseViewHolder>(R.layout.item_wallet_bill_list, new ArrayList()){
            @Override
            protected void convert(BaseViewHolder holder, ShopBillApi.Bean item) {
                // priceType picks the sign shown in front of the amount; values other than 1 to 3
                // set no text here.
                switch (item.getPriceType()) {
                    case 1: //1=收入
                        holder.setText(R.id.tv_tip,"+");
                        break;
                    case 2: //2=支出
                        holder.setText(R.id.tv_tip,"-");
                        break;
                    case 3:
                        holder.setText(R.id.tv_tip,"");
                        break;
                }
                holder.setText(R.id.tv_bill_amount,"¥"+ToolUtil.formatDecimal(item.getPrice().doubleValue()));
                holder.setText(R.id.tv_settlement_time,item.getCreateTime());
                holder.setText(R.id.tv_order_type,item.getOrderTypeInfo());
                // Only rows with tradingType 3 show the withdrawal status label; every other row
                // hides it.
                if (3 == item.getTradingType()){
                    holder.setGone(R.id.tv_withdrawType, false);
                    // Case 0 clears the status text but sets no colour; cases 1 to 3 set both text
                    // and colour.
                    switch (item.getWithdrawType()){
                        case 0:
                            holder.setText(R.id.tv_withdrawType,"");
                            break;
                        case 1: //1=提现中
                            holder.setText(R.id.tv_withdrawType,"提现中");
                            holder.setTextColorRes(R.id.tv_withdrawType,R.color.color_2878ff);
                            break;
                        case 2: //2=提现成功
                            holder.setText(R.id.tv_withdrawType,"提现成功");
                            holder.setTextColorRes(R.id.tv_withdrawType,R.color.color_68728b);
                            break;
                        case 3: //3=提现失败
                            holder.setText(R.id.tv_withdrawType,"提现失败");
                            holder.setTextColorRes(R.id.tv_withdrawType,R.color.color_f26040);
                            break;
                    }
                }else{
                    holder.setGone(R.id.tv_withdrawType, true);
                }
            }
        };
        mAdapter.setOnItemClickListener(this::onItemClick);
        rvBill.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBill.setAdapter(mAdapter);
        // The first load goes through refreshData so a full-page loading state is shown, unlike a
        // pull-to-refresh.
        refreshData();  //刷新数据
    }

    //条目点击事件
    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Only taps from this screen's own list adapter are handled.
        if (adapter == mAdapter){
            ShopBillApi.Bean dto = (ShopBillApi.Bean) adapter.getItem(position);
            WalletBillDetailActivity.start(getContext(), dto.getPurseRecordId());
        }
    }

    //加载更多
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page before the request; onFail steps back so a later load-more asks
        // for the same page again.
        pageNum++;
        loadMode = 1;
        shopBillApi();
    }

    //刷新
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts at page 1 in replace mode, so the response overwrites the
        // current list.
        pageNum = 1;
        loadMode = 0;
        shopBillApi();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    //刷新数据
    private void refreshData(){
        // Used for the first load and for the retry buttons of the empty and error layouts. The
        // loading overlay stays until showComplete, showLayout or showError replaces it in the
        // callback.
        showLoading();
        pageNum = 1;
        loadMode = 0;
        shopBillApi();
    }

    /**
     * 【店铺账单列表】
     */
    private void shopBillApi() {
        // Combines the builder's filter fields with the current pageNum and pageSize. setTime is
        // always given an empty string, and the date range comes from the builder's start and end
        // times.
        EasyHttp.post(this)
                .api(new ShopBillApi()
                            .setPriceType(mBuilder.getSzType())
                            .setTradingType(mBuilder.getTransactionType())
                            .setOrderType(mBuilder.getOrderType())
                            .setTime("")
                            .setTradingStartTime(mBuilder.getOrderStartTime())
                            .setTradingEndTime(mBuilder.getOrderEndTime())
                            .setPageNum(pageNum)
                            .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<List<ShopBillApi.Bean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ShopBillApi.Bean>> result) {
                        // In refresh mode, an empty page shows the empty-state layout with a
                        // retry, while a non-empty page clears the status layout. Either way the
                        // list is replaced and scrolled back to the top.
                        if (loadMode == 0){
                            if (result.getData().size() <= 0){
                                showLayout(R.drawable.icon_no_order, "还没有账单记录~",
                                        layout -> {
                                            refreshData(); //刷新数据
                                        });
                            }else{
                                showComplete();
                            }
                            mAdapter.setList(result.getData());
                            rvBill.scrollToPosition(0);  //回到顶部
                        }else{
                            // In load-more mode the page is appended below the rows already shown.
                            mAdapter.addData(result.getData());
                        }

                        // With pageSize 10, a page of 3 rows marks the list as fully loaded, while
                        // a page of 10 resets that mark so load-more stays enabled.
                        if (result.getData().size() < pageSize) {
                            //没有更多数据
                            smartRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            //有数据 重置状态
                            smartRefresh.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // An error layout is shown in both modes, and its retry calls refreshData,
                        // which starts again from page 1.
                        showError(layout -> {
                            refreshData(); //刷新数据
                        });
                        // Only load-more rolls the page back, because a refresh has already set
                        // pageNum to 1.
                        if (loadMode == 1){
                            pageNum--;
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {
                        // onEnd runs after both success and failure, so both refresh and load-more
                        // indicators are stopped whichever one started the request.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }
                });

    }

    /**
     * Serializable holder for the filter criteria: set them with the chained setters, then call
     * start, which passes this object to the activity as an intent extra.
     */
    public final static class Builder implements Serializable{

        /**
         * Defaults used for any criterion whose setter is never called.
         */
        private String szType = "0"; //收支类型
        private String transactionType = "1"; //交易类型
        private String orderType = ""; //订单类型
        private String orderStartTime = ""; //订单开始时间
        private String orderEndTime = ""; //订单结束时间


        public Builder setSzType(String type){
            this.szType = type;
            return this;
        }

        public Builder setTransactionType(String type){
            this.transactionType = type;
            return this;
        }

        public Builder setOrderType(String type){
            this.orderType = type;
            return this;
        }

        public Builder setOrderStartTime(String orderStartTime) {
            this.orderStartTime = orderStartTime;
            return this;
        }

        public Builder setOrderEndTime(String orderEndTime) {
            this.orderEndTime = orderEndTime;
            return this;
        }

        public String getSzType() {
            return this.szType;
        }

        public String getTransactionType() {
            return this.transactionType;
        }

        public String getOrderType() {
            return this.orderType;
        }

        public String getOrderStartTime() {
            return this.orderStartTime;
        }

        public String getOrderEndTime() {
            return this.orderEndTime;
        }

        public void start(Context context){
            Intent intent = new Intent(context, WalletBillFilterResultActivity.class);
            intent.putExtra(INTENT_KEY_PARAMETERS, this);
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
