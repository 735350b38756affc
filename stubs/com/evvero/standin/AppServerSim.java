// Part of the app server stand-in (AppServer), not app code: the centers' SIM cards, their data
// plans, the plan products and the WeChat orders, in memory.
//   GetCenterSimState Remark{iccid} -> RatedItem{card type: 1, 2 the maker's cards, 3 a carrier
//     card recharged on its web page, 0 a card the server doesn't know; activation: 0 no, 1 yes,
//     2 plan used up, 3 plan expired}
//   ActivateCenterSim Annotation{iccid} -> CountMessage{activation}; -1028 when the card is bound
//     to another account
//   GetCenterSimDataFlowInfo Caption{iccid} -> TaskRecord{bytes left, bytes of the plan, settlement
//     day, valid until}; -1103 for a card without plan
//   client.QueryProductState -> Version{0 no renewal product, 1 one}
//   client.QueryProductInfo Dimensions{card type in depth} -> ProfileList{the plans of that card type}
//   weixin.PayGetOrderInfo OrderRequest{product id, iccid in note} -> Summary{0, order id, the
//     WeChat pay parameters as JSON}; the order waits for WeChat's payment notice
//   weixin.QueryPayResult Pair2{order id} -> Range{0 paid, 1 not paid}
//   weixin.PayFail PayFailReport{order id, error code, text} -> Sequence; the order is failed
//   client.DeliverProduct Address{order id, product id, iccid} -> Revision{0 the plan is added to
//     the card, 1 refused: the order is not paid}
//   weinxin.Refund RefundRequest{order id} -> Ordinal{0 refunded, 1 nothing paid to refund}
// WeChat never notifies a payment here (the pay stand-in always answers cancelled), so no order
// is ever paid and no plan is ever delivered.
package com.evvero.standin;

import app.messages2.Messages.Annotation;
import app.messages2.Messages.Caption;
import app.messages2.Messages.RatedItem;
import app.messages2.Messages.Remark;
import app.messages2.Messages.TaskRecord;
import app.protocol.ProtoMessages.CountMessage;
import app.wire.messages.Address;
import app.wire.messages.Dimensions;
import app.wire.messages.Pair2;
import app.wire.messages.WireMessages.Ordinal;
import app.wire.messages.WireMessages.Profile;
import app.wire.messages.WireMessages.ProfileList;
import app.wire.messages.WireMessages.Range;
import app.wire.messages.WireMessages.Revision;
import app.wire.messages.WireMessages.Sequence;
import app.wire.messages.WireMessages.Summary;
import app.wire.messages.WireMessages.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import proto.pay.msg.OrderRequest;
import proto.pay.msg.PayFailReport;
import proto.pay.msg.RefundRequest;

public class AppServerSim {

    public static final int BOUND_TO_OTHER = -1028;
    public static final int NO_PLAN = -1103;

    /** One SIM card the server knows. */
    public static final class Card {
        public final String iccId;
        public int type;
        public int activation;
        public long ownerUserId = -1;
        public long bytesLeft;
        public long bytesTotal;
        public int settlementDay = 26;
        public String validUntil = "";
        public int renewalProduct;

        Card(String iccId) {
            this.iccId = iccId;
        }
    }

    /** One WeChat order: 0 waiting for payment, 1 failed or cancelled, 2 paid, 3 refunded. */
    public static final class Order {
        public final String orderId;
        public final long userId;
        public final int productId;
        public final String iccId;
        public int status;
        public String failure = "";

        Order(String orderId, long userId, int productId, String iccId) {
            this.orderId = orderId;
            this.userId = userId;
            this.productId = productId;
            this.iccId = iccId;
        }
    }

    private final AppServer server;
    private final Map<String, Card> cards = new HashMap<>();
    private final Map<Integer, List<Profile>> products = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextOrder = 1;

    AppServerSim(AppServer server) {
        this.server = server;
        addProduct(1, new Profile().setProductId(101).setName("1GB/月").setPrice(3000).setMonths(1));
        addProduct(1, new Profile().setProductId(106).setName("1GB/月").setPrice(16800).setMonths(6));
        addProduct(2, new Profile().setProductId(201).setName("500M流量包").setPrice(1000).setMonths(1));
    }

    void install() {
        server.handle("GetCenterSimState", this::getCenterSimState);
        server.handle("ActivateCenterSim", this::activateCenterSim);
        server.handle("GetCenterSimDataFlowInfo", this::getDataFlowInfo);
        server.handle("client.QueryProductState", this::queryProductState);
        server.handle("client.QueryProductInfo", this::queryProductInfo);
        server.handle("weixin.PayGetOrderInfo", this::payGetOrderInfo);
        server.handle("weixin.QueryPayResult", this::queryPayResult);
        server.handle("weixin.PayFail", this::payFail);
        server.handle("client.DeliverProduct", this::deliverProduct);
        server.handle("weinxin.Refund", this::refund);
    }

    /** The card with this ICCID, made (type 0, unknown to the maker) on first use. */
    public synchronized Card card(String iccId) {
        Card card = cards.get(iccId);
        if (card == null) {
            card = new Card(iccId);
            cards.put(iccId, card);
        }
        return card;
    }

