/*
 * Holds a flat list of id and name pairs, the shape several subclasses reuse; nothing here assigns
 * the fields, so they stay null until set by reflection.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class AreaBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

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
