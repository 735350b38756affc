package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Which part of a song list a PlayMusicRequest plays: start and end as PhoneCommands sends them, an
 * optional filter key and mode.
 *
 * Fields: 1 int32 start, 2 int32 end, 3 string filterKey, 4 int32 mode.
 */
public final class MusicFilter extends MessageMicro {
    private boolean hasStart;
    private int start = 0;
    private boolean hasEnd;
    private int end = 0;
    private boolean hasFilterKey;
    private String filterKey = "";
    private boolean hasMode;
    private int mode = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getStart() {
        return this.start;
    }

    public boolean hasStart() {
        return this.hasStart;
    }

    public MusicFilter setStart(int value) {
        this.hasStart = true;
        this.start = value;
        return this;
    }

    public int getEnd() {
        return this.end;
    }

    public boolean hasEnd() {
        return this.hasEnd;
    }

    public MusicFilter setEnd(int value) {
        this.hasEnd = true;
        this.end = value;
        return this;
    }

    public String getFilterKey() {
        return this.filterKey;
    }

    public boolean hasFilterKey() {
        return this.hasFilterKey;
    }

    public MusicFilter setFilterKey(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasFilterKey = false;
            this.filterKey = "";
            return this;
        }
        this.hasFilterKey = true;
        this.filterKey = value;
        return this;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean hasMode() {
        return this.hasMode;
    }

    public MusicFilter setMode(int value) {
        this.hasMode = true;
        this.mode = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasStart) {
            output.writeInt32(1, this.start);
        }
        if (this.hasEnd) {
            output.writeInt32(2, this.end);
        }
        if (this.hasFilterKey) {
            output.writeString(3, this.filterKey);
        }
        if (this.hasMode) {
            output.writeInt32(4, this.mode);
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
     * counts exactly the bytes writeTo emits, tags included.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (this.hasStart) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.start);
        }
        if (this.hasEnd) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.end);
        }
        if (this.hasFilterKey) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.filterKey);
        }
        if (this.hasMode) {
            size += CodedOutputStreamMicro.computeInt32Size(4, this.mode);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public MusicFilter readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setStart(input.readInt32());
                    break;
                case 16:
                    this.setEnd(input.readInt32());
                    break;
                case 26:
                    this.setFilterKey(input.readString());
                    break;
                case 32:
                    this.setMode(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static MusicFilter parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (MusicFilter) new MusicFilter().mergeFrom(data);
    }
}
