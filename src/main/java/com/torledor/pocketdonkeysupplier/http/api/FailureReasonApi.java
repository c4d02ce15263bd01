/*
 * Requests the audit failure reason for one goods item: setId stores the goods id on the request
 * object and returns it for chaining, and the nested Bean holds an id, the failure reason value
 * and its free-text remark.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc   :审核失败原因获取
 */
public final class FailureReasonApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/failureReason"; }

    private String id;//商品id

    public FailureReasonApi setId(String id) {
        this.id = id;
        return this;
    }
    public final static class Bean {

        private String id;//id
        /**
         * By its note this holds a reason type id, not readable text; the free text is in
         * reasonRemark.
         */
        private String auditFailReason;//原因类型id
        private String reasonRemark;//原因描述

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuditFailReason() {
            return auditFailReason;
        }

        public void setAuditFailReason(String auditFailReason) {
            this.auditFailReason = auditFailReason;
        }

        public String getReasonRemark() {
            return reasonRemark;
        }

        public void setReasonRemark(String reasonRemark) {
            this.reasonRemark = reasonRemark;
        }
    }
}
