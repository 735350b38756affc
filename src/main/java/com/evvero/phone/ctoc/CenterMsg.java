/*
 * Holds one reply from the center: a command name, raw payload bytes, a return code and several
 * routing and status fields, set through setters and read back by handlers such as
 * CenterMsgProcessor. reqId starts at -1 until a setter assigns it, and the other fields keep Java
 * defaults (null, 0, false).
 */
package com.evvero.phone.ctoc;

public class CenterMsg {
    private String cmd;
    /**
     * setData keeps the caller's array reference, so later changes to that array show through
     * getData.
     */
    private byte[] data;
    private int reqId = -1;
    private String targetId;
    private int retCode;
    private String sourceId;
    private int flags;
    private long timestamp;
    private boolean ack;
    private String sessionKey;
    private boolean flagged;

    public CenterMsg() {
        super();
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String toString() {
        // The parts are joined without separators, e.g. reqId 5, cmd AddUser and retCode 0 print
        // as CenterMsg{reqId=5centerCmd=AddUserretCode=0}.
        return "CenterMsg{reqId=" + reqId + "centerCmd=" + cmd + "retCode=" + retCode + "}";
    }
}
