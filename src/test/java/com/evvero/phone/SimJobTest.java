package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Telephony;
import android.webkit.WebView;

import app.messages.MessageTypes;

import com.evvero.phone.activity.SetCenterPhoneNumActivity;
import com.evvero.phone.activity.SimManageActivity;
import com.evvero.phone.activity.SimRechargeActivity;
import com.evvero.phone.activity.SimRechargeWebActivity;
import com.evvero.standin.AppServerSim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The center's SIM card and data plan: from the center menu the user opens the card
 * management, sees the card activated and the data left, and renews the plan with WeChat Pay; the
 * WeChat stand-in never pays, the app reports the cancelled payment and no plan is delivered.
 */
@RunWith(RobolectricTestRunner.class)
public class SimJobTest extends SettingsJobBase {

    @Test
    public void userRenewsThePlanButWeChatDoesNotPay() throws Exception {
        AppServerSim.Card card = services().sim().card(ICC_ID);
        card.type = 1;
        card.activation = 0;
        card.ownerUserId = -1;
        card.bytesTotal = 1024L * 1024 * 1024;
        card.bytesLeft = 300L * 1024 * 1024;
        card.validUntil = "2027-01-26";
        int orders = services().sim().orders().size();
        home(2);
        menu();
        open(R.id.lly_sim_manager, SimManageActivity.class);
        awaitText(R.id.card_state_tv, "已激活");
        assertEquals(ICC_ID, text(R.id.card_no_tv));
        awaitText(R.id.data_flow_tv, "300");
        awaitText(R.id.data_flow_valid_period_tv, "2027-01-26");

        open(R.id.continue_pay_tv, SimRechargeActivity.class);
        awaitText(R.id.tv_recharge_money, "30元");
        run.click(R.id.btn_pay_commit);
        awaitState("order failed", () -> services().sim().orders().size() == orders + 1
                && services().sim().orders().get(orders).status == 1);
        AppServerSim.Order order = services().sim().orders().get(orders);
        assertEquals("-2 支付被取消", order.failure);
        assertTrue(run.top() instanceof SimRechargeActivity);
        assertEquals(300L * 1024 * 1024, card.bytesLeft);
    }

    /**
     * The center's card is not one of the maker's: the user asks the center to text the phone,
     * the phone takes the number from the text's sender and saves it on the center.
     */
    @Test
    public void userSetsTheCenterNumberFromItsText() throws Exception {
        services().sim().card(ICC_ID).type = 0;
        home(2);
        menu();
        open(R.id.lly_sim_manager, SimManageActivity.class);
        assertTrue(run.waitFor(() -> view(R.id.input_phone_num_tv).isShown(), 10000));
        open(R.id.input_phone_num_tv, SetCenterPhoneNumActivity.class);
        int toasts = run.toastCount();
        run.click(R.id.hand_fetch_tv);
        assertTrue(run.waitFor(() -> run.toastCount() > toasts, 10000));
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());

        // the center's text reaches the phone (the telephony host's broadcast)
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] { smsPdu("+8613912345678", "EVVERO-EVC0000001") });
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        awaitText(R.id.center_phone_num_et, "13912345678");
        run.click(R.id.save_tv);
        assertTrue(run.waitFor(() -> run.top() instanceof SimManageActivity, 10000));
        awaitText(R.id.center_phone_num_tv, "13912345678");
        center().handle("saveCenterPhoneNum", new MessageTypes.TextMessage().setText("").toByteArray());
    }

    /** A carrier card recharges on the carrier's page, which opens with the card's ICCID. */
    @Test
    public void carrierCardOpensItsRechargePage() throws Exception {
        AppServerSim.Card card = services().sim().card(ICC_ID);
        card.type = 3;
        home(2);
        menu();
        open(R.id.lly_sim_manager, SimManageActivity.class);
        awaitText(R.id.card_no_tv, ICC_ID);
        assertTrue(run.waitFor(() -> view(R.id.flow_query_and_recharge_tv).isShown(), 10000));
        open(R.id.flow_query_and_recharge_tv, SimRechargeWebActivity.class);
        WebView page = (WebView) view(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?num=" + ICC_ID + "&num_type=iccid&os_type=android"));
    }

    /** An SMS-DELIVER PDU (GSM 03.40, UCS-2 text) as the radio hands it over. */
    static byte[] smsPdu(String from, String text) throws Exception {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.write(new byte[] { 0x62, 0x21, 0x61, 0x01, 0x00, 0x00, 0x23 });
        byte[] body = text.getBytes("UTF-16BE");
        pdu.write(body.length);
        pdu.write(body);
        return pdu.toByteArray();
    }
}
