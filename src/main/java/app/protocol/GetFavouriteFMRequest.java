/*
 * Holds a paged request with a 64-bit user id (field 1), page (field 2) and page size (field 3),
 * the last two as int32. Writing, sizing and reading all walk the fields in that order. They act
 * only on fields whose presence flag a setter has raised, so getSerializedSize counts the same
 * fields writeTo produces. Unlike GetFavouriteAlbumRequest, page comes before page size on the
 * wire.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class GetFavouriteFMRequest extends MessageMicro {
    private boolean hasUserId;
    private long userId = 0L;
    private boolean hasPage;
    private int page = 0;
    private boolean hasPageSize;
    private int pageSize = 0;
    /**
     * -1 until the first getSerializedSize; after that it holds that call's result until the next
     * call.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getUserId() {
        return this.userId;
    }

    public boolean hasUserId() {
        return this.hasUserId;
    }

    public GetFavouriteFMRequest setUserId(long value) {
        this.hasUserId = true;
        this.userId = value;
        return this;
    }

    public int getPage() {
        return this.page;
    }

    public boolean hasPage() {
        return this.hasPage;
    }

    public GetFavouriteFMRequest setPage(int value) {
        this.hasPage = true;
        this.page = value;
        return this;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public boolean hasPageSize() {
        return this.hasPageSize;
    }

    public GetFavouriteFMRequest setPageSize(int value) {
        this.hasPageSize = true;
        this.pageSize = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        // Field 2 carries the page here, so both sides must agree on this numbering for a page
        // value to arrive as a page.
        if (this.hasPage == true) {
            output.writeInt32(2, this.page);
        }

        if (this.hasPageSize == true) {
            output.writeInt32(3, this.pageSize);
        }
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }

        return this.cachedSize;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
        int size = 0;
        if (this.hasUserId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }

        // With page 1 and pageSize 20, each costs 2 bytes; adding userId 1 brings the total to 6.
        if (this.hasPage == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.page);
        }

        if (this.hasPageSize == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.pageSize);
        }

        // Saved for getCachedSize. Setters never clear it, so it can lag behind later changes.
        this.cachedSize = size;
        return size;
    }

    public GetFavouriteFMRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setUserId(input.readInt64());
                    continue;
                }
                // Tag 16 maps to page and tag 24 to page size. A repeated tag leaves the last
                // value read.
                case 16: {
                    this.setPage(input.readInt32());
                    continue;
                }
                case 24: {
                    this.setPageSize(input.readInt32());
                    continue;
                }
                default: {
                    // Unrecognised tags are passed on so decoding can move past them. A false
                    // return stops reading with the values gathered so far.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    /**
     * Creates a fresh message and fills it from data. The cast holds because readFrom returns the
     * same object.
     */
    public static GetFavouriteFMRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (GetFavouriteFMRequest) new GetFavouriteFMRequest().mergeFrom(data);
    }
}
