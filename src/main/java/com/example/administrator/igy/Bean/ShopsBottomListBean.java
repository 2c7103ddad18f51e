package com.example.administrator.igy.Bean;

/** The same reply as HomeOffShopsBean (a page of shops), under the name its screen uses. */
public class ShopsBottomListBean extends HomeOffShopsBean {
}
