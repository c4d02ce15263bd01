/*
 * Lets the user view or edit a list of shop photos and returns the edited list as URLs to the
 * caller. On launch, the screen fetches an upload token and builds the photo rows from the
 * passed-in URLs. While editing, the user can add a new photo or replace an existing one through
 * the camera or album, and `onActivityResult` turns the choice into a local-media row. On save,
 * rows that are already remote keep their URLs. Local rows are uploaded to Qiniu one after
 * another, each upload starting the next from its completion handler, and then `back()` returns
 * every URL through the `"shop_pic_url"` extra.
 */
package com.torledor.pocketdonkeysupplier.ui.mine.shopData;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.ImagePreview;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.bar.TitleBar;
import com.hjq.base.BaseActivity;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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
import com.torledor.pocketdonkeysupplier.http.api.EnterpriseInfoApi;
import com.torledor.pocketdonkeysupplier.http.api.GetQiniuTokenApi;
import com.torledor.pocketdonkeysupplier.http.model.HttpData;
import com.torledor.pocketdonkeysupplier.ui.adapter.uploadImg.UploadImgDto;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MenuDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.MessageDialog;
import com.torledor.pocketdonkeysupplier.uitools.dialog.WaitDialog;
import com.torledor.pocketdonkeysupplier.utils.GlideUtils;
import com.torledor.pocketdonkeysupplier.utils.picture.PictureSelect;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 店铺照片
 */
public final class ShopPicActivity extends AppActivity {

    private TitleBar title;
    private RecyclerView rvShopPic;
    private LinearLayout llButtonGroup;
    private ShapeButton btnCancel;
    private ShapeButton btnSave;
    /**
     * Position of the row last tapped; `onActivityResult` uses it to know which row to replace
     * when `mOperation` is 1.
     */
    private int mIndex;
    /**
     * 0 means the next picked photo is appended, 1 means it replaces the row at `mIndex`.
     */
    private int mOperation;
    private BaseQuickAdapter mAdapter;
    /**
     * Adapter rows: item type 1 holds a remote URL, any other type holds a local `LocalMedia` read
     * through its compress path.
     */
    List<UploadImgDto> mList;
    /**
     * Index into `mNoUploadList` of the file currently uploading; it is reset to 0 on each save.
     */
    int mUploadIndex;
    /**
     * Final URLs built up during a save: kept remote URLs first, then uploaded ones in upload
     * order. So the returned order can differ from the on-screen order.
     */
    List<String> mImageList = new ArrayList<>();
    /**
     * Local media picked during a save that still has to be uploaded.
     */
    List<LocalMedia> mNoUploadList = new ArrayList<>();
    /*
     * 0.查看  1.编辑
     */
    private int mType;

    /*七牛云*/
    private String mQnUrl = "";
    /**
     * Filled in asynchronously by `getQnToken`; an upload reads whatever value is stored at the
     * moment it starts.
     */
    private String mQnToken = "";
    private UploadManager mUploadManager;
    private List<LocalMedia> mImages = new ArrayList<>();

    /**
     * One wait dialog reused across saves; it is shown before the first upload and dismissed on
     * finish or failure.
     */
    BaseDialog mWaitDialog;

