/*
 * Shows second-level categories as a list in which every row holds the category name and a grid of
 * its third-level categories. Each getView call builds a fresh ClassifyGridViewAdapter over that
 * row's third-level list. It also sets a click listener that opens TopshopsListActivity with the
 * tapped third-level id and an empty content extra.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.administrator.igy.Bean.ClassifySecondBean;
import com.example.administrator.igy.R;
import com.example.administrator.igy.activity.topshops.TopshopsListActivity;
import com.example.administrator.igy.utils.MyGridView;

import java.util.List;

public class ClassifyAdapter2 extends BaseAdapter {

	private List<ClassifySecondBean.DataBean> mList1;
    private Context context;

	public ClassifyAdapter2(List<ClassifySecondBean.DataBean> mList1, Context context) {
		this.mList1 = mList1;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList1.size();
	}

	@Override
	public Object getItem(int position) {
		return mList1.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {

		ViewHolder viewHolder;

		// A recycled row keeps its holder in the view tag, so the inflate and findViewById calls
		// run only for new rows.
		if (v == null) {
			viewHolder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.item_classify_second, parent, false);
			viewHolder.textview = (TextView) v
					.findViewById(R.id.tv_classify_second_title);
			viewHolder.gridView = (MyGridView) v.findViewById(R.id.gv_classify);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}

		// 三级分类网格
		ClassifyGridViewAdapter grridViewAdapter = new ClassifyGridViewAdapter(mList1.get(position).getThird_type_Info(), context);
		viewHolder.gridView.setAdapter(grridViewAdapter);
		grridViewAdapter.notifyDataSetChanged();
		// The outer position picks the second-level row and position2 picks the grid cell: row 1,
		// cell 3 sends the id of the fourth third-level item of the second row.
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position2, long l) {
				Intent intent = new Intent(context, TopshopsListActivity.class);
				intent.putExtra("id",mList1.get(position).getThird_type_Info().get(position2).getId());
				intent.putExtra("content", "");
				context.startActivity(intent);
			}
		});

		// 二级分类名称
		viewHolder.textview.setText(mList1.get(position).getName());
		return v;
	}

	/**
	 * Caches the grid and title views of one inflated row.
	 */
	class ViewHolder {
		MyGridView gridView;
		TextView textview;
	}
}
