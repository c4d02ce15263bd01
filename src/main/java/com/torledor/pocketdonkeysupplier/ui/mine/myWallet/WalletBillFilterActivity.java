/*
 * Builds the wallet bill filter screen, where the user picks one chip in each of three groups
 * (income/expense, transaction type, order type) and an optional start and end date, then opens
 * WalletBillFilterResultActivity with those choices. initView binds the views and click targets,
 * and initData builds the three chip lists and their adapters. onItemClick keeps each group
 * single-select and stores the chosen id in the matching field, and selectDate writes the picked
 * dates into the date fields. onClick on the confirm button reads all five fields, so they must
 * hold the final choices before it runs.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.myWallet;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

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
import com.torledor.pocketdonkeysupplier.utils.MyDateUtils;
import com.torledor.pocketdonkeysupplier.widget.FlowLayoutManager;
import com.torledor.pocketdonkeysupplier.widget.FlowSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public final class WalletBillFilterActivity extends AppActivity
        implements OnItemClickListener {


    /**
     * Each RecyclerView shows one chip group with a FlowLayoutManager, so the chips wrap onto new
     * rows.
     */
    private RecyclerView rvShouzhiType;
    private RecyclerView rvTransactionType;
    private RecyclerView rvOrderType;
    private ShapeTextView tvOrderStartDate;
    private ShapeTextView tvOrderEndDate;
    private ShapeButton btnConfirm;
    private AppCompatTextView tvOrderType;

    /**
     * These fields hold the current filter ids sent to the result screen. szType and
     * transactionType start at the ids of the chips preselected in initData. orderType stays an
     * empty string until an order-type chip is tapped, even though the "0" chip is drawn as
     * selected.
     */
    private String szType = "0";
    private String transactionType = "1";
    private String orderType = "";
    /**
     * Dates are kept as zero-padded year-month-day strings built in selectDate. An empty string
     * means no date was picked and skips the ordering check in onClick.
     */
    private String orderStartTime = "";
    private String orderEndTime = "";

    /**
     * A single decoration instance is shared by all three RecyclerViews.
     */
    private FlowSpacesItemDecoration flowSpacesItemDecoration;

    /**
     * Each list is the same object its adapter renders, so onItemClick can flip select flags on it
     * directly and then notify the adapter to repaint.
     */
    private List<FilterModelDto> szTypeList;
    private BaseQuickAdapter szTypeAdapter;
    private List<FilterModelDto> transactionList;
    private BaseQuickAdapter transactionAdapter;
    private List<FilterModelDto> orderTypeList;
    private BaseQuickAdapter orderTypeAdapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet_bill_filter;
    }

    @Override
    protected void initView() {

        rvShouzhiType = findViewById(R.id.rv_shouzhi_type);
        rvTransactionType = findViewById(R.id.rv_transaction_type);
        tvOrderType = findViewById(R.id.tv_order_type);
        rvOrderType = findViewById(R.id.rv_order_type);
        tvOrderStartDate = findViewById(R.id.tv_order_start_date);
        tvOrderEndDate = findViewById(R.id.tv_order_end_date);
        btnConfirm = findViewById(R.id.btn_confirm);
        // These three views route their clicks to onClick, which tells them apart by identity.
        setOnClickListener(tvOrderStartDate, tvOrderEndDate, btnConfirm);

    }

    @Override
    protected void initData() {
        flowSpacesItemDecoration = new FlowSpacesItemDecoration(0, 10, 30, 10);

        szTypeList = new ArrayList<>();
        // Each chip is built from a selected flag, an id and a label. The id is what onItemClick
        // copies into szType, and the first chip starts selected to match szType's initial "0".
        szTypeList.add(new FilterModelDto(true, "0", "全部"));
        szTypeList.add(new FilterModelDto(false, "1", "收入"));
        szTypeList.add(new FilterModelDto(false, "2", "支出"));
        // The three adapters share the same convert logic: selected chips get color_3380f4 text on
        // a color_e8f1ff fill, all others get color_68728b text on color_f8.
        szTypeAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, szTypeList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto model) {
                holder.setText(R.id.txt_name, model.getName());
                holder.setTextColorRes(R.id.txt_name, model.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView shapeTextView = holder.getView(R.id.txt_name);
                shapeTextView.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), model.isSelect() ? R.color.color_e8f1ff : R.color.color_f8))
                        .intoBackground();
            }
        };
        // All three adapters use this activity's onItemClick, which compares the adapter reference
        // to decide which group was tapped.
        szTypeAdapter.setOnItemClickListener(this::onItemClick);
        rvShouzhiType.setLayoutManager(new FlowLayoutManager());
        rvShouzhiType.setAdapter(szTypeAdapter);
        // The decoration is added only when the view has none, so running initData again on the
        // same view does not stack spacing.
        if (rvShouzhiType.getItemDecorationCount() == 0) {
            rvShouzhiType.addItemDecoration(flowSpacesItemDecoration);
        }

        transactionList = new ArrayList<>();
        // The withdrawal chip must stay last, because onItemClick hides the order-type section
        // when the last position is tapped. Reordering this list changes which chip hides it.
        transactionList.add(new FilterModelDto(true, "1", "订单收入"));
        transactionList.add(new FilterModelDto(false, "2", "订单退款"));
        transactionList.add(new FilterModelDto(false, "3", "提现"));

        transactionAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, transactionList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto model) {
                holder.setText(R.id.txt_name, model.getName());
                holder.setTextColorRes(R.id.txt_name, model.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView shapeTextView = holder.getView(R.id.txt_name);
                shapeTextView.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), model.isSelect() ? R.color.color_e8f1ff : R.color.color_f8))
                        .intoBackground();
            }
        };
        transactionAdapter.setOnItemClickListener(this::onItemClick);
        rvTransactionType.setLayoutManager(new FlowLayoutManager());
        rvTransactionType.setAdapter(transactionAdapter);
        if (rvTransactionType.getItemDecorationCount() == 0) {
            rvTransactionType.addItemDecoration(flowSpacesItemDecoration);
        }


        orderTypeList = new ArrayList<>();
        // The order-type chips feed orderType. The first chip is only preselected for display and
        // does not set the field.
        orderTypeList.add(new FilterModelDto(true, "0", "全部"));
        orderTypeList.add(new FilterModelDto(false, "1", "采购-同城配送"));
        orderTypeList.add(new FilterModelDto(false, "2", "采购-物流配送"));
        orderTypeList.add(new FilterModelDto(false, "3", "分销订单"));

        orderTypeAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, orderTypeList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto model) {
                holder.setText(R.id.txt_name, model.getName());
                holder.setTextColorRes(R.id.txt_name, model.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView shapeTextView = holder.getView(R.id.txt_name);
                shapeTextView.getShapeDrawableBuilder()
                        .setSolidColor(ContextCompat.getColor(getContext(), model.isSelect() ? R.color.color_e8f1ff : R.color.color_f8))
                        .intoBackground();
            }
        };
        orderTypeAdapter.setOnItemClickListener(this::onItemClick);
        rvOrderType.setLayoutManager(new FlowLayoutManager());
        rvOrderType.setAdapter(orderTypeAdapter);
        if (rvOrderType.getItemDecorationCount() == 0) {
            rvOrderType.addItemDecoration(flowSpacesItemDecoration);
        }
    }


    @Override
    @SingleClick
    public void onClick(View v) {
        if (v == tvOrderStartDate) {
            selectDate(1);
        } else if (v == tvOrderEndDate) {
            selectDate(2);
        } else if (v == btnConfirm) {
            // The date check runs only when both dates are set. If MyDateUtils.compareDate returns
            // 1 for the pair, a toast warns that the start may not be later than the end, and
            // nothing is opened.
            if(!TextUtils.isEmpty(orderStartTime) && !TextUtils.isEmpty(orderEndTime)){
                if(MyDateUtils.compareDate(orderStartTime, orderEndTime) == 1){
                    toast("开始时间不能大于结束时间");
                    return;
                }
            }
            // All five values are passed, including orderType while its section is hidden. The
            // filter screen is not finished, so returning to it keeps the current selections.
            new WalletBillFilterResultActivity.Builder()
                    .setSzType(szType)
                    .setTransactionType(transactionType)
                    .setOrderType(orderType)
                    .setOrderStartTime(orderStartTime)
                    .setOrderEndTime(orderEndTime)
                    .start(getContext());
        }
    }

    /**
     * 选择日期
     * @param type  1-开始时间 2-结束时间
     */
    private void selectDate(int type){
        // Any type other than 1 or 2 keeps this generic title. For such a type, the listener below
        // stores nothing.
        String title = "请选择时间";
        switch (type){
            case 1:
                title = "请选择开始时间";
                break;
            case 2:
                title = "请选择结束时间";
                break;
        }
        DatePicker picker = new DatePicker(getActivity());
        picker.setTitle(title);
        picker.setBodyHeight(280);
        picker.getTitleView().setTextSize(16);
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD); // 加粗标题显示
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String monthStr;
                // Month and day are padded to two digits. Month 3 becomes "03" and day 12 stays
                // "12", giving a string like year-03-12 that sorts and compares as text.
                if (month < 10) {
                    monthStr = String.format("%s%d", "0", month);
                } else {
                    monthStr = String.valueOf(month);
                }
                String dayStr;
                if (day < 10) {
                    dayStr = String.format("%s%d", "0", day);
                } else {
                    dayStr = String.valueOf(day);
                }
                String date = String.format("%d-%s-%s", year, monthStr, dayStr);
                // The label and the field are set together, so the shown date and the submitted
                // date always match.
                switch (type){
                    case 1:
                        tvOrderStartDate.setText(date);
                        orderStartTime = date;
                        break;
                    case 2:
                        tvOrderEndDate.setText(date);
                        orderEndTime = date;
                        break;
                }
            }
        });
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        // The label styling below recolors and bolds the year, month and day units so they stand
        // out from the wheel values.
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        wheelLayout.setDateMode(0);
        wheelLayout.setDateLabel("年", "月", "日");
        // The wheels are limited to years 2000 through 2200 and open on today's date.
        wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2200, 12, 31), DateEntity.today());
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        picker. show();
    }


    // RecyclerView 监听
    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The groups are told apart by adapter reference. The cast holds because every adapter
        // here holds FilterModelDto items.
        if (adapter == szTypeAdapter) {
            FilterModelDto model = (FilterModelDto) adapter.getItem(position);
            szType = model.getId();
            // This loop makes the tapped position the only selected chip in the group, so tapping
            // the already selected chip leaves the state unchanged.
            for (int i = 0; i < szTypeList.size(); i++) {
                if (i == position) {
                    szTypeList.get(i).setSelect(true);
                } else {
                    szTypeList.get(i).setSelect(false);
                }
            }
            // notifyDataSetChanged rebinds every chip, so the previously selected one also loses
            // its highlight.
            szTypeAdapter.notifyDataSetChanged();
        } else if (adapter == transactionAdapter) {
            FilterModelDto model = (FilterModelDto) adapter.getItem(position);
            transactionType = model.getId();
            for (int i = 0; i < transactionList.size(); i++) {
                if (i == position) {
                    transactionList.get(i).setSelect(true);
                } else {
                    transactionList.get(i).setSelect(false);
                }
            }
            transactionAdapter.notifyDataSetChanged();

            // Tapping the last transaction chip (withdrawal) hides the order-type title and list,
            // and tapping any other chip shows them. orderType keeps its value while they are
            // hidden.
            if(position == transactionList.size()-1){
                tvOrderType.setVisibility(View.GONE);
                rvOrderType.setVisibility(View.GONE);
            }else{
                tvOrderType.setVisibility(View.VISIBLE);
                rvOrderType.setVisibility(View.VISIBLE);
            }
        } else if (adapter == orderTypeAdapter) {
            FilterModelDto model = (FilterModelDto) adapter.getItem(position);
            // The id is read from the adapter's item at the tapped position, which is the same
            // object held in orderTypeList.
            orderType = model.getId();
            for (int i = 0; i < orderTypeList.size(); i++) {
                if (i == position) {
                    orderTypeList.get(i).setSelect(true);
                } else {
                    orderTypeList.get(i).setSelect(false);
                }
            }
            orderTypeAdapter.notifyDataSetChanged();
        }
    }

}
