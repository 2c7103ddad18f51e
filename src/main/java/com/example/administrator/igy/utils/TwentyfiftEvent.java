/*
 * Carries one message string given to the constructor and returned via getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentyfiftEvent {
    public String mMsg;

    public TwentyfiftEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
