/*
 * Holds a shipment's tracking steps under data.traces, each a time and a content text, kept in
 * list order.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class CartLogisticsBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TracesBean> traces;

        public List<TracesBean> getTraces() {
            return traces;
        }

        public static class TracesBean {

            /**
             * Both fields are raw strings, and nothing here sorts the steps or parses time.
             */
            private String time;
            private String content;

            public String getTime() {
                return time;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
