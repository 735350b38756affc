/*
 * Keeps one TCP connection to the center for command messages and reads the length-prefixed
 * replies on a background thread. connect() only records or changes the target Wi-Fi name: the
 * first name is taken at once, and later changes go through a serial executor that tears down any
 * open socket. The socket itself is opened only by the first send() after a close, which may first
 * join the center's Wi-Fi network, then dials port 9527, writes the message and starts a
 * ReceiveThread. Each read attempt, good or failed with code 1101, is handed to the
 * ReceiveListener given at construction. All changes to the socket, receiver, address and closed
 * flag happen under one lock, so a send and an address change never interleave.
 */
package com.evvero.phone.ctoc.wifi;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.center.CenterMsgDispatcher;
import com.evvero.phone.ctoc.center.MsgChannel;
import com.evvero.phone.ctoc.center.ReceiveListener;
import com.evvero.util.BackgroundTask;
import com.evvero.util.HexUtils;
import com.evvero.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wifi通道类,负责与设备建立连接以及发送接收数据
 */
public class TcpCenterSender implements MsgChannel {
    /**
     * The socket that send() writes to while closed is false; set to null by every teardown except
     * closeReceiver, whose stale reference is replaced on the next dial.
     */
    private Socket socket;
    /**
     * Wi-Fi name of the center, used both as the preference key for its IP address and as the SSID
     * to join; null until connect() is first given a name.
     */
    private String centerAddr;
    private ReceiveThread recvThread;
    /**
     * True whenever no live socket is in use, which makes the next send() dial a new one; it
     * starts true so the very first send dials.
     */
    private boolean closed = true;
    /**
     * Guards socket, recvThread, closed and centerAddr, and is held across a whole send including
     * the Wi-Fi join and dial, so a queued address change waits for an in-flight send to finish.
     */
    private Object lock = new Object();
    /** Address changes handed to the executor and not yet applied. */
    private final AtomicInteger queuedChanges = new AtomicInteger();
    /**
     * Receives every frame read from the socket and every read failure.
     */
    private ReceiveListener owner;
    /**
     * Static, so address changes from all senders are applied one at a time in the order they were
     * submitted.
     */
    private static BackgroundTask.SerialExecutor executor = new BackgroundTask.SerialExecutor();

    public TcpCenterSender(ReceiveListener receiveListener) {
        owner = receiveListener;
    }

