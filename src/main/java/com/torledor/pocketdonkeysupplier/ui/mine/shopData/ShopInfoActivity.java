/*
 * Loads the shop's enterprise record from the server and shows it on this screen. Each load runs a
 * POST request that shows the loading state, fills the text fields and a circle-cropped logo, then
 * shows the content. The bean from the last successful load is kept in mEnterpriseInfo. The click
 * handlers read that bean to preview the logo, list the storefront pictures or open the edit
 * screen. If the request fails, the error state offers a retry that runs the whole load again.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cc.shinichi.library.ImagePreview;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeButton;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.action.StatusAction;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseInfoApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.widget.StatusLayout;

import okhttp3.Call;

/**
 * 店铺信息
 */
public final class ShopInfoActivity extends AppActivity implements StatusAction {

    /**
     * Returned from getStatusLayout, so the showLoading, showComplete and showError calls made
     * during a load act on this layout.
     */
    private StatusLayout statusLayout;

    private AppCompatTextView tvShopName, tvShopAddress, tvShopPicStatus, tvPrincipal, tvPrincipalPhone, tvShopPhone;
    private AppCompatImageView ivShopLogo;
    private ShapeButton btnUpdate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_info;
    }

    @Override
    protected void initView() {

        tvShopName = findViewById(R.id.tv_shop_name);
        ivShopLogo = findViewById(R.id.iv_shop_logo);
        tvShopAddress = findViewById(R.id.tv_shop_address);
        tvShopPicStatus = findViewById(R.id.tv_shop_pic_status);
        tvPrincipal = findViewById(R.id.tv_principal);
        tvPrincipalPhone = findViewById(R.id.tv_principal_phone);
        tvShopPhone = findViewById(R.id.tv_shop_phone);
        btnUpdate = findViewById(R.id.btn_update);

        statusLayout = findViewById(R.id.status_layout);

        // Taps on the logo, the picture-status text and the update button all go to onClick.
        setOnClickListener(ivShopLogo, tvShopPicStatus, btnUpdate);
    }

    @Override
    protected void initData() {
        enterpriseInfo();
    }

    /**
     * Set only in onSucceed. onClick reads it in every branch, so it holds whatever the latest
     * successful load returned.
     */
    private EnterpriseInfoApi.Bean mEnterpriseInfo;

    @SingleClick
    @Override
    public void onClick(View v) {
        // The logo branch previews the image with the download button hidden. The picture branch
        // opens ShopPicActivity at index 0 with the storefront picture list. The edit branch
        // passes this::enterpriseInfo as a callback, so the edit screen can make this page fetch
        // and redraw again.
        if (v.getId() == R.id.iv_shop_logo) {
            //查看logo
            ImagePreview.getInstance()
                    .setContext(getContext())
                    .setImage(mEnterpriseInfo.getLogo())
                    .setShowDownButton(false)
                    .start();
        } else if (v.getId() == R.id.tv_shop_pic_status) {
            //查看图片
            ShopPicActivity.start(getContext(), 0, mEnterpriseInfo.getDoorHeadPicList());
        } else if (v.getId() == R.id.btn_update) {
            //编辑
            ShopInfoUpdateActivity.start(this, mEnterpriseInfo, this::enterpriseInfo);
        }
    }

    /**
     * Runs on every initData call and every retry. It also runs each time the edit screen invokes
     * the callback passed to it.
     */
    private void enterpriseInfo() {
        EasyHttp.post(this)
                .api(new EnterpriseInfoApi())
                .request(new HttpCallback<HttpData<EnterpriseInfoApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                        showLoading();
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    @Override
                    public void onSucceed(HttpData<EnterpriseInfoApi.Bean> data) {
                        mEnterpriseInfo = data.getData();
                        tvShopName.setText(mEnterpriseInfo.getName());
                        GlideApp.with(getContext())
                                .load(mEnterpriseInfo.getLogo())
                                .circleCrop()
                                .into(ivShopLogo);
                        // The parts are joined with no separator. For example, province "A", state
                        // "B", county "C" and address "D" show as "ABCD".
                        tvShopAddress.setText(mEnterpriseInfo.getProvinceName() + mEnterpriseInfo.getStateName() + mEnterpriseInfo.getCountyName() + mEnterpriseInfo.getAddress());
                        tvPrincipal.setText(mEnterpriseInfo.getPrincipal());
                        tvPrincipalPhone.setText(mEnterpriseInfo.getPrincipalPhone());
                        tvShopPhone.setText(mEnterpriseInfo.getContactPhone());
                        // An empty picture list shows the not-uploaded label. Any other size shows
                        // the uploaded, tap-to-view label.
                        tvShopPicStatus.setText(mEnterpriseInfo.getDoorHeadPicList().size() <= 0 ? "未上传" : "已上传（点击查看）");

                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The retry listener calls enterpriseInfo again, so onStart shows loading
                        // once more before the next attempt.
                        showError(listener -> enterpriseInfo());
                    }
                });
    }


    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }
}
