// Part of the stand-in for the speaker "center" device (not app code): the center's own small state
// (song library, player, volume, FM, clocks, downloads, users, settings ...) and its answer to every
// command the app sends. Requests are decoded and answers built with the app's own message classes,
// each answer being the message the app's handler in ctoc/handler parses for that command. The
// transport (TCP, Bluetooth streams, frames) is CenterStandIn; the bulk transfers are
// CenterStandInTransfers.
package com.evvero.standin;

import com.google.protobuf.micro.MessageMicro;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.messages.BleProtocol;
import app.messages.IntAndText;
import app.messages.MessageTypes;
import app.messages2.Messages;
import app.ondemand.OndemandMessages;
import app.proto.records.RecordProtos;
import app.protocol.MusicNotify;
import app.protocol.MusicNotify.PlayInfo;
import app.protocol.sync.MediaFileMessage;
import b.l.ProtoMessages;
import proto.clock.model.ClockListResponse;
import proto.clock.model.ModifyResult;
import protocol.center.common.AddUserRequest;
import protocol.center.common.SetAutoUpgradeRequest;
import protocol.center.common.SetStandbyTimeRequest;
import protocol.center.device.FmStateRequest;
import protocol.center.device.InputSrcRequest;
import protocol.center.device.SearchPlayBtRequest;
import protocol.center.device.WifiConfigRequest;
import protocol.center.device.WifiSwitchRequest;
import protocol.clock.messages.ClockInfoRequest;
import protocol.clock.messages.ModifyClockRequest;
import protocol.music.center.SearchFileInfo;
import protocol.music.messages.CancelCollectMusicRequest;
import protocol.music.messages.CenterFileInfo;
import protocol.music.messages.CheckMusicExistRequest;
import protocol.music.messages.CollectMusicRequest;
import protocol.music.messages.DelDownloadHistoryRequest;
import protocol.music.messages.DelMusicRequest;
import protocol.music.messages.EnableDownloadProcNotifyRequest;
import protocol.music.messages.GetCurrPlayMusicListRequest;
import protocol.music.messages.GetFileStatusRequest;
import protocol.music.messages.GetMusicListRequest;
import protocol.music.messages.MusicFilter;
import protocol.music.messages.OperCenterDownloadRequest;
import protocol.music.messages.OperCurrMusicRequest;
import protocol.music.messages.PlayMusicRequest;
import protocol.music.messages.SearchCenterFileListRequest;
import protocol.music.messages.SetDownloadDeviceRequest;
import protocol.music.messages.SetPlayModeRequest;
import protocol.music.messages.StartCenterDownloadRequest;
import protocol.music.messages.SubmitAssocRadioRequest;
import protocol.ondemand.messages.PlayOndemandRequest;
import protocol.speech.messages.SetSpeechConfigRequest;
import protocol.speech.messages.SpeechConfigRequest;
import protocol.speechconfig.msg.ClearCacheResult;
import protocol.speechconfig.msg.SpeechConfigInfoResult;
import protocol.speechconfig.msg.SpeechConfigResult;

/**
 * One center. Every public method locks the instance, so commands from several connections, the
 * download worker and a test's setup calls see one consistent state.
 */
public class CenterStandInDevice {

    /** The answer to unknown commands and to operations the center does not know. */
    public static final int RET_UNKNOWN = -1;

    /** What the center answers to one command: a reply (unless withheld) and notifies after it. */
    public static final class Outcome {
        public int retCode;
        public byte[] payload = new byte[0];
        /** DetectUserPermissionAndVer only: ack asks the phone to sync data, flagged for a number. */
        public boolean ack;
        public boolean flagged;
        public boolean withheld;
        public final List<Push> pushes = new ArrayList<>();
    }

    /** A notify the center sends on its own (no request id). */
    public static final class Push {
        public final String cmd;
        public final byte[] payload;

        Push(String cmd, byte[] payload) {
            this.cmd = cmd;
            this.payload = payload;
        }
    }

    /** Where notifies raised outside a command (the download worker, the transfers) go. */
    public interface Pusher {
        void push(Push push);
    }

    // ---- music library and player ----
    private final List<PlayInfo> songs = new ArrayList<>();
    private final Map<Integer, MusicNotify.RadioFileGroup> radios = new LinkedHashMap<>();
    private long listVersion = 1;
    private int nextFileId = 1001;
    private List<PlayInfo> playList = new ArrayList<>();
    private int playIndex = -1;
    private int listType = -1;
    private boolean playing;
    private int percent;
    /** 0 music, 2 live or on-demand radio, 3 Ximalaya tracks (PlayInfoResponse.centerPlayContent). */
    private int playContent;
    /** The play mode: 3 list cycle, 2 single cycle, 4 random (what the phone's mode button cycles through). */
    private int playMode = 3;
    private int volume = 50;
    private RecordProtos.Item liveRadio;
    private final List<RecordProtos.Item> collectedLiveRadios = new ArrayList<>();
    private OndemandMessages.OndemandRadioInfo ondemandRadio;
    private final List<OndemandMessages.OndemandRadioInfo> ondemandList = new ArrayList<>();
    private final List<String> tracks = new ArrayList<>();
    private int trackIndex = -1;

    // ---- downloads ----
    private final List<MusicNotify.DownloadTask> downloads = new ArrayList<>();
    private final Map<Integer, CenterFileInfo> downloadFiles = new HashMap<>();
    private final Map<Integer, MusicNotify.RadioFileGroup> downloadRadios = new HashMap<>();
    private boolean downloadProgressNotify;
    private int downloadDevice = 1;
    private int hasNewAudio;
    private String mediaDownloadUrl;
    /** The app server's songs, which the center plays from the server when it doesn't hold them. */
    private AppServerContent catalogue;
    private Thread downloadWorker;
    private volatile boolean stopped;

    // ---- device ----
    private int batteryLevel = 80;
    private long storageTotal = 8L * 1024 * 1024 * 1024;
    private float frequency = 97.5f;
    private final List<Float> stations = new ArrayList<>();
    private int fmState = 1;
    private int inputSrc;
    private int standbyTime = 30;
    private int playChannel;
    private MessageTypes.Detail pairedSpeaker;
    private final List<MessageTypes.Detail> nearbySpeakers = new ArrayList<>();
    private int audioMode;
    private String iccId = "89860012345678901234";
    private String simNumber = "";
    private String centerPhoneNum = "";
    private final List<String> users = new ArrayList<>();
    private int identityFlag = 1;
    private boolean needPhoneNumber;
    private boolean needSyncData;
    private String centerId = "EVC0000001";
    private String bleName = "Evvero-Center";
    // the app reads the center's Bluetooth address as 12 hex digits without separators
    private String bleMac = "001122334455";
    private int centerAppId = 1;
    private int centerVersion = 3;
    private String appVersion = "1.0.0";
    private int upgradeType;
    private int autoUpgrade = 1;
    private String phoneVersions = "";
    private final SpeechConfigRequest speech = new SpeechConfigRequest();
    private int networkType = 2;
    private String wifiApSsid = "EvveroCenterAP";
    private String wifiApPassword = "evvero1234";
    private boolean wifiApEnabled;
    private int wifiSwitch = 1;
    private String homeWifi = "HomeWifi";
    private String homeWifiPassword = "";
    private final List<String> nearbyWifi = new ArrayList<>();
    private final List<MessageTypes.TextPair> contacts = new ArrayList<>();
    private long bytesReceived = 12L * 1024 * 1024;
    private long bytesSent = 3L * 1024 * 1024;
    private final StringBuilder locationLog = new StringBuilder();

    // ---- clocks ----
    private final List<ClockInfoRequest> clocks = new ArrayList<>();
    private int nextClockId = 1;

    // ---- situations a test sets up ----
    private final Map<String, Integer> refused = new HashMap<>();
    private final Set<String> withheld = new HashSet<>();
    private final List<String> received = new ArrayList<>();

    private Pusher pusher;

    public CenterStandInDevice() {
        addSong("Morning Light", "Evvero Band", 215000);
        addSong("River Road", "Lin Qing", 187000);
        addSong("Night Drive", "The Carriers", 242000);
        stations.add(88.1f);
        stations.add(97.5f);
        stations.add(103.9f);
        nearbySpeakers.add(detail("Kitchen Speaker", "AA:BB:CC:00:00:01", 0));
        nearbySpeakers.add(detail("Car Speaker", "AA:BB:CC:00:00:02", 0));
        nearbyWifi.add("HomeWifi");
        nearbyWifi.add("Office-5G");
        speech.setSpeechWakeSwitch(1);
        speech.setSpeechWakeWords("hello center");
        speech.setSpeechWakeSensitivity(2);
        speech.setSpeechPageSize(10);
        speech.setSpeechOpenModelTip(1);
        speech.setSpeechSearchTip(1);
        speech.setPlaySongTitleSwitch(1);
        locationLog.append("lat=31.2304,lng=121.4737");
    }

    synchronized void setPusher(Pusher pusher) {
        this.pusher = pusher;
    }

