/*
 * Lets a merchant pay several members in one batch. Each row of the list holds a phone, a member
 * id, a name and an amount, and these sit in four parallel lists shown through
 * MerchantBatchPayAdapter, between a header (account, date, rate field) and a footer (add button).
 * On start, initData loads the merchant's account, date, discount rate, store name and store type,
 * and writes the rate into the header field. Message 10 to the handler recomputes the total label
 * from the amounts and the rate; rate edits and row deletions send it. The add button and the
 * commit button both validate every row first; commit then posts the rows as a JSON array and, on
 * success, opens MerchantOrderActivity with the returned order.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.MerchantBatchPayAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter calls back through idSize; the handler passed to the adapter lets rows post messages
 * to this screen.
 */
public class MerchantBatchPayActivity extends BaseActivity implements MerchantBatchPayAdapter.OnClickListener{
    /**
     * Per-row phone text. The four lists are parallel, so index i in each describes the same row,
     * and the add button and delete menu always add or remove at the same index in all of them.
     */
    private ArrayList<String> listData;
    private List<String> listName;
    private List<String> listID;
    private ImageView back;
    private TextView tvAdd;
    private TextView tvCommit;
    private TextView tvMoney;
    private SwipeMenuRecyclerView mRecyclerView;
    private MerchantBatchPayAdapter adapter;

    private boolean isture = false;

    private boolean istrue1 = false;
    private String memberId;
    private String uid;
    private TextView userPhone;
    private TextView tvTime;
    private int source_discount;
    private EditText etRate;
    private String storeType;
    private String store_name;
    /**
     * Per-row validation flags written by initCommit: "1" for a valid row, "2" otherwise.
     * Stringture1 plays the same role for the add button.
     */
    private List<String> Stringture=new ArrayList<>();
    /**
     * Request rows built by initCommit, one map with target_member_id and amount per valid row,
     * and sent by initCreatOrder.
     */
    private List<Map<String,String>> par1;

    private List<String> Stringture1=new ArrayList<>();
    private List<Map<String,String>> par2;
    private List<String> listMoney;
    private PromptDialog promptDialog;
    private Integer position;

