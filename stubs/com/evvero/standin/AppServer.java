// Stand-in for the app's own server (not app code; the real one can't be had): a plain HTTP/1.1
// server on 127.0.0.1 that speaks the envelope com.evvero.net.channel.SendManager speaks, and
// answers commands from in-memory state.
//  - CreateChannel (POST /cgi-bin/evvero_create_security_channel_proxy.cgi): a plain LargeRecord whose
//    payload is BytesMessage{RSA/ECB/NoPadding block: [0]=0, [1..32] channel UUID (hex ASCII),
//    [33]=0, [34..49] DES key (hex ASCII)}, encrypted with this server's public key (the client takes
//    it through SendManager.setServerKey(getPublicModulusHex(), getPublicExponentHex())). The answer
//    is a plain MixedRecord{rank=0}. Channels are kept for the server's life.
//  - every other request (POST to the app's CGI paths): 32 bytes channel UUID, 0, pad count, then the
//    DES/ECB/NoPadding LargeRecord{level=command code (CommandCodes), payload, stamp=user id,
//    name=phone, note=session id, title=device id, code=comeFrom, rank=app id}. The answer is one
//    byte pad count, then the DES/ECB/NoPadding MixedRecord{rank=result, label=error text,
//    payload=reply message}. A request on a channel the server doesn't know gets HTTP 403: the
//    server has no key to answer -1009 with.
// Commands come from a table command code -> Command (handle(name, command)); each area of state
// (AppServerAccounts, AppServerBase, ...) adds its own commands. Expect: 100-continue and the
// absolute-form request line (the client's retry goes through a proxy that is this server) are
// taken. One request per connection.
package com.evvero.standin;

import app.messages.Messages.BytesMessage;
import app.messages.Messages.LargeRecord;
import app.messages.Messages.MixedRecord;

import com.evvero.request.command.CommandCodes;
import com.evvero.util.DesUtils;
import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;

public class AppServer {

    /** System property the app reads the server address ("host:port") from (PhoneApplication). */
    public static final String HOST_PROPERTY = "evvero.server.host";
    /** System properties for the server's RSA public key, hex (for SendManager.setServerKey). */
    public static final String RSA_MODULUS_PROPERTY = "evvero.server.rsa.modulus";
    public static final String RSA_EXPONENT_PROPERTY = "evvero.server.rsa.exponent";
    /** The port of the app's default server address 127.0.0.1:10080. */
    public static final int DEFAULT_PORT = 10080;

    public static final String CHANNEL_PATH = "/cgi-bin/evvero_create_security_channel_proxy.cgi";
    /** The paths requests in the envelope come on (ServerRequests' CGI paths). */
    public static final List<String> CGI_PATHS = Collections.unmodifiableList(Arrays.asList(
            "/cgi-bin/app_proxy.cgi", "/cgi-bin/app_login_proxy.cgi", "/cgi-bin/weixinpayservice.cgi"));

    /** Result of a request the server can't read or has no command for. */
    public static final int RESULT_FAILED = -1;

    private static final int MAX_HEADER_BYTES = 16 * 1024;
    private static final int MAX_BODY_BYTES = 1024 * 1024;
    private static final int UUID_LENGTH = 32;

    /** One command: reads the request message from the call and answers with reply or refuse. */
    public interface Command {
        void run(Call call) throws Exception;
    }

    private final int requestedPort;
    private final KeyPair keyPair;
    private final Map<Integer, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, byte[]> channelKeys = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final AppServerAccounts accounts = new AppServerAccounts();
    private final AppServerBase base = new AppServerBase();
    private final AppServerPush push = new AppServerPush(accounts);
    private final AppServerContent content = new AppServerContent();

    private ServerSocket serverSocket;
    private ExecutorService workers;

    /** @param port 0 for a free port, or DEFAULT_PORT for the app's default address */
    public AppServer(int port) {
        this.requestedPort = port;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // RsaUtils.encrypt works in 128-byte blocks: a 1024-bit key
            generator.initialize(1024);
            this.keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        accounts.install(this);
        base.install(this);
        push.install(this);
        content.install(this);
        AppServerServices.install(this);
    }

    public AppServer() {
        this(0);
    }

    /** Accounts, SMS codes and sessions (the account jobs' commands). */
    public AppServerAccounts accounts() {
        return accounts;
    }

    /** base.* settings: the launch ad. */
    public AppServerBase base() {
        return base;
    }

    /** Device tokens the app reports, and the pushes the server hands the XG push service. */
    public AppServerPush push() {
        return push;
    }

    /** Song lists, categories, singers, recommendations, search and each account's favourites. */
    public AppServerContent content() {
        return content;
    }

    /** Answers the command of this name (a name of CommandCodes) with the given command. */
    public void handle(String commandName, Command command) {
        int code = CommandCodes.getCode(commandName);
        if (code < 0) {
            throw new IllegalArgumentException("not a command of CommandCodes: " + commandName);
        }
        commands.put(code, command);
    }

