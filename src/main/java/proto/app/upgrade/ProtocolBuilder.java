package proto.app.upgrade;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "CheckVersion" as the mini about page sends it: the check type and the
 * client id of this app.
 *
 * Fields: 1 int32 type, 2 string clientId.
 */
public final class ProtocolBuilder extends MessageMicro {
    private boolean hasType;
    private int type = 0;
    private boolean hasClientId;
    private String clientId = "";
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

    public ProtocolBuilder setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    public String getClientId() {
        return this.clientId;
    }

    public boolean hasClientId() {
        return this.hasClientId;
    }

    public ProtocolBuilder setClientId(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasClientId = false;
            this.clientId = "";
            return this;
        }
        this.hasClientId = true;
        this.clientId = value;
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
        if (this.hasClientId) {
            output.writeString(2, this.clientId);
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
        if (this.hasClientId) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.clientId);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public ProtocolBuilder readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setType(input.readInt32());
                    break;
                case 18:
                    this.setClientId(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ProtocolBuilder parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (ProtocolBuilder) new ProtocolBuilder().mergeFrom(data);
    }
}
