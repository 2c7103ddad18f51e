/*
 * Covers registration with an SMS code, the login that follows, a wrong password and a failed
 * registration. A successful login is checked through CommonMethod.getUid on the top activity and
 * the islogin flag in the "flag" preferences. A failed login leaves the uid at "0". fillRegister
 * always fills all four fields, so it can be called again after a refused attempt.
 */
package com.example.administrator.igy.activity.mine;

import android.widget.EditText;

import com.example.administrator.igy.ServerOverride;
import com.example.administrator.igy.activity.home.guide.StartActivity;
import com.example.administrator.igy.http.URL;
import com.example.administrator.igy.utils.CommonMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;
import standin.phone.Phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private void fillRegister(Phone phone, String mobile, String code) {
        phone.type("edit_register_account", mobile);
        phone.type("edit_register_password", "abc123");
        phone.type("edit_register_code", code);
        // The referrer is member 10001's mobile.
        phone.type("edit_register_recommend", "13800000001");
    }

    @Test
    public void registerWithTheSmsCodeThenLogInBackWhereItWasAsked() {
        Phone phone = new Phone();
        phone.open(StartActivity.class);
        // The flow starts from the scan button while logged out and reaches registration from
        // there; after logging in, StartActivity is on top again.
        phone.tap("home_middle_scan");
        phone.tap("tv_login_register");
        assertTrue(phone.top() instanceof RegisterActivity);
        phone.type("edit_register_account", "13900000011");
        phone.tap("btn_register_code");
        // The code is read only after btn_register_code has sent it.
        String code = Db.lastCode("13900000011");
        // Picks a code that surely differs from the real one: 0000, unless the real code is 0000,
        // in which case 1111.
        fillRegister(phone, "13900000011", code.equals("0000") ? "1111" : "0000");
        phone.tap("tv_register");
        assertTrue(phone.texts().contains("验证码错误"));

        fillRegister(phone, "13900000011", code);
        phone.tap("tv_register");
        assertTrue(phone.top() instanceof LoginActivity);
        assertEquals("13900000011", ((EditText) phone.find("edit_login_account")).getText().toString());
        phone.tap("tv_login");
        assertTrue(phone.top() instanceof StartActivity);
        String uid = CommonMethod.getUid(phone.top());
        // The stored uid must be the member_id the server created for this mobile.
        assertEquals(Db.str(Db.memberByMobile("13900000011"), "member_id"), uid);
        assertEquals("true", phone.top().getSharedPreferences("flag", 0).getString("islogin", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Phone phone = new Phone();
        phone.open(LoginActivity.class);
        phone.type("edit_login_account", "13800000001");
        phone.type("edit_login_password", "wrong1");
        phone.tap("tv_login");
        assertTrue(phone.texts().contains("密码错误"));
        assertEquals("0", CommonMethod.getUid(phone.top()));
    }

    @Test
    public void aRegistrationThatFailsSaysSo() {
        Phone phone = new Phone();
        phone.open(RegisterActivity.class);
        phone.type("edit_register_account", "13900000012");
        phone.tap("btn_register_code");
        fillRegister(phone, "13900000012", Db.lastCode("13900000012"));
        // Only the register request fails; the code request already succeeded, so the network
        // message shows and the form stays.
        try (ServerOverride o = ServerOverride.failing(URL.REGISTER_URL)) {
            phone.tap("tv_register");
        }
        assertTrue(phone.top() instanceof RegisterActivity);
        assertTrue(phone.texts().contains("请检查网络"));
    }
}
