/*
 * Carries the fields of one add-favourite-FM request and encodes and decodes them in the protobuf
 * micro wire format. Setters store a value and raise its has-flag, and those flags alone choose
 * what writeTo emits and what getSerializedSize counts. Both walk the seven fields in the same
 * ascending order, so the size matches the bytes. readFrom, entered through mergeFrom or
 * parseFrom, reads tags until end of input and routes each one to the matching setter.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class AddFavouriteFMRequest extends MessageMicro {
    /**
     * Each value field has a paired has-flag. Getters return the stored value whether or not the
     * flag is set, so an unsent channelId and an explicit 0 look the same unless hasChannelId is
     * checked.
     */
    private boolean hasUserId;
    private long userId = 0L;
    private boolean hasChannelId;
    private long channelId = 0L;
    private boolean hasBigCoverUrl;
    private String bigCoverUrl = "";
    private boolean hasTitle;
    private String title = "";
    private boolean hasDescription;
    private String description = "";
    private boolean hasSmallCoverUrl;
    private String smallCoverUrl = "";
    private boolean hasMediaId;
    private long mediaId = 0L;
    /**
     * -1 means not yet computed. Only getSerializedSize writes it and setters do not reset it, so
     * refresh it with getSerializedSize after changing fields.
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

    public AddFavouriteFMRequest setUserId(long value) {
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

    public AddFavouriteFMRequest setChannelId(long value) {
        this.hasChannelId = true;
        this.channelId = value;
        return this;
    }

    public String getBigCoverUrl() {
        return this.bigCoverUrl;
    }

    public boolean hasBigCoverUrl() {
        return this.hasBigCoverUrl;
    }

    public AddFavouriteFMRequest setBigCoverUrl(String value) {
        this.hasBigCoverUrl = true;
        this.bigCoverUrl = value;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public AddFavouriteFMRequest setTitle(String value) {
        this.hasTitle = true;
        this.title = value;
        return this;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean hasDescription() {
        return this.hasDescription;
    }

    public AddFavouriteFMRequest setDescription(String value) {
        this.hasDescription = true;
        this.description = value;
        return this;
    }

    public String getSmallCoverUrl() {
        return this.smallCoverUrl;
    }

    public boolean hasSmallCoverUrl() {
        return this.hasSmallCoverUrl;
    }

    public AddFavouriteFMRequest setSmallCoverUrl(String value) {
        this.hasSmallCoverUrl = true;
        this.smallCoverUrl = value;
        return this;
    }

    public long getMediaId() {
        return this.mediaId;
    }

    public boolean hasMediaId() {
        return this.hasMediaId;
    }

    public AddFavouriteFMRequest setMediaId(long value) {
        this.hasMediaId = true;
        this.mediaId = value;
        return this;
    }

    /**
     * Writes each present field as a tag plus a value. The ids go out as int64 varints, while both
     * cover URLs, title and description go out as length-prefixed UTF-8 strings.
     */
    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        if (this.hasChannelId == true) {
            output.writeInt64(2, this.channelId);
        }

        if (this.hasBigCoverUrl == true) {
            output.writeString(3, this.bigCoverUrl);
        }

        if (this.hasTitle == true) {
            output.writeString(4, this.title);
        }

        if (this.hasDescription == true) {
            output.writeString(5, this.description);
        }

        if (this.hasSmallCoverUrl == true) {
            output.writeString(6, this.smallCoverUrl);
        }

        if (this.hasMediaId == true) {
            output.writeInt64(7, this.mediaId);
        }
    }

    /**
     * Computes the size on first use by relying on getSerializedSize to store it. Later calls
     * return the stored value without walking the fields.
     */
    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }

        return this.cachedSize;
    }

    /**
     * Adds up tag, length and payload bytes for each flagged field. For example, channelId 5 costs
     * 2 bytes, and a 200-byte description costs 1 tag byte, 2 length-varint bytes and 200 data
     * bytes, 203 in all. The total is kept in cachedSize.
     */
    @Override
    @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
        int size = 0;
        if (this.hasUserId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }

        if (this.hasChannelId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(2, this.channelId);
        }

        if (this.hasBigCoverUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.bigCoverUrl);
        }

        if (this.hasTitle == true) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.title);
        }

        if (this.hasDescription == true) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.description);
        }

        if (this.hasSmallCoverUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(6, this.smallCoverUrl);
        }

        if (this.hasMediaId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(7, this.mediaId);
        }

        this.cachedSize = size;
        return size;
    }

    public AddFavouriteFMRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // smallCoverUrl here holds the raw tag read from the stream, not a URL. readFrom
            // compares it against encoded tags below.
            int smallCoverUrl = input.readTag();
            switch (smallCoverUrl) {
                // A zero tag ends the message. An empty buffer therefore leaves every has-flag
                // false.
                case 0: {
                    return this;
                }
                // Tags follow field number times 8 plus wire type. So 16 is field 2 as a varint,
                // 26 through 50 are fields 3 to 6 length-delimited, and 56 is field 7 as a varint.
                case 8: {
                    this.setUserId(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setChannelId(input.readInt64());
                    continue;
                }
                case 26: {
                    this.setBigCoverUrl(input.readString());
                    continue;
                }
                case 34: {
                    this.setTitle(input.readString());
                    continue;
                }
                case 42: {
                    this.setDescription(input.readString());
                    continue;
                }
                case 50: {
                    this.setSmallCoverUrl(input.readString());
                    continue;
                }
                case 56: {
                    this.setMediaId(input.readInt64());
                    continue;
                }
                // Unknown tags, and known numbers with an unexpected wire type, come here. If
                // parseUnknownField returns false, reading ends and the fields read so far stay
                // set.
                default: {
                    if (this.parseUnknownField(input, smallCoverUrl) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    /**
     * Parses into a new instance through the inherited byte-array mergeFrom and casts the
     * MessageMicro it returns. A repeated field in the data keeps its last value.
     */
    public static AddFavouriteFMRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (AddFavouriteFMRequest) new AddFavouriteFMRequest().mergeFrom(data);
    }
}
