/*
 * Relays playback requests for an account to the command layer through PhoneCommands and keeps
 * process-wide singleton state: the content type from the last playTracks call and a Detail item
 * set by callers. The send methods keep no state; each forwards a fixed operation code together
 * with the item's timestamp as text, or with an empty string and zero.
 */
package com.evvero.phone.player4;

import com.evvero.phone.Account;
import com.evvero.phone.sync.PhoneCommands;
import b.l.ProtoMessages;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class PlayController {
    /**
     * Created lazily by getInstance, with no locking around the null check and assignment.
     */
    private static PlayController instance;

    private int mode = 3;

    private ProtoMessages.Detail playItem = null;

    /**
     * Holds the contentType from the most recent playTracks call and starts at 1.
     */
    private int playType = 1;

    public static PlayController getInstance() {
        if (instance == null) {
            instance = new PlayController();
        }
        return instance;
    }

    public void playTracks(Account account, int contentType, List<Track> tracks, int startIndex) {
        this.playType = contentType;
        PhoneCommands.sendPlayTrack(account, tracks, contentType, startIndex);
    }

    public void sendReset(Account account) {
        PhoneCommands.sendOperCurrTrack(account, 14, "", 0);
    }

    public void sendClear(Account account) {
        PhoneCommands.sendOperCurrTrack(account, 13, "", 0);
    }

    public void sendPlayItemAt(Account account, ProtoMessages.Detail itemDetail, int position) {
        // The item is identified by its timestamp rendered as decimal text, so a timestamp of 1500
        // is sent as "1500".
        String info = String.valueOf(itemDetail.getTimestamp());

        // The position is passed as the last argument, where sendPlayItem passes 0 instead.
        PhoneCommands.sendOperCurrTrack(account, 12, info,
                position);
    }

    public void sendPlayItem(Account account, ProtoMessages.Detail itemDetail) {
        String info = String.valueOf(itemDetail.getTimestamp());
        PhoneCommands.sendOperCurrTrack(account, 2, info, 0);
    }

    public ProtoMessages.Detail getPlayItem() {
        return playItem;
    }

    /**
     * Stores the reference only; no command is sent.
     */
    public void setPlayItem(ProtoMessages.Detail playItem) {
        this.playItem = playItem;
    }
}
