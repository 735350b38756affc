// Part of the stand-in servers that replace outside hosts in runs and tests (not app code): a small
// HTTP/1.1 server on java.net.ServerSocket, bound to 127.0.0.1 only. One request per connection
// (every answer says "Connection: close"); request bodies are read by Content-Length, after a
// "100 Continue" when the client expects one; an absolute-form target ("http://host/path", a client
// that takes this server for its proxy) is read by its path.
package com.evvero.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses answer one parsed request at a time in {@link #handle}; start/stop may be called from
 * a test or from the start command. Port 0 picks a free port, readable from getPort after start.
 */
public abstract class LoopbackHttpServer {

    private static final int MAX_HEADER_BYTES = 16 * 1024;
    private static final int MAX_BODY_BYTES = 1024 * 1024;

    private final int requestedPort;
    private final String name;
    private ServerSocket serverSocket;
    private ExecutorService workers;
    private Thread acceptThread;

    protected LoopbackHttpServer(String name, int port) {
        this.name = name;
        this.requestedPort = port;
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
            Thread t = new Thread(r, name + "-worker");
            t.setDaemon(true);
            return t;
        });
        acceptThread = new Thread(() -> acceptLoop(socket), name + "-accept");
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
        acceptThread = null;
    }

    public synchronized boolean isRunning() {
        return serverSocket != null;
    }

    /** The bound port; before start, the port given to the constructor. */
    public synchronized int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : requestedPort;
    }

    /** "127.0.0.1:port", the form the media-center entries use as domain. */
    public String getHostPort() {
        return "127.0.0.1:" + getPort();
    }

    /** "http://127.0.0.1:port" without a trailing slash. */
    public String getBaseUrl() {
        return "http://" + getHostPort();
    }

    protected abstract Response handle(Request request) throws Exception;

    private void acceptLoop(ServerSocket socket) {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                ExecutorService pool = workers;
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
            Request request;
            try {
                request = Request.read(in, out);
            } catch (IllegalArgumentException e) {
                write(out, "GET", Response.error(400, 400, e.getMessage()));
                return;
            }
            if (request == null) {
                return;
            }
            Response response;
            try {
                response = handle(request);
            } catch (Exception e) {
                response = Response.error(500, 500, String.valueOf(e));
            }
            write(out, request.method, response);
        } catch (IOException ignored) {
            // the client went away
        }
    }

    private static void write(OutputStream out, String method, Response response) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.status).append(' ').append(reason(response.status)).append("\r\n");
        if (response.contentType != null) {
            head.append("Content-Type: ").append(response.contentType).append("\r\n");
        }
        for (Map.Entry<String, String> h : response.headers.entrySet()) {
            head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
        }
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        // Every answer closes the connection, unlike the HTTP/1.1 default of persistent
        // connections. A client gets one request per socket, and the end of the body is also the
        // end of the stream.
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method) && response.bytesPerSecond <= 0) {
            out.write(response.body);
        } else if (!"HEAD".equals(method)) {
            // a slow network: a tenth of the rate every 100 ms
            int step = Math.max(1, response.bytesPerSecond / 10);
            for (int from = 0; from < response.body.length; from += step) {
                out.write(response.body, from, Math.min(step, response.body.length - from));
                out.flush();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 401: return "Unauthorized";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            case 416: return "Range Not Satisfiable";
            case 501: return "Not Implemented";
            // Statuses missing from the switch get a made-up reason phrase, not their standard
            // one. For example, 500 gives "HTTP/1.1 500 Error" and 302 gives "HTTP/1.1 302 OK".
            default: return status < 400 ? "OK" : "Error";
        }
    }

    /** One parsed request. Header names are lower-cased; query values are URL-decoded. */
    public static final class Request {
        public final String method;
        /** The path as sent, still percent-encoded, without the query. */
        public final String path;
        public final Map<String, String> query;
        private final Map<String, List<String>> headers;
        public final byte[] body;

        private Request(String method, String path, Map<String, String> query,
                Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The last value of a header, or null. */
        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase(Locale.US));
            return values == null || values.isEmpty() ? null : values.get(values.size() - 1);
        }

        /** The path split on '/', each segment URL-decoded; empty segments are kept. */
        public String[] segments() {
            String p = path.startsWith("/") ? path.substring(1) : path;
            String[] parts = p.split("/", -1);
            for (int i = 0; i < parts.length; i++) {
                parts[i] = decode(parts[i]);
            }
            return parts;
        }

        /** A form body (application/x-www-form-urlencoded) as a map. */
        public Map<String, String> form() {
            return parseQuery(new String(body, StandardCharsets.ISO_8859_1));
        }

        static Request read(InputStream in, OutputStream out) throws IOException {
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return null;
            }
            String[] parts = requestLine.split(" ");
            if (parts.length != 3 || !parts[2].startsWith("HTTP/1.")) {
                throw new IllegalArgumentException("bad request line");
            }
            Map<String, List<String>> headers = new LinkedHashMap<>();
            int headerBytes = 0;
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                headerBytes += line.length();
                if (headerBytes > MAX_HEADER_BYTES) {
                    throw new IllegalArgumentException("headers too large");
                }
                int colon = line.indexOf(':');
                if (colon > 0) {
                    String key = line.substring(0, colon).trim().toLowerCase(Locale.US);
                    List<String> values = headers.get(key);
                    if (values == null) {
                        values = new ArrayList<>();
                        headers.put(key, values);
                    }
                    values.add(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[0];
            List<String> te = headers.get("transfer-encoding");
            if (te != null) {
                // Refusing any Transfer-Encoding answers 400, where an HTTP/1.1 server has to take
                // chunked request bodies, so a client here must send a Content-Length.
                throw new IllegalArgumentException("chunked bodies are not taken");
            }
            List<String> length = headers.get("content-length");
            if (length != null) {
                int n;
                try {
                    n = Integer.parseInt(length.get(0));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("bad content-length");
                }
                // A body over MAX_BODY_BYTES (1 MiB) gets 400 "bad content-length" here, where a
                // server limiting body size would usually answer 413.
                if (n < 0 || n > MAX_BODY_BYTES) {
                    throw new IllegalArgumentException("bad content-length");
                }
                List<String> expect = headers.get("expect");
                if (expect != null && n > 0 && "100-continue".equalsIgnoreCase(expect.get(0))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                }
                body = new byte[n];
                int off = 0;
                while (off < n) {
                    int r = in.read(body, off, n - off);
                    if (r < 0) {
                        throw new IOException("body cut short");
                    }
                    off += r;
                }
            }
            String target = parts[1];
            int scheme = target.indexOf("://");
            if (scheme >= 0) {
                int slash = target.indexOf('/', scheme + 3);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            String path = q < 0 ? target : target.substring(0, q);
            Map<String, String> query = q < 0 ? new LinkedHashMap<String, String>() : parseQuery(target.substring(q + 1));
            return new Request(parts[0], path, query, headers, body);
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    break;
                }
                if (c != '\r') {
                    line.write(c);
                }
                if (line.size() > MAX_HEADER_BYTES) {
                    throw new IllegalArgumentException("line too long");
                }
            }
            if (c == -1 && line.size() == 0) {
                return null;
            }
            return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
        }

        static Map<String, String> parseQuery(String query) {
            Map<String, String> map = new LinkedHashMap<>();
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                map.put(key, value);
            }
            return map;
        }

        static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                return s;
            }
        }
    }

    /** One answer: status, content type, extra headers and the body bytes. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        /** 0: the body goes out at once; else at this many bytes a second. */
        int bytesPerSecond;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body != null ? body : new byte[0];
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Response pace(int bytesPerSecond) {
            this.bytesPerSecond = bytesPerSecond;
            return this;
        }

        public static Response json(int status, JSONObject json) {
            return new Response(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        /** The error body of the stand-ins: {"errorno": code, "errormsg": message}. */
        public static Response error(int status, int errorNo, String message) {
            JSONObject json = new JSONObject();
            try {
                json.put("errorno", errorNo);
                json.put("errormsg", message != null ? message : "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return json(status, json);
        }
    }
}
