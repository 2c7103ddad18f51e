// Stand-in for the bottom menu library's MenuItem (sakura.bottommenulibrary.bottompopfragmentmenu):
// one row of a BottomMenuFragment.
package sakura.bottommenulibrary.bottompopfragmentmenu;

public class MenuItem {

    private final String text;

    public MenuItem(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
