package com.example.administrator.igy.activity.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.R;

public class SelectShopTypeActivity extends BaseActivity1 {

    public static Activity instance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_shops_type);
        instance=this;
        RelativeLayout water = (RelativeLayout) findViewById(R.id.rl_shops_water);
        RelativeLayout card = (RelativeLayout) findViewById(R.id.rl_shops_card);
        RelativeLayout shops = (RelativeLayout) findViewById(R.id.rl_shops_shops);
        ImageView back =(ImageView)findViewById(R.id.tv_select_shops_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SelectShopTypeActivity.this, ShopsInfoAndLogoActivity.class);
                intent.putExtra("store_id","");
                intent.putExtra("shopsType","WATER_STORE");
                intent.putExtra("shopstype","水店铺");
                startActivity(intent);
            }
        });
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SelectShopTypeActivity.this, ShopsInfoAndLogoActivity.class);
                intent.putExtra("store_id","");
                intent.putExtra("shopsType","PHONECARD_STORE");
                intent.putExtra("shopstype","电话卡店铺");
                startActivity(intent);
            }
        });
        shops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SelectShopTypeActivity.this, ShopsInfoAndLogoActivity.class);
                intent.putExtra("store_id","");
                intent.putExtra("shopsType","SHOP_STORE");
                intent.putExtra("shopstype","品牌店铺");
                startActivity(intent);
            }
        });
    }
}
