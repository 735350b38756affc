package protocol.center.common;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the center command "version.SetCenterAppAutoUpgrade": the auto-upgrade flag of the center
 * app.
 *
 * Fields: 1 int32 autoUpgrade.
 */
public final class SetAutoUpgradeRequest extends MessageMicro {
    private boolean hasAutoUpgrade;
    private int autoUpgrade = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getAutoUpgrade() {
        return this.autoUpgrade;
    }

    public boolean hasAutoUpgrade() {
        return this.hasAutoUpgrade;
    }

    public SetAutoUpgradeRequest setAutoUpgrade(int value) {
        this.hasAutoUpgrade = true;
        this.autoUpgrade = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasAutoUpgrade) {
            output.writeInt32(1, this.autoUpgrade);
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
        if (this.hasAutoUpgrade) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.autoUpgrade);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SetAutoUpgradeRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setAutoUpgrade(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SetAutoUpgradeRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SetAutoUpgradeRequest) new SetAutoUpgradeRequest().mergeFrom(data);
    }
}
