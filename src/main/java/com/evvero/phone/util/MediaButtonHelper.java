/*
 * Routes headset and media-key presses to MusicIntentReceiver. On LOLLIPOP and later it builds an
 * active MediaSession whose callback forwards each button intent to a MusicIntentReceiver
 * instance; on older versions it registers MusicIntentReceiver with AudioManager by component
 * name.
 */
package com.evvero.phone.util;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.evvero.phone.PhoneApplication;
import com.evvero.phone.receiver.MusicIntentReceiver;
import com.ximalaya.ting.android.opensdk.player.receive.WireControlReceiver;

public class MediaButtonHelper {

    public static void registerMediaButton(){
        final MusicIntentReceiver receiver = new MusicIntentReceiver();;
        // MediaSession exists only from LOLLIPOP, hence the version split.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Log.d("MediaButtonReceiver","MediaSession.setCallback ");
            Context context = PhoneApplication.getInstance().getApplicationContext();
            final MediaSession mediaSession = new MediaSession(context, "MusicService");
            mediaSession.setCallback(new MediaSession.Callback() {
                @Override
                public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
                    // Each button intent goes to the receiver first, then to the default handling,
                    // whose result is returned.
                    receiver.onReceive(PhoneApplication.getInstance(),mediaButtonIntent);
                    return super.onMediaButtonEvent(mediaButtonIntent);
                }
            });
            // Both flags declare that the session takes transport controls and media buttons.
            mediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS
                    | MediaSession.FLAG_HANDLES_MEDIA_BUTTONS);
            // When the system delivers a button through this PendingIntent instead of the
            // callback, WireControlReceiver gets it.
            Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
            i.setComponent(new ComponentName(context, WireControlReceiver.class));
            mediaSession.setMediaButtonReceiver(
                    PendingIntent.getBroadcast(context, 0,
                            i, 0));
            AudioAttributes.Builder builder = new AudioAttributes.Builder();
            builder.setUsage(AudioAttributes.USAGE_MEDIA);
            builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            AudioAttributes audioAttributes = builder.build();
            mediaSession.setPlaybackToLocal(audioAttributes);
            // A playing state with these actions marks the session as able to take play, pause and
            // skip commands; position is 0 at speed 1.0, stamped with the current elapsed time.
            mediaSession.setPlaybackState(
                    new PlaybackState.Builder().setActions(
                            PlaybackState.ACTION_PLAY_PAUSE
                                    | PlaybackState.ACTION_PLAY
                                    | PlaybackState.ACTION_PLAY_FROM_MEDIA_ID
                                    | PlaybackState.ACTION_PAUSE
                                    | PlaybackState.ACTION_SKIP_TO_NEXT
                                    | PlaybackState.ACTION_SKIP_TO_PREVIOUS)
                            .setState(PlaybackState.STATE_PLAYING, 0, 1.0f, SystemClock.elapsedRealtime())
                            .build());
            // The session receives button events only once it is active.
            mediaSession.setActive(true);
        } else{
            Log.d("MediaButtonReceiver","AudioManager.registerMediaButtonEventReceiver ");
            AudioManager audioManager = (AudioManager) PhoneApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            // Pre-LOLLIPOP path: the receiver is named by package and class name rather than
            // passed as an instance.
            audioManager.registerMediaButtonEventReceiver(new ComponentName(PhoneApplication.getInstance().getPackageName(), MusicIntentReceiver.class.getName()));
        }
    }
}
