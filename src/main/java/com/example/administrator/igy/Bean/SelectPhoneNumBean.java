/*
 * Models a list of phone numbers tied to cards: data wraps a list whose entries carry card_number,
 * card_type, id and phone_number. Unlike the other list beans, each entry has a setter for every
 * field, so a screen can build or edit entries itself.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class SelectPhoneNumBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null until set; getList hands out this same list object, so changes made through it show
         * in the bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String card_number;
            private String card_type;
            private String id;
            private String phone_number;

            public String getCard_number() {
                return card_number;
            }

            public void setCard_number(String card_number) {
                this.card_number = card_number;
            }

            public String getCard_type() {
                return card_type;
            }

            public void setCard_type(String card_type) {
                this.card_type = card_type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPhone_number() {
                return phone_number;
            }

            public void setPhone_number(String phone_number) {
                this.phone_number = phone_number;
            }
        }
    }
}
