/*
 * Shows the account details of an enterprise record handed over by the caller, and links to
 * changing the phone number or the password. start puts the record into the intent under
 * "enterprise_info", and initData reads it back under the same key to fill the text views. onClick
 * then uses that same stored record to start the phone-change flow.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseInfoApi;
import com.torledor.pocketdonkeysupplier.widget.ToolUtil;

/**
 * <p>账户信息页面</p>
 */
public final class AccountInfoActivity extends AppActivity {

    private AppCompatTextView tvName;
    private AppCompatTextView tvPhone;
    private AppCompatTextView tvUpdatePhone;
    private AppCompatTextView tvUserName;
    private AppCompatTextView tvUpdatePwd;
    private AppCompatTextView tvUserType;

    /**
     * Set by initData from the intent and read again in onClick, so the key used in start and the
     * key used in initData must stay identical.
     */
    private EnterpriseInfoApi.Bean mBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void initView() {
        tvName = findViewById(R.id.tv_name);
        tvPhone = findViewById(R.id.tv_phone);
        tvUpdatePhone = findViewById(R.id.tv_update_phone);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUpdatePwd = findViewById(R.id.tv_update_pwd);
        tvUserType = findViewById(R.id.tv_user_type);

        setOnClickListener(tvUpdatePhone,tvUpdatePwd);
    }


    @Override
    protected void initData() {
        mBean = getSerializable("enterprise_info");
        tvName.setText(mBean.getUserName());
        // Only the displayed number is masked; the full number stays in mBean for the phone-change
        // flow.
        tvPhone.setText(ToolUtil.hidePhone(mBean.getPhone()));
        tvUserName.setText(mBean.getLoginName());
        tvUserType.setText(mBean.getRoleName());
    }

    /**
     * 跳转账户信息
     */
    public static void start(Context context, EnterpriseInfoApi.Bean bean) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("enterprise_info", bean);
        context.startActivity(intent);
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_update_phone) {
            // Passes the unmasked phone from the record, because SendCodeActivity sends this exact
            // value with its code request and its verify request.
            SendCodeActivity.start(getContext(),mBean.getPhone());
        } else if (id == R.id.tv_update_pwd) {
            startActivity(UpdatePwdActivity.class);
        }
    }
}
