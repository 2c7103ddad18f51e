// Stand-in for com.fyales.tagcloud.library.TagBaseAdapter (third-party tag cloud library): the app
// only declares a field of this type.
package com.fyales.tagcloud.library;

import android.widget.BaseAdapter;

public abstract class TagBaseAdapter extends BaseAdapter {
}
