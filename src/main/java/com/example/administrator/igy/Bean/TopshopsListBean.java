/*
 * Holds a page of goods behind data and its list; TopshopsShopsBean reuses this same shape by
 * extending it.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class TopshopsListBean {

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

            private String freight;
            private String id;
            private String image_url;
            private String is_postage;
            private String name;
            /**
             * present_price is a double here, unlike the int prices in the order beans, while
             * freight, is_postage, sales_volume and score stay strings that callers must parse or
             * compare as text.
             */
            private double present_price;
            private String sales_volume;
            private String score;

            public String getFreight() {
                return freight;
            }

            public String getId() {
                return id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getIs_postage() {
                return is_postage;
            }

            public String getName() {
                return name;
            }

            public double getPresent_price() {
                return present_price;
            }

            public String getSales_volume() {
                return sales_volume;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
