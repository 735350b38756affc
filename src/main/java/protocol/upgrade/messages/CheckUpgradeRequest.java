package protocol.upgrade.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "upgrade.SetCenterCheckUpgrade": the version the center is to check against.
 *
 * Fields: 1 string version.
 */
public final class CheckUpgradeRequest extends MessageMicro {
    private boolean hasVersion;
    private String version = "";
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getVersion() {
        return this.version;
    }

    public boolean hasVersion() {
        return this.hasVersion;
    }

    public CheckUpgradeRequest setVersion(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasVersion = false;
            this.version = "";
            return this;
        }
        this.hasVersion = true;
        this.version = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasVersion) {
            output.writeString(1, this.version);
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
        if (this.hasVersion) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.version);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public CheckUpgradeRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setVersion(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CheckUpgradeRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (CheckUpgradeRequest) new CheckUpgradeRequest().mergeFrom(data);
    }
}
