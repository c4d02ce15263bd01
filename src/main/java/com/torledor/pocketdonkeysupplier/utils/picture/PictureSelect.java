/*
 * Opens PictureSelector screens to take a photo, pick images from the album, or pick a single
 * video, all with the same WeChat-style theme. Each method builds one selector chain from an
 * Activity, or from a Fragment in one video variant, and ends with forResult(requestCode). The
 * chosen media therefore comes back through the caller's result callback under that request code.
 * The image variants differ in crop mode (fixed X:Y ratio, free, or none), in single versus
 * multiple selection, and in whether the album grid shows a camera entry. clearCache removes the
 * library's cached files.
 */
package com.torledor.pocketdonkeysupplier.utils.picture;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.torledor.pocketdonkeysupplier.R;

import java.util.List;

public class PictureSelect {

    /**
     * 打开相机界面-指定裁切单张
     */
    public static void openCameraCrop(Activity mContext, int requestCode, int X, int Y) {
        // Fixed-ratio crop: withAspectRatio(X, Y) together with freeStyleCropEnabled(false) locks
        // the frame to X:Y, so passing 1 and 1 gives a square. The frame is drawn without grid
        // lines, and the result is compressed.
        PictureSelector.create(mContext)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isEnableCrop(true)
                .withAspectRatio(X, Y)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .isCompress(true)
                .selectionMode(1)//单选
                .forResult(requestCode);
    }


    /**
     * 打开相机界面-自由裁切单张
     */
    public static void openCameraFreeCrop(Activity mContext, int requestCode) {
        // Same chain as openCameraCrop but with no ratio set and free-style crop on, so the user
        // can resize the frame in any direction.
        PictureSelector.create(mContext)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isEnableCrop(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .isCompress(true)
                .selectionMode(1)//单选
                .forResult(requestCode);
    }


    /**
     * 打开相机界面-不裁切单张
     */
    public static void openCameraNoCrop(Activity mContext, int requestCode) {
        // Skips the crop step entirely. The captured photo is only compressed before it is
        // returned.
        PictureSelector.create(mContext)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .isEnableCrop(false)
                .selectionMode(1)//单选
                .isCompress(true)
                .forResult(requestCode);
    }


    /**
     * 打开相册-指定裁切单张
     */
    public static void openAlbumCrop(Activity mContext, int requestCode, int X, int Y) {
        // Album grid with three columns. isCamera(false) hides the take-photo cell, so only
        // existing images can be chosen, and the crop is locked to X:Y.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .imageSpanCount(3)
                .isEnableCrop(true)
                .withAspectRatio(X, Y)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .selectionMode(1)//单选
                .isCamera(false)
                .isCompress(true)
                .forResult(requestCode);
    }


    /**
     * 打开相册-自由裁切单张
     */
    public static void openAlbumFreeCrop(Activity mContext, int requestCode) {
        // Like openAlbumCrop, but without a ratio and with free-style crop, so the user sets the
        // crop shape.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .imageSpanCount(3)
                .isEnableCrop(true)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .selectionMode(1)//单选
                .isCamera(false)
                .isCompress(true)
                .forResult(requestCode);
    }

    /**
     * 打开相册-不裁切单张
     */
    public static void openAlbumNoCrop(Activity mContext, int requestCode) {
        // Single existing image from the album, returned compressed and uncropped, with no camera
        // cell in the grid.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .imageSpanCount(3)
                .isEnableCrop(false)
                .isCompress(true)
                .selectionMode(1)//单选
                .isCamera(false)
                .forResult(requestCode);
    }


    /**
     * 打开相册-指定裁切多张
     */
    public static void openAlbumMoreCrop(Activity mContext, int requestCode, int maxSelectNum, int X, int Y) {
        // Multiple selection, with the camera cell shown and at most maxSelectNum images. Each
        // image is cropped to X:Y. Unlike the single-image crop methods, this chain does not set
        // free-style or frame options, so the library's own values apply.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(maxSelectNum)
                .imageSpanCount(3)
                .isEnableCrop(true)
                .withAspectRatio(X, Y)
                .isCompress(true)
                .selectionMode(2)//多选
                .isCamera(true)
                .forResult(requestCode);
    }


    /**
     * 打开相册-不裁切多张
     */
    public static void openAlbumMoreNoCrop(Activity mContext, int requestCode, int maxSelectNum) {
        // Same as openAlbumMoreCrop without the crop step. Images are compressed, and the camera
        // cell stays visible.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(maxSelectNum)
                .imageSpanCount(3)
                .isEnableCrop(false)
                .isCompress(true)
                .selectionMode(2)//多选
                .isCamera(true)
                .forResult(requestCode);
    }


    /**
     * 打开相册-不裁切多张-已选中的传入
     */
    public static void openAlbumMoreNoCrop(Activity mContext, List<LocalMedia> selectList, int requestCode, int maxSelectNum) {
        // selectionData(selectList) opens the grid with the caller's earlier picks already
        // checked, so a screen can reopen the picker without losing what the user chose.
        PictureSelector.create(mContext)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .maxSelectNum(maxSelectNum)
                .selectionData(selectList)
                .imageSpanCount(3)
                .isEnableCrop(false)
                .isCompress(true)
                .selectionMode(2)//多选
                .isCamera(true)
                .forResult(requestCode);
    }


    /**
     * 打开相册-只能单个视频,最长60秒
     */
    public static void openAluamVideoOne(Activity mActivity, int requestCode) {
        // Video only, with four items per row. Multiple mode capped at one item allows just one
        // video, videoMaxSecond(60) limits length to 60 seconds, and preview is enabled. No image
        // engine is set in this chain.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .maxSelectNum(1)
                .videoMaxSecond(60)
                .isPreviewVideo(true)
                .forResult(requestCode);
    }

    public static void openAluamVideoOne(Fragment mFragment, int requestCode) {
        // Fragment overload with the same settings. Because the selector is created from the
        // Fragment, forResult reports to that Fragment.
        PictureSelector.create(mFragment)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)
                .maxSelectNum(1)
                .videoMaxSecond(60)
                .isPreviewVideo(true)
                .forResult(requestCode);
    }


    //删除缓存
    public static void clearCache(Activity mActivity) {
        // Delegates to PictureFileUtils to delete the picture library's cache directory files for
        // this Activity's context.
        PictureFileUtils.deleteAllCacheDirFile(mActivity);
    }
}
