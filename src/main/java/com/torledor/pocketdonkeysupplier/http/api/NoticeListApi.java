/*
 * Describes one paged request for notices: getApi gives the path, the three setters chain on the
 * same instance to fill the type, page number and page size, and the nested Bean holds one notice
 * of the reply.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 公告列表. Notices of one type ("1" messages, "2" platform notices), paged.
 */
public final class NoticeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplynotice/noticeList";
    }

    /**
     * type starts null and both page values start 0, and each keeps that value until its setter
     * runs.
     */
    private String type;
    private int pageNum;
    private int pageSize;

    public NoticeListApi setType(String type) {
        this.type = type;
        return this;
    }

    public NoticeListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public NoticeListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public static final class Bean {

        private String id;
        private String title;
        private String publishTime;
        /** 1 unread (the list marks it 未读); the list sets 2 when a notice is opened. */
        private int isRead;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public int getIsRead() {
            return isRead;
        }

        /**
         * This is the only setter on Bean, so isRead is the one reply field the screens change
         * after parsing.
         */
        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }
}
