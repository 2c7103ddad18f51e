/*
 * Shows a static sign-up screen: it inflates its layout, looks up the open-account text view and
 * hides the back arrow, so the layout offers no arrow to leave the screen.
 */
package com.example.administrator.igy.activity.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;

//爱心传递大使
public class TransmitActivity extends BaseActivity{
    private TextView tvDredge;  //开通
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transmit_ambassador);
        initView();
    }

    private void initView() {

        tvDredge = (TextView)findViewById(R.id.tv_transmit_dredge);

        ImageView back=(ImageView)findViewById(R.id.tv_transmit_ambassador_back);
        // GONE rather than INVISIBLE, so the arrow also gives up its space in the layout.
        back.setVisibility(View.GONE);
    }
}
