/*
 * Edits a student delivery address. The screen is prefilled from the launching intent, and the
 * building, floor and room fields can be filled only through pickers whose options are loaded from
 * the server. Picking is a chain: the building list is fetched for the company and store, the
 * chosen building's ID keys the floor request, and the chosen floor's ID keys the room request.
 * Each level keeps its names and IDs in paired lists shared between the fetch and its picker, and
 * choosing an upper level clears the levels below it. Saving validates the form, posts the
 * displayed text, and on success broadcasts an event and closes after one second.
 */
package com.example.administrator.igy.activity.home.water;

import android.content.Context;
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
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.administrator.igy.Base.BaseActivity1;
import com.example.administrator.igy.Base.NoMultiClickListener;
import com.example.administrator.igy.R;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;
import com.example.administrator.igy.utils.Event3;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.leefeng.promptlibrary.PromptDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network callback and picker writes into the fields below instead of returning values, so
 * the activity's fields are the only state passed between the steps of the building, floor and
 * room chain.
 */
public class StudentAddressEditActivity extends BaseActivity1 {

    private ImageView back;
    private EditText etName,etPhone,etBuild,etFloor,etRoom;
    private TextView tvStore,tvSchool,etNum1,etNum2,etNum3;
    private TextView tvSave;
    /**
     * IDs picked in this session. They start empty even when the intent prefills the text, so the
     * floor and room taps treat a prefilled building as expired until a building is picked again.
     */
    private String buildID="",FloorID="",roomID="";
    /**
     * Names and IDs sit in parallel lists filled by the same loop, so index i of a name list
     * matches index i of its ID list; each picker relies on that to turn a chosen row into an ID.
     */
    private List<String> buildList = new ArrayList<String>();
    private List<String> buildIDList = new ArrayList<String>();
    private List<String> FloorList = new ArrayList<String>();
    private List<String> FloorIDList = new ArrayList<String>();
    private List<String> roomList = new ArrayList<String>();
    private List<String> roomIDList = new ArrayList<String>();
    /**
     * Filled alongside the room lists with each room's sort value, kept as a string.
     */
    private List<String> sortList = new ArrayList<String>();
    /**
     * Copied from the intent in onCreate; an absent extra stays null, and setText(null) on a
     * TextView shows empty text. company_id and store_id key the building request, and address_id
     * identifies the record sent on save.
     */
    private String uid,school,store,num1,num2,num3,company_id,store_id,name,phone,build,floor,room,address_id;
    /**
     * Sent unchanged with every save request.
     */
    private String identity_name = "STUDENT";
    /**
     * One dialog shared by every prompt on this screen, including the loading prompt that a save
     * tap starts.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_address_edit);
        // Created before any listener is attached, because every click handler and network
        // callback shows prompts through it.
        promptDialog = new PromptDialog(this);
        uid = CommonMethod.getUid(this);
        final Intent intent = getIntent();
        school = intent.getStringExtra("school");
        store = intent.getStringExtra("store");
        num1 = intent.getStringExtra("num1");
        num2 = intent.getStringExtra("num2");
        num3 = intent.getStringExtra("num3");
        company_id = intent.getStringExtra("company_id");
        store_id = intent.getStringExtra("store_id");
        address_id = intent.getStringExtra("address_id");

        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        build = intent.getStringExtra("build");
        floor = intent.getStringExtra("floor");
        room = intent.getStringExtra("room");

        // Views must be bound before the setText calls below, or those fields would still be null.
        initView();

        // The text watchers are attached only after this prefill, so these calls do not recolor
        // the save button; its first color comes from the layout.
        etNum1.setText(num1);
        etNum2.setText(num2);
        etNum3.setText(num3);
        etName.setText(name);
        etPhone.setText(phone);
        etBuild.setText(build);
        etFloor.setText(floor);
        etRoom.setText(room);
        tvStore.setText(store);
        tvSchool.setText(school);

        // Hides the soft keyboard if the window has a decor view, then closes without saving.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新建View对象，目的就是获取InputMethodManager对象
                View view=getWindow().peekDecorView();
                if(view!=null){
                    //新建InputMethodManager对象
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    //实现强制隐藏输入法键盘
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
            }
        });

        // All five watchers run the same test: the save button turns green only when name, phone,
        // floor and room are all non-empty, and grey otherwise. The color is only a hint, because
        // the save click runs its own checks regardless.
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, with name "Li", phone "1234567", floor "3" and an empty room, the
                // test fails on room and the button stays grey.
                if((!etName.getText().toString().equals(""))&&(!etPhone.getText().toString().equals(""))&&(!etFloor.getText().toString().equals(""))&&(!etRoom.getText().toString().equals(""))){
                    tvSave.setBackgroundColor(Color.parseColor("#35bb8a"));
                }else {
                    tvSave.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if((!etName.getText().toString().equals(""))&&(!etPhone.getText().toString().equals(""))&&(!etFloor.getText().toString().equals(""))&&(!etRoom.getText().toString().equals(""))){
                    tvSave.setBackgroundColor(Color.parseColor("#35bb8a"));
                }else {
                    tvSave.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fires when the building picker sets a name. The test it runs reads only the other four
        // fields, so this refreshes the color from those.
        etBuild.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if((!etName.getText().toString().equals(""))&&(!etPhone.getText().toString().equals(""))&&(!etFloor.getText().toString().equals(""))&&(!etRoom.getText().toString().equals(""))){
                    tvSave.setBackgroundColor(Color.parseColor("#35bb8a"));
                }else {
                    tvSave.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Also fires when the building tap clears this field, which turns the button grey at once.
        etFloor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if((!etName.getText().toString().equals(""))&&(!etPhone.getText().toString().equals(""))&&(!etFloor.getText().toString().equals(""))&&(!etRoom.getText().toString().equals(""))){
                    tvSave.setBackgroundColor(Color.parseColor("#35bb8a"));
                }else {
                    tvSave.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etRoom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if((!etName.getText().toString().equals(""))&&(!etPhone.getText().toString().equals(""))&&(!etFloor.getText().toString().equals(""))&&(!etRoom.getText().toString().equals(""))){
                    tvSave.setBackgroundColor(Color.parseColor("#35bb8a"));
                }else {
                    tvSave.setBackgroundColor(Color.parseColor("#adadad"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //楼号
        etBuild.setEnabled(true);
        // Not focusable and with no key listener, the field cannot be typed into, so its text
        // comes only from the intent or the picker; setEnabled(true) keeps it clickable.
        etBuild.setFocusable(false);
        etBuild.setKeyListener(null);
        // Choosing a building again invalidates floor and room, so both texts and IDs are cleared
        // before the list is fetched. buildID is left alone until a new row is confirmed, so
        // cancelling the picker keeps the old building usable.
        etBuild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //新建View对象，目的就是获取InputMethodManager对象
                View view3=getWindow().peekDecorView();
                if(view3!=null){
                    //新建InputMethodManager对象
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    //实现强制隐藏输入法键盘
                    inputmanger.hideSoftInputFromWindow(view3.getWindowToken(), 0);
                }
                //清空楼层栏/门牌栏
                etFloor.setText("");
                etRoom.setText("");
                FloorID = "";
                roomID = "";
                // Asynchronous; the picker opens only when the response arrives with event "200".
                initBuildData();
            }
        });
        //楼层
        etFloor.setEnabled(true);
        // Same read-only, click-to-pick setup as the building field.
        etFloor.setFocusable(false);
        etFloor.setKeyListener(null);
        etFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //新建View对象，目的就是获取InputMethodManager对象
                View view2=getWindow().peekDecorView();
                if(view2!=null){
                    //新建InputMethodManager对象
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    //实现强制隐藏输入法键盘
                    inputmanger.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                // A building text with no ID arises when the text came from the intent. For
                // example, opening the screen with build "3" and tapping floor shows the warning
                // and empties all three fields, since buildID starts as "".
                if((!etBuild.getText().toString().equals(""))){
                    if(buildID.equals("")){
                        promptDialog.showWarn("楼号已失效,请重新选择楼号");
                        etRoom.setText("");
                        etFloor.setText("");
                        etBuild.setText("");
                        buildID = "";
                        FloorID = "";
                        roomID = "";
                    }else {
                        //清空门牌栏
                        etRoom.setText("");
                        roomID = "";
                        // Called only after the room has been cleared, so a room from the previous
                        // floor never stays beside the new one.
                        initFloorData();
                    }
                }else {
                    // Floor options depend on a building ID, so nothing is fetched without a
                    // building.
                    promptDialog.showError("请先选择楼号");
                }
            }
        });
        //门牌
        etRoom.setEnabled(true);
        etRoom.setFocusable(false);
        etRoom.setKeyListener(null);
        etRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //新建View对象，目的就是获取InputMethodManager对象
                View view1=getWindow().peekDecorView();
                if(view1!=null){
                    //新建InputMethodManager对象
                    InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    //实现强制隐藏输入法键盘
                    inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                // The room list needs both IDs. The nested checks name the first missing text, and
                // if both texts exist but either ID is empty, the whole address is reset, as in
                // the floor tap.
                if((!etBuild.getText().toString().equals(""))){
                    if(!etFloor.getText().toString().equals("")){
                        if((!buildID.equals("")&&(!FloorID.equals("")))){
                            initRoomData();
                        }else {
                            promptDialog.showWarn("楼号已失效,请重新选择楼号");
                            etRoom.setText("");
                            etFloor.setText("");
                            etBuild.setText("");
                            buildID = "";
                            FloorID = "";
                            roomID = "";
                        }
                    }else {
                        promptDialog.showError("请先选择楼层");
                    }
                }else {
                    promptDialog.showError("请先选择楼号");
                }
            }
        });

        // Tapping runs the checks in order and reports only the first failure, so the user fixes
        // one field at a time.
        tvSave.setOnClickListener(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                // Shown before validating. Each failed check below then shows its error in the
                // same dialog, and a form that passes goes on to the request.
                promptDialog.showLoading("正在保存");
                // Name must be 1 to 10 characters, each a Latin letter, a digit or a CJK ideograph
                // from U+4E00 to U+9FA5. For example, "Li3" matches, while "Li Lei" fails on the
                // space and an 11-character name fails on length.
                String pas="^[a-zA-Z0-9\u4E00-\u9FA5]{1,10}";
                Pattern p = Pattern.compile(pas);
                Matcher m = p.matcher(etName.getText().toString());
                // An empty name is tested before the pattern so it gets its own message, even
                // though the pattern would also reject it.
                if(!etName.getText().toString().equals("")){
                    if(m.matches()){
                        // Only the length is tested: 7, 8 or 11 characters pass, so "1234567" is
                        // accepted and a 10-character entry is rejected.
                        if(etPhone.getText().toString().length() == 7 ||etPhone.getText().toString().
                                length() == 11||etPhone.getText().toString().length() == 8){
                            // Building, floor and room are checked in picking order, so the
                            // message names the first level still empty.
                            if(!etBuild.getText().toString().equals("")){
                                if(!etFloor.getText().toString().equals("")){
                                    if(!etRoom.getText().toString().equals("")){
                                        initSave();
                                    }else {
                                        promptDialog.showError("请先选择门牌");
                                    }
                                }else {
                                    promptDialog.showError("请先选择楼层");
                                }
                            }else {
                                promptDialog.showError("请先选择楼号");
                            }
                        }else {
                            promptDialog.showError("联系电话输入有误");
                        }
                    }else {
                        promptDialog.showError("姓名只能中英文和数字");
                    }
                }else {
                    promptDialog.showError("收件人姓名不能为空");
                }
            }
        });
    }

    /**
     * Posts the address identified by address_id, with the displayed names of the building, floor
     * and room rather than their IDs. On event "200" it shows success, then one second later posts
     * an Event3 carrying "OK" on the default EventBus, finishes and dismisses the dialog. Any
     * other event shows the server's message.
     */
    private void initSave() {
        OkGo.<String>post(URL.SAVEWATERSTUDENTADDRESS).
                params("id",address_id)
                .params("contact",etName.getText().toString())
                .params("mobile",etPhone.getText().toString())
                .params("build_num",etBuild.getText().toString())
                .params("floor_num",etFloor.getText().toString())
                .params("room_num",etRoom.getText().toString())
                .params("identity_name",identity_name)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A missing "event" key, or a missing "message" key on failure, throws
                        // JSONException, and the catch turns that into the failed-save prompt.
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                promptDialog.showSuccess("保存成功");
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        // Posted before finish, so subscribers hear of the save
                                        // while this screen is closing.
                                        EventBus.getDefault().post(new Event3("OK"));
                                        StudentAddressEditActivity.this.finish();
                                        promptDialog.dismissImmediately();
                                    }
                                }, 1000);
                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            promptDialog.showError("保存失败");
                        }
                    }

                    // Transport failures end here with a generic network prompt in the shared
                    // dialog.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        promptDialog.showError("请检查网络");
                    }
                });
    }

    /**
     * Loads the rooms of the chosen floor. Items are collected into local lists and copied into
     * the shared lists only after the whole array parses, so a malformed item leaves the earlier
     * options intact and no picker opens. Parse errors are only logged, with no prompt.
     */
    private void initRoomData() {
        OkGo.<String>post(URL.SCHOOLROOMLIST).
                params("floor_id",FloorID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                List<String> roomBean = new ArrayList<String>();
                                List<String> roomIDBean = new ArrayList<String>();
                                List<String> sortBean = new ArrayList<String>();
                                JSONArray data = j1.getJSONArray("data");
                                for(int i=0;i<data.length();i++){
                                    JSONObject dataObj = data.getJSONObject(i);
                                    roomBean.add(dataObj.getString("name"));
                                    roomIDBean.add(dataObj.getString("id"));
                                    // sort is read as an int and stored as its decimal string; a
                                    // sort of 2 becomes "2".
                                    sortBean.add(dataObj.getInt("sort")+"");
                                }
                                // Clearing first makes each tap replace the options of an earlier
                                // tap instead of appending to them.
                                roomList.clear();
                                roomIDList.clear();
                                sortList.clear();
                                roomList.addAll(roomBean);
                                roomIDList.addAll(roomIDBean);
                                sortList.addAll(sortBean);
                                initRoomOptionPicker();
                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds a one-column picker over roomList, starting at row 0. Confirming a row copies its
     * name to the field and the ID at the same index into roomID.
     */
    private void initRoomOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(StudentAddressEditActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // An empty list shows an empty picker; confirming it picks nothing.
                if (options1 >= roomList.size()) {
                    return;
                }
                etRoom.setText(roomList.get(options1));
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
        // The picker reads the shared list, so the list must be filled before this call, as
        // initRoomData does.
        pvOptions.setPicker(roomList);
        pvOptions.show();
    }

    /**
     * Loads the floors of buildID, sent as community_id. It uses the same parse-then-swap steps
     * and error handling as the room fetch, without the sort list.
     */
    private void initFloorData() {
        OkGo.<String>post(URL.SCHOOLFLOORLIST).
                params("community_id",buildID)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                List<String> FloorBean = new ArrayList<String>();
                                List<String> FloorIDBean = new ArrayList<String>();
                                JSONArray data = j1.getJSONArray("data");
                                for(int i1=0;i1<data.length();i1++){
                                    JSONObject dataObj = data.getJSONObject(i1);
                                    // floor_num is read as an int, so floor 5 is listed, and later
                                    // saved, as "5".
                                    FloorBean.add(dataObj.getInt("floor_num")+"");
                                    FloorIDBean.add(dataObj.getString("id"));
                                }
                                FloorList.clear();
                                FloorIDList.clear();
                                FloorList.addAll(FloorBean);
                                FloorIDList.addAll(FloorIDBean);
                                initFloorOptionPicker();
                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initFloorOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(StudentAddressEditActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Same empty-list guard as the room picker: with no floors there is no row 0 to
                // read.
                if (options1 >= FloorList.size()) {
                    return;
                }
                etFloor.setText(FloorList.get(options1));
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
     * Loads the buildings for the company and store taken from the intent; the response is parsed
     * the same way as the floor and room lists.
     */
    private void initBuildData() {
        OkGo.<String>post(URL.SCHOOLBUILDLIST).
                params("company_id",company_id)
                .params("store_id",store_id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String json = response.body().toString();
                        Log.i("onSuccess: ", json);
                        try {
                            JSONObject j1 = new JSONObject(json);
                            if(j1.getString("event").equals("200")){
                                List<String> BuildBean = new ArrayList<String>();
                                List<String> BuildIDBean = new ArrayList<String>();
                                JSONArray data = j1.getJSONArray("data");
                                for(int i1=0;i1<data.length();i1++){
                                    JSONObject dataObj = data.getJSONObject(i1);
                                    BuildBean.add(dataObj.getString("name"));
                                    BuildIDBean.add(dataObj.getString("id"));
                                }

                                // Both lists are cleared together and refilled by one loop, which
                                // keeps names and IDs aligned.
                                buildIDList.clear();
                                buildList.clear();

                                buildList.addAll(BuildBean);
                                buildIDList.addAll(BuildIDBean);

                                initBuildOptionPicker();

                            }else {
                                promptDialog.showError(j1.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Confirming a building sets only its text and ID; floor and room were already cleared by the
     * tap that opened this picker.
     */
    private void initBuildOptionPicker() {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(StudentAddressEditActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // With an empty building list there is no row to read, so confirming changes
                // nothing.
                if (options1 >= buildList.size()) {
                    return;
                }
                etBuild.setText(buildList.get(options1));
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
     * Binds every view field that onCreate uses; it is called once, before any of them is touched.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.img_student_address_edit_back);
        tvStore = (TextView) findViewById(R.id.et_item_student_address_edit_store);
        etName = (EditText) findViewById(R.id.et_student_address_edit_name);
        etPhone = (EditText) findViewById(R.id.et_student_address_edit_phone);
        tvSchool = (TextView) findViewById(R.id.et_student_address_edit_school);
        etBuild = (EditText) findViewById(R.id.et_student_address_edit_building);
        etFloor = (EditText) findViewById(R.id.et_student_address_edit_floor);
        etRoom = (EditText) findViewById(R.id.et_student_address_edit_doorplate);
        etNum1 = (TextView) findViewById(R.id.tv_item_student_address_edit_num1);
        etNum2 = (TextView) findViewById(R.id.tv_item_student_address_edit_num2);
        etNum3 = (TextView) findViewById(R.id.tv_item_student_address_edit_num3);
        tvSave = (TextView) findViewById(R.id.tv_student_address_edit_save);
    }
    /**
     * Back dismisses any prompt at once, then finishes; super.onBackPressed() is not called, so
     * finish() is the whole back action.
     */
    @Override
    public void onBackPressed() {
        promptDialog.dismissImmediately();
        finish();
    }
}
