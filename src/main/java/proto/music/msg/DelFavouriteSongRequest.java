/*
 * Keeps six optional values, each paired with a has-flag, and converts them to and from protobuf
 * wire bytes. Setters raise a flag, and a null string lowers it. writeTo and getSerializedSize
 * both act only on flagged fields, while readFrom decodes a stream by sending each known tag
 * through the matching setter, so flags end up as a caller's own setter calls would leave them.
 * cachedSize holds a real number only after getSerializedSize has run, directly or through
 * getCachedSize. parseFrom starts from a fresh object and reaches readFrom through mergeFrom.
 */
package proto.music.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "music.DelFavouriteSong"; fromWhere is where the song came from.
 *
 * Fields: 1 int64 userId, 2 int32 fileId, 3 string md5, 4 string songName, 5 string singer, 6 int32
 * fromWhere.
 */
public final class DelFavouriteSongRequest extends MessageMicro {
    /**
     * The has-flag, not the value, decides whether a field is written: a set field holding 0 or ""
     * is still written, and an unset one reads back as the default next to it.
     */
    private boolean hasUserId;
    private long userId = 0L;
    private boolean hasFileId;
    private int fileId = 0;
    private boolean hasMd5;
    private String md5 = "";
    private boolean hasSongName;
    private String songName = "";
    private boolean hasSinger;
    private String singer = "";
    private boolean hasFromWhere;
    private int fromWhere = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    /**
     * readFrom never resets fields first, so calling this on an already filled object merges:
     * fields absent from the input keep their earlier values.
     */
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

    /**
     * The flag is raised for any value, 0 included, so setUserId(0) still writes a one-byte tag
     * and a one-byte zero varint, 2 bytes in all.
     */
    public DelFavouriteSongRequest setUserId(long value) {
        this.hasUserId = true;
        this.userId = value;
        return this;
    }

    public int getFileId() {
        return this.fileId;
    }

    public boolean hasFileId() {
        return this.hasFileId;
    }

    public DelFavouriteSongRequest setFileId(int value) {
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

    /**
     * An empty string is not null, so setMd5("") marks the field set and writes a tag plus a zero
     * length, 2 bytes.
     */
    public DelFavouriteSongRequest setMd5(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasMd5 = false;
            this.md5 = "";
            return this;
        }
        this.hasMd5 = true;
        this.md5 = value;
        return this;
    }

    public String getSongName() {
        return this.songName;
    }

    public boolean hasSongName() {
        return this.hasSongName;
    }

    public DelFavouriteSongRequest setSongName(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSongName = false;
            this.songName = "";
            return this;
        }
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

    public DelFavouriteSongRequest setSinger(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSinger = false;
            this.singer = "";
            return this;
        }
        this.hasSinger = true;
        this.singer = value;
        return this;
    }

    public int getFromWhere() {
        return this.fromWhere;
    }

    public boolean hasFromWhere() {
        return this.hasFromWhere;
    }

    /**
     * Any int is accepted; a negative int32 varint is sign-extended to ten bytes, so fromWhere =
     * -1 costs 11 bytes with its tag.
     */
    public DelFavouriteSongRequest setFromWhere(int value) {
        this.hasFromWhere = true;
        this.fromWhere = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasUserId) {
            output.writeInt64(1, this.userId);
        }
        if (this.hasFileId) {
            output.writeInt32(2, this.fileId);
        }
        if (this.hasMd5) {
            output.writeString(3, this.md5);
        }
        if (this.hasSongName) {
            output.writeString(4, this.songName);
        }
        if (this.hasSinger) {
            output.writeString(5, this.singer);
        }
        if (this.hasFromWhere) {
            output.writeInt32(6, this.fromWhere);
        }
    }

    @Override
    public int getCachedSize() {
        // A negative value means the size was never computed; after that the stored number is
        // returned as is, even if a setter has changed a field since, until getSerializedSize runs
        // again.
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }
        return this.cachedSize;
    }

    /**
     * counts exactly the bytes writeTo emits, tags included.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        // Example: userId 300 takes a one-byte tag plus a two-byte varint, 3 bytes; a 32-character
        // ASCII md5 then adds 1 tag + 1 length + 32 = 34, for 37.
        if (this.hasUserId) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }
        if (this.hasFileId) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.fileId);
        }
        if (this.hasMd5) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.md5);
        }
        if (this.hasSongName) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.songName);
        }
        if (this.hasSinger) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.singer);
        }
        if (this.hasFromWhere) {
            size += CodedOutputStreamMicro.computeInt32Size(6, this.fromWhere);
        }
        // Stored so getCachedSize can answer later without recounting.
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public DelFavouriteSongRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8 = 1<<3 | 0, field 1 as a varint; a field 1 sent with another wire type does
                // not match and goes to parseUnknownField instead.
                case 8:
                    this.setUserId(input.readInt64());
                    break;
                case 16:
                    this.setFileId(input.readInt32());
                    break;
                // 26 = 3<<3 | 2, length-delimited; 34 and 42 are fields 4 and 5 the same way, and
                // 48 = 6<<3 | 0 is fromWhere as a varint.
                case 26:
                    this.setMd5(input.readString());
                    break;
                case 34:
                    this.setSongName(input.readString());
                    break;
                case 42:
                    this.setSinger(input.readString());
                    break;
                case 48:
                    this.setFromWhere(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static DelFavouriteSongRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        // A new instance keeps state from earlier calls out; the cast holds because mergeFrom
        // returns readFrom's this, and malformed bytes come out as
        // InvalidProtocolBufferMicroException.
        return (DelFavouriteSongRequest) new DelFavouriteSongRequest().mergeFrom(data);
    }
}
