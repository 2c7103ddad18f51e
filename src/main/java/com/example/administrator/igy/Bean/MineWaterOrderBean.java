/*
 * Holds water orders under data.list, each with an id, order number, store, goods name, company,
 * spec, image, count, amount paid, status and creation time. Unlike the other order beans most
 * fields have setters, so callers can build or edit an entry in code. amount_paid and number are
 * both ints that read 0 when absent.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class MineWaterOrderBean {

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

            private int amount_paid;
            private String create_time;
            /**
             * goods_company and goods_spec are separate text fields and are not derived from
             * goods_name.
             */
            private String goods_company;
            private String goods_name;
            private String goods_spec;
            private String id;
            private String image_url;
            /**
             * number is an int here, while the barrel and all-orders beans keep their count as
             * text, so code shared between those lists can't read counts the same way.
             */
            private int number;
            private String order_num;
            private String order_status;
            private String store_name;

            public int getAmount_paid() {
                return amount_paid;
            }

            /**
             * Setters store the given value as is with no check, so a negative amount or a null
             * string is kept.
             */
            public void setAmount_paid(int amount_paid) {
                this.amount_paid = amount_paid;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getGoods_company() {
                return goods_company;
            }

            public void setGoods_company(String goods_company) {
                this.goods_company = goods_company;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_spec() {
                return goods_spec;
            }

            public void setGoods_spec(String goods_spec) {
                this.goods_spec = goods_spec;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public int getNumber() {
                return number;
            }

            /**
             * setNumber takes an int, so callers holding a text count must parse it first and
             * handle a parse failure before calling.
             */
            public void setNumber(int number) {
                this.number = number;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public String getOrder_status() {
                return order_status;
            }

            public void setOrder_status(String order_status) {
                this.order_status = order_status;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }
        }
    }
}
