package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * desc : 商品类型列表. All goods types.
 */
public final class GoodsTypeListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/supplyGoods/goodsTypeList";
    }

    /** The picked types are returned to the caller as a list in an Intent, hence Serializable. */
    public static final class Bean implements Serializable {

        private String goodsTypeId;
        private String goodsType;
        /** Picked state of the list. */
        private boolean flag;

        public String getGoodsTypeId() {
            return goodsTypeId;
        }

        public String getGoodsType() {
            return goodsType;
        }

        public boolean isFlag() {
            return flag;
        }

        public void setFlag(boolean flag) {
            this.flag = flag;
        }
    }
}
