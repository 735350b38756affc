// Stand-in for the Ximalaya open SDK's Schedule: one entry of a station's programme (a replay the
// player can report as its current sound). The stand-in catalogue holds no programme, so the app
// meets it only in its instanceof checks.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {

    private final String radioName;
    private final Program relatedProgram;

    public Schedule(long dataId, String radioName, Program relatedProgram) {
        super(dataId, "schedule");
        this.radioName = radioName;
        this.relatedProgram = relatedProgram;
    }

    public String getRadioName() {
        return radioName;
    }

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
