/*
 * Puts a picture in front of the scanner and follows what the app does with the decoded text. A
 * shop code leads to the pay-detail screen and a balance payment, a blank picture gives a toast,
 * and an unknown code shows a not-found message. showCamera renders the picture to a PNG and
 * publishes its path through a system property that the camera reads. The @After method clears
 * that property so no picture carries into the next test. Each test logs in member 10001 first.
 */
package com.example.administrator.igy.activity.merchant;

import com.example.administrator.igy.activity.home.guide.HomeTabs;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.activity.play.MerchantCodeSuccessActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import standin.camera.ScanCamera;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestScanActivityTest {

    @After
    public void takeThePictureAway() {
        System.clearProperty(ScanCamera.PICTURE_PROPERTY);
    }

    /** Puts a picture in front of the camera: a QR code of the text, or a blank sheet when text is null. */
    private static void showCamera(String text) throws Exception {
        // BitMatrix(200) is a 200 by 200 matrix with no bits set, so the blank case renders all
        // white; otherwise zxing encodes the text as a 200 by 200 QR code.
        BitMatrix matrix = text == null ? new BitMatrix(200) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                // Set bits become black pixels and clear bits become white.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("scan", ".png");
        // deleteOnExit removes the file when the JVM ends; the property keeps pointing at it until
        // takeThePictureAway clears it.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty(ScanCamera.PICTURE_PROPERTY, file.getPath());
    }

    @Test
    public void scanAShopsCodeAndPayFromTheBalance() throws Exception {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        // The picture is set before the scan button is tapped, so the scanner finds it when it
        // opens.
        showCamera("20001");
        HomeTabs.open(phone, 0);
        phone.tap("home_middle_scan");
        // phone.screen() serves as the failure message, so a wrong top screen is described in the
        // report.
        assertTrue(phone.screen(), phone.top() instanceof MerchantPlayDetailActivity);
        assertTrue(phone.shown().contains("老街火锅"));

        phone.type("et_merchant_play_detail_money", "50");
        // Typing 50 must make the detail screen show 5.0 before the next step.
        assertTrue(phone.shown().contains("5.0"));
        phone.tap("tv_merchant_play_next");
        assertTrue(phone.screen(), phone.top() instanceof MerchantCodeOrderActivity);
        assertTrue(phone.shown().contains("¥ 50"));
        phone.tap("rl_play_yu_e");
        phone.type("et_play_password", "666666");
        phone.tap("tv_play_confirm");
        assertTrue(phone.screen(), phone.top() instanceof MerchantCodeSuccessActivity);
        assertTrue(phone.shown().contains("订单类型：扫码支付"));

        // complete closes the pay screens and the scanner
        phone.tap("tv_play_merchantcode_complete");
        // Completing leaves StartActivity on top, so the success, order and scanner screens were
        // all closed.
        assertTrue(phone.screen(), phone.top() instanceof StartActivity);
    }

    @Test
    public void aPictureWithoutCodeOrACodeOfNoShopPaysNobody() throws Exception {
        Phone phone = new Phone();
        Phone.logIn("10001", "13800000001");
        showCamera(null);
        // Opening the scanner directly with a blank picture keeps it on top and toasts that no
        // code was found.
        phone.open(TestScanActivity.class);
        assertTrue(phone.screen(), phone.top() instanceof TestScanActivity);
        assertEquals("未识别到二维码", phone.toast());

        showCamera("99999");
        // Scanning again reads the newly set picture; a code that matches no shop still reaches
        // the detail screen, which reports the shop as not found.
        phone.tap("tv_test_scan_again");
        assertTrue(phone.screen(), phone.top() instanceof MerchantPlayDetailActivity);
        assertTrue(phone.texts().contains("未找到该商家"));
    }
}
