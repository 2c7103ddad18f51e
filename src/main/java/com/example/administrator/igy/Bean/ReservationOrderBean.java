/*
 * Carries a page of reservation entries: getData returns the wrapper, its getList returns the
 * entries, and each entry is a flat set of string fields with getters only.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class ReservationOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null unless the reply filled it, so getList can return null rather than an empty list.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * Every field, including times, statuses and site_num, is a String, so callers compare
             * or parse them themselves; no entry can be changed after filling because there are no
             * setters.
             */
            private String arrive_time;
            private String booker_name;
            private String deal_result;
            private String info_id;
            private String order_num;
            private String order_status;
            private String phone;
            private String remark;
            private String shop_id;
            private String site_num;

            public String getArrive_time() {
                return arrive_time;
            }

            public String getBooker_name() {
                return booker_name;
            }

            public String getDeal_result() {
                return deal_result;
            }

            public String getInfo_id() {
                return info_id;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getPhone() {
                return phone;
            }

            public String getRemark() {
                return remark;
            }

            public String getShop_id() {
                return shop_id;
            }

            public String getSite_num() {
                return site_num;
            }
        }
    }
}
