// Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (third-party sharing SDK):
// lets the caller change the parameters sent to the chosen platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
