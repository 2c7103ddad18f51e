/*
 * Backs an expandable list whose groups are water-data beans and whose children are each group's
 * nested getWater_group entries, read fresh from the group list on every call. Each child row
 * shows a name, available and remaining bucket counts and a picture. The user can raise or lower a
 * per-item count and toggle a check mark. The click handlers write these changes back into the
 * same bean, so rebuilt rows show them again.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Bean.PaymentBean;
import com.example.administrator.igy.R;

import java.util.List;

public class textAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Group beans that the click handlers below change in place, so that they hold each item's
     * count and check state.
     */
    private List<PaymentBean.DataBean.WaterDataBean> groupArray;
    private List<PaymentBean.DataBean.WaterDataBean.WaterGroupBean> childArray;
    public textAdapter(Context context, List<PaymentBean.DataBean.WaterDataBean> groupArray, List<PaymentBean.DataBean.WaterDataBean.WaterGroupBean> childArray) {
        this.context = context;
        this.groupArray = groupArray;
        this.childArray = childArray;
    }
    @Override
    public int getGroupCount() {
        return this.groupArray.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the group's nested list, which matches the lists that
        // getChild and getChildView index.
        return this.groupArray.get(groupPosition).getWater_group().size();
    }
    @Override
    public Object getGroup(int groupPosition) {
        return this.groupArray.get(groupPosition);
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.groupArray.get(groupPosition).getWater_group().get(childPosition);
    }
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and child ids repeat across groups; hasStableIds returns false,
        // so ids are not expected to survive data changes.
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
    @Override
    public boolean hasStableIds() {
        return false;
        //       adapter里的各个Id是否是基于稳定的（即改变时Id不改变）
    }
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header is inflated anew and convertView is ignored; no group data is bound, so each
        // header shows the layout unchanged.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_product, parent, false);
        return convertView;
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The row is inflated fresh on each call, so the listeners below are attached to new views
        // and the row's state comes only from its bean.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_item_payment_product, parent, false);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_payment_name_item);
        ImageView img = (ImageView) convertView.findViewById(R.id.img_payment_head);
        TextView useAble = (TextView) convertView.findViewById(R.id.tv_payment_useable);
        TextView totalNum = (TextView) convertView.findViewById(R.id.tv_payment_residue);
        final ImageView check = (ImageView) convertView.findViewById(R.id.tv_check_box_item_item);
        ImageView subtract = (ImageView) convertView.findViewById(R.id.img_payment_subtract);
        ImageView add = (ImageView) convertView.findViewById(R.id.img_payment_add);
        final TextView num = (TextView) convertView.findViewById(R.id.tv_payment_num);
        tvName.setText(groupArray.get(groupPosition).getWater_group().get(childPosition).getGoods_name());
        useAble.setText("可用" + groupArray.get(groupPosition).getWater_group().get(childPosition).getNumber() + "桶");
        totalNum.setText("剩余" + groupArray.get(groupPosition).getWater_group().get(childPosition).getTotal_num() + "桶");
        // The picture URL is the fixed base path with the item's getImage_url value appended.
        Glide.with(context).load("http://shop-img.example/water/big/"+groupArray.get(groupPosition).getWater_group().get(childPosition).getImage_url()).into(img);
        // A rebuilt row shows the count and the check that its bean keeps.
        num.setText(groupArray.get(groupPosition).getWater_group().get(childPosition).getNum()+"");
        check.setImageResource(groupArray.get(groupPosition).getWater_group().get(childPosition).isCheck() ? R.mipmap.gou_xuan : R.mipmap.yuan_kuang);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label takes the old count plus one before the bean is updated, so a count of
                // 3 shows "4" and then stores 4; there is no upper bound.
                num.setText(groupArray.get(groupPosition).getWater_group().get(childPosition).getNum()+1+"");
                groupArray.get(groupPosition).getWater_group().get(childPosition).setNum(groupArray.get(groupPosition).getWater_group().get(childPosition).getNum()+1);
            }
        });
        subtract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors add: a count of 2 gives the label "1" and stores 1. A count of 0 stays 0.
                if (groupArray.get(groupPosition).getWater_group().get(childPosition).getNum() > 0) {
                    num.setText(groupArray.get(groupPosition).getWater_group().get(childPosition).getNum()-1+"");
                    groupArray.get(groupPosition).getWater_group().get(childPosition).setNum(groupArray.get(groupPosition).getWater_group().get(childPosition).getNum()-1);
                }
            }
        });
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean's flag is flipped first and the icon is then chosen from the new value,
                // so an unchecked item turns checked and shows gou_xuan.
                groupArray.get(groupPosition).getWater_group().get(childPosition).setCheck(!groupArray.get(groupPosition).getWater_group().get(childPosition).isCheck());
                if (groupArray.get(groupPosition).getWater_group().get(childPosition).isCheck()==true) {
                    //true对号
                    check.setImageResource(R.mipmap.gou_xuan);
                } else {
                    //false圆圈
                    check.setImageResource(R.mipmap.yuan_kuang);
                }
            }
        });
        return convertView;
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report as not selectable, so taps act only on the add, subtract and check
        // views inside them.
        return false;
    }
}
