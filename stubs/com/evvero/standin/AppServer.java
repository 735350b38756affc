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
// (AppServerAccounts, AppServerBase, ...) adds its own commands. HTTP is LoopbackHttpServer's (it
// takes the client's Expect: 100-continue, and the absolute-form request line of its retry through
// a proxy that is this server).
package com.evvero.standin;

import app.messages.Messages.BytesMessage;
import app.messages.Messages.LargeRecord;
import app.messages.Messages.MixedRecord;

import com.evvero.request.command.CommandCodes;
import com.evvero.util.DesUtils;
import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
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

import javax.crypto.Cipher;

public class AppServer extends LoopbackHttpServer {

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

    private static final int UUID_LENGTH = 32;

    /** One command: reads the request message from the call and answers with reply or refuse. */
    public interface Command {
        void run(Call call) throws Exception;
    }

    private final KeyPair keyPair;
    private final Map<Integer, Command> commands = new ConcurrentHashMap<>();
    private final Map<String, byte[]> channelKeys = new ConcurrentHashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final AppServerAccounts accounts = new AppServerAccounts();
    private final AppServerBase base = new AppServerBase();
    private final AppServerPush push = new AppServerPush(accounts);
    private final AppServerContent content = new AppServerContent();

    /** @param port 0 for a free port, or DEFAULT_PORT for the app's default address */
    public AppServer(int port) {
        super("app-server", port);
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

    @Override
    protected Response handle(Request request) throws Exception {
        if (!"POST".equals(request.method)) {
            return empty(405);
        }
        if (!CHANNEL_PATH.equals(request.path) && !CGI_PATHS.contains(request.path)) {
            return empty(404);
        }
        byte[] answer = answer(request.path, request.body);
        return answer == null ? empty(403) : new Response(200, "application/octet-stream", answer);
    }

    private static Response empty(int status) {
        return new Response(status, "application/octet-stream", null);
    }
}
