/*
 * Holds a three-level reply: data wraps a list of water_data entries, and each entry holds a list
 * of water_group goods. Only the goods level has setters, for isCheck and num, so a screen can
 * mark a goods row and change its count in place after the bean is filled. Every other value is
 * read-only once set.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class PaymentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Stays null unless filled, so callers walking data, then water_data, then water_group
         * must check each level before iterating.
         */
        private List<WaterDataBean> water_data;

        public List<WaterDataBean> getWater_data() {
            return water_data;
        }

        public static class WaterDataBean {

            private List<WaterGroupBean> water_group;

            public List<WaterGroupBean> getWater_group() {
                return water_group;
            }

            public static class WaterGroupBean {

                private boolean isCheck;
                private String goods_id;
                private String goods_name;
                private String image_url;
                /**
                 * num is an int with a setter, while number and total_num are strings, so only num
                 * can be changed arithmetically without parsing first.
                 */
                private int num;
                private String number;
                private String total_num;

                public boolean isCheck() {
                    return isCheck;
                }

                public void setCheck(boolean check) {
                    this.isCheck = check;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getImage_url() {
                    return image_url;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public String getNumber() {
                    return number;
                }

                public String getTotal_num() {
                    return total_num;
                }
            }
        }
    }
}
