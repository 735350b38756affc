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
 * Body of "music.DelDownloadHistory": the keys of the songs whose download history is removed.
 *
 * Fields: 1 repeated string key.
 */
public final class DelDownloadHistoryRequest extends MessageMicro {
    private List<String> key = Collections.emptyList();
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<String> getKeyList() {
        return this.key;
    }

    public int getKeyCount() {
        return this.key.size();
    }

    public String getKey(int position) {
        return this.key.get(position);
    }

    public DelDownloadHistoryRequest addKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.key.isEmpty()) {
            this.key = new ArrayList<String>();
        }
        this.key.add(value);
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        for (String value : this.key) {
            output.writeString(1, value);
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
        for (String value : this.key) {
            size += CodedOutputStreamMicro.computeStringSize(1, value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public DelDownloadHistoryRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.addKey(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static DelDownloadHistoryRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (DelDownloadHistoryRequest) new DelDownloadHistoryRequest().mergeFrom(data);
    }
}
