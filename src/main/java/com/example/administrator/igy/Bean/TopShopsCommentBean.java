/*
 * Holds a page of comments behind data and its list, each with the commenter's name, text,
 * creation time and rank, all as read-only strings.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class TopShopsCommentBean {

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

            private String comment_user_name;
            private String content;
            private String create_time;
            /**
             * rank is a string, so showing it as a numeric rating means parsing it first.
             */
            private String rank;

            public String getComment_user_name() {
                return comment_user_name;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getRank() {
                return rank;
            }
        }
    }
}
