// Stand-in for com.dou361.dialogui.listener.DialogUIItemListener (third-party dialog library):
// told which row of a bottom sheet was tapped.
package com.dou361.dialogui.listener;

public abstract class DialogUIItemListener {
    public abstract void onItemClick(CharSequence text, int position);
}
