package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

import app.protocol.MusicNotify;

/**
 * Body of "music.SubmitNeedAssocNotAssocRAFList": the stored files of a radio that still need to be
 * associated with it on the center.
 *
 * Fields: 1 int32 type, 2 RadioFileGroup group.
 */
public final class SubmitAssocRadioRequest extends MessageMicro {
    private boolean hasType;
    private int type = 0;
    private boolean hasGroup;
    private MusicNotify.RadioFileGroup group = null;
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

    public SubmitAssocRadioRequest setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    public MusicNotify.RadioFileGroup getGroup() {
        return this.group;
    }

    public boolean hasGroup() {
        return this.hasGroup;
    }

    public SubmitAssocRadioRequest setGroup(MusicNotify.RadioFileGroup value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasGroup = false;
            this.group = null;
            return this;
        }
        this.hasGroup = true;
        this.group = value;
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
        if (this.hasGroup) {
            output.writeMessage(2, this.group);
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
        if (this.hasGroup) {
            size += CodedOutputStreamMicro.computeMessageSize(2, this.group);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SubmitAssocRadioRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setType(input.readInt32());
                    break;
                case 18: {
                    MusicNotify.RadioFileGroup value = new MusicNotify.RadioFileGroup();
                    input.readMessage(value);
                    this.setGroup(value);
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

    public static SubmitAssocRadioRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SubmitAssocRadioRequest) new SubmitAssocRadioRequest().mergeFrom(data);
    }
}
