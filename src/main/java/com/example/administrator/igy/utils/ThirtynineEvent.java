/*
 * Wraps one string message set on construction and returned via getMsg.
 */
package com.example.administrator.igy.utils;

public class ThirtynineEvent {
    public String mMsg;

    public ThirtynineEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
