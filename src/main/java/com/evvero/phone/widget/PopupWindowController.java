/*
 * Opens the bottom popup that fits what is playing. It chooses among four window types by play
 * mode (LAN or not) and play content (music, online audio or live country). Most branches first
 * dismiss a still-showing window of the same type, build a new one and give it a dismiss listener.
 * That listener restores alpha, calls the window's own onDismiss and unregisters it from the
 * MusicBarManager dispatcher; the window is then registered and shown at anchorView. In LAN mode
 * the music and online audio branches also ask the remote side for play info. The account runtime
 * is taken once, in the constructor.
 */
package com.evvero.phone.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.R;
import com.evvero.phone.config.PlayControl;
import com.evvero.phone.config.PlayMusicManager;
import com.evvero.phone.entity.LiveCountryInfo;
import com.evvero.phone.entity.OndemandInfo;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.widget.musicbar.MusicBarManager;

import java.util.List;

public class PopupWindowController {
    private Context context;
    private View anchorView;
    /**
     * These fields hold the last window created of each type, so a later show can dismiss it
     * before opening a new one.
     */
    private PlayingWindow panelWindow;
    private PlayingListWindow liveWindow;
    private OndemandPlayingListWindow ondemandWindow;
    private PlayQueueWindow playlistWindow;
    private PhoneAccountRuntime session;

    public PopupWindowController(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        session = PhoneApplication.getInstance().getAccountRuntime();
    }

