package com.evvero.phone.ctoc;

import java.util.HashMap;

/**
 * Outgoing message to the center. reqId and timestamp start at -1 to mean not set; sendTime and
 * priority start at 0.
 */
public class ToCenterMsg {
    
    private String cmd;
    private String name;
    private byte[] data;
    private int reqId = -1;
    private String destAddress;
    
    private String srcAddress;

    private String token;
    
    private long sendTime;
    
    private long timestamp = -1;
    
    private int priority;
    
    /**
     * Free-form values keyed by name. A later put with the same key replaces the earlier value.
     */
    private HashMap<String, Object> extras = new HashMap<String, Object>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the cmd
     */
    public String getCmd() {
        return cmd;
    }
      
    /**
     * @param cmd
     *            the cmd to set
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    /**
     * @return the data
     */
    public byte[] getData() {
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * @return the reqId
     */
    public int getReqId() {
        return reqId;
    }

    /**
     * @param reqId
     *            the reqId to set
     */
    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    
    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp the timestamp to set
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
    
    /**
     * @return the destAddress
     */
    public String getDestAddress() {
        return destAddress;
    }

    /**
     * @param destAddress
     *            the destAddress to set
     */
    public void setDestAddress(String destAddress) {
        this.destAddress = destAddress;
    }

    public String getSrcAddress() {
        return srcAddress;
    }

    public void setSrcAddress(String srcAddress) {
        this.srcAddress = srcAddress;
    }


    /**
     * @return the sendTime
     */
    public long getSendTime() {
        return sendTime;
    }

    /**
     * @param sendTime the sendTime to set
     */
    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    
    /**
     * Null, empty or all-whitespace keys are dropped without error. Null values are stored.
     */
    public void putExtra(String key, Object extra) {
        if (key == null || key.trim().length() == 0)
            return;

        extras.put(key, extra);
    }

    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public Object getExtra(String key) {
        return extras.get(key);
    }
    
    /**
     * Shows only reqId and cmd; other fields are left out.
     */
    public String toString() {
        return "ToCenterMsg{reqId=" + reqId + ",ctrlrCmd=" + cmd + "}";
    }
}
