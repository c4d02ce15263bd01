/*
 * Collects filter choices for purchase orders on one screen and hands them to
 * PurchaseOrderFilterResultActivity. initData builds six option lists, each with its own
 * FilterModelDto list and adapter. Every tap on those lists arrives in onItemClick, which copies
 * the tapped item's id into the matching String field and moves the highlight. The start and end
 * dates come from selectDate through a wheel picker, and the purchaser id comes from a callback
 * from SelectPurchaserActivity. Pressing OK checks the custom date range only when the "other
 * time" option is chosen, then passes every field to the result screen's builder.
 */
package com.torledor.pocketdonkeysupplier.ui.home.purchaseOrder;

import android.content.Context;
import android.content.Intent;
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
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.ui.dto.FilterModelDto;
import com.torledor.pocketdonkeysupplier.utils.MyDateUtils;
import com.torledor.pocketdonkeysupplier.widget.FlowLayoutManager;
import com.torledor.pocketdonkeysupplier.widget.FlowSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 进货订单筛选
 */
public final class PurchaseOrderFilterActivity extends AppActivity implements OnItemClickListener {

    /**
     * Key under which start() stores the order type; initData looks the value up again with this
     * same key, so both uses must stay equal.
     */
    private final static String INTENT_KEY_TYPE = "orderType";

    /**
     * 为 "1" 时显示配送类型筛选
     */
    private String orderType = "1";

    // 售后状态
    private String applyRefund = "0";
    // 订单时间类型
    private String dateType = "1";
    /**
     * Set by the start-date picker as year-MM-dd, with month and day zero-padded; it stays empty
     * until picked, and the OK check rejects empty only for date type "4".
     */
    private String orderStartTime = "";
    /**
     * End-date counterpart of orderStartTime, filled in the same format by selectDate(2).
     */
    private String orderEndTime = "";
    /**
     * Filled only by the purchaser picker callback; if the user never picks one it is sent on as
     * empty.
     */
    private String selectPurchaserId = "";

    // 主动退款
    private String initiativeRefundStatus = "0";
    // 长短款状态
    private String moreLessStatus = "0";
    /**
     * Each default in these filter fields equals the id of the item that initData marks selected
     * at start, here the first delivery option with id "0". Changing either one means changing the
     * other, or the screen and the sent value disagree.
     */
    private String deliveryType = "0";
    /**
     * Empty means no product type is chosen; no item in that list starts selected, and tapping the
     * chosen item again resets this to empty.
     */
    private String productType = "";

    private LinearLayout llSelectPurchaser;
    private AppCompatTextView tvPurchaser;
    private RecyclerView rvAfterSalesType;
    /**
     * Kept as raw BaseQuickAdapter references because onItemClick tells the lists apart by
     * comparing the incoming adapter with these fields by identity.
     */
    private BaseQuickAdapter afterSalesAdapter;
    /**
     * The same list object given to the adapter, so flipping isSelect here and then notifying the
     * adapter is how the highlight moves.
     */
    private List<FilterModelDto> afterSalesList;
    private RecyclerView rvDate;
    private BaseQuickAdapter dateAdapter;
    private List<FilterModelDto> dateList;
    /**
     * Holds the two date fields; shown only while the last date option is selected.
     */
    private LinearLayout llSelectDate;
    private ShapeTextView tvStartDate;
    private ShapeTextView tvEndDate;

    private ShapeButton btnOk;
    /**
     * One instance shared by all six lists.
     */
    private FlowSpacesItemDecoration flowSpacesItemDecoration;
    private AppCompatTextView tvDeliveryType;
    private RecyclerView rvInitiativeRefund;
    private BaseQuickAdapter initiativeRefundAdapter;
    private List<FilterModelDto> initiativeRefundList;
    private RecyclerView rvDeliveryType;
    private BaseQuickAdapter deliveryTypeAdapter;
    private List<FilterModelDto> deliveryTypeList;
    private RecyclerView rvMoreLess;
    private BaseQuickAdapter moreLessAdapter;
    private List<FilterModelDto> moreLessList;
    private RecyclerView rvProductType;
    private BaseQuickAdapter productTypeAdapter;
    private List<FilterModelDto> productTypeList;

