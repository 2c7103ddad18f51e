/*
 * Holds one string message from the constructor, exposed unchanged by getMsg.
 */
package com.example.administrator.igy.utils;

public class FortytwoEvent {
    public String mMsg;

    public FortytwoEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
