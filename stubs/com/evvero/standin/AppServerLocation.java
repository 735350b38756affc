// Part of the app server stand-in (AppServer), not app code: where the centers (cars) are, their
// electronic fences and who may see them, in memory. A center reports positions (moveCenter); a
// position outside an armed fence raises an alert, which the server pushes to the center's users
// through the push host (pushContent: the XG custom content the app's receiver decodes).
//   location.GetCenterLocation TitledRef{center id, phone} -> LocationRecord{latitude, longitude,
//     center number, phone, place, time}; -1016 for a phone that may not see the center
//   location.GetGuardLocation TitledRef{center id} -> DetailedReport{fence on, latitude, longitude,
//     radius}
//   location.SetGuardAlert ExpandedReport{center id, on/off, latitude, longitude, radius, voice}
//     -> RangeSpec{radius}
//   location.ConfirmRecvGuardAlert SessionInfo{alert id, center id, transaction id} ->
//     SummaryReport{the alert's position}; -1 for an alert the server doesn't know
//   location.GetCenterLocationList Assignment{center id, count, offset} -> ItemBatch{Measurement per
//     position, newest first}
//   location.GetCenterList -> GroupList{a group per center the phone administers (center id, name,
//     the phones that may see it), a label per center shared with the phone}
//   location.SetLocationUser LabeledItem{center id, phone, 1 add / 2 remove} -> SlotIndex{1, 2};
//     -1016 unless the phone administers the center
//   push location.PushGuardAlert PositionInfo{alert id, center id, transaction id}
package com.evvero.standin;

import app.messages.Messages.MixedRecord;
import app.messages2.Messages.Assignment;
import app.messages2.Messages.DetailedReport;
import app.messages2.Messages.ExpandedReport;
import app.messages2.Messages.GroupList;
import app.messages2.Messages.ItemBatch;
import app.messages2.Messages.LabeledItem;
import app.messages2.Messages.LocationRecord;
import app.messages2.Messages.Measurement;
import app.messages2.Messages.PositionInfo;
import app.messages2.Messages.RangeSpec;
import app.messages2.Messages.SessionInfo;
import app.messages2.Messages.SlotIndex;
import app.messages2.Messages.SummaryReport;
import app.messages2.Messages.TagGroup;
import app.messages2.Messages.TitledRef;

