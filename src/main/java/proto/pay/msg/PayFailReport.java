package proto.pay.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "weixin.PayFail": what failed (title), when (count) and the details
 * (note).
 *
 * Fields: 1 string title, 2 int32 count, 3 string note.
 */
public final class PayFailReport extends MessageMicro {
    private boolean hasTitle;
    private String title = "";
    private boolean hasCount;
    private int count = 0;
    private boolean hasNote;
    private String note = "";
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public PayFailReport setTitle(String value) {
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

    public PayFailReport setCount(int value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    public String getNote() {
        return this.note;
    }

    public boolean hasNote() {
        return this.hasNote;
    }

    public PayFailReport setNote(String value) {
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

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasTitle) {
            output.writeString(1, this.title);
        }
        if (this.hasCount) {
            output.writeInt32(2, this.count);
        }
        if (this.hasNote) {
            output.writeString(3, this.note);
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
        if (this.hasTitle) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.title);
        }
        if (this.hasCount) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.count);
        }
        if (this.hasNote) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.note);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public PayFailReport readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setTitle(input.readString());
                    break;
                case 16:
                    this.setCount(input.readInt32());
                    break;
                case 26:
                    this.setNote(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PayFailReport parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (PayFailReport) new PayFailReport().mergeFrom(data);
    }
}
