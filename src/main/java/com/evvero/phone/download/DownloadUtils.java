/*
 * Cancels downloads of radio files and records the outcome. cancelDownloadsByIds loads
 * RadioFileInfo rows for file ids and passes them to cancelAllDownloading. That method cancels
 * their URLs through DownloadManager, removes leftover temp files, sets status 1 on the files it
 * settles, and writes them to the database in one batch at the end.
 */
package com.evvero.phone.download;

import com.evvero.download.DownloadManager;
import com.evvero.log.LogHelper;
import com.evvero.phone.PhoneAccountRuntime;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.entity.RadioFileInfo;
import com.evvero.phone.sync.RadioDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadUtils {

    private static PhoneAccountRuntime getAppComponent() {
        return PhoneApplication.getInstance().getAccountRuntime();
    }

    public static void cancelDownloadsByIds(List<Integer> fileIds) {
        // Null or empty input does nothing. Otherwise each id becomes a string in the same order
        // for the RadioDao lookup, e.g. [12, 40] becomes {"12", "40"}.
        if (fileIds == null || fileIds.size() == 0) {
            return;
        }
        String[] ids = new String[fileIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = String.valueOf(fileIds.get(i));
        }
        List<RadioFileInfo> fileInfos = RadioDao.getFilesByFileIds(getAppComponent().getDbHelper(), ids);
        List<RadioFileInfo> deleteOkFiles = new ArrayList<RadioFileInfo>();
        cancelAllDownloading(fileInfos, deleteOkFiles);
    }

    /**
     * deleteOkUrls must be a writable list. It receives only the files settled in the branch where
     * the cancel flag is false.
     */
    public static void cancelAllDownloading(List<RadioFileInfo> fileList, List<RadioFileInfo> deleteOkUrls) {
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        if (LogHelper.isDebugEnabled())
            LogHelper.log("DownloadUtils", 2, "cancelPhoneAllDownloading() is called," + "fileList size is:" + fileList.size());
        int len = fileList.size();
        List<String> urls = new ArrayList<String>();
        Map<String, RadioFileInfo> urlFileMap = new HashMap<String, RadioFileInfo>();
        for (int i = 0; i < len; i++) {
            RadioFileInfo fileInfo = fileList.get(i);
            // Files with status 7 are not cancelled or updated.
            if (fileInfo.getStatus() == 7) {
                continue;
            }
            String url = fileInfo.getUrl();
            urls.add(url);
            // If two files share a URL, the map keeps the later one, so only that file is looked
            // up and updated.
            urlFileMap.put(url, fileInfo);
        }
        DownloadManager dm = DownloadManager.getInstance();
        List<RadioFileInfo> updateList = new ArrayList<RadioFileInfo>();
        int count = urls.size();
        // flags is read by the same index as urls, so flags[i] belongs to urls.get(i).
        boolean[] flags = dm.cancelTasks(urls);
        long userId = getAppComponent().getAccount().getUserId();
        for (int i = 0; i < count; i++) {
            RadioFileInfo fileInfo = urlFileMap.get(urls.get(i));
            // Example: with flags [true, false] and no saved file for the second URL, both files
            // get status 1 and are written, but only the second goes into deleteOkUrls. If the
            // saved file exists, only its temp file is removed.
            if (flags[i]) {
                fileInfo.setStatus(1);
                updateList.add(fileInfo);
            } else {
                String filePath = fileInfo.makeSavePath(userId);
                String tempPath = filePath + ".incomplete";
                File tempFile = new File(tempPath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                File file = new File(filePath);
                if (!file.exists()) {
                    fileInfo.setStatus(1);
                    updateList.add(fileInfo);
                    deleteOkUrls.add(fileInfo);
                }
            }
        }
        // Runs even when updateList is empty, e.g. when every file had status 7.
        getAppComponent().getDbHelper().updateAll(updateList);
    }
}
