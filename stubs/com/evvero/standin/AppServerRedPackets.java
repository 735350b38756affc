// Part of the app server stand-in (AppServer), not app code: the speech quiz's red packets per
// account, in memory. A quiz round the center ran is recorded with award(); the balance is the sum
// of the packets won.
//   redpacket.GetAnswerBalance Stamp{user id} -> Limit{balance in fen}
//   redpacket.GetAnswerHistory Summary{user id, page index in count, page size in offset} ->
//     RecordBatch{rounds of that page, newest first: date, questions, right answers, fen won; total}
//   redpacket.GetAnswerRanking Range{page index, page size} -> ItemBatch{rank, fen won, phone per
//     account of that page; the caller's own rank in cursor}
package com.evvero.standin;

import app.messages3.ItemMessages.Item;
import app.messages3.ItemMessages.ItemBatch;
import app.messages3.ItemMessages.Limit;
import app.messages3.ItemMessages.Range;
import app.messages3.ItemMessages.Record;
import app.messages3.ItemMessages.RecordBatch;
import app.messages3.ItemMessages.Stamp;
import app.messages3.ItemMessages.Summary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppServerRedPackets {

    /** One quiz round of an account. */
    public static final class Round {
        public final String date;
        public final int questions;
        public final int right;
        public final int fen;

        public Round(String date, int questions, int right, int fen) {
            this.date = date;
            this.questions = questions;
            this.right = right;
            this.fen = fen;
        }
    }

    private final AppServer server;
    private final Map<String, List<Round>> rounds = new HashMap<>();

    AppServerRedPackets(AppServer server) {
        this.server = server;
    }

    void install() {
        server.handle("redpacket.GetAnswerBalance", this::getBalance);
        server.handle("redpacket.GetAnswerHistory", this::getHistory);
        server.handle("redpacket.GetAnswerRanking", this::getRanking);
    }

    /** Records a quiz round the center ran for the account with this phone. */
    public synchronized void award(String phone, Round round) {
        List<Round> list = rounds.get(phone);
        if (list == null) {
            list = new ArrayList<>();
            rounds.put(phone, list);
        }
        list.add(round);
    }

    public synchronized int balance(String phone) {
        int fen = 0;
        List<Round> list = rounds.get(phone);
        if (list != null) {
            for (Round r : list) {
                fen += r.fen;
            }
        }
        return fen;
    }

    private synchronized void getBalance(AppServer.Call call) throws Exception {
        call.read(new Stamp());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account != null) {
            call.reply(new Limit().setMax(balance(account.phone)));
        }
    }

    private synchronized void getHistory(AppServer.Call call) throws Exception {
        Summary page = call.read(new Summary());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        List<Round> list = rounds.containsKey(account.phone) ? new ArrayList<>(rounds.get(account.phone))
                : new ArrayList<Round>();
        Collections.reverse(list);
        RecordBatch batch = new RecordBatch().setTotal(list.size());
        int size = page.getOffset() > 0 ? page.getOffset() : 20;
        for (int i = page.getCount() * size; i >= 0 && i < list.size() && i < (page.getCount() + 1) * size; i++) {
            Round r = list.get(i);
            batch.addRecord(new Record().setLabel(r.date).setWidth(r.questions).setHeight(r.right).setDepth(r.fen));
        }
        call.reply(batch);
    }

    private synchronized void getRanking(AppServer.Call call) throws Exception {
        Range page = call.read(new Range());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        List<String> phones = new ArrayList<>(rounds.keySet());
        Collections.sort(phones, (a, b) -> balance(b) - balance(a));
        ItemBatch batch = new ItemBatch();
        batch.setCursor(phones.indexOf(account.phone) + 1);
        int size = page.getEnd() > 0 ? page.getEnd() : 20;
        for (int i = page.getStart() * size; i >= 0 && i < phones.size() && i < (page.getStart() + 1) * size; i++) {
            batch.addItem(new Item().setId(i + 1).setCount(balance(phones.get(i))).setLabel(phones.get(i)));
        }
        call.reply(batch);
    }
}
