/*
 * Mutable outcome of sending a server command: its error code, how many sends actually happened
 * within the period, and when the first send happened. toString prints all four fields.
 */
package com.evvero.net.channel;

/**
 * 发送结果
 */
public class SendResult {
    private String serverCmd;
    private int errorCode;
    private int realSendCountInPeriod; //时间段内实际发送次数
    /**
     * Starts at -1 rather than 0 until setFirstSendTime is called, so an unset time can be told
     * apart from a recorded one.
     */
    private long firstSendTime = -1; //第一次发送时间

    public void setServerCmd(String serverCmd) {
        this.serverCmd = serverCmd;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }


    public int getRealSendCountInPeriod() {
        return realSendCountInPeriod;
    }

    public void setRealSendCountInPeriod(int realSendCountInPeriod) {
        this.realSendCountInPeriod = realSendCountInPeriod;
    }

    public long getFirstSendTime() {
        return firstSendTime;
    }

    public void setFirstSendTime(long firstSendTime) {
        this.firstSendTime = firstSendTime;
    }
    @Override
    public String toString() {
        return "SendResult{" +
                "serverCmd=" + serverCmd   +
                ",errorCode=" + errorCode  +
                ",realSendCountInPeriod=" + realSendCountInPeriod +
                ",firstSendTime=" + firstSendTime +
                "}";
    }
}
