/*
 * Shows supplier statistics for a time range the user picks, as a two-column grid of summary cards
 * and a list of rows that split each metric into purchase and supply figures. initData builds
 * eleven fixed time filters and the three adapters, then requests data for the preselected range.
 * Tapping a filter marks it as the only selected one, stores its id in mTimeButton and calls
 * dataCenterStats. dataCenterStats tags each request with an increasing id and ignores any
 * response that is not the latest. On success it refills both lists with five metrics in a fixed
 * order, and the unit labels and backgrounds depend on that order. In both views, tapping a row's
 * hint icon opens a dialog with that row's title and description.
 */
package com.torledor.pocketdonkeysupplier.ui.mine;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.DataCenterStatsApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.AccountAssetHintDialog;
import com.torledor.pocketdonkeysupplier.ui.dto.FilterModelDto;
import com.torledor.pocketdonkeysupplier.widget.FlowLayoutManager;
import com.torledor.pocketdonkeysupplier.widget.FlowSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 数据概览
 */
public final class DataCenterActivity extends AppActivity {
    private TitleBar title;
    private RecyclerView rvSelectDate;
    private AppCompatTextView tvDate;
    private RecyclerView rvSummary;
    private RecyclerView rvStatistics;

    /**
     * Each adapter below is built over one of these lists. onSucceed clears the summary and
     * statistics lists, refills them, and hands them back through setList to refresh the views.
     */
    private List<Summary> mSummaryList;
    private List<Statistics> mStatisticsList;
    private List<FilterModelDto> mDateList;
    private BaseQuickAdapter mSummaryAdapter;
    private BaseQuickAdapter mStatisticsAdapter;
    private BaseQuickAdapter mDateAdapter;

