/*
 * Collects a student's delivery address for bottled water and saves it to the server. The name and
 * phone are typed, while school, building, floor and room are chosen in that order from pickers,
 * each filled by a POST whose parameters come from the choice one level up. Each loader fills
 * parallel lists of labels and IDs, and the picker index reads the same position from every list.
 * Picking a higher level clears every level below it. Save checks the fields, posts them, and on
 * success opens WaterListActivity with the store and address id the server returns.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.administrator.igy.Base.BaseMineActivity;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.gyf.barlibrary.ImmersionBar;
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

/**
 * 类描述：学生桶装水地址添加
 */
//学生地址添加
public class StudentAddressActivity extends BaseMineActivity {

    private ImageView back;
    private EditText etName;//收件人姓名
    private EditText etPhone;//收件人电话
    private EditText etSchool;//收件人学校
    private EditText etBuilding;//楼号
    private EditText etFloor;//楼层号
    private EditText etDoorplate;//门牌号
    private ImageView icon;
    private TextView tvNext;
    private RelativeLayout rlDefault;
    /**
     * These four lists are parallel: position i in each one comes from the same element of the
     * school response, so a single picker index reads the matching name, company id, store id and
     * address.
     */
    private List<String> schoolList = new ArrayList<>();//学校数据集合
    private List<String> companyList = new ArrayList<>();//公司id数据集合
    private List<String> storeList = new ArrayList<>();//服务点数据集合
    private List<String> addressList = new ArrayList<>();//服务点地址数据集合
    /**
     * Set only by the school picker. companyID and storeID are request parameters for the building
     * list, and storeID and address are also sent by initSave.
     */
    private String companyID = "";//按选择后公司唯一标识
    private String storeID = "";//按选择后服务店铺id
    private String address = "";//按选择后服务店铺地址
    /**
     * buildList and buildIDList are parallel. buildID is sent as community_id when the floor list
     * is requested.
     */
    private List<String> buildList = new ArrayList<>();//楼号数据集合
    private List<String> buildIDList = new ArrayList<>();//楼号唯一id数据集合
    private String buildID = "";//楼号唯一id
    /**
     * FloorID is sent as floor_id when the room list is requested.
     */
    private List<String> FloorList = new ArrayList<>();//楼层数据集合
    private List<String> FloorIDList = new ArrayList<>();//楼层唯一id数据集合
    private String FloorID = "";//楼层唯一id
    /**
     * roomList, roomIDList and sortList are filled together by initDoorplateData, one entry per
     * room element in the same order.
     */
    private List<String> roomList = new ArrayList<>();//门牌号数据集合
    private List<String> roomIDList = new ArrayList<>();//门牌号唯一id数据集合
    private List<String> sortList = new ArrayList<>();//排序数据集合
    private String roomID = "";//门牌号唯一id
    /**
     * One dialog is shared by every validation error, network error and the loading and success
     * prompts in this screen.
     */
    private PromptDialog promptDialog;
    /**
     * Read once in onCreate and sent as member_id when saving.
     */
    private String uid;//用户唯一id
    /**
     * The value sent as is_default: 0 while the default box is ticked and 1 otherwise, so a save
     * with no tap on the box sends 1.
     */
    private int defult = 1;
    /**
     * Flipped on each tap of the default row and kept in step with defult and the icon.
     */
    private boolean isDefult = false;

    // 学校地址添加

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because findViewById returns views only
        // from the current content view.
        setContentView(R.layout.activity_student_address);
        promptDialog = new PromptDialog(this);
        ImmersionBar.with(this).statusBarDarkFont(true, 0.1f).init();
        // The uid is read here only, so a change to the stored uid while this screen is open is
        // not picked up.
        uid = CommonMethod.getUid(this);
        // Every listener below uses the view fields. initView has to run first, or those fields
        // are still null when the listeners are attached.
        initView();
        back.setOnClickListener(new View.OnClickListener() {//关闭按钮
            @Override
            public void onClick(View view) {
                // peekDecorView can return null before the window has a decor view. The null check
                // skips hiding the keyboard in that case instead of calling getWindowToken on
                // null.
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                finish();
            }
        });
        rlDefault.setOnClickListener(new View.OnClickListener() {//设为默认
            @Override
            public void onClick(View view) {
                // Each tap inverts the flag and then sets the icon and defult from the new value,
                // so two taps return to 1 with the empty circle icon.
                isDefult = !isDefult;
                if (isDefult) {
                    icon.setImageResource(R.mipmap.gou_xuan);
                    defult = 0;
                } else {
                    icon.setImageResource(R.mipmap.yuan_kuang);
                    defult = 1;
                }
            }
        });