    /**
     * 连接服务器
     */
    @Override
    public void connect(final String addr) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log("center.msg", Log.VERBOSE, "setCenterAddr() is called,addr is:" + addr
                    + ",mCenterAddr is:" + centerAddr + ",isClosed is:" + closed);
        }
        // A sender without an address and without changes still queued takes its first one at
        // once: with nowhere to dial, no send holds the lock, and the command queued right after
        // (a new channel's first) must find it.
        if (centerAddr == null && addr != null) {
            synchronized (lock) {
                // Rechecked under the lock: if a change is still queued, taking this address
                // directly would let that older change overwrite it later, so the call falls
                // through and queues behind it.
                if (centerAddr == null && queuedChanges.get() == 0) {
                    centerAddr = addr;
                    return;
                }
            }
        }
        // Counted before submitting, so a concurrent call sees the pending change and queues
        // instead of jumping ahead.
        queuedChanges.incrementAndGet();
        new BackgroundTask<Object, Object, Object>() {

            @Override
            protected Object doInBackground(Object... params) {
                synchronized (lock) {
                    queuedChanges.decrementAndGet();
                    // Null to null and the same name ignoring surrounding spaces are no-ops, so
                    // repeating an unchanged address keeps the open connection.
                    if (centerAddr == null && addr == null) {
                        return null;
                    }
                    if (centerAddr != null && addr != null && centerAddr.trim().equals(addr.trim())) {
                        return null;
                    }
                    // A different address drops the receiver and socket; closing the socket makes
                    // a blocked read in the receiver throw, so its current readMessage ends with
                    // code 1101, and the next send() dials the new center.
                    if (recvThread != null) {
                        recvThread.cancel();
                        recvThread = null;
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                        socket = null;
                    }
                    closed = true;
                    centerAddr = addr;
                }
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("center.msg", Log.VERBOSE, "isClosed is:" + closed);
                }
                return null;
            }

        }.executeOnExecutor(executor, null);
    }


    /**
     * 发送数据
     */
    @Override
    public int send(ToCenterMsg reqMsg, byte[] msgData) {
        // The result is 10 after a write over the existing socket or a successful dial, 1100 when
        // the write, Wi-Fi join or dial fails, and 1042 when closed with no usable address.
        int result = 10;
        synchronized (lock) {
            if (!closed) {
                try {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg", Log.VERBOSE, "use existed output stream send data,data length:" + msgData.length);
                    }
                    OutputStream tcpOutStream = socket.getOutputStream();
                    tcpOutStream.write(msgData);
                    tcpOutStream.flush();
                    result = 10;
                } catch (Exception e) {
                    // A failed write tears the connection down like an address change, so the next
                    // send() dials again instead of reusing the broken socket.
                    if (recvThread != null) {
                        recvThread.cancel();
                        recvThread = null;
                    }
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                        socket = null;
                    }
                    closed = true;
                    result = 1100;
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg", Log.VERBOSE, "send data fail,reqMsg cmd is:" + reqMsg.getCmd(), e);
                    }
                    PhoneApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                // An address that is null or only spaces returns 1042 without dialing.
                if (centerAddr == null || centerAddr.trim().length() == 0) {
                    result = 1042;
                } else {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg", Log.VERBOSE, "create output stream send data");
                    }
                    Socket connectingSocket = null;
                    try {
                        try {
                            // Pauses 500 ms before dialing, still holding the lock; an
                            // interruption just ends the pause early.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        String addr = CenterAddressStore.getAddress(centerAddr);
                        //判断是否连接到中心WiFi的AP
                        if (addr.equals("192.168.43.1")) {
                            WifiInfo wifiInfo = ((WifiManager) PhoneApplication.getInstance()
                                    .getSystemService(Context.WIFI_SERVICE))
                                    .getConnectionInfo();
                            boolean alreadyConnected = false;
                            if (wifiInfo != null && wifiInfo.getSSID() != null) {
                                // getSSID may return the name with or without surrounding quotes,
                                // so both forms match; a network id of -1 or no available network
                                // counts as not joined.
                                if ((wifiInfo.getSSID().equals(centerAddr) || wifiInfo.getSSID().equals("\"" + centerAddr + "\""))
                                        && wifiInfo.getNetworkId() != -1
                                        && NetworkUtil.isNetworkAvailable(PhoneApplication.getInstance())) {
                                    alreadyConnected = true;
                                }
                            }
                            if (LogHelper.isDebugEnabled()) {
                                LogHelper.log("center.msg", Log.VERBOSE, "connect center ap already connected:" + alreadyConnected);
                            }
                            if (!alreadyConnected) {
                                // Passing an empty password makes WifiConnector build an
                                // open-network configuration; a failed join is thrown so it lands
                                // in the catch below and returns 1100.
                                boolean connected = WifiConnector.getInstance().connectBlocking(PhoneApplication.getInstance(), centerAddr, "");
                                if (!connected) {
                                    throw new RuntimeException("Connect AP Wifi Error");
                                }
                            }
                        }
                        connectingSocket = new Socket();
                        connectingSocket.setReuseAddress(true);
                        connectingSocket.setTcpNoDelay(true);
                        connectingSocket.setKeepAlive(true);
                        // Dials port 9527, or the override from dialAddress, with a 10-second
                        // timeout; the first message is written before the socket is shared, so a
                        // failed first write leaves socket, recvThread and closed as they were.
                        connectingSocket.connect(CenterAddressStore.dialAddress(addr, 9527), 10000);
                        OutputStream tcpOutStream = connectingSocket.getOutputStream();
                        tcpOutStream.write(msgData);
                        tcpOutStream.flush();
                        // Only after that write succeeds does the socket become the shared one and
                        // the receiver start; closed becomes false and listeners are told the
                        // connection state is 1.
                        socket = connectingSocket;
                        recvThread = new ReceiveThread(connectingSocket);
                        recvThread.setName("TcpReceiveCenterMsgThread");
                        recvThread.start();
                        closed = false;
                        CenterMsgDispatcher.getInstance().notifyConnectionState(1);
                        result = 10;
                    } catch (Exception e) {
                        if (LogHelper.isDebugEnabled()) {
                            LogHelper.log("center.msg", Log.VERBOSE, "create tcp socket failed,reqMsg cmd is:" + reqMsg.getCmd(), e);
                        }
                        result = 1100;
                        // Only the half-open connecting socket is closed; the shared fields were
                        // never touched on this path.
                        if (connectingSocket != null) {
                            try {
                                connectingSocket.close();
                            } catch (IOException e1) {
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Reads frames from one socket until cancelled; each frame is a 4-byte length header followed
     * by that many body bytes.
     */
    private class ReceiveThread extends Thread {
        Socket socket;
        /**
         * Set by cancel() and checked only between frames, so a thread blocked in a read stops
         * when its socket is closed, not when the flag is set.
         */
        boolean stopped = false;

        public ReceiveThread(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            while (!stopped) {
                readMessage();
            }
        }

        public void cancel() {
            stopped = true;
        }

        private void readMessage() {
            int errorCode = 0;
            ByteArrayOutputStream recvCenterMsgOutStream = new ByteArrayOutputStream();
            try {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("center.msg", Log.VERBOSE, "_recvCenterMsg() is called");
                }

                InputStream tcpInStream = socket.getInputStream();

                // Loops until all 4 header bytes arrive, because one read may return fewer; a
                // return of -1 or 0 ends the loop early.
                int recvByteNum = 4;
                byte[] msgLenBuf = new byte[4];
                int readByteNum;
                readByteNum = 0;
                int headerPartNum;
                while (readByteNum < recvByteNum
                        && (headerPartNum = tcpInStream.read(msgLenBuf, readByteNum, recvByteNum - readByteNum)) > 0) {
                    readByteNum += headerPartNum;
                }
                // End of stream before all 4 bytes arrive ends in the catch with error code 1101.
                if (readByteNum != recvByteNum) {

                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg", Log.VERBOSE, "readByteNum " + readByteNum + " != PKG_LEN_BYTE_NUM 4");
                    }
                    throw new IOException("read byte num " + readByteNum + " not equal expect byte num 4");
                }
                // The body length comes from the 4 header bytes through HexUtils.readIntBigEndian.
                int bodyLen = HexUtils.readIntBigEndian(msgLenBuf, 0);
                byte[] buffer;
                int totalReadNum = 0;
                // 包体不超过256字节时读入一个缓冲区,否则分块读取
                if (bodyLen <= 256) {
                    buffer = new byte[bodyLen];
                    while (totalReadNum < bodyLen) {
                        int partReadNum = tcpInStream.read(buffer, totalReadNum, bodyLen - totalReadNum);
                        if (partReadNum < 0) {
                            break;
                        }
                        totalReadNum += partReadNum;
                    }
                    recvCenterMsgOutStream.write(buffer,0,totalReadNum);
                } else {
                    buffer = new byte[256];
                    while (totalReadNum < bodyLen) {
                        // Each pass asks for at most 256 bytes: a 600-byte body asks for 256, 256,
                        // then 88 when every read fills its request.
                        int needReadNum = (bodyLen - totalReadNum) > 256 ? 256 : (bodyLen - totalReadNum);
                        int partReadNum = tcpInStream.read(buffer, 0, needReadNum);

                        totalReadNum += partReadNum;
                        recvCenterMsgOutStream.write(buffer, 0, partReadNum);
                    }

                }

                // A body shorter than its header says is turned into an IOException, so it is
                // reported with code 1101 like any other read failure.
                if (totalReadNum != bodyLen) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log("center.msg", Log.VERBOSE, "totalReadNum " + totalReadNum + " != business data len " + bodyLen);
                    }
                    throw new IOException("read byte num " + totalReadNum + " not equal expect byte num "
                            + bodyLen);
                }

            } catch (Exception e) {
                // Any read failure, including the socket being closed by a teardown, ends this
                // receiver and still reaches the listener below with whatever bytes were gathered.
                errorCode = 1101;
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("center.msg", Log.VERBOSE, "receive data fail", e);
                }
                closeReceiver(this);
            }
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg", Log.VERBOSE, "receive data errorCode is:" + errorCode);
            }
            try {
                // The listener is called once per read attempt; an exception it throws is logged
                // and dropped so the receive loop keeps going.
                byte[] msgData = recvCenterMsgOutStream.toByteArray();
                owner.onData(msgData, errorCode);
            } catch (Exception e) {
                if (LogHelper.isDebugEnabled()) {
                    LogHelper.log("center.msg", Log.VERBOSE, "handle bt result fail", e);
                }
            }
        }
        
    }

    /**
     * Stops the given receiver and closes its socket; closed is set only while that receiver is
     * still the current one, so a receiver already replaced or cleared by a teardown cannot mark a
     * newer connection closed.
     */
    private void closeReceiver(ReceiveThread oldRecvThread) {
        synchronized (lock) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log("center.msg", Log.VERBOSE, "DataSendImpl.close() is called,oldRecvThread==mRecvThread is:" + (oldRecvThread == recvThread));
            }
            oldRecvThread.cancel();
            if (oldRecvThread.socket != null) {
                try {
                    oldRecvThread.socket.close();
                } catch (IOException e) {
                }
            }
            if (oldRecvThread == recvThread) {
                closed = true;
            }
        }
    }


    /**
     * 关闭通道
     */
    @Override
    public void disconnect() {
        // Same teardown as an address change but run at once on the caller's thread and keeping
        // centerAddr, so a later send() redials the same center.
        synchronized (lock) {
            if (recvThread != null) {
                recvThread.cancel();
                recvThread = null;
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
                socket = null;
            }
            closed = true;
        }
    }

}
