package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "music.CollectMusic": which song to collect, by list key and index.
 *
 * Fields: 1 int32 type, 2 string key, 3 int32 index.
 */
public final class CollectMusicRequest extends MessageMicro {
    private boolean hasType;
    private int type = 0;
    private boolean hasKey;
    private String key = "";
    private boolean hasIndex;
    private int index = 0;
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

    public CollectMusicRequest setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    public String getKey() {
        return this.key;
    }

    public boolean hasKey() {
        return this.hasKey;
    }

    public CollectMusicRequest setKey(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasKey = false;
            this.key = "";
            return this;
        }
        this.hasKey = true;
        this.key = value;
        return this;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean hasIndex() {
        return this.hasIndex;
    }

    public CollectMusicRequest setIndex(int value) {
        this.hasIndex = true;
        this.index = value;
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
        if (this.hasKey) {
            output.writeString(2, this.key);
        }
        if (this.hasIndex) {
            output.writeInt32(3, this.index);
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
        if (this.hasKey) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.key);
        }
        if (this.hasIndex) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.index);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public CollectMusicRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setType(input.readInt32());
                    break;
                case 18:
                    this.setKey(input.readString());
                    break;
                case 24:
                    this.setIndex(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CollectMusicRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (CollectMusicRequest) new CollectMusicRequest().mergeFrom(data);
    }
}
