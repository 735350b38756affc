// Stand-in for the Ximalaya open SDK's Radio: one live station of the stand-in catalogue, with the
// program on air now and the stream URL the stand-in XmPlayerManager plays (a local server).
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {

    private final String radioName;
    private final String programName;
    private final String cityCode;
    private final long radioPlayCount;
    private final String coverUrlSmall;
    private final String coverUrlLarge;
    private final String playUrl;

    /** Used by the stand-in catalogue. */
    public Radio(long dataId, String radioName, String programName, String cityCode,
            long radioPlayCount, String coverBase, String playUrl) {
        super(dataId, "radio");
        this.radioName = radioName;
        this.programName = programName;
        this.cityCode = cityCode;
        this.radioPlayCount = radioPlayCount;
        this.coverUrlSmall = coverBase + "_small.jpg";
        this.coverUrlLarge = coverBase + "_large.jpg";
        this.playUrl = playUrl;
    }

    public String getRadioName() {
        return radioName;
    }

    public String getProgramName() {
        return programName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public long getRadioPlayCount() {
        return radioPlayCount;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
