/*
 * Shows the answer text for one help-center entry. onCreate reads the "id" extra from the
 * launching Intent and wires the back button, then initData posts that id to the help-answer
 * endpoint. The success callback takes data.content from the JSON reply and puts it into the
 * answer TextView.
 */
package com.example.administrator.igy.activity.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.FontManager;
import com.gyf.barlibrary.ImmersionBar;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助中心详情
 */

public class HelpCenterAnswerActivity extends BaseActivity {

    private Typeface iconFont;
    private ImageView back;
    private  TextView tvAnswer;
    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_answer);
        // The id must be read before initData runs, because the request sends it as its "id"
        // parameter; getStringExtra returns null when the Intent carries no such extra.
        id=getIntent().getStringExtra("id");
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.1f)
                .init();
        iconFont= FontManager.getTypeface(getApplicationContext(),"fontawesome-webfont.ttf");
        back=(ImageView)findViewById(R.id.img_help_center_anwser_back);
        tvAnswer=(TextView)findViewById(R.id.tv_answer);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    finish();
            }
        });
        // Called only after tvAnswer is found, since the asynchronous success callback writes into
        // it.
        initData();


    }

    private void initData() {
            PostRequest<String> params = OkGo.<String>post(URL.HELPCENTERANSWER_URL)
                    .params("id",id);

            params
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String data = response.body().toString();
                            Log.i("onSuccess: ", data);
                            try {
                                // The reply is expected to look like {"data":{"content":...}}; a
                                // missing "data" object or "content" key throws JSONException,
                                // which is caught below.
                                JSONObject jsonObject = new JSONObject(data);
                                JSONObject jsonObject1=jsonObject.getJSONObject("data");
                                String content=jsonObject1.getString("content");
                                tvAnswer.setText(content);


                            } catch (JSONException e) {
                                // On a parse failure the stack trace is printed and the answer
                                // view keeps whatever text the layout gave it.
                                e.printStackTrace();
                            }

                        }
                    });

    }

}
