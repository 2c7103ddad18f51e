/*
 * Registration screen that checks the phone, password, code and referrer fields, requests a
 * verification code and submits the registration. The code button checks the phone length, posts
 * the account with type "REGEDIT" and starts a countdown on the button. The register button
 * ignores repeated clicks through NoMultiClickListener and checks field lengths before initData
 * posts all four fields. On success it resets the saved login data in the "flag" preferences and
 * opens LoginActivity, passing the account and password as extras.
 */
package com.example.administrator.igy.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CountDownButtonHelper;
import com.example.administrator.igy.utils.FontManager;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {

    private EditText account;//手机号
    private EditText password;//密码
    private EditText code;//验证码
    private EditText etRecommend;//推荐人
    private Button btnCode;//获取验证码
    private TextView btnRegister;//注册按钮
    private ImageView back;//返回按钮
    /**
     * Sent as the type parameter of the code request; nothing here changes it.
     */
    private String type = "REGEDIT";//判断
    //图标字体
    private Typeface iconFont;
    private PromptDialog promptDialog;
    private boolean isAgreement = false;
    private TextView tvAgreement;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_1);
        iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        promptDialog = new PromptDialog(this);
        initView();
        // ImmersionBar is set up here and released in onDestroy.
        ImmersionBar.with(this).init();
        //点击返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_register_back);
        account = (EditText) findViewById(R.id.edit_register_account);
        password = (EditText) findViewById(R.id.edit_register_password);
        code = (EditText) findViewById(R.id.edit_register_code);
        btnCode = (Button) findViewById(R.id.btn_register_code);
        btnRegister = (TextView) findViewById(R.id.tv_register);
        tvAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        etRecommend = (EditText) findViewById(R.id.edit_register_recommend);

        /**
         * 点击注册按钮*/
        btnRegister.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Only lengths are checked, not content. Example: an 11-character account and a
                // 4-character code pass. A 5-character password is then rejected, and the referrer
                // must be exactly 11 characters, so an empty referrer is rejected too.
                if (account.getText().length() == 11 && code.getText().length() == 4) {

                    if (password.getText().length() < 6 || password.getText().length() > 12) {
                        promptDialog.showError("密码长度6-12位");
                    } else {
                        if (etRecommend.getText().length() == 11) {
                            initData();
                        } else {
                            promptDialog.showError("推荐人帐号格式错误");
                        }

                    }
                } else {
                    promptDialog.showError("请正确填写相关内容");
                }
            }
        });

        /**
         * 点击获取验证码
         * */
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account.getText().toString().length() != 11 || account.getText().toString().isEmpty()) {
                    promptDialog.showError("请正确输入手机号");

                } else {
                    //初始化获取验证码
                    initCodeData();

                    CountDownButtonHelper helper = new CountDownButtonHelper(btnCode, "后重发", 60, 1);
                    // When the countdown ends, the listener restores the button's original label.
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            btnCode.setText("获取验证码");
                        }
                    });
                    helper.start();
                }


            }
        });
        //点击用户协议
        tvAgreement.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, AgreementWebActivity.class);
                startActivity(intent);
            }
        });


    }

    /**
     * 初始数据化
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        // Account and code are written to the log before the request is sent.
        Log.i("initData: ", account.getText().toString());
        Log.i("initData: ", code.getText().toString());

        OkGo.<String>post(URL.REGISTER_URL)
                .params("account", account.getText().toString())
                .params("passwd", password.getText().toString())
                .params("code", code.getText().toString())
                .params("recommend", etRecommend.getText().toString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess55555: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);

                            // Success is the event string "200"; for any other value the server's
                            // message is shown in the error dialog.
                            if (j1.getString("event").equals("200")) {

                                promptDialog.dismissImmediately();
                                //注册成功，重置登录缓存
                                SharedPreferences sp1 = getSharedPreferences("flag", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor1 = sp1.edit();
                                editor1.putString("userphone", "");
                                editor1.putString("password", "");
                                editor1.putString("userid", "0");
                                editor1.putString("islogin", "false");
                                editor1.putString("image", "");
                                editor1.putString("name", "");
                                editor1.putString("mobile", "");
                                editor1.putString("type", "");
                                editor1.putString("accountphone", "");
                                editor1.commit();
                                Toast.makeText(RegisterActivity.this, j1.getString("message"), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                                // The account and password typed here go to LoginActivity as
                                // extras.
                                intent.putExtra("account", account.getText().toString());
                                intent.putExtra("password", password.getText().toString());
                                // back to the LoginActivity that opened this screen, if there is one
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                                // Finishing removes the registration screen, so going back from
                                // login does not return to it.
                                finish();

                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Only the register request has an error handler; initCodeData defines
                        // none, so a failed code request shows nothing.
                        promptDialog.showError("请检查网络");
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void initCodeData() {
        OkGo.<String>post(URL.CODE_URL)
                .params("account", "" + account.getText().toString())
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            // The server's message is shown in the success dialog whatever the
                            // event value.
                            promptDialog.showSuccess(j1.getString("message"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar set up in onCreate.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public void onBackPressed() {
        // Back always closes any dialog at once and finishes, without passing through the normal
        // back handling.
        promptDialog.dismissImmediately();
        finish();
    }
}
