package com.example.administrator.igy.Bean;

import java.util.List;

public class IndustryBean1 {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String parent_id;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getParent_id() {
            return parent_id;
        }
    }
}
