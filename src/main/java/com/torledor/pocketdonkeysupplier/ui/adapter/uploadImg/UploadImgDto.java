/*
 * Holds one upload slot's image, either as a remote URL or as locally picked media, with itemType
 * telling readers which of the two fields is filled.
 */
package com.torledor.pocketdonkeysupplier.ui.adapter.uploadImg;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;

public class UploadImgDto implements Serializable {
    /**
     * Constructors fill only the field that matches the type, so a URL-type item has a null
     * imgMedia and a local-type item has a null imgUrl.
     */
    public static final int urlImgType = 1;
    public static final int localImgType = 2;

    private int itemType;
    private String imgUrl;
    private LocalMedia imgMedia;

    public UploadImgDto() {

    }

    public UploadImgDto(int itemType, String imgUrl) {
        this.itemType = itemType;
        this.imgUrl = imgUrl;
    }

    public UploadImgDto(int itemType, LocalMedia imgMedia) {
        this.itemType = itemType;
        this.imgMedia = imgMedia;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public LocalMedia getImgMedia() {
        return imgMedia;
    }

    public void setImgMedia(LocalMedia imgMedia) {
        this.imgMedia = imgMedia;
    }
}
