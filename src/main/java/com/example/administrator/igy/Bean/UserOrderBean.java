/*
 * Holds a page of user orders behind data and its list, every value read-only once set.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class UserOrderBean {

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
             * amount_paid and settlement_amount are ints, so each reads 0 while unset; they are
             * held separately, and nothing here relates one to the other.
             */
            private int amount_paid;
            private String create_time;
            private String order_num;
            private String order_status;
            private String pay_user;
            private int settlement_amount;

            public int getAmount_paid() {
                return amount_paid;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getPay_user() {
                return pay_user;
            }

            public int getSettlement_amount() {
                return settlement_amount;
            }
        }
    }
}