    /** Starts the worker that runs the center's downloads. */
    synchronized void start() {
        stopped = false;
        if (downloadWorker == null) {
            downloadWorker = new Thread(this::runDownloads, "center-standin-downloads");
            downloadWorker.setDaemon(true);
            downloadWorker.start();
        }
    }

    synchronized void stop() {
        stopped = true;
        if (downloadWorker != null) {
            downloadWorker.interrupt();
            downloadWorker = null;
        }
        notifyAll();
    }

    // ------------------------------------------------------------------ state a test sets or reads

    /** Adds a song to the library (a new file id, an md5 made from title, singer and id) and returns it. */
    public synchronized PlayInfo addSong(String title, String singer, long durationMs) {
        PlayInfo song = new PlayInfo();
        int fileId = nextFileId++;
        song.setMd5(md5Hex(title + "/" + singer + "/" + fileId));
        song.setFileId(fileId);
        song.setTitle(title);
        song.setSinger(singer);
        song.setAlbum("");
        song.setFileName(title + ".mp3");
        song.setMimeType("audio/mpeg");
        song.setDuration(durationMs);
        song.setFileSize(durationMs * 16);
        song.setFromWhere(1);
        song.setCollectFlag(0);
        songs.add(song);
        listVersion++;
        return song;
    }

    /** The library holds exactly these songs again (a test gives back the library it found). */
    public synchronized void setSongs(List<PlayInfo> library) {
        clearSongs();
        songs.addAll(library);
    }

    public synchronized void clearSongs() {
        songs.clear();
        playList = new ArrayList<>();
        playIndex = -1;
        playing = false;
        listVersion++;
    }

    public synchronized List<PlayInfo> getSongs() {
        return new ArrayList<>(songs);
    }

    /** The song the player stands on, or null. */
    public synchronized PlayInfo getCurrentSong() {
        return currentSong();
    }

