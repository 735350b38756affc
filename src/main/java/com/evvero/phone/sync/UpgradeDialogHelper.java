/*
 * Opens the upgrade screen from the top activity in one of two ways. startUpgradeActivity does so
 * directly, passing keyFrom 1 and the given UpgradeInfo. showVersionMismatchDialog first shows a
 * non-cancelable prompt whose confirm button opens UpgradeActivity with keyFrom 3 and no
 * UpgradeInfo. That prompt keeps a ReminderTip registered with ObserverRegistry until it is
 * confirmed or cancelled.
 */
package com.evvero.phone.sync;

import android.content.DialogInterface;
import android.content.Intent;

import com.evvero.log.LogHelper;
import com.evvero.phone.BaseActivity;
import com.evvero.phone.R;
import com.evvero.phone.activity.UpgradeActivity;
import com.evvero.phone.upgrade.UpgradeInfo;
import com.evvero.phone.util.ObserverRegistry;
import com.evvero.phone.util.ReminderTip;
import com.evvero.phone.util.ResourceUtils;
import com.evvero.phone.widget.CommonDialog;

public class UpgradeDialogHelper {

    public static void startUpgradeActivity(final UpgradeInfo upgradeInfo) {
        // Nothing happens if upgradeInfo is null or no activity is on top.
        if (upgradeInfo != null) {
            BaseActivity topActivity = BaseActivity.getTopActivity();
            if (topActivity != null) {
                Intent i = new Intent(topActivity, UpgradeActivity.class);
                i.putExtra("keyFrom", 1);
                i.putExtra("keyUpgradeInfo", upgradeInfo);
                topActivity.startActivity(i);
            }
        }
    }

    /**
     * 由于版本号不一致提示升级
     */
    public static void showVersionMismatchDialog() {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("util", 2,
                    "showUpgradeDialogDueToVerNotMatch() is called");
        }

        final BaseActivity activity = BaseActivity.getTopActivity();
        if (activity != null) {
            final CommonDialog dialog = new CommonDialog(activity, R.style.CommonDialogStyle);

            dialog.setTitleText("\u7248\u672c\u5347\u7ea7");
            // Back presses and outside touches cannot dismiss the prompt, so the confirm button is
            // the usual way out.
            dialog.setCancelable(false);

            final ReminderTip tip = new ReminderTip("UpgradeTip", 1, 1);
            dialog.setConfirmButton("\u5347\u7ea7", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ObserverRegistry.getInstance().removeListener(tip);
                    Intent intent = new Intent(activity, UpgradeActivity.class);
                    intent.putExtra("keyFrom", 3);
                    activity.startActivity(intent);
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    ObserverRegistry.getInstance().removeListener(tip);
                }
            });

            dialog.setMessage(ResourceUtils.getStringRes(R.string.device_apk_version_not_match_phone_apk_version));
            dialog.show();

            // The tip is registered only after the dialog is shown, and both listeners above
            // remove it.
            ObserverRegistry.getInstance().addListener(tip);
        }
    }
}
