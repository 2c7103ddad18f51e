/*
 * Shows a help list of question rows, each with the answer at the same index of a built-in answer
 * array. The questions come from the caller, because the constructor replaces the default array.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.R;

public class HelpAdapter extends BaseAdapter {
    /**
     * Field initializers run before the constructor body, which then overwrites this array with
     * the caller's.
     */
    private String[] question = {"我的水还没收到", "送水工的服务态度问题", "我的余水量不对", "我想开户",
            "买水有什么优惠", "为什么需要收楼层费,收费标准是多少", "怎么退桶"};
    /**
     * Seven answers, paired with the default questions by index.
     */
    private String[] anwser = {"正常情况下,我们会在下单后三个小时内配送", "感谢你的反馈,我司会记录相关情况,并对水工进行考核",
            "感谢你的反馈,我司会交由相关进行复核后回复", "说明开户规则", "跳转优惠套餐",
            "由于存在电梯房和楼梯房客户,所有楼梯房客户均收取楼层费,4-6楼每桶收取1元,7楼以上每桶收取2元", "说明退桶规则"};

    private Context context;

    public HelpAdapter(Context context, String[] question) {
        this.context = context;
        this.question = question;
    }

    @Override
    public int getCount() {
        // The row count follows the question array, not the answers.
        return question.length;
    }

    @Override
    public Object getItem(int position) {
        return question[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {

        ViewHolder viewHolder;

        if (v == null) {
            viewHolder = new ViewHolder();
            v = LayoutInflater.from(context).inflate(
                    R.layout.item_help, parent, false);
            viewHolder.tvQuestion = (TextView) v
                    .findViewById(R.id.tv_item_help_question);
            viewHolder.tvAnwser = (TextView) v.findViewById(R.id.tv_item_help_answer);
            v.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) v.getTag();
        }

        viewHolder.tvQuestion.setText(question[position]);
        // The caller's question array must have at most seven entries; with a longer one this
        // index runs past the end of anwser and throws ArrayIndexOutOfBoundsException.
        viewHolder.tvAnwser.setText(anwser[position]);
        return v;
    }

    class ViewHolder {
        TextView tvQuestion, tvAnwser;
    }
}
