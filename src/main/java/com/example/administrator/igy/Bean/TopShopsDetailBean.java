/*
 * Describes one goods page: data holds a list of image URLs and a list of SKU groups, and each
 * group holds its own list of options. Only the option level is mutable, through setSelect, which
 * lets a screen mark choices in place.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class TopShopsDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ImageListBean> image_list;
        private List<SkuListBean> skuList;

        public List<ImageListBean> getImage_list() {
            return image_list;
        }

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public static class ImageListBean {

            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }

        public static class SkuListBean {

            /**
             * A group and each of its options both carry their own code and name; the options type
             * is the nested SkuListBean.ListBean, separate from every other ListBean in these
             * beans.
             */
            private String code;
            private List<ListBean> list;
            private String name;

            public String getCode() {
                return code;
            }

            public List<ListBean> getList() {
                return list;
            }

            public String getName() {
                return name;
            }

            public static class ListBean {

                private String code;
                private String name;
                /**
                 * isSelect starts false and changes only through setSelect; nothing here keeps a
                 * single selection per group, so callers must clear the other options themselves.
                 */
                private boolean isSelect;

                public String getCode() {
                    return code;
                }

                public String getName() {
                    return name;
                }

                public boolean isSelect() {
                    return isSelect;
                }

                public void setSelect(boolean select) {
                    this.isSelect = select;
                }
            }
        }
    }
}
