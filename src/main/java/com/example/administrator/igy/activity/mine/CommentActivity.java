/*
 * Collects a star rating and a text review for one order and posts them to the server. Five star
 * images act as a selector: tapping star n sets rank to n and gives stars 1 to n the mipmap image
 * and the rest the drawable image. A text watcher mirrors the input into detail and a count label.
 * Submitting requires a non-empty detail, after which initCommit sends order_id, detail, rank and
 * uid. On success a non-cancelable dialog shows the server message; its button posts a
 * FortyoneEvent on EventBus and closes the screen.
 */
package com.example.administrator.igy.activity.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.FortyoneEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity{
    private ImageView back, img1, img2, img3, img4, img5;
    private EditText etComment;
    private TextView tvTextNum, tvCommit;
    private PromptDialog promptDialog;
    /**
     * Updated on every edit by the text watcher; the submit check reads this field, not the
     * EditText.
     */
    private String detail = "";
    /**
     * Defaults to 5, so a review submitted without tapping any star is sent with rank 5.
     */
    private int rank = 5;
    private String uid, order_id = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);

        // Replaces the "" default; it becomes null if the extra is absent.
        order_id = getIntent().getStringExtra("order_id");

        initView();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismissImmediately();
                finish();
            }
        });

        // Example: tapping the first star sets rank 1, gives img1 the mipmap star and resets img2
        // to img5 to the drawable star.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img1.setImageResource(R.mipmap.xing_xing);
                img2.setImageResource(R.drawable.xing_xing);
                img3.setImageResource(R.drawable.xing_xing);
                img4.setImageResource(R.drawable.xing_xing);
                img5.setImageResource(R.drawable.xing_xing);
                rank = 1;
            }
        });

        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img1.setImageResource(R.mipmap.xing_xing);
                img2.setImageResource(R.mipmap.xing_xing);
                img3.setImageResource(R.drawable.xing_xing);
                img4.setImageResource(R.drawable.xing_xing);
                img5.setImageResource(R.drawable.xing_xing);
                rank = 2;
            }
        });

        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rank = 3;
                img1.setImageResource(R.mipmap.xing_xing);
                img2.setImageResource(R.mipmap.xing_xing);
                img3.setImageResource(R.mipmap.xing_xing);
                img4.setImageResource(R.drawable.xing_xing);
                img5.setImageResource(R.drawable.xing_xing);
            }
        });

        // Every handler sets all five images, so the result depends only on the star tapped, not
        // on earlier taps.
        img4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rank = 4;
                img1.setImageResource(R.mipmap.xing_xing);
                img2.setImageResource(R.mipmap.xing_xing);
                img3.setImageResource(R.mipmap.xing_xing);
                img4.setImageResource(R.mipmap.xing_xing);
                img5.setImageResource(R.drawable.xing_xing);
            }
        });

        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rank = 5;
                img1.setImageResource(R.mipmap.xing_xing);
                img2.setImageResource(R.mipmap.xing_xing);
                img3.setImageResource(R.mipmap.xing_xing);
                img4.setImageResource(R.mipmap.xing_xing);
                img5.setImageResource(R.mipmap.xing_xing);
            }
        });

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                detail = s.toString();
                // The label shows the current length over 100; for example, 37 characters shows
                // 37/100.
                tvTextNum.setText(s.length() + "/100");
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty string is rejected; text made only of spaces passes.
                if (detail.equals("")){
                    promptDialog.showError("\u8bc4\u8bba\u4e0d\u80fd\u4e3a\u7a7a");
                }
                else {
                    initCommit();
                }
            }
        });
    }

    private void initCommit() {
        // The loading prompt stays up until the reply replaces or dismisses it.
        promptDialog.showLoading("\u6b63\u5728\u52a0\u8f7d");
        PostRequest<String> params = OkGo.<String>post(URL.COMMENTCOMMIT_URL)
                .params("order_id", order_id)
                .params("content", detail)
                .params("rank", rank)
                .params("comment_user_id", uid);
        params.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body().toString();
                Log.i("onSuccess: ",result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("event").equals("200")){
                        // The loading prompt is dismissed before the AlertDialog opens so the two
                        // are not shown together.
                        promptDialog.dismissImmediately();

                        final AlertDialog.Builder builder2 = new AlertDialog.Builder(CommentActivity.this);
                        // Not cancelable, so the button is the only way out, and the event is
                        // always posted before the screen finishes.
                        builder2.setCancelable(false);
                        builder2.setTitle("\u63d0\u793a");
                        builder2.setMessage(jsonObject.getString("message"));
                        builder2.setNegativeButton("\u6211\u77e5\u9053\u4e86",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Posted before finish so subscribers learn that the comment was
                                // accepted; the event carries the string OK.
                                EventBus.getDefault().post(new FortyoneEvent("OK"));
                                dialog.dismiss();
                                finish();
                            }
                        });
                        builder2.show();
                    } else {
                        // A server rejection keeps the screen open and shows the server's message,
                        // so the user can edit and submit again.
                        promptDialog.showError(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network or HTTP failure shows an error prompt in place of the loading prompt
                // and leaves the entered review untouched.
                promptDialog.showError("\u8bf7\u68c0\u67e5\u7f51\u7edc");
                super.onError(response);
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_comment_back);
        img1 = (ImageView) findViewById(R.id.img_comment_xingxing1);
        img2 = (ImageView) findViewById(R.id.img_comment_xingxing2);
        img3 = (ImageView) findViewById(R.id.img_comment_xingxing3);
        img4 = (ImageView) findViewById(R.id.img_comment_xingxing4);
        img5 = (ImageView) findViewById(R.id.img_comment_xingxing5);
        etComment = (EditText) findViewById(R.id.et_comment);
        tvTextNum = (TextView) findViewById(R.id.tv_comment_text_num);
        tvCommit = (TextView) findViewById(R.id.tv_comment_commit);
    }

    @Override
    public void onBackPressed() {
        // Dismisses the prompt before finishing, the same as the back arrow.
        promptDialog.dismissImmediately();
        finish();
    }
}
