/*
 * Helpers the merchant tests share. photo() writes a small PNG and points the picker at it.
 * upload() walks an image-checklist row through selecting and uploading, polling until the success
 * message shows. leave() backs out of every screen after a test.
 */
package com.example.administrator.igy.activity.mine.mienmerchant;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import standin.phone.Phone;

import static org.junit.Assert.assertTrue;

/** Steps the merchant tests share: picking and uploading a photo, and leaving the screens. */
public class MerchantSteps {

    /**
     * Goes back out of every screen, so none of them stays registered on the event bus (which outlives a test) and
     * answers the next test's events.
     */
    public static void leave(Phone phone) {
        // The limit of 30 ends the loop even if back never empties the stack; a null phone means
        // the test failed before creating one.
        for (int i = 0; i < 30 && phone != null && phone.top() != null; i++) {
            phone.back();
        }
    }

    /** A small PNG that the picker stand-in hands over. */
    public static byte[] photo() throws Exception {
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        // A new TYPE_INT_RGB image has every pixel zero, so any 16 by 16 image serves.
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
        // The picker reads this system property, so every later pick in the same JVM gets this
        // file until it is set again.
        System.setProperty("photopicker.file", file.getPath());
        return Files.readAllBytes(file.toPath());
    }

    /**
     * From a row of an image checklist: the upload screen, 选择图片 (the picker's answer comes back to the screen that
     * asked), 上传 to the storage, then 确定 on "上传成功"; back on the checklist.
     */
    public static void upload(Phone phone, String row) {
        phone.tap(row);
        phone.tap("tv_shops_signage_select");
        phone.tap("tv_shops_signage_upload");
        // the storage answers on the SDK's own threads
        for (int i = 0; i < 500 && !phone.texts().contains("上传成功"); i++) {
            sleep();
            phone.settle();
        }
        // Shows the visible texts as the failure message if the upload never reports success.
        assertTrue(phone.texts(), phone.texts().contains("上传成功"));
        phone.tap("确定");
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that sleep cleared, so the test's thread still sees it.
            Thread.currentThread().interrupt();
        }
    }
}
