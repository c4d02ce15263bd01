/*
 * Holds a tip text for each pair of delivery mode and order status code, where both modes reuse
 * the same status numbers (1 to 7 and 24). So of needs both values to pick a constant, and code
 * alone is not unique.
 */
package com.torledor.pocketdonkeysupplier.ui.enumDto;

public enum OrderTipEnum{

        // ------- 同城配送 --------
        One(1,1, ""),
        Two(1,2, "用户已下单，请尽快接单"),
        Three(1,3,"请尽快完成备货将商品送至分拣中心"),
        Four(1,4,"货品已完成分拣，等待配送员配送"),
        Five(1,5,"配送员正在配送"),
        Six(1,6,"订单已完成"),
        Seven(1,7,"订单已关闭"),
        eight(1,24,"订单已支付，等待拼团成功"),

        // ------- 物流配送 --------
        Ones(2,1, ""),
        Twos(2,2, "用户已下单，请尽快接单"),
        Threes(2,3,"请尽快完成备货将商品送至分拣中心"),
        Fours(2,4,"货品已完成分拣，等待发货"),
        Fives(2,5,"订单已发货，等待用户收货"),
        Sixs(2,6,"订单已完成"),
        Sevens(2,7,"订单已关闭"),
        eights(2,24,"订单已支付，等待拼团成功");


        public final int code;
        public final int distributionMode;

        public final String alias;

        OrderTipEnum(int distributionMode, int val, String alias){
                code = val;
                this.alias = alias;
                this.distributionMode = distributionMode;
        }
        /**
         * Both fields must match, so of(2, 5) returns the Fives text while of(1, 5) returns the
         * Five text; status codes 8 to 23, or any mode other than 1 or 2, fall through to "未知".
         */
        public static String of(int distributionMode,int code){
                for (OrderTipEnum type : OrderTipEnum.values()){
                        if(type.code == code && type.distributionMode == distributionMode){
                                return  type.alias;
                        }
                }
                return "未知";
        }
}