    /** Puts the player on the library song at this index (playing or paused), music content. */
    public synchronized void setCurrentSong(int libraryIndex, boolean playing) {
        playList = new ArrayList<>(songs);
        listType = -1;
        playIndex = libraryIndex;
        playContent = 0;
        percent = 0;
        this.playing = playing;
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized void setVolume(int volume) {
        this.volume = clamp(volume);
    }

    public synchronized int getPlayMode() {
        return playMode;
    }

    public synchronized void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public synchronized void setBatteryLevel(int level) {
        batteryLevel = level;
    }

    /**
     * 1: the center listens to Bluetooth audio (plays nothing of its own); 0: its own player. The
     * input switched on the device: it stops what it plays, as when a phone switches it.
     */
    public synchronized void setInputSrc(int inputSrc) {
        List<Push> pushes = new ArrayList<>();
        switchInput(inputSrc, pushes);
        for (Push push : pushes) {
            send(push);
        }
    }

    /** On Bluetooth audio (1) the center's own player stops, whatever it plays; the phones hear it paused. */
    private void switchInput(int inputSrc, List<Push> pushes) {
        this.inputSrc = inputSrc;
        if (inputSrc == 1 && playing) {
            playing = false;
            pushes.add(playNotify(4));
        }
    }

    public synchronized void setStorageTotal(long bytes) {
        storageTotal = bytes;
    }

    public synchronized List<ClockInfoRequest> getClocks() {
        return new ArrayList<>(clocks);
    }

    public synchronized List<String> getUsers() {
        return new ArrayList<>(users);
    }

    public synchronized List<MusicNotify.DownloadTask> getDownloads() {
        return new ArrayList<>(downloads);
    }

    public synchronized String getAppVersion() {
        return appVersion;
    }

    /** The flags every reply carries (the phone's account state; 1 = the center's admin user). */
    public synchronized void setIdentityFlag(int identityFlag) {
        this.identityFlag = identityFlag;
    }

    synchronized int getIdentityFlag() {
        return identityFlag;
    }

    /** The id the center's frames carry as their source. */
    synchronized String describeId() {
        return centerId;
    }

    /** What the next DetectUserPermissionAndVer reply asks for: the center's number, a data sync. */
    public synchronized void setFirstConnectRequests(boolean needPhoneNumber, boolean needSyncData) {
        this.needPhoneNumber = needPhoneNumber;
        this.needSyncData = needSyncData;
    }

    /** The base the center resolves download names against (MediaFileServer.getFileDownloadUrl()). */
    public synchronized void setMediaDownloadUrl(String fileDownloadUrl) {
        this.mediaDownloadUrl = fileDownloadUrl;
    }

    /** The app server's catalogue, where the center finds a song of a list that it doesn't hold. */
    public synchronized void useCatalogue(AppServerContent catalogue) {
        this.catalogue = catalogue;
    }

    /** From now on this command is answered with this return code and no data (0 lifts it). */
    public synchronized void refuse(String cmd, int retCode) {
        if (retCode == 0) {
            refused.remove(cmd);
        } else {
            refused.put(cmd, retCode);
        }
    }

    /** From now on this command gets no reply at all (false lifts it). */
    public synchronized void withholdReply(String cmd, boolean withhold) {
        if (withhold) {
            withheld.add(cmd);
        } else {
            withheld.remove(cmd);
        }
    }

    /** The commands the phones sent so far, in the order they arrived. */
    public synchronized List<String> receivedCommands() {
        return new ArrayList<>(received);
    }

    /**
     * A song comes onto the center by itself (its own download, a card): it joins the library and
     * the phones are told of new audio, as when a center download finishes.
     */
    public synchronized PlayInfo receiveSong(String title, String singer, long durationMs) {
        PlayInfo song = addSong(title, singer, durationMs);
        hasNewAudio = 1;
        send(push("music.PlayMusicNotify", new MusicNotify.PlayMusicNotify().setNotifyType(24).addMusic(song)));
        send(push("music.NotifyHasNewAudio", new MusicNotify.NotifyHasNewAudioRequest().setStatus(1)));
        return song;
    }

    /**
     * The center scans its memory card: the phones hear the scan begin, the songs found (title,
     * singer pairs) join the library, then the phones hear the scan end.
     */
    public synchronized void scanCard(String... titlesAndSingers) {
        send(new Push("music.NotifyBeginScanSDCard", new byte[0]));
        for (int i = 0; i + 1 < titlesAndSingers.length; i += 2) {
            addSong(titlesAndSingers[i], titlesAndSingers[i + 1], 200000);
        }
        send(new Push("music.NotifyEndScanSDCard", new byte[0]));
    }

    public synchronized boolean hasNewAudio() {
        return hasNewAudio == 1;
    }

    // ------------------------------------------------------------------ commands

    public synchronized Outcome handle(String cmd, byte[] data) {
        Outcome out = new Outcome();
        if (cmd == null) {
            cmd = "";
        }
        received.add(cmd);
        if (withheld.contains(cmd)) {
            out.withheld = true;
            return out;
        }
        Integer refusal = refused.get(cmd);
        if (refusal != null) {
            out.retCode = refusal;
            return out;
        }
        if (data == null) {
            data = new byte[0];
        }
        try {
            answer(cmd, data, out);
        } catch (Exception e) {
            // a request the center cannot read
            out.retCode = RET_UNKNOWN;
            out.payload = new byte[0];
            out.pushes.clear();
        }
        return out;
    }

    private void answer(String cmd, byte[] data, Outcome out) throws Exception {
        switch (cmd) {
            // ---------------- connection and identity
            case "DetectUserPermissionAndVer":
                out.flagged = needPhoneNumber;
                out.ack = needSyncData;
                break;
            case "GetCenterAppId": {
                BleProtocol.CenterAppIdResponse r = new BleProtocol.CenterAppIdResponse();
                r.setCenterAppId(centerAppId);
                r.setCenterVersion(centerVersion);
                r.setVersion(appVersion);
                r.setUpgradeType(upgradeType);
                out.payload = r.toByteArray();
                break;
            }
            case "GetCenterID":
                out.payload = new BleProtocol.CenterIdResponse().setCenterId(centerId).toByteArray();
                break;
            case "GetCenterBleInfo": {
                BleProtocol.BleInfoMessage r = new BleProtocol.BleInfoMessage();
                r.setName(bleName);
                r.setMacAddress(bleMac);
                r.setCenterId(centerId);
                out.payload = r.toByteArray();
                break;
            }
            case "SubmitPhoneSupportedVerList":
                phoneVersions = BleProtocol.SupportedVersionList.parseFrom(data).getSupportedVers();
                break;
            case "EstablishBtChannel":
            case "CancelBtPaired":
                break;
            case "GetIccId": {
                BleProtocol.BooleanStringResult r = new BleProtocol.BooleanStringResult();
                r.setSuccess(iccId.length() > 0);
                r.setValue(iccId);
                r.setCenterPhoneNum(centerPhoneNum);
                out.payload = r.toByteArray();
                break;
            }
            case "GetSimNumber":
                out.payload = new MessageTypes.TextAndCount().setText(simNumber)
                        .setCount(simNumber.length() > 0 ? 1 : 0).toByteArray();
                break;
            case "reqCenterSendDetectPhoneNumSms": {
                // -1: the center sent the detection SMS; the text is what the phone waits for
                MessageTypes.TextAndNumber r = new MessageTypes.TextAndNumber();
                if (iccId.length() == 0) {
                    r.setCount(100003);
                } else {
                    r.setCount(-1);
                    r.setText("EVVERO-" + centerId);
                }
                out.payload = r.toByteArray();
                break;
            }
            case "saveCenterPhoneNum": {
                String number = parse(new MessageTypes.TextMessage(), data).getText();
                int result;
                if (iccId.length() == 0) {
                    result = 3;
                } else {
                    centerPhoneNum = number;
                    simNumber = number;
                    needPhoneNumber = false;
                    result = 1;
                }
                out.payload = new MessageTypes.SaveCenterPhoneNumResult().setValue(result).toByteArray();
                break;
            }
            case "QueryNetworkStats": {
                MessageTypes.IntLongPair r = new MessageTypes.IntLongPair();
                r.setValue(1);
                r.setFirst(bytesReceived);
                r.setSecond(bytesSent);
                out.payload = r.toByteArray();
                break;
            }
            case "GetAllCommonUser": {
                BleProtocol.CommonUserResponse r = new BleProtocol.CommonUserResponse();
                for (String user : users) {
                    r.addUser(new BleProtocol.CommonUser().setPhoneNum(user));
                }
                out.payload = r.toByteArray();
                break;
            }
            case "AddUser": {
                String name = AddUserRequest.parseFrom(data).getUserName();
                int result;
                if (name == null || name.trim().length() == 0) {
                    result = 2;
                } else if (users.contains(name)) {
                    result = 1;
                } else {
                    users.add(name);
                    result = 0;
                }
                out.payload = new BleProtocol.AddUserResponse().setResult(result).toByteArray();
                break;
            }
            case "RemoveUser":
                // the user is named as in AddUser (PhoneCommands.sendRemoveUser)
                if (!users.remove(AddUserRequest.parseFrom(data).getUserName())) {
                    out.retCode = RET_UNKNOWN;
                }
                break;

            // ---------------- device settings
            case "GetCenterBatteryLevel":
                out.payload = new MessageTypes.GetCenterBatteryLevelResult().setValue(batteryLevel).toByteArray();
                break;
            case "GetMemoryInfo":
                out.payload = memoryInfo().toByteArray();
                break;
            case "GetFrequency":
                out.payload = new MessageTypes.FloatValue().setValue(frequency).toByteArray();
                break;
            case "SetFrequency":
                frequency = MessageTypes.FloatValue.parseFrom(data).getValue();
                break;
            case "SearchClearFm":
                // the scan reports its start (1), each station found (3) and its end (2)
                out.pushes.add(push("NotityClearFm", new MessageTypes.IntPairRatio().setFirst(1)));
                for (Float station : stations) {
                    out.pushes.add(push("NotityClearFm",
                            new MessageTypes.IntPairRatio().setFirst(3).setRatio(station)));
                }
                out.pushes.add(push("NotityClearFm", new MessageTypes.IntPairRatio().setFirst(2)));
                break;
            case "GetStandbyTime":
                out.payload = new BleProtocol.StandbyTimeResponse().setStandbyTime(standbyTime).toByteArray();
                break;
            case "SetStandbyTime":
                standbyTime = SetStandbyTimeRequest.parseFrom(data).getTime();
                break;
            case "GetPlayChannel": {
                MessageTypes.IntDetailRatio r = new MessageTypes.IntDetailRatio();
                r.setValue(playChannel);
                if (playChannel == 1 && pairedSpeaker != null) {
                    r.setDetail(pairedSpeaker);
                }
                out.payload = r.toByteArray();
                break;
            }
            case "SetPlayChannel": {
                MessageTypes.ValueAndDetail r = MessageTypes.ValueAndDetail.parseFrom(data);
                playChannel = r.getValue();
                if (playChannel == 1 && r.hasDetail()) {
                    MessageTypes.Detail d = r.getDetail();
                    pairedSpeaker = detail(d.getName(), d.getLabel(), 34);
                    out.pushes.add(push("NotityBtStateChange", new MessageTypes.IntsWithDetail()
                            .setFirst(3).setSecond(4).setDetail(pairedSpeaker)));
                } else if (playChannel == 0) {
                    out.pushes.add(push("NotityBtStateChange", new MessageTypes.IntsWithDetail()
                            .setFirst(1).setDetail(pairedSpeaker != null ? pairedSpeaker : detail("", "", 0))));
                }
                break;
            }
            case "GetSearchPlayBt":
                // 1 starts a search: every speaker in reach (2), then the search's end (5); 2 stops it
                if (SearchPlayBtRequest.parseFrom(data).getValue() == 1) {
                    for (MessageTypes.Detail speaker : nearbySpeakers) {
                        out.pushes.add(push("NotityBtStateChange",
                                new MessageTypes.IntsWithDetail().setFirst(2).setDetail(speaker)));
                    }
                    out.pushes.add(push("NotityBtStateChange", new MessageTypes.IntsWithDetail()
                            .setFirst(5).setDetail(detail("", "", 0))));
                }
                break;
            case "device.CancelBtBoxPaired": {
                MessageTypes.DetailOnly r = parse(new MessageTypes.DetailOnly(), data);
                MessageTypes.Detail d = r.hasDetail() ? r.getDetail() : detail("", "", 0);
                if (pairedSpeaker != null && pairedSpeaker.getLabel().equals(d.getLabel())) {
                    pairedSpeaker = null;
                    playChannel = 0;
                }
                out.payload = new MessageTypes.IntAndDetail().setValue(0)
                        .setDetail(detail(d.getName(), d.getLabel(), 0)).toByteArray();
                break;
            }
            case "GetAudioMode":
                out.payload = new MessageTypes.GetAudioModeResult().setValue(audioMode).toByteArray();
                break;
            case "SetAudioMode":
                audioMode = IntAndText.parseFrom(data).getValue();
                break;
            case "device.GetFmState":
                out.payload = new MessageTypes.GetFmStateResult().setValue(fmState).toByteArray();
                break;
            case "device.SetFmState":
                fmState = FmStateRequest.parseFrom(data).getValue();
                out.payload = new MessageTypes.SetFmStateResult().setValue(fmState).toByteArray();
                break;
            case "device.GetInputSrc":
                out.payload = new MessageTypes.GetInputSrcResult().setValue(inputSrc).toByteArray();
                break;
            case "device.SetInputSrc":
                switchInput(InputSrcRequest.parseFrom(data).getValue(), out.pushes);
                out.payload = new MessageTypes.SetInputSrcResult().setValue(inputSrc).toByteArray();
                out.pushes.add(push("device.NotifyInputSrc", new MessageTypes.InputSrcNotify().setValue(inputSrc)));
                break;
            case "device.GetCenterNetworkInfo":
                out.pushes.add(push("device.NotifyCenterNetworkInfo", networkInfo()));
                break;
            case "device.SetWifiConfig": {
                WifiConfigRequest r = WifiConfigRequest.parseFrom(data);
                int result = 0;
                if (r.getSsid() != null && r.getSsid().trim().length() > 0) {
                    homeWifi = r.getSsid();
                    homeWifiPassword = r.getPassword();
                    networkType = 2;
                    result = 1;
                }
                out.payload = new MessageTypes.SetWifiConfigResult().setValue(result).toByteArray();
                break;
            }
            case "device.SetCenterWifiConnect": {
                MessageTypes.TextWithCount r = parse(new MessageTypes.TextWithCount(), data);
                int result = 0;
                if (r.getSsid() != null && r.getSsid().trim().length() > 0) {
                    homeWifi = r.getSsid();
                    homeWifiPassword = r.getPassword();
                    networkType = 2;
                    result = 1;
                }
                out.payload = new MessageTypes.SetCenterWifiConnectResult().setValue(result).toByteArray();
                out.pushes.add(push("device.NotifyCenterNetworkInfo", networkInfo()));
                break;
            }
            case "device.SetCenterWifiSwitchInfo":
                wifiSwitch = WifiSwitchRequest.parseFrom(data).getValue();
                out.payload = new MessageTypes.IntPair().setFirst(1).setSecond(wifiSwitch).toByteArray();
                break;
            case "device.GetCenterWifiSwitchInfo": {
                MessageTypes.RecordWithItem r = new MessageTypes.RecordWithItem();
                r.setValue(wifiSwitch);
                if (wifiSwitch == 1 && networkType == 2) {
                    r.setItem(new MessageTypes.Item().setName(homeWifi));
                }
                out.payload = r.toByteArray();
                break;
            }
            case "device.SearchCenterWifiInfoList": {
                MessageTypes.ItemListWithLast r = new MessageTypes.ItemListWithLast();
                for (int i = 0; i < nearbyWifi.size(); i++) {
                    r.addItem(new MessageTypes.Item().setName(nearbyWifi.get(i)).setSeq(i));
                }
                r.setLastItem(new MessageTypes.Item().setName(homeWifi));
                out.payload = r.toByteArray();
                break;
            }
            case "device.SetContactInfoList":
                contacts.clear();
                contacts.addAll(parse(new MessageTypes.PairList(), data).getPairList());
                out.payload = new MessageTypes.SetContactInfoListResult().setValue(1).toByteArray();
                break;
            case "speech.GetSpeechConfigInfo":
                out.payload = new SpeechConfigInfoResult().setConfigInfo(speech).toByteArray();
                break;
            case "speech.SetSpeechConfigInfo": {
                SetSpeechConfigRequest r = SetSpeechConfigRequest.parseFrom(data);
                if (r.hasConfig()) {
                    mergeSpeech(r.getConfig());
                }
                out.payload = new SpeechConfigResult().setResult(0).toByteArray();
                break;
            }
            case "center.ClearCacheInfo":
                out.payload = new ClearCacheResult().setResult(0).toByteArray();
                break;
            case "location.GetLocLog":
                out.payload = new Messages.Key().setKey(locationLog.toString()).toByteArray();
                break;
            case "location.ClearLocLog":
                locationLog.setLength(0);
                break;

            // ---------------- version and upgrade
            case "version.GetCenterAppVersionInfo":
                out.payload = new BleProtocol.CenterAppVersionInfo().setVersion(appVersion)
                        .setAutoUpgrade(autoUpgrade).toByteArray();
                break;
            case "version.SetCenterAppAutoUpgrade":
                autoUpgrade = SetAutoUpgradeRequest.parseFrom(data).getAutoUpgrade();
                break;
            case "upgrade.SetCenterCheckUpgrade":
                break;
            case "evvero.upgradeapp.RestartUpgradeApp":
                // a whole package already restarted the center on its version (upgradeReceived)
                break;

            // ---------------- clocks
            case "clock.GetClockList": {
                ClockListResponse r = new ClockListResponse();
                for (ClockInfoRequest clock : clocks) {
                    r.addClock(clock);
                }
                out.payload = r.toByteArray();
                break;
            }
            case "clock.ModifyClockInfo":
                out.payload = new ModifyResult().setCode(modifyClock(ModifyClockRequest.parseFrom(data)))
                        .toByteArray();
                break;

            // ---------------- music library
            case "music.GetMusicList": {
                GetMusicListRequest r = GetMusicListRequest.parseFrom(data);
                MusicNotify.GetMusicListResponse resp = new MusicNotify.GetMusicListResponse();
                for (PlayInfo song : page(songs, r.getKey(), r.hasCount() ? r.getCount() : 0)) {
                    resp.addMusic(song);
                }
                resp.setTotalCount(songs.size());
                out.payload = resp.toByteArray();
                break;
            }
            case "music.GetTotalMusicCount":
                out.payload = new MusicNotify.GetTotalMusicCountResponse().setCount(songs.size()).toByteArray();
                break;
            case "music.GetCurrPlayMusicList": {
                GetCurrPlayMusicListRequest r = GetCurrPlayMusicListRequest.parseFrom(data);
                MusicNotify.GetCurrPlayMusicListResponse resp = new MusicNotify.GetCurrPlayMusicListResponse();
                for (PlayInfo song : page(playList, r.getKey(), r.hasCount() ? r.getCount() : 0)) {
                    resp.addMusic(song);
                }
                // the app reads this field as the type of the list playing (PlayQueueWindow
                // titles the queue by it and plays a tapped song from that list)
                resp.setPlayIndex(listType);
                out.payload = resp.toByteArray();
                break;
            }
            case "music.SearchCenterFileList": {
                SearchCenterFileListRequest r = SearchCenterFileListRequest.parseFrom(data);
                List<PlayInfo> found = search(songs, r.getKey());
                int from = Math.max(r.getPage(), 0);
                int size = r.getPageSize() > 0 ? r.getPageSize() : found.size();
                MusicNotify.SearchFileListResponse resp = new MusicNotify.SearchFileListResponse();
                for (int i = from; i < found.size() && i < from + size; i++) {
                    resp.addFile(searchInfo(found.get(i)));
                }
                out.payload = resp.toByteArray();
                break;
            }
            case "music.DelMusic":
                deleteSongs(DelMusicRequest.parseFrom(data), out);
                break;
            case "music.CollectMusic": {
                CollectMusicRequest r = CollectMusicRequest.parseFrom(data);
                PlayInfo song = r.getKey() != null && r.getKey().length() > 0 ? songByMd5(r.getKey())
                        : (r.getIndex() >= 0 && r.getIndex() < playList.size() ? playList.get(r.getIndex()) : null);
                if (song == null) {
                    out.retCode = RET_UNKNOWN;
                } else {
                    song.setCollectFlag(1);
                    out.payload = new MusicNotify.CollectMusicResponse().setPlayInfo(song).toByteArray();
                }
                break;
            }
            case "music.CancelCollectMusic": {
                CancelCollectMusicRequest r = CancelCollectMusicRequest.parseFrom(data);
                MusicNotify.CancelCollectMusicResponse resp = new MusicNotify.CancelCollectMusicResponse();
                for (PlayInfo song : pick(r.getMusicKeyList(), r.getMusicIdList())) {
                    song.setCollectFlag(0);
                    resp.addPlayInfo(song);
                }
                out.payload = resp.toByteArray();
                break;
            }
            case "music.GetCollectMusicList": {
                MusicNotify.GetCollectMusicListResponse resp = new MusicNotify.GetCollectMusicListResponse();
                for (PlayInfo song : songs) {
                    if (song.getCollectFlag() == 1) {
                        resp.addMusic(song);
                    }
                }
                out.payload = resp.toByteArray();
                break;
            }
            case "music.CheckMusicExist": {
                MusicNotify.CheckMusicExistResponse resp = new MusicNotify.CheckMusicExistResponse();
                for (String md5 : CheckMusicExistRequest.parseFrom(data).getMusicKeyList()) {
                    resp.addItem(new MusicNotify.ExistItem().setMd5(md5).setStatus(songByMd5(md5) != null ? 1 : 0));
                }
                out.payload = resp.toByteArray();
                break;
            }
            case "music.GetFileStatus": {
                MusicNotify.GetFileStatusResponse resp = new MusicNotify.GetFileStatusResponse();
                for (Integer fileId : GetFileStatusRequest.parseFrom(data).getFileIdList()) {
                    resp.addFileSyncItem(fileStatus(fileId));
                }
                out.payload = resp.toByteArray();
                break;
            }
            case "music.GetCenterFileIdListOfRadio": {
                MusicNotify.GetCenterFileIdListOfRadioResponse resp = new MusicNotify.GetCenterFileIdListOfRadioResponse();
                for (MusicNotify.RadioFileGroup group : radios.values()) {
                    resp.addRadios(group);
                }
                for (PlayInfo song : songs) {
                    if (song.getFileId() > 0) {
                        resp.addFiles(song.getFileId());
                    }
                }
                for (MusicNotify.DownloadTask task : downloads) {
                    resp.addDownloadIds(task.getFileId());
                }
                resp.setVersion(listVersion);
                out.payload = resp.toByteArray();
                break;
            }
            case "music.SubmitNeedAssocNotAssocRAFList": {
                SubmitAssocRadioRequest r = SubmitAssocRadioRequest.parseFrom(data);
                if (r.hasGroup()) {
                    associate(r.getGroup());
                }
                break;
            }
            case "music.DelDownloadHistory": {
                Set<String> keys = new HashSet<>(DelDownloadHistoryRequest.parseFrom(data).getKeyList());
                for (int i = downloads.size() - 1; i >= 0; i--) {
                    MusicNotify.DownloadTask task = downloads.get(i);
                    if (keys.contains(task.getMd5()) && (task.getStatus() == 7 || task.getStatus() == 3)) {
                        removeDownload(task);
                    }
                }
                break;
            }
            case "music.ReqCenterAutoDownloadChangeMusic":
                break;
            case "music.GetIfHasNewAudio":
                out.payload = new MusicNotify.GetIfHasNewAudioResponse().setStatus(hasNewAudio).toByteArray();
                break;
            case "music.SetHasNoNewAudio":
                hasNewAudio = 0;
                out.payload = new MusicNotify.SetHasNoNewAudioRequest().setStatus(hasNewAudio).toByteArray();
                break;
            case "music.GetWifiConfig":
                out.payload = new MusicNotify.GetWifiConfigResponse().setSsid(wifiApSsid)
                        .setPassword(wifiApPassword).toByteArray();
                break;
            case "music.EnableWifiAp":
                wifiApEnabled = true;
                out.payload = new MusicNotify.EnableWifiApResponse().setResult(1).toByteArray();
                break;
            case "music.DisableWifiAp":
                wifiApEnabled = false;
                out.payload = new MusicNotify.DisableWifiApResponse().setResult(1).toByteArray();
                break;

            // ---------------- downloads
            case "music.StartCenterDownloadRadioFile":
                out.payload = new MusicNotify.StartDownloadResponse()
                        .setResult(startDownload(StartCenterDownloadRequest.parseFrom(data), out)).toByteArray();
                break;
            case "music.OperCenterDownloadRadioFile":
                operDownload(OperCenterDownloadRequest.parseFrom(data), out);
                break;
            case "music.GetCenterDownloadRadioFileStatus": {
                MusicNotify.GetCenterDownloadRadioFileStatusResponse resp =
                        new MusicNotify.GetCenterDownloadRadioFileStatusResponse();
                for (MusicNotify.DownloadTask task : downloads) {
                    resp.addStatus(task);
                }
                out.payload = resp.toByteArray();
                break;
            }
            case "music.GetDownloadDevice":
                out.payload = new MusicNotify.GetDeviceResponse().setDevice(downloadDevice).toByteArray();
                break;
            case "music.SetDownloadDevice":
                downloadDevice = SetDownloadDeviceRequest.parseFrom(data).getEnabled();
                out.payload = new MusicNotify.SetDeviceResponse().setDevice(downloadDevice).toByteArray();
                break;
            case "music.EnableDownloadProcNotify":
                downloadProgressNotify = EnableDownloadProcNotifyRequest.parseFrom(data).getEnabled() == 1;
                break;

            // ---------------- player
            case "music.GetPlayInfo":
                out.payload = playInfo().toByteArray();
                break;
            case "music.GetPlayMode":
                out.payload = new MusicNotify.GetPlayModeResponse().setPlayMode(playMode).toByteArray();
                break;
            case "music.SetPlayMode":
                playMode = SetPlayModeRequest.parseFrom(data).getMode();
                out.payload = new MusicNotify.SetPlayModeResponse().setPlayMode(playMode).toByteArray();
                break;
            case "music.GetVolume":
                out.payload = new MusicNotify.GetVolumeResponse().setVolume(volume).toByteArray();
                break;
            case "music.PlayMusic":
                out.payload = new MusicNotify.PlayMusicResponse()
                        .setRetCode(playMusic(PlayMusicRequest.parseFrom(data), out)).toByteArray();
                break;
            case "music.OperCurrMusic":
                operCurrMusic(OperCurrMusicRequest.parseFrom(data), out);
                break;
            case "StopCenterPlay":
                if (playing) {
                    playing = false;
                    out.pushes.add(contentPausedNotify());
                }
                break;
            case "live.PlayLiveRadio":
                playLive(parse(new RecordProtos.Wrapper(), data), out);
                break;
            case "live.GetCollectLiveRadio": {
                RecordProtos.ItemList r = new RecordProtos.ItemList();
                for (RecordProtos.Item item : collectedLiveRadios) {
                    r.addItem(item);
                }
                out.payload = r.toByteArray();
                break;
            }
            case "ondemand.PlayOndemandRadio":
                playOndemand(PlayOndemandRequest.parseFrom(data), out);
                break;
            case "ondemand.GetPlayOndemandRadio":
                if (ondemandRadio != null) {
                    out.pushes.add(ondemandNotify(playing && playContent == 2 ? 0 : ONDEMAND_PAUSED));
                }
                break;
            case "ximalaya.PlayTrack":
                playTracks(parse(new ProtoMessages.LabeledItem(), data), out);
                break;
            case "ximalaya.OperCurrTrack":
                operCurrTrack(parse(new ProtoMessages.Item(), data), out);
                break;
            case "ximalaya.GetPlayingTracks": {
                ProtoMessages.PlayingTracksResp r = new ProtoMessages.PlayingTracksResp();
                for (String id : tracks) {
                    r.addTag(id);
                }
                r.setCount(tracks.size());
                r.setLimit(Math.max(trackIndex, 0));
                out.payload = r.toByteArray();
                break;
            }
            default:
                out.retCode = RET_UNKNOWN;
                break;
        }
    }

    // ------------------------------------------------------------------ player

    private PlayInfo currentSong() {
        return playIndex >= 0 && playIndex < playList.size() ? playList.get(playIndex) : null;
    }

    private MusicNotify.PlayInfoResponse playInfo() {
        MusicNotify.PlayInfoResponse r = new MusicNotify.PlayInfoResponse();
        r.setPlayState(playing ? 1 : 0);
        r.setPercent(percent);
        r.setCenterPlayContent(playContent);
        r.setCenterPlayStatus(playing ? 1 : 0);
        r.setInfoMode(playMode);
        r.setPlayIndex(Math.max(playIndex, 0));
        r.setRadioId(listType);
        if (playContent == 0) {
            PlayInfo song = currentSong();
            if (song != null) {
                r.setPlayInfo(song);
            }
        } else if (playContent == 2) {
            if (liveRadio != null) {
                r.setLiveRadio(liveRadio);
            } else if (ondemandRadio != null) {
                r.setOndemandRadio(ondemandRadio);
            }
        } else if (playContent == 3 && trackIndex >= 0 && trackIndex < tracks.size()) {
            r.setDetail(trackDetail(tracks.get(trackIndex)));
        }
        // the center only relays the phone's Bluetooth audio: the phone plays, not the center
        if (inputSrc == 1) {
            r.setFlag(1);
        }
        return r;
    }

    /**
     * Types: -1 the library (key = md5 to start at), -2 the change-music songs (the library here),
     * -4 the collected songs, -3/-9 the songs with the given ids in their order (those the center
     * doesn't hold from the server), -5 the given file items,
     * -10 the songs matching the filter key, -11 a range of the library, > 0 the songs of that radio.
     */
    private int playMusic(PlayMusicRequest r, Outcome out) {
        if (inputSrc == 1) {
            return 1007;
        }
        int type = r.getType();
        List<PlayInfo> list = new ArrayList<>();
        if (type == -1 || type == -2) {
            list.addAll(songs);
        } else if (type == -4) {
            for (PlayInfo song : songs) {
                if (song.getCollectFlag() == 1) {
                    list.add(song);
                }
            }
        } else if (type == -3 || type == -9) {
            list.addAll(heldOrServerSongs(r.getMusicIdList()));
        } else if (type == -5) {
            list.addAll(r.getFileItemList());
        } else if (type == -10 || type == -11) {
            MusicFilter filter = r.getFilter();
            List<PlayInfo> found = type == -10 ? search(songs, filter.getFilterKey()) : songs;
            int from = Math.max(filter.getStart(), 0);
            int count = filter.getEnd() > 0 ? filter.getEnd() : found.size();
            for (int i = from; i < found.size() && i < from + count; i++) {
                list.add(found.get(i));
            }
        } else if (type > 0) {
            MusicNotify.RadioFileGroup group = radios.get(type);
            if (group != null) {
                list.addAll(pick(Collections.<String>emptyList(), group.getFileIdList()));
            }
        }
        if (list.isEmpty()) {
            return 1;
        }
        int start = 0;
        String key = r.getKey();
        if (key != null && key.length() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (key.equals(list.get(i).getMd5())) {
                    start = i;
                    break;
                }
            }
        }
        playList = list;
        listType = type;
        playIndex = start;
        playContent = 0;
        percent = 0;
        playing = true;
        out.pushes.add(playNotify(3));
        return 0;
    }

