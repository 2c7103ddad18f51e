/*
 * Holds a list of banks under data.list, each with a name, an image URL and a phone; a missing
 * data object makes getData return null, so callers check it before calling getList.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class BankListBean {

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
            private String image_url;
            private String phone;

            public String getName() {
                return name;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
