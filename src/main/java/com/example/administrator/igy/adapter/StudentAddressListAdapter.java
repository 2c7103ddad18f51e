/*
 * Shows address records as RecyclerView rows with store, contact, phone, address, building, floor,
 * room and three barrel counts. On each bind, the EditText fields are made read-only while still
 * drawn as enabled. The edit area and the address area of every row use this adapter as their
 * click listener, tagged with the row position. onClick passes the tapped view to the Callback
 * given to the constructor.
 */
package com.example.administrator.igy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.igy.Bean.StudentAddressListBean;
import com.example.administrator.igy.R;

import java.util.List;

public class StudentAddressListAdapter extends RecyclerView.Adapter<StudentAddressListAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The caller's list is stored by reference, not copied, and is indexed directly by the adapter
     * position.
     */
    public List<StudentAddressListBean.DataBean> datas = null;
    private Context context;
    private Callback mCallback;

    public StudentAddressListAdapter(List<StudentAddressListBean.DataBean> datas, Context context, Callback callback) {
        this.datas = datas;
        this.context = context;
        this.mCallback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_address_list, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.etStore.setText(datas.get(position).getStore_name());
        holder.etName.setText(datas.get(position).getContact());
        holder.etPhone.setText(datas.get(position).getMobile());
        holder.etShcool.setText(datas.get(position).getAddress());
        holder.etBuilding.setText(datas.get(position).getBuild_num());
        // Appending "" turns the floor and the barrel counts into Strings, so
        // setText(CharSequence) is used even if their getters return numbers. A null shows as
        // "null".
        holder.etFloor.setText(datas.get(position).getFloor_num() + "");
        holder.etRoom.setText(datas.get(position).getRoom_num());
        holder.tvNum1.setText(datas.get(position).getMortgage_barrel() + "");
        holder.tvNum2.setText(datas.get(position).getOwe_barrel() + "");
        holder.tvNum3.setText(datas.get(position).getRefund_barrel() + "");
        // Enabled with no focus and a null key listener means the field looks normal but gets no
        // cursor, keyboard or key input. The same three calls are repeated for each EditText, so
        // none can be edited here.
        holder.etName.setEnabled(true);
        holder.etName.setFocusable(false);
        holder.etName.setKeyListener(null);
        holder.etPhone.setEnabled(true);
        holder.etPhone.setFocusable(false);
        holder.etPhone.setKeyListener(null);
        holder.etBuilding.setEnabled(true);
        holder.etBuilding.setFocusable(false);
        holder.etBuilding.setKeyListener(null);
        holder.etFloor.setEnabled(true);
        holder.etFloor.setFocusable(false);
        holder.etFloor.setKeyListener(null);
        holder.etRoom.setEnabled(true);
        holder.etRoom.setFocusable(false);
        holder.etRoom.setKeyListener(null);

        // Both click areas carry the bound position as their tag, so a callback can read it back
        // as an Integer to find the record. Because they share one listener, the callback tells
        // them apart by view.
        holder.llEdit.setOnClickListener(this);
        holder.llEdit.setTag(position);
        holder.llAddress.setOnClickListener(this);
        holder.llAddress.setTag(position);

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The displayed fields are private and set only during bind. Only the two click areas are
     * public.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView etStore;
        private EditText etName;
        private EditText etPhone;
        private TextView etShcool;
        private EditText etBuilding;
        private EditText etFloor;
        private EditText etRoom;
        private TextView tvNum1;
        private TextView tvNum2;
        private TextView tvNum3;
        public LinearLayout llEdit;
        public LinearLayout llAddress;

        public ViewHolder(View v) {
            super(v);
            etStore = (TextView) v.findViewById(R.id.et_item_student_address_list_store);
            etName = (EditText) v.findViewById(R.id.et_item_student_address_list_name);
            etPhone = (EditText) v.findViewById(R.id.et_item_student_address_list_phone);
            etShcool = (TextView) v.findViewById(R.id.et_item_student_address_list_school);
            etBuilding = (EditText) v.findViewById(R.id.et_item_student_address_list_building);
            etFloor = (EditText) v.findViewById(R.id.et_item_student_address_list_floor);
            etRoom = (EditText) v.findViewById(R.id.et_item_student_address_list_doorplate);
            tvNum1 = (TextView) v.findViewById(R.id.tv_item_student_address_list_num1);
            tvNum2 = (TextView) v.findViewById(R.id.tv_item_student_address_list_num2);
            tvNum3 = (TextView) v.findViewById(R.id.tv_item_student_address_list_num3);
            llEdit = (LinearLayout) v.findViewById(R.id.ll_item_student_address_list_edit);
            llAddress = (LinearLayout) v.findViewById(R.id.ll_student_address_list);
        }
    }

    /**
     * Every click from either area goes straight to the callback. A null callback throws here.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    public interface Callback {
        void click(View v);
    }

}
