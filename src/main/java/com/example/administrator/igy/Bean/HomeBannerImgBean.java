/*
 * Holds home page images in data groups, each with a banner advert list and a long image list.
 * Both lists use the same entry fields, since LongImgLisgBean adds nothing to AdvertiseListBean.
 * Each entry carries a goods id and a store id, province and city ids, coordinates, a price, a
 * card type, a water type and a jump switch.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class HomeBannerImgBean {

    /**
     * data is a list rather than one object, so banner and long image lists can come in several
     * groups.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private List<AdvertiseListBean> advertiseList;
        private List<LongImgLisgBean> longImgLisg;

        public List<AdvertiseListBean> getAdvertiseList() {
            return advertiseList;
        }

        public List<LongImgLisgBean> getLongImgLisg() {
            return longImgLisg;
        }

        public static class AdvertiseListBean {

            private String card_type;
            private String city_id;
            private String goods_id;
            private String image_url;
            /**
             * jump_switch is an int whose values are given no meaning here; it reads 0 when
             * absent.
             */
            private int jump_switch;
            /**
             * Coordinates are doubles that default to 0.0, so an entry without them reads as the
             * point 0,0 rather than as missing.
             */
            private double latitude;
            private double longitude;
            /**
             * present_price is an int and reads 0 when absent.
             */
            private int present_price;
            private String province_id;
            private String store_id;
            private String water_type;

            public String getCard_type() {
                return card_type;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public String getImage_url() {
                return image_url;
            }

            public int getJump_switch() {
                return jump_switch;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getPresent_price() {
                return present_price;
            }

            public String getProvince_id() {
                return province_id;
            }

            public String getStore_id() {
                return store_id;
            }

            public String getWater_type() {
                return water_type;
            }
        }

        /** A long image under the banner: the same fields as a banner advert. */
        public static class LongImgLisgBean extends AdvertiseListBean {
        }
    }
}
