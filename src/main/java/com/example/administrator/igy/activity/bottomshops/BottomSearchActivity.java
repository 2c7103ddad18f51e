/*
 * Shows a search screen whose search action opens ShopsShopsListActivity with the typed query, and
 * whose back icon hides the soft keyboard before closing. Back presses dismiss the prompt dialog
 * and then finish.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.gyf.barlibrary.ImmersionBar;

import me.leefeng.promptlibrary.PromptDialog;

import scut.carson_ho.searchview.ICallBack;
import scut.carson_ho.searchview.SearchView;

public class BottomSearchActivity extends BaseActivity {
    private SearchView search;
    private ImageView back;
    private PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bottom);
        promptDialog = new PromptDialog(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.1f)
                .init();
        // Must run before the listeners below are attached, because it assigns search and back;
        // reordering would dereference null fields.
        initView();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // peekDecorView returns null while the window has no decor view yet, and in that
                // case the keyboard step is skipped and the screen simply closes.
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                finish();
            }
        });

        search.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {
                Intent intent = new Intent(BottomSearchActivity.this, ShopsShopsListActivity.class);
                // The list screen receives the query under the "content" key, so both sides must
                // keep this key in step.
                intent.putExtra("content", string);
                startActivity(intent);
            }
        });


    }

    private void initView() {
        search = (SearchView) findViewById(R.id.search_view);
        // The back icon is looked up inside the SearchView's own layout rather than the activity
        // layout, so it comes from the search widget.
        back = search.findViewById(R.id.mine_setting_back);
    }

    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
