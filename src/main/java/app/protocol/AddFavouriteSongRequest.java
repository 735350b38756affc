/*
 * Holds the ten fields of one add-favourite-song request and serialises and parses them in the
 * protobuf micro wire format. Each setter stores a value and raises its has-flag. writeTo and
 * getSerializedSize both step through fields 1 to 10 with the same flag checks, so the precomputed
 * size matches the bytes written. readFrom, invoked via mergeFrom or parseFrom, maps each incoming
 * tag to the setter for its field until input ends. cachedSize is the one piece of derived state,
 * and only getSerializedSize updates it.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class AddFavouriteSongRequest extends MessageMicro {
    /**
     * Every value has a has-flag alongside it. Reading a getter for an unset field gives 0 or the
     * empty string, so check the flag to tell an absent field from a zero.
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
    private boolean hasUrl;
    private String url = "";
    private boolean hasFileSize;
    /**
     * fileSize is int64 while fileId and fromWhere are int32, which decides both the writeInt64 or
     * writeInt32 call and the size function used for each.
     */
    private long fileSize = 0L;
    private boolean hasImageUrl;
    private String imageUrl = "";
    private boolean hasThumbUrl;
    private String thumbUrl = "";
    /**
     * -1 means no size has been computed. Setter calls leave it unchanged, so getCachedSize can
     * return a count from before the latest change.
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

    public AddFavouriteSongRequest setUserId(long value) {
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

    public AddFavouriteSongRequest setFileId(int value) {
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

    public AddFavouriteSongRequest setMd5(String value) {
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

    public AddFavouriteSongRequest setSongName(String value) {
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

    public AddFavouriteSongRequest setSinger(String value) {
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

    public AddFavouriteSongRequest setFromWhere(int value) {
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

    public AddFavouriteSongRequest setUrl(String value) {
        this.hasUrl = true;
        this.url = value;
        return this;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public boolean hasFileSize() {
        return this.hasFileSize;
    }

    public AddFavouriteSongRequest setFileSize(long value) {
        this.hasFileSize = true;
        this.fileSize = value;
        return this;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public boolean hasImageUrl() {
        return this.hasImageUrl;
    }

    public AddFavouriteSongRequest setImageUrl(String value) {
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

    public AddFavouriteSongRequest setThumbUrl(String value) {
        this.hasThumbUrl = true;
        this.thumbUrl = value;
        return this;
    }

    /**
     * Writes flagged fields in ascending field number, each as a tag and then a varint or a
     * length-prefixed UTF-8 string. Fields 1 through 10 all fit a one-byte tag, because field
     * numbers up to 15 do.
     */
    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        if (this.hasFileId == true) {
            output.writeInt32(2, this.fileId);
        }

        if (this.hasMd5 == true) {
            output.writeString(3, this.md5);
        }

        if (this.hasSongName == true) {
            output.writeString(4, this.songName);
        }

        if (this.hasSinger == true) {
            output.writeString(5, this.singer);
        }

        if (this.hasFromWhere == true) {
            output.writeInt32(6, this.fromWhere);
        }

        if (this.hasUrl == true) {
            output.writeString(7, this.url);
        }

        if (this.hasFileSize == true) {
            output.writeInt64(8, this.fileSize);
        }

        if (this.hasImageUrl == true) {
            output.writeString(9, this.imageUrl);
        }

        if (this.hasThumbUrl == true) {
            output.writeString(10, this.thumbUrl);
        }
    }

    /**
     * On first use, calls getSerializedSize to fill cachedSize, then returns the stored count.
     */
    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }

        return this.cachedSize;
    }

    /**
     * Mirrors writeTo field by field. For example, fileSize 1000000 costs 1 tag byte plus 3 varint
     * bytes, and a 32-character md5 string costs 1 tag byte, 1 length byte and 32 data bytes, 38
     * in total for the two.
     */
    @Override
    @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
        int size = 0;
        if (this.hasUserId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }

        if (this.hasFileId == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.fileId);
        }

        if (this.hasMd5 == true) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.md5);
        }

        if (this.hasSongName == true) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.songName);
        }

        if (this.hasSinger == true) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.singer);
        }

        if (this.hasFromWhere == true) {
            size += CodedOutputStreamMicro.computeInt32Size(6, this.fromWhere);
        }

        if (this.hasUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(7, this.url);
        }

        if (this.hasFileSize == true) {
            size += CodedOutputStreamMicro.computeInt64Size(8, this.fileSize);
        }

        if (this.hasImageUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(9, this.imageUrl);
        }

        if (this.hasThumbUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(10, this.thumbUrl);
        }

        this.cachedSize = size;
        return size;
    }

    public AddFavouriteSongRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // Each tag is field number shifted left three bits, ORed with wire type. So 48 is
            // field 6 as a varint, 64 is field 8 as a varint, and 82 is field 10 length-delimited
            // (10*8+2).
            int tag = input.readTag();
            switch (tag) {
                // Zero marks end of input. An empty buffer yields an instance with every has-flag
                // false.
                case 0: {
                    return this;
                }
                // Because each case only calls the setter, a field that appears twice keeps its
                // last value. Merging into a populated instance preserves fields the input lacks.
                case 8: {
                    this.setUserId(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setFileId(input.readInt32());
                    continue;
                }
                case 26: {
                    this.setMd5(input.readString());
                    continue;
                }
                case 34: {
                    this.setSongName(input.readString());
                    continue;
                }
                case 42: {
                    this.setSinger(input.readString());
                    continue;
                }
                case 48: {
                    this.setFromWhere(input.readInt32());
                    continue;
                }
                case 58: {
                    this.setUrl(input.readString());
                    continue;
                }
                case 64: {
                    this.setFileSize(input.readInt64());
                    continue;
                }
                case 74: {
                    this.setImageUrl(input.readString());
                    continue;
                }
                case 82: {
                    this.setThumbUrl(input.readString());
                    continue;
                }
                // Reached for unknown field numbers and for known numbers carrying an unexpected
                // wire type. A false result from parseUnknownField ends reading with the fields
                // gathered so far.
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    /**
     * Decodes into a new instance via the inherited byte-array mergeFrom, which is declared to
     * throw InvalidProtocolBufferMicroException. The cast recovers the concrete type from its
     * MessageMicro result.
     */
    public static AddFavouriteSongRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (AddFavouriteSongRequest) new AddFavouriteSongRequest().mergeFrom(data);
    }
}
