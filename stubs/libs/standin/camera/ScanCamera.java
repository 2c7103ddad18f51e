// Stand-in for the phone's camera as the QR scanner (activity.merchant.TestScanActivity) uses it:
// there is no lens here, so the picture in front of it is the image file named by the system
// property "scan.file" (a run or a test sets it). Like a camera's picture callback it hands over
// the encoded picture (the file's bytes). No property, or no such file, is an empty view.
package standin.camera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ScanCamera {

    public static final String PICTURE_PROPERTY = "scan.file";

    /** The encoded picture the camera sees now, or null when nothing is in front of it. */
    public static byte[] takePicture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
