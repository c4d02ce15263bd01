/*
 * Shows the details of one group-purchase activity whose id arrives as an Intent extra. initData
 * shows the loading state and calls activityView, which posts GpActivityViewApi. On success it
 * fills the text views, turning coded numbers into labels, and then shows the content. On failure
 * it shows an error whose retry repeats the request. Tapping the goods block opens
 * QueryGroupPurchaseGoodsActivity with the same activity id.
 */
package com.torledor.pocketdonkeysupplier.ui.home.buyActivity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GpActivityViewApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import okhttp3.Call;

/**
 * @description: 团购活动详情
 */
public final class QueryGroupPurchaseActivity extends AppActivity implements StatusAction {

    /**
     * Key shared by start and initData; it must match on both sides.
     */
    private static final String ACTIVITY_ID_INTENT_KEY = "activity_id";

    /**
     * Read once in initData, then used by the request and by the goods-list navigation.
     */
    private String mActivityId;

    private StatusLayout statusLayout;
    private AppCompatTextView tvActivityName;
    private AppCompatTextView tvEnterpriseName;
    private AppCompatTextView tvSn;
    private AppCompatTextView tvActivityStatus;
    private AppCompatTextView tvActivityStartTime;
    private AppCompatTextView tvActivityEndTime;
    private AppCompatTextView tvNumberGroup;
    private AppCompatTextView tvValidity;
    private AppCompatTextView tvVirtualGroup;
    private ShapeLinearLayout llQueryGoods;

    /**
     * Puts the activity id into the Intent and starts the screen from the given context.
     */
    public static void start(Context context, String activityId) {
        Intent starter = new Intent(context, QueryGroupPurchaseActivity.class);
        starter.putExtra(ACTIVITY_ID_INTENT_KEY, activityId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_query_group_purchase;
    }

    @Override
    protected void initView() {
        statusLayout = findViewById(R.id.status_layout);
        tvActivityName = findViewById(R.id.tv_activity_name);
        tvEnterpriseName = findViewById(R.id.tv_enterprise_name);
        tvSn = findViewById(R.id.tv_sn);
        tvActivityStatus = findViewById(R.id.tv_activity_status);
        tvActivityStartTime = findViewById(R.id.tv_activity_start_time);
        tvActivityEndTime = findViewById(R.id.tv_activity_end_time);
        tvNumberGroup = findViewById(R.id.tv_number_group);
        tvValidity = findViewById(R.id.tv_validity);
        tvVirtualGroup = findViewById(R.id.tv_virtual_group);
        llQueryGoods = findViewById(R.id.ll_query_goods);
        // llQueryGoods is the only view passed to setOnClickListener, which is why onClick does
        // not check which view was tapped.
        setOnClickListener(llQueryGoods);
    }

    @Override
    protected void initData() {
        mActivityId = getString(ACTIVITY_ID_INTENT_KEY);
        // Loading is shown before the request, and only the success or failure callback replaces
        // it.
        showLoading();
        activityView();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Passes the stored id on, so the goods list queries the same activity.
        QueryGroupPurchaseGoodsActivity.start(getContext(), mActivityId);
    }

    /**
     * 团购活动详情
     */
    private void activityView() {
        EasyHttp.post(this)
                .api(new GpActivityViewApi()
                        .setActivityId(mActivityId))
                .request(new HttpCallback<HttpData<GpActivityViewApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<GpActivityViewApi.Bean> result) {
                        GpActivityViewApi.Bean data = result.getData();
                        tvActivityName.setText(data.getActivityName());
                        // Source 1 shows the enterprise name; any other source shows the supply
                        // name.
                        tvEnterpriseName.setText(data.getActivitySource() == 1 ? data.getEnterpriseName() : data.getSupplyName());
                        tvSn.setText(data.getSn());
                        // Status codes 1, 2 and 3 map to pending, ongoing and ended. Any other
                        // code leaves the view's existing text unchanged.
                        if (data.getActivityStatus() == 1) {
                            tvActivityStatus.setText("待开始");
                        } else if (data.getActivityStatus() == 2) {
                            tvActivityStatus.setText("进行中");
                        } else if (data.getActivityStatus() == 3) {
                            tvActivityStatus.setText("已结束");
                        }
                        tvActivityStartTime.setText(data.getActivityStartTime());
                        tvActivityEndTime.setText(data.getActivityEndTime());
                        // Appends the unit "人" (people) to the group size, for example 3 becomes
                        // "3人".
                        tvNumberGroup.setText(data.getNumberGroup() + "人");
                        // Joins hours and minutes with their units, for example 2 and 30 give
                        // "2小时30分钟".
                        tvValidity.setText(data.getValidityHours() + "小时" + data.getValidityMinute() + "分钟");
                        // Only 1 reads as "开启" (enabled); every other value reads as "未开启".
                        tvVirtualGroup.setText(data.getVirtualGroup() == 1 ? "开启" : "未开启");
                        // Called after every field is set, so the loading state stays up while the
                        // views fill.
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry runs activityView again with the same stored id.
                        showError(listener -> activityView());
                    }
                });
    }
}
