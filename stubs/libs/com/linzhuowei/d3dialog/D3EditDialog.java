// Stand-in for com.linzhuowei.d3dialog.D3EditDialog (third-party dialog library): the app only
// declares a field of this type.
package com.linzhuowei.d3dialog;

public class D3EditDialog {
}
