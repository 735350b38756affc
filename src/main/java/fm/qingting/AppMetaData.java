/*
 * Looks up string values in the app's manifest meta-data, loading the bundle once into a static
 * field on first use. Values set in code go into the same bundle.
 */
package fm.qingting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取实现自定义Meta data
 */
public class AppMetaData {
    private static Bundle metaData;

    public static String getMetaData(Context context, String key) {
        loadMetaData(context);
        return metaData == null ? null : metaData.getString(key);
    }

    /**
     * Loads only while the cache is null. If the manifest has no meta-data, the cache stays null
     * and the next lookup queries again. A missing package becomes an unchecked exception.
     */
    private static void loadMetaData(Context context) {
        if (metaData == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                metaData = appInfo.metaData;
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException("貌似找不到安装包了…… " + context.getPackageName(), e);
            }
        }
    }

    /**
     * If no lookup has run yet, this creates an empty bundle, so the manifest values are never
     * loaded afterwards.
     */
    public static void setClientCredentials(String clientId, String clientSecret, String integrationId) {
        if (metaData == null) {
            metaData = new Bundle();
        }
        metaData.putString("qt_clientid", clientId);
        metaData.putString("qt_client_secret", clientSecret);
        metaData.putString("integrationId", integrationId);
    }
}
