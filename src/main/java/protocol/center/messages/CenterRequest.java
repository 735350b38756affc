package protocol.center.messages;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * The frame the phone sends to the center over Bluetooth or Wi-Fi, preceded by a 4-byte big-endian
 * length (CenterMsgDispatcher.buildPacket). It carries what a ToCenterMsg holds: the request id the
 * reply echoes, the command string (e.g. "music.PlayMusic"), the send time, the addresses and name
 * of the account, the session token, and the command's serialized request as data.
 *
 * Fields: 1 int32 reqId, 2 string cmd, 3 int64 timestamp, 4 string destAddress, 5 string
 * srcAddress, 6 string name, 7 string token, 8 bytes data.
 */
public final class CenterRequest extends MessageMicro {
    private boolean hasReqId;
    private int reqId = 0;
    private boolean hasCmd;
    private String cmd = "";
    private boolean hasTimestamp;
    private long timestamp = 0L;
    private boolean hasDestAddress;
    private String destAddress = "";
    private boolean hasSrcAddress;
    private String srcAddress = "";
    private boolean hasName;
    private String name = "";
    private boolean hasToken;
    private String token = "";
    private boolean hasData;
    private ByteStringMicro data = ByteStringMicro.EMPTY;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getReqId() {
        return this.reqId;
    }

    public boolean hasReqId() {
        return this.hasReqId;
    }

    public CenterRequest setReqId(int value) {
        this.hasReqId = true;
        this.reqId = value;
        return this;
    }

    public String getCmd() {
        return this.cmd;
    }

    public boolean hasCmd() {
        return this.hasCmd;
    }

    public CenterRequest setCmd(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasCmd = false;
            this.cmd = "";
            return this;
        }
        this.hasCmd = true;
        this.cmd = value;
        return this;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.hasTimestamp;
    }

    public CenterRequest setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public String getDestAddress() {
        return this.destAddress;
    }

    public boolean hasDestAddress() {
        return this.hasDestAddress;
    }

    public CenterRequest setDestAddress(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasDestAddress = false;
            this.destAddress = "";
            return this;
        }
        this.hasDestAddress = true;
        this.destAddress = value;
        return this;
    }

    public String getSrcAddress() {
        return this.srcAddress;
    }

    public boolean hasSrcAddress() {
        return this.hasSrcAddress;
    }

    public CenterRequest setSrcAddress(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSrcAddress = false;
            this.srcAddress = "";
            return this;
        }
        this.hasSrcAddress = true;
        this.srcAddress = value;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasName() {
        return this.hasName;
    }

    public CenterRequest setName(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasName = false;
            this.name = "";
            return this;
        }
        this.hasName = true;
        this.name = value;
        return this;
    }

    public String getToken() {
        return this.token;
    }

    public boolean hasToken() {
        return this.hasToken;
    }

    public CenterRequest setToken(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasToken = false;
            this.token = "";
            return this;
        }
        this.hasToken = true;
        this.token = value;
        return this;
    }

    public ByteStringMicro getData() {
        return this.data;
    }

    public boolean hasData() {
        return this.hasData;
    }

    public CenterRequest setData(ByteStringMicro value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasData = false;
            this.data = ByteStringMicro.EMPTY;
            return this;
        }
        this.hasData = true;
        this.data = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasReqId) {
            output.writeInt32(1, this.reqId);
        }
        if (this.hasCmd) {
            output.writeString(2, this.cmd);
        }
        if (this.hasTimestamp) {
            output.writeInt64(3, this.timestamp);
        }
        if (this.hasDestAddress) {
            output.writeString(4, this.destAddress);
        }
        if (this.hasSrcAddress) {
            output.writeString(5, this.srcAddress);
        }
        if (this.hasName) {
            output.writeString(6, this.name);
        }
        if (this.hasToken) {
            output.writeString(7, this.token);
        }
        if (this.hasData) {
            output.writeBytes(8, this.data);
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
        if (this.hasReqId) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.reqId);
        }
        if (this.hasCmd) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.cmd);
        }
        if (this.hasTimestamp) {
            size += CodedOutputStreamMicro.computeInt64Size(3, this.timestamp);
        }
        if (this.hasDestAddress) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.destAddress);
        }
        if (this.hasSrcAddress) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.srcAddress);
        }
        if (this.hasName) {
            size += CodedOutputStreamMicro.computeStringSize(6, this.name);
        }
        if (this.hasToken) {
            size += CodedOutputStreamMicro.computeStringSize(7, this.token);
        }
        if (this.hasData) {
            size += CodedOutputStreamMicro.computeBytesSize(8, this.data);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public CenterRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setReqId(input.readInt32());
                    break;
                case 18:
                    this.setCmd(input.readString());
                    break;
                case 24:
                    this.setTimestamp(input.readInt64());
                    break;
                case 34:
                    this.setDestAddress(input.readString());
                    break;
                case 42:
                    this.setSrcAddress(input.readString());
                    break;
                case 50:
                    this.setName(input.readString());
                    break;
                case 58:
                    this.setToken(input.readString());
                    break;
                case 66:
                    this.setData(input.readBytes());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CenterRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (CenterRequest) new CenterRequest().mergeFrom(data);
    }
}
