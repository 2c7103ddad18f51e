// Stand-in for com.wyt.searchbox.SearchFragment (third-party search box library): a dialog with a
// text field and a 搜索 button; the button passes the typed keyword to the listener and closes it.
package com.wyt.searchbox;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wyt.searchbox.custom.IOnSearchClickListener;

public class SearchFragment extends DialogFragment {

    private IOnSearchClickListener iOnSearchClickListener;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public void setOnSearchClickListener(IOnSearchClickListener iOnSearchClickListener) {
        this.iOnSearchClickListener = iOnSearchClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        final EditText etSearch = new EditText(getActivity());
        etSearch.setSingleLine(true);
        etSearch.setHint("请输入关键字");
        layout.addView(etSearch, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button btnSearch = new Button(getActivity());
        btnSearch.setText("搜索");
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnSearchClickListener != null) {
                    // Passes the text as typed, an empty one included, and keeps no search
                    // history, unlike the library, which records past keywords and lists them
                    // under the box.
                    iOnSearchClickListener.OnSearchClick(etSearch.getText().toString());
                }
                dismiss();
            }
        });
        layout.addView(btnSearch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return dialog;
    }
}
