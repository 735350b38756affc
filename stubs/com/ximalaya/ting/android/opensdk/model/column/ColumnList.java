// Stand-in for the Ximalaya open SDK's ColumnList: one page of curated columns (listening lists).
package com.ximalaya.ting.android.opensdk.model.column;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.List;

public class ColumnList extends XimalayaResponse {

    private final List<Column> columns;

    public ColumnList(List<Column> columns) {
        this.columns = columns;
    }

    public List<Column> getColumns() {
        return columns;
    }
}
