/*
 * Serves as the form for both adding a new administrator and editing an existing one, chosen by
 * whether a "user_id" value was passed in. In edit mode, initData locks the login and password
 * fields and loads the current record through administratorsDetails. That load fills the form and
 * also sets mUserStatus and mRoleId. The role row opens a bottom list built from AdminRoleListApi,
 * and picking an entry stores its role id. Save validates the fields and then posts either
 * AddAdministratorApi or EditAdministratorApi. On success it sets RESULT_OK and closes, which lets
 * start's callback tell the caller to refresh.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.adminManagement;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.widget.view.ClearEditText;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AddAdministratorApi;
import com.torledor.pocketdonkeysupplier.http.api.AdminRoleListApi;
import com.torledor.pocketdonkeysupplier.http.api.AdministratorDetailApi;
import com.torledor.pocketdonkeysupplier.http.api.EditAdministratorApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;

import java.util.List;

import okhttp3.Call;

/**
 * 添加，编辑管理员
 */

public final class AdminEditActivity extends AppActivity {
    private TitleBar title;
    private RadioGroup rgState;
    private RadioButton rbEnable, rbDisabled;
    private ClearEditText etUserName, etPhone, etLoginName, etPwd, etPwdAgain;
    private ShapeLinearLayout llPwdAgain, llRole;
    private AppCompatTextView txtRole;
    private ShapeButton btnCancel, btnSave;
    /**
     * An empty value selects add mode. Both initData and onClick branch on it.
     */
    private String mUserId = "";
    /**
     * Uses "0" for enabled and "1" for disabled, matching the radio listener below. A new
     * administrator is therefore sent as enabled unless the disabled button is checked.
     */
    private String mUserStatus = "0"; // 启用、禁用
    private String mRoleId; // 角色id
    /**
     * These are filled from the text fields only when Save is tapped, and the add or edit request
     * then reads them.
     */
    private String mUserName, mPhoneNumber, mLoginName, mPassword;

