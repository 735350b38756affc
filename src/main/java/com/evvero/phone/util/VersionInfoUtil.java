/*
 * Moves upgrade information between three forms: the CheckVersionResult message, the UpgradeInfo
 * object, and a JSON string stored in the "public_sp" shared preferences under a key built from
 * the account. toVersionJson and convertUpgradeInfo map the message fields the same way, so JSON
 * from toVersionJson parsed by getLocalUpgradeInfo yields the same fields as convertUpgradeInfo.
 * Reading and clearing build the same key. Clearing writes an empty string, which the reader
 * treats as no record.
 */
package com.evvero.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvero.log.LogHelper;
import com.evvero.phone.Account;
import com.evvero.phone.PhoneApplication;
import com.evvero.phone.upgrade.UpgradeInfo;

import app.messages.Messages.CheckVersionResult;

import org.json.JSONObject;

/**
 * <br> 功能简述: 版本信息处理工具集
 */
public class VersionInfoUtil {
    /**
     * Besides tagging log lines, this is passed as the second argument to defaultIfBlank when
     * building the preference key.
     */
    private static final String logTag = VersionInfoUtil.class.getSimpleName();

    /**
     * <br>功能简述: 从本地获取版本信息
     */
    public static UpgradeInfo getLocalUpgradeInfo(Account account) {
        // 从SharedPreferences中获取已经存在的版本信息
        SharedPreferences sperfs = PhoneApplication.getInstance().getSharedPreferences("public_sp", Context.MODE_PRIVATE);
        // clearLocalUpgradeInfo builds the key the same way; a change here must be mirrored there,
        // or clearing will miss the record.
        String verInfoKey = "version_info" + CommonUtils.defaultIfBlank(account.getDestAddress(), logTag);
        String verJsonStr = sperfs.getString(verInfoKey, "");

        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(logTag, 2, "createUpgradeInfoFromLocal() is called,verJsonStr is:" + verJsonStr);
        }

        UpgradeInfo verInfo = null;

        try {
            // An empty or blank stored value means no record, and the method returns null.
            if (verJsonStr != null && verJsonStr.trim().length() > 0) {
                // 返回JSON字串表示的版本信息
                verInfo = new UpgradeInfo();

                JSONObject verJsonObj = new JSONObject(verJsonStr);

                // getString throws JSONException when "ver" is missing, which the catch below
                // turns into null. The opt getters below instead return 0 or "" for missing
                // fields.
                String verNo = verJsonObj.getString("ver");//1.0

                // Only format "1.0", the one toVersionJson writes, is understood; any other value
                // gives null.
                if (verNo.equals("1.0")) {
                    // 版本信息1.0，依此解析
                    int phoneType = verJsonObj.optInt("phoneType");
                    int phoneHasNewer = verJsonObj.optInt("phoneHasNewer");
                    String phonePkgUrl = verJsonObj.optString("phonePkgUrl");
                    String phoneVersionCode = verJsonObj.optString("phoneVersionCode");

                    int centerType = verJsonObj.optInt("centerType");
                    int centerHasNewer = verJsonObj.optInt("centerHasNewer");
                    String centerPkgUrl = verJsonObj.optString("centerPkgUrl");
                    String centerVersionCode = verJsonObj.optString("centerVersionCode");

                    verInfo.phoneUpgradeType = phoneType;
                    verInfo.phoneHasNewer = phoneHasNewer;
                    verInfo.phonePkgUrl = phonePkgUrl;
                    verInfo.phoneVersionCode = phoneVersionCode;

                    verInfo.centerUpgradeType = centerType;
                    verInfo.centerHasNewer = centerHasNewer;
                    verInfo.centerPkgUrl = centerPkgUrl;
                    verInfo.centerVersionCode = centerVersionCode;
                }
                else {
                    // 未知的版本信息格式
                    verInfo = null;
                }
            }
        }
        catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(logTag, 2, "parse verJsonStr fail", e);
            }

            // Malformed JSON gives null, the same result as no record.
            verInfo = null;
        }

        return verInfo;
    }

    /**
     * <br>功能简述: 清除本地版本信息
     */
    public static void clearLocalUpgradeInfo(Account account) {
        // 从SharedPreferences中获取已经存在的版本信息
        SharedPreferences sperfs = PhoneApplication.getInstance().getSharedPreferences("public_sp", Context.MODE_PRIVATE);
        String verInfoKey = "version_info" + CommonUtils.defaultIfBlank(account.getDestAddress(), logTag);

        // 清空之
        SharedPreferences.Editor edit = sperfs.edit();
        // Writes an empty string instead of removing the key; getLocalUpgradeInfo reads that as no
        // record.
        edit.putString(verInfoKey, "");
        // commit writes synchronously on the calling thread.
        edit.commit();
    }

    /**
     * <br>功能简述: 将版本消息转换为升级信息
     */
    public static UpgradeInfo convertUpgradeInfo(final CheckVersionResult version) {
        UpgradeInfo retval = null;

        // A null message gives null rather than an empty UpgradeInfo.
        if (version == null) {
            retval = null;
        }
        else {
            retval = new UpgradeInfo();

            // Mode, level, title and subtitle describe the phone package; count, limit, note and
            // tag describe the center package. toVersionJson must use the same mapping.
            int phoneType = version.getMode();
            int phoneHasNewer = version.getLevel();
            String phonePkgUrl = CommonUtils.toDownloadUrl(version.getTitle());
            String phoneVersionCode = version.getSubtitle();

            int centerType = version.getCount();
            int centerHasNewer = version.getLimit();
            String centerPkgUrl = CommonUtils.toDownloadUrl(version.getNote());
            String centerVersionCode = version.getTag();

            retval.phoneUpgradeType = phoneType;
            retval.phoneHasNewer = phoneHasNewer;
            retval.phonePkgUrl = phonePkgUrl;
            retval.phoneVersionCode = phoneVersionCode;

            retval.centerUpgradeType = centerType;
            retval.centerHasNewer = centerHasNewer;
            retval.centerPkgUrl = centerPkgUrl;
            retval.centerVersionCode = centerVersionCode;
        }

        return retval;
    }

    /**
     * <br>功能简述: 将版本信息转成JSON格式的字符串
     * @param verInfo 版本信息
     * @return JSON格式的字符串
     */
    public static String toVersionJson(final CheckVersionResult verInfo) {
        String verJsonStr = "";

        try {
            JSONObject verJson = new JSONObject();
            // This marker must stay "1.0" to match the only format getLocalUpgradeInfo parses.
            verJson.put("ver", "1.0");

            verJson.put("phoneType", verInfo.getMode());
            verJson.put("phoneHasNewer", verInfo.getLevel());
            verJson.put("phonePkgUrl", CommonUtils.toDownloadUrl(verInfo.getTitle()));
            verJson.put("phoneVersionCode", verInfo.getSubtitle());

            verJson.put("centerType", verInfo.getCount());
            verJson.put("centerHasNewer", verInfo.getLimit());
            verJson.put("centerPkgUrl", CommonUtils.toDownloadUrl(verInfo.getNote()));
            verJson.put("centerVersionCode", verInfo.getTag());

            verJsonStr = verJson.toString();
        }
        catch (Exception e) {
            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(logTag, 2, "constrct version json string fail", e);
            }

            // Any failure, including a null verInfo throwing inside the try, returns an empty
            // string, which getLocalUpgradeInfo would treat as no record.
            verJsonStr = "";
        }

        return verJsonStr;
    }
}
