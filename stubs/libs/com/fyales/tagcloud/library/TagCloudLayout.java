// Stand-in for com.fyales.tagcloud.library.TagCloudLayout (third-party tag cloud library): the app
// only declares a field of this type.
package com.fyales.tagcloud.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class TagCloudLayout extends ViewGroup {

    public TagCloudLayout(Context context) {
        super(context);
    }

    public TagCloudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
