/*
 * Runs through the compose screen: the too-short text and empty vote options are refused, and a
 * topic is picked from ChooseTopicActivity. The board is then set on the wheel, a name picked from
 * the list, and a vote post with two options sent. The result is handed back to the main screen so
 * the new post shows there, and the post is read back from the server to check its name and topic.
 * A second send right after is refused.
 */
package com.garsavel.treehole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Tab "+" → SendActivity, a topic from ChooseTopicActivity, a board, a name, vote options. */
@RunWith(RobolectricTestRunner.class)
public class SendPostTest {

    @Test
    public void writeAVotePostIntoABoardThenItIsInTheNewList() throws Exception {
        Activity main = AppDriver.startToMain(null);
        main.findViewById(R.id.tabhost_post).performClick();
        Intent sendIntent = AppDriver.nextStarted(2000);
        ActivityController<SendActivity> sendScreen = Robolectric.buildActivity(SendActivity.class, sendIntent).setup();
        final SendActivity send = sendScreen.get();
        EditText text = (EditText) send.findViewById(R.id.et_post_text);

        // Two characters are below the length the send check accepts.
        text.setText("好困");
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("发送内容的字数似乎太少了，求精彩内容~", ShadowToast.getTextOfLatestToast());

        // Clearing first means the text after the topic pick is exactly the topic plus a newline.
        text.setText("");
        send.findViewById(R.id.topic_btn).performClick();
        // The compose screen is paused while the topic chooser runs and resumed after it finishes;
        // the topic is in the text box once it resumes.
        sendScreen.pause();
        Activity choose = AppDriver.open(AppDriver.nextStarted(2000));
        assertTrue(AppDriver.clickRow(choose, "#期末求生指南#", 5000));
        // Picking a topic finishes the chooser by itself.
        assertTrue(choose.isFinishing());
        sendScreen.resume();
        assertEquals("#期末求生指南#\n", text.getText().toString());
        text.append("复习到凌晨三点，谁来一起");

        // the board: tap 学习 on the wheel and let go of it
        send.findViewById(R.id.plate_btn).performClick();
        AppDriver.findText(send, "学习").performClick();
        // The wheel acts on a finger lift, so an ACTION_UP is sent straight to it after the tap on
        // 学习.
        send.findViewById(R.id.wheel_plates).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        final TextView title = (TextView) send.findViewById(R.id.title_name);
        // The board title changes after the wheel settles, hence the wait.
        assertTrue(AppDriver.waitFor(() -> "学习板块".equals(title.getText().toString()), 2000));

        send.findViewById(R.id.show_names_btn).performClick();
        ListView names = (ListView) send.findViewById(R.id.lv_names);
        // Lets the list lay out its rows so getChildAt(0) is not null.
        AppDriver.idle();
        String name = ((TextView) names.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
        names.performItemClick(names.getChildAt(0), 0, 0);
        assertEquals(name, ((TextView) send.findViewById(R.id.tv_user_name)).getText().toString());

        send.findViewById(R.id.vote_btn).performClick();
        // With vote mode on and both options empty, sending is refused.
        send.findViewById(R.id.send_btn).performClick();
        assertEquals("选项不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.option_a)).setText("图书馆");
        ((EditText) send.findViewById(R.id.option_b)).setText("宿舍");
        send.findViewById(R.id.send_btn).performClick();
        // The compose screen finishes itself once the send succeeds.
        assertTrue(AppDriver.waitFor(send::isFinishing, 5000));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // The send screen's result code is delivered to the main screen by hand, which makes the
        // main list refresh and show the new post.
        shadowOf(main).receiveResult(sendIntent, shadowOf(send).getResultCode(), null);
        assertTrue(AppDriver.waitFor(() -> AppDriver.findText(main, "复习到凌晨三点，谁来一起") != null, 5000));
        assertNotNull(AppDriver.findText(main, "图书馆"));
        // Reads category "2" as another user and takes its first entry as the post just sent.
        JsonObject saved = new OtherUser("jh16-reader").post("/post/realTime", "school", "东湖大学", "category", "2")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(name, saved.get("userName").getAsString());
        assertEquals("#期末求生指南#", saved.get("topic").getAsString());

        // a second post straight after is refused
        main.findViewById(R.id.tabhost_post).performClick();
        SendActivity again = AppDriver.open(AppDriver.nextStarted(2000));
        ((EditText) again.findViewById(R.id.et_post_text)).setText("还有人在自习室吗？");
        again.findViewById(R.id.send_btn).performClick();
        // The same account sends again at once, and the interval check refuses it.
        assertEquals("两次发送间隔时间太短了，可以再想好点哦~", ShadowToast.getTextOfLatestToast());
    }
}
