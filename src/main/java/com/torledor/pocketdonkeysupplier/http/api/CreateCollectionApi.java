/*
 * Pairs the fixed newCreateCollection path with a Bean that holds a time string and a list of
 * BatchPrintDataDto. The request class itself has no fields.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;
import com.torledor.pocketdonkeysupplier.ui.dto.BatchPrintDataDto;

import java.io.Serializable;
import java.util.List;

public final class CreateCollectionApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/purchase/collectGoods/newCreateCollection";
    }

    public static final class Bean implements Serializable {
        private String time;
        /**
         * The list is kept by reference, so changes a caller makes to it after setList also show
         * up in this Bean.
         */
        private List<BatchPrintDataDto> list;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public List<BatchPrintDataDto> getList() {
            return list;
        }

        public void setList(List<BatchPrintDataDto> list) {
            this.list = list;
        }
    }
}
