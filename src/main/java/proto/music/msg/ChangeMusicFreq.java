package proto.music.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "music.SetAutoChangeMusicFreqProp": the change manner and how often
 * the songs are changed.
 *
 * Fields: 1 int32 manner, 2 int32 freq.
 */
public final class ChangeMusicFreq extends MessageMicro {
    private boolean hasManner;
    private int manner = 0;
    private boolean hasFreq;
    private int freq = 0;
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

    public ChangeMusicFreq setManner(int value) {
        this.hasManner = true;
        this.manner = value;
        return this;
    }

    public int getFreq() {
        return this.freq;
    }

    public boolean hasFreq() {
        return this.hasFreq;
    }

    public ChangeMusicFreq setFreq(int value) {
        this.hasFreq = true;
        this.freq = value;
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
        if (this.hasFreq) {
            output.writeInt32(2, this.freq);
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
        if (this.hasFreq) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.freq);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public ChangeMusicFreq readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setManner(input.readInt32());
                    break;
                case 16:
                    this.setFreq(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ChangeMusicFreq parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (ChangeMusicFreq) new ChangeMusicFreq().mergeFrom(data);
    }
}
