/*
 * Shop settings home screen. initData posts an EnterpriseInfoApi request, caches the returned bean
 * in mEnterpriseInfo, and shows the user's name and role. The clickable rows open account, shop,
 * qualification, business-scope and agreement screens. The rows that need the bean refuse with a
 * toast until the request has succeeded. Logout, after confirmation, clears push and polling
 * state, wipes Hawk storage except the login input, opens the login screen and finishes every
 * activity.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import cn.jpush.android.api.JPushInterface;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.hjq.shape.view.ShapeTextView;
import com.orhanobut.hawk.Hawk;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseInfoApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.manager.ActivityManager;
import com.torledor.pocketdonkeysupplier.pollingService.PollingService;
import com.torledor.pocketdonkeysupplier.pollingService.PollingUtils;
import com.torledor.pocketdonkeysupplier.ui.login.LoginActivity;
import com.torledor.pocketdonkeysupplier.ui.login.StoreAgreementActivity;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.utils.HawkUtils;

import okhttp3.Call;

public final class ShopDataHomeActivity extends AppActivity {

    private ShapeLinearLayout llAccountInfo;
    private AppCompatTextView tvUserName;
    private ShapeTextView tvUserType;
    private ShapeLinearLayout llShopInfo;
    private ShapeLinearLayout llQueryQualification;
    private ShapeLinearLayout llBusinessScope;
    private ShapeLinearLayout llShopAgreement;
    private ShapeButton btnLogout;

    /**
     * This stays null until onSucceed sets it. A failed or pending request leaves it null.
     */
    private EnterpriseInfoApi.Bean mEnterpriseInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_data_home;
    }

    @Override
    protected void initView() {
        llAccountInfo = findViewById(R.id.ll_account_info);
        tvUserName = findViewById(R.id.tv_user_name);
        tvUserType = findViewById(R.id.tv_user_type);
        llShopInfo = findViewById(R.id.ll_shop_info);
        llQueryQualification = findViewById(R.id.ll_query_qualification);
        llBusinessScope = findViewById(R.id.ll_business_scope);
        llShopAgreement = findViewById(R.id.ll_shop_agreement);
        btnLogout = findViewById(R.id.btn_logout);
        setOnClickListener(llAccountInfo, llShopInfo, llQueryQualification, llBusinessScope, llShopAgreement, btnLogout);
    }

    @Override
    protected void initData() {
        enterpriseInfo();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // This row and the qualification row depend on the fetched bean. The shop-info and
        // business-scope rows open their screens without it.
        if (id == R.id.ll_account_info) {
            if (mEnterpriseInfo == null) {
                toast("获取信息失败！");
                return;
            }
            AccountInfoActivity.start(getContext(), mEnterpriseInfo);
        } else if (id == R.id.ll_shop_info) {
            startActivity(ShopInfoActivity.class);
        } else if (id == R.id.ll_query_qualification) {
            if (mEnterpriseInfo == null) {
                toast("获取信息失败！");
                return;
            }

            // An empty license list is rejected here, so ShopQualificationActivity never receives
            // an empty list from this screen.
            if (mEnterpriseInfo.getLicenseList().size()<=0) {
                toast("暂未上传资质！");
                return;
            }

            ShopQualificationActivity.start(getContext(), mEnterpriseInfo.getLicenseList());

        }else if ( id== R.id.ll_business_scope) {
            startActivity(BusinessScopeActivity.class);
        } else if (id == R.id.ll_shop_agreement) {
            // 店铺协议
            StoreAgreementActivity.start(getContext(), 2, HawkUtils.getLoginInputDto().getEnterpriseSn(),null);
        } else if (id == R.id.btn_logout) {
            // 确定退出登录吗？
            new MessageDialog.Builder(getContext())
                    .setTitle("")
                    .setMessage("确定退出登录吗？")
                    .setConfirm("确定")
                    .setCancel("取消")
                    .setListener(new MessageDialog.OnListener() {
                        // The alias is read through HawkUtils before Hawk.deleteAll runs in the
                        // steps below, so these push calls must stay ahead of the wipe.
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // 清理推送缓存
                            JPushInterface.clearAllNotifications(getContext());
                            // 删除设置的别名
                            JPushInterface.deleteAlias(getContext(), HawkUtils.getSequence());
                            //取消轮询服务
                            PollingUtils.stopPollingService(getContext(), PollingService.class);
                            // The login input is read before the wipe and written back after it,
                            // so it survives logout while everything else is cleared.
                            String userPhone = HawkUtils.getLoginInput();
                            Hawk.deleteAll();
                            // The flag is written again after deleteAll so that it holds false
                            // instead of being absent.
                            HawkUtils.saveIsFirst(false);
                            HawkUtils.saveLoginInput(userPhone);
                            // The login screen is started before finishAllActivities runs.
                            ShopDataHomeActivity.this.startActivity(LoginActivity.class);
                            ActivityManager.getInstance().finishAllActivities();
                        }
                    }).show();
        }
    }


    /**
     * 获取企业信息
     */
    private void enterpriseInfo() {
        // The callback is built with this activity. The rows that use mEnterpriseInfo check it
        // first, so a click before the response arrives only shows a toast.
        EasyHttp.post(this).api(new EnterpriseInfoApi())
                .request(new HttpCallback<HttpData<EnterpriseInfoApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<EnterpriseInfoApi.Bean> result) {
                        // An isManager value of exactly 1 shows the manager label. Any other value
                        // shows the staff label.
                        mEnterpriseInfo = result.getData();
                        tvUserName.setText(mEnterpriseInfo.getUserName());
                        tvUserType.setText(mEnterpriseInfo.getIsManager()==1?"店长":"店员");
                    }

                    // This only delegates to the base callback, so on failure mEnterpriseInfo
                    // stays null and the guarded rows keep showing the failure toast.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
