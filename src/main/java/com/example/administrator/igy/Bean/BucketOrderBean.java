/*
 * Holds the barrels offered for an order under data.barrel_data, each with a barrel id, a brand
 * name and a price.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class BucketOrderBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<BarrelDataBean> barrel_data;

        public List<BarrelDataBean> getBarrel_data() {
            return barrel_data;
        }

        public static class BarrelDataBean {

            private String barrel_id;
            private String brand_name;
            /**
             * price is an int, so an absent price reads as 0 rather than null.
             */
            private int price;

            public String getBarrel_id() {
                return barrel_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public int getPrice() {
                return price;
            }
        }
    }
}
