package protocol.speechconfig.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Reply of the center to "speech.SetSpeechConfigInfo": the result code.
 *
 * Fields: 1 int32 result.
 */
public final class SpeechConfigResult extends MessageMicro {
    private boolean hasResult;
    private int result = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getResult() {
        return this.result;
    }

    public boolean hasResult() {
        return this.hasResult;
    }

    public SpeechConfigResult setResult(int value) {
        this.hasResult = true;
        this.result = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasResult) {
            output.writeInt32(1, this.result);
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
        if (this.hasResult) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.result);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SpeechConfigResult readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setResult(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SpeechConfigResult parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SpeechConfigResult) new SpeechConfigResult().mergeFrom(data);
    }
}
