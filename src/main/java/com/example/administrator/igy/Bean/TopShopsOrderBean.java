/*
 * Holds a page of shop orders for goods behind data and its list. Each entry gathers the goods
 * (name, image, quantity, price), the buyer (member_id, contacts, mobile), the delivery address
 * and the order state. All values are read-only through getters once the bean is filled.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class TopShopsOrderBean {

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
             * The delivery address is held in parts, province_name, city_name, country_name and
             * address, so a full address line must be joined by the caller.
             */
            private String address;
            /**
             * amount_paid and present_price are ints and read 0 while unset, while freight,
             * quantity and score are strings, so any total that mixes them needs parsing first.
             */
            private int amount_paid;
            private String city_name;
            private String contacts;
            private String country_name;
            private String create_time;
            private String freight;
            private String goods_name;
            private String id;
            private String image_url;
            private String member_id;
            private String mobile;
            private String order_status;
            private int present_price;
            private String province_name;
            private String quantity;
            private String score;

            public String getAddress() {
                return address;
            }

            public int getAmount_paid() {
                return amount_paid;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getContacts() {
                return contacts;
            }

            public String getCountry_name() {
                return country_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFreight() {
                return freight;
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

            public String getMember_id() {
                return member_id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getOrder_status() {
                return order_status;
            }

            public int getPresent_price() {
                return present_price;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
