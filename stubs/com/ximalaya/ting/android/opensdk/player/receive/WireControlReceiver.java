// Stand-in for the Ximalaya open SDK's WireControlReceiver: the media-button receiver the app
// names in its MediaSession. A headset key toggles play/pause of the stand-in XmPlayerManager;
// next/previous keys move in its play list.
package com.ximalaya.ting.android.opensdk.player.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class WireControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        XmPlayerManager player = XmPlayerManager.getInstance(context);
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                player.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                player.pause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                player.playNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                player.playPre();
                break;
            default:
                break;
        }
    }
}
