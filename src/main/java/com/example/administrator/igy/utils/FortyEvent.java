/*
 * Holds one message string passed to the constructor and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class FortyEvent {
    public String mMsg;

    public FortyEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
