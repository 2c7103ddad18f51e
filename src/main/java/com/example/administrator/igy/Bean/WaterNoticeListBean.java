/*
 * Holds a page of notices behind data and its list, each with id, title, content and creation time
 * as read-only strings.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class WaterNoticeListBean {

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

            /**
             * Unset fields stay null, so a notice without content reads null rather than empty
             * text.
             */
            private String id;
            private String title;
            private String content;
            private String create_time;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
