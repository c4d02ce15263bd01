/*
 * Shows one month of wallet bill records as a paged list, filtered by three tabs for all, income
 * and expense, with a header line showing the month's totals. Tab clicks, the month picker, the
 * empty-state retry and the error retry all go through refreshData. It resets paging to page 1 and
 * sends both the list request and the totals request, while pull-to-refresh and load-more send
 * only the list request. The shared fields priceType, dateStr, pageNum and loadMode are read when
 * each request is built or its reply is handled, and a rising request id lets only the newest list
 * reply change the screen. Tapping a row opens the detail screen for that record, and the right
 * toolbar button opens a filter screen.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.ShopBillApi;
import com.torledor.pocketdonkeysupplier.http.api.ShopIncomeAndDisburseApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 *    desc   : 钱包-账单
 */
public final class WalletBillActivity extends AppActivity
        implements StatusAction, OnItemClickListener, OnRefreshLoadMoreListener {


    private RelativeLayout rlAll;
    private AppCompatTextView tvAll;
    private View lineAll;
    private RelativeLayout rlIncome;
    private AppCompatTextView tvIncome;
    private View lineIncome;
    private RelativeLayout rlDisburse;
    private AppCompatTextView tvDisburse;
    private View lineDisburse;
    private AppCompatTextView tvDate;
    private AppCompatTextView tvAmount;
    private RecyclerView rvBill;
    private StatusLayout statusLayout;
    private SmartRefreshLayout smartRefresh;

    /**
     * Sent as a string to both APIs and switched on again in the totals callback, so only "0", "1"
     * and "2" produce header text.
     */
    private String priceType = "0";//账单类型：0-全部账单；1-收入；2-支出
    /**
     * Holds year and month as "yyyy-MM" with a two-digit month, built either by the formatter in
     * initData or by the picker callback; both APIs send it unchanged as the time filter.
     */
    private String dateStr = "";//时间
    /**
     * Also serves as the end-of-data test: a reply with fewer rows than this marks the list as
     * having no more pages.
     */
    private int pageSize = 10;
    /**
     * One-based page index: refresh paths set it to 1, load-more raises it before the request, and
     * a failed load-more lowers it back.
     */
    private int pageNum = 1;
    /**
     * Read inside the list callback when the reply arrives, so it decides at that moment whether
     * rows replace the list or are appended.
     */
    private int loadMode = 0;// 0-刷新，1-加载更多
    /**
     * Only ever increases; each list request captures the value it raised, so a reply can tell
     * whether a newer request has started since.
     */
    private int billRequestId = 0;// 最近一次账单列表请求的序号

    /**
     * Created in initData before the first request; onItemClick compares against this instance to
     * accept only clicks from the bill list.
     */
    private BaseQuickAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_bill;
    }

    @Override
    protected void initView() {
        rlAll = findViewById(R.id.rl_all);
        tvAll = findViewById(R.id.tv_all);
        lineAll = findViewById(R.id.line_all);
        rlIncome = findViewById(R.id.rl_income);
        tvIncome = findViewById(R.id.tv_income);
        lineIncome = findViewById(R.id.line_income);
        rlDisburse = findViewById(R.id.rl_disburse);
        tvDisburse = findViewById(R.id.tv_disburse);
        lineDisburse = findViewById(R.id.line_disburse);
        tvDate = findViewById(R.id.tv_date);
        tvAmount = findViewById(R.id.tv_amount);
        rvBill = findViewById(R.id.rv_bill);
        statusLayout = findViewById(R.id.status_layout);
        smartRefresh = findViewById(R.id.smart_refresh);
        // Routes the three tab containers and the date label to onClick.
        setOnClickListener(rlAll, rlIncome, rlDisburse, tvDate);
        // This activity takes both pull-down refresh and pull-up load-more, and the list
        // callback's onEnd stops both indicators.
        smartRefresh.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // 默认当前时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        // Must be set before refreshData runs at the end of this method, because both requests
        // send dateStr.
        dateStr = format.format(new Date());
        tvDate.setText(dateStr);

        mAdapter = new BaseQuickAdapter<ShopBillApi.Bean, BaseViewHolder>(
                R.layout.item_wallet_bill_list, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder holder, ShopBillApi.Bean data) {
                // Price type 1 shows "+", 2 shows "-", 3 clears the marker; any other value leaves
                // tv_tip as it was.
                switch (data.getPriceType()) {
                    case 1:
                        holder.setText(R.id.tv_tip, "+");
                        break;
                    case 2:
                        holder.setText(R.id.tv_tip, "-");
                        break;
                    case 3:
                        holder.setText(R.id.tv_tip, "");
                        break;
                }
                // The price is turned into a double, formatted by ToolUtil.formatDecimal and
                // prefixed with the yuan sign.
                holder.setText(R.id.tv_bill_amount, "¥" + ToolUtil.formatDecimal(data.getPrice().doubleValue()));
                holder.setText(R.id.tv_settlement_time, data.getCreateTime());
                holder.setText(R.id.tv_order_type, data.getOrderTypeInfo());

                // Only rows with trading type 3 show the withdrawal status view; setGone(false)
                // makes it visible and every other row hides it.
                if (data.getTradingType() == 3) {
                    //显示提现状态
                    holder.setGone(R.id.tv_withdrawType, false);
                    // Statuses 1 to 3 set both text and colour, so a reused holder gets the right
                    // colour; status 0 only clears the text.
                    switch (data.getWithdrawType()) {
                        case 0:
                            holder.setText(R.id.tv_withdrawType, "");
                            break;
                        case 1://提现中
                            holder.setText(R.id.tv_withdrawType, "提现中");
                            holder.setTextColorRes(R.id.tv_withdrawType, R.color.color_2878ff);
                            break;
                        case 2://提现成功
                            holder.setText(R.id.tv_withdrawType, "提现成功");
                            holder.setTextColorRes(R.id.tv_withdrawType, R.color.color_68728b);
                            break;
                        case 3://提现失败
                            holder.setText(R.id.tv_withdrawType, "提现失败");
                            holder.setTextColorRes(R.id.tv_withdrawType, R.color.color_f26040);
                            break;
                    }
                } else {
                    //隐藏提现状态
                    holder.setGone(R.id.tv_withdrawType, true);
                }
            }
        };
        // The listener is this activity's own onItemClick, which opens the detail screen.
        mAdapter.setOnItemClickListener(this::onItemClick);
        rvBill.setLayoutManager(new LinearLayoutManager(getContext()));
        rvBill.setAdapter(mAdapter);
        // First load for the current month on the "all" tab.
        refreshData();
    }

    @Override
    public void onRightClick(View view) {
        // Opens the filter screen; nothing in this activity reads a result back from it.
        startActivity(WalletBillFilterActivity.class);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Each tab branch gives its label blue bold text and a visible underline, resets the other
        // two labels, then sets priceType and refreshes.
        if (view == rlAll) {
            tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2878ff));
            tvAll.setTypeface(Typeface.DEFAULT_BOLD);
            lineAll.setVisibility(View.VISIBLE);
            tvIncome.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvIncome.setTypeface(Typeface.DEFAULT);
            lineIncome.setVisibility(View.GONE);
            tvDisburse.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvDisburse.setTypeface(Typeface.DEFAULT);
            lineDisburse.setVisibility(View.GONE);

            // priceType must change before refreshData, because both requests read it when they
            // are built.
            priceType = "0";
            refreshData();
        } else if (view == rlIncome) {
            tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvAll.setTypeface(Typeface.DEFAULT);
            lineAll.setVisibility(View.GONE);
            tvIncome.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2878ff));
            tvIncome.setTypeface(Typeface.DEFAULT_BOLD);
            lineIncome.setVisibility(View.VISIBLE);
            tvDisburse.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvDisburse.setTypeface(Typeface.DEFAULT);
            lineDisburse.setVisibility(View.GONE);

            priceType = "1";
            refreshData();
        } else if (view == rlDisburse) {
            tvAll.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvAll.setTypeface(Typeface.DEFAULT);
            lineAll.setVisibility(View.GONE);
            tvIncome.setTextColor(ContextCompat.getColor(getContext(), R.color.color_15191f));
            tvIncome.setTypeface(Typeface.DEFAULT);
            lineIncome.setVisibility(View.GONE);
            tvDisburse.setTextColor(ContextCompat.getColor(getContext(), R.color.color_2878ff));
            tvDisburse.setTypeface(Typeface.DEFAULT_BOLD);
            lineDisburse.setVisibility(View.VISIBLE);

            priceType = "2";
            refreshData();
        } else if (view == tvDate) {
            //选择日期
            selectDate();
        }
    }

    /**
     * 选择日期
     */
    private void selectDate() {
        String titleStr = "选择年月";
        DatePicker picker = new DatePicker(getActivity());
        picker.setTitle(titleStr);
        picker.setBodyHeight(280);
        picker.getTitleView().setTextSize(16f); // 设置标题文字大小
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String monthStr = "";
                // Pads the month to two digits to match the "yyyy-MM" shape from initData: for
                // year y, month 7 gives "y-07", while month 12 stays "12"; the day argument is
                // ignored.
                if (month < 10) {
                    monthStr = String.format("%s%d", "0", month);
                } else {
                    monthStr = String.valueOf(month);
                }
                dateStr = String.format("%d-%s", year, monthStr);
                tvDate.setText(dateStr);
                // A new month goes through refreshData, so both the list and the header totals
                // reload from page 1.
                refreshData();
            }
        });
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        // 年月模式
        wheelLayout.setDateMode(1);
        wheelLayout.setDateLabel("年", "月", "日");
        // Sets the selectable span from the first to the last date given, with today as the
        // initial selection.
        wheelLayout.setRange(
                DateEntity.target(2000, 1, 1),
                DateEntity.target(2200, 12, 31),
                DateEntity.today());
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        // The day label is styled as well, although the picker is set to year-month mode.
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.show();
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        if (adapter == mAdapter) {
            // 账单列表
            ShopBillApi.Bean dto = (ShopBillApi.Bean) adapter.getItem(position);
            WalletBillDetailActivity.start(getContext(), dto.getPurseRecordId());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the next page; if the request fails, onFail lowers pageNum again so the same
        // page is asked for next time.
        pageNum = pageNum + 1;
        loadMode = 1;
        shopBillApi();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads only the list from page 1, without the loading view and without reloading the
        // header totals.
        pageNum = 1;
        loadMode = 0;
        shopBillApi();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Puts the status layout into loading until the list reply calls showComplete, showLayout
        // or showError.
        showLoading();
        pageNum = 1;
        loadMode = 0;
        // The two requests are sent one after the other without waiting, so their replies may
        // arrive in either order.
        shopBillApi();
        shopIncomeAndDisburseApi();
    }

    /**
     * 获取账单数据
     */
    private void shopBillApi() {
        // Raising the counter before capturing it gives each call its own id; the callbacks
        // compare against the field, which later calls may have raised.
        final int requestId = ++billRequestId;
        EasyHttp.post(this)
                .api(new ShopBillApi()
                        .setPriceType(priceType)
                        .setTradingType("")
                        .setOrderType("")
                        .setTime(dateStr)
                        .setTradingStartTime("")
                        .setTradingEndTime("")
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<List<ShopBillApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<List<ShopBillApi.Bean>> result) {
                        // Drops outdated replies: if page 1 of "all" is sent as id 1 and the user
                        // then taps "income" (id 2), the reply for id 1 sees 1 != 2 and leaves the
                        // list alone.
                        if (requestId != billRequestId) {
                            return;
                        }
                        if (loadMode == 0) {
                            // An empty first page shows the empty-state layout, whose click runs
                            // refreshData; otherwise the status layout shows content.
                            if (result.getData().size() <= 0) {
                                showLayout(R.drawable.icon_no_order, "还没有账单记录~", v -> {
                                    refreshData();
                                });
                            } else {
                                showComplete();
                            }
                            mAdapter.setList(result.getData());
                            // A replaced list scrolls back to the top, so a new filter does not
                            // open mid-list.
                            rvBill.scrollToPosition(0);
                        } else {
                            mAdapter.addData(result.getData());
                        }
                        // With pageSize 10, a reply of 7 rows ends paging, while a full 10
                        // re-enables load-more; if exactly 10 rows exist, the next page returns 0
                        // rows and then ends paging.
                        if (result.getData().size() < pageSize) {
                            smartRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            smartRefresh.resetNoMoreData();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure from an outdated request is ignored, so it cannot cover a
                        // newer result with the error view.
                        if (requestId != billRequestId) {
                            return;
                        }
                        // The error view's retry runs refreshData, which goes back to page 1 and
                        // reloads the totals whatever page failed.
                        showError(listener -> {
                            refreshData();
                        });
                        if (loadMode == 1) {
                            pageNum = pageNum - 1;
                        }
                    }

                    @Override
                    public void onEnd(Call call) {
                        // Runs for every reply without the request id check, so both indicators
                        // stop even when the reply was dropped as outdated.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }

                });
    }

    /**
     * 获取头部部分数据
     */
    private void shopIncomeAndDisburseApi() {
        // Sends the same filters as the list without paging; this reply carries no request id, so
        // the last totals reply to arrive sets the header.
        EasyHttp.post(this)
                .api(new ShopIncomeAndDisburseApi()
                        .setPriceType(priceType)
                        .setTradingType("")
                        .setOrderType("")
                        .setTime(dateStr)
                        .setTradingStartTime("")
                        .setTradingEndTime("")
                )
                .request(new HttpCallback<HttpData<ShopIncomeAndDisburseApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShopIncomeAndDisburseApi.Bean> result) {
                        // The header format follows priceType at the moment the reply is handled:
                        // "0" shows income and expense, "1" only income and "2" only expense.
                        switch (priceType) {
                            case "0":
                                tvAmount.setText(String.format("收入¥%s    支出¥%s",
                                        ToolUtil.formatDecimal(result.getData().getIncome().doubleValue()),
                                        ToolUtil.formatDecimal(result.getData().getDisburse().doubleValue())));
                                break;
                            case "1":
                                tvAmount.setText(String.format("收入¥%s",
                                        ToolUtil.formatDecimal(result.getData().getIncome().doubleValue())));
                                break;
                            case "2":
                                tvAmount.setText(String.format("支出¥%s",
                                        ToolUtil.formatDecimal(result.getData().getDisburse().doubleValue())));
                                break;
                        }

                    }

                });
    }

}
