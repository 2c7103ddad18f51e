/*
 * Builds an editable batch payment form: a header with phone, time and rate fields, one list row
 * per entry in list, and a footer whose add button appends a row. Rows hold only the string "1".
 * The add, delete-mode and remove actions change list or the flag and then refresh the adapter.
 * The adapter reports clicks on a row's remove icon back through the Callback interface's click
 * method.
 */
package com.example.administrator.igy.activity.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MerchantBatchPayAdapter1;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.view.AndroidBug5497Workaround;
import com.gyf.barlibrary.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 商家批量付款
 */

public class MechantBatchPayActivity1 extends BaseActivity implements MerchantBatchPayAdapter1.Callback {
    private ImageView back;
    private PullToRefreshListView listView;
    private List<String> list;
    private MerchantBatchPayAdapter1 adapter;
    private PromptDialog promptDialog;
    private String uid;
    private String memberId;
    private TextView tvAdd;
    private TextView tvDelete;
    private boolean isDelete=false;//点击删除按钮的标识
    private TextView userPhone;
    private EditText etRate;
    private TextView tvTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_batch_pay);
        AndroidBug5497Workaround.assistActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.1f)   //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，
                                                  // 如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，
                                                 // 否则不执行透明度
                .init();
        promptDialog=new PromptDialog(this);
        uid= CommonMethod.getUid(this);
        list=new ArrayList<>();
        // The form starts with one row.
        list.add("1");
        memberId=getIntent().getStringExtra("member_id");
        // member_id must be present in the intent, as a null extra would throw here; a non-empty
        // value replaces the logged-in uid.
        if (!memberId.equals("")){
            uid=memberId;
        }

        initView();
        // The adapter receives isDelete by value, so later toggles reach it through setDelete.
        adapter=new MerchantBatchPayAdapter1(list,this,this,isDelete);
        listView.setAdapter(adapter);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                list.add("1");
                adapter.notifyDataSetChanged();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isDelete=!isDelete;
                adapter.setDelete(isDelete);
                adapter.notifyDataSetChanged();
            }
        });
    }
    private void initView(){
        back=(ImageView)findViewById(R.id.img_batch_pay_back);
        listView=(PullToRefreshListView) findViewById(R.id.lv_batch_pay);
        View footView= View.inflate(this,R.layout.layout_batch_pay_foot,null);
        tvAdd=(TextView)footView.findViewById(R.id.tv_batch_pay_foot_add);
        View headView=View.inflate(this,R.layout.layout_head_batch_pay,null);
        userPhone=(TextView)headView.findViewById(R.id.tv_head_batch_pay_phone);
        tvTime=(TextView)headView.findViewById(R.id.tv_head_batch_pay_time);
        etRate=(EditText)headView.findViewById(R.id.edit_batch_pay_rate);
        // Header and footer are added to the inner ListView in initView, before setAdapter is
        // called, which older Android versions require for addHeaderView.
        listView.getRefreshableView().addHeaderView(headView);
        listView.getRefreshableView().addFooterView(footView);

    }

    @Override
    public void click(View v) {
        // The view's tag is read as the row's index in list; a view without a tag gives null and
        // no row is removed, though the adapter is still refreshed.
        Integer position= (Integer) v.getTag();
        switch (v.getId()){
            case R.id.img_item_batch_pay_remove:
                if (position != null) {
                    // The int cast picks remove(int index); passing the Integer would call
                    // remove(Object) and look for an equal String, removing nothing.
                    list.remove((int)position);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }
    @Override
    public void onBackPressed(){
        // Dismisses the dialog at once and finishes directly rather than calling the superclass.
        promptDialog.dismissImmediately();
        finish();
    }
}
