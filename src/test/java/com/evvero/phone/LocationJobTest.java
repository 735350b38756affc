package com.evvero.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.support.v7.widget.RecyclerView;

import com.evvero.phone.activity.LocationActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.LocationHistory;
import com.evvero.phone.activity.LocationSettingActivity;
import com.evvero.phone.activity.LocationUserActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.activity.SettingsActivity;
import com.evvero.standin.AppServerLocation;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Location of the center (the normal center): from the center menu the user locates the
 * car, arms the electronic fence and reads the location history; when the car leaves the fence
 * the server's push raises a notification that opens the alert position.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationJobTest extends SettingsJobBase {
    /** The center id the center stand-in reports (GetCenterBleInfo). */
    static final String CENTER_ID = "EVC0000001";

    private AppServerLocation.Center car;

    @Before
    public void car() {
        car = services().location().center(CENTER_ID);
        car.adminPhone = PHONE;
        car.number = "13900001111";
        car.fenceOn = 0;
        services().location().moveCenter(CENTER_ID, 31.2304, 121.4737, "人民广场");
    }

    /** The user picks the car in the location settings (the id the location requests name it by). */
    private void pickTheCar() throws Exception {
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_sys_account, LocationSettingActivity.class);
        ListView cars = (ListView) view(R.id.location_setting_list);
        assertTrue(run.waitFor(() -> cars.getAdapter().getCount() > 0, 10000));
        clickItem(cars, 0);
        back(SettingsActivity.class);
        back(MainActivity.class);
    }

    /** The car picked, its location screen from the menu, once the car's place shows. */
    private void openTheCarsLocation() throws Exception {
        home(1);
        pickTheCar();
        menu();
        open(R.id.lly_gps, LocationActivity.class);
        awaitText(R.id.location_tip_where, "人民广场");
    }

    /** The radius in pixels of the fence circle as the map draws it, or 0 while none is drawn. */
    private float fenceDrawn() {
        View map = view(R.id.location_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, map.getWidth()), Math.max(1, map.getHeight()), Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount() < 2 ? 0 : shadowOf(canvas).getDrawnCircle(0).radius;
    }

    @Test
    public void userLocatesTheCarAndArmsTheFence() throws Exception {
        openTheCarsLocation();

        run.click(R.id.location_safe);
        run.click(R.id.location_safe_setting_submit);
        awaitState("fence armed", () -> car.fenceOn == 1);
        assertEquals(31.2304, car.fenceLatitude, 1e-6);
        assertTrue(car.fenceRadius > 0);
        // the zoom-in button draws the fence larger
        assertTrue(run.waitFor(() -> fenceDrawn() > 0, 10000));
        float fence = fenceDrawn();
        run.click(R.id.location_zoom_in);
        assertTrue(fence + " -> " + fenceDrawn(), fenceDrawn() > fence);

        open(R.id.title_right_iv, LocationHistory.class);
        RecyclerView history = (RecyclerView) view(R.id.location_history_list);
        assertTrue(run.waitFor(() -> history.getAdapter() != null
                && history.getAdapter().getItemCount() == car.positions.size(), 10000));
    }

    /** A radius picked in the dialog and then cancelled is not the one the fence is armed with. */
    @Test
    public void cancelledRadiusLeavesTheShownOne() throws Exception {
        openTheCarsLocation();

        run.click(R.id.location_safe);
        TextView alarm = (TextView) view(R.id.location_safe_alarm_text);
        ((Spanned) alarm.getText()).getSpans(0, alarm.length(), ClickableSpan.class)[0].onClick(alarm);
        android.app.Dialog radius = ShadowDialog.getLatestDialog();
        clickItem((ListView) radius.findViewById(R.id.device_list_lv), 2);
        radius.findViewById(R.id.dialog_cancel_btn).performClick();
        awaitState("dialog closed", () -> !radius.isShowing());
        awaitText(R.id.location_safe_alarm_text, "超过200米");
        run.click(R.id.location_safe_setting_submit);
        awaitState("fence armed", () -> car.fenceOn == 1);
        assertEquals(200, car.fenceRadius);
    }

    @Test
    public void fenceAlertPushOpensTheAlertPosition() throws Exception {
        car.fenceOn = 1;
        car.fenceLatitude = 31.2304;
        car.fenceLongitude = 121.4737;
        car.fenceRadius = 500;
        home(1);
        pickTheCar();
        String push = services().location().moveCenter(CENTER_ID, 31.3000, 121.5000, "江湾体育场");
        assertNotNull(push);

        // the push host delivers the server's message to the app's push receiver
        Intent delivery = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
        delivery.putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, push);
        RuntimeEnvironment.getApplication().sendBroadcast(delivery);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("alert notification", run.waitFor(() -> shadowOf(nm).getNotification(1025) != null, 10000));
        Notification alert = shadowOf(nm).getNotification(1025);

        alert.contentIntent.send();
        assertTrue(run.waitFor(() -> run.top() instanceof LocationActivity, 10000));
        awaitText(R.id.location_tip_where, "江湾体育场");
        awaitState("alert confirmed, fence off", () -> services().location().alerts()
                .get(services().location().alerts().size() - 1).confirmed && car.fenceOn == 0);
    }

    /** The car's administrator lets another phone see the car; an invalid number is refused. */
    @Test
    public void administratorLetsAnotherPhoneSeeTheCar() throws Exception {
        car.users.remove("13912340000");
        home(1);
        open(R.id.lly_device_settings, SettingsActivity.class);
        open(R.id.set_sys_account, LocationSettingActivity.class);
        ListView cars = (ListView) view(R.id.location_setting_list);
        assertTrue(run.waitFor(() -> cars.getAdapter().getCount() > 0, 10000));
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.drop_down_iv).performClick();
        assertTrue(run.waitFor(() -> run.top() instanceof LocationUserActivity, 10000));

        int toasts = run.toastCount();
        run.click(R.id.location_setting_add_layout);
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.location_add_user_edittext)).setText("12345");
        add.findViewById(R.id.dialog_confirm_btn).performClick();
        assertTrue(run.waitFor(() -> run.toastCount() > toasts
                && "请输入有效的手机号!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((TextView) add.findViewById(R.id.location_add_user_edittext)).setText("13912340000");
        add.findViewById(R.id.dialog_confirm_btn).performClick();
        awaitState("user added", () -> car.users.contains("13912340000"));
        ListView users = (ListView) view(R.id.location_setting_list);
        assertTrue(run.waitFor(() -> users.getAdapter().getCount() == 2, 10000));
    }
}
