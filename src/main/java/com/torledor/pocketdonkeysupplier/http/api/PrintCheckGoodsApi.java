/*
 * Describes the check-goods request for picking, which has no parameter fields of its own. Bean is
 * a Serializable result holding seven string values, among them time, isPickUp, isPrint, two
 * category ids, printStatus and searchName. It also holds a list of BatchPrintDataDto rows.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;

import java.io.Serializable;
import java.util.List;

public final class PrintCheckGoodsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/pickingGoods/newCheckGoods";
    }

    /**
     * Java serialization of a Bean walks list too, so each BatchPrintDataDto must be Serializable
     * for writing to succeed.
     */
    public final static  class Bean implements Serializable{


        private String time;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIsPickUp() {
            return isPickUp;
        }

        public void setIsPickUp(String isPickUp) {
            this.isPickUp = isPickUp;
        }

        public String getIsPrint() {
            return isPrint;
        }

        public void setIsPrint(String isPrint) {
            this.isPrint = isPrint;
        }

        public String getOneCategoryId() {
            return oneCategoryId;
        }

        public void setOneCategoryId(String oneCategoryId) {
            this.oneCategoryId = oneCategoryId;
        }

        public String getTwoCategoryId() {
            return twoCategoryId;
        }

        public void setTwoCategoryId(String twoCategoryId) {
            this.twoCategoryId = twoCategoryId;
        }

        public String getPrintStatus() {
            return printStatus;
        }

        public void setPrintStatus(String printStatus) {
            this.printStatus = printStatus;
        }

        public String getSearchName() {
            return searchName;
        }

        public void setSearchName(String searchName) {
            this.searchName = searchName;
        }

        public List<BatchPrintDataDto> getList() {
            return list;
        }

        public void setList(List<BatchPrintDataDto> list) {
            this.list = list;
        }

        /**
         * isPickUp, isPrint and printStatus are strings rather than booleans or ints, so callers
         * compare text, and a value that is never set is null.
         */
        private String isPickUp;
        private String isPrint;
        private String oneCategoryId;
        private String twoCategoryId;
        private String printStatus;
        private String searchName;
        /**
         * Null until setList is called; getList hands back the same list object, not a copy.
         */
        private List<BatchPrintDataDto> list;

    }


}
