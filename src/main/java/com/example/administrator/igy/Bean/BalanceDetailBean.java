/*
 * Holds balance entries under data.list, each with an amount, notes and a creation time; a missing
 * level makes its getter return null, so callers check data and list before use.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class BalanceDetailBean {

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
             * amount is a long, so an entry without it reads as 0, not null.
             */
            private long amount;
            private String notes;
            private String create_time;

            public long getAmount() {
                return amount;
            }

            public String getNotes() {
                return notes;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
