package com.example.administrator.igy.Bean;

import java.util.List;

public class ShopsBottomListBean {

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

            private String distance;
            private String give_score;
            private String id;
            private String industry_name;
            private String logo_image;
            private String name;

            public String getDistance() {
                return distance;
            }

            public String getGive_score() {
                return give_score;
            }

            public String getId() {
                return id;
            }

            public String getIndustry_name() {
                return industry_name;
            }

            public String getLogo_image() {
                return logo_image;
            }

            public String getName() {
                return name;
            }
        }
    }
}
