/*
 * Maps a payment-type integer code (1, 2 or 3) to its display label by a linear scan over the
 * constants.
 */
package com.torledor.pocketdonkeysupplier.ui.enumDto;

public enum  PayTypeEnum{
        One(1,"微信支付"),
        Two(2,"支付宝支付"),
        Three(3,"其他");
        public final int code;

        public final String alias;

        PayTypeEnum(int val, String alias){
                code = val;
                this.alias = alias;
        }
        /**
         * Any other code, such as 0 or 4, returns "未知" rather than null.
         */
        public static String of(int code){
                for (PayTypeEnum type : PayTypeEnum.values()){
                        if(type.code == code){
                                return  type.alias;
                        }
                }
                return "未知";
        }
}
