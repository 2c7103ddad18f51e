/*
 * Holds a goods item's images under data.images, each an image URL; a missing images list makes
 * getImages return null, so callers check before iterating.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class GoodsDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ImagesBean> images;

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {

            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
