/*
 * Opens the help answer screen with a question id in the intent and reads the answer text it
 * shows: a known id gives its answer, and an unknown one leaves the text empty.
 */
package com.example.administrator.igy.activity.mine;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.phone.Phone;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HelpCenterAnswerActivityTest {

    /**
     * The id goes in as the "id" extra, and the text is read right after opening.
     */
    private static String answerOf(Phone phone, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpCenterAnswerActivity.class);
        intent.putExtra("id", id);
        phone.open(intent);
        return ((TextView) phone.find("tv_answer")).getText().toString();
    }

    @Test
    public void aQuestionShowsItsAnswer() {
        Phone phone = new Phone();
        assertEquals("水店接单后一般在两小时内送达，高峰时段可能稍有延迟。", answerOf(phone, "h2"));
    }

    @Test
    public void anUnknownQuestionLeavesTheAnswerBlank() {
        Phone phone = new Phone();
        // An id with no answer yields an empty string on the same screen.
        assertEquals("", answerOf(phone, "h9"));
    }
}
