/*
 * Describes one statistics request and the shape of its reply. The outer class gives the HTTP
 * library an endpoint path through getApi and a single parameter, timeButton, filled by a chained
 * setter. Bean is the reply model. It holds the reporting window, a flat total string per metric,
 * and five metric groups, each with a description, a total, a purchase entry and a supply entry.
 * Every entry is a separate class with the same five strings: value, pastValue, compare, trend and
 * text. No figure is computed, parsed or checked anywhere here; all data passes through as text.
 */
package com.torledor.pocketdonkeysupplier.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * The HTTP library reads the path from getApi and takes request parameters from this object's
 * fields. timeButton has no getter, so its value reaches the request only through the library
 * reading the field.
 */
public final class DataCenterStatsApi implements IRequestApi {
    @Override
    public String getApi() {
        // Relative path that the library joins to its configured base address; editing this string
        // sends the request to a different endpoint.
        return "api/datacenter/stats";
    }

    /** 时间按钮 */
    private String timeButton;

    /**
     * Stores the period selector and returns this, so the call can sit in a builder chain. No
     * check is made, so null or an unexpected value is passed on unchanged.
     */
    public DataCenterStatsApi setTimeButton(String timeButton) {
            this.timeButton = timeButton;
    return this;
    }

    /**
     * Reply model whose fields are bound by name from the response JSON. Renaming any field here
     * or in a nested class breaks that binding unless the key changes too. Keys the reply omits
     * leave their fields null.
     */
    public static final class Bean implements Serializable {

        /** 实际收入 */
        private ActualIncomeBean actualIncome;
        /** 实际营业额 */
        private ActualTurnoverBean actualTurnover;
        /** 结束时间 */
        private String endTime;
        /** 失效/逾期订单数 */
        private InvalidOrderCountBean invalidOrderCount;
        /** 退款金额（贷款） */
        private RefundAmountBean refundAmount;
        /** 起始时间 */
        private String startTime;
        /** 统计时间 */
        private String statisticsTime;
        /** 时间按钮 */
        private String timeButton;
        /**
         * Flat income total kept beside actualIncome's own total field. This class never derives
         * one from the other, so both are read exactly as the reply sent them.
         */
        private String totalActualIncome;
        /**
         * Flat turnover total, parallel to the nested actualTurnover total and, like it, never
         * checked against the other.
         */
        private String totalActualTurnover;
        /**
         * Counts are text, not integers, so any arithmetic on this total needs a parse that copes
         * with null or non-numeric content.
         */
        private String totalInvalidOrderCount;
        /** 总退款金额（贷款） */
        private String totalRefundAmount;
        /**
         * Valid-order total as a string. It has no note, unlike its neighbours, but follows the
         * same rules: raw text, and null when absent.
         */
        private String totalValidOrderCount;
        /** 有效订单数 */
        private ValidOrderCountBean validOrderCount;

        /**
         * Returns the nested group, or null when the reply lacked it, so a chain such as
         * getActualIncome().getTotal() needs a null check on the group first.
         */
        public ActualIncomeBean getActualIncome() {
            return actualIncome;
        }

        /**
         * Replaces the whole group reference; a caller still holding the previous group object
         * keeps seeing its old values.
         */
        public void setActualIncome(ActualIncomeBean actualIncome) {
            this.actualIncome = actualIncome;
        }

        /**
         * Same contract as the income getter: it returns the group object, or null if the reply
         * had none.
         */
        public ActualTurnoverBean getActualTurnover() {
            return actualTurnover;
        }

        public void setActualTurnover(ActualTurnoverBean actualTurnover) {
            this.actualTurnover = actualTurnover;
        }

        /**
         * End of the window as raw text. No parsing or ordering check against startTime happens
         * here, so comparing the two means parsing both.
         */
        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /**
         * Invalid-order group; its purchase and supply entries use their own classes, distinct
         * from those of the valid-order group.
         */
        public InvalidOrderCountBean getInvalidOrderCount() {
            return invalidOrderCount;
        }

        public void setInvalidOrderCount(InvalidOrderCountBean invalidOrderCount) {
            this.invalidOrderCount = invalidOrderCount;
        }

        /**
         * Refund group. The amounts inside are strings, so decimal places are whatever the reply
         * text carried, and no rounding is applied here.
         */
        public RefundAmountBean getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(RefundAmountBean refundAmount) {
            this.refundAmount = refundAmount;
        }

        /**
         * Start of the window, unparsed; it is null if the reply omitted it.
         */
        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        /**
         * Time the statistics refer to, kept apart from the window bounds and just as unparsed.
         */
        public String getStatisticsTime() {
            return statisticsTime;
        }

        public void setStatisticsTime(String statisticsTime) {
            this.statisticsTime = statisticsTime;
        }

        /**
         * Period selector as echoed by the reply; nothing compares it with the value set on the
         * request object.
         */
        public String getTimeButton() {
            return timeButton;
        }

        public void setTimeButton(String timeButton) {
            this.timeButton = timeButton;
        }

