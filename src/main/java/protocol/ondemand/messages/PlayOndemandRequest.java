package protocol.ondemand.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

import app.ondemand.OndemandMessages;

/**
 * Body of "ondemand.PlayOndemandRadio" (list type and the radio to play) and of
 * "ondemand.GetPlayOndemandRadio" (sent empty).
 *
 * Fields: 1 int32 type, 2 OndemandRadioInfo info.
 */
public final class PlayOndemandRequest extends MessageMicro {
    private boolean hasType;
    private int type = 0;
    private boolean hasInfo;
    private OndemandMessages.OndemandRadioInfo info = null;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getType() {
        return this.type;
    }

    public boolean hasType() {
        return this.hasType;
    }

    public PlayOndemandRequest setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    public OndemandMessages.OndemandRadioInfo getInfo() {
        return this.info;
    }

    public boolean hasInfo() {
        return this.hasInfo;
    }

    public PlayOndemandRequest setInfo(OndemandMessages.OndemandRadioInfo value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasInfo = false;
            this.info = null;
            return this;
        }
        this.hasInfo = true;
        this.info = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasType) {
            output.writeInt32(1, this.type);
        }
        if (this.hasInfo) {
            output.writeMessage(2, this.info);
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
        if (this.hasType) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.type);
        }
        if (this.hasInfo) {
            size += CodedOutputStreamMicro.computeMessageSize(2, this.info);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public PlayOndemandRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setType(input.readInt32());
                    break;
                case 18: {
                    OndemandMessages.OndemandRadioInfo value = new OndemandMessages.OndemandRadioInfo();
                    input.readMessage(value);
                    this.setInfo(value);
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

    public static PlayOndemandRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (PlayOndemandRequest) new PlayOndemandRequest().mergeFrom(data);
    }
}
