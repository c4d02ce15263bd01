/*
 * Edits a supplier's shop profile, starting from an EnterpriseInfoApi.Bean passed in through
 * start. initData copies the bean's logo and address into fields and shows them. The user can pick
 * a new logo image, change the address in ShopAddressSettingActivity, or edit storefront photos in
 * ShopPicActivity. On save the input is checked and the photo URLs are joined, then the user
 * confirms. If a logo was picked it is first uploaded to Qiniu with the token fetched in initView,
 * and editShopInfo then submits everything. A successful submit sets RESULT_OK, which start's
 * callback turns into RefreshListener.onRefresh.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeButton;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.torledor.pocketdonkeysupplier.R;
import com.torledor.pocketdonkeysupplier.aop.Permissions;
import com.torledor.pocketdonkeysupplier.aop.SingleClick;
import com.torledor.pocketdonkeysupplier.app.AppActivity;
import com.torledor.pocketdonkeysupplier.http.api.EditEnterpriseInfoApi;
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseInfoApi;
import com.torledor.pocketdonkeysupplier.http.api.GetQiniuTokenApi;
import com.torledor.pocketdonkeysupplier.http.glide.GlideApp;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MenuDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.WaitDialog;
import com.torledor.pocketdonkeysupplier.utils.picture.PictureSelect;

import cc.shinichi.library.ImagePreview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 店铺信息修改
 */
public final class ShopInfoUpdateActivity extends AppActivity {

    /**
     * Assigned from the layout in initView; initData and onClick read these views afterwards, so
     * they depend on initView running first.
     */
    private AppCompatTextView tvShopName;
    private ShapeLinearLayout llUploadLogo;
    private AppCompatImageView ivShopLogo;
    private ShapeLinearLayout llUpdateAddress;
    private AppCompatTextView tvShopAddress;
    private AppCompatTextView tvShopPicStatus;
    private AppCompatEditText etPrincipal;
    private AppCompatEditText etPrincipalPhone;
    private AppCompatEditText etShopPhone;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;

    /**
     * 企业信息
     */
    EnterpriseInfoApi.Bean mEnterpriseInfo;
    /**
     * logo图片地址
     */
    private String mLogoUrl = "";
    /**
     * 省份Code
     */
    private String mProvinceCode = "";
    /**
     * 省份名称
     */
    private String mProvinceName = "";
    /**
     * 市Code
     */
    private String mStateCode = "";
    /**
     * 市名称
     */
    private String mStateName = "";
    /**
     * 区Code
     */
    private String mCountyCode = "";
    /**
     * 区名称
     */
    private String mCountyName = "";
    /**
     * 详细地址
     */
    private String mAddress = "";
    /**
     * 经度
     */
    private String mLongitude = "";
    /**
     * 纬度
     */
    private String mLatitude = "";
    /**
     * 门店照片
     */
    private String mDoorHeadPics = "";
    /**
     * 负责人
     */
    private String mPrincipal = "";
    /**
     * 负责人手机号
     */
    private String mPrincipalPhone = "";
    /**
     * 联系电话
     */
    private String mContactPhone = "";

    /**
     * 七牛云空间url
     */
    private String mQnUrl = "";
    /**
     * 七牛云空间token
     */
    private String mQnToken = "";
    /**
     * Reused across saves; onClick clears it with setLength(0) before each join, so URLs from an
     * earlier save never carry over.
     */
    private StringBuilder sb = new StringBuilder();


    /**
     * 七牛云上传管理器
     */
    private UploadManager mUploadManager;
    /**
     * Built once in initView. It is shown just before a logo upload and dismissed in the upload's
     * completion handler or its exception path.
     */
    private BaseDialog mWaitDialog;

    /**
     * Media picked for the logo under request code 1022. Only element 0 is ever previewed or
     * uploaded. While empty, saving submits the existing mLogoUrl without an upload.
     */
    List<LocalMedia> mImages = new ArrayList<>();


    /**
     * 跳转方法
     */
    public static void start(BaseActivity activity, EnterpriseInfoApi.Bean bean, RefreshListener listener) {
        // The "shop_info" key must match the getSerializable call in initData, or the screen
        // finishes at once.
        Intent intent = new Intent(activity, ShopInfoUpdateActivity.class);
        intent.putExtra("shop_info", bean);
        // The listener is told to refresh only on RESULT_OK, which only editShopInfo's success
        // path sets; leaving by cancel or back triggers no refresh.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener != null && resultCode == RESULT_OK) {
                listener.onRefresh();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_info_update;
    }

