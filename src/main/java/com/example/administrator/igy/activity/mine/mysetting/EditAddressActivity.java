package com.example.administrator.igy.activity.mine.mysetting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.utils.FontManager;

import org.greenrobot.eventbus.EventBus;

public class EditAddressActivity extends BaseActivity {

    private ImageView back;

    private RelativeLayout address1;
    private RelativeLayout address2;
    private TextView city;
    private Typeface iconFont;
    private EditText etAddressDetail;
    private TextView save;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        EventBus.getDefault().register(this);
        // Must run before the listener below is attached, since back stays null until initView
        // assigns it.
        initView();


        // The back icon closes this screen without saving.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Looks up views in activity_address_add, so it must be called after setContentView, or
     * findViewById returns null.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_address_add_back);
        address1 = (RelativeLayout) findViewById(R.id.rl_address_add_city);
        save = (TextView) findViewById(R.id.tv_address_add_save);
        city = (TextView) findViewById(R.id.tv_address_add_city);
    }

}
