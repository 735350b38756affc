// Part of the app server stand-in (AppServer), not app code: the push side of the server.
//   ReportAppDeviceToken NameSet{middleName = the XG device token}, needs a login -> no payload;
//   the token is kept for the session's account.
// A push is what the server hands the XG push service for a device: the XG custom content, Base64
// of MixedRecord{count = command code (CommandCodes), rank = result, payload = the message}, which
// XGMessageReceiver decodes (pushContent). Delivery is the XG stand-in's broadcast
// (XGPushBaseReceiver.ACTION_PUSH_MESSAGE, extra custom_content) to the device of that token.
package com.evvero.standin;

import app.messages.Messages.MixedRecord;
import app.messages2.Messages.NameSet;

import com.evvero.request.command.CommandCodes;
import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.MessageMicro;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class AppServerPush {

    private final AppServerAccounts accounts;
    private final Map<String, String> tokensByPhone = new HashMap<>();

    AppServerPush(AppServerAccounts accounts) {
        this.accounts = accounts;
    }

    void install(AppServer server) {
        server.handle("ReportAppDeviceToken", this::reportDeviceToken);
    }

    /** The device token last reported for the phone's account, or null. */
    public synchronized String deviceToken(String phone) {
        return tokensByPhone.get(phone);
    }

    /** The XG custom content of a push of this command (a name of CommandCodes) with result 0. */
    public String pushContent(String command, MessageMicro message) {
        int code = CommandCodes.getCode(command);
        if (code < 0) {
            throw new IllegalArgumentException("not a command of CommandCodes: " + command);
        }
        MixedRecord record = new MixedRecord();
        record.setCount(code);
        record.setRank(0);
        if (message != null) {
            record.setPayload(ByteStringMicro.copyFrom(message.toByteArray()));
        }
        return Base64.getEncoder().encodeToString(record.toByteArray());
    }

    private void reportDeviceToken(AppServer.Call call) throws Exception {
        String token = call.read(new NameSet()).getMiddleName();
        AppServerAccounts.Account account = accounts.requireAccount(call);
        if (account == null) {
            return;
        }
        synchronized (this) {
            tokensByPhone.put(account.phone, token);
        }
        call.ok();
    }
}