    /** Names of the commands received so far, in order (for tests). */
    public List<String> receivedCommands() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    public String getPublicModulusHex() {
        return ((RSAPublicKey) keyPair.getPublic()).getModulus().toString(16).toUpperCase(Locale.US);
    }

    public String getPublicExponentHex() {
        return ((RSAPublicKey) keyPair.getPublic()).getPublicExponent().toString(16).toUpperCase(Locale.US);
    }

    /** Sets HOST_PROPERTY and the RSA key properties to this server (after start). */
    public void exportSettings() {
        System.setProperty(HOST_PROPERTY, getHostPort());
        System.setProperty(RSA_MODULUS_PROPERTY, getPublicModulusHex());
        System.setProperty(RSA_EXPONENT_PROPERTY, getPublicExponentHex());
    }

    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 50);
        serverSocket = socket;
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server-worker");
            t.setDaemon(true);
            return t;
        });
        Thread acceptThread = new Thread(() -> acceptLoop(socket), "app-server-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public synchronized void stop() {
        if (serverSocket == null) {
            return;
        }
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
        serverSocket = null;
        workers = null;
    }

    public synchronized int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : requestedPort;
    }

    /** "127.0.0.1:port", the form SendManager.setConfig takes as host. */
    public String getHostPort() {
        return "127.0.0.1:" + getPort();
    }

    /** Starts a server (port from the first argument, else DEFAULT_PORT) and prints the app's settings. */
    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("-D" + HOST_PROPERTY + "=" + server.getHostPort()
                + " -D" + RSA_MODULUS_PROPERTY + "=" + server.getPublicModulusHex()
                + " -D" + RSA_EXPONENT_PROPERTY + "=" + server.getPublicExponentHex());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ envelope

    /** Answers one POST body that came on the given path; null for HTTP 403 (unknown channel). */
    byte[] answer(String path, byte[] body) throws Exception {
        if (CHANNEL_PATH.equals(path)) {
            return createChannel(body);
        }
        if (body.length < UUID_LENGTH + 2 || (body.length - UUID_LENGTH - 2) % 8 != 0) {
            return null;
        }
        String uuid = new String(body, 0, UUID_LENGTH, StandardCharsets.US_ASCII);
        byte[] key = channelKeys.get(uuid);
        if (key == null) {
            return null;
        }
        int pad = body[UUID_LENGTH + 1] & 0x7;
        byte[] plain = DesUtils.decrypt(body, UUID_LENGTH + 2, body.length - UUID_LENGTH - 2, key);
        MixedRecord reply = new MixedRecord();
        LargeRecord request = new LargeRecord();
        try {
            request.mergeFrom(plain, 0, plain.length - pad);
        } catch (IOException e) {
            reply.setRank(RESULT_FAILED);
            reply.setLabel("bad request");
            return seal(reply, key);
        }
        Call call = new Call(path, request);
        received.add(call.commandName());
        Command command = commands.get(request.getLevel());
        if (command == null) {
            call.refuse(RESULT_FAILED, "no such command: " + call.commandName());
        } else {
            try {
                command.run(call);
            } catch (IOException e) {
                call.refuse(RESULT_FAILED, "bad request: " + e.getMessage());
            }
        }
        reply.setRank(call.result);
        if (call.label != null) {
            reply.setLabel(call.label);
        }
        if (call.reply != null) {
            reply.setPayload(ByteStringMicro.copyFrom(call.reply));
        }
        return seal(reply, key);
    }

    private byte[] createChannel(byte[] body) throws GeneralSecurityException {
        MixedRecord reply = new MixedRecord();
        reply.setRank(RESULT_FAILED);
        try {
            LargeRecord request = new LargeRecord();
            request.mergeFrom(body);
            BytesMessage block = new BytesMessage();
            block.mergeFrom(request.getPayload().toByteArray());
            Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
            rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            byte[] decrypted = rsa.doFinal(block.getData().toByteArray());
            // the block is 128 bytes starting with 0: left-pad what the cipher gives back
            byte[] plain = new byte[128];
            int n = Math.min(decrypted.length, plain.length);
            System.arraycopy(decrypted, decrypted.length - n, plain, plain.length - n, n);
            String uuid = new String(plain, 1, UUID_LENGTH, StandardCharsets.US_ASCII);
            String keyHex = new String(plain, UUID_LENGTH + 2, 16, StandardCharsets.US_ASCII);
            if (plain[0] == 0 && plain[UUID_LENGTH + 1] == 0 && uuid.matches("[0-9A-Fa-f]{32}")
                    && keyHex.matches("[0-9A-Fa-f]{16}")) {
                byte[] key = new byte[8];
                for (int i = 0; i < key.length; i++) {
                    key[i] = (byte) Integer.parseInt(keyHex.substring(2 * i, 2 * i + 2), 16);
                }
                channelKeys.put(uuid, key);
                received.add("CreateChannel");
                reply.setRank(0);
            } else {
                reply.setLabel("bad channel block");
            }
        } catch (IOException | GeneralSecurityException e) {
            reply.setLabel("bad channel request");
        }
        return reply.toByteArray();
    }

    private static byte[] seal(MixedRecord reply, byte[] key) throws GeneralSecurityException {
        byte[] bytes = reply.toByteArray();
        int pad = bytes.length % 8 != 0 ? 8 - bytes.length % 8 : 0;
        byte[] encrypted = DesUtils.encrypt(Arrays.copyOf(bytes, bytes.length + pad), 0, bytes.length + pad, key);
        byte[] out = new byte[encrypted.length + 1];
        out[0] = (byte) pad;
        System.arraycopy(encrypted, 0, out, 1, encrypted.length);
        return out;
    }

    /** One decoded request and the answer a command gives it (result 0 and no payload unless set). */
    public static final class Call {
        public final String path;
        /** The request envelope as the client sent it. */
        public final LargeRecord record;
        private int result;
        private String label;
        private byte[] reply;

        Call(String path, LargeRecord record) {
            this.path = path;
            this.record = record;
        }

        public int code() {
            return record.getLevel();
        }

        public String commandName() {
            return code() >= 0 ? CommandCodes.getName(code()) : "cmd_unknow";
        }

        /** The session id the client sent (LargeRecord.note), or null before login. */
        public String sessionId() {
            return record.hasNote() && record.getNote().length() > 0 ? record.getNote() : null;
        }

        /** Reads the request message into the given message and returns it. */
        public <T extends MessageMicro> T read(T message) throws IOException {
            if (record.hasPayload()) {
                message.mergeFrom(record.getPayload().toByteArray());
            }
            return message;
        }

        /** Answers result 0 with this message as payload. */
        public void reply(MessageMicro message) {
            result = 0;
            label = null;
            reply = message.toByteArray();
        }

        /** Answers result 0 without payload. */
        public void ok() {
            result = 0;
            label = null;
            reply = null;
        }

        /** Answers a failure code (the codes the screens read) and its text, without payload. */
        public void refuse(int resultCode, String text) {
            result = resultCode;
            label = text;
            reply = null;
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                ExecutorService pool;
                synchronized (this) {
                    pool = workers;
                }
                if (pool == null) {
                    client.close();
                    return;
                }
                pool.execute(() -> serve(client));
            } catch (SocketException e) {
                return; // closed by stop()
            } catch (Exception e) {
                // a failed accept does not end the server
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length != 3) {
                write(out, 400, new byte[0]);
                return;
            }
            int contentLength = 0;
            boolean expectContinue = false;
            String line;
            int headerBytes = 0;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                headerBytes += line.length();
                if (headerBytes > MAX_HEADER_BYTES) {
                    write(out, 400, new byte[0]);
                    return;
                }
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim().toLowerCase(Locale.US);
                String value = line.substring(colon + 1).trim();
                if (name.equals("content-length")) {
                    try {
                        contentLength = Integer.parseInt(value);
                    } catch (NumberFormatException e) {
                        contentLength = -1;
                    }
                } else if (name.equals("expect") && value.equalsIgnoreCase("100-continue")) {
                    expectContinue = true;
                }
            }
            String path = pathOf(parts[1]);
            if (!"POST".equals(parts[0])) {
                write(out, 405, new byte[0]);
                return;
            }
            if (!CHANNEL_PATH.equals(path) && !CGI_PATHS.contains(path)) {
                write(out, 404, new byte[0]);
                return;
            }
            if (contentLength < 0 || contentLength > MAX_BODY_BYTES) {
                write(out, 400, new byte[0]);
                return;
            }
            if (expectContinue) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = new byte[contentLength];
            int off = 0;
            while (off < contentLength) {
                int r = in.read(body, off, contentLength - off);
                if (r < 0) {
                    return;
                }
                off += r;
            }
            byte[] answer;
            try {
                answer = answer(path, body);
            } catch (Exception e) {
                write(out, 500, new byte[0]);
                return;
            }
            if (answer == null) {
                write(out, 403, new byte[0]);
            } else {
                write(out, 200, answer);
            }
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** The path of an origin-form or absolute-form ("http://host:port/path?query") target. */
    private static String pathOf(String target) {
        String t = target;
        int scheme = t.indexOf("://");
        if (scheme >= 0) {
            int slash = t.indexOf('/', scheme + 3);
            t = slash < 0 ? "/" : t.substring(slash);
        }
        int q = t.indexOf('?');
        return q < 0 ? t : t.substring(0, q);
    }

    private static void write(OutputStream out, int status, byte[] body) throws IOException {
        String reason = status == 200 ? "OK" : status == 403 ? "Forbidden" : status == 404 ? "Not Found"
                : status == 405 ? "Method Not Allowed" : status == 400 ? "Bad Request" : "Error";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
            if (line.size() > MAX_HEADER_BYTES) {
                throw new IOException("line too long");
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