        // Each of the six fields gets a watcher with the same check. onTextChanged also fires for
        // setText calls, so picker choices and cascade clears also update the button colour. The
        // colour is only a hint, because the save click runs its own checks.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button turns the highlight colour only when name, school, phone, floor and
                // doorplate are all non-empty. For example, a filled form with the doorplate just
                // cleared by a new floor pick turns it grey again.
                if (!etName.getText().toString().equals("")
                        && !etSchool.getText().toString().equals("")
                        && !etPhone.getText().toString().equals("")
                        && !etFloor.getText().toString().equals("")
                        && !etDoorplate.getText().toString().equals("")
                ) {
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));
                } else {
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!etName.getText().toString().equals("")
                        && !etSchool.getText().toString().equals("")
                        && !etPhone.getText().toString().equals("")
                        && !etFloor.getText().toString().equals("")
                        && !etDoorplate.getText().toString().equals("")) {
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));
                } else {
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!etName.getText().toString().equals("")
                        && !etSchool.getText().toString().equals("")
                        && !etPhone.getText().toString().equals("")
                        && !etFloor.getText().toString().equals("")
                        && !etDoorplate.getText().toString().equals("")
                ) {
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));
                } else {
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The building field has the same watcher, and a change there re-runs the check, but the
        // building text is not one of the five fields tested.
        etBuilding.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!etName.getText().toString().equals("")
                        && !etSchool.getText().toString().equals("")
                        && !etPhone.getText().toString().equals("")
                        && !etFloor.getText().toString().equals("")
                        && !etDoorplate.getText().toString().equals("")
                ) {
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));
                } else {
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etFloor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!etName.getText().toString().equals("")
                        && !etSchool.getText().toString().equals("")
                        && !etPhone.getText().toString().equals("")
                        && !etFloor.getText().toString().equals("")
                        && !etDoorplate.getText().toString().equals("")
                ) {
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));
                } else {
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        etDoorplate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!etName.getText().toString().equals("")
                        && !etSchool.getText().toString().equals("")
                        && !etPhone.getText().toString().equals("")
                        && !etFloor.getText().toString().equals("")
                        && !etDoorplate.getText().toString().equals("")
                ) {
                    tvNext.setBackgroundColor(Color.parseColor("#35bb8a"));
                } else {
                    tvNext.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Together these three calls make the field clickable but not typeable. Its text then
        // changes only through setText from the picker, and a tap goes straight to onClick instead
        // of first giving the field focus.
        etSchool.setEnabled(true);
        etSchool.setFocusable(false);
        etSchool.setKeyListener(null);
        etSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // The lower levels are cleared before the school list is requested. They therefore
                // stay empty even if the request fails or the picker is dismissed, and no
                // building, floor or room id from an earlier school can be saved with a new one.
                etBuilding.setText("");
                etFloor.setText("");
                etDoorplate.setText("");
                buildID = "";
                FloorID = "";
                roomID = "";
                // The school list has no cache and is fetched again on every tap.
                initSchoolData();
            }
        });

        etBuilding.setEnabled(true);
        etBuilding.setFocusable(false);
        etBuilding.setKeyListener(null);
        etBuilding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // The guard tests the school field's text, not storeID. The building request uses
                // the companyID and storeID left by the last school pick.
                if (!etSchool.getText().toString().equals("")) {
                    etFloor.setText("");
                    etDoorplate.setText("");
                    FloorID = "";
                    roomID = "";
                    // Only floor and room are cleared here. The building text and buildID change
                    // only when the new building picker is confirmed on a non-empty list.
                    initBuildData();//楼号数据
                } else {
                    promptDialog.showError("请先选择学校服务点");
                }
            }
        });

        etFloor.setEnabled(true);
        etFloor.setFocusable(false);
        etFloor.setKeyListener(null);
        etFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // The guard follows the cascade order. With no school chosen, the school message
                // shows even if a building text is present.
                if (!etSchool.getText().toString().equals("")) {
                    if (!etBuilding.getText().toString().equals("")) {
                        etDoorplate.setText("");
                        roomID = "";
                        // The floor request is keyed by buildID, which the building picker set
                        // together with the building text tested above.
                        initFloorData();
                    } else {
                        promptDialog.showError("请先选择楼号");
                    }
                } else {
                    promptDialog.showError("请先选择学校服务点");
                }
            }
        });

        etDoorplate.setEnabled(true);
        etDoorplate.setFocusable(false);
        etDoorplate.setKeyListener(null);
        etDoorplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                if (!etSchool.getText().toString().equals("")) {
                    if (!etBuilding.getText().toString().equals("")) {
                        if (!etFloor.getText().toString().equals("")) {
                            // Nothing is cleared before the room list loads. Confirming a new room
                            // overwrites the text and roomID, and cancelling keeps the previous
                            // choice.
                            initDoorplateData();
                        } else {
                            promptDialog.showError("请先选择楼层");
                        }
                    } else {
                        promptDialog.showError("请先选择楼号");
                    }
                } else {
                    promptDialog.showError("请先选择学校服务点");
                }
            }
        });

        tvNext.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // The loading prompt shows before any check runs. Each failing branch below then
                // calls showError on the same dialog.
                promptDialog.showLoading("正在保存");
                // matches() requires the whole name to be 1 to 10 characters, each an ASCII
                // letter, a digit or a character in the range U+4E00 to U+9FA5. For example,
                // "LiLei2" passes, "Li Lei" fails on the space, and an 11-letter name fails on
                // length.
                String pas = "^[a-zA-Z0-9\u4E00-\u9FA5]{1,10}";//只能中英文和数字
                Pattern p = Pattern.compile(pas);
                Matcher m = p.matcher(etName.getText().toString());
                // The checks run in form order and stop at the first failure, so exactly one
                // message shows. An empty name reports the empty-name message rather than the
                // pattern message.
                if (!etName.getText().toString().equals("")) {
                    if (m.matches()) {
                        // Only the length is compared. Exactly 7, 8 or 11 characters pass, so an
                        // 11-digit mobile number or a 7- or 8-digit landline is accepted, while 10
                        // characters fail.
                        if (etPhone.getText().toString().length() == 7 || etPhone.getText().toString().length() == 11 || etPhone.getText().toString().length() == 8) {
                            if (!etSchool.getText().toString().equals("")) {
                                if (!etBuilding.getText().toString().equals("")) {
                                    if (!etFloor.getText().toString().equals("")) {
                                        if (!etDoorplate.getText().toString().equals("")) {
                                            // initSave is reached only when all six fields are
                                            // non-empty and the name and phone checks pass.
                                            initSave();
                                        } else {
                                            promptDialog.showError("请先选择门牌");
                                        }
                                    } else {
                                        promptDialog.showError("请先选择楼层");
                                    }
                                } else {
                                    promptDialog.showError("请先选择楼号");
                                }
                            } else {
                                promptDialog.showError("请先选择学校服务点");
                            }
                        } else {
                            promptDialog.showError("联系电话输入有误");
                        }
                    } else {
                        promptDialog.showError("姓名只能中英文和数字");
                    }
                } else {
                    promptDialog.showError("收件人姓名不能为空");
                }
            }
        });
    }

    /**
     * 注释： 保存
     */
    private void initSave() {
        // The request sends the visible building, floor and room text, not the buildID, FloorID or
        // roomID values. The store and address come from the fields set by the school picker.
        OkGo.post(URL.SAVEWATERADDRESS).params("member_id", uid)
                .params("contact", etName.getText().toString())
                .params("mobile", etPhone.getText().toString())
                .params("store_id", storeID)
                .params("address", address)
                .params("build_num", etBuilding.getText().toString())
                .params("floor_num", etFloor.getText().toString())
                .params("room_num", etDoorplate.getText().toString())
                .params("is_default", defult + "")
                .params("identity_name", "STUDENT")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed as a JSON object whose event field is the status. Any
                        // parse failure or missing key lands in the catch below and only prints
                        // the stack trace.
                        String json = response.body().toString();
                        try {
                            final JSONObject j1 = new JSONObject(json);
                            // getString returns the event as text whether the server sends it as a
                            // number or a string, so both forms compare equal to "200".
                            if (j1.getString("event").equals("200")) {
                                promptDialog.showSuccess("保存成功");
                                // The success prompt stays visible for 1000 ms before the next
                                // screen opens. The Handler posts to the looper of the thread that
                                // creates it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The next screen gets the store_id, address and id
                                            // that the server returns in data, not the values
                                            // sent. If any of those keys is missing, the
                                            // JSONException skips the navigation and the activity
                                            // stays open.
                                            Intent intent = new Intent(StudentAddressActivity.this, WaterListActivity.class);
                                            intent.putExtra("identity_name", "STUDENT");
                                            intent.putExtra("store_id1", j1.getJSONObject("data").getString("store_id"));
                                            intent.putExtra("address", j1.getJSONObject("data").getString("address"));
                                            intent.putExtra("addressid", j1.getJSONObject("data").getString("id"));
                                            startActivity(intent);
                                            // finish comes after startActivity, so the list screen
                                            // replaces this form and Back does not return to it.
                                            finish();
                                            promptDialog.dismissImmediately();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 1000);
                            } else {
                                // On any event other than "200", the server's message field is
                                // shown as the error.
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or HTTP failure shows a fixed prompt. The form stays filled so
                        // the user can save again.
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    /**
     * 注释： 门牌号数据
     */
    private void initDoorplateData() {
        // The rooms are requested for the floor chosen last. FloorID is cleared whenever school,
        // building or floor is tapped again.
        OkGo.post(URL.SCHOOLROOMLIST).params("floor_id", FloorID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                // The parsed items go into local lists first. The shared lists are
                                // replaced only after the whole array has been read, so a
                                // JSONException part way through leaves the previous rooms in
                                // place.
                                List<String> roomBean = new ArrayList<>();
                                List<String> roomIDBean = new ArrayList<>();
                                List<String> sortBean = new ArrayList<>();
                                JSONArray data = j1.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject dataObj = data.getJSONObject(i);
                                    roomBean.add(dataObj.getString("name"));
                                    roomIDBean.add(dataObj.getString("id"));
                                    // sort is read as an int and stored as its decimal text. For
                                    // example, 3 becomes "3".
                                    sortBean.add(dataObj.getInt("sort") + "");
                                }
                                // The lists are cleared and refilled in place instead of being
                                // reassigned. The picker below is handed the same roomList
                                // instance that its select listener reads.
                                roomList.clear();
                                roomIDList.clear();
                                sortList.clear();
                                roomList.addAll(roomBean);
                                roomIDList.addAll(roomIDBean);
                                sortList.addAll(sortBean);
                                // A new picker is built and shown on each successful load. An
                                // empty data array opens an empty picker.
                                initRoomOptionPicker();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注释： 门牌号选择
     */
    private void initRoomOptionPicker() {
        // options1 is the index of the selected row in roomList, and the same index picks the id
        // from roomIDList.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An empty list shows an empty picker; confirming it picks nothing.
                if (options1 >= roomList.size()) {
                    return;
                }
                etDoorplate.setText(roomList.get(options1));
                // roomID is set only here. The shown save request does not send it, so the saved
                // room is the doorplate text.
                roomID = roomIDList.get(options1);
            }
        })
                .setTitleText("选择门牌")
                .setContentTextSize(15)
                .setDividerColor(Color.GREEN)
                .setSelectOptions(0, 0)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.parseColor("#35bb8a"))
                .setSubmitColor(Color.parseColor("#35bb8a"))
                .setTextColorCenter(Color.parseColor("#35bb8a"))
                .isCenterLabel(true)
                .setBackgroundId(0x66000000)
                .isDialog(false)
                .build();
        // The listener resolves the index against the contents of roomList at confirm time, which
        // is the list set here as long as no later load has refilled it.
        pvOptions.setPicker(roomList);
        pvOptions.show();
    }

    /**
     * 注释： 楼层数据
     */
    private void initFloorData() {
        // The floors are requested for the building chosen last. buildID is cleared whenever the
        // school is tapped again.
        OkGo.post(URL.SCHOOLFLOORLIST).params("community_id", buildID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                List<String> FloorBean = new ArrayList<>();
                                List<String> FloorIDBean = new ArrayList<>();
                                JSONArray data = j1.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject dataObj = data.getJSONObject(i);
                                    // floor_num is read as an int and turned into text, so a value
                                    // of 5 shows as "5". A value that cannot be read as an int
                                    // throws JSONException, and no picker opens.
                                    FloorBean.add(dataObj.getInt("floor_num") + "");
                                    FloorIDBean.add(dataObj.getString("id"));
                                }
                                // Replacement happens only after the loop finishes, so a parse
                                // error keeps the previous floor lists.
                                FloorList.clear();
                                FloorIDList.clear();
                                FloorList.addAll(FloorBean);
                                FloorIDList.addAll(FloorIDBean);
                                initFloorOptionPicker();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注释： 楼层选择
     */
    private void initFloorOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With an empty floor list the guard returns, and the floor text and FloorID stay
                // as the click handler cleared them.
                if (options1 >= FloorList.size()) {
                    return;
                }
                etFloor.setText(FloorList.get(options1));
                // FloorID is taken from the same index as the label, relying on FloorList and
                // FloorIDList being filled in step.
                FloorID = FloorIDList.get(options1);
            }
        })
                .setTitleText("选择楼层")
                .setContentTextSize(15)
                .setDividerColor(Color.GREEN)
                .setSelectOptions(0, 0)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.parseColor("#35bb8a"))
                .setSubmitColor(Color.parseColor("#35bb8a"))
                .setTextColorCenter(Color.parseColor("#35bb8a"))
                .isCenterLabel(true)
                .setBackgroundId(0x66000000)
                .isDialog(false)
                .build();
        pvOptions.setPicker(FloorList);
        pvOptions.show();
    }

    /**
     * 注释： 楼号数据
     */
    private void initBuildData() {
        // The building list is scoped by both the company and the store of the chosen school. If
        // no school was confirmed, both are still empty strings.
        OkGo.post(URL.SCHOOLBUILDLIST).params("company_id", companyID).params("store_id", storeID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                List<String> BuildBean = new ArrayList<>();
                                List<String> BuildIDBean = new ArrayList<>();
                                JSONArray data = j1.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject dataObj = data.getJSONObject(i);
                                    BuildBean.add(dataObj.getString("name"));
                                    BuildIDBean.add(dataObj.getString("id"));
                                }
                                // The order of the two clears does not matter, because both lists
                                // are refilled from the fully parsed local lists before the picker
                                // is built.
                                buildIDList.clear();
                                buildList.clear();
                                buildList.addAll(BuildBean);
                                buildIDList.addAll(BuildIDBean);
                                initBuildOptionPicker();

                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注释： 楼号选择
     */
    private void initBuildOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An index past the end leaves the building text and buildID unchanged. This
                // happens when an empty list is shown.
                if (options1 >= buildList.size()) {
                    return;
                }
                etBuilding.setText(buildList.get(options1));
                // buildID must change together with the text, because the floor request uses
                // buildID while the guards check only the text.
                buildID = buildIDList.get(options1);
            }
        })
                .setTitleText("选择楼号")
                .setContentTextSize(15)
                .setDividerColor(Color.GREEN)
                .setSelectOptions(0, 0)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.parseColor("#35bb8a"))
                .setSubmitColor(Color.parseColor("#35bb8a"))
                .setTextColorCenter(Color.parseColor("#35bb8a"))
                .isCenterLabel(true)
                .setBackgroundId(0x66000000)
                .isDialog(false)
                .build();
        pvOptions.setPicker(buildList);
        pvOptions.show();
    }


    /**
     * 注释： 学校数据
     */
    private void initSchoolData() {
        // The school request has no parameters and returns every selectable school service point.
        OkGo.post(URL.SCHOOLLIST)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if (j1.getString("event").equals("200")) {
                                // Unlike the other loaders, this one clears the shared lists
                                // before parsing. A JSONException inside the loop therefore leaves
                                // all four school lists empty, and no picker opens.
                                addressList.clear();
                                schoolList.clear();
                                companyList.clear();
                                storeList.clear();
                                List<String> schoolBean = new ArrayList<>();
                                List<String> companyBean = new ArrayList<>();
                                List<String> storeBean = new ArrayList<>();
                                List<String> addressBean = new ArrayList<>();

                                JSONArray data = j1.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject dataObj = data.getJSONObject(i);
                                    schoolBean.add(dataObj.getString("name"));
                                    companyBean.add(dataObj.getString("company_id"));
                                    // The element's own id is stored as the store id. Its
                                    // company_id and address go into their own lists at the same
                                    // index.
                                    storeBean.add(dataObj.getString("id"));
                                    addressBean.add(dataObj.getString("address"));
                                }
                                schoolList.addAll(schoolBean);
                                companyList.addAll(companyBean);
                                storeList.addAll(storeBean);
                                addressList.addAll(addressBean);
                                initSchoolOptionPicker();
                            } else {
                                promptDialog.showError(j1.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 注释： 学校选择
     */
    private void initSchoolOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The guard covers an empty school list, where the picker has no row to choose.
                if (options1 >= schoolList.size()) {
                    return;
                }
                // One index sets the school text and all three values later sent to the server,
                // which keeps the store, company and address from the same school element.
                etSchool.setText(schoolList.get(options1));
                companyID = companyList.get(options1);
                storeID = storeList.get(options1);
                address = addressList.get(options1);
            }
        })
                .setTitleText("学校")
                .setContentTextSize(15)
                .setDividerColor(Color.GREEN)
                .setSelectOptions(0, 0)
                .setTitleColor(Color.LTGRAY)
                .setCancelColor(Color.parseColor("#35bb8a"))
                .setSubmitColor(Color.parseColor("#35bb8a"))
                .setTextColorCenter(Color.parseColor("#35bb8a"))
                .isCenterLabel(true)
                .setBackgroundId(0x66000000)
                .isDialog(false)
                .build();
        pvOptions.setPicker(schoolList);
        pvOptions.show();
    }

    //各种新建View
    private void initView() {
        // The casts assume the layout ids name these widget types. Each field is assigned once
        // here and read by every listener.
        back = (ImageView) findViewById(R.id.img_student_address_back);
        etName = (EditText) findViewById(R.id.et_student_address_name);
        etPhone = (EditText) findViewById(R.id.et_student_address_phone);
        etSchool = (EditText) findViewById(R.id.et_student_address_school);
        etBuilding = (EditText) findViewById(R.id.et_student_address_building);
        etFloor = (EditText) findViewById(R.id.et_student_address_floor);
        etDoorplate = (EditText) findViewById(R.id.et_student_address_doorplate);
        icon = (ImageView) findViewById(R.id.img_student_address_icon);
        tvNext = (TextView) findViewById(R.id.tv_student_address_next);
        rlDefault = (RelativeLayout) findViewById(R.id.rl_student_address_default);
    }

    //    返回按键消失
    @Override
    public void onBackPressed() {
        // The default back handling is replaced: any prompt is closed at once and the activity
        // finishes, with no call to super.onBackPressed.
        promptDialog.dismissImmediately();
        finish();
    }

    //界面销毁时
    @Override
    protected void onDestroy() {
        // This releases the ImmersionBar state set up in onCreate and runs before super.onDestroy.
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }
}
