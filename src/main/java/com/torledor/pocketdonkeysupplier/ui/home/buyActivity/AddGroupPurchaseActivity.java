/*
 * Collects the settings for a new group-purchase activity and submits them to the server. The
 * settings are a name, start and end times, a group size, a validity period, a virtual-group
 * switch and a set of goods. Every click goes through onClick. The date picker and the goods
 * screen write into fields, and pressing save reads the text inputs, checks them in a fixed order,
 * and builds the request bean. A confirmation dialog comes next, then a JSON POST. On success the
 * screen returns RESULT_OK and finishes, which the launcher from start turns into a refresh
 * callback.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.github.gzuliyujiang.wheelpicker.DatimePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DatimeWheelLayout;
import com.google.gson.Gson;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.widget.view.DrawableTextView;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CheckActivityGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.GpAddActivityApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.DateUtil;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 新增团购活动
 */
public final class AddGroupPurchaseActivity extends AppActivity {

    /**
     * Called by the result handler in start, and only when this screen finishes with RESULT_OK.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Opens the screen for a result. A null listener means the result is ignored. Any result other
     * than RESULT_OK, such as from cancel or back, gives no refresh.
     */
    public static void start(BaseActivity activity, RefreshListener listener) {
        Intent intent = new Intent(activity, AddGroupPurchaseActivity.class);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null) {
                return;
            }

