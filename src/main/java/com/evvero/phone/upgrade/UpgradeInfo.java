/*
 * Serializable holder for upgrade data covering the phone app and the center. Each has an upgrade
 * type, a has-newer value, a package URL and a version code kept as text, and toString prints all
 * eight fields.
 */
package com.evvero.phone.upgrade;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

    public int phoneUpgradeType;
    public int phoneHasNewer;
    public String phonePkgUrl;
    public String phoneVersionCode;

    public int centerUpgradeType;
    public int centerHasNewer;
    public String centerPkgUrl;
    public String centerVersionCode;
    

    /**
     * Fields are concatenated as they are, so null strings print as "null".
     */
    @Override
    public String toString() {
        return "UpgradeInfo{"+
                "phoneUpgradeType=" + phoneUpgradeType+
                ",phoneHasNewer="+phoneHasNewer +
                ",phonePkgUrl=" + phonePkgUrl +
                ",phoneVersionCode=" + phoneVersionCode +

                ",centerUpgradeType=" + centerUpgradeType+
                ",centerHasNewer="+centerHasNewer +
                ",centerPkgUrl=" + centerPkgUrl +
                ",centerVersionCode=" + centerVersionCode +

                '}';
    }
}
