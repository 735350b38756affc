package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "music.GetCurrPlayMusicList": the list key and how many songs to return; either may be
 * left unset.
 *
 * Fields: 1 string key, 2 int32 count.
 */
public final class GetCurrPlayMusicListRequest extends MessageMicro {
    private boolean hasKey;
    private String key = "";
    private boolean hasCount;
    private int count = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getKey() {
        return this.key;
    }

    public boolean hasKey() {
        return this.hasKey;
    }

    public GetCurrPlayMusicListRequest setKey(String value) {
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

    public int getCount() {
        return this.count;
    }

    public boolean hasCount() {
        return this.hasCount;
    }

    public GetCurrPlayMusicListRequest setCount(int value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasKey) {
            output.writeString(1, this.key);
        }
        if (this.hasCount) {
            output.writeInt32(2, this.count);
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
        if (this.hasKey) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.key);
        }
        if (this.hasCount) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.count);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public GetCurrPlayMusicListRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setKey(input.readString());
                    break;
                case 16:
                    this.setCount(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCurrPlayMusicListRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (GetCurrPlayMusicListRequest) new GetCurrPlayMusicListRequest().mergeFrom(data);
    }
}
