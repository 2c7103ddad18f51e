/*
 * Carries a single message string from construction, returned unchanged by getMsg.
 */
package com.example.administrator.igy.utils;

public class TwentynineEvent {
    public String mMsg;

    public TwentynineEvent(String msg){
        mMsg=msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
