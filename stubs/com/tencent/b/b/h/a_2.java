// Stand-in for the WeChat open SDK's API object, under the obfuscated name the code uses
// (com.tencent.b.b.h.a_2). There is no WeChat on this machine; the stand-in plays its part:
//  a()            WeChat installed: true;  b() API supported: true;  a(appId) register: true.
//  a(request)     checks the request (b()); a share (type 2) is answered "ok" (error code 0),
//                 a pay request (type 5) is always answered UNPAID: cancelled, error code -2.
//                 The answer goes, as WeChat sends it, in an intent to the app's entry activity:
//                 <package>.wxapi.WXPayEntryActivity for pay, <package>.wxapi.WXEntryActivity else.
//  a(intent, h)   reads a response from an entry activity's intent and gives it to the handler.
package com.tencent.b.b.h;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.b.b.e.CreateChatroom;
import com.tencent.b.b.e.JoinChatroom;
import com.tencent.b.b.e.OpenWebview;
import com.tencent.b.b.f.SendMessageToWX;

public class a_2 {

    public static final int ERROR_OK = 0;
    public static final int ERROR_CANCELLED = -2;

    private final Context context;
    private String appId;

    a_2(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Whether WeChat is installed. */
    public boolean a() {
        return true;
    }

    /** Whether the installed WeChat supports the API. */
    public boolean b() {
        return true;
    }

    /** Registers the app id. */
    public boolean a(String appId) {
        this.appId = appId;
        return true;
    }

    /** Sends a request to WeChat; false when its arguments are wrong or its type isn't served. */
    public boolean a(com.tencent.b.b.d.a_2 request) {
        if (request == null || !request.b()) {
            return false;
        }
        com.tencent.b.b.d.b_2 response;
        String entry;
        if (request.a() == 5) {
            response = new com.tencent.b.b.g.b_2();
            response.a = ERROR_CANCELLED;
            response.b = "payment is not available";
            entry = ".wxapi.WXPayEntryActivity";
        } else if (request.a() == 2) {
            response = new SendMessageToWX.Resp();
            response.a = ERROR_OK;
            entry = ".wxapi.WXEntryActivity";
        } else {
            com.tencent.b.b.b.b_2.a("WXStandIn.Api", "request type " + request.a() + " is not served");
            return false;
        }
        response.c = request.a;
        response.d = request.b;
        Bundle bundle = new Bundle();
        response.a(bundle);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + entry));
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }

    /** Reads the response an entry activity was started with and hands it to the handler. */
    public boolean a(Intent intent, b_2 handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || handler == null || !extras.containsKey(com.tencent.b.b.d.b_2.KEY_ERROR_CODE)) {
            return false;
        }
        com.tencent.b.b.d.b_2 response;
        switch (extras.getInt(com.tencent.b.b.d.b_2.KEY_TYPE)) {
            case 1:
                response = new com.tencent.b.b.f.c.a_2();
                break;
            case 2:
                response = new SendMessageToWX.Resp();
                break;
            case 5:
                response = new com.tencent.b.b.g.b_2();
                break;
            case 12:
                response = new OpenWebview.Resp();
                break;
            case 14:
                response = new CreateChatroom.Resp();
                break;
            case 15:
                response = new JoinChatroom.Resp();
                break;
            default:
                return false;
        }
        response.b(extras);
        handler.a(response);
        return true;
    }
}
