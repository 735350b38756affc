// Stand-in for the Ximalaya open SDK's live program (the show a Schedule entry belongs to): the app
// only reads its name.
package com.ximalaya.ting.android.opensdk.model.live.program;

public class Program {

    private final String programName;

    public Program(String programName) {
        this.programName = programName;
    }

    public String getProgramName() {
        return programName;
    }
}
