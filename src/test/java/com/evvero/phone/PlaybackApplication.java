package com.evvero.phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import fm.qingting.sdk.QTPlayerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * PhoneApplication as the playback tests run it. Robolectric creates no service for bindService,
 * so the live-radio player service the application binds on start (QTPlayerService, declared in
 * the manifest) is created here and its binder handed to bindService, as Android would. Every
 * source plays as a 30-second sound under Robolectric's media shadows, and each media player the
 * app creates is kept for the tests to look at (for the whole JVM: players the app's singletons
 * made in an earlier test of the class play on).
 */
public class PlaybackApplication extends PhoneApplication {
    static final int SOUND_MS = 30000;
    static final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 100));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent intent = new Intent(this, QTPlayerService.class);
        QTPlayerService service = Robolectric.buildService(QTPlayerService.class, intent).create().get();
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, QTPlayerService.class),
                service.onBind(intent));
        super.onCreate();
    }
}
