// Stand-in for the speaker "center" device the app drives (not app code; there is no device in runs
// and tests). One plain center on this machine, behind every channel the app opens to it:
//  - the Wi-Fi command channel (TcpCenterSender, port 9527 in the field): a TCP server on 127.0.0.1;
//  - the Bluetooth command channel (RawBluetoothSender / FramedBluetoothSender over an RFCOMM
//    socket): serveStreams(...) takes the two streams of the socket, e.g. Robolectric's
//    ShadowBluetoothSocket getOutputStreamSink() (what the phone writes) and
//    getInputStreamFeeder() (what the phone reads);
//  - the media-sync transfer (SyncMediaThread, port 42000) and the upgrade transfer (UpgradeThread,
//    port 41000): CenterStandInTransfers, each its own TCP server on 127.0.0.1.
// Frames as the app's senders write and read them: a request is a 4-byte big-endian length plus a
// protocol.center.messages.CenterRequest; the raw variant answers a 4-byte length plus a
// CenterResponse with the request's reqId, the framed (Bluetooth) variant sends the same in Base64
// chunks marked '#' (single), '[' (first) and ']' (last), the reply without the length prefix, as
// FramedBluetoothSender reads it. Notifies the center raises go to every open channel, without a
// reqId. What the center answers is CenterStandInDevice.
//
// Point the app at it with useForApp() (system properties evvero.center.host and
// evvero.center.port.<9527|42000|41000>, read by CenterAddressStore.dialAddress).
package com.evvero.standin;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import protocol.center.messages.CenterRequest;
import protocol.center.messages.CenterResponse;

/**
 * start()/stop() from a test or the start command; port 0 (the default) picks free ports, readable
 * after start. device() is the center's state and command logic.
 */
public class CenterStandIn {

    public static final String HOST = "127.0.0.1";
    /** The ports the app names; CenterAddressStore maps each to ours by evvero.center.port.<port>. */
    public static final int APP_COMMAND_PORT = 9527;
    public static final int APP_MEDIA_SYNC_PORT = 42000;
    public static final int APP_UPGRADE_PORT = 41000;
    /**
     * The field number the center's return code travels in. The app's CenterResponse has no field
     * for it yet (CenterMsgDispatcher.onData never sets CenterMsg.retCode), so until it does, the
     * app reads every reply as retCode 0 and skips this field.
     */
    public static final int RET_CODE_FIELD = 11;

    private static final int CHUNK_CHARS = 150;
    private static final int CHUNK_PAUSE_MS = 60;
    private static final int MAX_PACKET = 16 * 1024 * 1024;

    private final CenterStandInDevice device = new CenterStandInDevice();
    private final int requestedCommandPort;
    private final CenterStandInTransfers transfers;
    private final List<Connection> connections = new CopyOnWriteArrayList<>();
    /** Commands whose replies the center holds back for now, and the replies it holds. */
    private final Map<String, List<Runnable>> lateReplies = new HashMap<>();
    private ServerSocket commandServer;
    private Thread acceptThread;

    public CenterStandIn() {
        this(0, 0, 0);
    }

    public CenterStandIn(int commandPort, int mediaSyncPort, int upgradePort) {
        this.requestedCommandPort = commandPort;
        this.transfers = new CenterStandInTransfers(device, mediaSyncPort, upgradePort);
    }

    public CenterStandInDevice device() {
        return device;
    }