    /**
     * The order type decides whether the delivery-type row is shown; only "1" shows it.
     */
    public static void start(Context context, String orderType) {
        Intent intent = new Intent(context, PurchaseOrderFilterActivity.class);
        intent.putExtra(INTENT_KEY_TYPE, orderType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_order_filter;
    }

    @Override
    protected void initView() {
        llSelectPurchaser = (LinearLayout) findViewById(R.id.ll_select_purchaser);
        rvAfterSalesType = (RecyclerView) findViewById(R.id.rv_afterSales_type);
        rvDate = (RecyclerView) findViewById(R.id.rv_date);
        llSelectDate = (LinearLayout) findViewById(R.id.ll_select_date);
        tvStartDate = (ShapeTextView) findViewById(R.id.tv_start_date);
        tvEndDate = (ShapeTextView) findViewById(R.id.tv_end_date);
        btnOk = (ShapeButton) findViewById(R.id.btn_ok);
        tvPurchaser = (AppCompatTextView) findViewById(R.id.tv_purchaser);
        tvDeliveryType = (AppCompatTextView) findViewById(R.id.tv_delivery_type);
        rvInitiativeRefund = (RecyclerView) findViewById(R.id.rv_initiative_refund);
        rvDeliveryType = (RecyclerView) findViewById(R.id.rv_delivery_type);
        rvMoreLess = (RecyclerView) findViewById(R.id.rv_more_less);
        rvProductType = (RecyclerView) findViewById(R.id.rv_product_type);
        // All four views report to onClick, which tells them apart by reference.
        setOnClickListener(llSelectPurchaser, tvStartDate, tvEndDate, btnOk);
    }

    @Override
    protected void initData() {
        // Replaces the "1" default with the value found under INTENT_KEY_TYPE. The delivery-type
        // label and list are both hidden unless it equals "1", but deliveryType is still sent with
        // its default "0".
        orderType = getString(INTENT_KEY_TYPE);
        tvDeliveryType.setVisibility("1".equals(orderType) ? View.VISIBLE : View.GONE);
        rvDeliveryType.setVisibility("1".equals(orderType) ? View.VISIBLE : View.GONE);
        // Created once and added to every list below.
        flowSpacesItemDecoration = new FlowSpacesItemDecoration(0, 10, 30, 10);
        afterSalesList = new ArrayList<>();
        // First item starts selected; its id "0" matches the applyRefund default.
        afterSalesList.add(new FilterModelDto(true, "0", "全部"));
        afterSalesList.add(new FilterModelDto(false, "1", "已申请"));
        afterSalesList.add(new FilterModelDto(false, "2", "未申请"));
        // Colors come only from isSelect: the selected item gets blue text on a light fill, the
        // others grey text on white. Because each bind rereads the flag, onItemClick only has to
        // change flags and notify.
        afterSalesAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, afterSalesList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView tvName = (ShapeTextView) holder.getView(R.id.txt_name);
                ShapeDrawableBuilder shapeDrawableBuilder = tvName.getShapeDrawableBuilder();
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_e8f1ff : R.color.white)).intoBackground();
            }
        };
        afterSalesAdapter.setOnItemClickListener(this);
        rvAfterSalesType.setLayoutManager(new FlowLayoutManager());
        // Turned off so the list does not scroll by itself inside the page.
        rvAfterSalesType.setNestedScrollingEnabled(false);
        rvAfterSalesType.setAdapter(afterSalesAdapter);
        // The count check stops the shared decoration from being added twice to the same list if
        // initData runs again, which would double its spacing.
        if (rvAfterSalesType.getItemDecorationCount() == 0) {
            rvAfterSalesType.addItemDecoration(flowSpacesItemDecoration);
        }

        initiativeRefundList = new ArrayList<>();
        // First item starts selected, matching the initiativeRefundStatus default "0".
        initiativeRefundList.add(new FilterModelDto(true, "0", "全部"));
        initiativeRefundList.add(new FilterModelDto(false, "1", "是"));
        initiativeRefundList.add(new FilterModelDto(false, "2", "否"));
        initiativeRefundAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, initiativeRefundList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView tvName = (ShapeTextView) holder.getView(R.id.txt_name);
                ShapeDrawableBuilder shapeDrawableBuilder = tvName.getShapeDrawableBuilder();
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_e8f1ff : R.color.white)).intoBackground();
            }
        };
        initiativeRefundAdapter.setOnItemClickListener(this);
        rvInitiativeRefund.setLayoutManager(new FlowLayoutManager());
        rvInitiativeRefund.setNestedScrollingEnabled(false);
        rvInitiativeRefund.setAdapter(initiativeRefundAdapter);
        if (rvInitiativeRefund.getItemDecorationCount() == 0) {
            rvInitiativeRefund.addItemDecoration(flowSpacesItemDecoration);
        }

        // Delivery options are built even when the row is hidden, so onItemClick can still match
        // deliveryTypeAdapter.
        deliveryTypeList = new ArrayList<>();
        deliveryTypeList.add(new FilterModelDto(true, "0", "全部"));
        deliveryTypeList.add(new FilterModelDto(false, "1", "是"));
        deliveryTypeList.add(new FilterModelDto(false, "2", "否"));
        deliveryTypeAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, deliveryTypeList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView tvName = (ShapeTextView) holder.getView(R.id.txt_name);
                ShapeDrawableBuilder shapeDrawableBuilder = tvName.getShapeDrawableBuilder();
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_e8f1ff : R.color.white)).intoBackground();
            }
        };
        deliveryTypeAdapter.setOnItemClickListener(this);
        rvDeliveryType.setLayoutManager(new FlowLayoutManager());
        rvDeliveryType.setNestedScrollingEnabled(false);
        rvDeliveryType.setAdapter(deliveryTypeAdapter);
        if (rvDeliveryType.getItemDecorationCount() == 0) {
            rvDeliveryType.addItemDecoration(flowSpacesItemDecoration);
        }

        moreLessList = new ArrayList<>();
        // First item starts selected, matching the moreLessStatus default "0".
        moreLessList.add(new FilterModelDto(true, "0", "全部"));
        moreLessList.add(new FilterModelDto(false, "1", "是"));
        moreLessList.add(new FilterModelDto(false, "2", "否"));
        moreLessAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, moreLessList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView tvName = (ShapeTextView) holder.getView(R.id.txt_name);
                ShapeDrawableBuilder shapeDrawableBuilder = tvName.getShapeDrawableBuilder();
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_e8f1ff : R.color.white)).intoBackground();
            }
        };
        moreLessAdapter.setOnItemClickListener(this);
        rvMoreLess.setLayoutManager(new FlowLayoutManager());
        rvMoreLess.setNestedScrollingEnabled(false);
        rvMoreLess.setAdapter(moreLessAdapter);
        if (rvMoreLess.getItemDecorationCount() == 0) {
            rvMoreLess.addItemDecoration(flowSpacesItemDecoration);
        }

        // Ids are not in display order: tapping "拼团" sends "3" and "限时购" sends "2". Nothing starts
        // selected, which matches productType being empty.
        productTypeList = new ArrayList<>();
        productTypeList.add(new FilterModelDto(false, "1", "无"));
        productTypeList.add(new FilterModelDto(false, "3", "拼团"));
        productTypeList.add(new FilterModelDto(false, "2", "限时购"));
        productTypeAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, productTypeList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView tvName = (ShapeTextView) holder.getView(R.id.txt_name);
                ShapeDrawableBuilder shapeDrawableBuilder = tvName.getShapeDrawableBuilder();
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_e8f1ff : R.color.white)).intoBackground();
            }
        };
        productTypeAdapter.setOnItemClickListener(this);
        rvProductType.setLayoutManager(new FlowLayoutManager());
        rvProductType.setNestedScrollingEnabled(false);
        rvProductType.setAdapter(productTypeAdapter);
        if (rvProductType.getItemDecorationCount() == 0) {
            rvProductType.addItemDecoration(flowSpacesItemDecoration);
        }

        // The default "今天" has id "1", matching dateType. "其他时间" must stay last, because
        // onItemClick shows the date fields by position rather than by id.
        dateList = new ArrayList<>();
        dateList.add(new FilterModelDto(true, "1", "今天"));
        dateList.add(new FilterModelDto(false, "2", "昨天"));
        dateList.add(new FilterModelDto(false, "3", "近七天"));
        dateList.add(new FilterModelDto(false, "4", "其他时间"));
        dateAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, dateList) {
            @Override
            protected void convert(BaseViewHolder holder, FilterModelDto item) {
                holder.setText(R.id.txt_name, item.getName());
                holder.setTextColorRes(R.id.txt_name, item.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView tvName = (ShapeTextView) holder.getView(R.id.txt_name);
                ShapeDrawableBuilder shapeDrawableBuilder = tvName.getShapeDrawableBuilder();
                shapeDrawableBuilder.setSolidColor(ContextCompat.getColor(getContext(), item.isSelect() ? R.color.color_e8f1ff : R.color.white)).intoBackground();
            }
        };
        dateAdapter.setOnItemClickListener(this);
        rvDate.setLayoutManager(new FlowLayoutManager());
        rvDate.setNestedScrollingEnabled(false);
        rvDate.setAdapter(dateAdapter);
        if (rvDate.getItemDecorationCount() == 0) {
            rvDate.addItemDecoration(flowSpacesItemDecoration);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == llSelectPurchaser) {
            // The callback writes both the id that is sent and the name that is shown, so the two
            // stay in step.
            SelectPurchaserActivity.start(this, selectPurchaser -> {
                selectPurchaserId = selectPurchaser.getId();
                tvPurchaser.setText(selectPurchaser.getName());
            });
        } else if (view == tvStartDate) {
            // The argument tells selectDate which field the picked date fills: 1 fills the start
            // date and 2 fills the end date.
            selectDate(1);
        } else if (view == tvEndDate) {
            selectDate(2);
        } else if (view == btnOk) {
            // The custom range is checked only for date type "4". Both ends are required, then a
            // compareDate result of 1 is treated as the start being after the end, and nothing is
            // opened.
            if ("4".equals(dateType)) {
                if (TextUtils.isEmpty(orderStartTime)) {
                    toast("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(orderEndTime)) {
                    toast("请选择结束时间");
                    return;
                }
                if (MyDateUtils.compareDate(orderStartTime, orderEndTime) == 1) {
                    toast("开始时间不能大于结束时间");
                    return;
                }

            }
            // Every field goes to the builder as it stands, including the start and end times when
            // dateType is not "4", so times picked before switching options are still passed on.
            PurchaseOrderFilterResultActivity.Builder builder = new PurchaseOrderFilterResultActivity.Builder()
                    .setOrderType(orderType)
                    .setApplyRefund(applyRefund)
                    .setDateType(dateType)
                    .setOrderStartTime(orderStartTime)
                    .setOrderEndTime(orderEndTime)
                    .setSelectPurchaserId(selectPurchaserId)
                    .setInitiativeRefundStatus(initiativeRefundStatus)
                    .setMoreLessStatus(moreLessStatus)
                    .setDeliveryType(deliveryType)
                    .setProductType(productType);
            // This screen is not finished here, so its selections are still in place when the user
            // comes back.
            builder.start(getContext());
        }
    }

    /**
     * @param type 1 开始时间  2 结束时间
     */
    private void selectDate(final int type) {
        // The generic title is kept only for a type other than 1 or 2; such a type also makes the
        // callback store nothing.
        String titleStr = "请选择时间";
        switch (type) {
            case 1:
                titleStr = "请选择开始时间";
                break;
            case 2:
                titleStr = "请选择结束时间";
                break;
        }
        // Each call builds a new picker, so it opens at today rather than at the date picked
        // before.
        DatePicker picker = new DatePicker(getActivity());
        picker.setTitle(titleStr);
        picker.setBodyHeight(280);
        picker.getTitleView().setTextSize(16);
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String monthStr;
                // Pads single digits: month 3 becomes "03" and day 7 becomes "07", while month 12
                // stays "12", so month and day always take two characters.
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
                String dateStr = String.format("%d-%s-%s", year, monthStr, dayStr);
                // Updates both the visible field and the value that OK sends.
                switch (type) {
                    case 1:
                        tvStartDate.setText(dateStr);
                        orderStartTime = dateStr;
                        break;
                    case 2:
                        tvEndDate.setText(dateStr);
                        orderEndTime = dateStr;
                        break;
                }
            }
        });
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        // 0: 年月日
        wheelLayout.setDateMode(0);
        wheelLayout.setDateLabel("年", "月", "日");
        // Dates can be picked only between the two fixed bounds, and the wheel starts at today.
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
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Each branch stores the tapped item's id, marks only that item selected, and refreshes
        // its own adapter; the adapter decides which branch runs.
        if (adapter == afterSalesAdapter) {
            FilterModelDto dto = (FilterModelDto) adapter.getItem(position);
            applyRefund = dto.getId();
            // Keeps the list single-choice: only the tapped position stays true.
            for (int i = 0; i < afterSalesList.size(); i++) {
                if (i == position) {
                    afterSalesList.get(i).setSelect(true);
                } else {
                    afterSalesList.get(i).setSelect(false);
                }
            }
            // A full refresh rebinds every item, so convert recolors both the old and the new
            // choice.
            afterSalesAdapter.notifyDataSetChanged();
        } else if (adapter == dateAdapter) {
            FilterModelDto dto = (FilterModelDto) adapter.getItem(position);
            dateType = dto.getId();
            for (int i = 0; i < dateList.size(); i++) {
                if (i == position) {
                    dateList.get(i).setSelect(true);
                } else {
                    dateList.get(i).setSelect(false);
                }
            }
            dateAdapter.notifyDataSetChanged();
            // The date fields appear only for the last option (index 3 of four, id "4"), which
            // matches the OK check on "4". Choosing another option hides them but keeps any times
            // already picked.
            if (position == dateList.size() - 1) {
                llSelectDate.setVisibility(View.VISIBLE);
            } else {
                llSelectDate.setVisibility(View.GONE);
            }
        } else if (adapter == initiativeRefundAdapter) {
            FilterModelDto dto = (FilterModelDto) adapter.getItem(position);
            initiativeRefundStatus = dto.getId();
            for (int i = 0; i < initiativeRefundList.size(); i++) {
                if (i == position) {
                    initiativeRefundList.get(i).setSelect(true);
                } else {
                    initiativeRefundList.get(i).setSelect(false);
                }
            }
            initiativeRefundAdapter.notifyDataSetChanged();
        } else if (adapter == moreLessAdapter) {
            FilterModelDto dto = (FilterModelDto) adapter.getItem(position);
            moreLessStatus = dto.getId();
            for (int i = 0; i < moreLessList.size(); i++) {
                if (i == position) {
                    moreLessList.get(i).setSelect(true);
                } else {
                    moreLessList.get(i).setSelect(false);
                }
            }
            moreLessAdapter.notifyDataSetChanged();
        } else if (adapter == deliveryTypeAdapter) {
            FilterModelDto dto = (FilterModelDto) adapter.getItem(position);
            deliveryType = dto.getId();
            for (int i = 0; i < deliveryTypeList.size(); i++) {
                if (i == position) {
                    deliveryTypeList.get(i).setSelect(true);
                } else {
                    deliveryTypeList.get(i).setSelect(false);
                }
            }
            deliveryTypeAdapter.notifyDataSetChanged();
        } else if (adapter == productTypeAdapter) {
            // Unlike the other lists, this one can be left with nothing selected.
            FilterModelDto item = (FilterModelDto) adapter.getItem(position);
            for (int i = 0; i < productTypeList.size(); i++) {
                if (i == position) {
                    // Toggle trace: with "拼团" selected, tapping it again clears it and sets
                    // productType to "". Tapping "限时购" instead selects it, sets productType to "2"
                    // and clears "拼团".
                    if (productTypeList.get(i).isSelect()) {
                        productTypeList.get(i).setSelect(false);
                        productType = "";
                    } else {
                        productTypeList.get(i).setSelect(true);
                        productType = productTypeList.get(i).getId();
                    }
                } else {
                    productTypeList.get(i).setSelect(false);
                }
            }
            // Rebinds all items so that a cleared choice loses its highlight too.
            productTypeAdapter.notifyDataSetChanged();
        }

    }
}
