/*
 * Holds the fields of one add-favourite-album message and converts them to and from the protobuf
 * micro wire format. Each value is paired with a has-flag that its setter raises. writeTo and
 * getSerializedSize handle only flagged fields, in ascending field number, so the computed size
 * matches the written bytes. readFrom, reached through mergeFrom or parseFrom, reads tags until
 * input ends and sends each known tag to its setter.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class AddFavouriteAlbumRequest extends MessageMicro {
    /**
     * The has-flag, not the value, decides whether a field is sent. An unset userId reads back as
     * 0, but setUserId(0) still marks it present and writes it.
     */
    private boolean hasUserId;
    private long userId = 0L;
    private boolean hasTitle;
    private String title = "";
    private boolean hasCoverUrl;
    private String coverUrl = "";
    private boolean hasAlbumId;
    private long albumId = 0L;
    private boolean hasPlayCount;
    private long playCount = 0L;
    /**
     * -1 means no size has been computed yet. Only getSerializedSize stores into it and setters
     * leave it alone, so after a change getCachedSize returns the older count until
     * getSerializedSize runs again.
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

    public AddFavouriteAlbumRequest setUserId(long value) {
        this.hasUserId = true;
        this.userId = value;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public AddFavouriteAlbumRequest setTitle(String value) {
        this.hasTitle = true;
        this.title = value;
        return this;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    public boolean hasCoverUrl() {
        return this.hasCoverUrl;
    }

    public AddFavouriteAlbumRequest setCoverUrl(String value) {
        this.hasCoverUrl = true;
        this.coverUrl = value;
        return this;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public boolean hasAlbumId() {
        return this.hasAlbumId;
    }

    public AddFavouriteAlbumRequest setAlbumId(long value) {
        this.hasAlbumId = true;
        this.albumId = value;
        return this;
    }

    public long getPlayCount() {
        return this.playCount;
    }

    public boolean hasPlayCount() {
        return this.hasPlayCount;
    }

    public AddFavouriteAlbumRequest setPlayCount(long value) {
        this.hasPlayCount = true;
        this.playCount = value;
        return this;
    }

    /**
     * Writes each present field as its tag followed by its value. Int64 values go out as varints,
     * so a negative id costs ten bytes. Strings go out as a length prefix followed by their UTF-8
     * bytes.
     */
    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        if (this.hasTitle == true) {
            output.writeString(2, this.title);
        }

        if (this.hasCoverUrl == true) {
            output.writeString(3, this.coverUrl);
        }

        if (this.hasAlbumId == true) {
            output.writeInt64(4, this.albumId);
        }

        if (this.hasPlayCount == true) {
            output.writeInt64(5, this.playCount);
        }
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }

        return this.cachedSize;
    }

    /**
     * Uses the same conditions as writeTo. For example, userId 300 costs 1 tag byte plus 2 varint
     * bytes, and title "abc" costs 1 tag byte, 1 length byte and 3 data bytes, for a total of 8.
     */
    @Override
    @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
        int playCount = 0;
        if (this.hasUserId == true) {
            playCount += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }

        if (this.hasTitle == true) {
            playCount += CodedOutputStreamMicro.computeStringSize(2, this.title);
        }

        if (this.hasCoverUrl == true) {
            playCount += CodedOutputStreamMicro.computeStringSize(3, this.coverUrl);
        }

        if (this.hasAlbumId == true) {
            playCount += CodedOutputStreamMicro.computeInt64Size(4, this.albumId);
        }

        if (this.hasPlayCount == true) {
            playCount += CodedOutputStreamMicro.computeInt64Size(5, this.playCount);
        }

        this.cachedSize = playCount;
        return playCount;
    }

    public AddFavouriteAlbumRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits, ORed with the wire type. So 8
            // is field 1 as a varint, 18 is field 2 length-delimited (2*8+2), and 32 is field 4 as
            // a varint.
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 marks end of input, so an empty buffer yields a message with every
                // has-flag false.
                case 0: {
                    return this;
                }
                // A field seen twice keeps the later value, because each case only calls the
                // setter. Fields absent from the input keep whatever the instance already held.
                case 8: {
                    this.setUserId(input.readInt64());
                    continue;
                }
                case 18: {
                    this.setTitle(input.readString());
                    continue;
                }
                case 26: {
                    this.setCoverUrl(input.readString());
                    continue;
                }
                case 32: {
                    this.setAlbumId(input.readInt64());
                    continue;
                }
                case 40: {
                    this.setPlayCount(input.readInt64());
                    continue;
                }
                // A known field number sent with another wire type also lands here. When
                // parseUnknownField returns false, reading stops and keeps what was read so far.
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
     * The cast is needed because the inherited byte-array mergeFrom returns MessageMicro. Starting
     * from a new instance means no earlier values leak into the result.
     */
    public static AddFavouriteAlbumRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (AddFavouriteAlbumRequest) new AddFavouriteAlbumRequest().mergeFrom(data);
    }
}
