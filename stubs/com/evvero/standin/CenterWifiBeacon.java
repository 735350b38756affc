// Stand-in for the speaker center announcing itself on the home network (not app code; there is no
// device in runs and tests). A Wi-Fi center that has joined a network tells phones its Wi-Fi name
// in a UDP datagram to the discovery port the app listens on (WifiDiscovery: port 7259, the
// datagram's text is the name, its sender the center's address). The beacon sends it from this
// machine to the center host of the settings (evvero.center.host, CenterStandIn.useForApp), every
// 300 ms until stopped, as a device repeats it while phones search.
package com.evvero.standin;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

public class CenterWifiBeacon {
    /** The port WifiDiscovery listens on for center announcements. */
    public static final int DISCOVERY_PORT = 7259;

    private final String wifiName;
    private volatile boolean stopped;
    private Thread thread;

    public CenterWifiBeacon(String wifiName) {
        this.wifiName = wifiName;
    }

    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::beacon, "center-wifi-beacon");
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void stop() {
        stopped = true;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private void beacon() {
        String host = System.getProperty("evvero.center.host", CenterStandIn.HOST);
        byte[] text = wifiName.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            InetAddress to = InetAddress.getByName(host);
            while (!stopped) {
                socket.send(new DatagramPacket(text, text.length, to, DISCOVERY_PORT));
                Thread.sleep(300);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Exception e) {
            if (!stopped) {
                e.printStackTrace();
            }
        }
    }
}
