package proto.music.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "music.DelFavouriteSong": timestamp carries the user id, offset the
 * file id, note the md5, label the title, title the singer and count where the song came from.
 *
 * Fields: 1 int64 timestamp, 2 int32 offset, 3 string note, 4 string label, 5 string title, 6 int32
 * count.
 */
public final class Record extends MessageMicro {
    private boolean hasTimestamp;
    private long timestamp = 0L;
    private boolean hasOffset;
    private int offset = 0;
    private boolean hasNote;
    private String note = "";
    private boolean hasLabel;
    private String label = "";
    private boolean hasTitle;
    private String title = "";
    private boolean hasCount;
    private int count = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.hasTimestamp;
    }

    public Record setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public int getOffset() {
        return this.offset;
    }

    public boolean hasOffset() {
        return this.hasOffset;
    }

    public Record setOffset(int value) {
        this.hasOffset = true;
        this.offset = value;
        return this;
    }

    public String getNote() {
        return this.note;
    }

    public boolean hasNote() {
        return this.hasNote;
    }

    public Record setNote(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasNote = false;
            this.note = "";
            return this;
        }
        this.hasNote = true;
        this.note = value;
        return this;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean hasLabel() {
        return this.hasLabel;
    }

    public Record setLabel(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasLabel = false;
            this.label = "";
            return this;
        }
        this.hasLabel = true;
        this.label = value;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public Record setTitle(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasTitle = false;
            this.title = "";
            return this;
        }
        this.hasTitle = true;
        this.title = value;
        return this;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasCount() {
        return this.hasCount;
    }

    public Record setCount(int value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasTimestamp) {
            output.writeInt64(1, this.timestamp);
        }
        if (this.hasOffset) {
            output.writeInt32(2, this.offset);
        }
        if (this.hasNote) {
            output.writeString(3, this.note);
        }
        if (this.hasLabel) {
            output.writeString(4, this.label);
        }
        if (this.hasTitle) {
            output.writeString(5, this.title);
        }
        if (this.hasCount) {
            output.writeInt32(6, this.count);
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
        if (this.hasTimestamp) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.timestamp);
        }
        if (this.hasOffset) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.offset);
        }
        if (this.hasNote) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.note);
        }
        if (this.hasLabel) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.label);
        }
        if (this.hasTitle) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.title);
        }
        if (this.hasCount) {
            size += CodedOutputStreamMicro.computeInt32Size(6, this.count);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public Record readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setTimestamp(input.readInt64());
                    break;
                case 16:
                    this.setOffset(input.readInt32());
                    break;
                case 26:
                    this.setNote(input.readString());
                    break;
                case 34:
                    this.setLabel(input.readString());
                    break;
                case 42:
                    this.setTitle(input.readString());
                    break;
                case 48:
                    this.setCount(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static Record parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (Record) new Record().mergeFrom(data);
    }
}
