package protocol.speech.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "speech.SetSpeechConfigInfo": the settings to change.
 *
 * Fields: 1 SpeechConfigRequest config.
 */
public final class SetSpeechConfigRequest extends MessageMicro {
    private boolean hasConfig;
    private SpeechConfigRequest config = null;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public SpeechConfigRequest getConfig() {
        return this.config;
    }

    public boolean hasConfig() {
        return this.hasConfig;
    }

    public SetSpeechConfigRequest setConfig(SpeechConfigRequest value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasConfig = false;
            this.config = null;
            return this;
        }
        this.hasConfig = true;
        this.config = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasConfig) {
            output.writeMessage(1, this.config);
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
        if (this.hasConfig) {
            size += CodedOutputStreamMicro.computeMessageSize(1, this.config);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SetSpeechConfigRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    SpeechConfigRequest value = new SpeechConfigRequest();
                    input.readMessage(value);
                    this.setConfig(value);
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

    public static SetSpeechConfigRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SetSpeechConfigRequest) new SetSpeechConfigRequest().mergeFrom(data);
    }
}
