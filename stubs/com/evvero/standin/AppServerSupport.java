// Part of the app server stand-in (AppServer), not app code: versions of the phone and center
// apps, feedback questions and the external music players the server recommends, in memory.
//   CheckVersion IntQuad{app ids, center version, center type} -> CheckVersionResult{phone: type, 1 = newer,
//     package name, version; center: type, 1 = newer, package name, version}. The package names are
//     files of the media stand-in's file_download.cgi (publish them there).
//   GetFeedBackHot / GetFeedBackMy -> DetailList{id, title, answer, time} (hot: the server's common
//     questions; my: the account's questions, answered or not)
//   AskQuestion Label{text} -> no payload; the question joins the account's questions
//   GetExternalPlayerInfo -> EntryList{id, order, name, icon url, package, class}
package com.evvero.standin;

import app.messages.Messages.IntQuad;
import app.messages.Messages.CheckVersionResult;
import app.player.PlayerProtos.Entry;
import app.player.PlayerProtos.EntryList;
import app.proto.extras.ExtraProtos.Detail;
import app.proto.extras.ExtraProtos.DetailList;
import app.proto.extras.ExtraProtos.Label;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppServerSupport {

    /** A version the server offers: newer than what the phone reports when set. */
    public static final class Release {
        public final String versionCode;
        public final String packageName;

        public Release(String versionCode, String packageName) {
            this.versionCode = versionCode;
            this.packageName = packageName;
        }
    }

    /** One feedback question and its answer ("" while unanswered). */
    public static final class Question {
        public final int id;
        public final String text;
        public String answer = "";
        public final String time;

        Question(int id, String text, String time) {
            this.id = id;
            this.text = text;
            this.time = time;
        }
    }

    private final AppServer server;
    private Release phoneRelease;
    private Release centerRelease;
    private final List<Question> hot = new ArrayList<>();
    private final Map<String, List<Question>> mine = new HashMap<>();
    private final List<Entry> players = new ArrayList<>();
    private int nextQuestion = 1;

    AppServerSupport(AppServer server) {
        this.server = server;
        Question q = new Question(nextQuestion++, "音箱连不上手机怎么办？", "2026-12-01 10:00:00");
        q.answer = "请打开手机蓝牙并靠近音箱，在设置-蓝牙管理中重新绑定。";
        hot.add(q);
        players.add(new Entry().setAppId(1).setSortId(1).setAppName("音乐播放器").setAppIconUrl("")
                .setAppPackageName("com.example.music").setAppClassName("com.example.music.MainActivity"));
    }

    void install() {
        server.handle("CheckVersion", this::checkVersion);
        server.handle("GetFeedBackHot", this::getFeedBackHot);
        server.handle("GetFeedBackMy", this::getFeedBackMy);
        server.handle("AskQuestion", this::askQuestion);
        server.handle("GetExternalPlayerInfo", this::getExternalPlayers);
    }

    /** The versions the server offers from now on (null: nothing newer). */
    public synchronized void release(Release phone, Release center) {
        phoneRelease = phone;
        centerRelease = center;
    }

    public synchronized List<Question> questionsOf(String phone) {
        List<Question> list = mine.get(phone);
        return list == null ? new ArrayList<Question>() : new ArrayList<>(list);
    }

    /** Support answers a question an account asked. */
    public synchronized void answer(String phone, int id, String answer) {
        for (Question q : questionsOf(phone)) {
            if (q.id == id) {
                q.answer = answer;
            }
        }
    }

    // ------------------------------------------------------------------ commands

    private synchronized void checkVersion(AppServer.Call call) throws Exception {
        IntQuad request = call.read(new IntQuad());
        CheckVersionResult reply = new CheckVersionResult();
        reply.setMode(1);
        reply.setCount(request.getFourth());
        if (phoneRelease != null) {
            reply.setLevel(1).setTitle(phoneRelease.packageName).setSubtitle(phoneRelease.versionCode);
        } else {
            reply.setLevel(0).setTitle("").setSubtitle("");
        }
        if (centerRelease != null) {
            reply.setLimit(1).setNote(centerRelease.packageName).setTag(centerRelease.versionCode);
        } else {
            reply.setLimit(0).setNote("").setTag("");
        }
        call.reply(reply);
    }

    private synchronized void getFeedBackHot(AppServer.Call call) throws Exception {
        call.reply(list(hot));
    }

    private synchronized void getFeedBackMy(AppServer.Call call) throws Exception {
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account != null) {
            call.reply(list(questionsOf(account.phone)));
        }
    }

    private synchronized void askQuestion(AppServer.Call call) throws Exception {
        String text = call.read(new Label()).getText();
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        if (text == null || text.trim().length() == 0) {
            call.refuse(AppServer.RESULT_FAILED, "empty question");
            return;
        }
        List<Question> list = mine.get(account.phone);
        if (list == null) {
            list = new ArrayList<>();
            mine.put(account.phone, list);
        }
        list.add(new Question(nextQuestion++, text,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
        call.ok();
    }

    private synchronized void getExternalPlayers(AppServer.Call call) throws Exception {
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        EntryList reply = new EntryList();
        for (Entry e : players) {
            reply.addEntry(e);
        }
        call.reply(reply);
    }

    private static DetailList list(List<Question> questions) {
        DetailList list = new DetailList();
        for (Question q : questions) {
            list.addDetail(new Detail().setLevel(q.id).setAlias(q.text).setOrigin(q.answer).setNote(q.time));
        }
        return list;
    }
}
