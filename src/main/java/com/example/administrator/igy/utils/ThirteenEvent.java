/*
 * Carries one message string, set by the constructor and read through getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirteenEvent {
    public String mMsg;

    public ThirteenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
