/*
 * describes a media file as twelve optional protocol buffer fields and converts it to and from
 * wire format with the micro runtime. Each setter raises the field's has flag. writeTo and
 * getSerializedSize walk the fields in number order 1 to 12 and handle only flagged ones. readFrom
 * dispatches on the tag to the matching setter. Absent fields read back as "", 0 or 0L, so only
 * the has methods tell a missing field from an empty one.
 */
package app.protocol.sync;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * describes one file of a sync upload; the file's bytes follow it on the stream, fileSize of them.
 */
public final class MediaFileMessage extends MessageMicro {
    /**
     * each value field is paired with a has flag; the flag, not the value, decides whether the
     * field is written, so an empty string that was set is still sent.
     */
    private boolean hasSongName;
    private String songName = "";
    private boolean hasSinger;
    private String singer = "";
    private boolean hasFileSize;
    /**
     * field 3, an int64 varint; a 1 MiB size (1048576, 21 bits) takes three varint bytes.
     */
    private long fileSize = 0L;
    private boolean hasPath;
    private String path = "";
    private boolean hasFileId;
    private int fileId = 0;
    private boolean hasMd5;
    private String md5 = "";
    private boolean hasUrl;
    private String url = "";
    private boolean hasImageUrl;
    private String imageUrl = "";
    private boolean hasThumbUrl;
    private String thumbUrl = "";
    private boolean hasFromWhere;
    private int fromWhere = 0;
    private boolean hasMediaId;
    private int mediaId = 0;
    private boolean hasType;
    private int type = 0;
    /**
     * -1 until getSerializedSize runs. No setter resets it, so after changing any of the twelve
     * fields, size again before relying on getCachedSize.
     */
    private int cachedSize = -1;

    /**
     * the library's stream-based merge entry point is routed to readFrom, so merging and parsing
     * share one decoder.
     */
    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getSongName() {
        return this.songName;
    }

    public boolean hasSongName() {
        return this.hasSongName;
    }

    public MediaFileMessage setSongName(String value) {
        this.hasSongName = true;
        this.songName = value;
        return this;
    }

    public String getSinger() {
        return this.singer;
    }

    public boolean hasSinger() {
        return this.hasSinger;
    }

    public MediaFileMessage setSinger(String value) {
        this.hasSinger = true;
        this.singer = value;
        return this;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public boolean hasFileSize() {
        return this.hasFileSize;
    }

    public MediaFileMessage setFileSize(long value) {
        this.hasFileSize = true;
        this.fileSize = value;
        return this;
    }

    public String getPath() {
        return this.path;
    }

    public boolean hasPath() {
        return this.hasPath;
    }

    public MediaFileMessage setPath(String value) {
        this.hasPath = true;
        this.path = value;
        return this;
    }

    public int getFileId() {
        return this.fileId;
    }

    public boolean hasFileId() {
        return this.hasFileId;
    }

    public MediaFileMessage setFileId(int value) {
        this.hasFileId = true;
        this.fileId = value;
        return this;
    }

    public String getMd5() {
        return this.md5;
    }

    public boolean hasMd5() {
        return this.hasMd5;
    }

    public MediaFileMessage setMd5(String value) {
        this.hasMd5 = true;
        this.md5 = value;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean hasUrl() {
        return this.hasUrl;
    }

    public MediaFileMessage setUrl(String value) {
        this.hasUrl = true;
        this.url = value;
        return this;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public boolean hasImageUrl() {
        return this.hasImageUrl;
    }

    public MediaFileMessage setImageUrl(String value) {
        this.hasImageUrl = true;
        this.imageUrl = value;
        return this;
    }

    public String getThumbUrl() {
        return this.thumbUrl;
    }

    public boolean hasThumbUrl() {
        return this.hasThumbUrl;
    }

    public MediaFileMessage setThumbUrl(String value) {
        this.hasThumbUrl = true;
        this.thumbUrl = value;
        return this;
    }

    public int getFromWhere() {
        return this.fromWhere;
    }

    public boolean hasFromWhere() {
        return this.hasFromWhere;
    }

    public MediaFileMessage setFromWhere(int value) {
        this.hasFromWhere = true;
        this.fromWhere = value;
        return this;
    }

    public int getMediaId() {
        return this.mediaId;
    }

    public boolean hasMediaId() {
        return this.hasMediaId;
    }

    public MediaFileMessage setMediaId(int value) {
        this.hasMediaId = true;
        this.mediaId = value;
        return this;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasType() {
        return this.hasType;
    }

    public MediaFileMessage setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasSongName == true) {
            // fields are written in ascending number order, matching readFrom's switch, though
            // readFrom accepts them in any order.
            output.writeString(1, this.songName);
        }

        if (this.hasSinger == true) {
            output.writeString(2, this.singer);
        }

        if (this.hasFileSize == true) {
            output.writeInt64(3, this.fileSize);
        }

        if (this.hasPath == true) {
            output.writeString(4, this.path);
        }

        if (this.hasFileId == true) {
            // fileId, fromWhere, mediaId and type are int32 varints, so a negative value costs ten
            // bytes rather than five.
            output.writeInt32(5, this.fileId);
        }

        if (this.hasMd5 == true) {
            output.writeString(6, this.md5);
        }

        if (this.hasUrl == true) {
            output.writeString(7, this.url);
        }

        if (this.hasImageUrl == true) {
            output.writeString(8, this.imageUrl);
        }

        if (this.hasThumbUrl == true) {
            output.writeString(9, this.thumbUrl);
        }

        if (this.hasFromWhere == true) {
            // fields 10 to 12 still use one-byte tags, since any field number up to 15 fits in a
            // single tag byte.
            output.writeInt32(10, this.fromWhere);
        }

        if (this.hasMediaId == true) {
            output.writeInt32(11, this.mediaId);
        }

        if (this.hasType == true) {
            output.writeInt32(12, this.type);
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
        if (this.hasSongName == true) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.songName);
        }

        if (this.hasSinger == true) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.singer);
        }

