/*
 * Holds a list of people under data.list, each with a name, a mobile number and a creation time,
 * all as text.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class MineEnvoyBean {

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

            private String name;
            /**
             * mobile is text, so leading zeros and any plus sign are kept as given.
             */
            private String mobile;
            private String create_time;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
