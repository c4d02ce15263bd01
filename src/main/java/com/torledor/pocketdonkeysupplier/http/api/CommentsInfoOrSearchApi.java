/*
 * Builds a paged query for evaluations: the three chained setters fill the fields the request
 * carries, and each item of the reply is read into Bean.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 评价列表. Evaluations, paged. The screen puts the star filter into searchName.
 */
public final class CommentsInfoOrSearchApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/comment/commentsInfoOrSearch";
    }

    private String searchName;
    /**
     * pageNum and pageSize are ints, so a page number or size that is never set stays 0; set both
     * before sending each page.
     */
    private int pageNum;
    private int pageSize;

    public CommentsInfoOrSearchApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public CommentsInfoOrSearchApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public CommentsInfoOrSearchApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        private String id;
        private String headPicture;
        private String objName;
        private String createTime;
        /**
         * A float, so a score like 4.5 is kept whole; CommentDetailApi.Bean reads star the same
         * way.
         */
        private float star;
        private String content;
        /**
         * The image addresses of one evaluation; if the reply omits the list, the field stays null
         * rather than empty.
         */
        private List<String> images;

        public String getId() {
            return id;
        }

        public String getHeadPicture() {
            return headPicture;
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
