// Part of the app server stand-in (AppServer), not app code: the base.* settings the server holds.
//   base.GetAdPageConfig IntMessage{page kind} -> TextPair{image URL, link}; both empty while no
//   launch ad is set (LaunchAdManager then downloads nothing). The image URL may name a file on the
//   media stand-in (MediaFileServer.getFileDownloadUrl() + "?name=ad.png").
package com.evvero.standin;

import app.messages.Messages.IntMessage;
import app.messages.Messages.TextPair;

public class AppServerBase {

    private String adImageUrl = "";
    private String adLink = "";

    void install(AppServer server) {
        server.handle("base.GetAdPageConfig", this::getAdPageConfig);
    }

    /** Sets the launch ad the server gives out; null or "" for none. */
    public synchronized void setLaunchAd(String imageUrl, String link) {
        adImageUrl = imageUrl != null ? imageUrl : "";
        adLink = link != null ? link : "";
    }

    private synchronized void getAdPageConfig(AppServer.Call call) throws Exception {
        call.read(new IntMessage());
        TextPair reply = new TextPair();
        reply.setFirst(adImageUrl);
        reply.setSecond(adLink);
        call.reply(reply);
    }
}
