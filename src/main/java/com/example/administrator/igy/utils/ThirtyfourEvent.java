/*
 * Holds a single message string, stored once and exposed by getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtyfourEvent {
    public String mMsg;

    public ThirtyfourEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
