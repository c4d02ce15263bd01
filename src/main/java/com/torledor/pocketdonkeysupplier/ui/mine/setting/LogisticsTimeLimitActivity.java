/*
 * Edits four logistics time values and saves them with one SettingB2CTimeApi post. start passes an
 * EnterpriseSettingInfoApi.Bean under the "enterprise_setting" extra, and initData copies its four
 * logistics time strings into etOne to etFour in that order. onClick trims the fields into the
 * four mLogisticsTime fields, rejects any empty one and any that fails the 1 or 9 bound checks,
 * then asks for confirmation. On confirm, settingB2CTime posts the captured values together.
 * Success sets RESULT_OK, which makes the start callback call RefreshListener.onRefresh when the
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
import com.torledor.pocketdonkeysupplier.http.api.SettingB2CTimeApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import okhttp3.Call;

/*
 * 物流时效
 */
public final class LogisticsTimeLimitActivity extends AppActivity {

    private EditText etOne;
    private EditText etTwo;
    private EditText etThree;
    private EditText etFour;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;
    /**
     * Set by the save click and read later by settingB2CTime; each maps to one input field, in the
     * order etOne, etTwo, etThree, etFour.
     */
    private String mLogisticsTime0100;
    private String mLogisticsTime100500;
    private String mLogisticsTime5001000;
    private String mLogisticsTime1000;

    /**
     * The lambda runs when this activity returns and calls the listener only if one was passed and
     * the result is RESULT_OK.
     */
    public static void start(BaseActivity activity, EnterpriseSettingInfoApi.Bean enterpriseSetting, RefreshListener listener) {
        Intent intent = new Intent(activity, LogisticsTimeLimitActivity.class);
        // This key must match the one initData reads; it differs from the key
        // DeliverySettingActivity uses.
        intent.putExtra("enterprise_setting", enterpriseSetting);
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener != null && resultCode == RESULT_OK) {
                listener.onRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logistics_time_limit;
    }

    @Override
    protected void initView() {
        etOne = (EditText) findViewById(R.id.et_one);
        etTwo = (EditText) findViewById(R.id.et_two);
        etThree = (EditText) findViewById(R.id.et_three);
        etFour = (EditText) findViewById(R.id.et_four);
        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnSave = (ShapeButton) findViewById(R.id.btn_save);
        // No text watcher is attached here, so the bounds are only enforced by the checks in
        // onClick.
        setOnClickListener(btnCancel, btnSave);
    }

    @Override
    protected void initData() {
        EnterpriseSettingInfoApi.Bean enterpriseSetting = (EnterpriseSettingInfoApi.Bean) getSerializable("enterprise_setting");
        if (enterpriseSetting != null) {
            // The bean's strings are set as they are, without the decimal formatting the amount
            // screen applies.
            etOne.setText(enterpriseSetting.getLogisticsTime0100());
            etTwo.setText(enterpriseSetting.getLogisticsTime100500());
            etThree.setText(enterpriseSetting.getLogisticsTime5001000());
            etFour.setText(enterpriseSetting.getLogisticsTime1000());
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        } else if (v.getId() == R.id.btn_save) {
            mLogisticsTime0100 = etOne.getText().toString().trim();
            mLogisticsTime100500 = etTwo.getText().toString().trim();
            mLogisticsTime5001000 = etThree.getText().toString().trim();
            mLogisticsTime1000 = etFour.getText().toString().trim();
            // One combined check gives a single message for any empty field; whitespace-only input
            // is already empty after the trim.
            if (TextUtils.isEmpty(mLogisticsTime0100) || TextUtils.isEmpty(mLogisticsTime100500)
            || TextUtils.isEmpty(mLogisticsTime5001000) || TextUtils.isEmpty(mLogisticsTime1000)) {
                toast("预计送达时间不能为空！");
                return;
            }
            // A return of -1 against "1" for any field blocks the save; the empty check above
            // ensures compareSize only sees non-empty strings.
            if (ToolUtil.compareSize(mLogisticsTime0100, "1") == -1
                  || ToolUtil.compareSize(mLogisticsTime100500, "1") == -1
                  || ToolUtil.compareSize(mLogisticsTime5001000, "1") == -1
                  || ToolUtil.compareSize(mLogisticsTime1000, "1") == -1) {
                toast("请输入不小于1的数值！");
                return;
            }
            // Only a return of 1 against "9" blocks here, so a value passes when compareSize gives
            // neither -1 against "1" nor 1 against "9".
            if (ToolUtil.compareSize(mLogisticsTime0100, "9") == 1
                  || ToolUtil.compareSize(mLogisticsTime100500, "9") == 1
                  || ToolUtil.compareSize(mLogisticsTime5001000, "9") == 1
                  || ToolUtil.compareSize(mLogisticsTime1000, "9") == 1) {
                toast("请输入不大于9的数值！");
                return;
            }
            // Nothing is sent until the user confirms; cancelling keeps the screen and the entered
            // values.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定保存该设置吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            settingB2CTime();
                        }
                    }).show();
        }
    }

    /**
     * Sends all four captured values in one request; the fields' current text is not reread.
     */
    final void settingB2CTime() {
        EasyHttp.post(this)
                .api(new SettingB2CTimeApi()
                        .setLogisticsTime0100(mLogisticsTime0100)
                        .setLogisticsTime100500(mLogisticsTime100500)
                        .setLogisticsTime5001000(mLogisticsTime5001000)
                        .setLogisticsTime1000(mLogisticsTime1000)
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
                        // Only the result is set and finish is not called, so the caller's refresh
                        // happens when the activity later returns with this result.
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
