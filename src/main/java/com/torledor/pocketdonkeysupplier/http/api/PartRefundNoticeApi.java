/*
 * Describes the partial-refund notice request, keyed by one id; its Bean holds a single int,
 * showDialog.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

public final class PartRefundNoticeApi implements IRequestApi {
    
    @Override
    public String getApi() {
        return "api/purchase/order/partRefundNotice";
    }

    public PartRefundNoticeApi setId(String id) {
        this.id = id;
        return this;
    }

    private String id;

    public final static class Bean{

        public int getShowDialog() {
            return showDialog;
        }

        public void setShowDialog(int showDialog) {
            this.showDialog = showDialog;
        }

        /**
         * An int, so a value that is never set reads as 0; no other values are defined for it
         * here.
         */
        private   int showDialog;

    }
}