    @Override
    protected void initView() {
        tvShopName = (AppCompatTextView) findViewById(R.id.tv_shop_name);

        llUploadLogo = (ShapeLinearLayout) findViewById(R.id.ll_upload_logo);
        ivShopLogo = (AppCompatImageView) findViewById(R.id.iv_shop_logo);

        llUpdateAddress = (ShapeLinearLayout) findViewById(R.id.ll_update_address);
        tvShopAddress = (AppCompatTextView) findViewById(R.id.tv_shop_address);

        tvShopPicStatus = (AppCompatTextView) findViewById(R.id.tv_shop_pic_status);

        etPrincipal = (AppCompatEditText) findViewById(R.id.et_principal);

        etPrincipalPhone = (AppCompatEditText) findViewById(R.id.et_principal_phone);

        etShopPhone = (AppCompatEditText) findViewById(R.id.et_shop_phone);

        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnSave = (ShapeButton) findViewById(R.id.btn_save);
        setOnClickListener(llUploadLogo, llUpdateAddress, tvShopPicStatus, btnCancel, btnSave);
        // Guard keeps a single dialog instance, so show and dismiss always act on the same object.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.common_loading))
                    .create();
        }
        // 七牛云上传管理器配置
        uploadImageConfig();

        // The token request starts as soon as views are set up so that mQnUrl and mQnToken are
        // filled by the time the user saves with a new logo; the result arrives asynchronously.
        getQnToken();

    }

    @Override
    protected void initData() {
        // Without the extra, the screen finishes and returns before any field or view is filled.
        mEnterpriseInfo = (EnterpriseInfoApi.Bean) getSerializable("shop_info");
        if (mEnterpriseInfo == null) {
            toast("获取信息失败！");
            finish();
            return;
        }
        // Seeding from the bean means an untouched field is resubmitted unchanged. Door photos and
        // the three contact fields are not seeded here; they are read from the list and the inputs
        // at save time.
        mLogoUrl = mEnterpriseInfo.getLogo();
        mProvinceCode = mEnterpriseInfo.getProvinceCode();
        mProvinceName = mEnterpriseInfo.getProvinceName();
        mStateCode = mEnterpriseInfo.getStateCode();
        mStateName = mEnterpriseInfo.getStateName();
        mCountyCode = mEnterpriseInfo.getCountyCode();
        mCountyName = mEnterpriseInfo.getCountyName();
        mAddress = mEnterpriseInfo.getAddress();
        mLongitude = mEnterpriseInfo.getLongitude();
        mLatitude = mEnterpriseInfo.getLatitude();

        tvShopName.setText(mEnterpriseInfo.getName());
        GlideApp.with(getContext())
                .load(mEnterpriseInfo.getLogo())
                .circleCrop()
                .into(ivShopLogo);

        // Parts are joined with no separator, so province "A", city "B", county "C" and address
        // "12 Road" display as "ABC12 Road".
        tvShopAddress.setText(mEnterpriseInfo.getProvinceName() + mEnterpriseInfo.getStateName() + mEnterpriseInfo.getCountyName() + mEnterpriseInfo.getAddress());

        etPrincipal.setText(mEnterpriseInfo.getPrincipal());
        etPrincipalPhone.setText(mEnterpriseInfo.getPrincipalPhone());
        etShopPhone.setText(mEnterpriseInfo.getContactPhone());
        // The label depends only on whether the photo list is empty; the same expression is
        // repeated after the photo screen returns.
        tvShopPicStatus.setText(mEnterpriseInfo.getDoorHeadPicList().size() <= 0 ? "未上传" : "已上传（点击查看）");
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Branches by clicked view id; each branch handles one of the five views registered in
        // initView.
        int viewId = view.getId();
        if (viewId == R.id.ll_upload_logo) {
            // 选择店铺logo
            requestPermission();
        } else if (viewId == R.id.ll_update_address) {
            // 地址编辑
            ShopAddressSettingActivity.start(ShopInfoUpdateActivity.this, mEnterpriseInfo,
                    (provinceCode, provinceName, stateCode, stateName, countyCode, countyName, address) -> {
                        // All seven address values are replaced together, so codes and names stay
                        // paired; longitude and latitude keep the values from initData.
                        mProvinceCode = provinceCode;
                        mProvinceName = provinceName;
                        mStateCode = stateCode;
                        mStateName = stateName;
                        mCountyCode = countyCode;
                        mCountyName = countyName;
                        mAddress = address;
                        tvShopAddress.setText(mProvinceName + mStateName + mCountyName + mAddress);
                    });

        } else if (viewId == R.id.tv_shop_pic_status) {
            // The edited list is written back into mEnterpriseInfo, which is the list the save
            // branch later joins into mDoorHeadPics.
            ShopPicActivity.start(ShopInfoUpdateActivity.this, 1, mEnterpriseInfo.getDoorHeadPicList(),
                    imagesList -> {
                        // 更新门店照片
                        mEnterpriseInfo.setDoorHeadPicList(imagesList);
                        tvShopPicStatus.setText(mEnterpriseInfo.getDoorHeadPicList().size() <= 0 ? "未上传" : "已上传（点击查看）");
                    });

        } else if (viewId == R.id.btn_cancel) {
            finish();
        } else if (viewId == R.id.btn_save) {
            // Values are read and trimmed at save time, so an input of only spaces counts as empty
            // in the principal check below.
            mPrincipal = etPrincipal.getText().toString().trim();
            mPrincipalPhone = etPrincipalPhone.getText().toString().trim();
            mContactPhone = etShopPhone.getText().toString().trim();

            // A logo is satisfied either by an existing URL or by a newly picked image that will
            // be uploaded.
            if (TextUtils.isEmpty(mLogoUrl) && mImages.size() <= 0) {
                toast("请选择供应商Logo！");
                return;
            }
            // Only the names are checked; the matching codes are sent as they are.
            if (TextUtils.isEmpty(mProvinceName) || TextUtils.isEmpty(mStateName) || TextUtils.isEmpty(mCountyName)) {
                toast("请选择所在地区地址！");
                return;
            }
            if (TextUtils.isEmpty(mPrincipal)) {
                toast("供应商负责人不能为空！");
                return;
            }
            // The list is rebuilt only when it has entries. When it is empty, mDoorHeadPics is an
            // empty string.
            mDoorHeadPics = "";
            // Example: URLs "a.png" and "b.png" build "a.png,b.png," and the trailing comma is
            // then removed, giving "a.png,b.png".
            if (mEnterpriseInfo.getDoorHeadPicList().size() > 0) {
                sb.setLength(0);
                for (EnterpriseInfoApi.Bean.LicenseListBean image : mEnterpriseInfo.getDoorHeadPicList()) {
                    sb.append(image.getUrl());
                    sb.append(",");
                }
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mDoorHeadPics = sb.toString();
            }
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定修改供应商资料吗？")
                    // 确定按钮文本
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // With a picked image, the upload runs first and its completion
                            // handler sets mLogoUrl and calls editShopInfo. Otherwise the submit
                            // goes straight out with the current mLogoUrl.
                            if (mImages.size() > 0) {
                                mWaitDialog.show();
                                uploadQiNiuYun(mImages.get(0).getCompressPath());
                            } else {
                                editShopInfo();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * 提交企业资料修改
     */
    final void editShopInfo() {
        ((PostRequest) EasyHttp.post(ShopInfoUpdateActivity.this)
                .api(new EditEnterpriseInfoApi()
                        .setLogo(mLogoUrl)
                        .setProvinceCode(mProvinceCode)
                        .setProvinceName(mProvinceName)
                        .setStateCode(mStateCode)
                        .setStateName(mStateName)
                        .setCountyCode(mCountyCode)
                        .setCountyName(mCountyName)
                        .setAddress(mAddress)
                        .setDoorHeadPics(mDoorHeadPics)
                        .setPrincipal(mPrincipal)
                        .setPrincipalPhone(mPrincipalPhone)
                        .setContactPhone(mContactPhone)))
                .request(new HttpCallback<HttpData<Void>>(ShopInfoUpdateActivity.this) {

                    @Override
                    public void onStart(Call call) {
                        super.onStart(call);
                    }

                    @Override
                    public void onEnd(Call call) {
                        super.onEnd(call);
                    }

                    // RESULT_OK must be set before finish so the callback registered in start sees
                    // it and refreshes the caller.
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        super.onSucceed(result);
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the screen stays open with its input, so the user can save
                        // again.
                        super.onFail(e);
                    }
                });
    }

    // 切面编程注解 图片选择使用开始=================================
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    private void requestPermission() {
        // Reached from the logo row's click; the storage and camera permissions the menu needs are
        // listed on this method's annotation.
        showPermissionMenu();
    }

    /**
     * 图片选择更换按钮
     */
    private void showPermissionMenu() {
        // 底部选择框
        new MenuDialog.Builder(this)
                .setList("预览", "拍照", "相册")
                .setListener(new MenuDialog.OnListener() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        // 预览图片
                        if (position == 0) {
                            // Preview prefers the newly picked local file and otherwise falls back
                            // to the bean's original logo URL.
                            String imgUrl = "";
                            if (mImages.size() > 0) {
                                imgUrl = mImages.get(0).getCompressPath();
                            } else {
                                imgUrl = mEnterpriseInfo.getLogo();
                            }
                            ImagePreview.getInstance().setContext(getContext()).setImage(imgUrl).setShowDownButton(false).start();
                        }
                        // 选择照片
                        if (position == 1) {
                            // Camera and album both use request code 1022, and the album is capped
                            // at one pick, so onActivityResult handles either source in one case.
                            PictureSelect.openCameraNoCrop(getActivity(), 1022);
                        } else if (position == 2) {
                            PictureSelect.openAlbumMoreNoCrop(getActivity(), 1022, 1);
                        }
                    }
                })
                .show();
    }
