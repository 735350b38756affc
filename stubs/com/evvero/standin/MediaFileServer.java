// Stand-in for the media hosts the app and the SDK stand-ins fetch files from, as one plain HTTP
// file server on 127.0.0.1:
//  - the Ximalaya stand-in's media base (CommonRequest.setMediaBaseUrl(getBaseUrl() + "/xm/")):
//    /xm/track/<id>.mp3, /xm/radio/<id>.mp3, /xm/cover/<name>_{small,middle,large}.jpg
//  - the live-radio streams and covers QtOpenApiServer's media centers point at: /qt/live/<channel>/
//    <kbps>k.mp3, /qt/od/program/<program>_<kbps>.mp3, /qt/cover/<name>_{small,middle,large}.jpg,
//    checked against the QtCatalogue
//  - the song-URL service (in the field http://bd.kuwo.cn/mpage/service/songUrl?mid=..&format=mp3):
//    GET /mpage/service/songUrl answers {"url": ".../kw/<mid>.mp3"}, and /kw/<mid>.mp3 is the song
//  - the media file server (in the field http://media.example:7654/cgi-bin/file_download.cgi):
//    GET /cgi-bin/file_download.cgi?name=<name> serves what was published under the name, else a
//    generated image (.jpg/.jpeg/.png) or silent audio (.mp3)
// Every file answers HTTP Range requests ("bytes=<from>-[<to>]") with 206, as the download code
// resumes with them. The files are generated in code (GeneratedMedia).
package com.evvero.standin;

