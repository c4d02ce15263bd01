/*
 * Lets the user change the shop account password. Clicking the confirm button reads three fields:
 * the old password, the new one and the new one typed again. It checks them and shows a
 * confirmation dialog, and only the dialog's confirm calls editShopUser. editShopUser sends the
 * old and new passwords and closes the screen on success. mOldPassword and mNewPassword are shared
 * state between onClick and editShopUser, so editShopUser must only run after onClick has filled
 * them.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EditShopUserApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;

import okhttp3.Call;

/**
 *    desc   : 修改密码
 */
public final class UpdatePwdActivity extends AppActivity {

    private AppCompatEditText etOldPassword;
    private AppCompatEditText etNewPassword;
    private AppCompatEditText etConfirmPassword;
    private ShapeButton btnDetermine;

    /**
     * Trimmed values taken at the moment of the click. The dialog callback reads the old and new
     * ones later, so they reflect what was typed when the button was pressed.
     */
    private String mOldPassword;
    private String mNewPassword;
    private String mConfirmPassword;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initView() {
        etOldPassword=findViewById(R.id.et_old_password);
        etNewPassword=findViewById(R.id.et_new_password);
        etConfirmPassword=findViewById(R.id.et_confirm_password);
        btnDetermine=findViewById(R.id.btn_determine);
        // Registering the button here is what routes its presses to onClick below.
        setOnClickListener(btnDetermine);
    }

    @Override
    protected void initData() {

    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // The checks run in order and stop at the first failure, so only one toast appears. For
        // example, if both the old and new fields are empty, only the missing old password is
        // reported.
        if(view.getId()== R.id.btn_determine){
            // Because of trim, input made only of spaces counts as empty. Leading and trailing
            // spaces are also dropped before the comparison and before sending.
            mOldPassword=etOldPassword.getText().toString().trim();
            mNewPassword=etNewPassword.getText().toString().trim();
            mConfirmPassword=etConfirmPassword.getText().toString().trim();
            if (TextUtils.isEmpty(mOldPassword)){
                toast("请输入原密码！");
                return;
            }
            if (TextUtils.isEmpty(mNewPassword)){
                toast("请输入新密码！");
                return;
            }
            if (TextUtils.isEmpty(mConfirmPassword)){
                toast("请再次输入新密码！");
                return;
            }
            // The comparison is exact and case-sensitive after trimming, so "abc" and "abc " match
            // but "Abc" and "abc" do not.
            if (!mNewPassword.equals(mConfirmPassword)){
                toast("两次密码输入不一致！");
                return;
            }
            // Nothing is sent unless the user confirms here; cancelling leaves the fields
            // untouched.
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定修改密码吗？")
                    .setConfirm(getString(R.string.common_confirm))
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

    /**
     * 修改密码
     */
    final void editShopUser(){
        // Only the old and new passwords go into the request; the repeated entry is used only for
        // the local match check.
        EasyHttp.post(this).api(new EditShopUserApi().setOldPassword(mOldPassword).setNewPassword(mNewPassword)).request(new HttpCallback<HttpData<Void>>(this) {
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
                // On success the screen closes; on failure it stays open with the typed values
                // kept.
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }
}
