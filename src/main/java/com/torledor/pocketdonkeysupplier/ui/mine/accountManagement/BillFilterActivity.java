/*
 * Builds a bill filter screen from three controls: a wrapping row of order-type chips, an
 * order-status picker whose options come from a network request, and start and end date wheels.
 * Each choice is held in an activity field. The confirm button passes these fields to
 * BillFilterResultActivity. initData starts the status request. If the status list is still empty
 * when the user taps the status row, the tap repeats the request instead of opening the dialog.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.accountManagement;

import android.graphics.Typeface;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.annotation.DateMode;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.widget.view.DrawableTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AccountSearchStatusApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dialog.SelectOrderStatusDialog;
import com.torledor.pocketdonkeysupplier.ui.dto.FilterModelDto;
import com.torledor.pocketdonkeysupplier.widget.FlowLayoutManager;
import com.torledor.pocketdonkeysupplier.widget.FlowSpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class BillFilterActivity extends AppActivity {


    private RecyclerView rvOrderType;
    private ShapeRelativeLayout llSelectOrderStatus;
    DrawableTextView tvOrderStatus;
    private ShapeTextView tvOrderStartDate;
    private ShapeTextView tvOrderEndDate;
    private ShapeButton btnConfirm;

    private BaseQuickAdapter mOrderTypeAdapter;
    private FlowSpacesItemDecoration flowSpacesItemDecoration;
    private List<FilterModelDto> mOrderTypeList;
    /**
     * Starts as "0", the id of the one chip created in initData, which starts selected. This field
     * is the order type that confirm sends.
     */
    private String mOrderType = "0";
    /**
     * Sent as "0" when no status has been picked. Otherwise it holds the key chosen in
     * SelectOrderStatusDialog, not the text shown to the user.
     */
    String mOrderStatus = "0";
    /**
     * Stays empty until accountSearchStatus succeeds. onClick uses its size to choose between
     * opening the status dialog and retrying the request.
     */
    private List<AccountSearchStatusApi.Bean> mOrderStatusList;
    /**
     * mSubmitTimee gets the start date (picker type 1) and mSubmitTimes gets the end date (type
     * 2). An empty string means no date was picked, and it is forwarded unchanged.
     */
    private String mSubmitTimee = "";
    private String mSubmitTimes = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_filter;
    }

    @Override
    protected void initView() {
        rvOrderType = findViewById(R.id.rv_order_type);
        llSelectOrderStatus = findViewById(R.id.ll_select_order_status);
        tvOrderStatus = findViewById(R.id.tv_order_status);
        tvOrderStartDate = findViewById(R.id.tv_order_start_date);
        tvOrderEndDate = findViewById(R.id.tv_order_end_date);
        btnConfirm = findViewById(R.id.btn_confirm);


        // Registers this activity as the click handler for all four views. onClick then tells them
        // apart by view id.
        setOnClickListener(llSelectOrderStatus, tvOrderStartDate, tvOrderEndDate, btnConfirm);

    }

    @Override
    protected void initData() {
        accountSearchStatus();
        flowSpacesItemDecoration = new FlowSpacesItemDecoration(0, 10, 30, 10);
        mOrderTypeList = new ArrayList<>();

        // The list's only entry. It is preselected, and its id "0" matches the default of
        // mOrderType.
        mOrderTypeList.add(new FilterModelDto(true, "0", "全部"));
        mOrderStatusList = new ArrayList<>();
        mOrderTypeAdapter = new BaseQuickAdapter<FilterModelDto, BaseViewHolder>(R.layout.item_filter_iv, mOrderTypeList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, FilterModelDto productFilterDto) {
                baseViewHolder.setText(R.id.txt_name, productFilterDto.getName());
                // Both the text colour and the background are set on every bind. Recycled holders
                // would otherwise keep the colours of the chip they showed before. Selected chips
                // are blue on a light tint, and the others are grey.
                baseViewHolder.setTextColorRes(R.id.txt_name, productFilterDto.isSelect() ? R.color.color_3380f4 : R.color.color_68728b);
                ShapeTextView shapeTextView = baseViewHolder.getView(R.id.txt_name);
                ShapeDrawableBuilder gd = shapeTextView.getShapeDrawableBuilder();
                gd.setSolidColor(ContextCompat.getColor(this.getContext(), productFilterDto.isSelect() ? R.color.color_e8f1ff : R.color.color_f8)).intoBackground();
            }
        };
        rvOrderType.setLayoutManager(new FlowLayoutManager());
        rvOrderType.setAdapter(mOrderTypeAdapter);
        // The guard keeps a second decoration from being stacked on the RecyclerView, which would
        // double the spacing if this setup ran again.
        if (rvOrderType.getItemDecorationCount() == 0) {
            rvOrderType.addItemDecoration(flowSpacesItemDecoration);
        }
        mOrderTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // Single choice: every chip is cleared, then only the tapped position is marked.
                // notifyDataSetChanged redraws the whole list so the old highlight goes away.
                for (FilterModelDto ao : mOrderTypeList) {
                    ao.setSelect(false);
                }
                mOrderTypeList.get(i).setSelect(true);
                mOrderTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_select_order_status) {
            // An empty list means no status response has arrived yet. The tap shows a toast and
            // asks again, and the user must tap once more after the data lands.
            if (mOrderStatusList.size() > 0) {
                new SelectOrderStatusDialog.Builder(this).setList(mOrderStatusList).setListener(new SelectOrderStatusDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String key, String value) {
                        // The label shows the readable value, while the key is what gets stored
                        // and later sent.
                        tvOrderStatus.setText(value);
                        mOrderStatus = key;
                    }

                }).show();

            } else {
                toast("获取订单状态失败！重新请求中！");
                accountSearchStatus();

            }
        } else if (id == R.id.tv_order_start_date) {
            selectDate(1);

        } else if (id == R.id.tv_order_end_date) {
            selectDate(2);
        } else if (id == R.id.btn_confirm) {
            // Sends the current fields as they are. An unpicked date goes out as an empty string,
            // and the order status goes out as "0".
            BillFilterResultActivity.start(getContext(), mOrderType, mOrderStatus, mSubmitTimee, mSubmitTimes);
        }
    }

    /**
     * type 1 picks the start date and type 2 the end date. Any other value keeps the generic
     * title, and the listener's switch then drops the picked date.
     */
    private void selectDate(int type) {
        String title = "请选择时间";
        switch (type) {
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
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.getWheelLayout().setResetWhenLinkage(false);
        picker.setOnDatePickedListener(new OnDatePickedListener() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String m;
                String d;
                // Zero-pads month and day to two digits. For example, month 3 becomes "0" + "3" =
                // "03" and day 12 stays "12", so the result reads year-MM-dd.
                if (month < 10) {
                    m = 0 + String.format("%d", month);
                } else {
                    m = String.valueOf(month);
                }
                if (day < 10) {
                    d = 0 + String.format("%d", day);
                } else {
                    d = String.valueOf(day);
                }
                String datas = String.format("%d-%s-%s", year, m, d);
                // The same type argument decides which label and which field receive the formatted
                // date.
                switch (type) {
                    case 1:
                        tvOrderStartDate.setText(datas);
                        mSubmitTimee = datas;
                        break;
                    case 2:
                        tvOrderEndDate.setText(datas);
                        mSubmitTimes = datas;
                        break;
                }
            }
        });
        DateWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        wheelLayout.setDateMode(DateMode.YEAR_MONTH_DAY);
        wheelLayout.setDateLabel("年", "月", "日");
        // Limits the wheels to the start of year 2000 through the end of 2200, and opens them on
        // the current day.
        wheelLayout.setRange(DateEntity.target(2000, 1, 1), DateEntity.target(2200, 12, 31), DateEntity.today());
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(this.getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        picker.show();
    }

    /**
     * Fetches the order-status options. Success replaces mOrderStatusList as a whole. Failure
     * leaves it as it was, so an empty list keeps sending later taps of the status row down the
     * retry path.
     */
    private void accountSearchStatus() {
        EasyHttp.post(this)
                .api(new AccountSearchStatusApi())
                .request(new HttpCallback<HttpData<List<AccountSearchStatusApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {

                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {

                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<AccountSearchStatusApi.Bean>> result) {
                        mOrderStatusList = result.getData();
                    }

                    @Override
                    public void onFail(Exception e) {

                        super.onFail(e);
                    }
                });
    }
}
