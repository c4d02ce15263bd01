/*
 * Describes the request for one evaluation. getApi gives the path relative to the configured
 * server, and the id set through setId is the only parameter. The reply is read into Bean, whose
 * fields are filled by name from the JSON and exposed only through getters.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 评价详情. One evaluation, by id.
 */
public final class CommentDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/comment/commentDetail";
    }

    /**
     * Unset until setId is called; the setter returns this so the request can be built in one
     * chained expression.
     */
    private String id;

    public CommentDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {

        private String sn;
        private String shopName;
        private String goodsName;
        private String objName;
        private String createTime;
        private float star;
        private String content;
        private List<String> images;

        public String getSn() {
            return sn;
        }

        public String getShopName() {
            return shopName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getObjName() {
            return objName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public float getStar() {
            return star;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }
    }
}
