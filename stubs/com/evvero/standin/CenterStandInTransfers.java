// Part of the stand-in for the speaker "center" device (not app code): the center's two bulk
// transfers, each a TCP server on 127.0.0.1 (ports 42000 and 41000 in the field), read the way the
// app writes them.
//  - Media sync (SyncMediaThread hands the socket to its SyncCallback): every int is 4 bytes big
//    endian, every message a 4-byte length plus the message. MusicSyncTask sends 2, a SyncHeader,
//    then (as the header's flags say) a SongListMessage, the radio files and the change-music
//    files, each file group a count and per file a MediaFileMessage plus fileSize raw bytes;
//    MusicSyncPanel sends 1, a count and the files the same way. Both then read one
//    MediaUploadResult (an entry per stored file path) and send the file count once more. The
//    files join the center's library and go out to the phones in one music.PlayMusicNotify (24).
//  - Upgrade (UpgradeThread): an UpgradeMessages.UploadRequest (length, versionCode), then length
//    bytes of package; the answer is an UploadResponse, result 1 when the whole package came. The
//    center then restarts on it by itself: that version is current.
package com.evvero.standin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import app.protocol.MusicNotify;
import app.protocol.sync.MediaFileMessage;
import app.protocol.sync.MediaUploadResult;
import app.protocol.sync.SongListMessage;
import app.protocol.sync.SyncHeader;
import app.protocol.sync.UploadedMediaEntry;
import app.upgrade.UpgradeMessages;

class CenterStandInTransfers {

    private static final int MAX_BLOCK = 4 * 1024 * 1024;
    private static final int READ_TIMEOUT_MS = 60000;

    private final CenterStandInDevice device;
    private final int requestedMediaSyncPort;
    private final int requestedUpgradePort;
    private ServerSocket mediaSyncServer;
    private ServerSocket upgradeServer;

    CenterStandInTransfers(CenterStandInDevice device, int mediaSyncPort, int upgradePort) {
        this.device = device;
        this.requestedMediaSyncPort = mediaSyncPort;
        this.requestedUpgradePort = upgradePort;
    }

    synchronized void start() throws IOException {
        mediaSyncServer = listen(requestedMediaSyncPort, "media-sync", this::serveMediaSync);
        upgradeServer = listen(requestedUpgradePort, "upgrade", this::serveUpgrade);
    }

    synchronized void stop() {
        close(mediaSyncServer);
        close(upgradeServer);
        mediaSyncServer = null;
        upgradeServer = null;
    }

    synchronized int getMediaSyncPort() {
        return mediaSyncServer == null ? -1 : mediaSyncServer.getLocalPort();
    }

    synchronized int getUpgradePort() {
        return upgradeServer == null ? -1 : upgradeServer.getLocalPort();
    }

    private interface Session {
        void serve(DataInputStream in, OutputStream out) throws IOException;
    }

    private static ServerSocket listen(int port, String name, Session session) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(CenterStandIn.HOST), port), 5);
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread worker = new Thread(() -> {
                        try (Socket s = socket) {
                            s.setSoTimeout(READ_TIMEOUT_MS);
                            session.serve(new DataInputStream(new BufferedInputStream(s.getInputStream())),
                                    s.getOutputStream());
                        } catch (IOException e) {
                            // the phone stopped the transfer
                        }
                    }, "center-standin-" + name);
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "center-standin-" + name + "-accept");
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    private void serveMediaSync(DataInputStream in, OutputStream out) throws IOException {
        int kind = in.readInt();
        MediaUploadResult result = new MediaUploadResult();
        List<MusicNotify.PlayInfo> added = new ArrayList<>();
        if (kind == 2) {
            SyncHeader header = SyncHeader.parseFrom(block(in));
            if (header.getHasSongList() == 1) {
                for (MusicNotify.RadioFileGroup group : SongListMessage.parseFrom(block(in)).getGroupList()) {
                    device.addSyncedGroup(group);
                }
            }
            if (header.getHasRadio() == 1) {
                receiveFiles(in, result, added);
            }
            if (header.getHasChangeMusic() == 1) {
                receiveFiles(in, result, added);
            }
        } else if (kind == 1) {
            receiveFiles(in, result, added);
        } else {
            return;
        }
        writeBlock(out, result.toByteArray());
        in.readInt(); // the phone's closing file count
        device.announceNewSongs(added);
    }

    private void receiveFiles(DataInputStream in, MediaUploadResult result, List<MusicNotify.PlayInfo> added)
            throws IOException {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            MediaFileMessage file = MediaFileMessage.parseFrom(block(in));
            long size = skipExactly(in, file.getFileSize());
            MusicNotify.PlayInfo song = device.addSyncedFile(file, size);
            if (!added.contains(song)) {
                added.add(song);
            }
            result.addEntry(new UploadedMediaEntry().setPath(file.getPath()));
        }
    }

    private void serveUpgrade(DataInputStream in, OutputStream out) throws IOException {
        UpgradeMessages.UploadRequest request = UpgradeMessages.UploadRequest.parseFrom(block(in));
        long received = skipExactly(in, request.getLength());
        int result = received == request.getLength() ? 1 : 0;
        if (result == 1) {
            device.upgradeReceived(request.getVersionCode());
        }
        writeBlock(out, new UpgradeMessages.UploadResponse().setResult(result).toByteArray());
    }

    private static byte[] block(DataInputStream in) throws IOException {
        int length = in.readInt();
        if (length < 0 || length > MAX_BLOCK) {
            throw new IOException("bad block length " + length);
        }
        byte[] block = new byte[length];
        in.readFully(block);
        return block;
    }

    private static void writeBlock(OutputStream out, byte[] block) throws IOException {
        byte[] frame = new byte[4 + block.length];
        frame[0] = (byte) (block.length >>> 24);
        frame[1] = (byte) (block.length >>> 16);
        frame[2] = (byte) (block.length >>> 8);
        frame[3] = (byte) block.length;
        System.arraycopy(block, 0, frame, 4, block.length);
        out.write(frame);
        out.flush();
    }

    /** Reads and drops length bytes (the center keeps no file contents); returns how many came. */
    private static long skipExactly(DataInputStream in, long length) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        long done = 0;
        while (done < length) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - done));
            if (n < 0) {
                break;
            }
            done += n;
        }
        return done;
    }

    private static void close(ServerSocket server) {
        if (server != null) {
            try {
                server.close();
            } catch (IOException e) {
            }
        }
    }
}
