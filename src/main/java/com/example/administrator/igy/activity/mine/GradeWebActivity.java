/*
 * Shows a fixed web page inside the screen using AgentWeb, attached to the llTitle container with
 * full-size layout params. The page loads once in onCreate, and the back arrow just finishes the
 * activity.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.just.agentweb.AgentWeb;

public class GradeWebActivity extends BaseActivity1{

    private ImageView back;
    private AgentWeb mAgentWeb;
    private LinearLayout llTitle;
    /**
     * Read once by go() in onCreate; changing the field later does not reload the page.
     */
    private String url="http://www.shop.example/app/level.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_grade_web);

        llTitle=(LinearLayout)findViewById(R.id.ll_mine_grade_web);

        back=(ImageView)findViewById(R.id.img_mine_grade_web_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The web view fills llTitle, shows the library's default progress bar and uses the strict
        // security check type.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(llTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .createAgentWeb()
                .ready()
                .go(url);

    }

}