        /**
         * Returns the flat income total. Its text may differ in form from
         * getActualIncome().getTotal(), since neither is normalised here.
         */
        public String getTotalActualIncome() {
            return totalActualIncome;
        }

        public void setTotalActualIncome(String totalActualIncome) {
            this.totalActualIncome = totalActualIncome;
        }

        public String getTotalActualTurnover() {
            return totalActualTurnover;
        }

        public void setTotalActualTurnover(String totalActualTurnover) {
            this.totalActualTurnover = totalActualTurnover;
        }

        /**
         * Returned as text. For example, a reply value "7" must be parsed before it can be added
         * to a valid-order count.
         */
        public String getTotalInvalidOrderCount() {
            return totalInvalidOrderCount;
        }

        public void setTotalInvalidOrderCount(String totalInvalidOrderCount) {
            this.totalInvalidOrderCount = totalInvalidOrderCount;
        }

        /**
         * Flat refund total; like every money value in this class it is a string, never a number.
         */
        public String getTotalRefundAmount() {
            return totalRefundAmount;
        }

        public void setTotalRefundAmount(String totalRefundAmount) {
            this.totalRefundAmount = totalRefundAmount;
        }

        public String getTotalValidOrderCount() {
            return totalValidOrderCount;
        }

        public void setTotalValidOrderCount(String totalValidOrderCount) {
            this.totalValidOrderCount = totalValidOrderCount;
        }

        /**
         * Returns the valid-order group, or null when absent; its entries are PurchaseBeanXXXX and
         * SupplyBeanXXXX.
         */
        public ValidOrderCountBean getValidOrderCount() {
            return validOrderCount;
        }

        public void setValidOrderCount(ValidOrderCountBean validOrderCount) {
            this.validOrderCount = validOrderCount;
        }

        /**
         * Group shape shared by all five metric groups: description, total, and a purchase and a
         * supply entry. Each group has its own pair of entry classes, so entries cannot be swapped
         * between groups.
         */
        public static class ValidOrderCountBean {
            /** 有效订单数描述 */
            private String description;
            /** 采购订单 */
            private PurchaseBeanXXXX purchase;
            /** 供应订单 */
            private SupplyBeanXXXX supply;
            /** 总有效订单 */
            private String total;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Returns this group's purchase entry. Its type cannot be assigned to another group's
             * purchase field even though the fields match.
             */
            public PurchaseBeanXXXX getPurchase() {
                return purchase;
            }

            public void setPurchase(PurchaseBeanXXXX purchase) {
                this.purchase = purchase;
            }

            public SupplyBeanXXXX getSupply() {
                return supply;
            }

            public void setSupply(SupplyBeanXXXX supply) {
                this.supply = supply;
            }

            /**
             * Group total as text, separate from Bean's flat totalValidOrderCount.
             */
            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Entry of five strings: value for the current figure, pastValue for the earlier one,
             * and compare, trend and text as wording. Nothing here computes compare or trend from
             * value and pastValue; they are read from the reply as they are.
             */
            public static class SupplyBeanXXXX {
                /** 供应订单同比描述 */
                private String compare;
                /** 过去有效订单数 */
                private String pastValue;
                /** 供应订单描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前有效订单数 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                /**
                 * Earlier figure as text. Together with getValue it gives a caller the two numbers
                 * needed to work out its own change; for example, value "15" and pastValue "10"
                 * give a rise of 5.
                 */
                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                /**
                 * Trend marker as sent; this class gives no meaning to any particular value.
                 */
                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Field-for-field twin of SupplyBeanXXXX with no shared supertype. Code that formats
             * both must be written once per type or must copy the fields across.
             */
            public static class PurchaseBeanXXXX {
                /** 采购订单同比描述 */
                private String compare;
                /** 过去有效订单数 */
                private String pastValue;
                /** 采购订单描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前有效订单数 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                /**
                 * Current count as text, or null when the key is missing; parsing is left to the
                 * caller.
                 */
                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * Refund group with the common four-field shape; its two entries are PurchaseBeanXXX and
         * SupplyBeanXXX.
         */
        public static class RefundAmountBean {
            /** 退货金额(贷款)描述 */
            private String description;
            /** 采购退货金额 */
            private PurchaseBeanXXX purchase;
            /** 供应退货金额 */
            private SupplyBeanXXX supply;
            /** 总退货金额 */
            private String total;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public PurchaseBeanXXX getPurchase() {
                return purchase;
            }

            public void setPurchase(PurchaseBeanXXX purchase) {
                this.purchase = purchase;
            }

            public SupplyBeanXXX getSupply() {
                return supply;
            }

            public void setSupply(SupplyBeanXXX supply) {
                this.supply = supply;
            }

