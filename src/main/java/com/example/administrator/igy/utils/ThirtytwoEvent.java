/*
 * Holds one message string passed in on construction and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtytwoEvent {
    public String mMsg;

    public ThirtytwoEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
