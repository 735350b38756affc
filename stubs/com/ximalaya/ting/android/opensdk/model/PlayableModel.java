// Stand-in for the Ximalaya open SDK's PlayableModel: the common base of what the player can play
// (a Track, a live Radio, a Schedule entry). Written from the app's callers: they read the id and
// the kind ("track", "radio", "schedule") of the sound the player reports.
package com.ximalaya.ting.android.opensdk.model;

public class PlayableModel {

    protected long dataId;
    protected String kind;

    public PlayableModel() {
    }

    public PlayableModel(long dataId, String kind) {
        this.dataId = dataId;
        this.kind = kind;
    }

    public long getDataId() {
        return dataId;
    }

    public String getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return kind + "#" + dataId;
    }
}