            /**
             * Overall refund amount as text, independent of Bean's totalRefundAmount.
             */
            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Supply refund entry with the same five strings as every entry, none converted to a
             * numeric type.
             */
            public static class SupplyBeanXXX {
                /** 供应退货金额同比描述 */
                private String compare;
                /** 过去退货金额 */
                private String pastValue;
                /** 供应退货金额描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前退货金额 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                /**
                 * Current refund amount as the reply wrote it, so formatting such as decimal
                 * places is kept exactly.
                 */
                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Purchase refund entry, identical in fields to SupplyBeanXXX but a separate class.
             */
            public static class PurchaseBeanXXX {
                /** 采购退货金额同比描述 */
                private String compare;
                /** 过去退货金额 */
                private String pastValue;
                /** 采购退货金额描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前退货金额 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * Invalid-order group with the same shape as the others; its entry classes are
         * PurchaseBeanXX and SupplyBeanXX.
         */
        public static class InvalidOrderCountBean {
            /** 失效订单说明 */
            private String description;
            /** 采购失效订单 */
            private PurchaseBeanXX purchase;
            /** 供应失效订单 */
            private SupplyBeanXX supply;
            /** 总失效订单数 */
            private String total;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public PurchaseBeanXX getPurchase() {
                return purchase;
            }

            public void setPurchase(PurchaseBeanXX purchase) {
                this.purchase = purchase;
            }

            public SupplyBeanXX getSupply() {
                return supply;
            }

            public void setSupply(SupplyBeanXX supply) {
                this.supply = supply;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Supply invalid-order entry with the same five string fields as the other entries.
             */
            public static class SupplyBeanXX {
                /**
                 * The one field in this class without a note; it is still plain text and may be
                 * null.
                 */
                private String compare;
                /** 过去订单数 */
                private String pastValue;
                /** 供应订单描述 */
                private String text;
                /** 趋势 */
                private String trend;
                /** 当前订单数 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Purchase invalid-order entry, a separate class from SupplyBeanXX though its fields
             * match.
             */
            public static class PurchaseBeanXX {
                /** 采购订单失效同比描述 */
                private String compare;
                /** 过去失效订单数 */
                private String pastValue;
                /** 采购失效订单描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前失效订单数 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                /**
                 * Count of invalid purchase orders as text; parse it before summing it with the
                 * supply value.
                 */
                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * Turnover group whose entries are PurchaseBeanX and SupplyBeanX.
         */
        public static class ActualTurnoverBean {
            /** 实际营业额描述 */
            private String description;
            /** 采购营业额 */
            private PurchaseBeanX purchase;
            /** 供应营业额 */
            private SupplyBeanX supply;
            /** 总营业额 */
            private String total;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public PurchaseBeanX getPurchase() {
                return purchase;
            }

            public void setPurchase(PurchaseBeanX purchase) {
                this.purchase = purchase;
            }

            public SupplyBeanX getSupply() {
                return supply;
            }

            public void setSupply(SupplyBeanX supply) {
                this.supply = supply;
            }

            /**
             * Turnover total as text; nothing here checks it against the purchase and supply
             * values.
             */
            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Supply turnover entry carrying the same five strings.
             */
            public static class SupplyBeanX {
                /** 供应营业额同比描述 */
                private String compare;
                /** 过去营业额 */
                private String pastValue;
                /** 供应营业额描述 */
                private String text;
                /** 趋势 */
                private String trend;
                /** 当前营业额 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Purchase turnover entry, a distinct class with fields matching SupplyBeanX.
             */
            public static class PurchaseBeanX {
                /** 采购营业额同比描述 */
                private String compare;
                /** 过去营业额 */
                private String pastValue;
                /** 采购营业额描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前营业额 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }

        /**
         * Income group; its entries are PurchaseBean and SupplyBean, the only pair without a
         * suffix.
         */
        public static class ActualIncomeBean {
            /** 实际收入描述 */
            private String description;
            /** 采购收入 */
            private PurchaseBean purchase;
            /** 供应收入 */
            private SupplyBean supply;
            /** 总收入 */
            private String total;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public PurchaseBean getPurchase() {
                return purchase;
            }

            public void setPurchase(PurchaseBean purchase) {
                this.purchase = purchase;
            }

            public SupplyBean getSupply() {
                return supply;
            }

            public void setSupply(SupplyBean supply) {
                this.supply = supply;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            /**
             * Supply income entry; its values stay strings from end to end.
             */
            public static class SupplyBean {
                /** 供应收入同比描述 */
                private String compare;
                /** 过去供应收入 */
                private String pastValue;
                /** 供应收入描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前供应收入 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Purchase income entry, last of the ten entry classes, all of which have the same
             * five fields.
             */
            public static class PurchaseBean {
                /** 采购收入同比描述 */
                private String compare;
                /** 过去采购收入 */
                private String pastValue;
                /** 采购收入描述 */
                private String text;
                /** 同比趋势 */
                private String trend;
                /** 当前采购收入 */
                private String value;

                public String getCompare() {
                    return compare;
                }

                public void setCompare(String compare) {
                    this.compare = compare;
                }

                public String getPastValue() {
                    return pastValue;
                }

                public void setPastValue(String pastValue) {
                    this.pastValue = pastValue;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public String getTrend() {
                    return trend;
                }

                public void setTrend(String trend) {
                    this.trend = trend;
                }

                /**
                 * Current purchase income as text, or null if the reply omitted the key.
                 */
                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
