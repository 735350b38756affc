// Stand-in for the Ximalaya open SDK's XmPlayerException: what the stand-in XmPlayerManager
// reports to onError when a sound can't be opened or played.
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {

    public XmPlayerException(String message) {
        super(message);
    }
}