    private RecyclerView.ItemDecoration mItemDecoration;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_batch_pay);
        promptDialog=new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        // A non-empty member_id extra replaces the stored uid for the whole screen, so both
        // requests and the self-payment checks use it.
        memberId = getIntent().getStringExtra("member_id");
        if (!memberId.equals("")){
            uid = memberId;
        }
        //创建四个字符串集合，每项各含一个空条目
        listMoney=new ArrayList<>();
        listData = new ArrayList<>();
        listName=new ArrayList<>();
        listID=new ArrayList<>();
        listID.add("");
        listData.add("");
        listName.add("");
        listMoney.add("");
        // initView must run before initData and before the listener setup below, because those use
        // etRate, the header views and mRecyclerView that initView looks up.
        initView();
       initData();
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10));
        adapter = new MerchantBatchPayAdapter(this,this,handler);
        //设置返回点击事件
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // peekDecorView returns null before the window has a decor view, so the keyboard
                // is hidden only when one exists.
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                finish();
                promptDialog.dismissImmediately();
            }
        });

        etRate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change to the rate text recomputes the total, including the setText in
                // initData and the clearing done on an out-of-range value.
                handler.sendMessage(handler.obtainMessage(10));

            }
        });
        etRate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The 5 to 100 range is enforced only when the field loses focus, so while typing
                // the total is computed from whatever integer is entered; an empty field is left
                // as is.
                if(!hasFocus){
                    if (etRate.getText().toString().equals("")){

                    }else {
                        int rate=Integer.parseInt(etRate.getText().toString());
                        if (rate>=5&&rate<=100){
                            handler.sendMessage(handler.obtainMessage(10));

                        }else {
                            etRate.setText("");
                            promptDialog.showError("让利比范围必须是5-100");
                        }
                    }

                }
            }
        });
        //添加按钮点击事件
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // Each filled row's amount needs the rate, as the commit button does.
                if (etRate.getText().toString().equals("")){
                    promptDialog.showError("请输入让利比");
                    return;
                }
                // The checks for each row go in order: phone text present, member id resolved, id
                // not the merchant's own uid, amount present; the first failing check marks the
                // row "2" and shows its message.
                par2 = new ArrayList<>();
                for (int i = 0; i <listID.size() ; i++) {
                    if (listData.get(i).equals("")){
                        // add(i, …) inserts rather than replaces. Because i rises from 0, this
                        // pass's flags land at indexes 0 to n-1, ahead of entries from earlier
                        // passes, and those are the indexes the second loop reads. With two rows
                        // on a second click the list becomes [new0, new1, old0, old1].
                        Stringture1.add(i,"2");
                        promptDialog.showError("用户手机号不能为空");
                        istrue1=false;
                    }else {
                        if (listID.get(i).equals("")){
                            Stringture1.add(i,"2");
                            istrue1=false;
                            promptDialog.showError("用户手机号有误");
                        }else {
                            if (listID.get(i).equals(uid)){
                                Stringture1.add(i,"2");
                                promptDialog.showError("商家不可给自己付款");
                                istrue1=false;
                            }else {
                                if (listMoney.get(i).equals("")){
                                    Stringture1.add(i,"2");
                                    istrue1=false;
                                    promptDialog.showError("消费金额不能为空");

                                }else {
                                    Stringture1.add(i,"1");
                                    Map<String, String> pars = new HashMap<String, String>();
                                    pars.put("target_member_id", listID.get(i));
                                    // Amount is the row's money times the rate percent, in
                                    // hundredths, rounded to the nearest one: 12.5 at rate 20
                                    // gives 12.5*20*0.01*100 = 250, and 2.9 at rate 10 gives 29.
                                    pars.put("amount", "" + Math.round(Double.parseDouble(listMoney.get(i)) * Double.parseDouble(etRate.getText().toString()) * 0.01 * 100));
                                    par2.add(pars);
                                    istrue1 = true;
                                }

                            }

                        }


                    }

                }
                // A new row is appended only when every existing row is valid, so the starting
                // empty row must be filled before another can be added.
                for (int i = 0; i <listID.size() ; i++) {

                    if (!Stringture1.get(i).equals("1")){
                        promptDialog.showError("请检查输入的手机号、金额");
                        return;
                    }
                }

                // All four lists grow together, which keeps them the same length for the adapter
                // and the validation loops.
                listData.add("");
                listName.add("");
                listMoney.add("");
                listID.add("");
                adapter.notifyDataSetChanged(listData,listName,listMoney,listID);
                adapter.notifyItemInserted(0);
                adapter.notifyItemRangeChanged(0,listData.size());

            }
        });
        //提交点击事件
        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View view) {

                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // The range is checked again here because the field can still hold an out-of-range
                // value while it has focus.
                if (!etRate.getText().toString().equals("")){
                    if (Integer.parseInt(etRate.getText().toString())<=100&&Integer.parseInt(etRate.getText().toString())>=5){
                        initCommit();
                    }else{
                        promptDialog.showError("让利比范围5-100");
                    }
                }else {
                    promptDialog.showError("请输入让利比");
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged(listData,listName,listMoney,listID);

    }
    /**
     * Validates every row the same way as the add button, collecting a request map per valid row
     * into par1. It places the rows only when all flags for this pass are "1".
     */
    private void initCommit() {
        par1=new ArrayList<>();
        for (int i = 0; i <listID.size() ; i++) {
            if (listData.get(i).equals("")){
                promptDialog.showError("用户手机号不能为空");
                Stringture.add(i,"2");
                isture=false;
            }else {
                if (listID.get(i).equals("")){
                    Stringture.add(i,"2");
                    isture=false;
                    promptDialog.showError("用户手机号有误");
                }else {
                    // Paying the merchant's own id is rejected.
                    if (listID.get(i).equals(uid)){
                        promptDialog.showError("商家不可给自己付款");
                        Stringture.add(i,"2");
                    }else {
                        if (listMoney.get(i).equals("")){
                            isture=false;
                            Stringture.add(i,"2");
                            promptDialog.showError("消费金额不能为空");
                        }else {
                            Stringture.add(i,"1");
                            Map<String, String> par = new HashMap<String, String>();
                            par.put("target_member_id", listID.get(i));
                            // Same hundredths calculation as the add button: money times rate
                            // percent times 100, rounded.
                            par.put("amount", "" + Math.round(Double.parseDouble(listMoney.get(i)) * Double.parseDouble(etRate.getText().toString()) * 0.01 * 100));
                            par1.add(par);
                            isture=true;
                        }

                    }

                }


            }

        }
        // Stringture follows the same insert-at-i scheme as Stringture1, so indexes 0 to n-1 hold
        // this pass's flags.
        for (int i = 0; i <listID.size() ; i++) {

            if (!Stringture.get(i).equals("1")){
                promptDialog.showError("请检查输入的手机号、金额");
                return;
            }
        }
        initCreatOrder();
    }

    /**
     * Posts the merchant id, the store type loaded by initData and the rows as a JSON array. On
     * event "200" it moves to the order screen; any other event shows the server message.
     */
    private void initCreatOrder() {

        promptDialog.showLoading("正在加载");
        // Each map becomes a JSON object, giving an array such as [{"target_member_id":…,
        // "amount":"250"}] with amounts as strings.
        JSONArray jsonArray = new JSONArray(par1);
        Log.i("initData1: ",jsonArray.toString());
        OkGo.<String>post(URL.BATCHPAY_URL)
                .params("member_id", uid)
                .params("store_type", storeType)
                .params("data", jsonArray.toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1=new JSONObject(json);
                            String event1=j1.getString("event");

                            if (event1.equals("200")){

                                Intent intent = new Intent(MerchantBatchPayActivity.this,MerchantOrderActivity.class);
                                // The server amount is in hundredths, so 250 becomes "2.5". The
                                // same value is passed as both money and payment_amount.
                                intent.putExtra("money",""+j1.getJSONObject("data").getInt("amount")/100.0);
                                intent.putExtra("order_num",j1.getJSONObject("data").getString("order_num"));
                                intent.putExtra("payment_amount",""+j1.getJSONObject("data").getInt("amount")/100.0);
                                intent.putExtra("store_name",store_name);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            }
                            else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Loads the merchant's account, date, discount rate, store name and store type; storeType and
     * store_name are kept for initCreatOrder.
     */
    private void initData() {

        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.MERCHANTPAY_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        String json = response.body().toString();
                        Log.i("onSuccess: ",json);
                        try {
                            JSONObject j1=new JSONObject(json);
                            String event1=j1.getString("event");
                            if (event1.equals("200")){
                                promptDialog.showSuccess( "加载成功");
                                JSONObject j2=j1.getJSONObject("data");
                                String sourse_account=j2.getString("source_account");
                                String source_date=j2.getString("source_date");
                                source_discount=j2.getInt("source_discount");
                                store_name=j2.getString("store_name");
                                storeType=j2.getString("store_type");
                                userPhone.setText(sourse_account);
                                tvTime.setText(source_date);
                                // Filling the rate field fires afterTextChanged, which computes
                                // the first total from the loaded rate.
                                etRate.setText(source_discount+"");


                            }
                            else {
                                promptDialog.showError(j1.getString("message")

                                );
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    /**
     * Thin divider drawn between list items in divider_color.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }
    //创建一个侧滑菜单
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            SwipeMenuItem deleteItem = new SwipeMenuItem(MerchantBatchPayActivity.this)
                    .setBackground(R.drawable.selector_red)
                    .setImage(R.mipmap.ic_action_delete)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };
    private void initView() {
        back = (ImageView) findViewById(R.id.img_batch_pay_back);
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.lv_batch_pay);
        tvCommit = (TextView) findViewById(R.id.tv_batch_pay_commit);
        tvMoney = (TextView) findViewById(R.id.tv_batch_pay_total_money);
        RelativeLayout rlTop = (RelativeLayout) findViewById(R.id.rl_batch_pay);
        TextView line = (TextView) findViewById(R.id.line_batch_pay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);  // 设置为垂直布局
        mRecyclerView.setLayoutManager(layoutManager);
        // 添加分割线。
        mItemDecoration = createItemDecoration();
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setLongPressDragEnabled(true); // 开启拖拽排序。
        mRecyclerView.setItemViewSwipeEnabled(false); // 关闭侧滑删除。

        View footView = View.inflate(this,R.layout.layout_batch_pay_foot,null);
        tvAdd = (TextView) footView.findViewById(R.id.tv_batch_pay_foot_add);
        View headview = View.inflate(this,R.layout.layout_head_batch_pay,null);
        userPhone = (TextView) headview.findViewById(R.id.tv_head_batch_pay_phone);
        tvTime = (TextView) headview.findViewById(R.id.tv_head_batch_pay_time);
        etRate = (EditText) headview.findViewById(R.id.edit_batch_pay_rate);

        mRecyclerView.addFooterView(footView);
        mRecyclerView.addHeaderView(headview);

    }
    /**
     * Adds a fixed top gap in pixels above each child except the one at position 0.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;
        public SpaceItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With space 10, every item after the first gets a 10 px gap above it.
            if (parent.getChildPosition(view) != 0)
                outRect.top = space;
        }
    }

    /**
     * Handles taps on the right-hand delete item, removing that row's entry from all four lists.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                menuBridge.closeMenu();
                // At least one row always remains; tapping delete on the only row just hides the
                // keyboard.
                if (listData.size()>1){
                    View view1 = getWindow().peekDecorView();
                    if (view1 != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                    // The same index is removed from all four lists so they stay aligned.
                    listData.remove(adapterPosition);
                    listName.remove(adapterPosition);
                    listMoney.remove(adapterPosition);
                    listID.remove(adapterPosition);

                    adapter.notifyDataSetChanged(listData,listName,listMoney,listID);
                    adapter.notifyItemRemoved(adapterPosition);
                    adapter.notifyItemRangeChanged(0,listData.size());
                    // The total is recomputed because the removed row's amount no longer counts.
                    handler.sendMessage(handler.obtainMessage(10));
                    if (listMoney.size()==0){
                        tvMoney.setText("0");
                    }
                }else {
                    View view1 = getWindow().peekDecorView();
                    if (view1 != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }
                }

            }
        }
    };

    @Override
    public void idSize(List<String> list) {
        Log.i("idSize: ",list.size()+"1");
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:

                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
    /**
     * Message 10 recomputes the total label; messages 1, 200 and 0 show loading, dismiss, and show
     * msg.obj as an error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==10){
               // Empty amounts count as 0. The rate branch sits inside the loop, so the label is
               // rewritten for every row and ends with the full sum after the last one. Amounts
               // 100 and 50 at rate 20 give 150*20*0.01 = "30.00".
               double money=0;
                for (int i = 0; i <listMoney.size() ; i++) {
                    if (listMoney.get(i).equals("")){
                        money=money+0;
                    }else {
                            money=money+Double.parseDouble(listMoney.get(i));
                        }

                    // With no rate the label shows 0 and the error is shown once per row.
                    if (etRate.getText().toString().equals("")){
                        tvMoney.setText("0");
                        promptDialog.showError("请输入让利比");
                    }else {
                        int rate=Integer.parseInt(etRate.getText().toString());
                        DecimalFormat df = new DecimalFormat("0.00");
                        tvMoney.setText(""+df.format(money*rate*0.01));
                    }

                }
            }else if (msg.what==1){
                promptDialog.showLoading("正在识别手机号");
            }else if (msg.what==200){
                promptDialog.dismiss();
            }else if (msg.what==0){
                promptDialog.showError(msg.obj.toString());
            }
        }
    };

}
