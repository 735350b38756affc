/*
 * Sorts connectivity-change broadcasts into three outcomes and routes each to its own private
 * handler: total disconnection, failover to another network, or a plain connection. Only the
 * connect and failover cases receive the network type. The private constructor leaves INSTANCE as
 * the single instance, ready to be registered as a receiver.
 */
package fm.qingting.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.net.ConnectivityManagerCompat;

public class QTNetworkReceiver extends BroadcastReceiver {

    public static final QTNetworkReceiver INSTANCE = new QTNetworkReceiver();

    private QTNetworkReceiver() {

    }

    private void onDisconnected() {
    }

    private void onConnected(int type) {
    }

    private void onFailover(int type) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra defaults to false, so an intent without it is treated as a connection change.
        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
                false);
        if (noConnectivity) {
            NetworkInfo info = intent
                    .getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
            // This counts as a disconnection only when the broadcast names no other network. If
            // another network is named, no handler is called.
            if (info == null) {
                onDisconnected();
            }
        }
        else {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = ConnectivityManagerCompat.getNetworkInfoFromBroadcast(connMgr, intent);
            // A missing NetworkInfo becomes -1, and the check below then skips both handlers.
            int connType = networkInfo == null ? -1 : networkInfo.getType();
            if (connType >= 0) {
                // A failover flag picks onFailover over onConnected for the same network type.
                boolean isFailOver = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_IS_FAILOVER, false);
                if (isFailOver) {
                    onFailover(connType);
                }
                else {
                    onConnected(connType);
                }
            }
        }
    }

}
