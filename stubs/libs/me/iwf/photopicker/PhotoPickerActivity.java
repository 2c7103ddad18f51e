// Stand-in for the picker screen of me.iwf.photopicker (third-party photo picker library): sets
// the result at once, with the file named by the system property "photopicker.file" (cancelled
// when it is not set), and finishes. Needs a manifest entry.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("photopicker.file");
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            if (getIntent().getBooleanExtra(PhotoPicker.EXTRA_CROP, false)) {
                data.putExtra(PhotoPicker.KEY_CAMEAR_PATH, path);
            } else {
                ArrayList<String> photos = new ArrayList<>();
                photos.add(path);
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
            }
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