    /*
     * 跳转
     */
    public static void start(Context context, int type, List<EnterpriseInfoApi.Bean.LicenseListBean> shopPic) {
        // Fire-and-forget launch: the result this screen sets is not observed by this caller.
        Intent intent = new Intent(context, ShopPicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("shop_pic", (Serializable) shopPic);
        context.startActivity(intent);
    }

    /*
     * 跳转
     */
    public static void start(BaseActivity activity, int type, List<EnterpriseInfoApi.Bean.LicenseListBean> shopPic, Listener listener) {
        Intent intent = new Intent(activity, ShopPicActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("shop_pic", (Serializable) shopPic);
        // The result callback forwards the returned list only when a listener was given, data is
        // present and the result is `RESULT_OK`. Cancelling through `finish()` sets no data, so
        // nothing is delivered.
        activity.startActivityForResult(intent, (resultCode, data) -> {
            if (listener == null || data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                listener.onResult((List<EnterpriseInfoApi.Bean.LicenseListBean>) data.getSerializableExtra("shop_pic_url"));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_pic;
    }

    @Override
    protected void initView() {
        // `mType` 1 enables editing: the "+新增" title action and the cancel/save buttons. 0 hides
        // the buttons.
        mType = getInt("type");
        title = (TitleBar) findViewById(R.id.title);
        rvShopPic = (RecyclerView) findViewById(R.id.rv_shop_pic);
        llButtonGroup = (LinearLayout) findViewById(R.id.ll_button_group);
        btnCancel = (ShapeButton) findViewById(R.id.btn_cancel);
        btnSave = (ShapeButton) findViewById(R.id.btn_save);
        if (mType == 1) {
            title.setRightTitle("+新增");
        }
        llButtonGroup.setVisibility(mType == 0 ? View.GONE : View.VISIBLE);
        setOnClickListener(btnCancel, btnSave);

        // The dialog is created only once, even if `initView` runs again.
        if (mWaitDialog == null) {
            mWaitDialog = new WaitDialog.Builder(this)
                    .setMessage(getString(R.string.common_loading))
                    .create();
        }
    }

    @Override
    protected void initData() {
        // The token request is asynchronous, so the token may still be empty if a save starts
        // before it answers.
        getQnToken();//获取七牛云Token
        uploadImageConfig();//七牛云上传图片配置

        mList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<UploadImgDto, BaseViewHolder>(R.layout.item_shop_pic, mList) {
            @Override
            protected void convert(BaseViewHolder holder, UploadImgDto item) {
                // Remote rows load their URL; local rows load the compressed file path.
                Glide.with(getContext())
                        .load(item.getItemType() == 1 ? item.getImgUrl() : item.getImgMedia().getCompressPath())
                        .apply(GlideUtils.commonImgPic())
                        .into((ImageView) holder.getView(R.id.iv_image));
                // In view mode, each row's delete and replace actions are hidden, so only preview
                // remains.
                holder.setGone(R.id.tv_delete, mType == 0);
                holder.setGone(R.id.tv_update, mType == 0);
            }
        };
        rvShopPic.setLayoutManager(new LinearLayoutManager(getContext()));
        rvShopPic.setAdapter(mAdapter);
        mAdapter.addChildClickViewIds(R.id.iv_image, R.id.tv_delete, R.id.tv_update);
        mAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                UploadImgDto data = (UploadImgDto) adapter.getItem(position);
                // The position is stored before branching so that a later replace knows its target
                // row.
                mIndex = position;
                if (view.getId() == R.id.iv_image) {
                    // Preview shows only the tapped image, using the same URL-or-path choice as
                    // the row binding.
                    ImagePreview.getInstance()
                            .setContext(getContext())
                            .setImage(data.getItemType() == 1 ? data.getImgUrl() : data.getImgMedia().getCompressPath())
                            .setShowDownButton(false)
                            .start();
                } else if (view.getId() == R.id.tv_delete) {
                    new MessageDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("确定删除该图片吗？")
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // The position captured at tap time is the one removed once
                                    // the user confirms.
                                    mAdapter.removeAt(position);
                                }
                            })
                            .show();
                } else if (view.getId() == R.id.tv_update) {
                    // Replace mode: the photo picked next overwrites this row instead of adding
                    // one.
                    mOperation = 1;
                    requestPermission();
                }
            }
        });

