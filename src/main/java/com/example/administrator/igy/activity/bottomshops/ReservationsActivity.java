/*
 * Collects a table reservation for the store named in the intent and posts it to the server.
 * Tapping the time field fetches bookable slots and shows a two-level day/hour picker; the chosen
 * slot's sort value is kept in reserve_sort and sent as arrive_time. Commit checks the fields in a
 * fixed order, showing the first failure, then posts; the response's event code opens the success
 * or failure screen or shows the server message. dayArray, timeArray and sort are parallel lists
 * that the picker positions index together.
 */
package com.example.administrator.igy.activity.bottomshops;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.leefeng.promptlibrary.PromptDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationsActivity extends BaseActivity1 {
    private EditText etNumber;
    private TextView tvTime;
    private EditText etName;
    private EditText etPhone;
    private EditText etRemark;
    private TextView tvCommit;
    private TextView tvTitle;
    private TextView tvNum;
    private ImageView back;
    private String store_id;
    private String uid;
    private PromptDialog promptDialog;
    private String store_name;
    /**
     * First picker column: one day label per server entry, index-aligned with timeArray and sort.
     */
    private List<String> dayArray = new ArrayList<>();
    private List<List<String>> timeArray = new ArrayList<>();              //选项2
    /**
     * Per-day lists of slot values, same shape as timeArray; the picked entry becomes
     * reserve_sort.
     */
    private List<List<String>> sort = new ArrayList<>();
    /**
     * Stays empty until a slot is picked in the picker, and commit refuses to post while it is
     * empty.
     */
    private String reserve_sort = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservations_bottom);
        uid = CommonMethod.getUid(this);
        promptDialog = new PromptDialog(this);
        Intent intent = getIntent();
        store_id = intent.getStringExtra("store_id");
        store_name = intent.getStringExtra("store_name");
        initView();
        tvTitle.setText(store_name);

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap refetches slots from the server and builds a new picker, so the choices
                // reflect the server at the time of the tap.
                initTimeData();
            }
        });

        tvCommit.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Checks run as count present, count at least 1, slot picked, name present, name
                // length, name characters, phone length; the first failing check shows its message
                // and nothing is posted.
                if (etNumber.getText().length() > 0) {
                    // A count of "0" is rejected here even though the field is non-empty.
                    if (Integer.parseInt(etNumber.getText().toString()) >= 1) {
                        if (!reserve_sort.equals("")) {
                            if (etName.getText().toString().length() > 0) {
                                // Because this 5-character limit runs first, the pattern's upper
                                // bound of 10 never decides; a six-letter name fails here.
                                if (etName.getText().toString().length() <= 5) {
                                    String pas = "^[a-zA-Z\\u4E00-\\u9FA5]{1,10}";
                                    Pattern p = Pattern.compile(pas);
                                    Matcher m = p.matcher(etName.getText().toString());
                                    if (m.matches()) {
                                        // Only the length is checked, exactly 11 characters; the
                                        // characters themselves are not inspected.
                                        if (etPhone.getText().length() == 11) {
                                            initCommit();
                                        } else {
                                            promptDialog.showError("亲，预留手机号填写错误");
                                        }
                                    } else {
                                        promptDialog.showError("亲，姓名格式只能中英文");
                                    }
                                } else {
                                    promptDialog.showError("亲，输入姓名字数最多5个");
                                }
                            } else {
                                promptDialog.showError("亲，请输入订座人姓名");
                            }
                        } else {
                            promptDialog.showError("亲，先选择用餐时间");
                        }
                    } else {
                        promptDialog.showError("亲，人数至少一个人");
                    }
                } else {
                    promptDialog.showError("亲，没有填写用餐人数");
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                finish();
            }
        });
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current remark length against 150, e.g. a 12-character remark displays
                // "12/150".
                tvNum.setText(editable.length() + "/150");
            }
        });
    }


    /**
     * Posts the form fields; arrive_time carries the picked slot's sort value, not the text shown
     * in the time field.
     */
    private void initCommit() {
        promptDialog.showLoading("提交中...");
        OkGo.<String>post(URL.RESERVATIONCREAT)
                .params("booker_name", etName.getText().toString())
                .params("phone", etPhone.getText().toString())
                .params("arrive_time", reserve_sort)
                .params("member_id", uid)
                .params("site_num", etNumber.getText().toString())
                .params("remark", "" + etRemark.getText().toString())
                .params("shop_id", store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject root = new JSONObject(json);
                            // Event "200" opens the success screen, "500" the failure screen,
                            // "403" and "412" show the server's message and keep the form open,
                            // and any other code also opens the success screen.
                            if (root.getString("event").equals("200")) {
                                Intent intent = new Intent(ReservationsActivity.this, ReservationsSuccessActivity.class);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            } else if (root.getString("event").equals("500")) {
                                Intent intent = new Intent(ReservationsActivity.this, ReservationDefeatedActivity.class);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            } else if (root.getString("event").equals("403")) {
                                promptDialog.dismissImmediately();
                                Toast toast = Toast.makeText(ReservationsActivity.this, root.getString("message"), Toast.LENGTH_SHORT);
                                // Takes the toast's default view as a LinearLayout and enlarges
                                // its first child's text to 18 sp before centering the toast on
                                // screen.
                                LinearLayout linearLayout = (LinearLayout) toast.getView();
                                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                                messageTextView.setTextSize(18);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else if (root.getString("event").equals("412")) {
                                promptDialog.dismissImmediately();
                                Toast toast = Toast.makeText(ReservationsActivity.this, root.getString("message"), Toast.LENGTH_SHORT);
                                LinearLayout linearLayout = (LinearLayout) toast.getView();
                                TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                                messageTextView.setTextSize(18);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                Intent intent = new Intent(ReservationsActivity.this, ReservationsSuccessActivity.class);
                                startActivity(intent);
                                promptDialog.dismissImmediately();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // A transport or HTTP failure shows a generic error and leaves the form as
                        // filled in.
                        promptDialog.showError("提交失败");
                        super.onError(response);
                    }
                });
    }


    /**
     * Requests the slot table with no parameters; on event "200" each data entry contributes its
     * todayDay as a day and each of its timeData items an hour label and a sort value at the same
     * index.
     */
    private void initTimeData() {
        promptDialog.showLoading("正在加载");
        OkGo.<String>post(URL.RESERVATIONTIME).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String json = response.body().toString();
                Log.i("onSuccess: ", json);
                try {
                    JSONObject root = new JSONObject(json);
                    if (root.getString("event").equals("200")) {
                        promptDialog.dismissImmediately();
                        // Parses into local lists first and copies them into the fields only after
                        // the whole body parsed, so a JSONException midway leaves the previous
                        // slots in place.
                        List<String> dayBean = new ArrayList<>();
                        List<List<String>> timeBean = new ArrayList<>();
                        List<List<String>> sortBean = new ArrayList<>();

                        JSONArray data = root.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject dataObj = data.getJSONObject(i);
                            dayBean.add(dataObj.getString("todayDay"));
                            List<String> timeArray = new ArrayList<>();
                            List<String> sortArray = new ArrayList<>();
                            JSONArray timeData = dataObj.getJSONArray("timeData");
                            for (int j = 0; j < timeData.length(); j++) {
                                JSONObject timeObj = timeData.getJSONObject(j);
                                timeArray.add(timeObj.getString("hour"));
                                // Each slot's value is read from the "srot" key and stored as a
                                // string.
                                sortArray.add("" + timeObj.getString("srot"));
                            }
                            timeBean.add(timeArray);
                            sortBean.add(sortArray);
                        }
                        // The fields are cleared and refilled rather than reassigned, so they keep
                        // the same list objects.
                        dayArray.clear();
                        sort.clear();
                        timeArray.clear();
                        sort.addAll(sortBean);
                        timeArray.addAll(timeBean);
                        dayArray.addAll(dayBean);
                        // The picker is built only after all three lists are filled, so its
                        // indices match them.
                        initOptionPicker();
                    } else {
                        promptDialog.showError(root.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response<String> response) {
                promptDialog.showError("加载失败");
                super.onError(response);
            }
        });
    }

    /**
     * Builds a fresh dialog-style picker on every call with day and hour columns; options1 selects
     * the day and options2 the hour within it, so options1 = 1, options2 = 0 shows dayArray[1] + "
     * " + timeArray[1][0] and stores sort[1][0].
     */
    private void initOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = dayArray.get(options1)
                        + " "
                        + timeArray.get(options1).get(options2);
                reserve_sort = sort.get(options1).get(options2);
                tvTime.setText(tx);
            }
        })
                .setTitleText("用餐时间")
                .setContentTextSize(20)
                .setDividerColor(Color.GREEN)
                .setSelectOptions(0, 0)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.parseColor("#35bb8a"))
                .setSubmitColor(Color.parseColor("#35bb8a"))
                .setTextColorCenter(Color.parseColor("#35bb8a"))
                .isCenterLabel(true)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .isDialog(true)
                .build();

        // Only two lists are given, so the picker has two columns and options3 carries no choice.
        pvOptions.setPicker(dayArray, timeArray);
        pvOptions.show();
    }


    private void initView() {
        etNumber = findViewById(R.id.et_dingzuo_number);
        tvTime = findViewById(R.id.tv_dingzuo_time);
        etName = findViewById(R.id.et_dingzuo_name);
        etPhone = findViewById(R.id.et_dingzuo_phone);
        etRemark = findViewById(R.id.et_dingzuo_remark);
        tvCommit = findViewById(R.id.btn_dingzuo_commit);
        tvTitle = findViewById(R.id.tv_dingzuo_title);
        back = findViewById(R.id.img_dingzuo_back);
        tvNum = findViewById(R.id.tv_dingzuo_text_num);
    }

}
