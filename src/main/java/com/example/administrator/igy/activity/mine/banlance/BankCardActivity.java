/*
 * Shows either the member's bound bank card or the form for binding one, and which appears depends
 * only on the event code of a single load request. initData asks the server for the card. A 200
 * fills the card panel and keeps the card id in bankID for the unbind screen, while a 411 clears
 * every form field and shows the form. The branch fields are filled only by the ThirtynineEvent
 * handler. A successful bind and a ThirtysevenEvent both call initData again, so the visible state
 * always comes from the server's answer. The EventBus registration in onCreate is paired with the
 * unregister in onDestroy, so both handlers receive events only during that span.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.ThirtynineEvent;
import com.example.administrator.igy.utils.ThirtysevenEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的银行卡: shows the bound card with a way to unbind it, or, when none is bound, the form to
 * bind one. The branch comes back from BankCardBranchActivity as ThirtynineEvent("number/branchname");
 * an unbinding comes back as ThirtysevenEvent and reloads the screen.
 */
public class BankCardActivity extends BaseActivity1 {

    private ImageView back;
    private TextView tvTip;
    private LinearLayout llCard;
    private ImageView imgLogo;
    private TextView tvName, tvNumber, tvBranchName, tvUnbind;
    private LinearLayout llBind;
    private EditText etName, etIdCard, etNumber, etPhone;
    private TextView tvBranch, tvConfirm, tvBanks;
    private String uid;
    /**
     * Id of the bound card, taken from the last 200 load and handed to the unbind screen; it is
     * reset to empty when a load reports 411.
     */
    private String bankID = "";
    /**
     * Set only by the ThirtynineEvent handler and cleared on a 411 load. While it is empty the
     * confirm check stops at the branch step, so the form cannot be submitted without a picked
     * branch.
     */
    private String branchNumber = "";
    private String branchName = "";
    /**
     * One dialog shared by both requests. Each request shows it first, and the back arrow and the
     * back key dismiss it before finishing.
     */
    private PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        // Must come before any branch or unbind event is expected, because both onEventMainThread
        // handlers receive events only while the activity is registered.
        EventBus.getDefault().register(this);
        initView();
        initData();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
        tvTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BankCardActivity.this, BankTipActivity.class));
            }
        });
        tvBanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BankCardActivity.this, BankCardListActivity.class));
            }
        });
        tvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BankCardActivity.this, UnbundleBankCardActivity.class);
                // The id comes from the last 200 response handled in initData.
                intent.putExtra("bankID", bankID);
                startActivity(intent);
            }
        });
        tvBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch lookup goes by the card's bank, so the number comes first.
                if (etNumber.getText().toString().length() < 16) {
                    Toast.makeText(BankCardActivity.this, "请先输入正确的银行卡号", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(BankCardActivity.this, BankCardBranchActivity.class);
                    // The typed number goes along to the branch screen. The chosen branch returns
                    // through the ThirtynineEvent handler, not as an activity result.
                    intent.putExtra("cardNum", etNumber.getText().toString());
                    startActivity(intent);
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // appears: name not blank, ID exactly 18 characters, card 16 to 19 characters, a
                // branch picked, phone exactly 11 characters. For example, a 15-character card
                // number with everything else valid stops at the card check and never reaches
                // initBind.
                if (etName.getText().toString().trim().length() == 0) {
                    Toast.makeText(BankCardActivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT).show();
                } else if (etIdCard.getText().toString().length() != 18) {
                    Toast.makeText(BankCardActivity.this, "身份证号格式错误", Toast.LENGTH_SHORT).show();
                } else if (etNumber.getText().toString().length() < 16 || etNumber.getText().toString().length() > 19) {
                    Toast.makeText(BankCardActivity.this, "银行卡号格式错误", Toast.LENGTH_SHORT).show();
                } else if (branchNumber.equals("")) {
                    Toast.makeText(BankCardActivity.this, "请选择开户支行", Toast.LENGTH_SHORT).show();
                } else if (etPhone.getText().toString().length() != 11) {
                    Toast.makeText(BankCardActivity.this, "预留手机号填写错误", Toast.LENGTH_SHORT).show();
                } else {
                    initBind();
                }
            }
        });
    }

    /**
     * Fetches the member's card and switches panels by event code: 200 shows the card, 411 shows
     * an emptied form, and any other code shows the server message while leaving both panels as
     * they were.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.BANKCARD_URL)
                .params("member_id", uid)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        Log.i("onSuccess: ", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String event = jsonObject.getString("event");
                            if (event.equals("200")) {
                                promptDialog.dismissImmediately();
                                JSONObject data = jsonObject.getJSONObject("data");
                                // Kept so that the unbind tap can pass it on.
                                bankID = data.getString("id");
                                Glide.with(BankCardActivity.this)
                                        .load("http://img.store.example/bank/" + data.getString("image_url")).into(imgLogo);
                                tvName.setText(data.getString("bank_name"));
                                // Only bank_last is read from the response, and it is shown after
                                // a fixed masked prefix.
                                tvNumber.setText("**** **** **** " + data.getString("bank_last"));
                                // first_name and branch_name are joined with two spaces into one
                                // line.
                                tvBranchName.setText(data.getString("first_name") + "  " + data.getString("branch_name"));
                                llCard.setVisibility(View.VISIBLE);
                                llBind.setVisibility(View.GONE);
                            } else if (event.equals("411")) {
                                // No card bound yet: the form is shown empty.
                                promptDialog.dismissImmediately();
                                // All form state is cleared, including a branch picked earlier, so
                                // a reload after unbinding starts from a blank form.
                                bankID = "";
                                branchNumber = "";
                                branchName = "";
                                etName.setText("");
                                etIdCard.setText("");
                                etNumber.setText("");
                                etPhone.setText("");
                                tvBranch.setText("");
                                llCard.setVisibility(View.GONE);
                                llBind.setVisibility(View.VISIBLE);
                            } else {
                                // Any other code leaves whichever panel was visible and shows the
                                // server message as an error.
                                promptDialog.showError(jsonObject.getString("message"));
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
     * Posts the form. The name is trimmed and the other fields go as typed. On 200 it toasts the
     * server message and calls initData, whose 200 branch switches to the card panel and dismisses
     * the loading dialog this method opened.
     */
    private void initBind() {
        promptDialog.showLoading("正在提交");
        OkGo.<String>post(URL.BANKCARDBIND_URL)
                .params("member_id", uid)
                .params("name", etName.getText().toString().trim())
                .params("id_card", etIdCard.getText().toString())
                .params("card_number", etNumber.getText().toString())
                .params("branch_number", branchNumber)
                .params("branch_name", branchName)
                .params("mobile", etPhone.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body().toString();
                        Log.i("onSuccess: ", body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            if (jsonObject.getString("event").equals("200")) {
                                Toast.makeText(BankCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                // The shown card is reloaded from the server's record rather than
                                // built from the form's values.
                                initData();
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The loading dialog shown at the start is replaced by this error, and the
                        // form keeps its values for another attempt.
                        promptDialog.showError("绑定失败");
                        super.onError(response);
                    }
                });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_bankcard_back);
        tvTip = (TextView) findViewById(R.id.tv_bankcard_tip);
        llCard = (LinearLayout) findViewById(R.id.ll_bankcard_card);
        imgLogo = (ImageView) findViewById(R.id.img_bankcard_logo);
        tvName = (TextView) findViewById(R.id.tv_bankcard_name);
        tvNumber = (TextView) findViewById(R.id.tv_bankcard_number);
        tvBranchName = (TextView) findViewById(R.id.tv_bankcard_branch_name);
        tvUnbind = (TextView) findViewById(R.id.tv_bankcard_unbind);
        llBind = (LinearLayout) findViewById(R.id.ll_bankcard_bind);
        etName = (EditText) findViewById(R.id.et_bankcard_name);
        etIdCard = (EditText) findViewById(R.id.et_bankcard_idcard);
        etNumber = (EditText) findViewById(R.id.et_bankcard_number);
        tvBranch = (TextView) findViewById(R.id.tv_bankcard_branch);
        etPhone = (EditText) findViewById(R.id.et_bankcard_phone);
        tvConfirm = (TextView) findViewById(R.id.tv_bankcard_confirm);
        tvBanks = (TextView) findViewById(R.id.tv_bankcard_banks);
    }

    /** The branch picked in BankCardBranchActivity: "number/branchname". */
    @Subscribe
    public void onEventMainThread(ThirtynineEvent event) {
        String msg = event.getMsg();
        // Splits at the first slash. For "0102/Main branch", branchNumber becomes "0102" and
        // branchName becomes "Main branch"; any later slashes stay in the name.
        int i = msg.indexOf("/");
        branchNumber = msg.substring(0, i);
        branchName = msg.substring(i + 1);
        tvBranch.setText(branchName);
    }

    /** The card was unbound in UnbundleBankCardActivity. */
    @Subscribe
    public void onEventMainThread(ThirtysevenEvent event) {
        // Reloads, so the screen shows the empty form once the server answers 411.
        initData();
    }

    @Override
    public void onBackPressed() {
        // Behaves like the back arrow: the dialog is closed first, then the activity finishes.
        promptDialog.dismissImmediately();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and go on
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
