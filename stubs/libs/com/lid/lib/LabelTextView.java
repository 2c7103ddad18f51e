// Stand-in for com.lid.lib.LabelTextView (third-party label view library): a TextView that draws
// its label text in its top left corner.
package com.lid.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {

    private String labelText = "";
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LabelTextView(Context context) {
        super(context);
        init();
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        labelPaint.setColor(Color.parseColor("#35bb8a"));
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabelText(String text) {
        labelText = text;
        invalidate();
    }

    public String getLabelText() {
        return labelText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (labelText != null && labelText.length() > 0) {
            // This stub draws plain text in a fixed colour and size, while the library draws a
            // triangular corner label styled by XML attributes.
            canvas.drawText(labelText, getPaddingLeft() / 2f + 2, -labelPaint.ascent() + 2, labelPaint);
        }
    }
}
