/*
 * Singleton holding the live and on-demand media center descriptions and building playback URLs
 * from their templates. load() restores both centers and the last update time from ConfigCache,
 * filling gaps with built-in defaults. It then posts a MediaCenterTask to a dedicated handler
 * thread. The task refreshes the centers from the API when they are over 12 hours old, saves them
 * back to ConfigCache, and times each center's domain and backups to reorder its domain list.
 * load() must run before any URL or domain getter, because both centers are null until then, and
 * ConfigCache.init must precede it.
 */
package fm.qingting;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import fm.qingting.sdk.Bitrate;
import fm.qingting.sdk.QTResponse;
import fm.qingting.sdk.QtOpenApiAgent;
import fm.qingting.sdk.model.v6.MediaCenterGroupInfo;
import fm.qingting.sdk.model.v6.MediaCenterInfo;
import fm.qingting.sdk.params.v6.QTMediaCenterListParam;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaCenterManager {

    private static final MediaCenterManager instance = new MediaCenterManager();

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);

    private Handler handler;

    private volatile MediaCenterInfo ondemandCenter;

    private volatile MediaCenterInfo liveCenter;

    /**
     * Millisecond time of the last pass where both domain selections succeeded; it limits testing
     * to once per 60 seconds.
     */
    private volatile long lastTestTime;

    /**
     * Read from ConfigCache in load(); a missing value reads as 0, so the first task fetches
     * centers.
     */
    private volatile long centersUpdateTime;

    /**
     * True only while the handler is dispatching a task; tasks posted while idle can still queue
     * up behind each other.
     */
    private volatile boolean updating;

    private MediaCenterManager() {
        HandlerThread thread = new HandlerThread("mediaCenter");
        thread.start();
        // dispatchMessage is overridden so the flag wraps the whole run of every posted task.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                updating = true;
                super.dispatchMessage(msg);
                updating = false;
            }
        };
    }

    public static MediaCenterManager getInstance() {
        return instance;
    }

    /**
     * Strips colons and pads once with "00" when shorter than 6: "08:30" becomes "083000". Null or
     * empty gives "".
     */
    private String normalizeTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            String newTime = time.replace(":", "");
            if (newTime.length() < 6) {
                newTime += "00";
            }
            return newTime;
        }
        return "";
    }

    private String formatDate(Date date) {
        return DATE_FORMAT.format(date);
    }

    class MediaCenterTask implements Runnable {

        private MediaCenterTask() {
        }

        /**
         * Returns the milliseconds from start to a 200 or 304 status, with 500 ms connect and read
         * timeouts; any failure returns Long.MAX_VALUE so it sorts last.
         */
        private long measureDelay(String domain, String testUrl) {
            LogUtil.debug("MediaCenterManager", "Testing " + domain + testUrl);
            long startTime = System.currentTimeMillis();
            HttpURLConnection connection = null;
            try {
                URL url = new URL("http://" + domain + testUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.setReadTimeout(500);
                connection.setConnectTimeout(500);
                connection.connect();
                int response = connection.getResponseCode();
                if (response == 200 || response == 304) {
                    long delay = System.currentTimeMillis() - startTime;
                    LogUtil.debug("TestSpeed", "Delay of " + domain + ": " + delay);
                    return delay;
                } else {
                    LogUtil.debug("TestSpeed", "Domain " + domain + " failed to connect.");
                }
            } catch (IOException e) {
                LogUtil.debug("TestSpeed", "Domain " + domain + " failed to connect.");
            } finally {
                // Either stream may throw depending on the response, so each close is attempted
                // separately before disconnecting.
                if (connection != null) {
                    try {
                        connection.getInputStream().close();
                    } catch (Exception e) {
                    }
                    try {
                        connection.getErrorStream().close();
                    } catch (Exception e) {
                    }
                    connection.disconnect();
                }
            }
            return Long.MAX_VALUE;
        }

        private boolean selectBestDomain(MediaCenterInfo info) {
            // Without backups there is nothing to compare, so this counts as success.
            if (TextUtils.isEmpty(info.getBackupIps())) {
                return true;
            }
            // Backups are separated by ';'; empty and "null" entries are skipped, and the primary
            // domain is timed first.
            String domains[] = info.getBackupIps().split(";");
            List<DomainDelay> delayList = new ArrayList<>();
            long delay = measureDelay(info.getDomain(), info.getTestPath());
            delayList.add(new DomainDelay(info.getDomain(), delay));
            for (String domain : domains) {
                if (!TextUtils.isEmpty(domain) && !domain.equals("null")) {
                    delay = measureDelay(domain, info.getTestPath());
                    delayList.add(new DomainDelay(domain, delay));
                }
            }
            // Collections.sort is stable, so equal delays keep the primary domain ahead of
            // backups.
            Collections.sort(delayList);
            // The reordering is accepted only if the fastest is under 2000 ms: delays primary 120,
            // b1 failed, b2 80 give [b2, primary, b1]. Otherwise the list is unchanged and false
            // keeps lastTestTime from advancing.
            if (delayList.get(0).delay < 2000) {
                ArrayList<String> resultDomains = new ArrayList<>();
                for (DomainDelay domainDelay : delayList) {
                    resultDomains.add(domainDelay.domain);
                }
                info.setDomainList(resultDomains);
                LogUtil.debug("MediaCenterManager",
                        "Best domain " + delayList.get(0).domain + " replaced " + info.getDomain());
                return true;
            }
            return false;
        }

        class DomainDelay implements Comparable<DomainDelay> {
            String domain;
            long delay;

            DomainDelay(String domain, long delay) {
                this.domain = domain;
                this.delay = delay;
            }

            /**
             * Compares explicitly instead of subtracting, which could overflow when a delay is
             * Long.MAX_VALUE.
             */
            public int compareDelay(DomainDelay o) {
                if (delay < o.delay) {
                    return -1;
                } else if (delay == o.delay) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            public int compareTo(DomainDelay o) {
                return compareDelay(o);
            }

        }

        @Override
        public void run() {
            // 60000 ms is the minimum gap between successful test passes.
            if (System.currentTimeMillis() - lastTestTime > 60000) {
                // Refetches when the last successful update is more than 43,200,000 ms (12 hours)
                // old.
                if (System.currentTimeMillis() - centersUpdateTime > 12 * 3600 * 1000) {
                    LogUtil.debug("MediaCenterManager", "UpdateCenters");
                    QTResponse<List<MediaCenterGroupInfo>> response = QtOpenApiAgent.getInstance().sendRequestSynchronously(new QTMediaCenterListParam());
                    if (response.isSuccessful()) {
                        for (MediaCenterGroupInfo groupInfo : response.getResult()) {
                            // Type 5 fills liveCenter and type 4 fills ondemandCenter, each from
                            // the first available center; other types are ignored.
                            switch (groupInfo.getMediaCenterType()) {
                                case 5:
                                    liveCenter = groupInfo.getAvailableCenters().get(0);
                                    ConfigCache.getInstance().putObject("live_https_media_center", liveCenter);
                                    break;
                                case 4:
                                    ondemandCenter = groupInfo.getAvailableCenters().get(0);
                                    ConfigCache.getInstance().putObject("ondemand_media_center", ondemandCenter);
                                    break;
                            }
                        }
                        // Recorded after any successful response, even if no group matched either
                        // type.
                        centersUpdateTime = System.currentTimeMillis();
                        ConfigCache.getInstance().putLong("media_center_update_time", centersUpdateTime);
                    }
                }
                boolean suc = selectBestDomain(liveCenter);
                // Short-circuits, so the on-demand center is timed only when the live selection
                // succeeded.
                suc = suc && selectBestDomain(ondemandCenter);
                if (suc) {
                    lastTestTime = System.currentTimeMillis();
                }
            }
        }

    }

    /**
     * Has no backup IPs, so selectBestDomain accepts it without timing.
     */
    private MediaCenterInfo createLiveCenterDefault() {
        MediaCenterInfo mediaCenterInfo = new MediaCenterInfo();
        mediaCenterInfo.setName("stations-hls");
        mediaCenterInfo.setAccess("/live/${CHANNEL_ID}/${BITRATE}k.m3u8");
        mediaCenterInfo.setBackupIps(null);
        mediaCenterInfo.setDomain("ls.qingting.fm");
        mediaCenterInfo.setProtocol("hls");
        mediaCenterInfo.setReplayDomain("lcache.qingting.fm");
        mediaCenterInfo.setReplay("/cache/${DATE}/${CHANNEL_ID}/${CHANNEL_ID}_${DATE}_${START_TIME}_${END_TIME}_${BITRATE}_${VER}.m4a");
        mediaCenterInfo.setTestPath("/f_ck.dns");
        return mediaCenterInfo;
    }

    private MediaCenterInfo createOndemandCenterDefault() {
        MediaCenterInfo mediaCenterInfo = new MediaCenterInfo();
        mediaCenterInfo.setName("od-m4a");
        mediaCenterInfo.setAccess("/${file_path}?deviceid=${DEVICEID}");
        mediaCenterInfo.setBackupIps(null);
        mediaCenterInfo.setDomain("od.qingting.fm");
        mediaCenterInfo.setProtocol("http");
        mediaCenterInfo.setReplay(null);
        mediaCenterInfo.setTestPath("/f_ck.dns");
        return mediaCenterInfo;
    }

    /**
     * The bitrate's ordinal indexes the center's bitrate list: contentId 386 and list entry "64"
     * give "/live/386/64k.m3u8" with the default template.
     */
    public String getLiveUrl(int contentId, int subId, Bitrate bitrate) {
        return liveCenter.getAccess()
                .replace("${CHANNEL_ID}", String.valueOf(contentId))
                .replace("${BITRATE}", liveCenter.getBitrateList()[bitrate.ordinal()])
                .replace("${res_id}", String.valueOf(subId));
    }

    /**
     * Fills the replay template; times go through normalizeTime and ${VER} is always "0".
     */
    public String getReplayUrl(int contentId, Bitrate bitrate, Date date, String start, String end) {
        return liveCenter.getReplay()
                .replace("${DATE}", formatDate(date))
                .replace("${CHANNEL_ID}", String.valueOf(contentId))
                .replace("${BITRATE}", liveCenter.getBitrateList()[bitrate.ordinal()])
                .replace("${START_TIME}", normalizeTime(start))
                .replace("${END_TIME}", normalizeTime(end))
                .replace("${VER}", "0");
    }

    public String getOndemandUrl(Context context, String path) {
        return ondemandCenter.getAccess()
                .replace("${file_path}", path)
                .replace("${DEVICEID}", DeviceIdentifier.getDeviceUuid(context));
    }

    /**
     * Skips posting only while a task is running on the handler thread.
     */
    private void scheduleTask() {
        if (!updating) {
            handler.post(new MediaCenterTask());
        }
    }

    public void load() {
        liveCenter = (MediaCenterInfo) ConfigCache.getInstance().getObject("live_https_media_center");
        ondemandCenter = (MediaCenterInfo) ConfigCache.getInstance().getObject("ondemand_media_center");
        centersUpdateTime = ConfigCache.getInstance().getLong("media_center_update_time");
        if (liveCenter == null) {
            liveCenter = createLiveCenterDefault();
        }
        if (ondemandCenter == null) {
            ondemandCenter = createOndemandCenterDefault();
        }
        scheduleTask();
    }

    public List<String> getLiveDomains() {
        // Returns only the primary domain, not the reordered domain list.
        return Collections.singletonList(liveCenter.getDomain());
    }

    public List<String> getLiveReplayDomains() {
        return Collections.singletonList(liveCenter.getReplayDomain());
    }

    public List<String> getOndemandDomains() {
        // Each call also requests a refresh, which the task ignores within 60 seconds of a
        // successful test.
        scheduleTask();
        List<String> domains = ondemandCenter.getDomainList();
        // Falls back to the single primary domain until a test pass has filled the list.
        if (domains.isEmpty()) {
            return Collections.singletonList(ondemandCenter.getDomain());
        }
        return domains;
    }

    public String getOndemandDomain() {
        return ondemandCenter.getDomain();
    }

}
