/*
 * Holds one of three states and redraws whenever it changes. loadSuccess and loadFailure set the
 * state and call invalidate, and onDraw reads the state to pick the colour and the inner mark. The
 * view asks for 80 dp square and scales its drawing to whatever size it is given.
 */
package com.example.administrator.igy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Result mark: a circle with a tick after loadSuccess(), or with a cross after loadFailure().
 * Draws nothing before either is called.
 */
public class CustomStatusView extends View {
    private static final int STATUS_NONE = 0;
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAILURE = 2;

    /**
     * Set only by loadSuccess and loadFailure, so once a result is shown nothing returns the view
     * to STATUS_NONE.
     */
    private int status = STATUS_NONE;
    /**
     * One paint serves both the circle and the lines; its colour is set again on every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 4 dp stroke converted to pixels; onDraw also subtracts this width from the radius.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void loadSuccess() {
        status = STATUS_SUCCESS;
        invalidate();
    }

    public void loadFailure() {
        status = STATUS_FAILURE;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        // resolveSize keeps 80 dp unless the parent's spec requires an exact size or allows less.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (status == STATUS_NONE) {
            return;
        }
        paint.setColor(status == STATUS_SUCCESS ? Color.parseColor("#4CAF50") : Color.parseColor("#F44336"));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is inset by a full stroke width, so the half of the stroke outside the circle
        // stays inside the view. For example, 240x240 px at density 3 gives stroke 12 and radius
        // 120-12 = 108.
        float radius = Math.min(cx, cy) - paint.getStrokeWidth();
        canvas.drawCircle(cx, cy, radius, paint);
        // Every mark point is a fraction of d, half the radius, so the marks scale with the view;
        // radius 108 gives d = 54.
        float d = radius / 2;
        if (status == STATUS_SUCCESS) {
            // The tick is two joined strokes: from (cx-d, cy) down to (cx-d/4, cy+3d/4), then up
            // to (cx+d, cy-d/2).
            canvas.drawLine(cx - d, cy, cx - d / 4, cy + d * 3 / 4, paint);
            canvas.drawLine(cx - d / 4, cy + d * 3 / 4, cx + d, cy - d / 2, paint);
        } else {
            // The cross is the two diagonals of a square 2d wide, centred on the circle.
            canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
            canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint);
        }
    }
}