        // Each incoming bean becomes a type-1 row holding its URL; a null or empty list leaves the
        // screen empty.
        List<EnterpriseInfoApi.Bean.LicenseListBean> shopPic = (List<EnterpriseInfoApi.Bean.LicenseListBean>) getSerializable("shop_pic");
        if (shopPic != null && shopPic.size() > 0) {
            for (int i = 0; i < shopPic.size(); i++) {
                mList.add(new UploadImgDto(1, shopPic.get(i).getUrl()));
            }
        }
        mAdapter.setList(mList);
    }

    @SingleClick
    @Override
    public void onRightClick(View view) {
        // A size of 9 or more blocks adding; replacing a row is not counted against this limit.
        if (mList.size() >= 9) {
            toast("最多可添加9张门头实拍！");
            return;
        }
        mOperation = 0;
        requestPermission();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_cancel) {
            finish();
        } else if (view.getId() == R.id.btn_save) {
            // Saving requires at least one row.
            if (mList.size() <= 0) {
                toast("请选择门头实拍！");
                return;
            }
            // Clears the results of an earlier, possibly failed, save so URLs are not duplicated.
            mImageList.clear();
            mNoUploadList.clear();
            mUploadIndex = 0;
            new MessageDialog.Builder(getActivity())
                    .setTitle("提示")
                    .setMessage("确定修改门头实拍吗？")
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // 已上传的图片直接保留地址，本地图片待上传
                            for (UploadImgDto data : mList) {
                                // Type-1 rows already have a URL and skip upload; every other row
                                // is queued for upload.
                                if (data.getItemType() == 1) {
                                    mImageList.add(data.getImgUrl());
                                } else {
                                    mNoUploadList.add(data.getImgMedia());
                                }
                            }
                            if (mNoUploadList.size() > 0) {
                                mWaitDialog.show();
                                // Starts the chain with the first pending file; each completed
                                // upload starts the next.
                                uploadQiNiuYunMostLast(mNoUploadList.get(mUploadIndex).getCompressPath(), mNoUploadList.size());
                            } else {
                                // With nothing to upload, the kept URLs are returned at once.
                                back();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * The aspect annotation requests storage and camera permissions around the menu; camera and
     * album both use request code 1022.
     */
    @Permissions({"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"})
    private void requestPermission() {
        new MenuDialog.Builder(this)
                .setList(new String[]{"拍照", "相册"})
                .setListener(new MenuDialog.OnListener() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, Object object) {
                        if (position == 0) {
                            PictureSelect.openCameraNoCrop(getActivity(), 1022);
                        } else if (position == 1) {
                            PictureSelect.openAlbumMoreNoCrop(ShopPicActivity.this, 1022, 1);
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both camera and album results arrive under 1022, and `mOperation` decides whether to
        // append or replace. Only the first selected item is used.
        if (resultCode == RESULT_OK && requestCode == 1022) {
            mImages = PictureSelector.obtainMultipleResult(data);
            if (mOperation == 0) {
                mList.add(new UploadImgDto(2, mImages.get(0)));
            } else {
                // A replaced row becomes type 2, so the next save uploads it even if it was a
                // remote URL before.
                mList.get(mIndex).setItemType(2);
                mList.get(mIndex).setImgMedia(mImages.get(0));
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /*
     * 图片上传七牛云
     */
    private void uploadImageConfig() {
        // 实例化Configuration
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)//分片上传时，每片的大小
                .putThreshold(1024 * 1024)//启用分片上传阀值
                .connectTimeout(10)//链接超时（秒）
                .responseTimeout(60)//服务器响应超时（秒）
                .zone(FixedZone.zone0)
                .build();

        // 实例化UploadManager
        mUploadManager = new UploadManager(config);
    }

    /*
     * 获取七牛云token
     */
    private void getQnToken() {
        // Stores the domain and token from the response; the empty start and end hooks show no
        // loading UI for this call.
        EasyHttp.post(this).api(new GetQiniuTokenApi())
                .request(new HttpCallback<HttpData<GetQiniuTokenApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<GetQiniuTokenApi.Bean> result) {
                        // The domain is later used as a plain prefix for the object key, so any
                        // path separator must already be part of it.
                        mQnUrl = result.getData().getDomain();
                        mQnToken = result.getData().getToken();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /*
     * 上传多图七牛云上传完成一次性回调
     */
    final void uploadQiNiuYunMostLast(String tempImage, int picSize) {
        // Each call runs `UploadManager.put` on a new thread. Calls are chained, so at most one
        // upload is started at a time.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    // The key is a random UUID plus a `yyyyMMddHHmmss` timestamp plus ".png", for
                    // example "<uuid>20240101120000.png"; this keeps keys distinct even within the
                    // same second.
                    String imageName = UUID.randomUUID().toString() + sdf.format(new Date()) + ".png";
                    mUploadManager.put(tempImage, imageName, mQnToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    if (info.isOK()) {
                                        // The public URL is the stored domain joined directly with
                                        // the key.
                                        String imageUrl = mQnUrl + imageName;
                                        mImageList.add(imageUrl);
                                        // Advances the index and either uploads the next pending
                                        // file or, after the last one, dismisses the dialog and
                                        // returns. With 3 pending files, `back()` runs after the
                                        // third success, when the index reaches 3.
                                        mUploadIndex++;
                                        if (mUploadIndex < mNoUploadList.size()) {
                                            uploadQiNiuYunMostLast(mNoUploadList.get(mUploadIndex).getCompressPath(), mNoUploadList.size());
                                        } else {
                                            mWaitDialog.dismiss();
                                            back();
                                        }
                                    } else {
                                        // On failure, the chain stops. URLs gathered so far stay
                                        // in `mImageList` until the next save clears them.
                                        mWaitDialog.dismiss();
                                        toast("图片上传失败, 请稍后重试！");
                                    }
                                }
                            }, null
                    );
                } catch (Exception e) {
                    // An exception thrown while starting the upload only closes the dialog; no
                    // message is shown.
                    mWaitDialog.dismiss();
                }
            }
        };
        thread.start();
    }

    /**
     * Wraps each collected URL in a `LicenseListBean`, returns the list as `RESULT_OK` under
     * `"shop_pic_url"`, and closes the screen. The listener-based `start` reads it back from
     * there.
     */
    final void back() {
        List<EnterpriseInfoApi.Bean.LicenseListBean> pics = new ArrayList<>();
        for (String data : mImageList) {
            pics.add(new EnterpriseInfoApi.Bean.LicenseListBean(data));
        }
        Intent intent = new Intent();
        intent.putExtra("shop_pic_url", (Serializable) pics);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Receives the edited photo list when the screen closes with `RESULT_OK` and data.
     */
    public interface Listener {

        /**
         * 结果回调
         */
        void onResult(List<EnterpriseInfoApi.Bean.LicenseListBean> shopPicUrl);

    }
}