        if (this.hasFileSize == true) {
            // 1 tag byte plus the varint; fileSize 1048576 is 21 bits, three varint bytes, so 4
            // bytes in all.
            size += CodedOutputStreamMicro.computeInt64Size(3, this.fileSize);
        }

        if (this.hasPath == true) {
            // tag, byte-length prefix and UTF-8 bytes: a 20-character ASCII path costs 1 + 1 + 20
            // = 22, and the prefix grows to two bytes once the text passes 127 bytes.
            size += CodedOutputStreamMicro.computeStringSize(4, this.path);
        }

        if (this.hasFileId == true) {
            size += CodedOutputStreamMicro.computeInt32Size(5, this.fileId);
        }

        if (this.hasMd5 == true) {
            // an md5 given as 32 hex characters costs 1 + 1 + 32 = 34 bytes.
            size += CodedOutputStreamMicro.computeStringSize(6, this.md5);
        }

        if (this.hasUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(7, this.url);
        }

        if (this.hasImageUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(8, this.imageUrl);
        }

        if (this.hasThumbUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(9, this.thumbUrl);
        }

        if (this.hasFromWhere == true) {
            size += CodedOutputStreamMicro.computeInt32Size(10, this.fromWhere);
        }

        if (this.hasMediaId == true) {
            size += CodedOutputStreamMicro.computeInt32Size(11, this.mediaId);
        }

        if (this.hasType == true) {
            size += CodedOutputStreamMicro.computeInt32Size(12, this.type);
        }

        // the sum is cached for getCachedSize and reflects the fields as they are at this call.
        this.cachedSize = size;
        return size;
    }

    public MediaFileMessage readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // tags are field number << 3 | wire type. Strings use wire type 2: 10, 18, 34, 50, 58,
            // 66 and 74 for fields 1, 2, 4, 6, 7, 8 and 9. Integers use wire type 0: 24, 40, 80,
            // 88 and 96 for fields 3, 5, 10, 11 and 12.
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    // readTag returns 0 at the end of the input, and only then does a well-formed
                    // stream stop. The input must therefore end at this message's last byte, or
                    // any bytes after it are read as more fields.
                    return this;
                }
                case 10: {
                    this.setSongName(input.readString());
                    continue;
                }
                case 18: {
                    this.setSinger(input.readString());
                    continue;
                }
                case 24: {
                    // a field seen more than once keeps its last value, since each occurrence
                    // calls the setter again.
                    this.setFileSize(input.readInt64());
                    continue;
                }
                case 34: {
                    this.setPath(input.readString());
                    continue;
                }
                case 40: {
                    this.setFileId(input.readInt32());
                    continue;
                }
                case 50: {
                    this.setMd5(input.readString());
                    continue;
                }
                case 58: {
                    this.setUrl(input.readString());
                    continue;
                }
                case 66: {
                    this.setImageUrl(input.readString());
                    continue;
                }
                case 74: {
                    this.setThumbUrl(input.readString());
                    continue;
                }
                case 80: {
                    this.setFromWhere(input.readInt32());
                    continue;
                }
                case 88: {
                    this.setMediaId(input.readInt32());
                    continue;
                }
                case 96: {
                    this.setType(input.readInt32());
                    continue;
                }
                default: {
                    // a tag outside the twelve, or a known field number with another wire type, is
                    // skipped as unknown; a false return stops parsing with the fields read so
                    // far.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    public static MediaFileMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        // the cast narrows the MessageMicro that the inherited mergeFrom returns, which is this
        // new instance filled by readFrom; bad bytes raise InvalidProtocolBufferMicroException.
        return (MediaFileMessage) new MediaFileMessage().mergeFrom(data);
    }
}
