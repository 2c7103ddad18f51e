/*
 * Logs a member in with phone number and password. Input is checked locally, then sent to
 * LOGIN_URL. On a 200 event, the member's details are written to the "flag" preferences file and
 * three EventBus events announce the login before the screen closes. Account and password can
 * arrive as intent extras from registration; fillAccount applies them both at creation and when a
 * new intent reaches an existing instance.
 */
package com.example.administrator.igy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.FourEvent;
import com.example.administrator.igy.utils.TwentyfiftEvent;
import com.example.administrator.igy.utils.TwentytwoEvent;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {

    private EditText account;//手机号
    private EditText password;//密码
    private TextView tvLogin;//登录按钮
    private TextView tvRegister;//注册
    private ImageView back;//返回按钮
    private PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        promptDialog = new PromptDialog(this);
        initView();
        ImmersionBar.with(this).init();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_login_back);
        account = (EditText) findViewById(R.id.edit_login_account);
        password = (EditText) findViewById(R.id.edit_login_password);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRegister = (TextView) findViewById(R.id.tv_login_register);

        // Pre-fills the fields from the launching intent before the listeners are attached.
        fillAccount();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The NoMultiClickListener base class handles the click, so repeated taps do not each open
        // a new registration screen.
        tvRegister.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        tvLogin.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Only the length is checked, not the characters: 10 characters is rejected, and
                // any 11 characters pass. A non-empty password then triggers the request.
                if (account.getText().length() != 11) {
                    promptDialog.showError("请正确输入手机号");
                } else if (password.getText().length() == 0) {
                    promptDialog.showError("请输入密码");
                } else {
                    initData();
                }
            }
        });
    }

    //注册成功后带回的帐号和密码
    private void fillAccount() {
        // Fields are filled only when an "account" extra is present; the password is taken from
        // the same intent.
        if (getIntent().getStringExtra("account") != null) {
            account.setText(getIntent().getStringExtra("account"));
            password.setText(getIntent().getStringExtra("password"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the new intent, so fillAccount reads the new extras
        // instead of the ones from creation.
        setIntent(intent);
        fillAccount();
    }

    private void initData() {
        promptDialog.showLoading("正在登录");
        OkGo.<String>post(URL.LOGIN_URL)
                .params("mobile", account.getText().toString())
                .params("password", password.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject j1 = new JSONObject(response.body().toString());
                            if (j1.getString("event").equals("200")) {
                                JSONObject data = j1.getJSONObject("data");
                                // member_id is stored under both "data" and "userid", and mobile
                                // under three keys. The password is stored exactly as typed.
                                SharedPreferences sp = getSharedPreferences("flag", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("data", data.getString("member_id"));
                                editor.putString("userid", data.getString("member_id"));
                                editor.putString("islogin", "true");
                                editor.putString("userphone", data.getString("mobile"));
                                editor.putString("accountphone", data.getString("mobile"));
                                editor.putString("mobile", data.getString("mobile"));
                                editor.putString("password", password.getText().toString());
                                editor.putString("name", data.getString("name"));
                                editor.putString("image", data.getString("image"));
                                editor.putString("type", data.getString("type"));
                                editor.putString("sex", data.getString("sex"));
                                // commit writes synchronously, so any subscriber reading these
                                // preferences after the events below sees the new values.
                                editor.commit();
                                promptDialog.dismissImmediately();
                                // Three events are posted in this order, the last one carrying the
                                // member_id, and the screen closes only after all three.
                                EventBus.getDefault().post(new FourEvent("login"));
                                EventBus.getDefault().post(new TwentyfiftEvent("OK"));
                                EventBus.getDefault().post(new TwentytwoEvent(data.getString("member_id")));
                                finish();
                            } else {
                                // A non-200 event shows the server's message and keeps the screen
                                // open for another try.
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A transport failure shows a generic network message. A JSON parse error
                        // only prints the stack trace.
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate.
        ImmersionBar.with(this).destroy();
    }
}
