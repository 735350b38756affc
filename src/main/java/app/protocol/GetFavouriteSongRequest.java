/*
 * Carries a 64-bit user id and a 32-bit page size and page number as optional protobuf fields 1, 2
 * and 3, and converts them to and from wire bytes. The setters record which fields are present.
 * writeTo and getSerializedSize emit and count only those fields. readFrom feeds each recognised
 * tag back into the matching setter until the input ends.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class GetFavouriteSongRequest extends MessageMicro {
    private boolean hasUserId;
    private long userId = 0L;
    /**
     * field 2 here is the page size and field 3 the page, the reverse of GetFavouriteRadioRequest,
     * so bytes built by one class read back in the other with the two numbers swapped.
     */
    private boolean hasPageSize;
    private int pageSize = 0;
    private boolean hasPage;
    private int page = 0;
    /**
     * stays -1 until getSerializedSize stores a result; getCachedSize computes it on first use and
     * then returns the stored value, even after later setter calls.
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

    public GetFavouriteSongRequest setUserId(long value) {
        this.hasUserId = true;
        this.userId = value;
        return this;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public boolean hasPageSize() {
        return this.hasPageSize;
    }

    public GetFavouriteSongRequest setPageSize(int value) {
        this.hasPageSize = true;
        this.pageSize = value;
        return this;
    }

    public int getPage() {
        return this.page;
    }

    public boolean hasPage() {
        return this.hasPage;
    }

    public GetFavouriteSongRequest setPage(int value) {
        this.hasPage = true;
        this.page = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        if (this.hasPageSize == true) {
            output.writeInt32(2, this.pageSize);
        }

        if (this.hasPage == true) {
            output.writeInt32(3, this.page);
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
        // example: userId 7, pageSize 20 and page 1 all set give 2 + 2 + 2 = 6 bytes, each field
        // being one tag byte and a one-byte varint.
        int size = 0;
        if (this.hasUserId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }

        if (this.hasPageSize == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.pageSize);
        }

        if (this.hasPage == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.page);
        }

        this.cachedSize = size;
        return size;
    }

    public GetFavouriteSongRequest readFrom(CodedInputStreamMicro input) throws IOException {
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
                case 16: {
                    this.setPageSize(input.readInt32());
                    continue;
                }
                case 24: {
                    this.setPage(input.readInt32());
                    continue;
                }
                default: {
                    // an unrecognised tag is skipped by the base class and the loop goes on; a
                    // false answer ends reading and returns what was filled so far.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    public static GetFavouriteSongRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (GetFavouriteSongRequest) new GetFavouriteSongRequest().mergeFrom(data);
    }
}
