package com.evvero.phone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvero.phone.activity.IntroduceActivity;
import com.evvero.phone.activity.MainActivity;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.ctoc.bluetooth.FramedBluetoothSender;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.wifi.CenterAddressStore;
import com.evvero.phone.sync.CenterConnector;
import com.evvero.standin.CenterStandInDevice;

import app.protocol.MusicNotify.PlayInfo;

import java.io.Closeable;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

/**
 * The center jobs start here: an account whose center is bound the way the binding screens store
 * it (prefs "&lt;userId&gt;": center_type, and center_addr {"ver":"1.0","type":t,"addr":a}) logs in
 * from the launcher and lands on MainActivity, which connects to the stand-in center.
 */
abstract class CenterTestBase {
    static final String PHONE = "13800000066";
    static final String PASSWORD = "center666";
    /** The Wi-Fi name of the Wi-Fi center (type 3); the address stored for it is the stand-in's. */
    static final String CENTER_WIFI = "EvveroCenterAP";
    /** The Bluetooth address of the Bluetooth center (types 1 and 2). */
    static final String CENTER_MAC = "00:11:22:33:44:55";
    static final String PHONE_MAC = "AC:37:43:00:00:01";

    final AppRunner run = new AppRunner(null);
    MainActivity main;
    private Closeable bluetoothChannel;
    private int commandsBefore;
    private List<PlayInfo> songsBefore;

    @BeforeClass
    public static void standIns() throws Exception {
        AppRunner.startStandIns();
        if (AppRunner.server.accounts().account(PHONE) == null) {
            AppRunner.server.accounts().createAccount(PHONE, PASSWORD);
        }
    }

