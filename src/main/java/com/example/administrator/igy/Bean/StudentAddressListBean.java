/*
 * Unlike the other beans, data here is a list directly, with no wrapper holding the list, so
 * getData returns the address entries themselves. Each entry is a flat set of strings with getters
 * only.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class StudentAddressListBean {

    /**
     * Null unless set, so callers iterating it must check first.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * address and full_address are separate fields, and build_num, floor_num and room_num are
         * kept apart; nothing here joins or checks them against each other.
         */
        private String address;
        private String build_num;
        private String company_id;
        private String contact;
        private String floor_num;
        private String full_address;
        private String id;
        private String mobile;
        /**
         * The three barrel counts are strings, not numbers, so any arithmetic on them needs
         * parsing and must handle text that is not numeric.
         */
        private String mortgage_barrel;
        private String owe_barrel;
        private String refund_barrel;
        private String room_num;
        private String store_id;
        private String store_name;

        public String getAddress() {
            return address;
        }

        public String getBuild_num() {
            return build_num;
        }

        public String getCompany_id() {
            return company_id;
        }

        public String getContact() {
            return contact;
        }

        public String getFloor_num() {
            return floor_num;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMortgage_barrel() {
            return mortgage_barrel;
        }

        public String getOwe_barrel() {
            return owe_barrel;
        }

        public String getRefund_barrel() {
            return refund_barrel;
        }

        public String getRoom_num() {
            return room_num;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getStore_name() {
            return store_name;
        }
    }
}
