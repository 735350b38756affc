/*
 * Holds one file record as twelve optional fields, each kept as a has-flag next to its value. The
 * setters store a value and raise its flag. writeTo emits only the flagged fields, and
 * getSerializedSize adds up the same fields with the same checks, so the two stay in step.
 * readFrom maps each wire tag to the matching setter, so a parsed message reports the same
 * has-flags as one built by hand. getCachedSize returns the size from the last getSerializedSize
 * call, so call getSerializedSize after the last change for the cached size to match what writeTo
 * emits.
 */
package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * A music file as the center stores it, built from an entity.RadioFileInfo for
 * "music.StartCenterDownloadRadioFile".
 *
 * Fields: 1 int32 fileId, 2 string md5, 3 string fileName, 4 string songName, 5 string singer, 6
 * string album, 7 int64 createTime, 8 int64 fileSize, 9 int32 fromWhere, 10 string url, 11 string
 * imageUrl, 12 string thumbUrl.
 */
public final class CenterFileInfo extends MessageMicro {
    /**
     * Each has-flag, not the value, decides whether its field goes on the wire: a field set to 0
     * or "" is still written once flagged, and a field never set is skipped even though its getter
     * returns the same default.
     */
    private boolean hasFileId;
    private int fileId = 0;
    private boolean hasMd5;
    private String md5 = "";
    private boolean hasFileName;
    private String fileName = "";
    private boolean hasSongName;
    private String songName = "";
    private boolean hasSinger;
    private String singer = "";
    private boolean hasAlbum;
    private String album = "";
    private boolean hasCreateTime;
    private long createTime = 0L;
    private boolean hasFileSize;
    private long fileSize = 0L;
    private boolean hasFromWhere;
    private int fromWhere = 0;
    private boolean hasUrl;
    private String url = "";
    private boolean hasImageUrl;
    private String imageUrl = "";
    private boolean hasThumbUrl;
    private String thumbUrl = "";
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    /**
     * Decoding goes through readFrom on this instance, so merging into an object that already
     * holds data replaces only the fields present in the input; every other field keeps its value
     * and flag.
     */
    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getFileId() {
        return this.fileId;
    }

    public boolean hasFileId() {
        return this.hasFileId;
    }

    /**
     * Any int, including 0 or a negative one, marks the field present; only the flag tells "set to
     * 0" apart from "never set".
     */
    public CenterFileInfo setFileId(int value) {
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

    public CenterFileInfo setMd5(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            // The value is also reset to "", so after a null the getter and hasMd5 look exactly
            // like a field that was never set.
            this.hasMd5 = false;
            this.md5 = "";
            return this;
        }
        this.hasMd5 = true;
        this.md5 = value;
        return this;
    }

    public String getFileName() {
        return this.fileName;
    }

    public boolean hasFileName() {
        return this.hasFileName;
    }

