package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "music.OperCenterDownloadRadioFile": an operation on a center download.
 *
 * Fields: 1 int32 fileId, 2 int32 operType.
 */
public final class OperCenterDownloadRequest extends MessageMicro {
    private boolean hasFileId;
    private int fileId = 0;
    private boolean hasOperType;
    private int operType = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getFileId() {
        return this.fileId;
    }

    public boolean hasFileId() {
        return this.hasFileId;
    }

    public OperCenterDownloadRequest setFileId(int value) {
        this.hasFileId = true;
        this.fileId = value;
        return this;
    }

    public int getOperType() {
        return this.operType;
    }

    public boolean hasOperType() {
        return this.hasOperType;
    }

    public OperCenterDownloadRequest setOperType(int value) {
        this.hasOperType = true;
        this.operType = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasFileId) {
            output.writeInt32(1, this.fileId);
        }
        if (this.hasOperType) {
            output.writeInt32(2, this.operType);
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
        if (this.hasFileId) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
        }
        if (this.hasOperType) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.operType);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public OperCenterDownloadRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setFileId(input.readInt32());
                    break;
                case 16:
                    this.setOperType(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static OperCenterDownloadRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (OperCenterDownloadRequest) new OperCenterDownloadRequest().mergeFrom(data);
    }
}
