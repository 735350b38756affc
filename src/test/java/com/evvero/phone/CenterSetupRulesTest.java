/*
 * Drives the center setup screens into the inputs they must refuse and checks that the flow does
 * not move on: a pairing the speaker drops, a cleared serial number, FM frequencies the screen
 * rejects, and a malformed Wi-Fi password. The tests reach each screen through the SetupTestBase
 * helpers login, center, boundCenter, pairOnFirstStep and bondChanged, and toFirstStep holds the
 * shared path from login to the first binding step. The checks look at toasts, the newest dialog,
 * the stored center_addr preference, the top activity and the frequency the center reports.
 */
package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import app.messages.MessageTypes;

import com.evvero.phone.activity.BindCenterFirstActivity;
import com.evvero.phone.activity.BindCenterSecondActivity;
import com.evvero.phone.activity.BindCenterThirdActivity;
import com.evvero.phone.activity.CenterWifiSettingActivity;
import com.evvero.phone.activity.FmSettingActivity;
import com.evvero.phone.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The inputs the setup screens refuse: a pairing the speaker refuses, an empty serial number, an
 * FM frequency out of range, a Wi-Fi password the screen does not accept.
 */
@RunWith(RobolectricTestRunner.class)
public class CenterSetupRulesTest extends SetupTestBase {

    /**
     * Chooses normal_device_layout on the type screen and presses next; the assertion stops a test
     * at this point if the first binding step did not open.
     */
    private void toFirstStep() throws Exception {
        login();
        run.click(R.id.normal_device_layout);
        run.click(R.id.btn_next);
        assertEquals(BindCenterFirstActivity.class, run.top().getClass());
    }

    @Test
    public void refusedPairingStoresNoCenter() throws Exception {
        BluetoothDevice device = center();
        toFirstStep();
        // These two clicks bring the first step to its connect action. The ACTION_FOUND broadcast
        // then reports the speaker as discovered, and settle lets the device-list dialog fill
        // before its first item is clicked.
        run.click(R.id.sec_page_next_step_iv);
        run.click(R.id.connect_center_tv);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        run.settle(1);
        // the system starts pairing, the speaker refuses it
        shadowOf(device).setCreatedBond(true);
        clickListItem(ShadowDialog.getLatestDialog(), R.id.device_list_lv, 0);
        bondChanged(device, BluetoothDevice.BOND_BONDING, BluetoothDevice.BOND_NONE);
        run.settle(1);
        // The failure is shown as the newest dialog's title; no stored center_addr and a hidden
        // next-step button show that binding did not go forward.
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.left_title_tv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connect_bt_failed), title.getText().toString());
        assertFalse(userPrefs().contains("center_addr"));
        assertFalse(run.top().findViewById(R.id.next_step_tv).isShown());
    }

    @Test
    public void emptySerialNumberStaysOnSecondStep() throws Exception {
        BluetoothDevice device = center();
        toFirstStep();
        pairOnFirstStep(device);
        run.click(R.id.next_step_tv);
        // Typing a number and then clearing it checks that the button label follows the field back
        // to its empty state; with no number, the next click leaves the second step on top.
        run.type(R.id.center_sn_et, "M501");
        run.type(R.id.center_sn_et, "");
        assertEquals("以后再绑定", ((TextView) run.top().findViewById(R.id.next_step_tv)).getText().toString());
        run.click(R.id.next_step_tv);
        assertEquals(BindCenterSecondActivity.class, run.top().getClass());
    }

    @Test
    public void frequencyOutOfRangeIsRefused() throws Exception {
        BluetoothDevice device = center();
        toFirstStep();
        pairOnFirstStep(device);
        run.click(R.id.next_step_tv);
        run.type(R.id.center_sn_et, "M501A0001");
        run.click(R.id.next_step_tv);
        assertEquals(BindCenterThirdActivity.class, run.top().getClass());
        run.click(R.id.jump_to_set_fm_tv);
        String refusal = RuntimeEnvironment.getApplication().getString(R.string.fm_setting_illegal_tip);
        // ShadowToast is reset before each input so that a toast from an earlier value cannot
        // satisfy the check, and the input is the assertion message. The set covers an empty
        // field, values a tenth past 108.0 and below 87.5, a leading zero, and letters.
        for (String input : new String[] { "", "108.1", "87.4", "087.5", "abc" }) {
            ShadowToast.reset();
            run.type(R.id.fm_setting_text, input);
            run.click(R.id.fm_setting_set);
            assertTrue(input, ShadowToast.showedToast(refusal));
        }
        // After the loop, the FM screen must still be on top and the center must still report
        // 97.5, so none of the refused inputs changed its frequency.
        run.settle(1);
        assertEquals(FmSettingActivity.class, run.top().getClass());
        assertEquals(97.5f, MessageTypes.FloatValue.parseFrom(
                AppRunner.center.device().handle("GetFrequency", new byte[0]).payload).getValue(), 0.01f);
    }

    /** Center tab -> network (CenterWifiSettingActivity): another network with a bad password. */
    @Test
    public void wrongWifiPasswordIsRefused() throws Exception {
        boundCenter(1);
        MainActivity main = loginToMain();
        clickTab(main, 1);
        run.click(R.id.lly_network);
        assertEquals(CenterWifiSettingActivity.class, run.top().getClass());
        // Waits for wifi_info_ll to show before other_wifi_info_tv is used. The dialog opened
        // there gets a network name and a password containing a space and a symbol.
        assertTrue(run.waitFor(() -> run.top().findViewById(R.id.wifi_info_ll).isShown(), 10000));
        run.click(R.id.other_wifi_info_tv);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.wifi_setting_name)).setText("Office-5G");
        ((TextView) dialog.findViewById(R.id.wifi_setting_pwd)).setText("pw 1!");
        clickDialog(R.id.dialog_confirm_btn);
        // The refusal toast together with a dialog that is still showing means confirm neither
        // accepted the password nor closed the dialog.
        assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.wifi_setting_illegal_tip4)));
        assertTrue(dialog.isShowing());
    }
}
