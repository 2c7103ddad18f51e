/*
 * Shows the user agreement web page inside the screen's layout, with a back button that closes it.
 */
package com.example.administrator.igy.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.just.agentweb.AgentWeb;

/**
 * 用户协议
 */
public class AgreementWebActivity extends BaseActivity1 {

    private ImageView back;
    private AgentWeb mAgentWeb;
    private LinearLayout llWeb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_web);

        llWeb = (LinearLayout) findViewById(R.id.ll_agreement_web);
        back = (ImageView) findViewById(R.id.img_agreement_web_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // AgentWeb builds a web view that fills llWeb, shows its default loading indicator, and
        // applies the strict security check. It then opens AGREEMENT_URL right away, during
        // onCreate.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(llWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(URL.AGREEMENT_URL);
    }
}
