/*
 * Shows the supplier's settings screen and keeps it in step with the enterprise settings held on
 * the server. initView binds the rows and sends every tap to onClick, and initData loads the
 * settings through enterpriseSettingInfo. That fetch fills mSettingInfo, which the click handlers
 * read and which is handed to the sub-screens. The order-taking switch follows the server value,
 * while the recurring-reminder switch follows a locally stored flag and starts or stops the
 * polling service.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.setting;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseSettingInfoApi;
import com.torledor.pocketdonkeysupplier.http.api.SetPickUpOrderApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.other.AppConfig;
import com.torledor.pocketdonkeysupplier.pollingService.PollingService;
import com.torledor.pocketdonkeysupplier.pollingService.PollingUtils;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import okhttp3.Call;

/**
 * 功能描述:设置
 */
public final class SettingActivity extends AppActivity {

    /**
     * Stays null until the first fetch succeeds, so each handler that reads it must guard against
     * null; it is replaced on every reload and patched in place after an order-taking change.
     */
    private EnterpriseSettingInfoApi.Bean mSettingInfo;

    private ShapeLinearLayout llPackageAmount;
    private ShapeLinearLayout llDelivery;
    private ShapeLinearLayout llLogisticsTimeLimit;
    /**
     * Icon mirrors the server value pickUpOrder: 1 shows on, any other value shows off.
     */
    private AppCompatImageView ivOrderTaking;
    /**
     * Icon mirrors the stored reminder flag rather than anything from the server.
     */
    private AppCompatImageView ivCircularReminder;
    private ShapeLinearLayout llNewOrderReminder;
    private ShapeLinearLayout llPrinterSetting;
    private ShapeLinearLayout llPlatformPhone;
    private AppCompatTextView tvPlatformPhone;
    private ShapeLinearLayout llUpdate;
    private AppCompatTextView tvVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        llPackageAmount = findViewById(R.id.ll_package_amount);
        llDelivery = findViewById(R.id.ll_delivery);
        llLogisticsTimeLimit = findViewById(R.id.ll_logistics_time_limit);
        ivOrderTaking = findViewById(R.id.iv_order_taking);
        ivCircularReminder = findViewById(R.id.iv_circular_reminder);
        llNewOrderReminder = findViewById(R.id.ll_new_order_reminder);
        llPrinterSetting = findViewById(R.id.ll_printer_setting);
        llPlatformPhone = findViewById(R.id.ll_platform_phone);
        tvPlatformPhone = findViewById(R.id.tv_platform_phone);
        llUpdate = findViewById(R.id.ll_update);
        tvVersion = findViewById(R.id.tv_version);

        // Registers all nine bound views with one listener, so every tap on them is handled in
        // onClick.
        setOnClickListener(llPackageAmount, llDelivery, llLogisticsTimeLimit, ivOrderTaking, ivCircularReminder, llNewOrderReminder, llPrinterSetting, llPlatformPhone, llUpdate);
        tvVersion.setText("当前版本v" + AppConfig.getVersionName());
        // A stored flag of 1 means on; any other value, including a flag never set, shows off.
        ivCircularReminder.setImageResource(HawkUtils.isRecurringReminder() == 1 ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);

    }

    @Override
    protected void initData() {
        enterpriseSettingInfo();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_package_amount) {
            // Passes the current settings, which may still be null, and a callback that re-runs
            // enterpriseSettingInfo to reload them from the server.
            PackageAmountSettingActivity.start(this, mSettingInfo, () -> enterpriseSettingInfo());
        } else if (id == R.id.ll_delivery) {
            DeliverySettingActivity.start(this, mSettingInfo, () -> enterpriseSettingInfo());
        } else if (id == R.id.ll_logistics_time_limit) {
            LogisticsTimeLimitActivity.start(this, mSettingInfo, () -> enterpriseSettingInfo());
        } else if (id == R.id.iv_order_taking) {

            // Tapping before the first fetch succeeds, or after it failed, shows a toast and sends
            // no request.
            if (mSettingInfo == null) {
                toast("信息获取失败！");
                return;
            }

            // Asks the server for the opposite state, so 1 sends 2 and 2 sends 1; any other value
            // sends nothing. The icon is left alone until the server answers.
            if (mSettingInfo.getPickUpOrder() == 1) {
                isPickUpOrder(2);
            } else if (mSettingInfo.getPickUpOrder() == 2) {
                isPickUpOrder(1);
            }
        } else if (id == R.id.iv_circular_reminder) {
            // Writes the flag, the icon and the polling service together so they stay in step; a
            // stored 1 goes to 0 and stops the service, anything else goes to 1 and starts it.
            if (HawkUtils.isRecurringReminder() == 1) {
                HawkUtils.saveIsRecurringReminder(0);
                ivCircularReminder.setImageResource(R.drawable.icon_switch_off);
                PollingUtils.stopPollingService(getContext(), PollingService.class);
            } else {
                HawkUtils.saveIsRecurringReminder(1);
                ivCircularReminder.setImageResource(R.drawable.icon_switch_on);
                PollingUtils.startPollingService(getContext(), PollingService.class);
            }
        } else if (id == R.id.ll_new_order_reminder) {
            ToolUtil.toSelfSetting(getContext());
        } else if (id == R.id.ll_printer_setting) {
            startActivity(PrinterSettingActivity.class);
        } else if (id == R.id.ll_platform_phone) {
            // Dialling needs the admin phone from the fetched settings, so a missing object or an
            // empty number only shows a toast.
            if (mSettingInfo == null || TextUtils.isEmpty(mSettingInfo.getAdminPhone())) {
                toast("信息获取失败！");
                return;
            }
            ToolUtil.dialPhoneNumber(getContext(), mSettingInfo.getAdminPhone());
        } else if (id == R.id.ll_update) {
            startActivity(CheckUpdateActivity.class);
        }
    }

    /**
     * 获取企业设置信息
     */
    private void enterpriseSettingInfo() {
        // Posts the settings request with the activity as owner. On success the whole object is
        // replaced and both the phone text and the order-taking icon are redrawn; on failure the
        // earlier values and views stay as they were.
        EasyHttp.post(this)
                .api(new EnterpriseSettingInfoApi())
                .request(new HttpCallback<HttpData<EnterpriseSettingInfoApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<EnterpriseSettingInfoApi.Bean> result) {
                        // Replaces the previous object outright, so a value set locally in
                        // isPickUpOrder is overwritten by the server copy here.
                        mSettingInfo = result.getData();
                        tvPlatformPhone.setText(mSettingInfo.getAdminPhone());
                        ivOrderTaking.setImageResource(mSettingInfo.getPickUpOrder() == 1 ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 订单接单
     */
    private void isPickUpOrder(int pickUpOrder) {
        // Sends the requested state and changes nothing locally until the request succeeds, so a
        // failed call leaves the icon and mSettingInfo as they were.
        EasyHttp.post(this)
                .api(new SetPickUpOrderApi()
                        .setPickUpOrder(pickUpOrder)
                )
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
                        super.onSucceed(result);
                        // For example, a request with 2 draws the off icon and stores 2, so the
                        // next tap sends 1. Storing the new value keeps later toggles right
                        // without waiting for a reload.
                        ivOrderTaking.setImageResource(pickUpOrder == 1 ? R.drawable.icon_switch_on : R.drawable.icon_switch_off);
                        mSettingInfo.setPickUpOrder(pickUpOrder);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
