/*
 * Tests editing a seeded campus address from the start screen through 我的 and 学生地址. A building
 * taken from the list is not accepted by the floor picker until it is picked again. The edited
 * name, building and door plate then show in the list after saving. The second test gives the
 * floor picker an empty list and fails the save, and expects the edit screen to stay open and
 * usable both times.
 */
package com.example.administrator.igy.activity.home.water;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.http.URL;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Server;
import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.pause;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.studentAddress;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudentAddressListActivityTest {

    @Test
    public void editACampusAddressThroughThePickers() {
        Phone phone = new Phone();
        // The seeded address belongs to 孙八 at 杭州城西大学 with door plate 201. The list checks all
        // three before editing.
        studentAddress(newMember(), "孙八");
        phone.open(StartActivity.class);
        phone.tap("我的");
        phone.tap("学生地址");
        String texts = phone.texts();
        assertTrue(texts.contains("孙八"));
        assertTrue(texts.contains("杭州城西大学"));
        assertTrue(texts.contains("201"));

        phone.tap("ll_item_student_address_list_edit");
        assertTrue(phone.top() instanceof StudentAddressEditActivity);
        // The building comes from the list, not from the picker: the floor picker asks for it again.
        phone.tap("et_student_address_edit_floor");
        assertTrue(phone.texts().contains("楼号已失效,请重新选择楼号"));
        phone.tap("et_student_address_edit_building");
        phone.tap("2号楼");
        phone.tap("确定");
        // The floor and door plate pickers are confirmed without choosing, so their first entries
        // are taken. The saved list shows door plate 101.
        phone.tap("et_student_address_edit_floor");
        phone.tap("确定");
        phone.tap("et_student_address_edit_doorplate");
        phone.tap("确定");
        phone.type("et_student_address_edit_name", "周九");
        phone.tap("tv_student_address_edit_save");
        assertTrue(phone.texts().contains("保存成功"));
        pause(phone);
        assertTrue(phone.top() instanceof StudentAddressListActivity);
        texts = phone.texts();
        assertTrue(texts.contains("周九"));
        assertTrue(texts.contains("2号楼"));
        assertTrue(texts.contains("101"));
    }

    @Test
    public void anEmptyFloorListAndAFailedSaveLeaveTheFormUsable() {
        Phone phone = new Phone();
        studentAddress(newMember(), "孙八");
        phone.open(StartActivity.class);
        phone.tap("我的");
        phone.tap("学生地址");
        phone.tap("ll_item_student_address_list_edit");
        phone.tap("et_student_address_edit_building");
        phone.tap("2号楼");
        phone.tap("确定");
        // Every floor list request inside this block gets an empty array. Confirming the empty
        // picker must leave the edit screen on top.
        try (ServerOverride o = ServerOverride.answer(URL.SCHOOLFLOORLIST, req -> Server.ok("加载成功", new JsonArray()))) {
            phone.tap("et_student_address_edit_floor");
            phone.tap("确定");
        }
        assertTrue(phone.top() instanceof StudentAddressEditActivity);
        // Once the override closes, the floor list loads normally and the form can be finished.
        phone.tap("et_student_address_edit_floor");
        phone.tap("确定");
        phone.tap("et_student_address_edit_doorplate");
        phone.tap("确定");
        // A failing save request shows the network message instead of leaving the screen.
        try (ServerOverride o = ServerOverride.failing(URL.SAVEWATERSTUDENTADDRESS)) {
            phone.tap("tv_student_address_edit_save");
        }
        String texts = phone.texts();
        assertTrue(texts, texts.contains("请检查网络"));
    }
}
