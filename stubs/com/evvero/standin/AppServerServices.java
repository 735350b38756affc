// Part of the app server stand-in (AppServer), not app code: the services of the settings screens,
// answered from the server's own in-memory state per account (user id of the session).
//   music.GetAutoChangeMusicConfig AutoChangeMusicConfigQuery -> AutoChangeMusicConfigResult{open,
//     download manner, change manner, random num, random freq, radio num, radio freq, radios}
//   music.SetAutoChangeMusicProp AutoChangeMusicProp{open}, music.SetAutoChangeMusicMannerProp
//     AutoChangeMusicMannerProp{manner}, music.SetAutoDownloadMusicNetProp AutoDownloadMusicNetProp{manner},
//     music.SetAutoChangeMusicRadioIdProp IntListMessage{radio ids}, music.SetAutoChangeMusicNumProp
//     ChangeMusicConfig{manner, num}, music.SetAutoChangeMusicFreqProp ChangeMusicFreq{manner, freq}
//     -> no payload
//   music.GetChangeMusicList LongValue{list version the phone has} -> LongItemsMessage{1 = newer list,
//     version, files} while auto change is on and the server's list is newer; -1026 while it is off
// The other areas install themselves from here: AppServerSim (SIM card, data plan, products and
// WeChat pay), AppServerLocation (center positions, fence, location users), AppServerRedPackets
// (speech quiz balance, history, ranking), AppServerSupport (check version, feedback, external
// players).
package com.evvero.standin;

import app.protocol.IntListMessage;
import app.protocol.AutoChangeMusicConfigQuery;
import app.protocol.AutoDownloadMusicNetProp;
import app.protocol.AutoChangeMusicProp;
import app.protocol.AutoChangeMusicMannerProp;
import app.protocol.LongValue;
import app.protocol.ProtoMessages.AutoChangeMusicConfigResult;
import app.protocol.ProtoMessages.IntStringMessage;
import app.protocol.ProtoMessages.LongItemsMessage;
import app.protocol.ProtoMessages.PageRef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import proto.music.msg.ChangeMusicConfig;
import proto.music.msg.ChangeMusicFreq;

public class AppServerServices {

    /** GetChangeMusicList while auto change is off for the account (RadioCmdHandler clears its files). */
    public static final int AUTO_CHANGE_OFF = -1026;

    private static final Map<AppServer, AppServerServices> INSTALLED = new WeakHashMap<>();

    /** One account's auto change settings, as the settings screens show them. */
    public static final class AutoChange {
        public int open;
        public int manner = 1;
        public int downloadManner = 1;
        public int randomNum = 5;
        public int randomFreq = 1;
        public int radioNum = 5;
        public int radioFreq = 1;
        public final List<Integer> radioIds = new ArrayList<>();
    }

    /** A song the server puts in the change lists (a file of the media stand-in). */
    public static final class Song {
        public final int fileId;
        public final String md5;
        public final String name;
        public final String singer;
        public final long size;

        public Song(int fileId, String md5, String name, String singer, long size) {
            this.fileId = fileId;
            this.md5 = md5;
            this.name = name;
            this.singer = singer;
            this.size = size;
        }
    }

    private final AppServer server;
    private final Map<Long, AutoChange> autoChanges = new HashMap<>();
    private final Map<Integer, String> radioNames = new HashMap<>();
    private final List<Song> changeSongs = new ArrayList<>();
    private long changeListVersion = 1;
    private final AppServerSim sim;
    private final AppServerLocation location;
    private final AppServerRedPackets redPackets;
    private final AppServerSupport support;

    private AppServerServices(AppServer server) {
        this.server = server;
        this.sim = new AppServerSim(server);
        this.location = new AppServerLocation(server);
        this.redPackets = new AppServerRedPackets(server);
        this.support = new AppServerSupport(server);
    }

    /** Adds the services' commands to the server (AppServer does this once). */
    static void install(AppServer server) {
        AppServerServices services = new AppServerServices(server);
        synchronized (INSTALLED) {
            INSTALLED.put(server, services);
        }
        server.handle("music.GetAutoChangeMusicConfig", services::getAutoChangeMusicConfig);
        server.handle("music.SetAutoChangeMusicProp", services::setOpen);
        server.handle("music.SetAutoChangeMusicMannerProp", services::setManner);
        server.handle("music.SetAutoDownloadMusicNetProp", services::setDownloadManner);
        server.handle("music.SetAutoChangeMusicRadioIdProp", services::setRadios);
        server.handle("music.SetAutoChangeMusicNumProp", services::setNum);
        server.handle("music.SetAutoChangeMusicFreqProp", services::setFreq);
        server.handle("music.GetChangeMusicList", services::getChangeMusicList);
        services.sim.install();
        services.location.install();
        services.redPackets.install();
        services.support.install();
    }

    /** The services of this server (for tests and the start command). */
    public static AppServerServices of(AppServer server) {
        synchronized (INSTALLED) {
            return INSTALLED.get(server);
        }
    }

    public AppServerSim sim() {
        return sim;
    }

    public AppServerLocation location() {
        return location;
    }

    public AppServerRedPackets redPackets() {
        return redPackets;
    }

    public AppServerSupport support() {
        return support;
    }

