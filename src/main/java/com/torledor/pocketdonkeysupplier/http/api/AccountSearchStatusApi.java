package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 账单筛选状态. The order statuses the bill filter offers.
 */
public final class AccountSearchStatusApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyaccount/searchStatus";
    }

    public static final class Bean {

        private String status;
        private String statusText;
        /** Set by the filter dialog, not sent by the server. */
        private boolean select;

        public String getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
