// Stand-in for cn.sharesdk.framework.Platform (third-party sharing SDK): a named share target, and
// the ShareParams handed to it.
package cn.sharesdk.framework;

public class Platform {

    public static class ShareParams {
        private String text;

        public void setText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
