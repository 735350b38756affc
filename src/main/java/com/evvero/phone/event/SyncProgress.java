/*
 * Snapshot of upload progress handed to the UI thread: a fresh instance per report, with bytes and
 * percent counted across all files.
 */
package com.evvero.phone.event;

public class SyncProgress {

    /**
     * 百分比，范围[0,100]
     */
    public int percent;
    
    /**
     * 已成功的字节数
     */
    public long bytesDone;
    
    /**
     * 总字节数
     */
    public long bytesTotal;
    
    /**
     * 第几个文件
     */
    public int fileIndex;
    
    /**
     * 总文件数
     */
    public int fileCount;
    
    public String fileName;
    
    /**
     * 字节
     */
    public long fileSize;
}
