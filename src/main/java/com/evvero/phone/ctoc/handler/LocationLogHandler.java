/*
 * Handles responses for fetching and clearing the location log. A fetch with a zero return code is
 * decoded into a Messages.Key before dispatch. A clear reports success from the return code alone.
 */
package com.evvero.phone.ctoc.handler;

import app.messages2.Messages;
import com.evvero.log.LogHelper;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.session.SessionRequest;

import java.util.ArrayList;

public class LocationLogHandler extends CenterMsgHandler {

    @Override
    public void handleCenterMsg(SessionRequest sr, ToCenterMsg request, CenterMsg respMsg, Object fromServerData) {
        String cmd = respMsg.getCmd();
        Object data = fromServerData;
        // success starts true and is cleared only by a nonzero retCode or a parse failure.
        boolean success = true;
        if (LogHelper.isDebugEnabled()) {
            // This logs every incoming cmd, including ones that match neither branch below and are
            // therefore never dispatched.
            LogHelper.log("center.msg.handle", 2, "onReceive() is called,cmd is:" + cmd + ",retCode is:" + respMsg.getRetCode());
        }
        if (cmd.equals("location.GetLocLog")) {
            if (respMsg.getRetCode() == 0) {
                try {
                    // This decodes respMsg.getData() rather than fromServerData; if parsing
                    // throws, data stays as fromServerData.
                    data = Messages.Key.parseFrom(respMsg.getData());
                } catch (Exception ex) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg.handle", 2, "handle cmd " + cmd + " failed", ex);
                    }
                    success = false;
                }
            } else {
                success = false;
            }
            dispatchMessage(request, respMsg, success, data);
        } else if (cmd.equals("location.ClearLocLog")) {
            // The clear command forwards fromServerData unchanged whatever the return code.
            success = respMsg.getRetCode() == 0;
            dispatchMessage(request, respMsg, success, data);
        }
    }

    @Override
    public ArrayList<String> getSupportedCmds() {
        ArrayList<String> cmds = new ArrayList<String>();
        cmds.add("location.GetLocLog");
        cmds.add("location.ClearLocLog");
        return cmds;
    }
}
