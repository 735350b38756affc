// Stand-in for the Ximalaya open SDK's announcer (the voice of a track or album): the app only
// shows the nickname.
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {

    private final String nickname;

    public Announcer(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
