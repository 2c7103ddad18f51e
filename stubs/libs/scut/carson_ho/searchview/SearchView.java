// Stand-in for scut.carson_ho.searchview.SearchView (third-party search view library): a vertical
// LinearLayout that keeps the children written inside it in XML and adds, below them, a text field
// and a 搜索 button. The keyboard's search action or a tap on 搜索 passes the text to the ICallBack.
package scut.carson_ho.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchView extends LinearLayout {

    private EditText etSearch;
    private ICallBack mCallBack;

    public SearchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        addSearchBar();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    // The XML children are added before this is called, so the search bar goes below them.
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addSearchBar();
    }

    public void setOnClickSearch(ICallBack callBack) {
        mCallBack = callBack;
    }

    private void addSearchBar() {
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(HORIZONTAL);
        etSearch = new EditText(getContext());
        etSearch.setSingleLine(true);
        etSearch.setHint("请输入搜索内容");
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        bar.addView(etSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView tvSearch = new TextView(getContext());
        tvSearch.setText("搜索");
        tvSearch.setPadding(pad, pad, pad, pad);
        tvSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        bar.addView(tvSearch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void search() {
        if (mCallBack != null) {
            mCallBack.SearchAciton(etSearch.getText().toString());
        }
    }
}
