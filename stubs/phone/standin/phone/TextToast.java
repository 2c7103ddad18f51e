// Stand-in of the phone's text toast: as on the phones the app targets (target SDK 28), Toast.makeText gives a toast
// that has its view, the system's layout holding the message's TextView; Robolectric's own toast has none.
// The tests and the start load it through src/test/resources/robolectric.properties.
package standin.phone;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

@Implements(Toast.class)
public class TextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // Sets the view on every SDK, while Android 11 leaves it unset for apps targeting API 30.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