    /** The auto change settings of an account (made with the defaults on first use). */
    public synchronized AutoChange autoChange(long userId) {
        AutoChange a = autoChanges.get(userId);
        if (a == null) {
            a = new AutoChange();
            autoChanges.put(userId, a);
        }
        return a;
    }

    /** Names a radio the radio-manner lists show. */
    public synchronized void nameRadio(int radioId, String name) {
        radioNames.put(radioId, name);
    }

    /** Puts a new change list out (a newer version): the songs the centers change to next. */
    public synchronized void publishChangeList(List<Song> songs) {
        changeSongs.clear();
        changeSongs.addAll(songs);
        changeListVersion++;
    }

    public synchronized long getChangeListVersion() {
        return changeListVersion;
    }

    // ------------------------------------------------------------------ commands

    private AutoChange requireAutoChange(AppServer.Call call) {
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        return account == null ? null : autoChange(account.userId);
    }

    private synchronized void getAutoChangeMusicConfig(AppServer.Call call) throws Exception {
        call.read(new AutoChangeMusicConfigQuery());
        AutoChange a = requireAutoChange(call);
        if (a == null) {
            return;
        }
        AutoChangeMusicConfigResult reply = new AutoChangeMusicConfigResult();
        reply.setOpen(a.open);
        reply.setDownloadManner(a.downloadManner);
        reply.setChangeMusicManner(a.manner);
        reply.setRandomChangeMusicNum(a.randomNum);
        reply.setRandomChangeMusicFreq(a.randomFreq);
        reply.setRadioChangeMusicNum(a.radioNum);
        reply.setRadioChangeMusicFreq(a.radioFreq);
        for (Integer id : a.radioIds) {
            String name = radioNames.get(id);
            reply.addItems(new IntStringMessage().setNumber(id).setText(name != null ? name : String.valueOf(id)));
        }
        call.reply(reply);
    }

    private synchronized void setOpen(AppServer.Call call) throws Exception {
        int open = call.read(new AutoChangeMusicProp()).getValue();
        AutoChange a = requireAutoChange(call);
        if (a != null) {
            a.open = open;
            call.ok();
        }
    }

    private synchronized void setManner(AppServer.Call call) throws Exception {
        int manner = call.read(new AutoChangeMusicMannerProp()).getValue();
        AutoChange a = requireAutoChange(call);
        if (a == null) {
            return;
        }
        if (manner != 1 && manner != 2) {
            call.refuse(AppServer.RESULT_FAILED, "bad manner");
            return;
        }
        a.manner = manner;
        call.ok();
    }

    private synchronized void setDownloadManner(AppServer.Call call) throws Exception {
        int manner = call.read(new AutoDownloadMusicNetProp()).getValue();
        AutoChange a = requireAutoChange(call);
        if (a == null) {
            return;
        }
        if (manner < 1 || manner > 3) {
            call.refuse(AppServer.RESULT_FAILED, "bad download manner");
            return;
        }
        a.downloadManner = manner;
        call.ok();
    }

    private synchronized void setRadios(AppServer.Call call) throws Exception {
        IntListMessage ids = call.read(new IntListMessage());
        AutoChange a = requireAutoChange(call);
        if (a != null) {
            a.radioIds.clear();
            a.radioIds.addAll(ids.getValueList());
            call.ok();
        }
    }

    private synchronized void setNum(AppServer.Call call) throws Exception {
        ChangeMusicConfig c = call.read(new ChangeMusicConfig());
        AutoChange a = requireAutoChange(call);
        if (a == null) {
            return;
        }
        if (c.getNum() <= 0) {
            call.refuse(AppServer.RESULT_FAILED, "bad number");
            return;
        }
        if (c.getManner() == 2) {
            a.radioNum = c.getNum();
        } else {
            a.randomNum = c.getNum();
        }
        call.ok();
    }

    private synchronized void setFreq(AppServer.Call call) throws Exception {
        ChangeMusicFreq c = call.read(new ChangeMusicFreq());
        AutoChange a = requireAutoChange(call);
        if (a == null) {
            return;
        }
        if (c.getFreq() < 1 || c.getFreq() > 4) {
            call.refuse(AppServer.RESULT_FAILED, "bad frequency");
            return;
        }
        if (c.getManner() == 2) {
            a.radioFreq = c.getFreq();
        } else {
            a.randomFreq = c.getFreq();
        }
        call.ok();
    }

    private synchronized void getChangeMusicList(AppServer.Call call) throws Exception {
        long phoneVersion = call.read(new LongValue()).getValue();
        AutoChange a = requireAutoChange(call);
        if (a == null) {
            return;
        }
        if (a.open != 1) {
            call.refuse(AUTO_CHANGE_OFF, "auto change is off");
            return;
        }
        LongItemsMessage reply = new LongItemsMessage();
        reply.setSecond(changeListVersion);
        if (phoneVersion < changeListVersion) {
            reply.setFirst(1);
            int count = a.manner == 2 ? a.radioNum : a.randomNum;
            for (int i = 0; i < changeSongs.size() && i < count; i++) {
                Song s = changeSongs.get(i);
                reply.addItems(new PageRef().setFileId(s.fileId).setMd5(s.md5).setSongName(s.name)
                        .setSinger(s.singer).setFileName(s.name + ".mp3").setFileSize(s.size));
            }
            reply.setThird(reply.getItemsCount());
        } else {
            reply.setFirst(0);
        }
        call.reply(reply);
    }
}
