package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of "music.SearchCenterFileList": the search key, page, page size and sort order.
 *
 * Fields: 1 string key, 2 int32 page, 3 int32 pageSize, 4 int32 order.
 */
public final class SearchCenterFileListRequest extends MessageMicro {
    private boolean hasKey;
    private String key = "";
    private boolean hasPage;
    private int page = 0;
    private boolean hasPageSize;
    private int pageSize = 0;
    private boolean hasOrder;
    private int order = 0;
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

    public SearchCenterFileListRequest setKey(String value) {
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

    public int getPage() {
        return this.page;
    }

    public boolean hasPage() {
        return this.hasPage;
    }

    public SearchCenterFileListRequest setPage(int value) {
        this.hasPage = true;
        this.page = value;
        return this;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public boolean hasPageSize() {
        return this.hasPageSize;
    }

    public SearchCenterFileListRequest setPageSize(int value) {
        this.hasPageSize = true;
        this.pageSize = value;
        return this;
    }

    public int getOrder() {
        return this.order;
    }

    public boolean hasOrder() {
        return this.hasOrder;
    }

    public SearchCenterFileListRequest setOrder(int value) {
        this.hasOrder = true;
        this.order = value;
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
        if (this.hasPage) {
            output.writeInt32(2, this.page);
        }
        if (this.hasPageSize) {
            output.writeInt32(3, this.pageSize);
        }
        if (this.hasOrder) {
            output.writeInt32(4, this.order);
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
        if (this.hasPage) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.page);
        }
        if (this.hasPageSize) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.pageSize);
        }
        if (this.hasOrder) {
            size += CodedOutputStreamMicro.computeInt32Size(4, this.order);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SearchCenterFileListRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setKey(input.readString());
                    break;
                case 16:
                    this.setPage(input.readInt32());
                    break;
                case 24:
                    this.setPageSize(input.readInt32());
                    break;
                case 32:
                    this.setOrder(input.readInt32());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SearchCenterFileListRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (SearchCenterFileListRequest) new SearchCenterFileListRequest().mergeFrom(data);
    }
}
