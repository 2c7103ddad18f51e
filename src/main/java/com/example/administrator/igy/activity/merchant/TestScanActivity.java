/*
 * Scans a QR code from a camera picture, once on start and again on each "again" tap. Each scan
 * takes picture bytes from ScanCamera, decodes them to a bitmap and shows it as a preview. ZXing
 * then reads the QR text from the bitmap. A missing picture or empty text shows a retry tip and a
 * toast. Otherwise the text is passed to MerchantPlayDetailActivity.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import standin.camera.ScanCamera;

/**
 * QR scanner opened by the home "扫一扫" tile. It takes a picture from the camera, reads the
 * merchant's member id from the QR code in it and opens MerchantPlayDetailActivity with that id as
 * "result" and type "scan". It stays open underneath; the pay screens close it when they end.
 */
public class TestScanActivity extends BaseActivity {

    private ImageView back;

    private ImageView imgPreview;

    private TextView tvTip;

    private TextView tvAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_scan);

        initView();

        scan();

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scan();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_test_scan_back);
        imgPreview = (ImageView) findViewById(R.id.img_test_scan_preview);
        tvTip = (TextView) findViewById(R.id.tv_test_scan_tip);
        tvAgain = (TextView) findViewById(R.id.tv_test_scan_again);
    }

    private void scan() {
        // A null picture gives a null bitmap and no decode, so it ends in the not-recognised
        // branch.
        byte[] picture = ScanCamera.takePicture();
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        imgPreview.setImageBitmap(bitmap);
        String result = bitmap == null ? null : decode(bitmap);
        // An empty decoded text is treated the same as no code found.
        if (result == null || result.equals("")) {
            tvTip.setText("未识别到二维码，请重新扫描");
            Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The tip is reset here because an earlier failed scan may have replaced it.
        tvTip.setText("将二维码放入框内，即可自动扫描");
        //扫码得到商户member_id
        Intent intent = new Intent(this, MerchantPlayDetailActivity.class);
        intent.putExtra("result", result);
        intent.putExtra("type", "scan");
        startActivity(intent);
    }

    /**
     * Copies the bitmap into a row-major ARGB int array with stride equal to width. For example,
     * 640×480 gives 307200 ints. ZXing binarizes these pixels and looks for a QR code.
     */
    private String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            // Every ZXing read failure (no code found, checksum or format error) becomes null,
            // which scan() reports as not recognised.
            return null;
        }
    }
}
