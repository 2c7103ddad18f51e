/*
 * Binds a list of comment records to rows of a list view, recycling row views through a tag-stored
 * holder. Each row shows the commenter's name, with a fixed default name when the name is empty,
 * plus the time, the text and five star images set from the comment's rank.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Bean.TopShopsCommentBean;
import com.example.administrator.igy.R;

import java.util.List;

public class TopShopsCommentAdapter  extends BaseAdapter{

    /**
     * Kept by reference as passed in, so getCount and getView always read the caller's current
     * list contents.
     */
    private List<TopShopsCommentBean.DataBean.ListBean> mList;
    private Context context;


    public TopShopsCommentAdapter(List<TopShopsCommentBean.DataBean.ListBean> mList, Context context) {
       this.context=context;
        this.mList = mList;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row; the holder
     * travels with the row through setTag and getTag.
     */
    class ViewHolder{
        TextView tvName,tvTime,tvConent;
        ImageView img1,img2,img3,img4,img5;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means a new row must be inflated; otherwise a recycled row's holder
        // is reused and every field below is overwritten with this position's data.
        ViewHolder holder=null;
        if (convertView==null){
            holder=new ViewHolder();
            // Passing parent with attachToRoot false keeps the item layout's parameters while
            // leaving it to the list to add the row.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_comment_list,parent,false);
            holder.tvName=(TextView)convertView.findViewById(R.id.tv_comment_item_name);
            holder.tvTime=(TextView)convertView.findViewById(R.id.tv_comment_item_time);
            holder.tvConent=(TextView)convertView.findViewById(R.id.tv_comment_item_content);
            holder.img1=(ImageView)convertView.findViewById(R.id.img_comment_item_1);
            holder.img2=(ImageView)convertView.findViewById(R.id.img_comment_item_2);
            holder.img3=(ImageView)convertView.findViewById(R.id.img_comment_item_3);
            holder.img4=(ImageView)convertView.findViewById(R.id.img_comment_item_4);
            holder.img5=(ImageView)convertView.findViewById(R.id.img_comment_item_5);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder)convertView.getTag();
        }
        // An empty user name is replaced by the fixed default label, so a row never shows a blank
        // name.
        if (!mList.get(position).getComment_user_name().equals("")){
            holder.tvName.setText(mList.get(position).getComment_user_name());
        }else{
            holder.tvName.setText("爱公益会员");
        }
        holder.tvTime.setText(mList.get(position).getCreate_time());
        holder.tvConent.setText(mList.get(position).getContent());
        // The rank string n gives the first n images the mipmap star and the rest the drawable
        // star. For example, rank "3" sets img1 to img3 to the mipmap star and img4 and img5 to
        // the drawable star.
        if (mList.get(position).getRank().equals("1")){
            holder.img1.setImageResource(R.mipmap.xing_xing);
            holder.img2.setImageResource(R.drawable.xing_xing);
            holder.img3.setImageResource(R.drawable.xing_xing);
            holder.img4.setImageResource(R.drawable.xing_xing);
            holder.img5.setImageResource(R.drawable.xing_xing);
        }
        else if (mList.get(position).getRank().equals("2")){
            holder.img1.setImageResource(R.mipmap.xing_xing);
            holder.img2.setImageResource(R.mipmap.xing_xing);
            holder.img3.setImageResource(R.drawable.xing_xing);
            holder.img4.setImageResource(R.drawable.xing_xing);
            holder.img5.setImageResource(R.drawable.xing_xing);
        }
        else if (mList.get(position).getRank().equals("3")){
            holder.img1.setImageResource(R.mipmap.xing_xing);
            holder.img2.setImageResource(R.mipmap.xing_xing);
            holder.img3.setImageResource(R.mipmap.xing_xing);
            holder.img4.setImageResource(R.drawable.xing_xing);
            holder.img5.setImageResource(R.drawable.xing_xing);
        }else if (mList.get(position).getRank().equals("4")){
            holder.img1.setImageResource(R.mipmap.xing_xing);
            holder.img2.setImageResource(R.mipmap.xing_xing);
            holder.img3.setImageResource(R.mipmap.xing_xing);
            holder.img4.setImageResource(R.mipmap.xing_xing);
            holder.img5.setImageResource(R.drawable.xing_xing);
        }
        else if (mList.get(position).getRank().equals("5")){
            holder.img1.setImageResource(R.mipmap.xing_xing);
            holder.img2.setImageResource(R.mipmap.xing_xing);
            holder.img3.setImageResource(R.mipmap.xing_xing);
            holder.img4.setImageResource(R.mipmap.xing_xing);
            holder.img5.setImageResource(R.mipmap.xing_xing);
        }
        return convertView;
    }
}
