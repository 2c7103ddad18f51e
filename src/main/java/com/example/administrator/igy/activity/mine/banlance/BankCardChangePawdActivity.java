/*
 * Sets a six-digit payment password, verified by a code sent to the account phone. The phone is
 * read from the "flag" shared preferences into tvPhone. The code button requests a PAYPASS code
 * for that number and starts a countdown on itself. The save button checks the two entries and the
 * code field before posting. Both requests send tvPhone's text as the account, so the code and the
 * new password go to the same number. A save response with event "200" closes the screen.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.CountDownButtonHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardChangePawdActivity extends BaseActivity1 {

    private ImageView back;
    /**
     * uid is sent as member_id on save; phone comes from preferences and is an empty string when
     * nothing is stored.
     */
    private String uid, phone;
    private EditText etCode;
    private EditText etPasw1;
    private EditText etPasw2;
    private TextView tvSave;
    private TextView tvPhone;
    private Button btnCode;
    private PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_password);
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        initView();
        // Runs after initView because tvPhone must already be bound to show the number.
        phone = getSharedPreferences("flag", Context.MODE_PRIVATE).getString("accountphone", "");
        tvPhone.setText(phone);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                promptDialog.dismissImmediately();
                // Hides the soft keyboard before finishing; peekDecorView can return null when the
                // window has no decor view yet, and then this step is skipped.
                View view2 = getWindow().peekDecorView();
                if (view2 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) BankCardChangePawdActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                finish();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: entries match, length is 6, code is not empty; the first
                // failure shows its toast and sends no request. Example: "123456" twice with an
                // empty code shows the code prompt. The length check counts characters of any
                // kind.
                if (etPasw1.getText().toString().equals(etPasw2.getText().toString())) {

                    if (etPasw1.getText().toString().length() == 6) {
                        if (etCode.getText().toString().length() > 0) {
                            initSave();
                        } else {
                            Toast.makeText(BankCardChangePawdActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(BankCardChangePawdActivity.this, "新密码长度有误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(BankCardChangePawdActivity.this, "新密码不一致", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Proceeds only for an 11-character number that differs from the literal compared
                // here; an empty preference value fails the length check.
                if (!tvPhone.getText().toString().equals("XXXXXXXXXXX") && tvPhone.getText().toString().length() == 11) {
                    initCodeData();
                    // The countdown starts right after the request is sent, whatever the server
                    // answers.
                    CountDownButtonHelper helper = new CountDownButtonHelper(btnCode, "后重发", 60, 1);
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            // When the countdown ends, the button's original label is restored.
                            btnCode.setText("获取验证码");
                        }
                    });
                    helper.start();
                } else {
                    Toast.makeText(BankCardChangePawdActivity.this, "手机号错误", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initSave() {
        promptDialog.showLoading("正在保存");
        // Sends the member id, the new password, the phone shown and the typed code in one
        // request.
        OkGo.<String>post(URL.BANKCARDPASWD_URL)
                .params("member_id", uid)
                .params("password", etPasw1.getText().toString())
                .params("account", tvPhone.getText().toString())
                .params("code", etCode.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        Log.i("onSuccess: ", s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // event "200" shows success and closes the screen; any other event
                            // shows the server's message and leaves the form as it is.
                            if (json.getString("event").equals("200")) {
                                promptDialog.showSuccess("保存成功");
                                finish();
                            } else {
                                promptDialog.showError(json.getString("message"));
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

    private void initCodeData() {
        OkGo.<String>post(URL.CODE_URL)
                .params("account", tvPhone.getText().toString())
                .params("type", "PAYPASS")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        Log.i("onSuccess: ", s);
                        try {
                            JSONObject json = new JSONObject(s);
                            // The server's message is shown whether or not the code was sent.
                            Toast.makeText(BankCardChangePawdActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Must run before tvPhone or any listener is used in onCreate.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_play_password);
        tvPhone = (TextView) findViewById(R.id.tv_play_password_phone);
        etCode = (EditText) findViewById(R.id.et_play_passwprd_code);
        btnCode = (Button) findViewById(R.id.tv_play_password_code);
        etPasw1 = (EditText) findViewById(R.id.et_play_password_newpw1);
        etPasw2 = (EditText) findViewById(R.id.et_play_password_newpw2);
        tvSave = (TextView) findViewById(R.id.tv_play_password_commit);
    }

    @Override
    public void onBackPressed() {
        // Same as the back icon but without hiding the keyboard.
        promptDialog.dismissImmediately();
        finish();
    }
}
