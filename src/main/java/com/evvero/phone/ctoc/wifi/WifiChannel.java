/*
 * Wi-Fi transport for the center message dispatcher: packets go to a TcpCenterSender created in
 * init(), which has to run before any send, close or address call. A new center address is passed
 * on to the sender as a Wi-Fi name, and closing disconnects it.
 */
package com.evvero.phone.ctoc.wifi;

import android.content.Context;

import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.center.MsgChannel;

public class WifiChannel extends CenterMsgDispatcher {
    private Context context;
    private MsgChannel sender;

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;
        sender = new TcpCenterSender(this);
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    @Override
    public int sendPacket(ToCenterMsg reqMsg, byte[] msgData) {
        return sender.send(reqMsg, msgData);
    }

    @Override
    public void onClose() {
        sender.disconnect();
    }

    @Override
    public void setCenterAddress(String wifiName) {
        super.setCenterAddress(wifiName);
        sender.connect(wifiName);
    }
}
