/*
 * Holds barrel brands as a flat list of brand name and id, plus a choice flag on each entry.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class BucketBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String brand_name;
        private String id;
        /**
         * The flag starts false unless set, and setIsChoose is the only method in the class that
         * changes it.
         */
        private boolean isChoose;

        public String getBrand_name() {
            return brand_name;
        }

        public String getId() {
            return id;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setIsChoose(boolean isChoose) {
            this.isChoose = isChoose;
        }
    }
}
