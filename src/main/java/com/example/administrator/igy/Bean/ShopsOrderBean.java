package com.example.administrator.igy.Bean;

import java.util.List;

/**
 * Holds a page of shop orders behind data and its list, each entry read-only through getters.
 */
public class ShopsOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            /**
             * amount_paid is the only int and reads 0 while unset; discount, order_num,
             * order_status and create_time are strings and read null while unset.
             */
            private int amount_paid;
            private String create_time;
            private String discount;
            private String order_num;
            private String order_status;

            public int getAmount_paid() {
                return amount_paid;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDiscount() {
                return discount;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getOrder_status() {
                return order_status;
            }
        }
    }
}
