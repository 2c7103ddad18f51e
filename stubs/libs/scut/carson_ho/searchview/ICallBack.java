// Stand-in for scut.carson_ho.searchview.ICallBack (third-party search view library): receives
// the text searched in a SearchView.
package scut.carson_ho.searchview;

public interface ICallBack {
    void SearchAciton(String string);
}
