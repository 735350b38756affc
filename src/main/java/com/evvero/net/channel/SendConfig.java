/*
 * Holds a send limit for a server command: the most sends allowed within one period and the
 * period's length, exposed through getters and toString.
 */
package com.evvero.net.channel;

/**
 * 发送配置
 */
public class SendConfig {
    private String serverCmd;
    private int maxSendCountInPeriod; //一个时间段最大发送次数
    private long period; //时间段长度


    public int getMaxSendCountInPeriod() {
        return maxSendCountInPeriod;
    }


    public long getPeriod() {
        return period;
    }

    @Override
    public String toString() {
        return "SendConfig{" +
                "serverCmd=" + serverCmd   +
                ",maxSendCountInPeriod=" + maxSendCountInPeriod +
                ",period=" + period +
                "}";
    }
}
