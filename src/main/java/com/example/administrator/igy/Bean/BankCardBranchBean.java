/*
 * Holds bank branch results nested two levels deep as result.result.list, so callers walk
 * getResult().getResult().getList() to reach the branches. Each branch has an address, name,
 * number and phone. Only address and phone have setters, so a caller can overwrite those two after
 * the data arrives while the other two stay read-only.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class BankCardBranchBean {

    private ResultBeanX result;

    public ResultBeanX getResult() {
        return result;
    }

    /**
     * The outer and inner wrapper share the field name result; only their types, ResultBeanX and
     * then ResultBean, tell the two levels apart.
     */
    public static class ResultBeanX {

        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {

            private List<ListBean> list;

            public List<ListBean> getList() {
                return list;
            }

            public static class ListBean {

                private String address;
                private String branchname;
                private String number;
                private String phone;

                public String getAddress() {
                    return address;
                }

                public void setAddress(String address) {
                    this.address = address;
                }

                public String getBranchname() {
                    return branchname;
                }

                public String getNumber() {
                    return number;
                }

                public String getPhone() {
                    return phone;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }
            }
        }
    }
}