import com.evvero.request.command.CommandCodes;
import com.google.protobuf.micro.ByteStringMicro;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServerLocation {

    public static final int NOT_PERMITTED = -1016;

    /** One position a center reported. */
    public static final class Position {
        public final double latitude;
        public final double longitude;
        public final String place;
        public final long time;

        public Position(double latitude, double longitude, String place, long time) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.place = place;
            this.time = time;
        }
    }

    /** One center (car): its positions, fence and the phones that may see it. */
    public static final class Center {
        public final String centerId;
        public String name = "";
        public String number = "";
        public String adminPhone = "";
        public final List<String> users = new ArrayList<>();
        public final List<Position> positions = new ArrayList<>();
        public int fenceOn;
        public double fenceLatitude;
        public double fenceLongitude;
        public int fenceRadius;
        public int fenceVoice;

        Center(String centerId) {
            this.centerId = centerId;
        }

        Position last() {
            return positions.isEmpty() ? null : positions.get(positions.size() - 1);
        }
    }

    /** An alert raised when a position left the fence. */
    public static final class Alert {
        public final int alertId;
        public final int transactionId;
        public final String centerId;
        public final Position position;
        public boolean confirmed;

        Alert(int alertId, int transactionId, String centerId, Position position) {
            this.alertId = alertId;
            this.transactionId = transactionId;
            this.centerId = centerId;
            this.position = position;
        }
    }

    private final AppServer server;
    private final Map<String, Center> centers = new LinkedHashMap<>();
    private final List<Alert> alerts = new ArrayList<>();
    private int nextAlert = 1;

    AppServerLocation(AppServer server) {
        this.server = server;
    }

    void install() {
        server.handle("location.GetCenterLocation", this::getCenterLocation);
        server.handle("location.GetGuardLocation", this::getGuardLocation);
        server.handle("location.SetGuardAlert", this::setGuardAlert);
        server.handle("location.ConfirmRecvGuardAlert", this::confirmAlert);
        server.handle("location.GetCenterLocationList", this::getLocationList);
        server.handle("location.GetCenterList", this::getCenterList);
        server.handle("location.SetLocationUser", this::setLocationUser);
    }

    /** The center with this id, made on first use. */
    public synchronized Center center(String centerId) {
        Center c = centers.get(centerId);
        if (c == null) {
            c = new Center(centerId);
            centers.put(centerId, c);
        }
        return c;
    }

    /**
     * The center reports where it is. When its fence is armed and the position lies outside it,
     * an alert is raised and the push content for its users is returned; null otherwise.
     */
    public synchronized String moveCenter(String centerId, double latitude, double longitude, String place) {
        Center c = center(centerId);
        Position p = new Position(latitude, longitude, place, System.currentTimeMillis());
        c.positions.add(p);
        if (c.fenceOn == 0 || distanceMeters(c.fenceLatitude, c.fenceLongitude, latitude, longitude) <= c.fenceRadius) {
            return null;
        }
        Alert alert = new Alert(nextAlert, 5000 + nextAlert, centerId, p);
        nextAlert++;
        alerts.add(alert);
        PositionInfo info = new PositionInfo().setColumn(alert.alertId).setLabel(centerId).setRow(alert.transactionId);
        MixedRecord record = new MixedRecord();
        record.setCount(CommandCodes.getCode("location.PushGuardAlert"));
        record.setRank(0);
        record.setLabel("");
        record.setPayload(ByteStringMicro.copyFrom(info.toByteArray()));
        return java.util.Base64.getEncoder().encodeToString(record.toByteArray());
    }

    public synchronized List<Alert> alerts() {
        return new ArrayList<>(alerts);
    }

    // ------------------------------------------------------------------ commands

    private boolean maySee(Center c, String phone) {
        return phone.equals(c.adminPhone) || c.users.contains(phone);
    }

    private synchronized void getCenterLocation(AppServer.Call call) throws Exception {
        TitledRef ref = call.read(new TitledRef());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        Center c = center(ref.getTitle());
        if (!maySee(c, account.phone)) {
            call.refuse(NOT_PERMITTED, "not permitted");
            return;
        }
        Position p = c.last();
        if (p == null) {
            call.ok();
            return;
        }
        LocationRecord r = new LocationRecord();
        r.setLatitude(p.latitude);
        r.setLongitude(p.longitude);
        r.setStreet(c.number);
        r.setCity(account.phone);
        r.setPostalCode(p.place);
        r.setPlaceName(p.place);
        r.setPopulation(p.time);
        call.reply(r);
    }

    private synchronized void getGuardLocation(AppServer.Call call) throws Exception {
        TitledRef ref = call.read(new TitledRef());
        if (server.accounts().requireAccount(call) == null) {
            return;
        }
        Center c = center(ref.getTitle());
        DetailedReport r = new DetailedReport();
        r.setLevel(c.fenceOn);
        r.setSummary(c.centerId);
        r.setRatio(c.fenceLatitude);
        r.setWeight(c.fenceLongitude);
        r.setRank(c.fenceRadius);
        r.setWidth(c.fenceVoice);
        call.reply(r);
    }

    private synchronized void setGuardAlert(AppServer.Call call) throws Exception {
        ExpandedReport report = call.read(new ExpandedReport());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        Center c = center(report.getSummary());
        if (!maySee(c, account.phone)) {
            call.refuse(NOT_PERMITTED, "not permitted");
            return;
        }
        c.fenceOn = report.getLevel();
        c.fenceLatitude = report.getRatio();
        c.fenceLongitude = report.getWeight();
        c.fenceRadius = report.getRank();
        c.fenceVoice = report.getWidth();
        call.reply(new RangeSpec().setMinimum(0).setMaximum(c.fenceRadius));
    }

    private synchronized void confirmAlert(AppServer.Call call) throws Exception {
        SessionInfo info = call.read(new SessionInfo());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        for (Alert a : alerts) {
            if (a.alertId == info.getAttempts() && a.transactionId == info.getSessionId()
                    && a.centerId.equals(info.getUserAgent())) {
                a.confirmed = true;
                SummaryReport r = new SummaryReport();
                r.setAltitude(a.position.latitude);
                r.setSpeed(a.position.longitude);
                r.setLatitude(a.position.latitude);
                r.setLongitude(a.position.longitude);
                r.setTag(a.position.place);
                r.setRegion(center(a.centerId).number);
                r.setCategory(account.phone);
                r.setDuration(a.position.time);
                call.reply(r);
                return;
            }
        }
        call.refuse(AppServer.RESULT_FAILED, "no such alert");
    }

    private synchronized void getLocationList(AppServer.Call call) throws Exception {
        Assignment a = call.read(new Assignment());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        Center c = center(a.getAssignee());
        if (!maySee(c, account.phone)) {
            call.refuse(NOT_PERMITTED, "not permitted");
            return;
        }
        ItemBatch batch = new ItemBatch();
        int from = c.positions.size() - 1 - Math.max(a.getShift(), 0);
        for (int i = from, n = 0; i >= 0 && (a.getSlot() <= 0 || n < a.getSlot()); i--, n++) {
            Position p = c.positions.get(i);
            batch.addItem(new Measurement().setMean(p.latitude).setDeviation(p.longitude).setLabel(account.phone)
                    .setNote(p.place).setUnit(c.number).setSampleCount(p.time));
        }
        call.reply(batch);
    }

    private synchronized void getCenterList(AppServer.Call call) throws Exception {
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        GroupList list = new GroupList();
        for (Center c : centers.values()) {
            if (account.phone.equals(c.adminPhone)) {
                TagGroup g = new TagGroup().setHeading(c.centerId).setSubheading(c.name);
                for (String user : c.users) {
                    g.addTag(user);
                }
                list.addGroup(g);
            } else if (c.users.contains(account.phone)) {
                list.addLabel(c.centerId);
            }
        }
        call.reply(list);
    }

    private synchronized void setLocationUser(AppServer.Call call) throws Exception {
        LabeledItem item = call.read(new LabeledItem());
        AppServerAccounts.Account account = server.accounts().requireAccount(call);
        if (account == null) {
            return;
        }
        Center c = center(item.getName());
        if (!account.phone.equals(c.adminPhone)) {
            call.refuse(NOT_PERMITTED, "only the administrator sets who may see the center");
            return;
        }
        String phone = item.getDescription();
        if (item.getOrder() == 1) {
            if (!c.users.contains(phone)) {
                c.users.add(phone);
            }
        } else if (item.getOrder() == 2) {
            c.users.remove(phone);
        } else {
            call.refuse(AppServer.RESULT_FAILED, "bad operation");
            return;
        }
        call.reply(new SlotIndex().setIndex(item.getOrder()));
    }

    /** Great-circle distance in meters. */
    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }
}
