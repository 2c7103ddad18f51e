/*
 * Holds barrel orders under data.list, each with a time, address, order number, status, quantity
 * and refund price.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class BucketOrderListBean {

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
             * Times and status come as strings and are returned unparsed, with no format or value
             * check here.
             */
            private String create_time;
            private String full_address;
            private String order_num;
            private String order_status;
            /**
             * quantity is text while refund_price is an int, so callers must parse quantity and
             * handle null for it, but read refund_price as 0 when it is absent.
             */
            private String quantity;
            private int refund_price;

            public String getCreate_time() {
                return create_time;
            }

            public String getFull_address() {
                return full_address;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getQuantity() {
                return quantity;
            }

            public int getRefund_price() {
                return refund_price;
            }
        }
    }
}
