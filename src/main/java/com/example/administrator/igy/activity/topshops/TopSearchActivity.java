/*
 * Shows a search screen built around a SearchView, which the user leaves through a back image
 * inside that view or the system back key. onCreate inflates the layout, tints the status bar and
 * fills the view fields in initView before attaching listeners, because both listeners dereference
 * those fields.
 */
package com.example.administrator.igy.activity.topshops;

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

public class TopSearchActivity extends BaseActivity {


    private SearchView search;
    private ImageView back;
    private PromptDialog promptDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_top);
        promptDialog = new PromptDialog(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.1f)
                .init();
        initView();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // peekDecorView can return null before the window has a decor view, so the
                // keyboard is hidden only when there is a window token to hide it from.
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });
        search.setOnClickSearch(new ICallBack() {
            @Override
            public void SearchAciton(String string) {

            }
        });
    }

    private void initView() {

        search = (SearchView) findViewById(R.id.search_view);
        // The back image is looked up in the SearchView's own hierarchy, not the activity layout,
        // so it must be a child of that view.
        back = (ImageView) search.findViewById(R.id.mine_setting_back);
    }


    @Override
    public void onBackPressed() {
        // The prompt dialog is dismissed before finishing so it is not left showing while the
        // activity closes.
        promptDialog.dismissImmediately();
        finish();
    }
}
