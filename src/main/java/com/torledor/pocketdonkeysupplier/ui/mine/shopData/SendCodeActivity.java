/*
 * Checks the account's phone number with an SMS code before the number can be changed. The number
 * arrives through start under "phone". btnSend asks the server to text a code to that number and,
 * on success, starts a countdown tied to that button. btnDetermine sends the typed code together
 * with the same number for checking and opens UpdatePhoneActivity when the check passes. The timer
 * is created in initData and cancelled in onDestroy.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.GetPhoneCodeApi;
import com.torledor.pocketdonkeysupplier.http.api.VerifySmsCodeApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.utils.MyCountDownTimer;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

import okhttp3.Call;

/**
 * <p>发送短信验证码页面</p>
 */
public final class SendCodeActivity extends AppActivity {

    private AppCompatTextView tvPhone;
    private EditText etCode;
    private AppCompatButton btnSend;
    private ShapeButton btnDetermine;

    /**
     * Full, unmasked number read once in initData and sent with both requests; only the masked
     * form is displayed.
     */
    private String mPhone;
    /**
     * Trimmed code taken from the input field, kept so that verifySmsCode can send it.
     */
    private String mCode;

    /**
     * Countdown bound to btnSend; it stays null if initData returns early.
     */
    private MyCountDownTimer myCountDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_code;
    }

    @Override
    protected void initView() {
        tvPhone = findViewById(R.id.tv_phone);
        etCode = findViewById(R.id.et_code);
        btnSend = findViewById(R.id.btn_send);
        btnDetermine = findViewById(R.id.btn_determine);

        setOnClickListener(btnSend,btnDetermine);
    }

    @Override
    protected void initData() {
        mPhone = getString("phone");
        // Without a number neither request can be made, so the page closes before the timer is
        // created; this is why onDestroy checks the timer for null.
        if (TextUtils.isEmpty(mPhone)){
            toast("电话号码获取失败！");
            finish();
            return;
        }
        tvPhone.setText("验证码将发到" + ToolUtil.hidePhone(mPhone));
        myCountDownTimer = new MyCountDownTimer(btnSend);
    }

    /**
     * 跳转发送短信验证码
     */
    public static void start(Context context,String phone) {
        Intent intent = new Intent(context, SendCodeActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so it stops updating the button after the page is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            //获取验证码
            getPhoneCode();
        } else if (id == R.id.btn_determine) {
            //确定
            mCode = etCode.getText().toString().trim();
            // Blank or whitespace-only input is stopped here, so no verify request goes out
            // without a code.
            if (TextUtils.isEmpty(mCode)){
                toast("请输入验证码！");
                return;
            }
            verifySmsCode();
        }
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneCode() {
        EasyHttp.post(this).api(new GetPhoneCodeApi().setPhone(mPhone))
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
                        // The countdown starts only after the server accepts the send request;
                        // after a failed send the button is left as it was.
                        myCountDownTimer.start();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 验证短信验证码
     */
    private void verifySmsCode() {
        EasyHttp.post(this).api(new VerifySmsCodeApi().setPhone(mPhone).setSmsCode(mCode))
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
                        // Only a successful check opens UpdatePhoneActivity; this page is not
                        // finished here, so it stays on the back stack underneath.
                        startActivity(UpdatePhoneActivity.class);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
