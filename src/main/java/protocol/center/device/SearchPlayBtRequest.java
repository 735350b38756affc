package protocol.center.device;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the center command "GetSearchPlayBt": the play flag of the Bluetooth search.
 *
 * Fields: 1 int32 value.
 */
public final class SearchPlayBtRequest extends MessageMicro {
    private boolean hasValue;
    private int value = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return this.hasValue;
    }

    public SearchPlayBtRequest setValue(int value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasValue) {
            output.writeInt32(1, this.value);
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
        if (this.hasValue) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SearchPlayBtRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setValue(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SearchPlayBtRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SearchPlayBtRequest) new SearchPlayBtRequest().mergeFrom(data);
    }
}