    public synchronized void start() throws IOException {
        if (commandServer != null) {
            return;
        }
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), requestedCommandPort), 10);
        commandServer = server;
        device.setPusher(this::broadcast);
        device.start();
        transfers.start();
        acceptThread = new Thread(() -> acceptLoop(server), "center-standin-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized void stop() {
        if (commandServer == null) {
            return;
        }
        try {
            commandServer.close();
        } catch (IOException e) {
        }
        commandServer = null;
        for (Connection connection : connections) {
            connection.close();
        }
        connections.clear();
        transfers.stop();
        device.stop();
    }

    public synchronized int getCommandPort() {
        return commandServer == null ? -1 : commandServer.getLocalPort();
    }

    public int getMediaSyncPort() {
        return transfers.getMediaSyncPort();
    }

    public int getUpgradePort() {
        return transfers.getUpgradePort();
    }

    /**
     * Points the app's center sockets here. The Wi-Fi sender still dials its stored address for the
     * center's Wi-Fi name first: save "127.0.0.1" for it (CenterAddressStore.saveAddress), else it
     * tries to join the center's access point before dialling.
     */
    public void useForApp() {
        System.setProperty("evvero.center.host", HOST);
        System.setProperty("evvero.center.port." + APP_COMMAND_PORT, String.valueOf(getCommandPort()));
        System.setProperty("evvero.center.port." + APP_MEDIA_SYNC_PORT, String.valueOf(getMediaSyncPort()));
        System.setProperty("evvero.center.port." + APP_UPGRADE_PORT, String.valueOf(getUpgradePort()));
    }

    /**
     * Serves one command channel over a pair of streams (a Bluetooth socket's): requests are read
     * from fromPhone, replies and notifies written to toPhone, raw or framed as the phone's first
     * bytes show. Closing the result (or stop()) ends it and closes both streams.
     */
    public Closeable serveStreams(InputStream fromPhone, OutputStream toPhone) {
        return serveStreams(fromPhone, toPhone, null);
    }

    /**
     * As serveStreams(fromPhone, toPhone), where phoneReads is the stream the phone reads what
     * toPhone carries (the socket's input stream). The phone's framed reader needs each marked
     * chunk to start a read of its own: before one, the center waits until the phone has read
     * everything sent so far, however slow its reader thread is.
     */
    public Closeable serveStreams(InputStream fromPhone, OutputStream toPhone, InputStream phoneReads) {
        Connection connection = new Connection(fromPhone, toPhone, () -> {
            try {
                fromPhone.close();
            } finally {
                toPhone.close();
            }
        }, "bt");
        connection.phoneReads = phoneReads;
        connection.start();
        return connection::close;
    }

    /**
     * The center goes out of reach (switched off, out of range): every open command channel is
     * closed under the phone. The servers stay up, so the phone can connect again.
     */
    public void dropChannels() {
        for (Connection connection : connections) {
            connection.close();
        }
    }

    /**
     * While late is set, the center is slow to answer this command: its replies (and the notifies
     * they bring) are held back; clearing it sends what was held.
     */
    public void answerLate(String cmd, boolean late) {
        List<Runnable> held;
        synchronized (lateReplies) {
            if (late) {
                lateReplies.putIfAbsent(cmd, new ArrayList<>());
                return;
            }
            held = lateReplies.remove(cmd);
        }
        if (held != null) {
            held.forEach(Runnable::run);
        }
    }

    /** Sends a notify the center raises on its own to every open channel. */
    public void push(String cmd, byte[] payload) {
        broadcast(new CenterStandInDevice.Push(cmd, payload));
    }

    private void acceptLoop(ServerSocket server) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                new Connection(socket.getInputStream(), socket.getOutputStream(), socket, "tcp").start();
            } catch (IOException e) {
                // closed by stop(), or one failed accept
            }
        }
    }

    private void broadcast(CenterStandInDevice.Push push) {
        byte[] frame = encode(null, push.cmd, 0, push.payload, false, false);
        for (Connection connection : connections) {
            connection.send(frame);
        }
    }

    private byte[] encode(Integer reqId, String cmd, int retCode, byte[] payload, boolean ack, boolean flagged) {
        CenterResponse response = new CenterResponse();
        if (reqId != null) {
            response.setReqId(reqId);
        }
        response.setCmd(cmd);
        response.setTimestamp(System.currentTimeMillis());
        response.setSourceId(device.describeId());
        // every reply and notify carries the phone's account state (the dispatcher applies it)
        response.setFlags(device.getIdentityFlag());
        if (ack) {
            response.setAck(1);
        }
        if (flagged) {
            response.setFlagged(1);
        }
        response.setPayload(ByteStringMicro.copyFrom(payload == null ? new byte[0] : payload));
        byte[] bytes = response.toByteArray();
        if (retCode == 0) {
            return bytes;
        }
        int extra = CodedOutputStreamMicro.computeInt32Size(RET_CODE_FIELD, retCode);
        byte[] withCode = Arrays.copyOf(bytes, bytes.length + extra);
        try {
            CodedOutputStreamMicro.newInstance(withCode, bytes.length, extra).writeInt32(RET_CODE_FIELD, retCode);
        } catch (IOException e) {
            return bytes;
        }
        return withCode;
    }

    private static int readIntBigEndian(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    private static boolean isBase64(int c) {
        return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '+' || c == '/'
                || c == '=';
    }

    /** One command channel: a reader that answers requests and a writer that owns the output. */
    private final class Connection {
        private final InputStream in;
        private final OutputStream out;
        private final Closeable resource;
        private final String name;
        private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
        private volatile boolean framed;
        private InputStream phoneReads;
        private volatile boolean closed;
        private Thread reader;
        private Thread writer;

        Connection(InputStream in, OutputStream out, Closeable resource, String name) {
            this.in = new BufferedInputStream(in);
            this.out = out;
            this.resource = resource;
            this.name = name;
        }

        void start() {
            reader = new Thread(this::readLoop, "center-standin-" + name + "-read");
            reader.setDaemon(true);
            // every write to the phone happens on this one thread (a pipe's reader checks that its
            // writer is alive)
            writer = new Thread(this::writeLoop, "center-standin-" + name + "-write");
            writer.setDaemon(true);
            reader.start();
            writer.start();
        }

        void send(byte[] response) {
            if (!closed) {
                outgoing.add(response);
            }
        }

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            connections.remove(this);
            writer.interrupt();
            try {
                resource.close();
            } catch (IOException e) {
            }
        }

        private void readLoop() {
            try {
                int first = in.read();
                if (first < 0) {
                    return;
                }
                framed = first == '#' || first == '[';
                connections.add(this);
                while (!closed) {
                    byte[] request = framed ? readFramed(first) : readRaw(first);
                    answer(request);
                    first = in.read();
                    if (first < 0) {
                        return;
                    }
                }
            } catch (IOException e) {
                // the phone closed the channel, or sent something that is not a frame
            } finally {
                close();
            }
        }

        /** A 4-byte length (its first byte already read) and the request. */
        private byte[] readRaw(int first) throws IOException {
            byte[] head = new byte[4];
            head[0] = (byte) first;
            readFully(head, 1, 3);
            int length = readIntBigEndian(head, 0);
            if (length < 0 || length > MAX_PACKET) {
                throw new IOException("bad frame length " + length);
            }
            byte[] body = new byte[length];
            readFully(body, 0, length);
            return body;
        }

        /**
         * Base64 text after a '#' or '[' (']' marks the last chunk) that decodes to a 4-byte length
         * and the request. The text's length follows from the decoded length, so chunk boundaries
         * need not match reads.
         */
        private byte[] readFramed(int first) throws IOException {
            StringBuilder text = new StringBuilder();
            int needed = -1;
            int c = first;
            while (true) {
                if (c < 0) {
                    throw new EOFException();
                }
                if (c == '#' || c == '[') {
                    text.setLength(0);
                    needed = -1;
                } else if (isBase64(c)) {
                    text.append((char) c);
                    if (needed < 0 && text.length() >= 8) {
                        int length = readIntBigEndian(Base64.getDecoder().decode(text.substring(0, 8)), 0);
                        if (length < 0 || length > MAX_PACKET) {
                            throw new IOException("bad frame length " + length);
                        }
                        needed = 4 * ((4 + length + 2) / 3);
                    }
                    if (needed > 0 && text.length() == needed) {
                        byte[] packet = Base64.getDecoder().decode(text.toString());
                        return Arrays.copyOfRange(packet, 4, packet.length);
                    }
                }
                c = in.read();
            }
        }

        private void readFully(byte[] buffer, int offset, int length) throws IOException {
            while (length > 0) {
                int n = in.read(buffer, offset, length);
                if (n < 0) {
                    throw new EOFException();
                }
                offset += n;
                length -= n;
            }
        }

        private void answer(byte[] requestBytes) throws IOException {
            CenterRequest request = CenterRequest.parseFrom(requestBytes);
            // queued under the device's lock, so the reply and its notifies go out before anything
            // the download worker raises next
            synchronized (device) {
                CenterStandInDevice.Outcome outcome = device.handle(request.getCmd(), request.getData().toByteArray());
                Runnable reply = () -> {
                    if (!outcome.withheld) {
                        send(encode(request.getReqId(), request.getCmd(), outcome.retCode, outcome.payload, outcome.ack,
                                outcome.flagged));
                    }
                    for (CenterStandInDevice.Push push : outcome.pushes) {
                        broadcast(push);
                    }
                };
                synchronized (lateReplies) {
                    List<Runnable> held = lateReplies.get(request.getCmd());
                    if (held != null) {
                        held.add(reply);
                        return;
                    }
                }
                reply.run();
            }
        }

        private void writeLoop() {
            try {
                while (!closed) {
                    byte[] response = outgoing.take();
                    if (framed) {
                        writeFramed(response);
                    } else {
                        writeRaw(response);
                    }
                }
            } catch (InterruptedException | IOException e) {
                close();
            }
        }

        private void writeRaw(byte[] response) throws IOException {
            byte[] frame = new byte[4 + response.length];
            frame[0] = (byte) (response.length >>> 24);
            frame[1] = (byte) (response.length >>> 16);
            frame[2] = (byte) (response.length >>> 8);
            frame[3] = (byte) response.length;
            System.arraycopy(response, 0, frame, 4, response.length);
            out.write(frame);
            out.flush();
        }

        /**
         * The phone takes one read per chunk and looks for the marker at the start of a read only:
         * a chunk with a marker must start a read, so the writer pauses before the last chunk and
         * after each message. Unmarked middle text may merge or split across reads, so it goes out
         * in one write.
         */
        private void writeFramed(byte[] response) throws IOException, InterruptedException {
            String text = Base64.getEncoder().encodeToString(response);
            if (text.length() <= CHUNK_CHARS) {
                writeChunk("#" + text);
            } else {
                int lastStart = text.length() - ((text.length() - 1) % CHUNK_CHARS + 1);
                writeChunk("[" + text.substring(0, CHUNK_CHARS));
                if (lastStart > CHUNK_CHARS) {
                    writeChunk(text.substring(CHUNK_CHARS, lastStart));
                }
                Thread.sleep(CHUNK_PAUSE_MS);
                writeChunk("]" + text.substring(lastStart));
            }
            Thread.sleep(CHUNK_PAUSE_MS);
        }

        private void writeChunk(String chunk) throws IOException, InterruptedException {
            if (phoneReads != null && "#[]".indexOf(chunk.charAt(0)) >= 0) {
                for (int waited = 0; phoneReads.available() > 0 && waited < 5000; waited += 5) {
                    Thread.sleep(5);
                }
            }
            out.write(chunk.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }
}
