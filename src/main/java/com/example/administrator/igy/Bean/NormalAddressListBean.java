/*
 * Holds saved addresses as a flat list, each with an id, contact, mobile, full address, store id,
 * a default flag and barrel counts.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class NormalAddressListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String contact;
        private String full_address;
        private String id;
        /**
         * is_default is an int, so a missing flag reads 0; nothing here fixes which values mean
         * default.
         */
        private int is_default;
        private String mobile;
        /**
         * All three barrel counts are text here, unlike the int counts in BucketAddressBean, so
         * they must be parsed and can be null.
         */
        private String mortgage_barrel;
        private String owe_barrel;
        private String refund_barrel;
        private String store_id;

        public String getContact() {
            return contact;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getId() {
            return id;
        }

        public int getIs_default() {
            return is_default;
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

        public String getStore_id() {
            return store_id;
        }
    }
}
