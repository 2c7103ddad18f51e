/*
 * Tests adding a campus address. The save is refused until a school service point is chosen.
 * School, building, floor and door plate are then filled in that order through pickers, and a
 * successful save opens WaterListActivity for the campus address and its goods.
 */
package com.example.administrator.igy.activity.home.water;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudentAddressActivityTest {

    /** Opens a picker by tapping the field, chooses the entry and confirms it. */
    private static void pick(Phone phone, String field, String entry) {
        phone.tap(field);
        phone.tap(entry);
        phone.tap("确定");
        assertEquals(entry, phone.text(field));
    }

    @Test
    public void addACampusAddressThroughTheSchoolPickers() {
        Phone phone = new Phone();
        newMember();
        phone.open(StudentAddressActivity.class);
        phone.type("et_student_address_name", "李雷");
        phone.type("et_student_address_phone", "13907000002");
        // Name and phone alone are not enough: saving is refused until a school is chosen.
        phone.tap("tv_student_address_next");
        assertTrue(phone.texts().contains("请先选择学校服务点"));

        // The pickers are filled in this order because each one's choices follow the one before.
        pick(phone, "et_student_address_school", "杭州城西大学");
        pick(phone, "et_student_address_building", "2号楼");
        pick(phone, "et_student_address_floor", "1");
        pick(phone, "et_student_address_doorplate", "101");
        phone.tap("tv_student_address_next");
        assertTrue(phone.texts().contains("保存成功"));
        pause(phone);
        // After saving, the water list shows the campus delivery address and the campus goods.
        assertTrue(phone.top() instanceof WaterListActivity);
        pause(phone);
        String texts = phone.texts();
        assertTrue(texts.contains("送至：浙江省杭州市西湖区文一西路100号"));
        assertTrue(texts.contains("校园桶装水"));
    }
}