    /** 2 play/pause (key = md5 of the song meant), 12 seek to index %, 13 previous, 14 next, 23 volume = arg. */
    private void operCurrMusic(OperCurrMusicRequest r, Outcome out) {
        switch (r.getOper()) {
            case 2: {
                String key = r.getKey();
                if (key != null && key.length() > 0 && (currentSong() == null || !key.equals(currentSong().getMd5()))) {
                    for (int i = 0; i < playList.size(); i++) {
                        if (key.equals(playList.get(i).getMd5())) {
                            playIndex = i;
                            percent = 0;
                            playing = false;
                        }
                    }
                }
                if (currentSong() == null || inputSrc == 1) {
                    out.pushes.add(push("music.PlayMusicNotify", new MusicNotify.PlayMusicNotify().setNotifyType(5)));
                    return;
                }
                playContent = 0;
                playing = !playing;
                out.pushes.add(playing ? playNotify(3) : playNotify(4));
                break;
            }
            case 12:
                percent = clamp(r.getIndex());
                out.pushes.add(push("music.PlayMusicNotify",
                        new MusicNotify.PlayMusicNotify().setNotifyType(21).setPercent(percent)));
                break;
            case 13:
            case 14:
                if (playList.isEmpty()) {
                    out.retCode = RET_UNKNOWN;
                    return;
                }
                int step = r.getOper() == 14 ? 1 : -1;
                playIndex = ((Math.max(playIndex, 0) + step) % playList.size() + playList.size()) % playList.size();
                percent = 0;
                playing = true;
                playContent = 0;
                out.pushes.add(playNotify(3));
                break;
            case 23:
                volume = clamp(r.getArg());
                out.pushes.add(push("music.PlayMusicNotify",
                        new MusicNotify.PlayMusicNotify().setNotifyType(23).setVolume(volume)));
                break;
            default:
                out.retCode = RET_UNKNOWN;
                break;
        }
    }

