/*
 * Holds second-level categories as a flat list, each with a name and its own list of third-level
 * entries of id and name, so reaching an id takes a two-level walk.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class ClassifySecondBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * Second-level entries carry no id here; only the nested third-level entries do.
         */
        private List<ThirdTypeInfoBean> third_type_Info;

        public String getName() {
            return name;
        }

        public List<ThirdTypeInfoBean> getThird_type_Info() {
            return third_type_Info;
        }

        public static class ThirdTypeInfoBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
