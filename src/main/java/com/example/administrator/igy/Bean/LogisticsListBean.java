/*
 * Holds logistics companies as a flat list of code and name pairs, both returned as raw text.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class LogisticsListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
