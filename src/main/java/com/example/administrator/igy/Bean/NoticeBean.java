/*
 * Holds notices under data.list, each with an id, a title and a creation time, all as text;
 * nothing here sorts the notices or parses the time.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class NoticeBean {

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
            /**
             * id is a string, so notice ids are compared with equals, not ==.
             */
            private String id;
            private String title;

            public String getCreate_time() {
                return create_time;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
