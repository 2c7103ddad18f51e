/*
 * Holds a list of records behind data, each with a creation time, notes and a type. The entries
 * have setters for all three fields, so callers can fill or rewrite entries themselves, while the
 * wrappers above them have getters only.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class WaterDetailBean {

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

            private String create_time;
            private String notes;
            /**
             * type is a free string; nothing here limits its values.
             */
            private String type;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getNotes() {
                return notes;
            }

            public void setNotes(String notes) {
                this.notes = notes;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
