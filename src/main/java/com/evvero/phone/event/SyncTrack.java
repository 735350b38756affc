/*
 * One song to upload; size feeds the header and the progress totals, and uploaded turns true after
 * its file is fully sent.
 */
package com.evvero.phone.event;

/**
 * @clsdesc 同步时，代表一首曲目。
 */
public class SyncTrack {

    /**
     * 歌名
     */
    public String name;
    
    /**
     * 艺人
     */
    public String artist;
    
    /**
     * 路径
     */
    public String path;
    
    /**
     * 字节
     */
    public long size;
    
    public String album;
    
    public boolean uploaded = false;
    
    public int mediaId = -1;
}
