/*
 * Feeds a grid with one cell per string in the array given to the constructor. It inflates the
 * cell layout only when no recycled view is offered, and it caches the cell's image and text views
 * in a holder kept in the view's tag.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.R;

public class HomeGridViewAdapter extends BaseAdapter {
    /**
     * The constructor always overwrites this initial array with its argument, so the count, the
     * items and the cell texts all come from the caller's array.
     */
    private String[] text1={"111","222","333","444"};
    private Context context;

    public HomeGridViewAdapter(String[] text1, Context context) {
        this.text1 = text1;
        this.context = context;
    }

    @Override
    public int getCount() {
        return text1.length;
    }

    @Override
    public Object getItem(int i) {
        return text1[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // A null convertView means there is no recycled cell; a recycled cell already carries its
        // holder in its tag, so the view lookups are skipped.
        if (convertView == null){
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_home,viewGroup,false);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img_gv_home);
            mHolder.text = (TextView) convertView.findViewById(R.id.tv_home_Text);
            convertView.setTag(mHolder);

        }else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Only the text is bound per position; the image view keeps whatever the layout gives it.
        mHolder.text.setText(text1[i]);

        return convertView;
    }

    class ViewHolder{
        ImageView img;
        TextView text;
    }
}