    public CenterFileInfo setFileName(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasFileName = false;
            this.fileName = "";
            return this;
        }
        this.hasFileName = true;
        this.fileName = value;
        return this;
    }

    public String getSongName() {
        return this.songName;
    }

    public boolean hasSongName() {
        return this.hasSongName;
    }

    public CenterFileInfo setSongName(String value) {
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

    public CenterFileInfo setSinger(String value) {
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

    public String getAlbum() {
        return this.album;
    }

    public boolean hasAlbum() {
        return this.hasAlbum;
    }

    public CenterFileInfo setAlbum(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasAlbum = false;
            this.album = "";
            return this;
        }
        this.hasAlbum = true;
        this.album = value;
        return this;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public boolean hasCreateTime() {
        return this.hasCreateTime;
    }

    public CenterFileInfo setCreateTime(long value) {
        this.hasCreateTime = true;
        this.createTime = value;
        return this;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public boolean hasFileSize() {
        return this.hasFileSize;
    }

    public CenterFileInfo setFileSize(long value) {
        this.hasFileSize = true;
        this.fileSize = value;
        return this;
    }

    public int getFromWhere() {
        return this.fromWhere;
    }

    public boolean hasFromWhere() {
        return this.hasFromWhere;
    }

    public CenterFileInfo setFromWhere(int value) {
        this.hasFromWhere = true;
        this.fromWhere = value;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean hasUrl() {
        return this.hasUrl;
    }

    public CenterFileInfo setUrl(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasUrl = false;
            this.url = "";
            return this;
        }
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

    public CenterFileInfo setImageUrl(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasImageUrl = false;
            this.imageUrl = "";
            return this;
        }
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

    public CenterFileInfo setThumbUrl(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasThumbUrl = false;
            this.thumbUrl = "";
            return this;
        }
        this.hasThumbUrl = true;
        this.thumbUrl = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasFileId) {
            // writeInt32 sign-extends negative values, so a negative fileId takes a 10-byte varint
            // instead of at most 5.
            output.writeInt32(1, this.fileId);
        }
        if (this.hasMd5) {
            output.writeString(2, this.md5);
        }
        if (this.hasFileName) {
            output.writeString(3, this.fileName);
        }
        if (this.hasSongName) {
            output.writeString(4, this.songName);
        }
        if (this.hasSinger) {
            output.writeString(5, this.singer);
        }
        if (this.hasAlbum) {
            output.writeString(6, this.album);
        }
        if (this.hasCreateTime) {
            // The longs go out as plain int64 varints, so small non-negative values stay short but
            // any negative one takes 10 bytes.
            output.writeInt64(7, this.createTime);
        }
        if (this.hasFileSize) {
            output.writeInt64(8, this.fileSize);
        }
        if (this.hasFromWhere) {
            output.writeInt32(9, this.fromWhere);
        }
        if (this.hasUrl) {
            output.writeString(10, this.url);
        }
        if (this.hasImageUrl) {
            output.writeString(11, this.imageUrl);
        }
        if (this.hasThumbUrl) {
            output.writeString(12, this.thumbUrl);
        }
    }

    @Override
    public int getCachedSize() {
        // The check is < 0 rather than <= 0 because 0 is a real size: with no field set,
        // getSerializedSize stores 0, and later calls return that 0 without recounting.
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
        if (this.hasFileId) {
            // Each int32 entry costs one tag byte plus the varint of the value; for example fileId
            // 300 needs two varint bytes, giving 3 in all.
            size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
        }
        if (this.hasMd5) {
            // A string entry costs the tag byte, a varint holding the UTF-8 byte length, then the
            // bytes themselves; a 32-character ASCII string adds 1 + 1 + 32 = 34.
            size += CodedOutputStreamMicro.computeStringSize(2, this.md5);
        }
        if (this.hasFileName) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.fileName);
        }
        if (this.hasSongName) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.songName);
        }
        if (this.hasSinger) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.singer);
        }
        if (this.hasAlbum) {
            size += CodedOutputStreamMicro.computeStringSize(6, this.album);
        }
        if (this.hasCreateTime) {
            // Counted with the int64 rule to match the writeInt64 call in writeTo; counting it as
            // int32 would give the wrong size for values beyond the int range.
            size += CodedOutputStreamMicro.computeInt64Size(7, this.createTime);
        }
        if (this.hasFileSize) {
            size += CodedOutputStreamMicro.computeInt64Size(8, this.fileSize);
        }
        if (this.hasFromWhere) {
            size += CodedOutputStreamMicro.computeInt32Size(9, this.fromWhere);
        }
        if (this.hasUrl) {
            // Field 10's tag is (10 << 3) | 2 = 82, and even field 12 gives 98, so every tag here
            // stays below 128 and takes a single byte.
            size += CodedOutputStreamMicro.computeStringSize(10, this.url);
        }
        if (this.hasImageUrl) {
            size += CodedOutputStreamMicro.computeStringSize(11, this.imageUrl);
        }
        if (this.hasThumbUrl) {
            size += CodedOutputStreamMicro.computeStringSize(12, this.thumbUrl);
        }
        // Stored so getCachedSize can return it later without another pass over the fields.
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public CenterFileInfo readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // readTag yields 0 once the input is used up, which is what the first case below
            // checks for.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8 = (1 << 3) | 0, a varint; 56, 64 and 72 are fields 7, 8 and 9 with the same
                // wire type.
                case 8:
                    this.setFileId(input.readInt32());
                    break;
                // 18 = (2 << 3) | 2, a length-delimited string; 26 through 50 and 82 through 98
                // follow the same pattern for the other string fields.
                case 18:
                    // The value goes through the setter, so its has-flag is raised and a later
                    // repeat of the same tag overwrites the earlier value.
                    this.setMd5(input.readString());
                    break;
                case 26:
                    this.setFileName(input.readString());
                    break;
                case 34:
                    this.setSongName(input.readString());
                    break;
                case 42:
                    this.setSinger(input.readString());
                    break;
                case 50:
                    this.setAlbum(input.readString());
                    break;
                case 56:
                    this.setCreateTime(input.readInt64());
                    break;
                case 64:
                    this.setFileSize(input.readInt64());
                    break;
                case 72:
                    this.setFromWhere(input.readInt32());
                    break;
                case 82:
                    this.setUrl(input.readString());
                    break;
                case 90:
                    this.setImageUrl(input.readString());
                    break;
                case 98:
                    this.setThumbUrl(input.readString());
                    break;
                default:
                    // A known field number arriving with another wire type, such as field 1 as tag
                    // 10, matches no case above and ends up here instead of in fileId.
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CenterFileInfo parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        // Starts from a fresh instance, so all fields begin unset and only the flags of fields
        // found in the data are raised; the cast holds because readFrom returns that same
        // instance.
        return (CenterFileInfo) new CenterFileInfo().mergeFrom(data);
    }
}
