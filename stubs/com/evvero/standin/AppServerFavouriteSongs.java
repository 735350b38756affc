// Part of the app server stand-in (AppServer), not app code: each account's favourite songs, as
// the center tab adds, removes and looks them up (ServerRequests add/del/queryFavouriteSong).
//   music.AddFavouriteSong Article{offset file id, source md5, label title, title singer} -> Code{1 added}
//   music.DelFavouriteSong Record{offset file id, note md5} -> Counter{1 removed, 0 not a favourite}
//   music.QueryFavouriteSong ItemList3{Item2{label md5}} -> ItemListRequest{Item2{label md5, status 1/0}}
// Every command needs a login (AppServerAccounts.requireAccount).
package com.evvero.standin;

import app.protocol.Article;
import app.protocol.ItemList3;
import app.protocol.ProtoMessages.Code;
import app.protocol.ProtoMessages.Counter;
import app.protocol.ProtoMessages.Item2;
import app.protocol.ProtoMessages.ItemListRequest;
import proto.music.msg.Record;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AppServerFavouriteSongs {

    /** Per user id: md5 -> title of each favourite song, in the order added. */
    private final Map<Long, Map<String, String>> favourites = new HashMap<>();
    private AppServerAccounts accounts;

    void install(AppServer server) {
        accounts = server.accounts();
        server.handle("music.AddFavouriteSong", this::add);
        server.handle("music.DelFavouriteSong", this::delete);
        server.handle("music.QueryFavouriteSong", this::query);
    }

    private Map<String, String> songsOf(long userId) {
        return favourites.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    private synchronized void add(AppServer.Call call) throws Exception {
        AppServerAccounts.Account account = accounts.requireAccount(call);
        Article song = call.read(new Article());
        if (account == null) {
            return;
        }
        songsOf(account.userId).put(song.getSource(), song.getLabel());
        call.reply(new Code().setCode(1));
    }

    private synchronized void delete(AppServer.Call call) throws Exception {
        AppServerAccounts.Account account = accounts.requireAccount(call);
        Record song = call.read(new Record());
        if (account == null) {
            return;
        }
        boolean removed = songsOf(account.userId).remove(song.getNote()) != null;
        call.reply(new Counter().setValue(removed ? 1 : 0));
    }

    private synchronized void query(AppServer.Call call) throws Exception {
        AppServerAccounts.Account account = accounts.requireAccount(call);
        ItemList3 asked = call.read(new ItemList3());
        if (account == null) {
            return;
        }
        Map<String, String> songs = songsOf(account.userId);
        ItemListRequest reply = new ItemListRequest();
        for (Item2 item : asked.getItemList()) {
            reply.addItems(new Item2().setLabel(item.getLabel()).setLevel(item.getLevel())
                    .setStatus(songs.containsKey(item.getLabel()) ? 1 : 0));
        }
        call.reply(reply);
    }
}
