/*
 * Holds cart orders under data.list, each with an order id and number, store, goods name, image,
 * amount paid, card type, status, creation time, logistics code and phone number.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class MineCartOrderBean {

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
             * amount_paid is the only numeric field, and it reads 0 when absent.
             */
            private int amount_paid;
            /**
             * card_type is text and is not parsed here; it has the same field name as the home
             * banner entries.
             */
            private String card_type;
            private String create_time;
            private String goods_name;
            private String id;
            private String image_url;
            /**
             * logisticcode and phone_number are held as text, so leading zeros in them survive.
             */
            private String logisticcode;
            private String order_num;
            private String order_status;
            private String phone_number;
            private String store_name;

            public int getAmount_paid() {
                return amount_paid;
            }

            public String getCard_type() {
                return card_type;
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

            public String getLogisticcode() {
                return logisticcode;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getOrder_status() {
                return order_status;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public String getStore_name() {
                return store_name;
            }
        }
    }
}
