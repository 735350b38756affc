/*
 * Turns connectivity-change broadcasts into numbered notifications on the NetworkStateManager
 * singleton. onReceive reads the broadcast's network info and the currently active network and
 * hands both to handleNetworkChange. That method prefers the active network and uses the
 * broadcast's info only when no network is active. Each notify helper logs and sends one code: 1
 * Wi-Fi connected, 2 mobile connected, 3 Wi-Fi disconnected, 4 mobile disconnected; WiMAX
 * connections are only logged.
 */
package com.evvero.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.util.Log;

import com.evvero.log.LogHelper;

/**
 * 
 * 网络变化广播接收器
 * 
 *
 */
public class NetStatusBroadcastReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Actions other than the connectivity change are logged and otherwise ignored.
        String action = intent.getAction();
        if (LogHelper.isDebugEnabled())
        {
            LogHelper.log("utils", Log.VERBOSE, "action is:" + action);
        }
        // 检查到网络连接发生变化
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            NetworkInfo extraNetInfo = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // May be null when no network is active, which handleNetworkChange takes as the cue to
            // use extraNetInfo instead.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (LogHelper.isDebugEnabled())
            {
                LogHelper.log("utils", Log.VERBOSE, "activeNetInfo is:" + activeNetInfo
                        + ",extraNetInfo is:" + extraNetInfo);
            }
            handleNetworkChange(context, activeNetInfo, extraNetInfo);
        }
    }

    /**
     * States other than the connected and disconnected ones checked below, such as connecting,
     * send no notification.
     */
    public void handleNetworkChange(Context context, NetworkInfo activeNetInfo,
            NetworkInfo extraNetInfo)
    {
        if (activeNetInfo != null)
        {
            String type = activeNetInfo.getTypeName();
            try
            {
                activeNetInfo.getSubtypeName();
            }
            catch (Exception e)
            {}
            // 忽略彩信(mms)网络的变化
            if (type != null && type.toLowerCase().contains("mobile_mms"))
            {
                return;
            }
            // Both checks must hold; a network reported connected but unavailable falls to the
            // disconnect check below, matches none of its states and sends nothing.
            if (activeNetInfo.isAvailable()
                    && activeNetInfo.getDetailedState() == DetailedState.CONNECTED)
            {
                // wifi
                if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType())
                {
                    notifyWifiConnected();
                }
                // 2g、3g
                else if (NetworkUtil.isMobileNetwork(context))
                {
                    // The mobile branch is chosen by NetworkUtil.isMobileNetwork for the context
                    // rather than by this NetworkInfo's type; it reports Wi-Fi disconnected (3)
                    // before mobile connected (2), so listeners see the switch in that order.
                    notifyWifiDisconnected();
                    notifyMobileConnected();
                }
                // wimax
                else if (ConnectivityManager.TYPE_WIMAX == activeNetInfo.getType())
                {
                    // The WiMAX notification only logs; no listener is called.
                    notifyWimaxConnected();
                }
            }
            else if (activeNetInfo.getDetailedState() == DetailedState.DISCONNECTED
                    || activeNetInfo.getDetailedState() == DetailedState.FAILED
                    || activeNetInfo.getDetailedState() == DetailedState.IDLE
                    || activeNetInfo.getDetailedState() == DetailedState.SUSPENDED)
            {
                // wifi
                if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType())
                {
                    // Disconnected, failed, idle and suspended all count as a drop.
                    notifyWifiDisconnected();
                }
                // 2g、3g
                else if (NetworkUtil.isMobileNetwork(context))
                {
                    notifyMobileDisconnected();
                }
            }
        }
        // activeInfo为null时，使用extra信息
        else if (extraNetInfo != null)
        {
            // With no active network only drops are reported; a connected state in the broadcast's
            // info sends nothing.
            if (extraNetInfo.getDetailedState() == DetailedState.DISCONNECTED
                    || extraNetInfo.getDetailedState() == DetailedState.FAILED
                    || extraNetInfo.getDetailedState() == DetailedState.IDLE
                    || extraNetInfo.getDetailedState() == DetailedState.SUSPENDED)
            {
                // wifi
                if (ConnectivityManager.TYPE_WIFI == extraNetInfo.getType())
                {
                    // Wi-Fi is chosen by the broadcast info's type, but mobile again by
                    // NetworkUtil.isMobileNetwork.
                    notifyWifiDisconnected();
                }
                // 2g、3g
                else if (NetworkUtil.isMobileNetwork(context))
                {
                    notifyMobileDisconnected();
                }
            }
        }
    }

    private void notifyWifiConnected()
    {
        if (LogHelper.isDebugEnabled())
        {
            LogHelper.log("utils", Log.VERBOSE, "wifiConnected() is called");
        }
        // wifi连接成功
        NetworkStateManager.getInstance().notifyStateChanged(1);
    }

    private void notifyWifiDisconnected()
    {
        if (LogHelper.isDebugEnabled())
        {
            LogHelper.log("utils", Log.VERBOSE, "wifiDisconnected() is called");
        }
        // wifi断开
        NetworkStateManager.getInstance().notifyStateChanged(3);
    }

    private void notifyMobileConnected()
    {
        if (LogHelper.isDebugEnabled())
        {
            LogHelper.log("utils", Log.VERBOSE, "mobileConnected() is called");
        }
        // 2g/3g连接成功
        NetworkStateManager.getInstance().notifyStateChanged(2);
    }

    private void notifyMobileDisconnected()
    {
        if (LogHelper.isDebugEnabled())
        {
            LogHelper.log("utils", Log.VERBOSE, "mobileDisconnected() is called");
        }
        // 2g/3g连接断开
        NetworkStateManager.getInstance().notifyStateChanged(4);
    }

    // wimax
    private void notifyWimaxConnected()
    {
        if (LogHelper.isDebugEnabled())
        {
            LogHelper.log("utils", Log.VERBOSE, "wimaxConnected() is called");
        }
    }
}
