package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "music.OperCurrMusic": an operation on the song list being played (oper), with the list
 * key and song index, or with arg for oper 23.
 *
 * Fields: 1 int32 oper, 2 string key, 3 int32 index, 4 int32 arg.
 */
public final class OperCurrMusicRequest extends MessageMicro {
    private boolean hasOper;
    private int oper = 0;
    private boolean hasKey;
    private String key = "";
    private boolean hasIndex;
    private int index = 0;
    private boolean hasArg;
    private int arg = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getOper() {
        return this.oper;
    }

    public boolean hasOper() {
        return this.hasOper;
    }

    public OperCurrMusicRequest setOper(int value) {
        this.hasOper = true;
        this.oper = value;
        return this;
    }

    public String getKey() {
        return this.key;
    }

    public boolean hasKey() {
        return this.hasKey;
    }

    public OperCurrMusicRequest setKey(String value) {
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

    public OperCurrMusicRequest setIndex(int value) {
        this.hasIndex = true;
        this.index = value;
        return this;
    }

    public int getArg() {
        return this.arg;
    }

    public boolean hasArg() {
        return this.hasArg;
    }

    public OperCurrMusicRequest setArg(int value) {
        this.hasArg = true;
        this.arg = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasOper) {
            output.writeInt32(1, this.oper);
        }
        if (this.hasKey) {
            output.writeString(2, this.key);
        }
        if (this.hasIndex) {
            output.writeInt32(3, this.index);
        }
        if (this.hasArg) {
            output.writeInt32(4, this.arg);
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
        if (this.hasOper) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.oper);
        }
        if (this.hasKey) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.key);
        }
        if (this.hasIndex) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.index);
        }
        if (this.hasArg) {
            size += CodedOutputStreamMicro.computeInt32Size(4, this.arg);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public OperCurrMusicRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setOper(input.readInt32());
                    break;
                case 18:
                    this.setKey(input.readString());
                    break;
                case 24:
                    this.setIndex(input.readInt32());
                    break;
                case 32:
                    this.setArg(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static OperCurrMusicRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (OperCurrMusicRequest) new OperCurrMusicRequest().mergeFrom(data);
    }
}
