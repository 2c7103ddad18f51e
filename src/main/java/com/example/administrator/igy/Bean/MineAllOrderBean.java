/*
 * Holds orders of all kinds under data.list. Each entry ties an order id and order number to a
 * store, goods name, image, spec, count, amount paid, status, type and appraise flag. Only
 * amount_paid is numeric; every other field, the count included, is text.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class MineAllOrderBean {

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
             * An int amount reads 0 when absent, so a missing amount and a zero amount look the
             * same.
             */
            private int amount_paid;
            private String create_time;
            private String goods_name;
            private String id;
            private String image_url;
            /**
             * is_appraise, order_status and order_type are strings returned as given, with no
             * parsing or value check here.
             */
            private String is_appraise;
            /**
             * number is text, so callers parse it before doing arithmetic.
             */
            private String number;
            private String order_num;
            private String order_status;
            private String order_type;
            private String spec;
            private String store_name;

            public int getAmount_paid() {
                return amount_paid;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getId() {
                return id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getIs_appraise() {
                return is_appraise;
            }

            public String getNumber() {
                return number;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getOrder_type() {
                return order_type;
            }

            public String getSpec() {
                return spec;
            }

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
