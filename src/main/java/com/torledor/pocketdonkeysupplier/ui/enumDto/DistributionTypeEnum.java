/*
 * Maps a delivery-mode integer code to its display label; of scans the constants in declaration
 * order and returns "未知" when no code matches, for example of(3).
 */
package com.torledor.pocketdonkeysupplier.ui.enumDto;

public enum  DistributionTypeEnum{
        One(1,"同城配送"),
        Two(2,"物流配送");
        public final int code;

        public final String alias;

        DistributionTypeEnum(int val, String alias){
                code = val;
                this.alias = alias;
        }
        public static String of(int code){
                for (DistributionTypeEnum type : DistributionTypeEnum.values()){
                        if(type.code == code){
                                return  type.alias;
                        }
                }
                return "未知";
        }
}
