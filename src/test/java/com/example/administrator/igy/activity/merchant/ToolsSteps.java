/*
 * Shared fixtures for the merchant tests: member ids for the store owner and two customers, login
 * by id, and navigation to the merchant center. logIn derives the mobile through mobile, so these
 * ids must match seeded members whose numbers follow that pattern. pause is the settling step
 * after any screen that loads from the server.
 */
package com.example.administrator.igy.activity.merchant;

import android.content.Intent;
import android.os.Looper;

import com.example.administrator.igy.activity.home.guide.StartActivity;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.phone.Phone;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the merchant-tools tests: the store 韩记小馆 of member 10071 and its customers. */
public class ToolsSteps {

    /** Owner of the approved brand store 10071 (韩记小馆, 让利比 10%), 1000 yuan, pay password 666666. */
    public static final String MERCHANT = "10071";
    /** 卫东, a customer with a name and an address (wa72). */
    public static final String CUSTOMER = "10072";
    /** A customer without a real name. */
    public static final String CUSTOMER2 = "10073";

    /**
     * Builds the mobile by dropping the id's first character: 10071 gives 0071 and so 13800000071.
     * An empty id throws from substring.
     */
    public static String mobile(String memberId) {
        return "1380000" + memberId.substring(1);
    }

    /** Logs a member in the way LoginActivity does. */
    public static void logIn(String memberId) {
        String mobile = mobile(memberId);
        Phone.logIn(memberId, mobile);
    }

    /** The merchant opens the merchant center (StartActivity's 商家 tab). */
    public static void center(Phone phone) {
        // The merchant is logged in before StartActivity opens, so its merchant tab opens for that
        // member.
        logIn(MERCHANT);
        phone.open(StartActivity.class);
        phone.tap("tv_start_merchant");
    }

    /** Pays the order screen's amount from the balance with the pay password. */
    public static void payFromBalance(Phone phone) {
        phone.tap("rl_play_yu_e");
        phone.type("et_play_password", "666666");
        phone.tap("tv_play_confirm");
    }

    /** A screen the merchant center would open with the merchant's member_id. */
    public static Intent withMember(Class<?> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("member_id", MERCHANT);
        return intent;
    }

    /** Lets self-closing prompts and delayed reloads run, then waits for the server. */
    public static void pause(Phone phone) {
        // The first idle runs delayed posts such as self-closing prompts and timed reloads. Those
        // reloads start requests that settle waits for, and the second idle runs the callbacks
        // their responses posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        phone.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
