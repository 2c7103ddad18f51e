// Stand-in for com.yiwent.viewlib.ShiftyTextview (third-party number text view library): shows
// the prefix followed by the number, without the counting animation.
package com.yiwent.viewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShiftyTextview extends TextView {

    private String prefixString = "";
    private String numberString = "";

    public ShiftyTextview(Context context) {
        super(context);
    }

    public ShiftyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumberString(String number) {
        numberString = number;
        setText(prefixString + numberString);
    }

    public void setPrefixString(String prefix) {
        prefixString = prefix;
        setText(prefixString + numberString);
    }

    /**
     * Empty here; the library counts the number up over this time.
     */
    public void setDuration(long duration) {
    }
}
