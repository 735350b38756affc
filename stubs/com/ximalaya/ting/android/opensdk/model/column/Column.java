// Stand-in for the Ximalaya open SDK's Column: one curated listening list of the stand-in
// catalogue (releasedAt in milliseconds).
package com.ximalaya.ting.android.opensdk.model.column;

public class Column {

    private final long columnId;
    private final String columnTitle;
    private final String columnFootNote;
    private final int columnContentType;
    private final long releasedAt;
    private final String coverUrlSmall;
    private final String coverUrlLarge;

    public Column(long columnId, String columnTitle, String columnFootNote, int columnContentType,
            long releasedAt, String coverBase) {
        this.columnId = columnId;
        this.columnTitle = columnTitle;
        this.columnFootNote = columnFootNote;
        this.columnContentType = columnContentType;
        this.releasedAt = releasedAt;
        // Both cover URLs come from one base plus a fixed suffix here; the real SDK's Column holds
        // the URLs the server sends.
        this.coverUrlSmall = coverBase + "_small.jpg";
        this.coverUrlLarge = coverBase + "_large.jpg";
    }

    public long getColumnId() {
        return columnId;
    }

    public String getColumnTitle() {
        return columnTitle;
    }

    public String getColumnFootNote() {
        return columnFootNote;
    }

    public int getColumnContentType() {
        return columnContentType;
    }

    public long getReleasedAt() {
        return releasedAt;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
