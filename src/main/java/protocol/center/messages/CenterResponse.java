package protocol.center.messages;

import com.google.protobuf.micro.ByteStringMicro;
import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * The frame the center sends back: a reply to a CenterRequest (same reqId and cmd) or a notify the
 * center sends on its own. CenterMsgDispatcher copies it into a CenterMsg: the payload becomes the
 * data, ack and flagged travel as 1 for true, and flags and targetId are copied only when present.
 *
 * Fields: 1 int32 reqId, 2 string cmd, 3 int64 timestamp, 4 string sourceId, 5 string targetId, 6
 * string sessionKey, 7 int32 flags, 8 int32 ack, 9 int32 flagged, 10 bytes payload.
 */
public final class CenterResponse extends MessageMicro {
    private boolean hasReqId;
    private int reqId = 0;
    private boolean hasCmd;
    private String cmd = "";
    private boolean hasTimestamp;
    private long timestamp = 0L;
    private boolean hasSourceId;
    private String sourceId = "";
    private boolean hasTargetId;
    private String targetId = "";
    private boolean hasSessionKey;
    private String sessionKey = "";
    private boolean hasFlags;
    private int flags = 0;
    private boolean hasAck;
    private int ack = 0;
    private boolean hasFlagged;
    private int flagged = 0;
    private boolean hasPayload;
    private ByteStringMicro payload = ByteStringMicro.EMPTY;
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

    public CenterResponse setReqId(int value) {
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

    public CenterResponse setCmd(String value) {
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

    public CenterResponse setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public String getSourceId() {
        return this.sourceId;
    }

    public boolean hasSourceId() {
        return this.hasSourceId;
    }

    public CenterResponse setSourceId(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSourceId = false;
            this.sourceId = "";
            return this;
        }
        this.hasSourceId = true;
        this.sourceId = value;
        return this;
    }

    public String getTargetId() {
        return this.targetId;
    }

    public boolean hasTargetId() {
        return this.hasTargetId;
    }

    public CenterResponse setTargetId(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasTargetId = false;
            this.targetId = "";
            return this;
        }
        this.hasTargetId = true;
        this.targetId = value;
        return this;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    public boolean hasSessionKey() {
        return this.hasSessionKey;
    }

    public CenterResponse setSessionKey(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSessionKey = false;
            this.sessionKey = "";
            return this;
        }
        this.hasSessionKey = true;
        this.sessionKey = value;
        return this;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean hasFlags() {
        return this.hasFlags;
    }

    public CenterResponse setFlags(int value) {
        this.hasFlags = true;
        this.flags = value;
        return this;
    }

    public int getAck() {
        return this.ack;
    }

    public boolean hasAck() {
        return this.hasAck;
    }

    public CenterResponse setAck(int value) {
        this.hasAck = true;
        this.ack = value;
        return this;
    }

    public int getFlagged() {
        return this.flagged;
    }

    public boolean hasFlagged() {
        return this.hasFlagged;
    }

    public CenterResponse setFlagged(int value) {
        this.hasFlagged = true;
        this.flagged = value;
        return this;
    }

    public byte[] getPayload() {
        return this.payload.toByteArray();
    }

    public ByteStringMicro getPayloadMicro() {
        return this.payload;
    }

    public boolean hasPayload() {
        return this.hasPayload;
    }

    public CenterResponse setPayload(ByteStringMicro value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasPayload = false;
            this.payload = ByteStringMicro.EMPTY;
            return this;
        }
        this.hasPayload = true;
        this.payload = value;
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
        if (this.hasSourceId) {
            output.writeString(4, this.sourceId);
        }
        if (this.hasTargetId) {
            output.writeString(5, this.targetId);
        }
        if (this.hasSessionKey) {
            output.writeString(6, this.sessionKey);
        }
        if (this.hasFlags) {
            output.writeInt32(7, this.flags);
        }
        if (this.hasAck) {
            output.writeInt32(8, this.ack);
        }
        if (this.hasFlagged) {
            output.writeInt32(9, this.flagged);
        }
        if (this.hasPayload) {
            output.writeBytes(10, this.payload);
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
        if (this.hasSourceId) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.sourceId);
        }
        if (this.hasTargetId) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.targetId);
        }
        if (this.hasSessionKey) {
            size += CodedOutputStreamMicro.computeStringSize(6, this.sessionKey);
        }
        if (this.hasFlags) {
            size += CodedOutputStreamMicro.computeInt32Size(7, this.flags);
        }
        if (this.hasAck) {
            size += CodedOutputStreamMicro.computeInt32Size(8, this.ack);
        }
        if (this.hasFlagged) {
            size += CodedOutputStreamMicro.computeInt32Size(9, this.flagged);
        }
        if (this.hasPayload) {
            size += CodedOutputStreamMicro.computeBytesSize(10, this.payload);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public CenterResponse readFrom(CodedInputStreamMicro input) throws IOException {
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
                    this.setSourceId(input.readString());
                    break;
                case 42:
                    this.setTargetId(input.readString());
                    break;
                case 50:
                    this.setSessionKey(input.readString());
                    break;
                case 56:
                    this.setFlags(input.readInt32());
                    break;
                case 64:
                    this.setAck(input.readInt32());
                    break;
                case 72:
                    this.setFlagged(input.readInt32());
                    break;
                case 82:
                    this.setPayload(input.readBytes());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CenterResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (CenterResponse) new CenterResponse().mergeFrom(data);
    }
}
