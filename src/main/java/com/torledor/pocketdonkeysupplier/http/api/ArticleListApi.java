/*
 * Paged search for help articles: a search text, page number and page size are set by chained
 * setters, and the reply lists each article's id, title and update time.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 帮助文章列表. Help articles whose title matches searchName, paged.
 */
public final class ArticleListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/helpArticle/articleList";
    }

    private String searchName;
    /**
     * pageNum and pageSize stay 0 until set.
     */
    private int pageNum;
    private int pageSize;

    public ArticleListApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public ArticleListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ArticleListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        private String id;
        private String title;
        /**
         * Kept as text as received; nothing here parses it.
         */
        private String updateTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
