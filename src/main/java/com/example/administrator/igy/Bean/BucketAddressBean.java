/*
 * Holds addresses and their barrel counts under data.list. Each entry ties an address id and a
 * store id to counts of mortgaged, owed, refunded, refund-ordered and water-ordered barrels. The
 * int counts read 0 when absent.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class BucketAddressBean {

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

            private String full_address;
            private String id;
            private int mortgage_barrel;
            private int owe_barrel;
            /**
             * Unlike its int neighbours, this count is kept as text, so callers must parse it and
             * it reads null, not 0, when missing.
             */
            private String refund_barrel;
            private int refund_order_barrel;
            private String store_id;
            private int water_order_barrel;

            public String getFull_address() {
                return full_address;
            }

            public String getId() {
                return id;
            }

            public int getMortgage_barrel() {
                return mortgage_barrel;
            }

            public int getOwe_barrel() {
                return owe_barrel;
            }

            public String getRefund_barrel() {
                return refund_barrel;
            }

            public int getRefund_order_barrel() {
                return refund_order_barrel;
            }

            public String getStore_id() {
                return store_id;
            }

            public int getWater_order_barrel() {
                return water_order_barrel;
            }
        }
    }
}
