/*
 * Builds a per-device identifier once and caches it in a static field. The Android ID hash fills
 * the high 64 bits of a UUID, and the telephony device ID and SIM serial hashes fill the low bits.
 * Any exception, such as one from a null identifier, caches a fixed fallback string instead, so
 * later calls never retry.
 */
package fm.qingting;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class DeviceIdentifier {
    private static String uuid;

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceUuid(Context context) {
        if (uuid == null) {
            try {
                TelephonyManager tm = getTelephonyManager(context);
                String tmDevice, tmSerial, androidId;
                tmDevice = tm.getDeviceId();
                tmSerial = tm.getSimSerialNumber();
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                long id0 = androidId.hashCode();
                long id1 = ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode();
                uuid = new UUID(id0, id1).toString();
            } catch (Exception e) {
                uuid = "UnknownUuid";
            }
        }
        return uuid;
    }
}
