/*
 * Asks the user whether to sync songs and starts the sync only on confirmation. A dialog is built
 * on the top activity, and a ReminderTip stays registered with ObserverRegistry while it is open.
 * Each way out removes the tip: the confirm button, the cancel button, or a cancel by back or
 * outside touch. On confirm a SyncMediaThread is started with a MusicSyncTask listener built from
 * the three file lists passed in.
 */
package com.evvero.phone.sync;

import android.content.DialogInterface;

import app.protocol.MusicNotify;
import com.evvero.log.LogHelper;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.R;
import com.evvero.phone.entity.ChangeMusicFileInfo;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.event.MusicSyncTask;
import com.evvero.phone.event.SyncMediaThread;
import com.evvero.phone.util.ObserverRegistry;
import com.evvero.phone.util.ReminderTip;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.widget.CommonDialog;

import java.util.ArrayList;

public class MusicSyncDialog {

    public static void showSyncMusicDialog(final PhoneAccountRuntime account,
                                           final ArrayList<RadioFileInfo> radioFiles, final ArrayList<MusicNotify.RadioFileGroup> addRadioFileGroups,
                                           final ArrayList<ChangeMusicFileInfo> changeMusicFiles) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("util", 2, "AfterFirstConnectHandler.showSyncMusicDialog() is called");
        }

        // With no activity on top, nothing is shown and no tip is registered.
        final BaseActivity activity = BaseActivity.getTopActivity();
        if (activity != null) {
            // The tip is added before the dialog is built, so every dismissal path below must
            // remove it to keep the registry from holding it.
            final ReminderTip tip = new ReminderTip("MusicSyncTip", 2, 1); // 同步歌曲的提醒
            ObserverRegistry.getInstance().addListener(tip);

            CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);

            dialog.setTitleText("\u6b4c\u66f2\u540c\u6b65");
            dialog.setCancelable(true);
            dialog.setConfirmButton("\u540c\u6b65", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ObserverRegistry.getInstance().removeListener(tip);
                    // The thread and its listener are created fresh on each confirm, capturing the
                    // lists passed to this method.
                    SyncMediaThread thread = new SyncMediaThread(activity, account);
                    thread.setListener(new MusicSyncTask(activity, account, radioFiles,
                            addRadioFileGroups, changeMusicFiles, "util"));
                    thread.start();
                }
            });
            dialog.setCancelButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ObserverRegistry.getInstance().removeListener(tip);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ObserverRegistry.getInstance().removeListener(tip);
                }
            });

            // The count shown counts only radioFiles and changeMusicFiles, and a null list adds
            // zero. For example, 3 radio files and 2 changed files show 5, whatever
            // addRadioFileGroups holds.
            int syncCount = 0;
            if (radioFiles != null && radioFiles.size() > 0) {
                syncCount += radioFiles.size();
            }
            if (changeMusicFiles != null && changeMusicFiles.size() > 0) {
                syncCount += changeMusicFiles.size();
            }

            dialog.setMessage(ResourceUtils.getFormattedStringRes(R.string.need_sync_music_if_or_not_sync_music, syncCount + ""));

            // 同步歌曲窗口
            dialog.show();
        }
    }

}
