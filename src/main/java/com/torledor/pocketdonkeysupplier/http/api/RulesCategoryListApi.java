/*
 * Loads the rule categories with no parameters. Each Bean pairs a name with a select flag that a
 * list can toggle through setSelect.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * desc : 规则分类. The categories of the platform rules.
 */
public final class RulesCategoryListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/platformRules/rulesCategoryList";
    }

    public static final class Bean {

        private String id;
        private String name;
        /**
         * This starts false after parsing unless the reply carries a select key.
         */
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
