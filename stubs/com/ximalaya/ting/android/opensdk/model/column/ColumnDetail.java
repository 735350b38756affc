// Stand-in for the Ximalaya open SDK's ColumnDetail: the result of CommonRequest.getComlumnDetail;
// the content type (1 albums, 2 tracks) tells which subclass it is.
package com.ximalaya.ting.android.opensdk.model.column;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

public class ColumnDetail extends XimalayaResponse {

    private final int columnContentType;

    public ColumnDetail(int columnContentType) {
        this.columnContentType = columnContentType;
    }

    public int getColumnContentType() {
        return columnContentType;
    }
}
