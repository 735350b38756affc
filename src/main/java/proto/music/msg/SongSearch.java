/*
 * Holds a keyword and four integer search settings, each paired with a has-flag, and moves them to
 * and from protobuf wire bytes. Setters raise a flag, and a null keyword lowers it. writeTo and
 * getSerializedSize both handle exactly the flagged fields in field-number order, and readFrom
 * decodes a stream by routing each known tag into the matching setter. cachedSize is filled only
 * by getSerializedSize, which getCachedSize calls on first use; parseFrom starts from a fresh
 * object and reaches readFrom through mergeFrom.
 */
package proto.music.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "music.SearchSongListFromMetReq": keyword, page, page size, search
 * type and source.
 *
 * Fields: 1 string keyword, 2 int32 page, 3 int32 pageSize, 4 int32 type, 5 int32 source.
 */
public final class SongSearch extends MessageMicro {
    /**
     * An unset integer reads back as 0, the same as an explicit 0, so hasPage and its peers are
     * the only way to tell a page never given from page 0.
     */
    private boolean hasKeyword;
    private String keyword = "";
    private boolean hasPage;
    private int page = 0;
    private boolean hasPageSize;
    private int pageSize = 0;
    private boolean hasType;
    private int type = 0;
    private boolean hasSource;
    private int source = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getKeyword() {
        return this.keyword;
    }

    public boolean hasKeyword() {
        return this.hasKeyword;
    }

    /**
     * readString does not yield null, so a keyword decoded by readFrom always ends up set, even
     * when it is empty.
     */
    public SongSearch setKeyword(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasKeyword = false;
            this.keyword = "";
            return this;
        }
        this.hasKeyword = true;
        this.keyword = value;
        return this;
    }

    public int getPage() {
        return this.page;
    }

    public boolean hasPage() {
        return this.hasPage;
    }

    /**
     * No range check is made: a negative page or pageSize is stored and written as given, and as a
     * sign-extended int32 varint it takes ten bytes.
     */
    public SongSearch setPage(int value) {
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

    public SongSearch setPageSize(int value) {
        this.hasPageSize = true;
        this.pageSize = value;
        return this;
    }

    public int getType() {
        return this.type;
    }

    public boolean hasType() {
        return this.hasType;
    }

    public SongSearch setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    public int getSource() {
        return this.source;
    }

    public boolean hasSource() {
        return this.hasSource;
    }

    public SongSearch setSource(int value) {
        this.hasSource = true;
        this.source = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // The checks and their order match getSerializedSize one for one, so the count it gives
        // equals the bytes written here.
        if (this.hasKeyword) {
            output.writeString(1, this.keyword);
        }
        if (this.hasPage) {
            output.writeInt32(2, this.page);
        }
        if (this.hasPageSize) {
            output.writeInt32(3, this.pageSize);
        }
        if (this.hasType) {
            output.writeInt32(4, this.type);
        }
        if (this.hasSource) {
            output.writeInt32(5, this.source);
        }
    }

    @Override
    public int getCachedSize() {
        // The first call computes and stores the size; later calls return the stored number even
        // if setters have changed fields since.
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
        if (this.hasKeyword) {
            // Example: keyword "rock" costs 1 tag + 1 length + 4 bytes = 6; page 2 adds a tag and
            // a one-byte varint, for 8.
            size += CodedOutputStreamMicro.computeStringSize(1, this.keyword);
        }
        if (this.hasPage) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.page);
        }
        if (this.hasPageSize) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.pageSize);
        }
        if (this.hasType) {
            size += CodedOutputStreamMicro.computeInt32Size(4, this.type);
        }
        if (this.hasSource) {
            size += CodedOutputStreamMicro.computeInt32Size(5, this.source);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SongSearch readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 = 1<<3 | 2 marks the keyword as length-delimited; 16 through 40 are fields 2
                // to 5 as varints (n<<3 | 0).
                case 10:
                    this.setKeyword(input.readString());
                    break;
                case 16:
                    this.setPage(input.readInt32());
                    break;
                case 24:
                    this.setPageSize(input.readInt32());
                    break;
                case 32:
                    this.setType(input.readInt32());
                    break;
                case 40:
                    this.setSource(input.readInt32());
                    break;
                // A known field arriving with another wire type, such as tag 8 for field 1 sent as
                // a varint, also lands here.
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SongSearch parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        // A fresh object means only fields present in data end up flagged; bad bytes come out as
        // InvalidProtocolBufferMicroException.
        return (SongSearch) new SongSearch().mergeFrom(data);
    }
}
