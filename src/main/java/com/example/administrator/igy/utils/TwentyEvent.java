/*
 * Holds one message string from the constructor, exposed through getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentyEvent {
    public String mMsg;

    public TwentyEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
