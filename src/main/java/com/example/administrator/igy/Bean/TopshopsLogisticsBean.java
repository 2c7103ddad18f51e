/*
 * Holds a list of tracking steps behind data, each step with a station text and a time, both
 * strings.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class TopshopsLogisticsBean {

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
             * These two fields begin with a capital letter, unlike every other field in these
             * beans, and their getters keep the same spelling.
             */
            private String AcceptStation;
            private String AcceptTime;

            public String getAcceptStation() {
                return AcceptStation;
            }

            public String getAcceptTime() {
                return AcceptTime;
            }
        }
    }
}
