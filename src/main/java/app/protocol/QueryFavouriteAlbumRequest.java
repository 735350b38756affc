/*
 * holds an optional user id, album id and title, and converts them to and from protocol buffer
 * wire format with the micro runtime. Each setter raises a has flag. writeTo and getSerializedSize
 * handle only flagged fields, and readFrom decodes back through the same setters. Absent fields
 * read as 0 or "", so only the has methods tell an absent field from a zero one.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class QueryFavouriteAlbumRequest extends MessageMicro {
    private boolean hasUserId;
    private long userId = 0L;
    private boolean hasAlbumId;
    private long albumId = 0L;
    private boolean hasTitle;
    private String title = "";
    /**
     * -1 means the size has not been computed yet. Only getSerializedSize fills it and no setter
     * resets it, so call getSerializedSize after the last setter if getCachedSize must match the
     * fields.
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

    public QueryFavouriteAlbumRequest setUserId(long value) {
        this.hasUserId = true;
        this.userId = value;
        return this;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public boolean hasAlbumId() {
        return this.hasAlbumId;
    }

    public QueryFavouriteAlbumRequest setAlbumId(long value) {
        this.hasAlbumId = true;
        this.albumId = value;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public QueryFavouriteAlbumRequest setTitle(String value) {
        this.hasTitle = true;
        this.title = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        if (this.hasAlbumId == true) {
            output.writeInt64(2, this.albumId);
        }

        if (this.hasTitle == true) {
            output.writeString(3, this.title);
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
            // one tag byte plus the varint: userId 5 costs 2 bytes, while any negative id costs
            // 11, since a negative int64 always takes ten varint bytes.
            size += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }

        if (this.hasAlbumId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(2, this.albumId);
        }

        if (this.hasTitle == true) {
            // tag, length prefix, then the UTF-8 bytes, so "abc" costs 1 + 1 + 3 = 5.
            size += CodedOutputStreamMicro.computeStringSize(3, this.title);
        }

        this.cachedSize = size;
        return size;
    }

    public QueryFavouriteAlbumRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // a tag is field number << 3 | wire type: 8 and 16 are varint fields 1 and 2, and 26
            // is field 3 length-delimited (3 << 3 | 2). readTag gives 0 at end of input.
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // a field seen twice is overwritten, so the last occurrence wins.
                    this.setUserId(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setAlbumId(input.readInt64());
                    continue;
                }
                case 26: {
                    this.setTitle(input.readString());
                    continue;
                }
                default: {
                    // unknown fields are skipped; if parseUnknownField reports false, parsing
                    // stops and keeps what was read so far.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    /**
     * the cast narrows the MessageMicro from the inherited mergeFrom, which reaches readFrom and
     * returns this same new instance.
     */
    public static QueryFavouriteAlbumRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (QueryFavouriteAlbumRequest) new QueryFavouriteAlbumRequest().mergeFrom(data);
    }
}
