package protocol.speech.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "center.ClearCacheInfo": which cache the center clears.
 *
 * Fields: 1 int32 cacheType.
 */
public final class ClearCacheRequest extends MessageMicro {
    private boolean hasCacheType;
    private int cacheType = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getCacheType() {
        return this.cacheType;
    }

    public boolean hasCacheType() {
        return this.hasCacheType;
    }

    public ClearCacheRequest setCacheType(int value) {
        this.hasCacheType = true;
        this.cacheType = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasCacheType) {
            output.writeInt32(1, this.cacheType);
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
        if (this.hasCacheType) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.cacheType);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public ClearCacheRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setCacheType(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ClearCacheRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (ClearCacheRequest) new ClearCacheRequest().mergeFrom(data);
    }
}
