/*
 * Holds score records under data.list, each with a creation time, notes, a score and a type.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class LoveListBean {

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
             * score is a double, unlike the int amounts in the order beans, so a fractional score
             * keeps its fraction; it reads 0.0 when absent.
             */
            private double score;
            private String type;

            public String getCreate_time() {
                return create_time;
            }

            public String getNotes() {
                return notes;
            }

            public double getScore() {
                return score;
            }

            public String getType() {
                return type;
            }
        }
    }
}
