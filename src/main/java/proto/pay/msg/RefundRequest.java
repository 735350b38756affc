package proto.pay.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "weinxin.Refund": the user id as text and the days as code.
 *
 * Fields: 1 string text, 2 int32 code.
 */
public final class RefundRequest extends MessageMicro {
    private boolean hasText;
    private String text = "";
    private boolean hasCode;
    private int code = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getText() {
        return this.text;
    }

    public boolean hasText() {
        return this.hasText;
    }

    public RefundRequest setText(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasText = false;
            this.text = "";
            return this;
        }
        this.hasText = true;
        this.text = value;
        return this;
    }

    public int getCode() {
        return this.code;
    }

    public boolean hasCode() {
        return this.hasCode;
    }

    public RefundRequest setCode(int value) {
        this.hasCode = true;
        this.code = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasText) {
            output.writeString(1, this.text);
        }
        if (this.hasCode) {
            output.writeInt32(2, this.code);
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
        if (this.hasText) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.text);
        }
        if (this.hasCode) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.code);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public RefundRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setText(input.readString());
                    break;
                case 16:
                    this.setCode(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RefundRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (RefundRequest) new RefundRequest().mergeFrom(data);
    }
}