    /**
     * A start is a new process: no center type known yet and no channel to a center. Robolectric
     * keeps the app's singletons between tests, so the channel of an earlier test's center is
     * replaced (the dispatcher swaps its channel when the center type changes) and the play mode is
     * the app's first one (the center plays). The phone's Bluetooth adapter has its address.
     */
    @Before
    public void newProcess() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress(PHONE_MAC);
        dropCenterChannel();
        // the center plays its own songs and asks for no phone number or data sync at the first connect
        center().setInputSrc(0);
        center().setFirstConnectRequests(false, false);
        PlayControl.getInstance().setPlayMode(PlayControl.LAN);
        commandsBefore = center().receivedCommands().size();
        songsBefore = center().getSongs();
    }

    /** The process ends: its channel to the center goes, the next start knows no center type. */
    private static void dropCenterChannel() {
        PhoneApplication.setCenterVersionIndex(3);
        CenterMsgDispatcher.getInstance().setCenterAddress(null);
        CenterMsgDispatcher.getInstance().setConnection(null);
        PhoneApplication.setCenterVersionIndex(0);
    }

    @After
    public void closeApp() throws Exception {
        run.close();
        if (bluetoothChannel != null) {
            bluetoothChannel.close();
        }
        // the next test (of any part) finds the center and the phone as a start does
        PlayControl.getInstance().setPlayMode(PlayControl.LAN);
        dropCenterChannel();
        center().withholdReply("music.GetMusicList", false);
        AppRunner.center.answerLate("music.GetMusicList", false);
        center().setSongs(songsBefore);
        if (center().isPlaying()) {
            center().setCurrentSong(0, false);
        }
    }

    static CenterStandInDevice center() {
        return AppRunner.center.device();
    }

    /** The commands the center received in this test, in order. */
    List<String> centerReceived() {
        List<String> all = center().receivedCommands();
        return all.subList(commandsBefore, all.size());
    }

    /** The center's library holds just these songs (title, singer). */
    static void centerSongs(String... titlesAndSingers) {
        center().clearSongs();
        for (int i = 0; i < titlesAndSingers.length; i += 2) {
            center().addSong(titlesAndSingers[i], titlesAndSingers[i + 1], 200000);
        }
    }

    static long userId() {
        return AppRunner.server.accounts().account(PHONE).userId;
    }

    /** What binding stores for this account: the center type and the center's address. */
    static void bindCenter(int type, String addr) throws Exception {
        JSONObject json = new JSONObject().put("ver", "1.0").put("type", type).put("addr", addr);
        RuntimeEnvironment.getApplication().getSharedPreferences(String.valueOf(userId()), Context.MODE_PRIVATE)
                .edit().putInt("center_type", type).putString("center_addr", json.toString()).commit();
    }

    /** The Wi-Fi center (type 3): the address stored for its Wi-Fi name is the stand-in's. */
    static void bindWifiCenter() throws Exception {
        bindCenter(3, CENTER_WIFI);
        CenterAddressStore.saveAddress(CENTER_WIFI, "127.0.0.1");
    }

    /**
     * A Bluetooth center of this type, paired with the phone, whose RFCOMM socket leads to the
     * stand-in: what the phone writes reaches the center through fromPhone, what the center writes
     * comes back through toPhone (either may be a tap on the socket's stream, or null for the
     * stream itself).
     */
    BluetoothSocket bindBluetoothCenter(int type) throws Exception {
        bindCenter(type, CENTER_MAC);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter.getRemoteDevice(CENTER_MAC)).setBondState(BluetoothDevice.BOND_BONDED);
        return bluetoothCenterInReach();
    }

    /** The Bluetooth center is in reach: the socket the phone opens next leads to the stand-in. */
    BluetoothSocket bluetoothCenterInReach() throws Exception {
        if (bluetoothChannel != null) {
            bluetoothChannel.close();
        }
        ShadowBluetoothDevice.reset();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(CENTER_MAC);
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(FramedBluetoothSender.sppUuid);
        ShadowBluetoothSocket streams = shadowOf(socket);
        bluetoothChannel = AppRunner.center.serveStreams(tapFromPhone(streams.getOutputStreamSink()),
                tapToPhone(streams.getInputStreamFeeder()), socket.getInputStream());
        return socket;
    }

    InputStream tapFromPhone(InputStream fromPhone) {
        return fromPhone;
    }

    OutputStream tapToPhone(OutputStream toPhone) {
        return toPhone;
    }

    /** From the launcher: intro pages, login screen, then the main screen of the bound center. */
    MainActivity loginToMain() throws Exception {
        run.launch();
        run.settle(2);
        leaveIntro();
        run.type(R.id.user_name_el, PHONE);
        run.type(R.id.password_el, PASSWORD);
        run.click(R.id.login_tv);
        assertTrue("screens: " + run.activities() + ", account: " + PhoneApplication.getInstance().getAccountRuntime()
                + ", server sessions: " + AppRunner.server.accounts().sessionCount(PHONE),
                run.waitFor(() -> mainActivity() != null, 15000));
        leaveIntro();
        main = mainActivity();
        return main;
    }

    /** Logs in and waits until the first connect to the center is over and the center tab shows its songs. */
    MainActivity connectedMain() throws Exception {
        loginToMain();
        assertTrue(run.waitFor(() -> !CenterConnector.getInstance().isConnectStarted() && songCount() > 0, 15000));
        return main;
    }

    private MainActivity mainActivity() {
        for (Activity activity : run.activities()) {
            if (activity instanceof MainActivity && !activity.isFinishing()) {
                return (MainActivity) activity;
            }
        }
        return null;
    }

    private void leaveIntro() {
        if (run.top() instanceof IntroduceActivity) {
            AccountSteps.leaveIntro(run);
        }
    }

    /** The center tab's song list. */
    ListView songList() {
        return (ListView) main.findViewById(R.id.center_music_list_refresh_internal_lv);
    }

    int songCount() {
        return songList().getAdapter() == null ? 0 : songList().getAdapter().getCount() - songList().getHeaderViewsCount()
                - songList().getFooterViewsCount();
    }

    String text(int viewId) {
        return ((TextView) main.findViewById(viewId)).getText().toString();
    }

    /** Clicks a view of the dialog showing on top. */
    void clickInDialog(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog.findViewById(viewId);
        view.performClick();
    }

    boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return run.waitFor(condition, 10000);
    }
}
