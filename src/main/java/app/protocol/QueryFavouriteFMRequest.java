/*
 * carries an optional user id and channel id, both int64, and encodes or decodes them as protocol
 * buffer fields 1 and 2 with the micro runtime. Setters flag presence, and writeTo and
 * getSerializedSize cover only flagged fields. readFrom routes decoded values through the setters,
 * so a message from parseFrom flags only the fields its input held.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class QueryFavouriteFMRequest extends MessageMicro {
    private boolean hasUserId;
    private long userId = 0L;
    private boolean hasChannelId;
    private long channelId = 0L;
    /**
     * stays -1 until getSerializedSize first runs; setters do not clear it, so size again after
     * changing a field.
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

    public QueryFavouriteFMRequest setUserId(long value) {
        this.hasUserId = true;
        this.userId = value;
        return this;
    }

    public long getChannelId() {
        return this.channelId;
    }

    public boolean hasChannelId() {
        return this.hasChannelId;
    }

    public QueryFavouriteFMRequest setChannelId(long value) {
        this.hasChannelId = true;
        this.channelId = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        if (this.hasChannelId == true) {
            output.writeInt64(2, this.channelId);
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

        if (this.hasChannelId == true) {
            // channelId 300 needs two varint bytes (300 is nine bits, seven per byte) plus one tag
            // byte, 3 in all.
            size += CodedOutputStreamMicro.computeInt64Size(2, this.channelId);
        }

        this.cachedSize = size;
        return size;
    }

    public QueryFavouriteFMRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // 8 is field 1 and 16 is field 2, both wire type 0 (varint); 0 means the input is
            // exhausted.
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
                    // a repeated channel id replaces the earlier one.
                    this.setChannelId(input.readInt64());
                    continue;
                }
                default: {
                    // any other tag is skipped as an unknown field; a false result ends parsing
                    // with the fields read so far.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    /**
     * mergeFrom returns MessageMicro, hence the cast; malformed bytes surface as
     * InvalidProtocolBufferMicroException.
     */
    public static QueryFavouriteFMRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (QueryFavouriteFMRequest) new QueryFavouriteFMRequest().mergeFrom(data);
    }
}