    /** Offers a plan for cards of the given type (QueryProductInfo lists them in this order). */
    public synchronized void addProduct(int cardType, Profile product) {
        List<Profile> list = products.get(cardType);
        if (list == null) {
            list = new ArrayList<>();
            products.put(cardType, list);
        }
        list.add(product);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    // ------------------------------------------------------------------ commands

    private synchronized void getCenterSimState(AppServer.Call call) throws Exception {
        String iccId = call.read(new Remark()).getComment();
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        Card card = cards.get(iccId);
        RatedItem reply = new RatedItem();
        reply.setRank(card == null ? 0 : card.type);
        reply.setScore(card == null ? 0 : card.activation);
        call.reply(reply);
    }

    private synchronized void activateCenterSim(AppServer.Call call) throws Exception {
        String iccId = call.read(new Annotation()).getNote();
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        Card card = card(iccId);
        if (card.ownerUserId != -1 && card.ownerUserId != account.userId) {
            call.refuse(BOUND_TO_OTHER, "bound to another account");
            return;
        }
        card.ownerUserId = account.userId;
        if (card.type != 0 && card.activation == 0) {
            card.activation = 1;
        }
        call.reply(new CountMessage().setCount(card.activation));
    }

    private synchronized void getDataFlowInfo(AppServer.Call call) throws Exception {
        String iccId = call.read(new Caption()).getCaption();
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        Card card = cards.get(iccId);
        if (card == null || card.bytesTotal == 0) {
            call.refuse(NO_PLAN, "no data plan");
            return;
        }
        TaskRecord reply = new TaskRecord();
        reply.setStartTime(card.bytesLeft);
        reply.setEndTime(card.bytesTotal);
        reply.setPriority(card.settlementDay);
        reply.setLabel(card.validUntil);
        call.reply(reply);
    }

    private synchronized void queryProductState(AppServer.Call call) throws Exception {
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        int state = 0;
        for (Card card : cards.values()) {
            if (card.ownerUserId == account.userId && card.renewalProduct != 0) {
                state = 1;
            }
        }
        call.reply(new Version().setState(state));
    }

    private synchronized void queryProductInfo(AppServer.Call call) throws Exception {
        int cardType = call.read(new Dimensions()).getDepth();
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        ProfileList reply = new ProfileList();
        List<Profile> list = products.get(cardType);
        if (list != null) {
            for (Profile p : list) {
                reply.addProfile(p);
            }
        }
        call.reply(reply);
    }

    private synchronized void payGetOrderInfo(AppServer.Call call) throws Exception {
        OrderRequest request = call.read(new OrderRequest());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        Profile product = product(request.getId());
        if (product == null) {
            call.reply(new Summary().setResult(1).setOrderInfo("no such product"));
            return;
        }
        Order order = new Order("EV" + (100000 + nextOrder++), account.userId, product.getProductId(), request.getNote());
        orders.put(order.orderId, order);
        JSONObject pay = new JSONObject();
        pay.put("partnerid", "1900000109");
        pay.put("prepayid", "wx" + order.orderId);
        pay.put("noncestr", Long.toHexString(order.orderId.hashCode() & 0xffffffffL));
        pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("package", "Sign=WXPay");
        pay.put("sign", CenterStandInDevice.md5Hex(order.orderId + product.getPrice()));
        call.reply(new Summary().setResult(0).setOrderId(order.orderId).setOrderInfo(pay.toString()));
    }

    private synchronized void queryPayResult(AppServer.Call call) throws Exception {
        Order order = orders.get(call.read(new Pair2()).getValue());
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        call.reply(new Range().setStatus(order != null && order.status == 2 ? 0 : 1));
    }

    private synchronized void payFail(AppServer.Call call) throws Exception {
        PayFailReport report = call.read(new PayFailReport());
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        Order order = orders.get(report.getTitle());
        if (order != null && order.status == 0) {
            order.status = 1;
            order.failure = report.getCount() + " " + report.getNote();
        }
        call.reply(new Sequence());
    }

    private synchronized void deliverProduct(AppServer.Call call) throws Exception {
        Address request = call.read(new Address());
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        Order order = orders.get(request.getStreet());
        if (order == null || order.status != 2) {
            call.reply(new Revision().setRevision(1));
            return;
        }
        Card card = card(order.iccId);
        Profile product = product(order.productId);
        card.bytesLeft += 1024L * 1024 * 1024;
        card.bytesTotal += 1024L * 1024 * 1024;
        card.renewalProduct = product.getProductId();
        call.reply(new Revision().setRevision(0));
    }

    private synchronized void refund(AppServer.Call call) throws Exception {
        Order order = orders.get(call.read(new RefundRequest()).getText());
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        if (order != null && order.status == 2) {
            order.status = 3;
            call.reply(new Ordinal().setOrdinal(0));
        } else {
            call.reply(new Ordinal().setOrdinal(1));
        }
    }

    private Profile product(int productId) {
        for (List<Profile> list : products.values()) {
            for (Profile p : list) {
                if (p.getProductId() == productId) {
                    return p;
                }
            }
        }
        return null;
    }
}
