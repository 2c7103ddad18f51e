/*
 * Carries a single message string, stored by the constructor and returned by getMsg.
 */
package com.example.administrator.igy.utils;

public class FourteenEvent {
    public String mMsg;

    public FourteenEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