    /**
     * Passing a null or empty userId opens the add form. The listener fires only for RESULT_OK,
     * which the add and edit success handlers set just before finishing. Cancel or Back leaves the
     * default result, so no refresh happens.
     */
    public static void start(BaseActivity activity, String userId, RefreshListener listener) {
        Intent intent = new Intent(activity, AdminEditActivity.class);
        intent.putExtra("user_id", userId);
        // The result arrives through the base activity's callback rather than onActivityResult. A
        // null listener is tolerated.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener != null && resultCode == RESULT_OK) {
                listener.onRefresh();
            }
        });
    }

    /**
     * Lets the caller reload its data after a successful save.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_edit;
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title);
        rgState = findViewById(R.id.rg_state);
        rbEnable = findViewById(R.id.rb_enable);
        rbDisabled = findViewById(R.id.rb_disabled);

        etUserName = findViewById(R.id.et_userName);
        etPhone = findViewById(R.id.et_phone);
        etLoginName = findViewById(R.id.et_loginName);
        etPwd = findViewById(R.id.et_pwd);
        llPwdAgain = findViewById(R.id.ll_pwd_again);
        etPwdAgain = findViewById(R.id.et_pwd_again);
        llRole = findViewById(R.id.ll_role);
        txtRole = findViewById(R.id.txt_role);
        btnCancel = findViewById(R.id.btn_cancel);
        btnSave = findViewById(R.id.btn_save);
        setOnClickListener(llRole, btnCancel, btnSave);

        // Keeps mUserStatus in step with the radio buttons. It also runs when
        // administratorsDetails checks a button in code, which writes the same status value again.
        rgState.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_enable:
                        mUserStatus = "0";
                        break;
                    case R.id.rb_disabled:
                        mUserStatus = "1";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // 是否是编辑
        mUserId = getString("user_id");
        // Add mode needs a password and its confirmation. Edit mode hides the confirmation row and
        // disables both login name and password, because the edit request sends neither.
        if (TextUtils.isEmpty(mUserId)) {
            title.setTitle("添加管理员");
            etPwd.setEnabled(true);
            llPwdAgain.setVisibility(View.VISIBLE);
        } else {
            title.setTitle("编辑管理员");
            // The existing login name is later shown only as a hint, and this field cannot change
            // it.
            etLoginName.setEnabled(false);
            etPwd.setEnabled(false);
            llPwdAgain.setVisibility(View.GONE);
            administratorsDetails();
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        if (v == llRole) {
            roleList();
        } else if (v == btnCancel) {
            finish();
        } else if (v == btnSave) {
            // Values are trimmed, so input made only of spaces counts as empty in the checks
            // below.
            mUserName = etUserName.getText().toString().trim();
            mPhoneNumber = etPhone.getText().toString().trim();
            mLoginName = etLoginName.getText().toString().trim();
            mPassword = etPwd.getText().toString().trim();
            // Name and phone are checked in both modes. For the phone, only emptiness is checked
            // here.
            if (TextUtils.isEmpty(mUserName)) {
                toast("请输入员工姓名！");
                return;
            }
            if (TextUtils.isEmpty(mPhoneNumber)) {
                toast("请输入11位手机号！");
                return;
            }
            // The account and password checks apply to add mode only. In edit mode the password
            // field holds the "******" placeholder and is not submitted.
            if (TextUtils.isEmpty(mUserId)) {
                if (TextUtils.isEmpty(etLoginName.getText().toString().trim())) {
                    toast("请输入账号！");
                    return;
                }
                if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
                    toast("请输入登录密码！");
                    return;
                }
                if (TextUtils.isEmpty(etPwdAgain.getText().toString().trim())) {
                    toast("请再次输入密码！");
                    return;
                }
                // For example, entering "abc" and then "abc " passes, because both values are
                // trimmed before they are compared.
                if (!mPassword.equals(etPwdAgain.getText().toString().trim())) {
                    toast("两次密码输入不一致！");
                    return;
                }
            }
            // In edit mode mRoleId comes from the detail response. If that load has not finished
            // yet, or failed, saving stops here until a role is picked from the list.
            if (TextUtils.isEmpty(mRoleId)) {
                toast("请选择角色！");
                return;
            }
            if (TextUtils.isEmpty(mUserId)) {
                addAdministrators();
            } else {
                editAdministrators();
            }
        }
    }

    /**
     * 管理员详情
     */
    private void administratorsDetails() {
        EasyHttp.post(this)
                .api(new AdministratorDetailApi()
                        .setUserId(mUserId)
                )
                .request(new HttpCallback<HttpData<AdministratorDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<AdministratorDetailApi.Bean> result) {
                        // Stores the status and role id directly, so saving without touching the
                        // radios or the role list resends the current values.
                        mUserStatus = result.getData().getStatus();
                        mRoleId = result.getData().getRoleId();
                        if ("0".equals(result.getData().getStatus())) {
                            rbEnable.setChecked(true);
                            rbDisabled.setChecked(false);
                        } else {
                            rbEnable.setChecked(false);
                            rbDisabled.setChecked(true);
                        }
                        etUserName.setText(result.getData().getUserName());
                        etPhone.setText(result.getData().getPhonenumber());
                        // The login name goes in as a hint, not as text, so mLoginName stays empty
                        // in edit mode. editAdministrators does not send it.
                        etLoginName.setHint(result.getData().getLoginName());
                        // Masks the disabled password field to show that a password exists. The
                        // real value is never loaded.
                        etPwd.setText("******");
                        txtRole.setText(result.getData().getRoleName());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 角色列表
     */
    private void roleList() {
        EasyHttp.post(this)
                .api(new AdminRoleListApi())
                .request(new HttpCallback<HttpData<List<AdminRoleListApi.Bean>>>(this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<List<AdminRoleListApi.Bean>> result) {
                        // An empty role list only shows a toast, so the bottom list never opens
                        // with nothing in it.
                        if (result.getData().size() <= 0) {
                            toast("暂无角色！");
                            return;
                        } else {
                            // Copies the role names into an array in list order, so each selected
                            // position maps straight back to the matching Bean.
                            String[] arr = new String[result.getData().size()];
                            for (int i = 0; i < result.getData().size(); i++) {
                                arr[i] = result.getData().get(i).getRoleName();
                            }
                            new XPopup.Builder(getContext())
                                    .asBottomList("选择角色", arr,
                                            new OnSelectListener() {
                                                @Override
                                                public void onSelect(int position, String text) {
                                                    // For example, picking the third name (position 2)
                                                    // takes the role id from element 2 of the same
                                                    // response list.
                                                    mRoleId = result.getData().get(position).getRoleId();
                                                    txtRole.setText(result.getData().get(position).getRoleName());
                                                }
                                            })
                                    .show();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 添加管理员
     */
    private void addAdministrators() {
        // Sends the login name and the password checked in onClick, plus the current status and
        // role.
        EasyHttp.post(this)
                .api(new AddAdministratorApi()
                        .setStatus(mUserStatus)
                        .setUserName(mUserName)
                        .setPhoneNumber(mPhoneNumber)
                        .setLoginName(mLoginName)
                        .setPassword(mPassword)
                        .setRoleId(mRoleId)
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
                        // RESULT_OK must be set before finish so start's callback can trigger the
                        // caller's refresh.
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
     * 编辑管理员
     */
    private void editAdministrators() {
        // Identifies the record by mUserId and sends only status, name, phone and role. The login
        // name and password are left unchanged.
        EasyHttp.post(this)
                .api(new EditAdministratorApi()
                        .setUserId(mUserId)
                        .setStatus(mUserStatus)
                        .setUserName(mUserName)
                        .setPhoneNumber(mPhoneNumber)
                        .setRoleId(mRoleId)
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
                        // Same hand-off as in add mode: the result code must be set before finish
                        // for the caller to refresh.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

}
