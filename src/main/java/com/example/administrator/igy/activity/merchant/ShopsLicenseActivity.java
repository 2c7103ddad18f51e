/*
 * Shows and uploads a store's business-licence image. On open it asks FINDIMG_URL for any saved
 * BUSINESS image and displays it. A picked image comes back with request code 101 carrying
 * CAMEAR_PATH. That result triggers initToken, which fetches an upload token and object name, and
 * arms the upload button. Pressing it sends the file to Qiniu under that name; on success
 * initUpLoadSave records the name at UPSAVRIMG_URL and posts ThirtyfiveEvent so
 * ShopsInfoAndLogoActivity marks the licence as uploaded. When the store type is "5", the select
 * and upload controls are hidden and the screen only displays.
 */
package com.example.administrator.igy.activity.merchant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.administrator.igy.Base.BaseActivity;
import com.example.administrator.igy.R;
import com.example.administrator.igy.adapter.PhotoAdapter;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.FontManager;
import com.example.administrator.igy.utils.ThirtyfiveEvent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopsLicenseActivity extends BaseActivity {
    private TextView tvSelect, tvUpload,tvTips,tvTitle;
    private UploadManager uploadManager;
    /**
     * Both token and pathName are filled by initToken's response and stay null until it answers.
     * pathName is used as the Qiniu key and later saved as image_url.
     */
    private String token;
    private String pathName;
    private ImageView back, imgSignage;
    private LinearLayout llImg,llTips;
    private PhotoAdapter photoAdapter;
    public static final int RESULT_LOAD_IMAGE = 1;
    /**
     * Backs photoAdapter and is refreshed from the picker result in onActivityResult.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Read by the Qiniu cancellation signal on the upload thread, hence volatile. The shown code
     * only ever resets it to false before an upload.
     */
    private volatile boolean isCancelled = false;
    private PromptDialog promptDialog;
    /**
     * Store id from the launching intent. It keys both the initial image lookup and the final
     * save.
     */
    private String store_id;
    private String store_type;
    private Typeface iconFont;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the signage screen's layout. The title and tip text are overwritten below so that
        // it reads as the licence screen.
        setContentView(R.layout.activity_shops_signage);
        iconFont = FontManager.getTypeface(getApplicationContext(), "fontawesome-webfont.ttf");
        promptDialog = new PromptDialog(this);
        uploadManager = new UploadManager();
        photoAdapter = new PhotoAdapter(this, selectedPhotos);

        Intent i = getIntent();
        store_id = i.getStringExtra("store_id");
        store_type = i.getStringExtra("shopsType");

        initView();

        tvTips.setText("请上传有效的营业执照");

        // A type of "5" removes the ways to choose and upload a picture. initData still runs, so
        // an already saved licence is still shown.
        if (store_type.equals("5")){
            tvSelect.setVisibility(View.GONE);
            tvUpload.setVisibility(View.GONE);
            llTips.setVisibility(View.GONE);
        }
        initData();
        tvTitle.setText("店铺执照");
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allows exactly one photo and forces a square 1:1 crop before it is returned.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setPreviewEnabled(false)
                        .setCrop(true)
                        .setCropXY(1,1)
                        .setCropColors(R.color.colorPrimary,R.color.colorPrimaryDark)
                        .start(ShopsLicenseActivity.this);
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
        tvTitle = (TextView) findViewById(R.id.tv_shops_logo_title);
        tvSelect = (TextView) findViewById(R.id.tv_shops_signage_select);
        TextView tvSelectIcon = (TextView) findViewById(R.id.tv_shops_signage_icon);
        tvSelectIcon.setTypeface(iconFont);
        llTips = (LinearLayout) findViewById(R.id.ll_shops_signage_tips);
        llImg = (LinearLayout) findViewById(R.id.ll_shops_signage);
        imgSignage = (ImageView) findViewById(R.id.img_shops_signage);
        tvUpload = (TextView) findViewById(R.id.tv_shops_signage_upload);
        tvTips = (TextView) findViewById(R.id.tv_shops_signage_text1);
    }

    private void initData(){
        promptDialog.showLoading("正在加载");
        // The query uses the same "BUSINESS" type that initUpLoadSave saves under, so a licence
        // stored earlier is found here.
        OkGo.<String>post(URL.FINDIMG_URL)
                .params("type","BUSINESS")
                .params("store_id",store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        Log.i("onSuccess: ",s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("event").equals("200")){
                                promptDialog.showSuccess("加载成功");
                                // An empty image_url means nothing has been saved yet. In that
                                // case the image area keeps its layout default and is not made
                                // visible.
                                if (!jsonObject.getJSONObject("data").getString("image_url").equals("")){
                                    //显示图片
                                    llImg.setVisibility(View.VISIBLE);
                                    Glide.with(ShopsLicenseActivity.this).
                                            load("http://shop-img.store.example/"+jsonObject.getJSONObject("data").getString("image_url"))
                                            .into(imgSignage);
                                    // Spins the image one full turn (0 to 360 degrees) about its
                                    // own centre over 1000 ms. fillAfter keeps the final frame,
                                    // which looks the same as the start.
                                    RotateAnimation ra = new RotateAnimation(0, 360,
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                            RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                                    ra.setFillAfter(true);
                                    ra.setDuration(1000);
                                    imgSignage.startAnimation(ra);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results, with its own request code or 666, only refresh the adapter's list. A
        // null intent or missing extra leaves the list empty.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if (photos != null) {
                selectedPhotos.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();

            promptDialog.dismiss();


        }
        // This branch expects data to hold CAMEAR_PATH. That path is both shown and, later,
        // uploaded.
        if (resultCode == RESULT_OK && requestCode == 101) {
            Log.i("onActivityResult: ",data.getStringExtra("CAMEAR_PATH"));

            Glide.with(getApplicationContext())
                    .load(Uri.fromFile(new File(data.getStringExtra("CAMEAR_PATH"))))
                    .into(imgSignage);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("x:phone", "12345678");
            Log.d("qiniu", "click upload");
            isCancelled = false;

            //选择好图片后展示图片
            llImg.setVisibility(View.VISIBLE);

            //展示图片
            imgSignage.setVisibility(View.VISIBLE);
            // The bitmap is decoded straight from the file path and placed in the same view that
            // Glide is also loading into.
            imgSignage.setImageBitmap(BitmapFactory.decodeFile(data.getStringExtra("CAMEAR_PATH")));

            //请求token
            initToken();

            // The listener is replaced on each pick and captures this result's intent, so the
            // upload always sends the most recently returned file. Before any pick this code sets
            // no upload listener.
            tvUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The storage token comes from initToken; until it answers there is nothing to
                    // upload with.
                    if (token == null) {
                        promptDialog.showError("请先选择图片");
                        return;
                    }
                    promptDialog.showLoading("正在上传");

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("x:phone", "12345678");
                    Log.d("qiniu", "click upload");
                    isCancelled = false;

                    // Uploads the local file under key pathName using token. The options carry no
                    // explicit mime type, turn off the CRC check, ignore progress, and poll
                    // isCancelled to allow cancellation.
                    uploadManager.put(data.getStringExtra("CAMEAR_PATH"), pathName, token,
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject res) {
                                    Log.i("qiniu1", key + ",\r\n " + info + ",\r\n " + res);
                                    // Only a successful upload is recorded on the server. Other
                                    // outcomes are logged and shown as a failure.
                                    if (info.isOK()) {

                                        // The server only learns of the image once storage
                                        // confirms the upload, so image_url never points at a
                                        // missing object.
                                        initUpLoadSave();
                                    } else {
                                        promptDialog.showError("上传失败");
                                    }

                                }
                            }, new UploadOptions(params, null, false,
                                    new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {
                                        }
                                    }, new UpCancellationSignal() {
                                @Override
                                public boolean isCancelled() {
                                    return isCancelled;
                                }
                            }));
                }
            });

        }
    }

    private void initUpLoadSave() {
        // Links the uploaded object to this store by sending pathName as image_url under type
        // "BUSINESS". This makes initData find it on the next visit.
        OkGo.<String>post(URL.UPSAVRIMG_URL)
                .params("store_id",store_id)
                .params("type","BUSINESS")
                .params("image_url",pathName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        Log.i("onSuccess: ",s);

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.getString("event").equals("200")){
                                promptDialog.dismiss();
                                // This is the event whose handler in ShopsInfoAndLogoActivity
                                // flips the licence label. The hub's submit check depends on it.
                                EventBus.getDefault().post(new ThirtyfiveEvent("OK"));

                                AlertDialog.Builder dialog = new AlertDialog.Builder(ShopsLicenseActivity.this);
                                // Because the dialog cannot be cancelled, its button is the only
                                // way out, and pressing it also closes this screen.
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
                            // A reply that cannot be parsed is reported as a failed upload, even
                            // though the storage upload itself succeeded.
                            promptDialog.showError("上传失败");
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    private void initToken() {
        OkGo.<String>post(URL.UPIMG_URL)
                .params("type","store/business/")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String s = response.body().toString();
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            pathName = jsonObject.getString("name");
                            token = jsonObject.getString("token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Closes any loading or error prompt at once, then finishes regardless of what the prompt
        // was showing.
        promptDialog.dismissImmediately();
        finish();
    }
}
