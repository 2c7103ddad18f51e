package com.example.administrator.igy.Bean;

/** The same reply as TopshopsListBean (a page of goods), under the name its screen uses. */
public class TopshopsShopsBean extends TopshopsListBean {
}