    /** Types: 0 play (the given radio), 1 pause, 2 previous, 3 next of the collected radios. */
    private void playLive(RecordProtos.Wrapper r, Outcome out) {
        int type = r.getCode();
        if (r.hasItem()) {
            liveRadio = r.getItem();
        }
        if (liveRadio == null) {
            out.retCode = RET_UNKNOWN;
            return;
        }
        if (type == 2 || type == 3) {
            int at = indexOfLive(liveRadio);
            if (at >= 0 && collectedLiveRadios.size() > 1) {
                int step = type == 3 ? 1 : -1;
                liveRadio = collectedLiveRadios.get(((at + step) % collectedLiveRadios.size()
                        + collectedLiveRadios.size()) % collectedLiveRadios.size());
            }
        }
        if (indexOfLive(liveRadio) < 0) {
            collectedLiveRadios.add(liveRadio);
        }
        ondemandRadio = null;
        playContent = 2;
        playing = type != 1;
        out.pushes.add(liveNotify());
    }

    /**
     * The play state in each field that a reader of the notify takes: offset 0 playing, 1 paused;
     * depth 0 playing, 2 paused (1 would be a failure); limit 1 playing, 0 paused.
     */
    private Push liveNotify() {
        return push("live.PlayLiveRadioNotify", new RecordProtos.Query().setOffset(playing ? 0 : 1)
                .setDepth(playing ? 0 : 2).setLimit(playing ? 1 : 0).setFilter(liveRadio));
    }

