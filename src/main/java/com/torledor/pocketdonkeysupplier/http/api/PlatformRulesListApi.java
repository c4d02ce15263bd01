/*
 * Describes the platform-rules list request. Chained setters fill a search name, a rules category
 * id and paging values. Bean is the Serializable row for one rule, with its content, id, name and
 * category.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

public final class PlatformRulesListApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/platformRules/platformRulesList";
    }

    private String  searchName;




    public PlatformRulesListApi setSearchName(String searchName) {
        this.searchName = searchName;
        return this;
    }

    public PlatformRulesListApi setRulesCategoryId(String rulesCategoryId) {
        this.rulesCategoryId = rulesCategoryId;
        return this;
    }

    /**
     * No range check: a page number of 0 or below is stored as given.
     */
    public PlatformRulesListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public PlatformRulesListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    private String rulesCategoryId;

    /**
     * Primitive ints default to 0, so if setPageNum or setPageSize is never called these fields
     * hold 0 rather than being absent; the two string fields stay null instead.
     */
    private int pageNum;
    private  int pageSize ;

    public final static class Bean implements Serializable{

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRulesCategoryId() {
            return rulesCategoryId;
        }

        public void setRulesCategoryId(String rulesCategoryId) {
            this.rulesCategoryId = rulesCategoryId;
        }

        public String getRulesCategoryName() {
            return rulesCategoryName;
        }

        public void setRulesCategoryName(String rulesCategoryName) {
            this.rulesCategoryName = rulesCategoryName;
        }


        /**
         * content is kept as a plain string; nothing here parses or shortens it.
         */
        private String content;
        private String id;
        private String name;
        private String rulesCategoryId;
        private String rulesCategoryName;
    }
}
