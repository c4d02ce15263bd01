/*
 * Builds Glide RequestOptions that show the same drawable while an image loads and when loading
 * fails. There are two variants, a general image placeholder and an avatar placeholder, and each
 * call returns a fresh options object.
 */
package com.torledor.pocketdonkeysupplier.utils;

import com.bumptech.glide.request.RequestOptions;
import com.torledor.pocketdonkeysupplier.R;

public class GlideUtils {


    /**
     * 普通类型图片占位图
     */
    public static RequestOptions commonImgPic(){
        return new RequestOptions()
                .placeholder(R.drawable.icon_pl_common)
                .error(R.drawable.icon_pl_common);
    }


    /**
     * 头像图片占位图
     */
    public static RequestOptions avatarImgPic(){
        return new RequestOptions()
                .placeholder(R.drawable.icon_pl_avatar)
                .error(R.drawable.icon_pl_avatar);
    }

}
