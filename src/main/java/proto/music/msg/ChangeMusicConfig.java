package proto.music.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "music.SetAutoChangeMusicNumProp": the change manner and how many
 * songs are changed.
 *
 * Fields: 1 int32 manner, 2 int32 num.
 */
public final class ChangeMusicConfig extends MessageMicro {
    private boolean hasManner;
    private int manner = 0;
    private boolean hasNum;
    private int num = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getManner() {
        return this.manner;
    }

    public boolean hasManner() {
        return this.hasManner;
    }

    public ChangeMusicConfig setManner(int value) {
        this.hasManner = true;
        this.manner = value;
        return this;
    }

    public int getNum() {
        return this.num;
    }

    public boolean hasNum() {
        return this.hasNum;
    }

    public ChangeMusicConfig setNum(int value) {
        this.hasNum = true;
        this.num = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasManner) {
            output.writeInt32(1, this.manner);
        }
        if (this.hasNum) {
            output.writeInt32(2, this.num);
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
        if (this.hasManner) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.manner);
        }
        if (this.hasNum) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.num);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public ChangeMusicConfig readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setManner(input.readInt32());
                    break;
                case 16:
                    this.setNum(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ChangeMusicConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (ChangeMusicConfig) new ChangeMusicConfig().mergeFrom(data);
    }
}
