package com.example.administrator.igy.activity.home.water;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.phone.Phone;

import static com.example.administrator.igy.activity.home.water.AddressFixtures.newMember;
import static com.example.administrator.igy.activity.home.water.AddressFixtures.pause;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudentAddressActivityTest {

    /** Opens a picker by tapping the field and confirms its first entry. */
    private static void pick(Phone phone, String field) {
        phone.tap(field);
        phone.tap("确定");
    }

    @Test
    public void addACampusAddressThroughTheSchoolPickers() {
        Phone phone = new Phone();
        newMember();
        phone.open(StudentAddressActivity.class);
        phone.type("et_student_address_name", "李雷");
        phone.type("et_student_address_phone", "13907000002");
        phone.tap("tv_student_address_next");
        assertTrue(phone.texts().contains("请先选择学校服务点"));

        pick(phone, "et_student_address_school");
        pick(phone, "et_student_address_building");
        pick(phone, "et_student_address_floor");
        pick(phone, "et_student_address_doorplate");
        phone.tap("tv_student_address_next");
        assertTrue(phone.texts().contains("保存成功"));
        pause(phone);
        assertTrue(phone.top() instanceof WaterListActivity);
        pause(phone);
        String texts = phone.texts();
        assertTrue(texts.contains("送至：浙江省杭州市西湖区文一西路100号"));
        assertTrue(texts.contains("校园桶装水"));
    }
}