    /**
     * Called from the dismiss listeners to undo the dimming the windows apply when shown; it does
     * nothing for a non-Activity context.
     */
    public void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
            layoutParams.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(layoutParams);
        }
    }

    public void show() {
        // Mode and content are read on every call. A content value other than the three handled
        // opens nothing.
        int playMode = PlayControl.getInstance().getPlayMode();
        int content = PlayControl.getInstance().getPlayContent();
        // play mode 2 also asks the remote side for its play info
        if (playMode == PlayControl.LAN) {

            if (content == PlayControl.MUSIC) {
                if (playlistWindow != null && playlistWindow.isShowing()) {
                    playlistWindow.dismiss();
                }
                // A fresh window is built each time. Its init registers the list-reply listener
                // and, in LAN mode, sends the first list request.
                playlistWindow = new PlayQueueWindow(context);
                playlistWindow.init(session);
                playlistWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
                // PopupWindow keeps only one dismiss listener, so this one takes the place of the
                // window's own onDismiss and calls it, which removes the window's reply listener.
                playlistWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                        playlistWindow.onDismiss();
                        MusicBarManager.getDispatcher().removeListener(playlistWindow);
                    }
                });
                // Removing before adding keeps the window registered with the dispatcher at most
                // once.
                MusicBarManager.getDispatcher().removeListener(playlistWindow);
                MusicBarManager.getDispatcher().addListener(playlistWindow);
                // The play info request is sent after the window is registered with the dispatcher
                // and before it is shown.
                PhoneCommands.sendGetPlayInfo(session.getAccount());
                playlistWindow.showAnchored(anchorView);


            } else if (content == PlayControl.ONLINEAUDIO) {
                if (panelWindow != null && panelWindow.isShowing()) {
                    panelWindow.dismiss();
                }
                panelWindow = new PlayingWindow(context);
                panelWindow.setPlaylistSource(session);
                panelWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
                panelWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                        panelWindow.onDismiss();
                        MusicBarManager.getDispatcher().removeListener(panelWindow);
                    }
                });
                MusicBarManager.getDispatcher().removeListener(panelWindow);
                MusicBarManager.getDispatcher().addListener(panelWindow);
                PhoneCommands.sendGetPlayInfo(session.getAccount());
                panelWindow.show(anchorView);
            } else if (content == PlayControl.LIVECOUNTRY) {
                // The window type is picked by the class of the current playable: OndemandInfo
                // opens the on-demand list and LiveCountryInfo opens the live list. A null or
                // other type opens nothing.
                Object object = PlayMusicManager.getInstance().getCurrentPlayable();
                if (object != null) {
                    if (object instanceof OndemandInfo) {
                        OndemandInfo channel = (OndemandInfo) object;
                        List<OndemandInfo> infos = PlayMusicManager.getInstance().getOndemandInfos();
                        if (ondemandWindow != null && ondemandWindow.isShowing()) {
                            ondemandWindow.dismiss();
                        }
                        // Unlike the other branches, this window gets no dismiss listener and is
                        // not added to the dispatcher here.
                        ondemandWindow = new OndemandPlayingListWindow(context);
                        ondemandWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
                        ondemandWindow.setCurrentInfo(channel);
                        ondemandWindow.setInfos(infos);
                        ondemandWindow.setTitle(channel.getChannelTitle());
                        ondemandWindow.init(session);
                        ondemandWindow.show(anchorView);
                    } else if (object instanceof LiveCountryInfo) {
                        if (liveWindow != null && liveWindow.isShowing()) {
                            liveWindow.dismiss();
                        }
                        liveWindow = new PlayingListWindow(context);
                        LiveCountryInfo country = (LiveCountryInfo) object;
                        if (country != null) {
                            liveWindow.setRadioId(country.getId());
                            liveWindow.setTitle(country.getTitle());
                        }
                        liveWindow.init(session);
                        liveWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
                        liveWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                setWindowAlpha(1f);
                                liveWindow.onDismiss();
                                MusicBarManager.getDispatcher().removeListener(liveWindow);
                            }
                        });
                        MusicBarManager.getDispatcher().removeListener(liveWindow);
                        MusicBarManager.getDispatcher().addListener(liveWindow);
                        liveWindow.show(anchorView);
                    }
                }
            }
        } else {
            // Outside LAN mode the same windows open without a play info request. The live radio
            // is read from PlayMusicManager.getLiveRadio instead of the current playable.
            if (content == PlayControl.MUSIC) {
                if (playlistWindow != null && playlistWindow.isShowing()) {
                    playlistWindow.dismiss();
                }
                playlistWindow = new PlayQueueWindow(context);
                playlistWindow.init(session);
                playlistWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
                playlistWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                        playlistWindow.onDismiss();
                        MusicBarManager.getDispatcher().removeListener(playlistWindow);
                    }
                });
                MusicBarManager.getDispatcher().removeListener(playlistWindow);
                MusicBarManager.getDispatcher().addListener(playlistWindow);
                playlistWindow.showAnchored(anchorView);

            } else if (content == PlayControl.ONLINEAUDIO) {
                if (panelWindow != null && panelWindow.isShowing()) {
                    panelWindow.dismiss();
                }
                panelWindow = new PlayingWindow(context);
                panelWindow.setPlaylistSource(session);
                panelWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
                panelWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                        panelWindow.onDismiss();
                        MusicBarManager.getDispatcher().removeListener(panelWindow);
                    }
                });
                MusicBarManager.getDispatcher().removeListener(panelWindow);
                MusicBarManager.getDispatcher().addListener(panelWindow);
                panelWindow.show(anchorView);
            } else if (content == PlayControl.LIVECOUNTRY) {
                if (liveWindow != null && liveWindow.isShowing()) {
                    liveWindow.dismiss();
                }
                liveWindow = new PlayingListWindow(context);
                LiveCountryInfo countryInfo = PlayMusicManager.getInstance().getLiveRadio();
                // When no live radio is set, the window still opens, but with no radio id or
                // title.
                if (countryInfo != null) {
                    liveWindow.setRadioId(countryInfo.getId());
                    liveWindow.setTitle(countryInfo.getTitle());
                }
                liveWindow.init(session);
                liveWindow.setAnimationStyle(R.style.bottom_popwin_anim_style);
                liveWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                        liveWindow.onDismiss();
                        MusicBarManager.getDispatcher().removeListener(liveWindow);
                    }
                });
                MusicBarManager.getDispatcher().removeListener(liveWindow);
                MusicBarManager.getDispatcher().addListener(liveWindow);
                liveWindow.show(anchorView);
            }
        }
    }

}
