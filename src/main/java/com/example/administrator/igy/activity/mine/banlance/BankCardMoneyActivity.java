/*
 * Runs the withdraw-to-bank-card screen. On create, initData loads the member's card and balance,
 * filling the fields cash, bankID and single_max. The confirm button checks the amount against
 * those fields before initCommit sends the withdrawal request. A successful withdrawal posts a
 * ThirtyeightEvent("OK") on the default EventBus and closes the screen. If the member has no card
 * ("NOTCARD" status), a dialog sends them to BankCardActivity instead. The focus listener and the
 * confirm checks both depend on the load having finished first.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.ThirtyeightEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardMoneyActivity extends BaseActivity1 {

    private ImageView back;
    private TextView headDetail,tvFootMoney1,tvFootMoney2,tvFootForget,tvFootConfirm,
            tv1;
    private ImageView headImg;
    private EditText etFootMoney,etFootPassword;
    private View layouthead;
    private View layoutfoot;
    private String uid;
    private PromptDialog promptDialog;
    private String[] list={"1"};
    private String str1;
    private ListView listView;
    /**
     * Account balance from the load response. It stays 0 until a load succeeds, so any positive
     * amount fails the balance checks before then.
     */
    private double cash=0;
    /**
     * Starts at "0" so that a confirm tap before the load (or after a failed one) parses; the tap
     * is then ignored, as the balance text is still empty.
     */
    private String single_max = "0";
    /**
     * Card id from the load response, sent as member_bank_id on submit. It stays empty until a
     * load succeeds.
     */
    private String bankID="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_money);
        uid= CommonMethod.getUid(this);
        promptDialog=new PromptDialog(this);
        initView();
        initData();
        // Runs on both gaining and losing focus. It only shows a warning toast and blocks nothing;
        // the confirm handler repeats the checks. Example: entering 250 gives 250 % 100 = 50, so
        // the multiple-of-100 toast shows.
        etFootMoney.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String money= etFootMoney.getText().toString()+"";
                if (!money.equals("")){
                    int amount = Integer.parseInt(money);
                    if (amount % 100 != 0) {
                        Toast.makeText(BankCardMoneyActivity.this, "请输入100的倍数", Toast.LENGTH_SHORT).show();
                    } else if (amount>cash){
                        Toast.makeText(BankCardMoneyActivity.this, "提现金额不能大于账户余额", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // peekDecorView returns null if the window's decor view has not been created yet,
                // so the keyboard is only hidden when there is a window token to use.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(BankCardMoneyActivity.this.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                // Closes any loading or result prompt still shown by the pending requests.
                promptDialog.dismissImmediately();
            }
        });
        tvFootForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BankCardMoneyActivity.this, BankCardChangePawdActivity.class);
                startActivity(intent);
            }
        });
        tvFootConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed again on each tap from the string that initData stores, so the limit
                // always follows the latest load.
                final int singleMax = Integer.parseInt(single_max);
                String s = etFootMoney.getText().toString() + "";
                // The balance text is only non-empty once a load has succeeded. An empty amount
                // field also falls through with no message.
                if (tvFootMoney1.getText().toString().length() > 0) {
                    if (!s.equals("")) {
                        int amount = Integer.parseInt(s);
                        // The checks run in this order and show only the first failure. Example:
                        // with single_max "5000" and cash 3000, an amount of 4000 passes the
                        // multiple-of-100, limit and non-zero checks, then fails the balance
                        // check. An amount of 0 passes the first two checks and gets the
                        // cannot-be-zero toast.
                        if (amount % 100 != 0) {
                            Toast.makeText(BankCardMoneyActivity.this, "请输入100的倍数", Toast.LENGTH_SHORT).show();
                        } else if (amount > singleMax) {
                            Toast.makeText(BankCardMoneyActivity.this, "单笔不能大于" + singleMax, Toast.LENGTH_SHORT).show();
                        } else if (amount != 0) {//可以输入的金额

                            // The int amount is widened to double for this comparison with the
                            // balance.
                            if (amount <= cash) {//验证密码
                                if (etFootPassword.getText().toString().length() > 0) {
                                    initCommit();
                                } else {
                                    Toast.makeText(BankCardMoneyActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(BankCardMoneyActivity.this, "提现金额不能大于账户余额", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(BankCardMoneyActivity.this, "提现金额不能为0", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the raw text of both input fields with the uid and bankID. On event "200" it shows the
     * server's message and notifies EventBus subscribers before closing. Any other event shows the
     * server's message as an error.
     */
    private void initCommit() {
        promptDialog.showLoading("正在提交申请");
        OkGo.<String>post(URL.BANKCARDCASH_URL)
                .params("member_id",uid)
                .params("apply_money",etFootMoney.getText().toString())
                .params("member_bank_id",bankID)
                .params("password",etFootPassword.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        final String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // The event code is compared as a string, so the JSON value must be
                            // the text "200".
                            if (j1.getString("event").equals("200")){
                                promptDialog.showSuccess(j1.getString("message"));
                                EventBus.getDefault().post(new ThirtyeightEvent("OK"));
                                finish();
                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("提现失败");
                        // The error prompt is shown before handing the response to the base
                        // callback.
                        super.onError(response);
                    }
                });
    }

    /**
     * Loads card details, balance and the single-withdrawal limit. These feed the header views and
     * the shared fields read by the validation and submit code.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BANKCARDFINANCE_URL)
                .params("member_id",uid)
                .params("version","two")//要传two
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        final String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject json1 = new JSONObject(json);
                            if (json1.getString("event").equals("200")){
                                promptDialog.showSuccess("加载成功");
                                JSONObject json2 = json1.getJSONObject("data");
                                // The image path from the response is appended to a fixed image
                                // host prefix.
                                Glide.with(BankCardMoneyActivity.this)
                                        .load("http://img.store.example/bank/"+json2.getString("image_url")).into(headImg);
                                // The same balance value fills both balance text views, as a
                                // double, for example "3000.0".
                                cash=json2.getDouble("cash");
                                bankID=json2.getString("id");
                                headDetail.setText(json2.getString("bank_name")+"  ("+json2.getString("bank_last")+")  "+json2.getString("first_name"));
                                tvFootMoney1.setText(""+json2.getDouble("cash"));
                                tvFootMoney2.setText(""+json2.getDouble("cash"));
                                // Kept as the raw string because the confirm handler parses it
                                // with Integer.parseInt, so the server must send integer text
                                // here.
                                single_max = json2.getString("single_max");
                                // Highlights the limit part of the note. Example: single_max
                                // "5000" gives x = "<=5000" and str1 = "1、单笔提现<=5000". indexOf
                                // returns 6, because "1、单笔提现" is six characters, and the end is 6
                                // + 6 = 12.
                                String x = "<="+single_max;
                                 str1 = "1、单笔提现<="+single_max;
                                int fstart1=str1.indexOf(x);//获取关键字下标
                                int fend1=fstart1+x.length();//获取关键字下标
                                SpannableStringBuilder style1=new SpannableStringBuilder(str1);

                                //设置Span
                                style1.setSpan(new ForegroundColorSpan(Color.parseColor("#E22018")), fstart1, fend1,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                                tv1.setText(style1);

                            }else if (json1.getJSONObject("data").getString("data_status").equals("NOTCARD")){
                                promptDialog.dismissImmediately();
                                AlertDialog.Builder builder=new AlertDialog.Builder(BankCardMoneyActivity.this);
                                // The dialog cannot be cancelled, so the only way out is the
                                // button, which opens BankCardActivity and closes this screen.
                                builder.setCancelable(false);
                                builder.setTitle("提示");
                                builder.setMessage(json1.getString("message"));
                                builder.setNegativeButton("我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(BankCardMoneyActivity.this, BankCardActivity.class);
                                        startActivity(intent);
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                builder.show();
                            }else {
                                promptDialog.showError(json1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("加载失败");
                        super.onError(response);
                    }
                });
    }

    /**
     * The local tv1 declared below shadows the field inside this method. The field stays bound to
     * bankcard_money_text1, which initData fills, while the local tv1 and tv2 take the two fixed
     * notes.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_bankcard_money_back);
        headImg = (ImageView) findViewById(R.id.img_bankcard_head);
        headDetail = (TextView) findViewById(R.id.tv_bankcard_head_detail);
        tvFootMoney1 = (TextView) findViewById(R.id.tv_bankcard_foot_money1);
        tvFootMoney2 = (TextView) findViewById(R.id.tv_bankcard_foot_money2);
        etFootMoney = (EditText) findViewById(R.id.et_bankcard_foot_money);
        tvFootForget = (TextView) findViewById(R.id.tv_bankcard_foot_forget);
        etFootPassword = (EditText) findViewById(R.id.et_bankcard_foot_password);
        tvFootConfirm = (TextView) findViewById(R.id.tv_bankcard_foot_confirm);
        tv1= (TextView) findViewById(R.id.bankcard_money_text1);
        TextView tv1=(TextView) findViewById(R.id.bankcard_money_text3);
        TextView tv2=(TextView) findViewById(R.id.bankcard_money_text4);

        String str1 = "1、工作日提现,T+1到银行卡上(提现需100的倍数)";
        String str2 = "2、节假日提现,顺延到节假日后第1个工作日到账";
        // "T+1" starts after the eight characters of "1、工作日提现,", so the red span covers indices 8
        // to 11. SPAN_EXCLUSIVE_INCLUSIVE would only matter if text were inserted at the span end,
        // which never happens here.
        int fstart1=str1.indexOf("T+1");//获取关键字下标
        int fend1=fstart1+"T+1".length();//获取关键字下标
        SpannableStringBuilder style1=new SpannableStringBuilder(str1);

        //设置Span
        style1.setSpan(new ForegroundColorSpan(Color.parseColor("#E22018")), fstart1, fend1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv1.setText(style1);

        // The note starts with "2", so the first "1" is the day count in "第1". It sits at index
        // 16, and the span covers 16 to 17.
        int fstart2=str2.indexOf("1");//获取关键字下标
        int fend2=fstart2+"1".length();//获取关键字下标
        SpannableStringBuilder style2=new SpannableStringBuilder(str2);

        //设置Span
        style2.setSpan(new ForegroundColorSpan(Color.parseColor("#E22018")), fstart2, fend2,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv2.setText(style2);
    }

    /**
     * Skips the superclass handling and instead dismisses any prompt before finishing, as the back
     * image does.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
