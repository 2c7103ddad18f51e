// Stand-in for com.wyt.searchbox.custom.IOnSearchClickListener (third-party search box library):
// receives the keyword typed into a SearchFragment.
package com.wyt.searchbox.custom;

public interface IOnSearchClickListener {
    void OnSearchClick(String keyword);
}
