/*
 * Decides whether a cellular signal is at least moderate by reducing a SignalStrength to a level
 * from 0 to 4 and requiring 2 or more. On ICE_CREAM_SANDWICH and later, the level comes from the
 * platform's getLevel method through reflection. On older versions it is computed here from GSM,
 * CDMA and EVDO readings using threshold tables.
 */
package com.evvero.net.channel;

import android.telephony.SignalStrength;

import com.evvero.log.LogHelper;

import java.lang.reflect.Method;

public class SignalUtil {
    private static final String TAG = SignalUtil.class.getSimpleName();

    /**
     * 信号强度不低于中等
     *
     * @param signalStrength 信号强度
     */
    public static boolean isSignalModerate(SignalStrength signalStrength) {
        if (LogHelper.isDebugEnabled()) {
            LogHelper.log(TAG, 2, "isSignalModerate() is called,signalStrength is:" + signalStrength);
        }
        boolean rt = false;
        int level = 0;
        // A null signalStrength skips every check and returns false.
        if (signalStrength != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                try {
                    // If the reflective lookup or invoke fails, level keeps its initial 0 and the
                    // method returns false.
                    Method getLevel = signalStrength.getClass().getDeclaredMethod("getLevel");
                    level = (Integer) getLevel.invoke(signalStrength);
                } catch (Exception ex) {
                    if (LogHelper.isDebugEnabled()) {
                        LogHelper.log(TAG, 2, "get signal level failed,exception is:", ex);
                    }
                }
            } else {
                level = getSignalLevel(signalStrength);
            }

            if (LogHelper.isDebugEnabled()) {
                LogHelper.log(TAG, 2, "curr android ver is:" + android.os.Build.VERSION.SDK_INT + ",return level is:" + level);
            }

            // Levels 2, 3 and 4 count as moderate, while 0 and 1 do not.
            if (level >= 2) {
                rt = true;
            }
        }
        return rt;
    }

    private static int getSignalLevel(SignalStrength signalStrength) {
        int level = 0;
        if (signalStrength.isGsm()) {
            level = getGsmLevel(signalStrength);
        } else {
            // On non-GSM networks, the CDMA level is combined with the EVDO level. An EVDO level
            // of 0 is ignored, a CDMA level of 0 is replaced by the EVDO level, and otherwise the
            // smaller of the two is kept. CDMA 3 with EVDO 2 gives 2, and CDMA 0 with EVDO 3 gives
            // 3.
            level = getCdmaLevel(signalStrength);
            int evdoLevel = getEvdoLevel(signalStrength);
            if(evdoLevel != 0) {
                if (level == 0) {
                    level = evdoLevel;
                } else if (level >= evdoLevel) {
                    level = evdoLevel;
                }
            }
        }
        return level;
    }

    private static int getGsmLevel(SignalStrength signalStrength) {
        int level = 2;
        // An asu of 99 is treated as level 0 together with values up to 2. As an example, an asu
        // of 10 passes the test for 8 but not 12, giving level 3.
        int asu = signalStrength.getGsmSignalStrength();
        if (asu <= 2 || asu == 99)
            level = 0;
        else if (asu >= 12)
            level = 4;
        else if (asu >= 8)
            level = 3;
        else if (asu >= 5)
            level = 2;
        else
            level = 1;
        return level;
    }

    private static int getCdmaLevel(SignalStrength signalStrength) {
        int cdmaDbmLevel = 0;
        int cdmaEcioLevel = 0;
        int level = 0;
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();
        if (cdmaDbm >= -75)
            cdmaDbmLevel = 4;
        else if (cdmaDbm >= -85)
            cdmaDbmLevel = 3;
        else if (cdmaDbm >= -95)
            cdmaDbmLevel = 2;
        else if (cdmaDbm >= -100)
            cdmaDbmLevel = 1;
        if (cdmaEcio >= -90)
            cdmaEcioLevel = 4;
        else if (cdmaEcio >= -110)
            cdmaEcioLevel = 3;
        else if (cdmaEcio >= -130)
            cdmaEcioLevel = 2;
        else if (cdmaEcio >= -150)
            cdmaEcioLevel = 1;
        // Keeps the weaker of the two readings. A dBm of -80 gives level 3 and an Ec/Io of -120
        // gives level 2, so the result is 2. Readings below the lowest threshold stay at 0.
        level = cdmaDbmLevel >= cdmaEcioLevel ? cdmaEcioLevel : cdmaDbmLevel;
        return level;
    }

    private static int getEvdoLevel(SignalStrength signalStrength) {
        int evdoDbmLevel = 0;
        int evdoEcioLevel = 0;
        int level = 0;
        int evdoDbm = signalStrength.getEvdoDbm();
        // The EVDO signal-to-noise value takes the place of Ec/Io, with its own thresholds from 1
        // to 7.
        int evdoEcio = signalStrength.getEvdoSnr();
        if (evdoDbm >= -65)
            evdoDbmLevel = 4;
        else if (evdoDbm >= -75)
            evdoDbmLevel = 3;
        else if (evdoDbm >= -90)
            evdoDbmLevel = 2;
        else if (evdoDbm >= -105)
            evdoDbmLevel = 1;
        if (evdoEcio >= 7)
            evdoEcioLevel = 4;
        else if (evdoEcio >= 5)
            evdoEcioLevel = 3;
        else if (evdoEcio >= 3)
            evdoEcioLevel = 2;
        else if (evdoEcio >= 1)
            evdoEcioLevel = 1;
        // Keeps the weaker reading here as well. A dBm of -70 gives level 3 and an SNR of 8 gives
        // level 4, so the result is 3.
        level = evdoDbmLevel >= evdoEcioLevel ? evdoEcioLevel : evdoDbmLevel;
        return level;
    }

}
