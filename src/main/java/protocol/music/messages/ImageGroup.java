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
 * Files of a PlayMusicRequest whose image URLs share one protocol://host: the host and the
 * positions of those files in the request's file items, as decimal strings.
 *
 * Fields: 1 string host, 2 repeated string index.
 */
public final class ImageGroup extends MessageMicro {
    private boolean hasHost;
    private String host = "";
    private List<String> index = Collections.emptyList();
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getHost() {
        return this.host;
    }

    public boolean hasHost() {
        return this.hasHost;
    }

    public ImageGroup setHost(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasHost = false;
            this.host = "";
            return this;
        }
        this.hasHost = true;
        this.host = value;
        return this;
    }

    public List<String> getIndexList() {
        return this.index;
    }

    public int getIndexCount() {
        return this.index.size();
    }

    public String getIndex(int position) {
        return this.index.get(position);
    }

    public ImageGroup addIndex(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.index.isEmpty()) {
            this.index = new ArrayList<String>();
        }
        this.index.add(value);
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasHost) {
            output.writeString(1, this.host);
        }
        for (String value : this.index) {
            output.writeString(2, value);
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
        if (this.hasHost) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.host);
        }
        for (String value : this.index) {
            size += CodedOutputStreamMicro.computeStringSize(2, value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public ImageGroup readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setHost(input.readString());
                    break;
                case 18:
                    this.addIndex(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static ImageGroup parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (ImageGroup) new ImageGroup().mergeFrom(data);
    }
}
