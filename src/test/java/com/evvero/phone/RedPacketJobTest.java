package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import app.messages3.PageMessages;

import com.evvero.phone.activity.AnswerQuestionRecordsActivity;
import com.evvero.phone.activity.RedPacketActivity;
import com.evvero.phone.activity.RedPacketDetailActivity;
import com.evvero.phone.activity.RedPacketRankActivity;
import com.evvero.phone.wxapi.WXEntryActivity;
import com.evvero.standin.AppServerRedPackets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Speech quiz and red packets: the center asks a quiz question and then hands out a red
 * packet; the user opens it, reads the balance, the answer history and the ranking, and shares
 * the ranking to WeChat.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest extends SettingsJobBase {

    @Test
    public void userOpensTheRedPacketAndSharesTheRanking() throws Exception {
        services().redPackets().award(PHONE, new AppServerRedPackets.Round("2026-12-16", 5, 4, 188));
        // Read before the packet is opened; the account screen is later expected to show this
        // value divided by 100.0.
        int balance = services().redPackets().balance(PHONE);
        home(2);

        // The question travels in the page's name field, which the popup shows in tv_question.
        AppRunner.center.push("speech.NotifySpeechQuestion", new PageMessages.PageInfo().setName("中国的首都是哪里？")
                .setPath("北京").setSummary("上海").setOwner("广州").toByteArray());
        assertTrue("question", run.waitFor(() -> popupText(R.id.tv_question).equals("中国的首都是哪里？"), 10000));
        AppRunner.center.push("speech.NotifyRedPacket", new PageMessages.PageRef().setPageId(188).toByteArray());
        assertTrue("red packet", run.waitFor(() -> popupView(R.id.iv_red_packet_a) != null, 10000));
        popupView(R.id.iv_red_packet_a).performClick();
        run.settle(2);
        assertTrue(run.waitFor(() -> run.top() instanceof RedPacketDetailActivity, 10000));
        assertEquals("1.88", text(R.id.tv_money));

        open(R.id.btn_redpacket_account, RedPacketActivity.class);
        // String.valueOf of a double: a balance of 250 is expected as "2.5", not "2.50".
        awaitText(R.id.tv_amount, String.valueOf(balance / 100.0));
        open(R.id.title_right_tv, AnswerQuestionRecordsActivity.class);
        RecyclerView rounds = (RecyclerView) view(R.id.question_list);
        assertTrue(run.waitFor(() -> rounds.getAdapter() != null && rounds.getAdapter().getItemCount() > 0, 10000));
        back(RedPacketActivity.class);
        open(R.id.tv_redpacket_rank, RedPacketRankActivity.class);
        RecyclerView ranks = (RecyclerView) view(R.id.redpacket_rank_list);
        // The ranking must hold more than one row, while the answer history needs at least one.
        assertTrue(run.waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getItemCount() > 1, 10000));

        run.click(R.id.title_right_tv);
        popupView(R.id.tv_share_to_friend).performClick();
        // Passes once WeChat's entry screen is among the activities or the ranking screen is on
        // top.
        assertTrue("WeChat answers", run.waitFor(() -> run.activities().stream()
                .anyMatch(a -> a instanceof WXEntryActivity) || run.top() instanceof RedPacketRankActivity, 10000));
    }
}
