/*
 * Filter screen for purchase after-sales records where the user picks a date preset, optionally a
 * custom start/end range, and a purchaser, then opens the result screen with those choices.
 * initView binds the views and click targets, initData builds the four preset chips in a
 * flow-wrapping list, and onItemClick keeps exactly one chip selected while showing or hiding the
 * custom range row. selectDate fills orderStartTime or orderEndTime from a wheel picker. onClick
 * on the OK button checks the custom range and passes all four values to
 * PurchaseAfterSalesFilterResultActivity.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrderAfterSales;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.FilterModelDto;
import com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder.SelectPurchaserActivity;
import com.torledor.pocketdonkeysupplier.utils.MyDateUtils;
import com.torledor.pocketdonkeysupplier.widget.FlowLayoutManager;
import com.torledor.pocketdonkeysupplier.widget.FlowSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseAfterSalesFilterActivity extends AppActivity implements OnItemClickListener {
    private LinearLayout llSelectPurchaser;
    private RecyclerView rvDate;
    private LinearLayout llSelectDate;
    private ShapeTextView tvStartDate;
    private ShapeTextView tvEndDate;
    private ShapeButton btnOk;
    private FlowSpacesItemDecoration flowSpacesItemDecoration;
    /**
     * Backing list of the preset chips; the adapter renders it, and onItemClick changes its
     * selection flags in place before redrawing.
     */
    private List<FilterModelDto> dateList;
    private BaseQuickAdapter dateAdapter;
    /**
     * Id of the selected preset; it starts at "1" to match the first chip, which initData creates
     * already selected.
     */
    private String dateType = "1";
    /**
     * Stored in the same year-month-day form the picker writes; stays empty until a date is picked
     * and is not cleared when another preset is chosen.
     */
    private String orderStartTime = "";
    private String orderEndTime = "";
    private AppCompatTextView tvPurchaser;
    /**
     * Empty until a purchaser comes back from SelectPurchaserActivity; it is sent as is, even when
     * empty.
     */
    private String selectPurchaserId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_after_sales_filter;
    }

    @Override
    protected void initView() {
        llSelectPurchaser = findViewById(R.id.ll_select_purchaser);
        rvDate = findViewById(R.id.rv_date);
        llSelectDate = findViewById(R.id.ll_select_date);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        btnOk = findViewById(R.id.btn_ok);
        tvPurchaser = findViewById(R.id.tv_purchaser);


        // The date chips are not listed here because they get clicks through the adapter's item
        // listener in initData.
        setOnClickListener(llSelectPurchaser, tvStartDate, tvEndDate, btnOk);
    }

    @Override
    protected void initData() {
        // Spacing for the chips; it is added only once, below, so rerunning initData does not
        // stack gaps.
        flowSpacesItemDecoration = new FlowSpacesItemDecoration(0, 10, 30, 10);

        dateList = new ArrayList<>();
        dateList.add(new FilterModelDto(true, "1", "今天"));
        dateList.add(new FilterModelDto(false, "2", "昨天"));
        dateList.add(new FilterModelDto(false, "3", "近七天"));
        dateList.add(new FilterModelDto(false, "4", "其他时间"));

        // Each chip shows its name, and the selected one gets a highlight text color and
        // background fill; all of it is redrawn from isSelect on every bind.
        dateAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, dateList) {

            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView tvName = holder.getView(R.id.txt_name);
                tvName.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_e8f1ff : R.color.white)).intoBackground();

            }
        };
        // The activity is the listener, so onItemClick must check which adapter sent the click.
        dateAdapter.setOnItemClickListener(this);
        rvDate.setLayoutManager(new FlowLayoutManager());
        rvDate.setAdapter(dateAdapter);
        // Only adds the decoration when none is attached, so a repeated initData call does not
        // double the spacing.
        if (rvDate.getItemDecorationCount() == 0) {
            rvDate.addItemDecoration(flowSpacesItemDecoration);
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == llSelectPurchaser) {
            // The callback runs after a purchaser is chosen: it stores the id for the query and
            // shows the name.
            SelectPurchaserActivity.start(this, purc -> {
                this.selectPurchaserId = purc.getId();
                tvPurchaser.setText(purc.getName());
            });

        } else if (v == tvStartDate) {
            selectDate(1);
        } else if (v == tvEndDate) {
            selectDate(2);
        } else if (v == btnOk) {

            // Start and end are needed only for preset "4", the last chip, which is the one that
            // shows the custom date row.
            if ("4".equals(this.dateType)) {
                if (TextUtils.isEmpty(this.orderStartTime)) {
                    toast("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(this.orderEndTime)) {
                    toast("请选择结束时间");
                    return;
                }
                //比较开始时间和结束时间大小，如果开始时间大于结束时间，不能提交
                int compare = MyDateUtils.compareDate(orderStartTime, orderEndTime);
                // Only a result of 1 blocks the submit, so equal dates pass and a one-day range is
                // allowed.
                if (compare == 1) {
                    toast("开始时间不能大于结束时间");
                    return;
                }
            }
            // All values go out together, so start/end strings left from an earlier custom pick
            // are sent even when a preset other than "4" is chosen.
            new PurchaseAfterSalesFilterResultActivity.Builder().setDateType(this.dateType)
                    .setOrderStartTime(this.orderStartTime).setOrderEndTime(this.orderEndTime)
                    .setSelectPurchaserId(selectPurchaserId).start(getContext());
        }
    }

    /**
     * 选择日期
     */
    private void selectDate(int type) {

        // type 1 edits the start date and type 2 edits the end date; any other value gets the
        // general title and the picked date is dropped.
        String title = "请选择时间";
        switch (type) {
            case 1:
                title = "请选择开始时间";
                break;
            case 2:
                title = "请选择结束时间";
                break;
            default:
                break;
        }
        DatePicker picker = new DatePicker(getActivity());
        picker.setTitle(title);
        picker.setBodyHeight(280);
        picker.getTitleView().setTextSize(16);
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // Keeps the selected day and month when a wheel above changes, instead of resetting them.
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String mouth;
                // Pads single digits to two places, so month 3 becomes "03" and day 12 stays "12",
                // giving year-MM-dd strings of a fixed width.
                if (month < 10) {
                    mouth = String.format("%s%d", "0", month);
                } else {
                    mouth = String.valueOf(month);
                }
                String day1;
                if (day < 10) {
                    day1 = String.format("%s%d", "0", day);
                } else {
                    day1 = String.valueOf(day);
                }
                String date = String.format("%d-%s-%s", year, mouth, day1);

                // The same type value that chose the title picks which field and label receive the
                // date.
                switch (type) {
                    case 1:
                        tvStartDate.setText(date);
                        orderStartTime = date;
                        break;
                    case 2:
                        tvEndDate.setText(date);
                        orderEndTime = date;
                        break;
                    default:
                        break;
                }
            }
        });
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        wheelLayout.setDateMode(0);
        wheelLayout.setDateLabel("年", "月", "日");
        // Limits the wheels to the fixed year bounds and opens on today's date.
        wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2200, 12, 31), DateEntity.today());
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.show();
    }


    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        // Ignores clicks from any other adapter that might share this listener.
        if (baseQuickAdapter == dateAdapter) {
            FilterModelDto dto = (FilterModelDto) baseQuickAdapter.getItem(i);
            dateType = dto.getId();
            // Clears every other chip so only position i is selected; notifyDataSetChanged then
            // redraws all of them from their flags.
            for (int j = 0; j < dateList.size(); j++) {
                if (j == i) {
                    dateList.get(j).setSelect(true);
                } else {
                    dateList.get(j).setSelect(false);
                }
            }
            dateAdapter.notifyDataSetChanged();
            // Compares the position, not the id, so the custom range row appears only for the last
            // chip ("4") and is hidden for the three presets.
            if (i == dateList.size() - 1) {
                llSelectDate.setVisibility(View.VISIBLE);
            } else {
                llSelectDate.setVisibility(View.GONE);
            }
        }
    }

}
