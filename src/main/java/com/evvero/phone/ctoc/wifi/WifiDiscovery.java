package com.evvero.phone.ctoc.wifi;

import android.os.Handler;
import android.os.Looper;

import com.evvero.phone.entity.WifiDevice;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.HashMap;

/**
 * WiFi扫描设备类
 */
public class WifiDiscovery {

    private ScanThread scanThread;
    private DiscoveryListener listener;
    private final int port = 7259;//监听的端口号
    private final int timeoutMs = 10000;//扫描设备超时时间
    private String multicastGroup = "224.0.0.1";
    /**
     * Devices keyed by name, cleared at each scan start, so a new scan reports every device again.
     */
    private HashMap<String, WifiDevice> devices = new HashMap<String, WifiDevice>();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable stopTask;
    private static WifiDiscovery instance;

    public static WifiDiscovery getInstance() {
        if (instance == null) {
            instance = new WifiDiscovery();
        }
        return instance;
    }

    /**
     * 扫描回调方法
     */
    public interface DiscoveryListener {
        /**
         * 发现设备
         */
        public void onDeviceFound(WifiDevice device);

        /**
         * 扫描开始
         */
        public void onScanStarted();

        /**
         * 扫描结束
         */
        public void onScanStopped();
    }

    public synchronized void startScan(DiscoveryListener listener, int timeoutMs) {
        // Any running scan is stopped first, so its onScanStopped is posted before the new scan's
        // onScanStarted.
        stopScan();
        this.listener = listener;
        devices.clear();
        scanThread = new ScanThread();
        scanThread.start();
        // 设定时间后自动停止扫描
        mainHandler.removeCallbacks(stopTask);
        stopTask = new Runnable() {
            @Override
            public void run() {
                // Stops whichever scan is current when the timer fires.
                stopScan();
            }
        };
        mainHandler.postDelayed(stopTask, timeoutMs);

    }

    public synchronized void startScanDefault(DiscoveryListener listener) {
        startScan(listener, timeoutMs);
    }


    public synchronized void stopScan() {
        if (scanThread != null) {
            scanThread.shutdown();
            scanThread = null;
        }
    }

    class ScanThread extends Thread {
        private volatile boolean stopped = false;
        private MulticastSocket socket;

        @Override
        public void run() {
            Thread.currentThread().setName(ScanThread.class.getSimpleName());
            WifiDiscovery.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onScanStarted();
                    }
                }
            });
            // Shares the thread's monitor with shutdown(): if shutdown came first the thread exits
            // without opening a socket, otherwise shutdown waits until the socket is set up and
            // then closes it.
            synchronized (this) {
                if (stopped) {
                    return;
                }
                try {
                    socket = new MulticastSocket(port);
                    InetAddress inetAddress = InetAddress.getByName(multicastGroup);
                    socket.joinGroup(inetAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (socket != null) {
                        socket.close();
                    }
                    return;
                }
            }

            byte[] buf = new byte[1024];
            DatagramPacket datagramPacket = new DatagramPacket(buf, buf.length);
            // receive blocks until a datagram arrives; closing the socket in shutdown makes it
            // throw, after which the stopped flag ends the loop.
            while (!stopped) {
                try {
                    socket.receive(datagramPacket);
                    WifiDevice device = new WifiDevice();
                    device.ip = datagramPacket.getAddress().getHostAddress();
                    // The name is decoded from the packet's length only, so bytes left in the
                    // reused buffer from a longer earlier datagram are ignored.
                    device.name = new String(buf, 0, datagramPacket.getLength());
                    device.type = WifiDevice.TYPE_WIFI;
                    reportDevice(device);
                    System.out.println("client ip : " + datagramPacket.getAddress().getHostAddress() + " data:" + new String(buf, 0, datagramPacket.getLength()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        /**
         * Sets the flag, posts onScanStopped, closes the socket to unblock receive and interrupts
         * the thread.
         */
        public synchronized void shutdown() {
            stopped = true;
            WifiDiscovery.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onScanStopped();
                    }
                }
            });
            try {
                socket.close();
                socket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.interrupt();
        }
    }

    /**
     * Synchronized because it runs on the scan thread while startScan clears the same map; a
     * repeat of a known name from the same IP is ignored, while the same name from a new IP
     * replaces the entry and is reported again.
     */
    private synchronized void reportDevice(final WifiDevice device) {
        if (device != null) {
            if (!devices.containsKey(device.name)) {
                devices.put(device.name, device);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDeviceFound(device);
                        }
                    }
                });
            } else if (!devices.get(device.name).ip.equals(device.ip)) {
                devices.put(device.name, device);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onDeviceFound(device);
                        }
                    }
                });
            }
        }
    }

}
