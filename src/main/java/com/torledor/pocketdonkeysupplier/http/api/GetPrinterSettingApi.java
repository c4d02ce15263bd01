/*
 * Fetches the saved printer setting with no parameters into Bean: the chosen print mode, the cloud
 * printer's name, sn and type, and the list of types offered for choosing.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * desc : 获取打印机设置. The saved printer and the printer types to choose from.
 */
public final class GetPrinterSettingApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/printer/getSetting";
    }

    public static final class Bean {

        /** 1 is a cloud printer (name, sn and type apply), else USB. */
        private int printModel;
        private String name;
        private String sn;
        /**
         * A code matched by TypeListBean.type; it stays 0 if the reply omits it.
         */
        private int type;
        private String selectName;
        private List<TypeListBean> typeList;

        public int getPrintModel() {
            return printModel;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        public int getType() {
            return type;
        }

        public String getSelectName() {
            return selectName;
        }

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        /**
         * One printer type that can be chosen: name is the text shown, type is the code that
         * Bean.type holds.
         */
        public static final class TypeListBean {

            private String name;
            private int type;

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }
        }
    }
}