// 切面编程注解 图片选择使用结束====================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, which leaves any earlier selection in mImages
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1022:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // A new pick replaces the earlier selection completely. The logo view shows
                    // item 0 without the circle crop used in initData.
                    mImages = selectList;
                    Glide.with(getContext())
                            .load(mImages.get(0).getCompressPath())
                            .into(ivShopLogo);
                    break;
            }
        }
    }
    // 七牛云相关 start=================================

    /**
     * 七牛云空间图片上传配置
     */
    private void uploadImageConfig() {
        // Files larger than 1048576 bytes (1 MiB) go up in chunks of 524288 bytes, so a 3 MiB
        // image takes 6 chunks. The connect timeout is 10 seconds and the response timeout is 60
        // seconds.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshold(1024 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(FixedZone.zone0)        // 设置区域
                .build();
        mUploadManager = new UploadManager(config);
    }

    private void getQnToken() {
        // 获取七牛云url和token
        ((PostRequest) EasyHttp.post(this)
                .api(new GetQiniuTokenApi()))
                .request(new HttpCallback<HttpData<GetQiniuTokenApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<GetQiniuTokenApi.Bean> result) {
                        // Stores the domain and token that uploadQiNiuYun later uses to upload and
                        // to build the logo URL. The empty onStart and onEnd overrides skip the
                        // base callback's handling.
                        mQnUrl = result.getData().getDomain();
                        mQnToken = result.getData().getToken();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 图片上传到七牛云空间
     */
    final void uploadQiNiuYun(String tempImage) {
        // The upload is started from a separate thread rather than the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The key is a random UUID followed by a 14-digit yyyyMMddHHmmss timestamp and
                    // ".png", so two uploads in the same second still get different keys.
                    String fileName = UUID.randomUUID().toString() + formatter.format(new Date()) + ".png";
                    mUploadManager.put(tempImage, fileName, mQnToken, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            mWaitDialog.dismiss();
                            if (info.isOK()) {
                                // The public URL is the domain and key joined by plain
                                // concatenation, with no separator added; editShopInfo then sends
                                // this URL as the logo.
                                mLogoUrl = mQnUrl + fileName;
                                editShopInfo();
                            } else {
                                toast("图片上传失败, 请稍后重试！");
                            }
                        }
                    }, null);
                } catch (Exception e) {
                    // On an exception only the dialog is closed; nothing is submitted and mLogoUrl
                    // keeps its earlier value.
                    mWaitDialog.dismiss();
                }
            }
        }.start();
    }
    // 七牛云相关 end=================================

    public interface RefreshListener {
        /**
         * Called once by start's result callback after a successful edit, so the caller can reload
         * the shop data.
         */
        void onRefresh();
    }
}
