/*
 * Holds a list of withdrawal records behind data, each with an applied amount, two message strings
 * and a creation time.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class WithdrawDetailBean {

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
             * apply_money is an int and reads 0 while unset; bank_massage and with_massage keep
             * that spelling and are reached only through getters of the same name.
             */
            private int apply_money;
            private String bank_massage;
            private String create_time;
            private String with_massage;

            public int getApply_money() {
                return apply_money;
            }

            public String getBank_massage() {
                return bank_massage;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getWith_massage() {
                return with_massage;
            }
        }
    }
}
