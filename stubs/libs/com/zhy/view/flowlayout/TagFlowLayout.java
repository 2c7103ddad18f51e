// Stand-in for com.zhy.view.flowlayout.TagFlowLayout (third-party flow layout library): a
// FlowLayout filled from a TagAdapter. A click selects the tag (only one at a time) or, when it is
// already selected, clears it; the selected tag view gets setSelected(true).
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private OnTagClickListener mOnTagClickListener;
    private OnSelectListener mOnSelectListener;
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TagAdapter adapter) {
        mSelectedView.clear();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(v, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
            addView(tagView);
        }
    }

    /**
     * Only one tag can be selected here, whatever the layout attributes; the library reads
     * max_select to set that limit.
     */
    private void doSelect(View tagView, int position) {
        if (mSelectedView.contains(position)) {
            mSelectedView.clear();
            tagView.setSelected(false);
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(false);
            }
            mSelectedView.clear();
            mSelectedView.add(position);
            tagView.setSelected(true);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }
}
