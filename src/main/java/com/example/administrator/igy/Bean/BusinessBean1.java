package com.example.administrator.igy.Bean;

/** The same reply as AreaBean (a list of id and name), under the name its screen uses. */
public class BusinessBean1 extends AreaBean {
}
