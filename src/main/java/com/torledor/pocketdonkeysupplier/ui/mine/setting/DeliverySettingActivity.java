/*
 * Lets the user edit two money amounts, a starting order amount and a logistics delivery fee, and
 * posts them to the server. start opens the screen with an EnterpriseSettingInfoApi.Bean under the
 * "delivery_setting" extra, and initData reads that bean back to prefill both fields. onClick
 * trims and validates the field text into mStartAmount and mDeliveryAmount, then asks for
 * confirmation. On confirm, settingDelivery posts those two captured values. A successful post
 * sets RESULT_OK, which the start callback turns into a RefreshListener.onRefresh call once this
 * activity returns.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseSettingInfoApi;
import com.torledor.pocketdonkeysupplier.http.api.SettingDeliveryApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.CustomDecimalTextWatcher;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import okhttp3.Call;

/*
 * 配送设置
 */
public final class DeliverySettingActivity extends AppActivity {

    private EditText etStartAmount;
    private EditText etLogisticsAmount;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;
    /**
     * Both hold the trimmed text captured by the save click; settingDelivery reads them only after
     * the dialog is confirmed, so onClick must fill them before any request runs.
     */
    private String mStartAmount;
    private String mDeliveryAmount;

    /**
     * The lambda runs when this activity returns; it calls the listener only if one was passed and
     * the result code is RESULT_OK, so cancel or back leaves the caller untouched.
     */
    public static void start(BaseActivity activity, EnterpriseSettingInfoApi.Bean enterpriseSetting, RefreshListener listener) {
        Intent intent = new Intent(activity, DeliverySettingActivity.class);
        // This key must match the one initData reads, or the fields are never prefilled.
        intent.putExtra("delivery_setting", enterpriseSetting);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener != null && resultCode == RESULT_OK) {
                listener.onRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_setting;
    }

    @Override
    protected void initView() {
        etStartAmount = (EditText) findViewById(R.id.et_start_amount);
        etLogisticsAmount = (EditText) findViewById(R.id.et_logistics_amount);
        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnSave = (ShapeButton) findViewById(R.id.btn_save);
        setOnClickListener(btnCancel, btnSave);
        // Each field gets its own watcher instance bound to that same field.
        etStartAmount.addTextChangedListener(new CustomDecimalTextWatcher(etStartAmount));
        etLogisticsAmount.addTextChangedListener(new CustomDecimalTextWatcher(etLogisticsAmount));
    }

    @Override
    protected void initData() {
        EnterpriseSettingInfoApi.Bean enterpriseSetting = (EnterpriseSettingInfoApi.Bean) getSerializable("delivery_setting");
        // A missing extra leaves both fields as the layout defines them.
        if (enterpriseSetting != null) {
            etStartAmount.setText(ToolUtil.formatDecimal(enterpriseSetting.getStartAmount()));
            etLogisticsAmount.setText(ToolUtil.formatDecimal(enterpriseSetting.getDeliveryAmount()));
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            // Trimming happens before the emptiness check, so whitespace-only input counts as
            // empty.
            mStartAmount = etStartAmount.getText().toString().trim();
            mDeliveryAmount = etLogisticsAmount.getText().toString().trim();
            // Checks run in field order and stop at the first failure, so only one toast shows;
            // emptiness is tested before the bound so compareSize never sees an empty string.
            if (TextUtils.isEmpty(mStartAmount)) {
                toast("起送价不能为空！");
                return;
            }
            // Only a return of exactly 1 from compareSize against the "49999.99" bound blocks the
            // save; any other return lets the value through.
            if (ToolUtil.compareSize(mStartAmount, "49999.99") == 1) {
                toast("起送价最大值为49999.99！");
                return;
            }
            if (TextUtils.isEmpty(mDeliveryAmount)) {
                toast("物流配送费不能为空！");
                return;
            }
            if (ToolUtil.compareSize(mDeliveryAmount, "49999.99") == 1) {
                toast("物流配送费最大值为49999.99！");
                return;
            }
            // Nothing is sent until the user confirms; cancelling the dialog keeps the screen and
            // the entered values.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定保存该设置吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            settingDelivery();
                        }
                    }).show();
        }
    }

    /**
     * Posts the values last captured by onClick, not the live field text.
     */
    final void settingDelivery() {
        EasyHttp.post(this)
                .api(new SettingDeliveryApi()
                        .setStartAmount(mStartAmount)
                        .setDeliveryAmount(mDeliveryAmount)
                )
                .request(new HttpCallback<HttpData<Void>>(this) {

                    // onStart, onEnd and onFail only delegate to the base HttpCallback, which was
                    // given this activity.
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
                        // Only the result is set and finish is not called here, so the caller's
                        // refresh happens when the activity later returns with this result.
                        setResult(RESULT_OK);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Callback the caller passes to start, invoked after a successful save once this screen
     * returns.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
