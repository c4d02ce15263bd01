/*
 * Shows one administrator's details as read-only text, with the page's loading, empty and error
 * states driven through a StatusLayout. The caller opens it with start, passing a user id under
 * "user_id". initData reads that id and calls administratorsDetails. That method posts
 * AdministratorDetailApi and fills the text views from the response. A failed request shows an
 * error state whose retry runs the same request again.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.adminManagement;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.AppCompatTextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.AdministratorDetailApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import okhttp3.Call;

/**
 * 管理员详情
 */

public final class AdminDetailActivity extends AppActivity implements StatusAction {
    private StatusLayout statusLayout;
    private String mUserId;
    private AppCompatTextView txtStatus, txtUserName, txtPhoneNumber, txtLoginName, txtRoleName;

    /**
     * Launches the screen with a plain startActivity, so no result comes back to the caller. The
     * id travels under the "user_id" key that initData reads.
     */
    public static void start(Context context, String mUserId) {
        Intent intent = new Intent(context, com.torledor.pocketdonkeysupplier.ui.mine.adminManagement.AdminDetailActivity.class);
        intent.putExtra("user_id", mUserId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_detail;
    }

    @Override
    protected void initView() {
        txtStatus = findViewById(R.id.txt_status);
        txtUserName = findViewById(R.id.txt_userName);
        txtPhoneNumber = findViewById(R.id.txt_phonenumber);
        txtLoginName = findViewById(R.id.txt_loginName);
        txtRoleName = findViewById(R.id.txt_roleName);
        statusLayout = findViewById(R.id.status_layout);

    }

    @Override
    protected void initData() {
        // The id must be read before administratorsDetails runs, because the request body is built
        // from mUserId.
        mUserId = getString("user_id");

        administratorsDetails();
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
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<AdministratorDetailApi.Bean> result) {
                        if (result.getData() != null) {
                            // Only a status of exactly "0" reads as enabled. Any other value,
                            // including null, is shown as disabled, since "0".equals(null) is
                            // false.
                            txtStatus.setText("0".equals(result.getData().getStatus()) ? "已启用" : "已禁用");
                            txtUserName.setText(result.getData().getUserName());
                            txtPhoneNumber.setText(result.getData().getPhonenumber());
                            txtLoginName.setText(result.getData().getLoginName());
                            txtRoleName.setText(result.getData().getRoleName());
                            showComplete();
                        } else {
                            // A response without data switches to the empty state instead of
                            // leaving the loading view on screen.
                            showEmpty();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry calls administratorsDetails again, so onStart shows the
                        // loading state once more before the next outcome replaces it.
                        showError(listener -> {
                            administratorsDetails();
                        });
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
