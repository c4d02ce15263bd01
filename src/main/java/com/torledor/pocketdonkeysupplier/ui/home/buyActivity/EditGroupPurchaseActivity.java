/*
 * Lets a supplier edit an existing group-buy activity identified by the activity id passed in the
 * launch intent. On start it fires two requests in parallel, one that fills the form fields and
 * one that appends the activity's goods to mList, while the status layout shows loading until the
 * activity details arrive. The user edits name, start and end time, group size, validity and the
 * virtual-group switch, and hands mList to SetGroupPurchaseGoodsActivity, which replaces it. Save
 * validates every field, copies the form and mList into mActivityInfoBean, asks for confirmation,
 * then posts it as JSON and returns RESULT_OK so the caller can refresh.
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
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.CheckActivityGoodsListApi;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityViewApi;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityViewGoodsApi;
import com.torledor.pocketdonkeysupplier.http.api.GpAddActivityApi;
import com.torledor.pocketdonkeysupplier.http.api.GpEditActivityApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.dto.ActivityGoodsSkuListDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.DateUtil;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @description: 编辑拼团
 */
public final class EditGroupPurchaseActivity extends AppActivity
        implements StatusAction {

    private StatusLayout statusLayout;
    private AppCompatEditText etName;
    private DrawableTextView tvStartDate;
    private DrawableTextView tvEndDate;
    private AppCompatImageView ivSubtract;
    private ShapeEditText etNumber;
    private AppCompatImageView ivAdd;
    private AppCompatEditText etHour;
    private AppCompatEditText etMinute;
    private AppCompatImageView ivVirtualGroup;
    private ShapeLinearLayout llSetGoods;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * Id of the activity being edited; read from the "activity_id" extra in initData and sent with
     * both load requests and as the id of the saved bean.
     */
    private String mActivityId;

    private String mActivityName;
    /**
     * Start and end times kept in "yyyy-MM-dd HH:mm:ss" form; they are set only by the server load
     * or the date picker, never read back from the text views, so the values checked on save are
     * these fields.
     */
    private String mActivityStartTime;
    private String mActivityEndTime;
    private String mNumberGroup;
    private String mValidityHours;
    private String mValidityMinute;
    /**
     * Virtual-group flag, 1 for on and 0 for off; toggled by the switch icon and overwritten by
     * the loaded activity.
     */
    private int mVirtualGroup = 1;
    /**
     * Single request bean reused across save attempts; each save overwrites every field before it
     * is serialized.
     */
    private GpAddActivityApi.Bean mActivityInfoBean = new GpAddActivityApi.Bean();

    /**
     * Goods of the activity with their SKU settings; filled by activityViewGoods, replaced by the
     * goods-setting screen, and read when building the save payload.
     */
    private List<CheckActivityGoodsListApi.Bean> mList = new ArrayList<>();

    /**
     * Launches the editor for one activity; the result callback calls onRefresh only when a
     * listener was given and the editor finished with RESULT_OK, which editActivity sets after a
     * successful save.
     */
    public static void start(BaseActivity activity, String activityId, RefreshListener refreshListener) {
        Intent intent = new Intent(activity, EditGroupPurchaseActivity.class);
        intent.putExtra("activity_id", activityId);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (refreshListener == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_group_purchase;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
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
        setOnClickListener(tvStartDate,
                tvEndDate,
                ivSubtract,
                ivAdd,
                ivVirtualGroup,
                llSetGoods,
                btnCancel,
                btnSave
        );
    }

    @Override
    protected void initData() {
        // The id must be read before either request is built, because both requests carry it; the
        // two requests run independently and in no fixed order.
        mActivityId = getString("activity_id");
        showLoading();
        activityView();
        activityViewGoods();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == tvStartDate) {
            selectDate(1);
        } else if (view == tvEndDate) {
            selectDate(2);
        } else if (view == ivSubtract) {
            // An empty field counts as "0", which fails the check below and shows the minimum-size
            // toast. A value is decremented only when compareSize against "2" returns 1, so "3"
            // becomes "2" while "2" stays and shows the toast.
            mNumberGroup = etNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mNumberGroup)) {
                mNumberGroup = "0";
            }
            if (ToolUtil.compareSize(mNumberGroup, "2") == 1) {
                etNumber.setText(ToolUtil.twoStringSubtract(mNumberGroup, "1"));
            } else {
                toast("成团人数不能小于2！");
            }
        } else if (view == ivAdd) {
            // An empty field counts as "1", so the first tap yields "2". The value is incremented
            // only when compareSize against "100" returns -1, so "99" becomes "100" and "100"
            // shows the maximum toast.
            mNumberGroup = etNumber.getText().toString().trim();
            if (TextUtils.isEmpty(mNumberGroup)) {
                mNumberGroup = "1";
            }
            if (ToolUtil.compareSize(mNumberGroup, "100") == -1) {
                etNumber.setText(ToolUtil.twoStringAdd(mNumberGroup, "1"));
            } else {
                toast("成团人数不能超过100！");
            }
        } else if (view == ivVirtualGroup) {
            // Flips between 0 and 1 and keeps the icon in step with the flag.
            if (mVirtualGroup == 0) {
                mVirtualGroup = 1;
            } else {
                mVirtualGroup = 0;
            }
            ivVirtualGroup.setImageResource(
                    mVirtualGroup == 1 ? R.drawable.icon_switch_on : R.drawable.icon_switch_off
            );
        } else if (view == llSetGoods) {
            // Passes the current list and replaces mList with whatever the goods screen sends
            // back.
            SetGroupPurchaseGoodsActivity.start(
                    EditGroupPurchaseActivity.this,
                    mList,
                    list -> mList = list
            );
        } else if (view == btnCancel) {
            finish();
        } else if (view == btnSave) {
            // Text fields are read fresh on save, while the times come from the fields set by the
            // picker or the load.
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
            // Saving goes on only when compareDate returns 2 for start against end under the full
            // seconds pattern, which is why the picker appends ":00" to its minute value.
            if (DateUtil.compareDate(mActivityStartTime, mActivityEndTime, "yyyy-MM-dd HH:mm:ss") != 2) {
                toast("活动结束时间必须大于活动开始时间！");
                return;
            }
            if (TextUtils.isEmpty(mNumberGroup)) {
                toast("请输入成团人数！");
                return;
            }
            // Accepts a group size only when compareSize reports it neither below "2" nor above
            // "100".
            if (ToolUtil.compareSize(mNumberGroup, "2") == -1 || ToolUtil.compareSize(mNumberGroup, "100") == 1) {
                toast("请输入2-100的整数！");
                return;
            }
            if (TextUtils.isEmpty(mValidityHours) || TextUtils.isEmpty(mValidityMinute)) {
                toast("请输入有效期！");
                return;
            }
            // Hours pass only when compareSize against "72" returns -1; minutes are rejected only
            // when above "60", so "60" is accepted while "72" hours is not.
            if (ToolUtil.compareSize(mValidityHours, "72") != -1) {
                toast("有效期小时请输入0-71之间的整数！");
                return;
            }
            if (ToolUtil.compareSize(mValidityMinute, "60") == 1) {
                toast("有效期分钟请输入0-60之间的整数！");
                return;
            }
            // Rejects a validity of exactly zero hours and zero minutes, e.g. "0" and "0", while
            // "0" hours with "30" minutes passes.
            if (ToolUtil.compareSize(mValidityHours, "0") == 0 &&
                    ToolUtil.compareSize(mValidityMinute, "0") == 0) {
                toast("有效期不能为0！");
                return;
            }
            // An activity must keep at least one product; this also stops a save when the goods
            // request returned nothing.
            if (mList.size() <= 0) {
                toast("请设置活动商品！");
                return;
            }
            // Converts each selected product into the add-activity request shape, copying per SKU
            // the min and max quantity, stock, SKU id, and the activity price into the
            // personal-price field.
            List<GpAddActivityApi.GoodsListBean> goodsListBeans = new ArrayList<>();
            for (CheckActivityGoodsListApi.Bean bean : mList) {
                GpAddActivityApi.GoodsListBean goodsListBean = new GpAddActivityApi.GoodsListBean();
                List<GpAddActivityApi.SkuListBean> skuListBeans = new ArrayList<>();
                for (int i = 0; i < bean.getSkuList().size(); i++) {
                    GpAddActivityApi.SkuListBean skuListBean = new GpAddActivityApi.SkuListBean();
                    skuListBean.setActivityMaxQuantity(bean.getSkuList().get(i).getActivityMaxQuantity());
                    skuListBean.setActivityMinQuantity(bean.getSkuList().get(i).getActivityMinQuantity());
                    skuListBean.setActivityPricePersonal(bean.getSkuList().get(i).getActivityPrice());
                    skuListBean.setActivityStocks(bean.getSkuList().get(i).getActivityStocks());
                    skuListBean.setSkuId(bean.getSkuList().get(i).getSkuId());
                    skuListBeans.add(skuListBean);
                }
                goodsListBean.setGoodsCode(bean.getGoodsCode());
                goodsListBean.setGoodsId(bean.getGoodsId());
                goodsListBean.setGoodsName(bean.getGoodsName());
                goodsListBean.setSkuList(skuListBeans);
                goodsListBeans.add(goodsListBean);
            }
            // Setting the id marks which existing activity the edit request changes.
            mActivityInfoBean.setId(mActivityId);
            mActivityInfoBean.setActivityName(mActivityName);
            mActivityInfoBean.setActivityStartTime(mActivityStartTime);
            mActivityInfoBean.setActivityEndTime(mActivityEndTime);
            mActivityInfoBean.setNumberGroup(mNumberGroup);
            mActivityInfoBean.setValidityHours(mValidityHours);
            mActivityInfoBean.setValidityMinute(mValidityMinute);
            mActivityInfoBean.setVirtualGroup(mVirtualGroup);
            mActivityInfoBean.setGoodsList(goodsListBeans);

            // Nothing is sent until the user confirms; cancelling leaves the bean filled but
            // unsent, and the next save overwrites it.
            new MessageDialog.Builder(getActivity()).setTitle("提示").setMessage("确定保存活动信息吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            editActivity();
                        }
                    })
                    .show();
        }
    }

    /**
     * 编辑拼团活动
     */
    final void editActivity() {
        // Posts the filled mActivityInfoBean as JSON. On success it shows the server message, sets
        // RESULT_OK so the launcher's callback refreshes, and closes the page; failures fall
        // through to the base callback and the page stays open.
        EasyHttp.post(this)
                .api(new GpEditActivityApi())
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
     * 添加活动提交内容
     */
    private RequestBody getActivityInfoBody() {
        // Serializes mActivityInfoBean with Gson against the add-activity bean type and wraps it
        // as a UTF-8 JSON body; the same serialization is written to the log first.
        Gson gson = new Gson();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        //调用gson.toJson()方法将实体类转化为json,然后使用RequestBody.create()转化为RequestBody
        Log.e("GpAddActivityApi", gson.toJson(mActivityInfoBean, GpAddActivityApi.Bean.class));
        RequestBody requestBody = RequestBody.create(JSON,
                gson.toJson(mActivityInfoBean, GpAddActivityApi.Bean.class));
        return requestBody;
    }

    /**
     * 获取拼团活动
     */
    private void activityView() {
        // Loads the activity details and copies them into both the form views and the backing
        // fields the save step validates.
        EasyHttp.post(this)
                .api(new GpActivityViewApi()
                        .setActivityId(mActivityId)
                )
                .request(new HttpCallback<HttpData<GpActivityViewApi.Bean>>(this) {

                    // Start and end are overridden without calling super, so the callback's base
                    // start and end handling is skipped here; this page shows its own loading,
                    // complete and error states instead.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<GpActivityViewApi.Bean> result) {
                        GpActivityViewApi.Bean bean = result.getData();
                        // The backing time fields are set along with the text views so a save
                        // without touching the picker still passes the time checks.
                        mActivityStartTime = bean.getActivityStartTime();
                        mActivityEndTime = bean.getActivityEndTime();
                        mVirtualGroup = bean.getVirtualGroup();
                        etName.setText(bean.getActivityName());
                        tvStartDate.setText(bean.getActivityStartTime());
                        tvEndDate.setText(bean.getActivityEndTime());
                        etNumber.setText(bean.getNumberGroup());
                        etHour.setText(bean.getValidityHours());
                        etMinute.setText(bean.getValidityMinute());
                        ivVirtualGroup.setImageResource(
                                bean.getVirtualGroup() == 1 ? R.drawable.icon_switch_on : R.drawable.icon_switch_off
                        );
                        // Only this request ends the loading state; the goods request does not
                        // touch the status layout.
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry action reloads only the activity details, not the goods.
                        showError(v -> activityView());
                    }
                });
    }

    /**
     * 获取拼团商品
     */
    private void activityViewGoods() {
        // Loads up to 1000 goods of the activity in one page and appends each one to mList in the
        // shape the goods-setting screen and the save step use. A failure closes the page, since
        // an activity cannot be saved without its goods.
        EasyHttp.post(this)
                .api(new GpActivityViewGoodsApi()
                        .setActivityId(mActivityId)
                        .setPageNum(1)
                        .setPageSize(1000)
                )
                .request(new HttpCallback<HttpData<List<GpActivityViewGoodsApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<GpActivityViewGoodsApi.Bean>> result) {
                        // An empty result leaves mList unchanged, so save later stops with the
                        // "set goods" toast.
                        if (result.getData().size() > 0) {
                            for (GpActivityViewGoodsApi.Bean bean : result.getData()) {
                                List<ActivityGoodsSkuListDto> skuListBeans = new ArrayList<>();
                                for (int i = 0; i < bean.getSkuList().size(); i++) {
                                    ActivityGoodsSkuListDto skuListBean = new ActivityGoodsSkuListDto();
                                    skuListBean.setSkuId(bean.getSkuList().get(i).getSkuId());
                                    skuListBean.setSkuName(bean.getSkuList().get(i).getSkuName());
                                    skuListBean.setPurchasePrice(bean.getSkuList().get(i).getPurchasePrice());
                                    skuListBean.setPurchaseStocks(bean.getSkuList().get(i).getPurchaseStocks());
                                    skuListBean.setActivityPrice(bean.getSkuList().get(i).getActivityPrice());
                                    // A min or max quantity is kept only when compareSize against
                                    // "0" returns 1; otherwise it is stored as an empty string, so
                                    // "0" shows as a blank field in the goods screen.
                                    skuListBean.setActivityMinQuantity(ToolUtil.compareSize(bean.getSkuList().get(i).getActivityMinQuantity(), "0") == 1 ?
                                            bean.getSkuList().get(i).getActivityMinQuantity() : "");
                                    skuListBean.setActivityMaxQuantity(ToolUtil.compareSize(bean.getSkuList().get(i).getActivityMaxQuantity(), "0") == 1 ?
                                            bean.getSkuList().get(i).getActivityMaxQuantity() : "");
                                    skuListBean.setActivityStocks(bean.getSkuList().get(i).getActivityStocks());
                                    skuListBeans.add(skuListBean);
                                }
                                CheckActivityGoodsListApi.Bean goodsListBean = new CheckActivityGoodsListApi.Bean();
                                goodsListBean.setActivityId(bean.getActivityId());
                                goodsListBean.setGoodsId(bean.getGoodsId());
                                goodsListBean.setGoodsCode(bean.getGoodsCode());
                                goodsListBean.setThumbnail(bean.getThumbnail());
                                goodsListBean.setGoodsName(bean.getGoodsName());
                                goodsListBean.setMinPrice(bean.getMinPrice());
                                goodsListBean.setMaxPrice(bean.getMaxPrice());
                                goodsListBean.setTotalStock(bean.getTotalStock());
                                goodsListBean.setSkuList(skuListBeans);
                                // Entries are appended, not replacing what mList already holds.
                                mList.add(goodsListBean);
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        finish();
                    }
                });
    }


    /**
     * 开始/结束时间
     */
    private void selectDate(int type) {
        // Type 1 edits the start time, type 2 the end time; any other value keeps the generic
        // title and the pick is ignored.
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
        // Wheel columns are not reset when linked columns change.
        picker.getWheelLayout().setResetWhenLinkage(false, false);
        picker.setOnDatimePickedListener(new OnDatimePickedListener() {
            @Override
            public void onDatimePicked(int year, int month, int day, int hour, int minute, int second) {
                String monthStr;
                String dayStr;
                String hourStr;
                String minuteStr;
                // Pads month, day, hour and minute to two digits; e.g. month 3, day 7, hour 9,
                // minute 5 give "year-03-07 09:05". The picked second is discarded.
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
                String str = String.format("%d-%s-%s %s:%s", year, monthStr, dayStr, hourStr, minuteStr);
                switch (type) {
                    case 1:
                        tvStartDate.setText(str);
                        // The view shows minutes only, while the stored value adds ":00" to match
                        // the "yyyy-MM-dd HH:mm:ss" pattern the save step compares.
                        mActivityStartTime = str + ":00";
                        break;
                    case 2:
                        tvEndDate.setText(str);
                        mActivityEndTime = str + ":00";
                        break;
                }
            }
        });
        DatimeWheelLayout wheelLayout = picker.getWheelLayout();
        wheelLayout.setStyle(R.style.MyWheelLayoutStyle);
        wheelLayout.setDateMode(0);
        wheelLayout.setDateLabel("年", "月", "日");
        wheelLayout.setTimeMode(0);
        wheelLayout.setTimeLabel("时", "分", "秒");
        wheelLayout.getYearLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getYearLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getMonthLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getMonthLabelView().setTypeface(Typeface.DEFAULT_BOLD);
        wheelLayout.getDayLabelView().setTextColor(ContextCompat.getColor(getContext(), R.color.color_3380f4));
        wheelLayout.getDayLabelView().setTypeface(Typeface.DEFAULT_BOLD);

        picker.show();
    }

    /**
     * Callback given to start and run only after a successful save.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Returns the layout found in initView, used by StatusAction for the loading, complete and
     * error states shown by this page.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
