/*
 * Changes the account's phone number in two steps. The send button checks that the new number is
 * not empty, then posts it to request an SMS code. The countdown timer bound to that button starts
 * only when this request succeeds. The confirm button checks both the number and the code, then
 * asks for confirmation in a dialog. Only the dialog's confirm action posts the number and code
 * through EditShopUserApi. Both requests read mPhone and mCode from fields, so onClick must store
 * the trimmed input before calling them.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EditShopUserApi;
import com.torledor.pocketdonkeysupplier.http.api.GetPhoneCodeApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.MyCountDownTimer;

import okhttp3.Call;

public final class UpdatePhoneActivity extends AppActivity {

    private EditText etNewPhone, etCode;
    private AppCompatButton btnSend;
    private ShapeButton btnDetermine;

    /**
     * Trimmed input captured in onClick just before a request. getPhoneCode and editShopUser read
     * these fields rather than the EditText views.
     */
    private String mPhone, mCode;
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected void initView() {
        etNewPhone = findViewById(R.id.et_new_phone);
        etCode = findViewById(R.id.et_code);
        btnSend = findViewById(R.id.btn_send);
        btnDetermine = findViewById(R.id.btn_determine);

        setOnClickListener(btnSend, btnDetermine);
    }

    @Override
    protected void initData() {

        // The timer is tied to btnSend. getPhoneCode starts it only when sending the code
        // succeeds.
        myCountDownTimer = new MyCountDownTimer(btnSend);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown when the screen is destroyed. The null check covers the case where
        // the timer was never created in initData.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            // Only emptiness is checked here; the trimmed number is sent as typed.
            mPhone = etNewPhone.getText()
                    .toString()
                    .trim();
            if (TextUtils.isEmpty(mPhone)) {
                toast("请输入新的手机号！");
                return;
            }
            getPhoneCode();
        } else if (v.getId() == R.id.btn_determine) {
            // Both fields are read again at confirm time, so any edit made after the code was sent
            // is what gets submitted.
            mPhone = etNewPhone.getText()
                    .toString()
                    .trim();
            mCode = etCode.getText()
                    .toString()
                    .trim();
            if (TextUtils.isEmpty(mPhone)) {
                toast("请输入新的手机号！");
                return;
            }
            if (TextUtils.isEmpty(mCode)) {
                toast("请输入验证码！");
                return;
            }
            // Only onConfirm triggers the change. Cancelling just closes the dialog and sends
            // nothing.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定更换手机号吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    // 设置取消按钮文本
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            editShopUser();
                        }
                    })
                    .show();
        }
    }

    private void getPhoneCode() {
        EasyHttp.post(this)
                .api(new GetPhoneCodeApi().setPhone(mPhone))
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
                    public void onSucceed(HttpData<Void> data) {
                        super.onSucceed(data);
                        // The countdown starts only after the code request succeeds, so a failed
                        // request leaves the send button usable.
                        myCountDownTimer.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Posts the phone number and code captured at confirm time. On success it only shows a toast
     * saying a logout is needed; nothing in this class logs out or closes the screen.
     */
    final void editShopUser() {
        EasyHttp.post(this)
                .api(new EditShopUserApi().setPhone(mPhone).setSmsCode(mCode))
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
                    public void onSucceed(HttpData<Void> data) {
                        toast("操作成功，需执行退出登录操作");
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