            if (resultCode == RESULT_OK) {
                listener.onRefresh();
            }

        });
    }

    private AppCompatEditText etName;
    private DrawableTextView tvStartDate;
    private DrawableTextView tvEndDate;
    private AppCompatImageView ivSubtract;
    private ShapeEditText etNumber;
    private AppCompatImageView ivAdd;
    private AppCompatEditText etHour;
    private AppCompatEditText etMinute;
    private AppCompatImageView ivVirtualGroup;
    /**
     * Virtual-group switch state, 1 for on and 0 for off. It starts at 1 and is copied into the
     * request unchanged.
     */
    private int mVirtualGroup = 1;
    private ShapeLinearLayout llSetGoods;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;


    /**
     * Text captured when save is pressed. The start and end times are set only by the picker, in
     * yyyy-MM-dd HH:mm:ss form with seconds fixed at 00.
     */
    private String mActivityName;
    private String mActivityStartTime;
    private String mActivityEndTime;
    private String mNumberGroup;
    private String mValidityHours;
    private String mValidityMinute;
    /**
     * The request bean is reused and refilled before each confirmation dialog, so a confirm sends
     * the values read on the latest save tap.
     */
    private GpAddActivityApi.Bean mActivityInfoBean = new GpAddActivityApi.Bean();
    /**
     * Goods chosen on the set-goods screen, replaced as a whole by its callback. If it is still
     * empty, save is blocked.
     */
    private List<CheckActivityGoodsListApi.Bean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group_purchase;
    }

    @Override
    protected void initView() {
        etName = findViewById(R.id.et_name);
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        ivSubtract = findViewById(R.id.iv_subtract);
        etNumber = findViewById(R.id.et_number);
        ivAdd = findViewById(R.id.iv_add);
        etHour = findViewById(R.id.et_hour);
        etMinute = findViewById(R.id.et_minute);
        ivVirtualGroup = findViewById(R.id.iv_virtual_group);
        llSetGoods = findViewById(R.id.ll_set_goods);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);

        // Routes every interactive view to onClick, which tells them apart by view id.
        setOnClickListener(tvStartDate,
                tvEndDate,
                ivSubtract,
                ivAdd,
                ivVirtualGroup,
                llSetGoods,
                btnCancel,
                btnSave);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_start_date) {
            selectDate(1);
        } else if (view.getId() == R.id.tv_end_date) {
            selectDate(2);
        } else if (view.getId() == R.id.iv_subtract) {
            // Empty text counts as 0. Going by how the save checks read compareSize (1 greater, 0
            // equal, -1 less), the minus button only acts when the value is above 2. For example,
            // "3" becomes "2", while "2" or an empty field is refused, so the button never goes
            // below 2.
            mNumberGroup = etNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mNumberGroup)) {
                mNumberGroup = "0";
            }
            if (ToolUtil.compareSize(mNumberGroup, "2") != 1) {
                toast("成团人数不能小于2！");
                return;
            }
            etNumber.setText(ToolUtil.twoStringSubtract(mNumberGroup, "1"));
        } else if (view.getId() == R.id.iv_add) {
            // Empty text counts as 1, so the first tap yields "2". The plus button only acts below
            // 100: "99" becomes "100", and "100" is refused.
            mNumberGroup = etNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mNumberGroup)) {
                mNumberGroup = "1";
            }
            if (ToolUtil.compareSize(mNumberGroup, "100") != -1) {
                toast("成团人数不能超过100！");
                return;
            }
            etNumber.setText(ToolUtil.twoStringAdd(mNumberGroup, "1"));
        } else if (view.getId() == R.id.iv_virtual_group) {
            // Flips between 1 and 0 and swaps the switch icon to match. Nothing is sent until
            // save.
            if (mVirtualGroup == 0) {
                mVirtualGroup = 1;
            } else {
                mVirtualGroup = 0;
            }
            // 0 关闭，1开启
            ivVirtualGroup.setImageResource(mVirtualGroup == 1 ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
        } else if (view.getId() == R.id.ll_set_goods) {
            // Passes the current selection so the goods screen can start from it. Its callback
            // replaces mList rather than merging into it.
            SetGroupPurchaseGoodsActivity.start(AddGroupPurchaseActivity.this, mList, list -> {
                mList = list;
            });
        } else if (view.getId() == R.id.btn_cancel) {
            finish();
        } else if (view.getId() == R.id.btn_save) {
            // Re-reads every text field, because the user can type values directly and bypass the
            // plus and minus limits.
            mActivityName = etName.getText().toString().trim();
            mNumberGroup = etNumber.getText().toString().trim();
            mValidityHours = etHour.getText().toString().trim();
            mValidityMinute = etMinute.getText().toString().trim();
            if (TextUtils.isEmpty(mActivityName)) {
                toast("请输入活动名称！");
                return;
            }
            if (TextUtils.isEmpty(mActivityStartTime)) {
                toast("请选择活动开始时间！");
                return;
            }
            if (TextUtils.isEmpty(mActivityEndTime)) {
                toast("请选择活动结束时间！");
                return;
            }
            // Only a result of 2 passes. Per the message, that is the case where the end is after
            // the start, so equal times are rejected too.
            if (DateUtil.compareDate(mActivityStartTime, mActivityEndTime, "yyyy-MM-dd HH:mm:ss") != 2) {
                toast("活动结束时间必须大于活动开始时间！");
                return;
            }
            if (TextUtils.isEmpty(mNumberGroup)) {
                toast("请输入成团人数！");
                return;
            }
            // Typed values must fall within 2–100 inclusive. "1" and "101" are both rejected here.
            if (ToolUtil.compareSize(mNumberGroup, "2") == -1 || ToolUtil.compareSize(mNumberGroup, "100") == 1) {
                toast("请输入2-100的整数！");
                return;
            }
            if (TextUtils.isEmpty(mValidityHours) || TextUtils.isEmpty(mValidityMinute)) {
                toast("请输入有效期！");
                return;
            }
            // Hours must be below 72, so 0–71 is accepted. Minutes are only rejected when above
            // 60, so "60" itself passes.
            if (ToolUtil.compareSize(mValidityHours, "72") != -1) {
                toast("有效期小时请输入0-71之间的整数！");
                return;
            }
            if (ToolUtil.compareSize(mValidityMinute, "60") == 1) {
                toast("有效期分钟请输入0-60之间的整数！");
                return;
            }
            // Rejects a total validity of zero, for example hours "0" with minutes "0". "0" hours
            // with "30" minutes passes.
            if (ToolUtil.compareSize(mValidityHours, "0") == 0 && ToolUtil.compareSize(mValidityMinute, "0") == 0) {
                toast("有效期不能为0！");
                return;
            }

            // At least one goods entry must have been chosen through the set-goods screen.
            if (mList.size() <= 0) {
                toast("请设置活动商品！");
                return;
            }


            // Converts each chosen goods entry and its SKUs into the request shape. The SKU
            // activity price is sent as activityPricePersonal. The quantity and stock limits are
            // copied unchanged.
            List<GpAddActivityApi.GoodsListBean> goodsListBeans = new ArrayList<>();
            for (CheckActivityGoodsListApi.Bean bean : mList) {
                GpAddActivityApi.GoodsListBean addActivityGoodsResponseBean = new GpAddActivityApi.GoodsListBean();
                List<GpAddActivityApi.SkuListBean> skuList = new ArrayList<>();
                for (int i = 0; i < bean.getSkuList().size(); i++) {
                    GpAddActivityApi.SkuListBean addActivitySkuResponseBean = new GpAddActivityApi.SkuListBean();
                    addActivitySkuResponseBean.setActivityMaxQuantity(bean.getSkuList().get(i).getActivityMaxQuantity());
                    addActivitySkuResponseBean.setActivityMinQuantity(bean.getSkuList().get(i).getActivityMinQuantity());
                    addActivitySkuResponseBean.setActivityPricePersonal(bean.getSkuList().get(i).getActivityPrice());
                    addActivitySkuResponseBean.setActivityStocks(bean.getSkuList().get(i).getActivityStocks());
                    addActivitySkuResponseBean.setSkuId(bean.getSkuList().get(i).getSkuId());
                    skuList.add(addActivitySkuResponseBean);
                }
                addActivityGoodsResponseBean.setGoodsCode(bean.getGoodsCode());
                addActivityGoodsResponseBean.setGoodsId(bean.getGoodsId());
                addActivityGoodsResponseBean.setGoodsName(bean.getGoodsName());
                addActivityGoodsResponseBean.setSkuList(skuList);
                goodsListBeans.add(addActivityGoodsResponseBean);
            }

            // The bean is filled before the dialog is shown. Cancelling leaves it filled, and the
            // next save overwrites every field.
            mActivityInfoBean.setActivityName(mActivityName);
            mActivityInfoBean.setActivityStartTime(mActivityStartTime);
            mActivityInfoBean.setActivityEndTime(mActivityEndTime);
            mActivityInfoBean.setNumberGroup(mNumberGroup);
            mActivityInfoBean.setValidityHours(mValidityHours);
            mActivityInfoBean.setValidityMinute(mValidityMinute);
            mActivityInfoBean.setVirtualGroup(mVirtualGroup);
            mActivityInfoBean.setGoodsList(goodsListBeans);

            // Only the confirm button triggers the network call. Cancelling just closes the dialog
            // and keeps the screen open.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定保存活动信息吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            addActivity();
                        }
                    }).show();
        }
    }

    /**
     * 提交活动信息
     */
    final void addActivity() {
        // Posts the bean as a JSON body. On success it shows the server message, sets RESULT_OK
        // and finishes, which lets the caller's RefreshListener run. Start, end and failure keep
        // the callback's default handling, so on failure the screen stays open for another try.
        EasyHttp.post(this)
                .api(new GpAddActivityApi())
                .body(getActivityInfoBody())
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);

                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);

                    }

                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        toast(result.getMessage());
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });
    }

    /**
     * Serializes mActivityInfoBean against the declared Bean type and sends it with a UTF-8 JSON
     * content type. The same JSON is written to the log before the body is built.
     */
    private RequestBody getActivityInfoBody() {
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Log.e("GpAddActivityApi", gson.toJson(mActivityInfoBean, GpAddActivityApi.Bean.class));
        return RequestBody.create(JSON, gson.toJson(mActivityInfoBean, GpAddActivityApi.Bean.class));
    }

    /**
     * 选择日期
     *
     * @param type 1 开始时间，2 结束时间
     */
    private void selectDate(int type) {
        // Any type other than 1 or 2 keeps the generic title.
        String title = "请选择时间";
        switch (type) {
            case 1:
                title = "请选择开始时间";
                break;
            case 2:
                title = "请选择结束时间";
                break;
        }

        DatimePicker picker = new DatimePicker(getActivity());
        picker.setTitle(title);
        picker.setBodyHeight(280);
        picker.getTitleView().setTextSize(16);
        picker.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);

        DatimeWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setResetWhenLinkage(false, false);
        picker.setOnDatimePickedListener(new OnDatimePickedListener() {
            @Override
            public void onDatimePicked(int year, int month, int day, int hour, int minute, int second) {
                String monthStr;
                String dayStr;
                String hourStr;
                String minuteStr;

                // Pads each part below 10 with a leading zero. For example, month 3, day 7, hour
                // 9, minute 5 become "03", "07", "09", "05". The picked second is not used.
                if (month < 10) {
                    monthStr = String.format("%s%d", "0", month);
                } else {
                    monthStr = String.valueOf(month);
                }

                if (day < 10) {
                    dayStr = String.format("%s%d", "0", day);
                } else {
                    dayStr = String.valueOf(day);
                }

                if (hour < 10) {
                    hourStr = String.format("%s%d", "0", hour);
                } else {
                    hourStr = String.valueOf(hour);
                }

                if (minute < 10) {
                    minuteStr = String.format("%s%d", "0", minute);
                } else {
                    minuteStr = String.valueOf(minute);
                }

                // The display text stops at minutes. The stored value adds ":00" so it matches the
                // yyyy-MM-dd HH:mm:ss pattern that compareDate uses on save.
                String dateStr = String.format("%d-%s-%s %s:%s", year, monthStr, dayStr, hourStr, minuteStr);
                // The type given to selectDate decides which label and field receive the value.
                // Picking again overwrites the earlier choice.
                switch (type) {
                    case 1:
                        tvStartDate.setText(dateStr);
                        mActivityStartTime = dateStr + ":00";
                        break;
                    case 2:
                        tvEndDate.setText(dateStr);
                        mActivityEndTime = dateStr + ":00";
                        break;
                }
            }
        });
        // 修改样式
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        // 设置日期模式
        wheelLayout.setDateMode(0);
        wheelLayout.setDateLabel("年", "月", "日");
        wheelLayout.setTimeMode(0);
        wheelLayout.setTimeLabel("时", "分", "秒");
        // 修改指定控件样式
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        // The dialog opens here and the chosen time arrives later through the listener. Closing it
        // without picking leaves the stored time unchanged.
        picker.show();
    }


}
