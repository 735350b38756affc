package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "music.GetCenterFileIdListOfRadio": one page of the file ids of a radio.
 *
 * Fields: 1 int32 radioId, 2 int32 pageNum.
 */
public final class GetCenterFileIdListRequest extends MessageMicro {
    private boolean hasRadioId;
    private int radioId = 0;
    private boolean hasPageNum;
    private int pageNum = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getRadioId() {
        return this.radioId;
    }

    public boolean hasRadioId() {
        return this.hasRadioId;
    }

    public GetCenterFileIdListRequest setRadioId(int value) {
        this.hasRadioId = true;
        this.radioId = value;
        return this;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public boolean hasPageNum() {
        return this.hasPageNum;
    }

    public GetCenterFileIdListRequest setPageNum(int value) {
        this.hasPageNum = true;
        this.pageNum = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasRadioId) {
            output.writeInt32(1, this.radioId);
        }
        if (this.hasPageNum) {
            output.writeInt32(2, this.pageNum);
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
        if (this.hasRadioId) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.radioId);
        }
        if (this.hasPageNum) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.pageNum);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public GetCenterFileIdListRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setRadioId(input.readInt32());
                    break;
                case 16:
                    this.setPageNum(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetCenterFileIdListRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (GetCenterFileIdListRequest) new GetCenterFileIdListRequest().mergeFrom(data);
    }
}
