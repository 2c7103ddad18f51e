// Stand-in for me.iwf.photopicker.PhotoPicker (third-party photo picker library, a fork with
// cropping): start() opens PhotoPickerActivity for a result. That stand-in activity picks no photo
// itself; it returns the file named by the system property "photopicker.file".
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public class PhotoPicker {

    /** Request code and extra of a plain pick: a list of paths. */
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /** Request code and extra of a cropped pick: one path. */
    public static final int CROP_REQUEST_CODE = 101;
    public static final String KEY_CAMEAR_PATH = "CAMEAR_PATH";

    static final String EXTRA_CROP = "CROP";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private boolean crop;

        /**
         * The count is ignored, and at most one path ever comes back; the library lets the user
         * pick up to this many photos.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public PhotoPickerBuilder setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public PhotoPickerBuilder setCropXY(int x, int y) {
            return this;
        }

        public PhotoPickerBuilder setCropColors(int toolbarColor, int statusBarColor) {
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_CROP, crop);
            activity.startActivityForResult(intent, crop ? CROP_REQUEST_CODE : REQUEST_CODE);
        }
    }
}
