/*
 * Fetches, with no parameters, one Bean per star tab. Each Bean holds the tab's label, its star
 * filter value and its count, plus a select flag that the tab list toggles.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 评价数量. The evaluation count of each star tab.
 */
public final class PurchaseCommentCountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/comment/commentCount";
    }

    public static final class Bean {

        private String name;
        /** Sent back as the star filter of CommentsInfoOrSearchApi. */
        private String star;
        /**
         * The count comes as a string, so it is shown as given and needs parsing for any
         * arithmetic.
         */
        private String number;
        private boolean select;

        public String getName() {
            return name;
        }

        public String getStar() {
            return star;
        }

        public String getNumber() {
            return number;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
