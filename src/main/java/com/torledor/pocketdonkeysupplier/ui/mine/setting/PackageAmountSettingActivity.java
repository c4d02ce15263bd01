/*
 * Lets the user edit a packing charge amount. start opens the screen with a serialized settings
 * bean, and initData fills the input from that bean. Saving trims and checks the input, asks for
 * confirmation, then posts the value. A successful post marks the result OK, which makes the
 * launcher's result callback call the refresh listener.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.setting;

import android.app.Activity;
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
import com.torledor.pocketdonkeysupplier.http.api.SettingPackingChargeApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import okhttp3.Call;

public final class PackageAmountSettingActivity extends AppActivity {
    private EditText etAmount;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;
    /**
     * Captured when save is tapped and read later by settingPackingCharge after confirmation, so
     * it must be set before the dialog is shown.
     */
    private String mPackingCharge;

    public static void start(BaseActivity activity, EnterpriseSettingInfoApi.Bean bean, RefreshListener refreshListener) {
        Intent intent = new Intent(activity, PackageAmountSettingActivity.class);
        intent.putExtra("enterprise_setting", bean);
        // Only onSucceed sets RESULT_OK, so cancelling or a failed save leaves the default
        // cancelled result and no refresh happens.
        activity.startActivityForResult(intent, (resultCode,data)->{
            if (refreshListener != null && resultCode==Activity.RESULT_OK) {
                refreshListener.onRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_amount_setting;
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        if (v.getId()==R.id.btn_cancel){
            finish();
        }else if (v.getId()==R.id.btn_save){
            mPackingCharge = etAmount.getText().toString().trim();
            // The text is trimmed first, so input made only of spaces is also rejected as empty.
            if (TextUtils.isEmpty(mPackingCharge)){
                toast("打包费不能为空！");
                return;
            }
            //打包费最大值应<=49999.99
            if(ToolUtil.compareSize(mPackingCharge,"49999.99")==1){
                toast("打包费最大值为49999.99！");
                return;
            }
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定保存该设置吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The request is sent only on confirm; dismissing the dialog sends
                            // nothing and keeps the screen open.
                            settingPackingCharge();
                        }
                    }).show();

        }
    }

    @Override
    protected void initView() {
        etAmount = findViewById(R.id.et_amount);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);
        setOnClickListener(btnCancel,btnSave);
    }

    @Override
    protected void initData() {
        // Without the extra, the bean is null and the field is left empty for the user to fill.
        EnterpriseSettingInfoApi.Bean bean = (EnterpriseSettingInfoApi.Bean) getSerializable("enterprise_setting");
        if (bean!=null){
            etAmount.setText(ToolUtil.formatDecimal(bean.getPackingCharge()));
        }
    }

    /**
     * 设置打包费
     */
    void settingPackingCharge() {
        EasyHttp.post(this)
                .api(new SettingPackingChargeApi()
                        .setPackingCharge(mPackingCharge)
                )
                .request(new HttpCallback<HttpData<Void>>(PackageAmountSettingActivity.this) {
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
                        // The screen stays open here; the launcher only sees this result once the
                        // activity finishes.
                        setResult(Activity.RESULT_OK);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

    /**
     * Implemented by the caller of start to reload its data after a successful save.
     */
    public interface RefreshListener {
        void onRefresh();
    }

}
