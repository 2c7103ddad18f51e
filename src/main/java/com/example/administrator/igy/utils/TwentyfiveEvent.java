/*
 * Holds a single string message, set on construction and read through getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentyfiveEvent {
    public String mMsg;

    public TwentyfiveEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