    private FlowSpacesItemDecoration flowSpacesItemDecoration;
    /**
     * 时间按钮点击标识
     */
    private String mTimeButton = "total";
    /**
     * 最近一次统计请求的序号
     */
    private int mStatsRequestId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_data_center;
    }

    /**
     * initData uses these fields, so they must be bound before it runs.
     */
    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rvSelectDate = findViewById(R.id.rv_select_date);
        tvDate = findViewById(R.id.tv_date);
        rvSummary = findViewById(R.id.rv_summary);
        rvStatistics = findViewById(R.id.rv_statistics);
    }

    @Override
    protected void initData() {
        // The success callback writes to mSummaryList, mStatisticsList and their adapters, which
        // are assigned further down in this method. This works only if the response is delivered
        // after initData has returned.
        dataCenterStats();

        flowSpacesItemDecoration = new FlowSpacesItemDecoration(0, 10, 30, 10);

        mDateList = new ArrayList<>();
        // Only this first entry starts selected. Its id "total" matches the initial value of
        // mTimeButton, so the highlighted chip matches the range of the first request. Each
        // entry's id is sent as the time filter, and its name is the chip label.
        mDateList.add(new FilterModelDto(true, "total", "累计"));
        mDateList.add(new FilterModelDto(false, "today", "今日"));
        mDateList.add(new FilterModelDto(false, "yesterday", "昨日"));
        mDateList.add(new FilterModelDto(false, "thisWeek", "本周"));
        mDateList.add(new FilterModelDto(false, "lastWeek", "上周"));
        mDateList.add(new FilterModelDto(false, "thisMonth", "本月"));
        mDateList.add(new FilterModelDto(false, "lastMonth", "上月"));
        mDateList.add(new FilterModelDto(false, "thisQuarter", "本季度"));
        mDateList.add(new FilterModelDto(false, "lastQuarter", "上季度"));
        mDateList.add(new FilterModelDto(false, "thisYear", "今年"));
        mDateList.add(new FilterModelDto(false, "lastYear", "去年"));

        mSummaryList = new ArrayList<>();
        mStatisticsList = new ArrayList<>();

        mDateAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_date_iv, mDateList) {
            @Override
            protected void convert(BaseViewHolder helper, FilterModelDto item) {
                helper.setText(R.id.txt_name, item.getName());
                // A resource id of 0 removes the background, so unselected chips show plain grey
                // text.
                helper.setBackgroundResource(R.id.txt_name, item.isSelect() ? R.drawable.bg_e8f1ff_99 : 0);
                helper.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_165dff : R.color.color_4e5969);
            }
        };
        rvSelectDate.setLayoutManager(new FlowLayoutManager());
        rvSelectDate.setAdapter(mDateAdapter);
        // The decoration is added only while the view has none, so running initData again on the
        // same view does not stack spacing.
        if (rvSelectDate.getItemDecorationCount() == 0) {
            rvSelectDate.addItemDecoration(flowSpacesItemDecoration);
        }
        mDateAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Selection is single-choice. Every flag is cleared before the tapped one is set,
                // and notifyDataSetChanged repaints all chips. Tapping the chip that is already
                // selected still sends a new request.
                FilterModelDto dto = (FilterModelDto) adapter.getItem(position);
                for (FilterModelDto dto1 : mDateList) {
                    dto1.setSelect(false);
                }
                dto.setSelect(true);
                mDateAdapter.notifyDataSetChanged();

                // The id must be stored before dataCenterStats runs, because the request reads
                // mTimeButton when it is built.
                mTimeButton = dto.getId();

                dataCenterStats();
            }
        });


        mSummaryAdapter = new BaseQuickAdapter<Summary, BaseViewHolder>(R.layout.item_data_center_summary, mSummaryList) {
            @Override
            protected void convert(BaseViewHolder holder, Summary item) {
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setText(R.id.tv_amount, item.getAmount());
                // Positions 3 and 4 are the valid and invalid order counts, given the fixed order
                // used in onSucceed. They get the order unit, and the other cards get the currency
                // unit 元.
                if (holder.getLayoutPosition() == 3 || holder.getLayoutPosition() == 4) {
                    holder.setText(R.id.tv_hint, "单");
                } else {
                    holder.setText(R.id.tv_hint, "元");

                }
            }
        };

        // With two columns, the five summary cards lay out in rows of two, two and one.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 2);
        rvSummary.setLayoutManager(glm);
        rvSummary.setAdapter(mSummaryAdapter);

        // Registering iv_hint as a child click view is what lets the child click listener below
        // fire for it.
        mSummaryAdapter.addChildClickViewIds(R.id.iv_hint);

        mSummaryAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Summary dto = (Summary) adapter.getItem(position);
                new AccountAssetHintDialog.Builder(getContext())
                        .setTitle(dto.getTitle())
                        .setContent(dto.getDescription())
                        .show();
            }
        });

        mStatisticsAdapter = new BaseQuickAdapter<Statistics, BaseViewHolder>(R.layout.item_data_center_statistics, mStatisticsList) {
            @Override
            protected void convert(BaseViewHolder holder, Statistics item) {
                holder.setText(R.id.tv_title, item.getTitle());

                holder.setText(R.id.tv_purchase_amount, item.getPurchaseText());
                holder.setText(R.id.tv_purchase_trend, item.getPurchaseTrend());
                // A compare value of "-1" shows the green down arrow and "1" shows the red up
                // arrow. Any other value, including null, falls to the last branch: the arrow is
                // hidden and the trend text turns grey. Calling equals on the literal means a null
                // compare never throws.
                if ("-1".equals(item.getPurchaseCompare())) {
                    holder.setImageResource(R.id.iv_purchase, R.drawable.icon_arrow_down_green);
                    holder.setVisible(R.id.iv_purchase, true);
                    holder.setTextColorRes(R.id.tv_purchase_trend, R.color.color_6de250);
                } else if ("1".equals(item.getPurchaseCompare())) {
                    holder.setImageResource(R.id.iv_purchase, R.drawable.icon_arrow_up_red);
                    holder.setVisible(R.id.iv_purchase, true);
                    holder.setTextColorRes(R.id.tv_purchase_trend, R.color.color_f53f3f);
                } else {
                    holder.setVisible(R.id.iv_purchase, false);
                    holder.setTextColorRes(R.id.tv_purchase_trend, R.color.color_4e5969);
                }
                holder.setText(R.id.tv_supply_amount, item.getSupplyText());
                holder.setText(R.id.tv_supply_trend, item.getSupplyTrend());
                // Supply uses the same three-way rule as purchase, applied to its own arrow and
                // trend text.
                if ("-1".equals(item.getSupplyCompare())) {
                    holder.setImageResource(R.id.iv_supply, R.drawable.icon_arrow_down_green);
                    holder.setVisible(R.id.iv_supply, true);
                    holder.setTextColorRes(R.id.tv_supply_trend, R.color.color_6de250);
                } else if ("1".equals(item.getSupplyCompare())) {
                    holder.setImageResource(R.id.iv_supply, R.drawable.icon_arrow_up_red);
                    holder.setVisible(R.id.iv_supply, true);
                    holder.setTextColorRes(R.id.tv_supply_trend, R.color.color_f53f3f);
                } else {
                    holder.setVisible(R.id.iv_supply, false);
                    holder.setTextColorRes(R.id.tv_supply_trend, R.color.color_4e5969);
                }

                // These checks run after the compare branches, so a trend of "-" always ends up
                // grey. For example, compare "1" with trend "-" keeps the red up arrow but shows
                // grey text.
                if ("-".equals(item.getPurchaseTrend())) {
                    holder.setTextColorRes(R.id.tv_purchase_trend, R.color.color_4e5969);
                }
                if ("-".equals(item.getSupplyTrend())) {
                    holder.setTextColorRes(R.id.tv_supply_trend, R.color.color_4e5969);
                }

                // Trend text is hidden for the cumulative range. mTimeButton is read at bind time,
                // so the visibility reflects the filter that was current when the row was last
                // bound.
                holder.setGone(R.id.tv_purchase_trend, "total".equals(mTimeButton));
                holder.setGone(R.id.tv_supply_trend, "total".equals(mTimeButton));

                // This is the same positional unit rule as the summary cards: rows 3 and 4 are
                // order counts, the rest are amounts.
                holder.setText(R.id.tv_purchase_hint, holder.getLayoutPosition() == 3 || holder.getLayoutPosition() == 4 ? "单" : "元");
                holder.setText(R.id.tv_supply_hint, holder.getLayoutPosition() == 3 || holder.getLayoutPosition() == 4 ? "单" : "元");

                // Each row's title gets a background chosen by position. With five rows, only
                // cases 0 to 4 of getBackground are reached.
                holder.setBackgroundResource(R.id.tv_title, getBackground(holder.getLayoutPosition()));
            }
        };

        rvStatistics.setLayoutManager(new LinearLayoutManager(getContext()));
        rvStatistics.setAdapter(mStatisticsAdapter);

        mStatisticsAdapter.addChildClickViewIds(R.id.iv_hint);

        mStatisticsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Statistics dto = (Statistics) adapter.getItem(position);
                new AccountAssetHintDialog.Builder(getContext())
                        .setTitle(dto.getTitle())
                        .setContent(dto.getDescription())
                        .show();
            }
        });
    }

    /**
     * 获取数据中心统计
     */
    private void dataCenterStats() {
        // The incremented counter is captured per request and compared in onSucceed. For example,
        // tapping "today" (id 2) and then "thisWeek" (id 3) means that if the id 2 response
        // arrives last, 2 != 3 and it is dropped. The call from initData gets id 1.
        final int requestId = ++mStatsRequestId;
        EasyHttp.get(this)
                .api(new DataCenterStatsApi()
                        .setTimeButton(mTimeButton))
                .request(new HttpCallback<HttpData<DataCenterStatsApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<DataCenterStatsApi.Bean> result) {
                        // Only the response to the latest request is shown.
                        if (requestId != mStatsRequestId) {
                            return;
                        }
                        DataCenterStatsApi.Bean data = result.getData();
                        // A missing payload returns early, leaving the date label and both lists
                        // as they were.
                        if (data == null) {
                            return;
                        }
                        // Both times are joined into one label with string concatenation, so a
                        // null time would appear as the text "null".
                        tvDate.setText("统计时间：" + data.getStartTime() + "至" + data.getEndTime());
                        mSummaryList.clear();
                        // Each card's amount comes from a top-level total, but its hint text comes
                        // from the nested metric object. That nested object must be non-null, or
                        // this line throws before the adapters are refreshed. The add order fixes
                        // positions 0 to 4, which the unit labels depend on.
                        mSummaryList.add(new Summary("实际收益", data.getTotalActualIncome(), data.getActualIncome().getDescription()));
                        mSummaryList.add(new Summary("实际交易额", data.getTotalActualTurnover(), data.getActualTurnover().getDescription()));
                        mSummaryList.add(new Summary("退款金额", data.getTotalRefundAmount(), data.getRefundAmount().getDescription()));
                        mSummaryList.add(new Summary("有效订单数", data.getTotalValidOrderCount(), data.getValidOrderCount().getDescription()));
                        mSummaryList.add(new Summary("无效订单数", data.getTotalInvalidOrderCount(), data.getInvalidOrderCount().getDescription()));
                        mSummaryAdapter.setList(mSummaryList);

                        mStatisticsList.clear();
                        // Each row takes the value, compare flag and trend for both purchase and
                        // supply from one nested metric. The metric order matches the summary
                        // list, so position-based labels and backgrounds line up with the same
                        // metric in both views.
                        mStatisticsList.add(new Statistics("实际收益", data.getActualIncome().getDescription(), data.getActualIncome().getPurchase().getValue(), data.getActualIncome().getPurchase().getCompare(), data.getActualIncome().getPurchase().getTrend(), data.getActualIncome().getSupply().getValue(), data.getActualIncome().getSupply().getCompare(), data.getActualIncome().getSupply().getTrend()));
                        mStatisticsList.add(new Statistics("实际交易额", data.getActualTurnover().getDescription(), data.getActualTurnover().getPurchase().getValue(), data.getActualTurnover().getPurchase().getCompare(), data.getActualTurnover().getPurchase().getTrend(), data.getActualTurnover().getSupply().getValue(), data.getActualTurnover().getSupply().getCompare(), data.getActualTurnover().getSupply().getTrend()));
                        mStatisticsList.add(new Statistics("退款金额", data.getRefundAmount().getDescription(), data.getRefundAmount().getPurchase().getValue(), data.getRefundAmount().getPurchase().getCompare(), data.getRefundAmount().getPurchase().getTrend(), data.getRefundAmount().getSupply().getValue(), data.getRefundAmount().getSupply().getCompare(), data.getRefundAmount().getSupply().getTrend()));
                        mStatisticsList.add(new Statistics("有效订单数", data.getValidOrderCount().getDescription(), data.getValidOrderCount().getPurchase().getValue(), data.getValidOrderCount().getPurchase().getCompare(), data.getValidOrderCount().getPurchase().getTrend(), data.getValidOrderCount().getSupply().getValue(), data.getValidOrderCount().getSupply().getCompare(), data.getValidOrderCount().getSupply().getTrend()));
                        mStatisticsList.add(new Statistics("无效订单数", data.getInvalidOrderCount().getDescription(), data.getInvalidOrderCount().getPurchase().getValue(), data.getInvalidOrderCount().getPurchase().getCompare(), data.getInvalidOrderCount().getPurchase().getTrend(), data.getInvalidOrderCount().getSupply().getValue(), data.getInvalidOrderCount().getSupply().getCompare(), data.getInvalidOrderCount().getSupply().getTrend()));
                        mStatisticsAdapter.setList(mStatisticsList);
                    }

                    // A failure leaves both lists and the date label untouched, so the screen
                    // keeps showing the last successful range even though the selected chip has
                    // changed.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Maps a statistics row position to a title background. Any position outside 0 to 6 returns 0,
     * which removes the background.
     */
    private int getBackground(int position) {
        switch (position) {
            case 0:
                return R.drawable.bg_fdbd5c_right_99;
            case 1:
                return R.drawable.bg_ff9f69_right_99;
            case 2:
                return R.drawable.bg_53c9fe_right_99;
            case 3:
                return R.drawable.bg_7698f8_right_99;
            case 4:
                return R.drawable.bg_ff767c_right_99;
            case 5:
                return R.drawable.bg_ba76ff_right_99;
            case 6:
                return R.drawable.bg_8176ff_right_99;
            default:
                return 0;
        }
    }

    /**
     * Holds one summary card: its title, its amount text and the description shown in the hint
     * dialog. It is a non-static inner class, so each instance keeps a reference to the enclosing
     * activity.
     */
    public class Summary {
        private String title;
        private String amount;
        private String description;

        public Summary(String title, String amount, String description) {
            this.title = title;
            this.amount = amount;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Holds one statistics row. Purchase and supply each carry display text, a compare flag read
     * as "1", "-1" or anything else, and trend text, where "-" forces grey.
     */
    public class Statistics {
        private String title;
        private String description;
        private String purchaseText;
        private String purchaseCompare;
        private String purchaseTrend;
        private String supplyText;
        private String supplyCompare;
        private String supplyTrend;

        /**
         * All eight arguments are Strings passed by position. Swapping two in onSucceed would
         * compile without error and silently show the wrong figure or flag.
         */
        public Statistics(String title, String description, String purchaseText, String purchaseCompare, String purchaseTrend, String supplyText, String supplyCompare, String supplyTrend) {
            this.title = title;
            this.description = description;
            this.purchaseText = purchaseText;
            this.purchaseCompare = purchaseCompare;
            this.purchaseTrend = purchaseTrend;
            this.supplyText = supplyText;
            this.supplyCompare = supplyCompare;
            this.supplyTrend = supplyTrend;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPurchaseText() {
            return purchaseText;
        }

        public void setPurchaseText(String purchaseText) {
            this.purchaseText = purchaseText;
        }

        public String getPurchaseCompare() {
            return purchaseCompare;
        }

        public void setPurchaseCompare(String purchaseCompare) {
            this.purchaseCompare = purchaseCompare;
        }

        public String getPurchaseTrend() {
            return purchaseTrend;
        }

        public void setPurchaseTrend(String purchaseTrend) {
            this.purchaseTrend = purchaseTrend;
        }

        public String getSupplyText() {
            return supplyText;
        }

        public void setSupplyText(String supplyText) {
            this.supplyText = supplyText;
        }

        public String getSupplyCompare() {
            return supplyCompare;
        }

        public void setSupplyCompare(String supplyCompare) {
            this.supplyCompare = supplyCompare;
        }

        public String getSupplyTrend() {
            return supplyTrend;
        }

        public void setSupplyTrend(String supplyTrend) {
            this.supplyTrend = supplyTrend;
        }
    }
}
