package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "music.SetDownloadDevice": 1 makes the center the download device, 0 the phone.
 *
 * Fields: 1 int32 enabled.
 */
public final class SetDownloadDeviceRequest extends MessageMicro {
    private boolean hasEnabled;
    private int enabled = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getEnabled() {
        return this.enabled;
    }

    public boolean hasEnabled() {
        return this.hasEnabled;
    }

    public SetDownloadDeviceRequest setEnabled(int value) {
        this.hasEnabled = true;
        this.enabled = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasEnabled) {
            output.writeInt32(1, this.enabled);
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
        if (this.hasEnabled) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.enabled);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SetDownloadDeviceRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setEnabled(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SetDownloadDeviceRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SetDownloadDeviceRequest) new SetDownloadDeviceRequest().mergeFrom(data);
    }
}
