// Part of the app server stand-in (AppServer), not app code: the accounts, SMS codes and sessions
// the server holds in memory, and the account commands the login and register screens send.
//   GetSmsValCode SingleText{phone} -> IntText{code = 1 if the phone is registered, label = the SMS code}
//   Register TextRecord{phone, SMS code, md5 password, registered flag} -> TimedLabel{user id, session}
//   ResetPassword TripleText{phone, md5 new password, SMS code} -> no payload
//   Login, AutoLogin TextAndTag{phone, md5 password} -> NumberLabel{user id, session}
//   Logout StringMessage{user name}, the session in the envelope -> no payload
// An account exists once registered (or made with createAccount); the SMS code issued last for a
// phone is the one Register/ResetPassword accept, and is used up by them.
package com.evvero.standin;

import app.messages.Messages.IntText;
import app.messages.Messages.NumberLabel;
import app.messages.Messages.SingleText;
import app.messages.Messages.StringMessage;
import app.messages.Messages.TextAndTag;
import app.messages.Messages.TextRecord;
import app.messages.Messages.TimedLabel;
import app.messages.Messages.TripleText;

import com.evvero.util.HexUtils;
import com.evvero.util.Md5Utils;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppServerAccounts {

    /** Result codes the screens read (TipMessages, RegistFirstStep/SecondStep). */
    public static final int BAD_PHONE = -1003;
    public static final int NO_SMS_CODE = -1004;
    public static final int WRONG_SMS_CODE = -1005;
    /** Register for a phone that has an account; RegistSecondStep shows nothing for it. */
    public static final int ALREADY_REGISTERED = -1006;
    public static final int WRONG_PASSWORD = -1007;
    /**
     * Login/ResetPassword for a phone without account. No screen names a code for it; -1008 is the
     * code SendManager lists beside -1007 and -1010 (signalErrorCodes); the login tip shows the
     * general text with the code.
     */
    public static final int UNKNOWN_PHONE = -1008;
    /**
     * A command that needs a login, sent with a session the server doesn't know. Guessed: -1010 is
     * in SendManager's signalErrorCodes and the login tip stays silent on it.
     */
    public static final int NOT_LOGGED_IN = -1010;

    /** One registered account. */
    public static final class Account {
        public final long userId;
        public final String phone;
        private String md5Password;

        Account(long userId, String phone, String md5Password) {
            this.userId = userId;
            this.phone = phone;
            this.md5Password = md5Password;
        }

        /** The password hash the account takes (Md5Utils.md5String of the password, as the app sends). */
        public synchronized String getMd5Password() {
            return md5Password;
        }
    }

    private final Map<String, Account> accountsByPhone = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 10001;

    void install(AppServer server) {
        server.handle("GetSmsValCode", this::getSmsValCode);
        server.handle("Register", this::register);
        server.handle("ResetPassword", this::resetPassword);
        server.handle("Login", this::login);
        server.handle("AutoLogin", this::login);
        server.handle("Logout", this::logout);
    }

    /** Makes an account as a finished registration would (for runs that start logged out with an account). */
    public synchronized Account createAccount(String phone, String password) {
        Account account = new Account(nextUserId++, phone, Md5Utils.md5String(password));
        accountsByPhone.put(phone, account);
        return account;
    }

    public synchronized Account account(String phone) {
        return accountsByPhone.get(phone);
    }

    /** The SMS code issued last for the phone and not used yet (what the SMS would show), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The account logged in with this session id, or null. */
    public synchronized Account accountOfSession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    /** Number of sessions of the phone's account that are logged in. */
    public synchronized int sessionCount(String phone) {
        int n = 0;
        for (Account a : sessions.values()) {
            if (a.phone.equals(phone)) {
                n++;
            }
        }
        return n;
    }

    /**
     * For commands that need a login: the account of the call's session, or null after refusing
     * the call with NOT_LOGGED_IN.
     */
    public Account requireAccount(AppServer.Call call) {
        Account account = accountOfSession(call.sessionId());
        if (account == null) {
            call.refuse(NOT_LOGGED_IN, "not logged in");
        }
        return account;
    }

    // ------------------------------------------------------------------ commands

    private synchronized void getSmsValCode(AppServer.Call call) throws Exception {
        String phone = call.read(new SingleText()).getText();
        if (!isPhoneNumber(phone)) {
            call.refuse(BAD_PHONE, "bad phone number");
            return;
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        IntText reply = new IntText();
        reply.setCode(accountsByPhone.containsKey(phone) ? 1 : 0);
        reply.setLabel(code);
        call.reply(reply);
    }

    private synchronized void register(AppServer.Call call) throws Exception {
        TextRecord request = call.read(new TextRecord());
        String phone = request.getFirst();
        if (!checkSmsCode(call, phone, request.getSecond())) {
            return;
        }
        if (accountsByPhone.containsKey(phone)) {
            call.refuse(ALREADY_REGISTERED, "phone already registered");
            return;
        }
        smsCodes.remove(phone);
        Account account = new Account(nextUserId++, phone, request.getThird());
        accountsByPhone.put(phone, account);
        TimedLabel reply = new TimedLabel();
        reply.setTime(account.userId);
        reply.setLabel(newSession(account));
        call.reply(reply);
    }

    private synchronized void resetPassword(AppServer.Call call) throws Exception {
        TripleText request = call.read(new TripleText());
        String phone = request.getFirst();
        if (!checkSmsCode(call, phone, request.getThird())) {
            return;
        }
        Account account = accountsByPhone.get(phone);
        if (account == null) {
            call.refuse(UNKNOWN_PHONE, "phone not registered");
            return;
        }
        smsCodes.remove(phone);
        synchronized (account) {
            account.md5Password = request.getSecond();
        }
        call.ok();
    }

    private synchronized void login(AppServer.Call call) throws Exception {
        TextAndTag request = call.read(new TextAndTag());
        Account account = accountsByPhone.get(request.getFirst());
        if (account == null) {
            call.refuse(UNKNOWN_PHONE, "phone not registered");
            return;
        }
        if (!account.getMd5Password().equalsIgnoreCase(request.getSecond())) {
            call.refuse(WRONG_PASSWORD, "wrong password");
            return;
        }
        NumberLabel reply = new NumberLabel();
        reply.setNumber(account.userId);
        reply.setLabel(newSession(account));
        call.reply(reply);
    }

    private synchronized void logout(AppServer.Call call) throws Exception {
        call.read(new StringMessage());
        String sessionId = call.sessionId();
        if (sessionId != null) {
            sessions.remove(sessionId);
        }
        call.ok();
    }

    private boolean checkSmsCode(AppServer.Call call, String phone, String code) {
        if (!isPhoneNumber(phone)) {
            call.refuse(BAD_PHONE, "bad phone number");
            return false;
        }
        String issued = smsCodes.get(phone);
        if (issued == null) {
            call.refuse(NO_SMS_CODE, "no SMS code issued");
            return false;
        }
        if (!issued.equals(code)) {
            call.refuse(WRONG_SMS_CODE, "wrong SMS code");
            return false;
        }
        return true;
    }

    private String newSession(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String sessionId = new String(HexUtils.encodeHex(bytes));
        sessions.put(sessionId, account);
        return sessionId;
    }

    /** The rule the screens check too (CommonUtils.isPhoneNumber): 11 digits starting with 1. */
    private static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1[0-9]{10}");
    }
}
