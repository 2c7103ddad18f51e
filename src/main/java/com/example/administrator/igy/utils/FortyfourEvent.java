/*
 * Holds a single string message set at construction and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class FortyfourEvent {
    public String mMsg;

    public FortyfourEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
