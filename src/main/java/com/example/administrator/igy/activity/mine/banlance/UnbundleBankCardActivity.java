/*
 * Unbinds a bank card after the user enters a six-character password. The card id arrives as the
 * "bankID" intent extra, and a touch on the field's right-hand icon toggles the password between
 * hidden and plain text. Confirm checks the length, then initConfirm posts member_id, id and
 * password. A "200" reply posts a ThirtysevenEvent on the default EventBus and closes the screen.
 */
package com.example.administrator.igy.activity.mine.banlance;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.ThirtysevenEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UnbundleBankCardActivity extends BaseActivity1 {
    private EditText etPaswd;
    //显示隐藏密码
    private boolean isVision = true;
    private String uid;
    private String bankID="";
    private PromptDialog promptDialog;
    private TextView tvConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbundle_bankcard);
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        Intent intent=getIntent();
        // getStringExtra returns null when the extra is absent, and that null replaces the ""
        // default.
        bankID = intent.getStringExtra("bankID");
        ImageView back = (ImageView) findViewById(R.id.img_unbundle_back);
        etPaswd = (EditText) findViewById(R.id.et_unbundle_password);
        tvConfirm = (TextView) findViewById(R.id.tv_unbundle_confirm);
        // getCompoundDrawables returns left, top, right and bottom drawables, so index 2 is the
        // right-hand eye icon. The layout must supply it or the getBounds call fails.
        final Drawable[] drawables = etPaswd.getCompoundDrawables();
        final int eyeWidth = drawables[2].getBounds().width();
        final Drawable drawableEyeOpen = getResources().getDrawable(R.mipmap.eyes2);
        // setCompoundDrawables draws each image at its own bounds. Copying the original bounds
        // gives the open-eye image the same size and position.
        drawableEyeOpen.setBounds(drawables[2].getBounds());
        //给密码输入框添加触摸事件
        etPaswd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event can toggle, so a single tap flips visibility once.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit area is the rightmost strip, eyeWidth plus the right padding wide.
                    // With width 600, eyeWidth 48 and padding 12, a release at x between 540 and
                    // 600 toggles.
                    float et_pwdMinX = v.getWidth() - eyeWidth - etPaswd.getPaddingRight();
                    float et_pwdMaxX = v.getWidth();
                    float et_pwdMinY = 0;
                    float et_pwdMaxY = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();

                    boolean isInnerWidth = (x < et_pwdMaxX) && (x > et_pwdMinX);
                    boolean isInnerHeight = (y > et_pwdMinY) && (y < et_pwdMaxY);
                    if (isInnerWidth && isInnerHeight) {
                        isVision = !isVision;
                        if (isVision) {
                            //不可见
                            etPaswd.setCompoundDrawables(drawables[0], drawables[3], drawables[2], null);
                            etPaswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            //可见
                            etPaswd.setCompoundDrawables(drawables[0], drawables[3], drawableEyeOpen, null);
                            etPaswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    } else {
                        return false;
                    }
                }
                // Returning false in every case leaves the touch to the EditText's own handling,
                // so focus and cursor placement still work.
                return false;
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断密码是否为6位
                if (etPaswd.getText().toString().length()==6){
                    initConfirm();
                }else {
                    Toast.makeText(UnbundleBankCardActivity.this, "密码长度有误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Sends the unbind request using the password as it reads at call time. On "200" the server
     * message shows, subscribers get a ThirtysevenEvent and the activity finishes. Any other event
     * shows the server message and keeps the screen open for another try.
     */
    private void initConfirm(){
        promptDialog.showLoading("正在提交");
        //解绑银行卡
        PostRequest<String> postRequest = OkGo.<String>post(URL.UNBUNDLEBANKCARD_URL)
                .params("member_id", uid)
                .params("id",bankID)
                .params("password",etPaswd.getText().toString());
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body().toString();
                Log.i("onSuccess: ", body);
                try {
                    JSONObject jsonObject=new JSONObject(body);
                    String event = jsonObject.getString("event");
                    if (event.equals("200")){
                        promptDialog.showSuccess(jsonObject.getString("message"));
                        EventBus.getDefault().post(new ThirtysevenEvent("OK"));
                    finish();
                    }else {
                        promptDialog.showError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network or HTTP failure shows a fixed error message and leaves the screen
                // open.
                promptDialog.showError("提交失败");
                super.onError(response);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Closes the loading prompt at once before finishing.
        promptDialog.dismissImmediately();
        finish();
    }
}
