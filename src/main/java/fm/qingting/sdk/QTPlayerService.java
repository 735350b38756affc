/*
 * Android bound service that gives each binding its own IQTPlayer binder, each wrapping a separate
 * QTPlayer. A stub forwards each remote call to its player while holding the stub's lock. Once the
 * stub is released, every call that needs the player throws RemoteException. The service keeps
 * every stub it has handed out, so onDestroy can release the players that clients left running.
 */
package fm.qingting.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import fm.qingting.LogUtil;
import fm.qingting.QTPlayerControl;
import fm.qingting.sdk.player.QTPlayer;
import fm.qingting.sdk.player.aidl.IQTPlayer;
import fm.qingting.sdk.player.aidl.IQTPlayerHandler;

public class QTPlayerService extends Service {

    /**
     * Holds every stub ever returned by onBind so onDestroy can reach them. Entries stay in the
     * list even after a client releases its own player.
     */
    private final List<PlayerStub> stubs = new ArrayList<PlayerStub>();

    static class PlayerStub extends IQTPlayer.Stub {

        /**
         * Set to null by release. getPlayer turns that null into a RemoteException for the caller.
         */
        private QTPlayerControl player = new QTPlayer();

        /**
         * Private, so stubs are created only by the service's onBind.
         */
        private PlayerStub() {
        }

        private QTPlayerControl getPlayer() throws RemoteException {
            if (player == null) {
                throw new RemoteException();
            }
            return player;
        }

        @Override
        public synchronized void duck() throws RemoteException {
            // Ducking maps to lowerVolume here, and unduck maps to raiseVolume.
            getPlayer().lowerVolume();
        }

        @Override
        public synchronized int getCurrentPosition() throws RemoteException {
            return getPlayer().getCurrentPosition();
        }

        @Override
        public synchronized int getDuration() throws RemoteException {
            return getPlayer().getDuration();
        }

        @Override
        public synchronized boolean isPlaying() throws RemoteException {
            return getPlayer().isPlaying();
        }


        @Override
        public synchronized void pause() throws RemoteException {
            getPlayer().pause();
        }

        @Override
        public synchronized void pauseNetworkRead() throws RemoteException {
            getPlayer().pauseRead();
        }

        @Override
        public synchronized void play() throws RemoteException {
            getPlayer().start();
        }

        @Override
        public synchronized void registerHandler(IQTPlayerHandler handler) throws RemoteException {
            getPlayer().setHandler(handler);
        }

        @Override
        public synchronized void release() throws RemoteException {
            // The field is cleared before the player is released, so a second release throws
            // RemoteException from getPlayer instead of releasing the player twice.
            QTPlayerControl p = getPlayer();
            player = null;
            p.release();
        }
        
        @Override
		public synchronized void seek(int time) throws RemoteException {
			getPlayer().seekTo(time);
		}

        @Override
        public synchronized void setDataSource(String str) throws RemoteException {
            getPlayer().setDataSource(str);
        }

        @Override
        public synchronized void setDebugMode(boolean debug) {
            // Toggles LogUtil for everything that uses it, not just this stub. It works even after
            // release because it never calls getPlayer.
            if(debug) {
                LogUtil.setEnabled(true);
            } else {
                LogUtil.setEnabled(false);
            }
        }

        @Override
		public synchronized void setLooping(boolean isLooping) throws RemoteException {		
			getPlayer().setLooping(isLooping);
		}

        @Override
        public synchronized void setTimeout(int connectTimeoutMillis, int readTimeoutMillis, int writeTimeoutMillis) throws RemoteException {
            getPlayer().setTimeout(connectTimeoutMillis, readTimeoutMillis, writeTimeoutMillis);
        }

        @Override
        public synchronized void unduck() throws RemoteException {
            getPlayer().raiseVolume();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Each onBind call creates a new stub and, with it, a new QTPlayer.
        PlayerStub stub = new PlayerStub();
        stubs.add(stub);
        return stub;
    }

    @Override
    public void onDestroy() {
        for (PlayerStub stub : stubs) {
            try {
                // A stub whose client already called release throws here. The catch skips it so
                // the remaining stubs are still released.
                stub.release();
            } catch (RemoteException e) {
                // Already released by the client.
            }
        }
        stubs.clear();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.debug("QTPlayerService", "unbind:" + intent);
        // Returning false tells Android not to call onRebind for later bindings.
        return false;
    }
}
