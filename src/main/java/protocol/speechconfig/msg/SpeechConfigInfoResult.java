package protocol.speechconfig.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

import protocol.speech.messages.SpeechConfigRequest;

/**
 * Reply of the center to "speech.GetSpeechConfigInfo": its speech settings.
 *
 * Fields: 1 SpeechConfigRequest configInfo.
 */
public final class SpeechConfigInfoResult extends MessageMicro {
    private boolean hasConfigInfo;
    private SpeechConfigRequest configInfo = null;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public SpeechConfigRequest getConfigInfo() {
        return this.configInfo;
    }

    public boolean hasConfigInfo() {
        return this.hasConfigInfo;
    }

    public SpeechConfigInfoResult setConfigInfo(SpeechConfigRequest value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasConfigInfo = false;
            this.configInfo = null;
            return this;
        }
        this.hasConfigInfo = true;
        this.configInfo = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasConfigInfo) {
            output.writeMessage(1, this.configInfo);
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
        if (this.hasConfigInfo) {
            size += CodedOutputStreamMicro.computeMessageSize(1, this.configInfo);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SpeechConfigInfoResult readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    SpeechConfigRequest value = new SpeechConfigRequest();
                    input.readMessage(value);
                    this.setConfigInfo(value);
                    break;
                }
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SpeechConfigInfoResult parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SpeechConfigInfoResult) new SpeechConfigInfoResult().mergeFrom(data);
    }
}