import com.evvero.standin.QtCatalogue.Host;
import com.evvero.standin.QtCatalogue.LiveChannel;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaFileServer extends LoopbackHttpServer {

    /** The port the Ximalaya stand-in's default media base (http://127.0.0.1:8089/xm/) names. */
    public static final int XIMALAYA_DEFAULT_PORT = 8089;
    /** The path the media-center entries name for their speed test. */
    public static final String QT_TEST_PATH = "/qt/ping";

    private static final Pattern XM_AUDIO = Pattern.compile("/xm/(track|radio)/(\\d+)\\.mp3");
    private static final Pattern COVER = Pattern.compile("/(xm|qt)/cover/([A-Za-z0-9_-]+)_(small|middle|large)\\.jpg");
    private static final Pattern QT_LIVE = Pattern.compile("/qt/live/(\\d+)/(\\d+)k\\.mp3");
    private static final Pattern QT_ONDEMAND = Pattern.compile("/qt/od/program/(\\d+)_(\\d+)\\.mp3");
    private static final Pattern QT_COVER_NAME = Pattern.compile("(channel|ondemand|host)_(\\d+)");
    private static final Pattern KW_SONG = Pattern.compile("/kw/(\\d+)\\.mp3");
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    /** How long a file_download.cgi answer takes, as a network's round trip. */
    private static final int DOWNLOAD_LATENCY_MS = 50;

    private final QtCatalogue qtCatalogue;
    private final int audioSeconds;
    private final Map<String, byte[]> published = new ConcurrentHashMap<>();
    /** Names file_download.cgi has lost for now (it answers 404). */
    private final Set<String> lost = ConcurrentHashMap.newKeySet();
    /** The rate files are sent at, bytes a second; 0 as fast as the loopback goes. */
    private volatile int downloadRate;

    /**
     * @param port         0 for a free port, or XIMALAYA_DEFAULT_PORT to match the Ximalaya default
     * @param qtCatalogue  the catalogue /qt/ paths are checked against (the one QtOpenApiServer holds)
     * @param audioSeconds length of every served sound file
     */
    public MediaFileServer(int port, QtCatalogue qtCatalogue, int audioSeconds) {
        super("media-files", port);
        this.qtCatalogue = qtCatalogue;
        this.audioSeconds = audioSeconds;
    }

    public MediaFileServer(int port, QtCatalogue qtCatalogue) {
        this(port, qtCatalogue, 30);
    }

    /** The download URL prefix the app's file-server setting takes. */
    public String getFileDownloadUrl() {
        return getBaseUrl() + "/cgi-bin/file_download.cgi";
    }

    /** Makes file_download.cgi?name=<name> serve these bytes (e.g. an upgrade package). */
    public void publish(String name, byte[] content) {
        published.put(name, content.clone());
    }

    /** Files go out at this many bytes a second, as over a slow network (0: at once). */
    public void setDownloadRate(int bytesPerSecond) {
        downloadRate = bytesPerSecond;
    }

    /** file_download.cgi has no file under the name (404) until it is found again. */
    public void setLost(String name, boolean isLost) {
        if (isLost) {
            lost.add(name);
        } else {
            lost.remove(name);
        }
    }

    /**
     * What file_download.cgi?name=<name> serves, or null for a name it has nothing under; a
     * stand-in server that hands out download names can take sizes and MD5s from it.
     */
    public byte[] downloadContent(String name) {
        byte[] content = published.get(name);
        if (content != null) {
            return content.clone();
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return GeneratedMedia.image(name, 200, "jpg");
        }
        if (lower.endsWith(".png")) {
            return GeneratedMedia.image(name, 200, "png");
        }
        if (lower.endsWith(".mp3")) {
            return GeneratedMedia.silentMp3(audioSeconds);
        }
        return null;
    }

    @Override
    protected Response handle(Request request) throws JSONException {
        if (!"GET".equals(request.method) && !"HEAD".equals(request.method)) {
            return Response.error(405, 405, "method not allowed");
        }
        String path = request.path;
        Matcher m;
        if (path.equals(QT_TEST_PATH)) {
            return new Response(200, "text/plain", "ok".getBytes());
        }
        if ((m = XM_AUDIO.matcher(path)).matches()) {
            return file(request, "audio/mpeg", GeneratedMedia.silentMp3(audioSeconds));
        }
        if ((m = COVER.matcher(path)).matches()) {
            if (m.group(1).equals("qt") && !knownQtCover(m.group(2))) {
                return notFound();
            }
            return file(request, "image/jpeg", GeneratedMedia.image(m.group(2), side(m.group(3)), "jpg"));
        }
        if ((m = QT_LIVE.matcher(path)).matches()) {
            LiveChannel channel = qtCatalogue.liveChannel(id(m.group(1)));
            if (channel == null || !knownBitrate(m.group(2))) {
                return notFound();
            }
            return file(request, "audio/mpeg", GeneratedMedia.silentMp3(audioSeconds));
        }
        if ((m = QT_ONDEMAND.matcher(path)).matches()) {
            if (qtCatalogue.onDemandProgram(id(m.group(1))) == null || !knownBitrate(m.group(2))) {
                return notFound();
            }
            return file(request, "audio/mpeg", GeneratedMedia.silentMp3(audioSeconds));
        }
        if (path.equals("/mpage/service/songUrl")) {
            return songUrl(request);
        }
        if ((m = KW_SONG.matcher(path)).matches()) {
            if (!positive(m.group(1))) {
                return notFound();
            }
            return file(request, "audio/mpeg", GeneratedMedia.silentMp3(audioSeconds));
        }
        if (path.equals("/cgi-bin/file_download.cgi")) {
            String name = request.query.get("name");
            if (name == null || name.isEmpty()) {
                return Response.error(400, 400, "name is required");
            }
            byte[] content = downloadContent(name);
            if (content == null || lost.contains(name)) {
                return Response.error(404, 404, "no file " + name);
            }
            // as over a network, a download does not end in the moment it starts (the app marks
            // the songs it started as downloading after starting them)
            try {
                Thread.sleep(DOWNLOAD_LATENCY_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return file(request, contentType(name), content);
        }
        return notFound();
    }

    /** mid is the song id; the only format the app asks for is mp3. */
    private Response songUrl(Request request) throws JSONException {
        String mid = request.query.get("mid");
        if (mid == null || !mid.matches("\\d+")) {
            return Response.error(400, 400, "mid must be a number");
        }
        if (!positive(mid)) {
            return Response.error(404, 404, "no song " + mid);
        }
        String format = request.query.get("format");
        if (format != null && !format.isEmpty() && !format.equals("mp3")) {
            return Response.error(404, 404, "no " + format + " file of song " + mid);
        }
        JSONObject json = new JSONObject();
        json.put("url", getBaseUrl() + "/kw/" + Long.parseLong(mid) + ".mp3");
        json.put("format", "mp3");
        return Response.json(200, json);
    }

    /** A file, sent at the download rate. */
    private Response file(Request request, String contentType, byte[] content) {
        return part(request, contentType, content).pace(downloadRate);
    }

    /** The whole file, or the part a "Range: bytes=from-[to]" header asks for. */
    private static Response part(Request request, String contentType, byte[] content) {
        String range = request.header("Range");
        if (range == null) {
            return new Response(200, contentType, content).header("Accept-Ranges", "bytes");
        }
        Matcher m = RANGE.matcher(range.trim());
        if (!m.matches() || (m.group(1).isEmpty() && m.group(2).isEmpty())) {
            return new Response(200, contentType, content).header("Accept-Ranges", "bytes");
        }
        long length = content.length;
        long from;
        long to;
        try {
            if (m.group(1).isEmpty()) { // the last n bytes
                long n = Long.parseLong(m.group(2));
                from = Math.max(0, length - n);
                to = length - 1;
            } else {
                from = Long.parseLong(m.group(1));
                to = m.group(2).isEmpty() ? length - 1 : Math.min(Long.parseLong(m.group(2)), length - 1);
            }
        } catch (NumberFormatException e) {
            return new Response(200, contentType, content).header("Accept-Ranges", "bytes");
        }
        if (from >= length || from > to) {
            return new Response(416, contentType, new byte[0]).header("Content-Range", "bytes */" + length);
        }
        byte[] part = new byte[(int) (to - from + 1)];
        System.arraycopy(content, (int) from, part, 0, part.length);
        return new Response(206, contentType, part)
                .header("Accept-Ranges", "bytes")
                .header("Content-Range", "bytes " + from + "-" + to + "/" + length);
    }

    private boolean knownQtCover(String name) {
        Matcher m = QT_COVER_NAME.matcher(name);
        if (!m.matches()) {
            return false;
        }
        int id = id(m.group(2));
        switch (m.group(1)) {
            case "channel":
                return qtCatalogue.liveChannel(id) != null;
            case "ondemand":
                return qtCatalogue.onDemandChannel(id) != null;
            default:
                for (Host h : qtCatalogue.hosts) {
                    if (h.id == id) {
                        return true;
                    }
                }
                return false;
        }
    }

    /** A catalogue id from digits; -1 (no such id) when it is out of range. */
    private static int id(String digits) {
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static boolean knownBitrate(String kbps) {
        for (int b : QtCatalogue.BITRATES) {
            if (String.valueOf(b).equals(kbps)) {
                return true;
            }
        }
        return false;
    }

    private static boolean positive(String digits) {
        try {
            return Long.parseLong(digits) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int side(String size) {
        switch (size) {
            case "small":
                return 100;
            case "middle":
                return 200;
            default:
                return 400;
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".mp3")) {
            return "audio/mpeg";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private static Response notFound() {
        return Response.error(404, 404, "no such file");
    }
}
