package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Body of "music.CancelCollectMusic": the songs to remove from the collection, by key or by id.
 *
 * Fields: 1 int32 type, 2 repeated string musicKey, 3 repeated int32 musicId.
 */
public final class CancelCollectMusicRequest extends MessageMicro {
    private boolean hasType;
    private int type = 0;
    private List<String> musicKey = Collections.emptyList();
    private List<Integer> musicId = Collections.emptyList();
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

    public CancelCollectMusicRequest setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    public List<String> getMusicKeyList() {
        return this.musicKey;
    }

    public int getMusicKeyCount() {
        return this.musicKey.size();
    }

    public String getMusicKey(int position) {
        return this.musicKey.get(position);
    }

    public CancelCollectMusicRequest addMusicKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.musicKey.isEmpty()) {
            this.musicKey = new ArrayList<String>();
        }
        this.musicKey.add(value);
        return this;
    }

    public List<Integer> getMusicIdList() {
        return this.musicId;
    }

    public int getMusicIdCount() {
        return this.musicId.size();
    }

    public int getMusicId(int position) {
        return this.musicId.get(position);
    }

    public CancelCollectMusicRequest addMusicId(int value) {
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.musicId.isEmpty()) {
            this.musicId = new ArrayList<Integer>();
        }
        this.musicId.add(value);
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
        for (String value : this.musicKey) {
            output.writeString(2, value);
        }
        for (Integer value : this.musicId) {
            output.writeInt32(3, value);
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
        for (String value : this.musicKey) {
            size += CodedOutputStreamMicro.computeStringSize(2, value);
        }
        for (Integer value : this.musicId) {
            size += CodedOutputStreamMicro.computeInt32Size(3, value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public CancelCollectMusicRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setType(input.readInt32());
                    break;
                case 18:
                    this.addMusicKey(input.readString());
                    break;
                case 24:
                    this.addMusicId(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static CancelCollectMusicRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (CancelCollectMusicRequest) new CancelCollectMusicRequest().mergeFrom(data);
    }
}
