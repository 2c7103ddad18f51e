/*
 * Holds a list of notice entries, but DataBean declares no fields, so the entries carry no data.
 */
package com.example.administrator.igy.Bean;

import java.util.List;

public class HomeNoticeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
    }
}
