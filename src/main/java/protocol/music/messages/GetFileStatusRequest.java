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
 * Body of "music.GetFileStatus": the ids of the files whose center status is asked.
 *
 * Fields: 1 repeated int32 fileId.
 */
public final class GetFileStatusRequest extends MessageMicro {
    private List<Integer> fileId = Collections.emptyList();
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<Integer> getFileIdList() {
        return this.fileId;
    }

    public int getFileIdCount() {
        return this.fileId.size();
    }

    public int getFileId(int position) {
        return this.fileId.get(position);
    }

    public GetFileStatusRequest addFileId(int value) {
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.fileId.isEmpty()) {
            this.fileId = new ArrayList<Integer>();
        }
        this.fileId.add(value);
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (Integer value : this.fileId) {
            output.writeInt32(1, value);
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
        for (Integer value : this.fileId) {
            size += CodedOutputStreamMicro.computeInt32Size(1, value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public GetFileStatusRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.addFileId(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GetFileStatusRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (GetFileStatusRequest) new GetFileStatusRequest().mergeFrom(data);
    }
}
