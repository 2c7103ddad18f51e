/*
 * Reads state from list views found by id through Phone. It counts the rows of a
 * PullToRefreshBase's inner ListView. It tells whether a refresh is still running, using
 * isRefreshing for a PullToRefresh list or the header's text for an XRecyclerView.
 */
package com.example.administrator.igy;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import standin.phone.Phone;

/** What a pull-to-refresh list (or an XRecyclerView) shows: its rows, and whether its refresh still spins. */
public class Pull {

    /** Rows of the list, its pull-to-refresh headers and footers left out. */
    public static int rows(Phone phone, String listId) {
        // getCount includes header and footer views, so both are subtracted; for example, 7 items
        // with 1 header and 1 footer leave 5 rows.
        ListView list = ((PullToRefreshBase<ListView>) phone.find(listId)).getRefreshableView();
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Whether the list's refresh header still spins (an XRecyclerView's header then reads 正在刷新...). */
    public static boolean refreshing(Phone phone, String listId) {
        View list = phone.find(listId);
        if (list instanceof XRecyclerView) {
            // Judged only by the header text, so any status other than 正在刷新... counts as not
            // refreshing.
            return status(phone, listId).equals("正在刷新...");
        }
        return ((PullToRefreshBase<?>) list).isRefreshing();
    }

    /** The status line of an XRecyclerView's refresh header, e.g. 刷新完成 once a refresh has ended. */
    public static String status(Phone phone, String listId) {
        // Takes the default refresh header's first child as the status TextView; the cast fails if
        // the view under listId is not an XRecyclerView.
        TextView status = (TextView) ((XRecyclerView) phone.find(listId)).getDefaultRefreshHeaderView().getChildAt(0);
        return status.getText().toString();
    }
}
