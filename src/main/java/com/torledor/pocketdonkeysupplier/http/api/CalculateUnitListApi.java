package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 计量单位列表. All units of the shop.
 */
public final class CalculateUnitListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/calculateUnit/calculateUnitList";
    }

    public static final class Bean {

        private String id;
        private String name;
        /** Selection state of the picker list, not sent by the server. */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