    private int indexOfLive(RecordProtos.Item item) {
        for (int i = 0; i < collectedLiveRadios.size(); i++) {
            RecordProtos.Item each = collectedLiveRadios.get(i);
            if (each.getCode() == item.getCode() && each.getName().equals(item.getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Types as for live radio: 0 play, 1 pause, 2 previous, 3 next. */
    private void playOndemand(PlayOndemandRequest r, Outcome out) {
        int type = r.getType();
        if (r.hasInfo()) {
            ondemandRadio = r.getInfo();
            if (indexOfOndemand(ondemandRadio) < 0) {
                ondemandList.add(ondemandRadio);
            }
        }
        if (ondemandRadio == null) {
            out.retCode = RET_UNKNOWN;
            return;
        }
        if (type == 2 || type == 3) {
            int at = indexOfOndemand(ondemandRadio);
            int step = type == 3 ? 1 : -1;
            ondemandRadio = ondemandList.get(((at + step) % ondemandList.size() + ondemandList.size()) % ondemandList.size());
        }
        liveRadio = null;
        playContent = 2;
        playing = type != 1;
        out.pushes.add(ondemandNotify(playing ? 0 : ONDEMAND_PAUSED));
    }

    private int indexOfOndemand(OndemandMessages.OndemandRadioInfo info) {
        for (int i = 0; i < ondemandList.size(); i++) {
            if (ondemandList.get(i).getId() == info.getId()) {
                return i;
            }
        }
        return -1;
    }

    /** The labels are the track ids, kind the index to start at. */
    private void playTracks(ProtoMessages.LabeledItem r, Outcome out) {
        tracks.clear();
        tracks.addAll(r.getLabels());
        if (tracks.isEmpty()) {
            out.payload = new ProtoMessages.ValueHolder().setValue(1).toByteArray();
            return;
        }
        trackIndex = Math.min(Math.max(r.getKind(), 0), tracks.size() - 1);
        playContent = 3;
        playing = true;
        percent = 0;
        out.payload = new ProtoMessages.ValueHolder().setValue(networkType == 0 ? 1003 : 0).toByteArray();
        out.pushes.add(trackNotify(3));
    }

    /** Kinds as for music: 2 play/pause, 12 seek to count %, 13 previous, 14 next. */
    private void operCurrTrack(ProtoMessages.Item r, Outcome out) {
        if (tracks.isEmpty()) {
            out.retCode = RET_UNKNOWN;
            return;
        }
        switch (r.getKind()) {
            case 2:
                playing = !playing;
                out.pushes.add(trackNotify(playing ? 3 : 5));
                break;
            case 12:
                percent = clamp(r.getCount());
                out.pushes.add(trackNotify(21));
                break;
            case 13:
            case 14: {
                int step = r.getKind() == 14 ? 1 : -1;
                trackIndex = ((trackIndex + step) % tracks.size() + tracks.size()) % tracks.size();
                percent = 0;
                playing = true;
                out.pushes.add(trackNotify(3));
                break;
            }
            default:
                out.retCode = RET_UNKNOWN;
                break;
        }
        playContent = 3;
    }

    private Push contentPausedNotify() {
        if (playContent == 2 && liveRadio != null) {
            return liveNotify();
        } else if (playContent == 2 && ondemandRadio != null) {
            return ondemandNotify(ONDEMAND_PAUSED);
        } else if (playContent == 3) {
            return trackNotify(4);
        }
        return playNotify(4);
    }

    /** 3 playing (flag 1: autoplay), 4 paused, with the current song and list position. */
    private Push playNotify(int type) {
        MusicNotify.PlayMusicNotify n = new MusicNotify.PlayMusicNotify();
        n.setNotifyType(type);
        PlayInfo song = currentSong();
        if (song != null) {
            n.setPlayInfo(song);
        }
        n.setPercent(percent);
        n.setFlag(playing ? 1 : 0);
        n.setVolume(volume);
        n.setStatus(playing ? 1 : 0);
        n.setPlayIndex(Math.max(playIndex, 0));
        n.setRadioId(listType);
        return push("music.PlayMusicNotify", n);
    }

    /**
     * On-demand notify types as the app reads them: 0 (and 12) playing, 1 the programme failed to
     * play (OndemandRadioDetail says so), any other paused.
     */
    private static final int ONDEMAND_PAUSED = 4;

    private Push ondemandNotify(int notifyType) {
        OndemandMessages.OndemandRadioNotify n = new OndemandMessages.OndemandRadioNotify();
        n.setNotifyType(notifyType);
        n.setStatus(playing ? 1 : 0);
        n.setOndemandRadioInfo(ondemandRadio);
        for (OndemandMessages.OndemandRadioInfo info : ondemandList) {
            n.addOndemandRadioInfoList(info);
        }
        return push("ondemand.PlayOndemandRadioNotify", n);
    }

    private Push trackNotify(int level) {
        ProtoMessages.PlayTrackNotify n = new ProtoMessages.PlayTrackNotify();
        n.setLevel(level);
        n.setOffset(percent);
        n.setDetail(trackDetail(tracks.get(trackIndex)));
        return push("ximalaya.PlayTrackNotify", n);
    }

    private ProtoMessages.Detail trackDetail(String id) {
        ProtoMessages.Detail d = new ProtoMessages.Detail();
        long timestamp = 0;
        try {
            timestamp = Long.parseLong(id);
        } catch (NumberFormatException e) {
        }
        d.setTimestamp(timestamp);
        d.setName("Track " + id);
        d.setOwner("Ximalaya");
        d.setPriority(180000);
        d.setDuration(180000);
        return d;
    }

    // ------------------------------------------------------------------ library

    /** The songs after the one with md5 key ("" or unknown: from the start), at most count (0: all). */
    private static List<PlayInfo> page(List<PlayInfo> list, String key, int count) {
        int from = 0;
        if (key != null && key.length() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (key.equals(list.get(i).getMd5())) {
                    from = i + 1;
                    break;
                }
            }
        }
        int to = count > 0 ? Math.min(list.size(), from + count) : list.size();
        return from < to ? new ArrayList<>(list.subList(from, to)) : new ArrayList<PlayInfo>();
    }

    private static List<PlayInfo> search(List<PlayInfo> list, String key) {
        List<PlayInfo> found = new ArrayList<>();
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        for (PlayInfo song : list) {
            String text = (song.getTitle() + " " + song.getSinger() + " " + song.getAlbum() + " "
                    + song.getFileName()).toLowerCase(Locale.ROOT);
            if (text.contains(k)) {
                found.add(song);
            }
        }
        return found;
    }

    private static SearchFileInfo searchInfo(PlayInfo song) {
        SearchFileInfo f = new SearchFileInfo();
        f.setFileId(song.getFileId());
        f.setMd5(song.getMd5());
        f.setFileName(song.getFileName());
        f.setSongName(song.getTitle());
        f.setSinger(song.getSinger());
        f.setAlbum(song.getAlbum());
        f.setFileSize(song.getFileSize());
        f.setFromWhere(song.getFromWhere());
        if (song.hasMusicUrl()) {
            f.setUrl(song.getMusicUrl());
        }
        if (song.hasBigImageUrl()) {
            f.setImageUrl(song.getBigImageUrl());
        }
        if (song.hasSmallImageUrl()) {
            f.setThumbUrl(song.getSmallImageUrl());
        }
        return f;
    }

    private PlayInfo songByMd5(String md5) {
        for (PlayInfo song : songs) {
            if (song.getMd5().equals(md5)) {
                return song;
            }
        }
        return null;
    }

    private PlayInfo songByFileId(int fileId) {
        for (PlayInfo song : songs) {
            if (song.getFileId() == fileId) {
                return song;
            }
        }
        return null;
    }

    /** Keys win over ids, as the app sends them. */
    private List<PlayInfo> pick(List<String> keys, List<Integer> ids) {
        List<PlayInfo> picked = new ArrayList<>();
        if (keys != null && !keys.isEmpty()) {
            for (String key : keys) {
                PlayInfo song = songByMd5(key);
                if (song != null) {
                    picked.add(song);
                }
            }
        } else if (ids != null) {
            for (Integer id : ids) {
                PlayInfo song = songByFileId(id);
                if (song != null) {
                    picked.add(song);
                }
            }
        }
        return picked;
    }

    /** The songs with these ids in their order: those the center holds, else the server's (played from its URL). */
    private List<PlayInfo> heldOrServerSongs(List<Integer> ids) {
        List<PlayInfo> list = new ArrayList<>();
        for (Integer id : ids) {
            PlayInfo song = songByFileId(id);
            AppServerContent.Song s = song == null && catalogue != null ? catalogue.song(id) : null;
            if (s != null) {
                String file = AppServerContent.songFileName(id);
                song = new PlayInfo().setMd5(s.md5).setFileId(id).setTitle(s.name).setSinger(s.singer)
                        .setAlbum(s.album).setFileName(file).setMimeType("audio/mpeg")
                        .setDuration(AppServerContent.SONG_DURATION_MS).setFromWhere(1).setCollectFlag(0)
                        .setMusicUrl(catalogue.fileUrl(file));
            }
            if (song != null) {
                list.add(song);
            }
        }
        return list;
    }

    /** Removed songs go out in a 22 notify (their md5s and file ids). */
    private void deleteSongs(DelMusicRequest r, Outcome out) {
        List<PlayInfo> gone = pick(r.getMusicKeyList(), r.getMusicIdList());
        if (gone.isEmpty()) {
            return;
        }
        PlayInfo current = currentSong();
        MusicNotify.PlayMusicNotify n = new MusicNotify.PlayMusicNotify().setNotifyType(22);
        for (PlayInfo song : gone) {
            songs.remove(song);
            playList.remove(song);
            n.addItem(new MusicNotify.MusicNotifyItem().setMd5(song.getMd5()).setFileId(song.getFileId()));
        }
        listVersion++;
        out.pushes.add(push("music.PlayMusicNotify", n));
        if (current != null && gone.contains(current)) {
            playIndex = playList.isEmpty() ? -1 : Math.min(playIndex, playList.size() - 1);
            percent = 0;
            if (playing) {
                playing = false;
                out.pushes.add(push("music.PlayMusicNotify", new MusicNotify.PlayMusicNotify().setNotifyType(20)));
            }
        } else if (current != null) {
            playIndex = playList.indexOf(current);
        }
    }

    private void associate(MusicNotify.RadioFileGroup group) {
        MusicNotify.RadioFileGroup known = radios.get(group.getRadioId());
        if (known == null) {
            known = new MusicNotify.RadioFileGroup();
            known.setRadioId(group.getRadioId());
            known.setName(group.getName());
            known.setFileListId(group.getFileListId());
            known.setAssocType(group.getAssocType());
            radios.put(group.getRadioId(), known);
        }
        for (Integer fileId : group.getFileIdList()) {
            if (!known.getFileIdList().contains(fileId)) {
                known.addFileId(fileId);
            }
        }
        listVersion++;
    }

    private MusicNotify.FileSyncItem fileStatus(int fileId) {
        MusicNotify.FileSyncItem item = new MusicNotify.FileSyncItem();
        item.setFileId(fileId);
        PlayInfo song = songByFileId(fileId);
        MusicNotify.DownloadTask task = download(fileId);
        if (song != null) {
            item.setMd5(song.getMd5());
            item.setDownloadStatus(7);
            item.setFileStatus(1);
        } else if (task != null) {
            item.setMd5(task.getMd5());
            item.setDownloadStatus(task.getStatus());
            item.setFileStatus(2); // in the center's downloads (the lists read 2 as "being downloaded")
        } else {
            item.setDownloadStatus(0);
            item.setFileStatus(0);
        }
        return item;
    }

    private MessageTypes.LongMessage memoryInfo() {
        long music = 0;
        for (PlayInfo song : songs) {
            music += song.getFileSize();
        }
        long system = 1024L * 1024 * 1024;
        MessageTypes.LongMessage m = new MessageTypes.LongMessage();
        m.setTotalSize(storageTotal);
        m.setAvailableSize(Math.max(storageTotal - system - music, 0));
        m.setMusicSize(music);
        m.setValue8(0);
        m.setValue9(0);
        return m;
    }

    private MessageTypes.IntAndItem networkInfo() {
        MessageTypes.IntAndItem r = new MessageTypes.IntAndItem();
        r.setValue(networkType);
        if (networkType == 2) {
            r.setItem(new MessageTypes.Item().setName(homeWifi));
        }
        return r;
    }

    private void mergeSpeech(SpeechConfigRequest c) {
        if (c.hasSpeechWakeSwitch()) {
            speech.setSpeechWakeSwitch(c.getSpeechWakeSwitch());
        }
        if (c.hasSpeechWakeWords()) {
            speech.setSpeechWakeWords(c.getSpeechWakeWords());
        }
        if (c.hasSpeechWakeSensitivity()) {
            speech.setSpeechWakeSensitivity(c.getSpeechWakeSensitivity());
        }
        if (c.hasSpeechPageSize()) {
            speech.setSpeechPageSize(c.getSpeechPageSize());
        }
        if (c.hasSpeechOpenModelTip()) {
            speech.setSpeechOpenModelTip(c.getSpeechOpenModelTip());
        }
        if (c.hasSpeechSearchTip()) {
            speech.setSpeechSearchTip(c.getSpeechSearchTip());
        }
        if (c.hasPlaySongTitleSwitch()) {
            speech.setPlaySongTitleSwitch(c.getPlaySongTitleSwitch());
        }
    }

    // ------------------------------------------------------------------ clocks

    /**
     * Type 1 adds (no id) or changes (an id) a clock, 2 deletes it. Codes as the clock screen reads
     * them: 0 done, 2 the same clock exists, 4 no days, 8 no time, 5 no such clock; deleting 6, 7.
     */
    private int modifyClock(ModifyClockRequest r) {
        ClockInfoRequest c = r.hasClock() ? r.getClock() : new ClockInfoRequest();
        ClockInfoRequest known = c.hasId() ? clockById(c.getId()) : null;
        if (r.getType() == 2) {
            if (known == null) {
                return 7;
            }
            clocks.remove(known);
            return 6;
        }
        if (r.getType() != 1) {
            return 1;
        }
        if (c.hasId() && c.getId() > 0) {
            if (known == null) {
                return 5;
            }
            int at = clocks.indexOf(known);
            clocks.set(at, copyClock(c, c.getId()));
            return 0;
        }
        if (c.getClockType() <= 0) {
            return 4;
        }
        if (c.getTimeHour() < 0 || c.getTimeMinute() < 0 || (c.getTimeHour() == 0 && c.getTimeMinute() == 0)) {
            return 8;
        }
        for (ClockInfoRequest each : clocks) {
            if (each.getTimeHour() == c.getTimeHour() && each.getTimeMinute() == c.getTimeMinute()
                    && each.getClockType() == c.getClockType()) {
                return 2;
            }
        }
        clocks.add(copyClock(c, nextClockId++));
        return 0;
    }

    private ClockInfoRequest clockById(int id) {
        for (ClockInfoRequest each : clocks) {
            if (each.getId() == id) {
                return each;
            }
        }
        return null;
    }

    private static ClockInfoRequest copyClock(ClockInfoRequest c, int id) {
        ClockInfoRequest copy = new ClockInfoRequest();
        copy.setId(id);
        copy.setClockName(c.hasClockName() ? c.getClockName() : String.format(Locale.ROOT, "%02d:%02d",
                c.getTimeHour(), c.getTimeMinute()));
        copy.setSongMd5(c.getSongMd5());
        copy.setSongName(c.getSongName());
        copy.setTimeHour(c.getTimeHour());
        copy.setTimeMinute(c.getTimeMinute());
        copy.setClockType(c.getClockType());
        copy.setClockSwitch(c.hasClockSwitch() ? c.getClockSwitch() : 1);
        copy.setRingType(c.getRingType());
        return copy;
    }

    // ------------------------------------------------------------------ downloads

    /** Statuses: 1 waiting, 2 downloading, 3 failed, 4 paused, 6 cancelled, 7 done. */
    private int startDownload(StartCenterDownloadRequest r, Outcome out) {
        CenterFileInfo f = r.getFileInfo();
        if (songByMd5(f.getMd5()) != null || songByFileId(f.getFileId()) != null) {
            return 2;
        }
        MusicNotify.DownloadTask known = download(f.getFileId());
        if (known != null && known.getStatus() != 3 && known.getStatus() != 6) {
            return 1;
        }
        if (known != null) {
            downloads.remove(known);
        }
        MusicNotify.DownloadTask task = new MusicNotify.DownloadTask();
        task.setFileId(f.getFileId());
        task.setMd5(f.getMd5());
        task.setName(f.getSongName());
        task.setSinger(f.getSinger());
        task.setStatus(1);
        task.setProgress(0);
        downloads.add(task);
        downloadFiles.put(f.getFileId(), f);
        if (r.hasRadioInfo()) {
            downloadRadios.put(f.getFileId(), r.getRadioInfo());
        }
        out.pushes.add(downloadNotify(task));
        notifyAll();
        return 0;
    }

    /** 1 start/resume, 2 pause, 3 cancel one, 6 cancel all. */
    private void operDownload(OperCenterDownloadRequest r, Outcome out) {
        int oper = r.getOperType();
        List<MusicNotify.DownloadTask> targets = new ArrayList<>();
        if (oper == 6) {
            targets.addAll(downloads);
        } else {
            MusicNotify.DownloadTask task = download(r.getFileId());
            if (task == null) {
                out.retCode = RET_UNKNOWN;
                return;
            }
            targets.add(task);
        }
        for (MusicNotify.DownloadTask task : targets) {
            if (oper == 1 && task.getStatus() != 2 && task.getStatus() != 7) {
                task.setStatus(1);
            } else if (oper == 2 && (task.getStatus() == 1 || task.getStatus() == 2)) {
                task.setStatus(4);
            } else if (oper == 3 || oper == 6) {
                task.setStatus(6);
                removeDownload(task);
            } else if (oper != 1 && oper != 2) {
                out.retCode = RET_UNKNOWN;
                return;
            }
            out.pushes.add(downloadNotify(task));
        }
        notifyAll();
    }

    private MusicNotify.DownloadTask download(int fileId) {
        for (MusicNotify.DownloadTask task : downloads) {
            if (task.getFileId() == fileId) {
                return task;
            }
        }
        return null;
    }

    private void removeDownload(MusicNotify.DownloadTask task) {
        downloads.remove(task);
        downloadFiles.remove(task.getFileId());
        downloadRadios.remove(task.getFileId());
    }

    private Push downloadNotify(MusicNotify.DownloadTask task) {
        MusicNotify.DownloadTask copy = new MusicNotify.DownloadTask();
        copy.setFileId(task.getFileId());
        copy.setMd5(task.getMd5());
        copy.setName(task.getName());
        copy.setSinger(task.getSinger());
        copy.setStatus(task.getStatus());
        copy.setProgress(task.getProgress());
        return push("music.NotifyCenterDownloadRadioFileStatus",
                new MusicNotify.NotifyCenterDownloadRadioFileStatusRequest().setDownloadFile(copy));
    }

    /** The worker: takes the first waiting task, fetches its file, and adds the song when done. */
    private void runDownloads() {
        while (true) {
            MusicNotify.DownloadTask task;
            String url;
            synchronized (this) {
                task = null;
                while (!stopped && (task = nextWaiting()) == null) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (stopped) {
                    return;
                }
                task.setStatus(2);
                task.setProgress(0);
                url = resolve(downloadFiles.get(task.getFileId()).getUrl());
                send(downloadNotify(task));
            }
            byte[] content = url == null ? null : fetch(task, url);
            synchronized (this) {
                if (task.getStatus() != 2) {
                    continue; // paused or cancelled meanwhile
                }
                if (content == null) {
                    task.setStatus(3);
                    send(downloadNotify(task));
                    continue;
                }
                CenterFileInfo f = downloadFiles.get(task.getFileId());
                PlayInfo song = songFromFile(f, content.length);
                MusicNotify.RadioFileGroup radio = downloadRadios.get(task.getFileId());
                if (radio != null) {
                    associate(radio);
                }
                task.setStatus(7);
                task.setProgress(100);
                send(downloadNotify(task));
                send(push("music.PlayMusicNotify", new MusicNotify.PlayMusicNotify().setNotifyType(24).addMusic(song)));
                hasNewAudio = 1;
                send(push("music.NotifyHasNewAudio", new MusicNotify.NotifyHasNewAudioRequest().setStatus(1)));
                checkMemory();
            }
        }
    }

    private MusicNotify.DownloadTask nextWaiting() {
        for (MusicNotify.DownloadTask task : downloads) {
            if (task.getStatus() == 1) {
                return task;
            }
        }
        return null;
    }

    /** A full URL as it is; a bare file name through the media server's file_download.cgi. */
    private String resolve(String url) {
        if (url == null || url.trim().length() == 0) {
            return null;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        if (mediaDownloadUrl == null) {
            return null;
        }
        try {
            return mediaDownloadUrl + "?name=" + URLEncoder.encode(url, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    /** Runs without the lock; progress goes out in steps of 25% while the app asked for it. */
    private byte[] fetch(MusicNotify.DownloadTask task, String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            long length = conn.getContentLengthLong();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int lastStep = 0;
            try (InputStream in = conn.getInputStream()) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                    synchronized (this) {
                        if (task.getStatus() != 2 || stopped) {
                            return null;
                        }
                        if (length > 0) {
                            int progress = (int) (body.size() * 100L / length);
                            if (progress / 25 > lastStep && progress < 100) {
                                lastStep = progress / 25;
                                task.setProgress(progress);
                                if (downloadProgressNotify) {
                                    send(downloadNotify(task));
                                }
                            }
                        }
                    }
                }
            }
            return body.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private PlayInfo songFromFile(CenterFileInfo f, long size) {
        PlayInfo song = new PlayInfo();
        song.setMd5(f.getMd5());
        song.setFileId(f.getFileId());
        song.setFileName(f.hasFileName() ? f.getFileName() : f.getSongName() + ".mp3");
        song.setTitle(f.getSongName());
        song.setSinger(f.getSinger());
        song.setAlbum(f.getAlbum());
        song.setMimeType("audio/mpeg");
        song.setDuration(size / 16);
        song.setFileSize(size);
        song.setFromWhere(f.getFromWhere());
        song.setCollectFlag(0);
        if (f.hasUrl()) {
            song.setMusicUrl(f.getUrl());
        }
        if (f.hasImageUrl()) {
            song.setBigImageUrl(f.getImageUrl());
        }
        if (f.hasThumbUrl()) {
            song.setSmallImageUrl(f.getThumbUrl());
        }
        songs.add(0, song);
        listVersion++;
        return song;
    }

    // ------------------------------------------------------------------ transfers

    /** A file that came over the media-sync transfer; it joins the library unless already there. */
    synchronized PlayInfo addSyncedFile(MediaFileMessage m, long size) {
        PlayInfo known = m.hasMd5() ? songByMd5(m.getMd5()) : null;
        if (known != null) {
            return known;
        }
        PlayInfo song = new PlayInfo();
        int fileId = m.getFileId() > 0 ? m.getFileId() : nextFileId++;
        song.setMd5(m.hasMd5() && m.getMd5().length() > 0 ? m.getMd5() : md5Hex(m.getPath() + "/" + size));
        song.setFileId(fileId);
        song.setFileName(m.getPath().substring(m.getPath().lastIndexOf('/') + 1));
        song.setTitle(m.getSongName());
        song.setSinger(m.getSinger());
        song.setAlbum("");
        song.setMimeType("audio/mpeg");
        song.setDuration(size / 16);
        song.setFileSize(size);
        song.setFromWhere(m.hasFromWhere() ? m.getFromWhere() : 1);
        song.setCollectFlag(0);
        if (m.hasUrl()) {
            song.setMusicUrl(m.getUrl());
        }
        if (m.hasImageUrl()) {
            song.setBigImageUrl(m.getImageUrl());
        }
        if (m.hasThumbUrl()) {
            song.setSmallImageUrl(m.getThumbUrl());
        }
        songs.add(0, song);
        listVersion++;
        return song;
    }

    /** The song lists (radio groups) sent ahead of the files of a media sync. */
    synchronized void addSyncedGroup(MusicNotify.RadioFileGroup group) {
        associate(group);
    }

    /** The songs a media sync added, told to the phones as one 24 notify. */
    synchronized void announceNewSongs(List<PlayInfo> added) {
        if (added.isEmpty()) {
            return;
        }
        MusicNotify.PlayMusicNotify n = new MusicNotify.PlayMusicNotify().setNotifyType(24);
        for (PlayInfo song : added) {
            n.addMusic(song);
        }
        send(push("music.PlayMusicNotify", n));
        checkMemory();
    }

    /** Less than 200 MB left: the center tells the phones (device.NotifyMemoryStatus 1). */
    private void checkMemory() {
        if (memoryInfo().getAvailableSize() < 200L * 1024 * 1024) {
            send(push("device.NotifyMemoryStatus", new MessageTypes.MemoryStatusNotify().setValue(1)));
        }
    }

    /** A whole upgrade package arrived: the center restarts on it by itself, so it runs this version. */
    synchronized void upgradeReceived(String versionCode) {
        appVersion = versionCode;
    }

    // ------------------------------------------------------------------ helpers

    private void send(Push push) {
        if (pusher != null) {
            pusher.push(push);
        }
    }

    /** For the request messages the app only builds (they have no parseFrom). */
    private static <T extends MessageMicro> T parse(T message, byte[] data) throws Exception {
        message.mergeFrom(data);
        return message;
    }

    private static Push push(String cmd, MessageMicro message) {
        return new Push(cmd, message.toByteArray());
    }

    private static MessageTypes.Detail detail(String name, String label, int count) {
        return new MessageTypes.Detail().setName(name).setLabel(label).setCount(count);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(100, value));
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
