package proto.music.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "music.GetRecommendPics": the kind of pictures asked for.
 *
 * Fields: 1 int32 type.
 */
public final class RecommendPics extends MessageMicro {
    private boolean hasType;
    private int type = 0;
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

    public RecommendPics setType(int value) {
        this.hasType = true;
        this.type = value;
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
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public RecommendPics readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setType(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RecommendPics parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (RecommendPics) new RecommendPics().mergeFrom(data);
    }
}
