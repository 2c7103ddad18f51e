/*
 * Shows the store's current image and replaces it. On start, initData asks the server for the
 * saved image of imageType and shows it with Glide. Tapping select opens a one-photo picker with a
 * square crop. The chosen file comes back through onActivityResult, which previews it and calls
 * initToken to fetch an upload key (pathName) and token for folder. Tapping upload sends the file
 * with the Qiniu UploadManager. On success, initUpLoadSave records pathName as the store's image,
 * calls postUploaded, and shows a dialog that closes the screen. Subclasses change imageType,
 * folder and postUploaded before this flow runs.
 */
package com.example.administrator.igy.activity.merchant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.utils.ThirtythreeEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import me.iwf.photopicker.PhotoPicker;
import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺招牌：显示已上传的招牌照片，选择新照片后上传到七牛并保存（类型 STORE）；ShopsLogoLogoActivity 用同一流程上传Logo
 */
public class ShopsSignageActivity extends BaseActivity {
    /** 图片类型与七牛目录 */
    protected String imageType = "STORE";
    /**
     * imageType is sent as "type" to the find and save requests. folder is sent as "type" to the
     * token request.
     */
    protected String folder = "store/store/";
    private TextView tvSelect, tvUpload;
    private ImageView back, imgSignage;
    private LinearLayout llImg;
    private UploadManager uploadManager;
    private PromptDialog promptDialog;
    /**
     * store_id comes from the launching intent. token and pathName are filled by initToken. photo
     * is the local file path set by onActivityResult.
     */
    private String store_id;
    private String token;
    private String pathName;
    private String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shops_signage);
        promptDialog = new PromptDialog(this);
        uploadManager = new UploadManager();
        store_id = getIntent().getStringExtra("store_id");
        initView();
        initData();
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One photo only, with no preview and a 1:1 crop; the result arrives in
                // onActivityResult.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setCrop(true)
                        .setCropXY(1, 1)
                        .setCropColors(R.color.colorPrimary, R.color.colorPrimaryDark)
                        .start(ShopsSignageActivity.this);
            }
        });
        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both a chosen photo and a token are needed. The token arrives asynchronously
                // after selection, so a tap before initToken's reply lands on this error.
                if (photo == null || token == null) {
                    promptDialog.showError("请先选择图片");
                    return;
                }
                promptDialog.showLoading("正在上传");
                // Uploads the local file at photo under the key pathName, using token. The last
                // argument passes no upload options.
                uploadManager.put(photo, pathName, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                        // Only a successful upload goes on to save the key on the server; a failed
                        // one shows an error, and nothing is saved.
                        if (info.isOK()) {
                            initUpLoadSave();
                        } else {
                            promptDialog.showError("上传失败");
                        }
                    }
                }, null);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.img_shops_signage_back);
        tvSelect = (TextView) findViewById(R.id.tv_shops_signage_select);
        Typeface iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        ((TextView) findViewById(R.id.tv_shops_signage_icon)).setTypeface(iconFont);
        llImg = (LinearLayout) findViewById(R.id.ll_shops_signage);
        imgSignage = (ImageView) findViewById(R.id.img_shops_signage);
        tvUpload = (TextView) findViewById(R.id.tv_shops_signage_upload);
    }

    /**
     * Loads the image already saved for this store and imageType. A non-200 event shows the
     * server's message. A body that fails to parse only prints the stack trace, leaving the
     * loading prompt shown.
     */
    private void initData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type", imageType)
                .params("store_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                String url = jsonObject.getJSONObject("data").getString("image_url");
                                // An empty image_url means nothing is saved yet, so llImg keeps
                                // its current visibility.
                                if (!url.equals("")) {
                                    llImg.setVisibility(View.VISIBLE);
                                    // The server returns a relative key, which is appended to a
                                    // fixed image host to build the full address.
                                    Glide.with(ShopsSignageActivity.this).load("http://shop-img.store.example/" + url).into(imgSignage);
                                }
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with RESULT_OK and request code 101 is handled; the picked path is read
        // from the "CAMEAR_PATH" extra.
        if (resultCode == RESULT_OK && requestCode == 101) {
            photo = data.getStringExtra("CAMEAR_PATH");
            llImg.setVisibility(View.VISIBLE);
            // The preview decodes the whole file at full size.
            imgSignage.setImageBitmap(BitmapFactory.decodeFile(photo));
            // A new token and key are requested after every selection, so each upload uses a fresh
            // pathName.
            initToken();
        }
    }

    private void initToken() {
        OkGo.<String>post(URL.UPIMG_URL)
                .params("type", folder)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            // name becomes both the upload key and the image_url later saved by
                            // initUpLoadSave.
                            pathName = jsonObject.getString("name");
                            token = jsonObject.getString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Records the uploaded key as the store's image of imageType. It is only called after a
     * successful upload.
     */
    private void initUpLoadSave() {
        OkGo.<String>post(URL.UPSAVRIMG_URL)
                .params("store_id", store_id)
                .params("type", imageType)
                .params("image_url", pathName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            if (jsonObject.getString("event").equals("200")) {
                                promptDialog.dismissImmediately();
                                // The completion event is posted before the dialog appears, so
                                // listeners are told even if the user never taps the button.
                                postUploaded();
                                AlertDialog.Builder dialog = new AlertDialog.Builder(ShopsSignageActivity.this);
                                // The dialog cannot be cancelled, so leaving it means tapping its
                                // only button, which closes the screen.
                                dialog.setCancelable(false);
                                dialog.setTitle("提示");
                                dialog.setMessage("上传成功");
                                dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                dialog.show();
                            } else {
                                promptDialog.showError(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** 上传保存后通知等待的页面 */
    protected void postUploaded() {
        // Posts a ThirtythreeEvent with "OK" on the default EventBus. ShopsLogoLogoActivity
        // overrides this method to post its own event.
        EventBus.getDefault().post(new ThirtythreeEvent("OK"));
    }

    @Override
    public void onBackPressed() {
        // Dismisses the prompt first, so no loading or error overlay is left over the finishing
        // activity.
        promptDialog.dismissImmediately();
        finish();
    }
}
