package protocol.center.common;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the center command "AddUser": the name of the user to add to the center.
 *
 * Fields: 1 string userName.
 */
public final class AddUserRequest extends MessageMicro {
    private boolean hasUserName;
    private String userName = "";
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean hasUserName() {
        return this.hasUserName;
    }

    public AddUserRequest setUserName(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasUserName = false;
            this.userName = "";
            return this;
        }
        this.hasUserName = true;
        this.userName = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasUserName) {
            output.writeString(1, this.userName);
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
        if (this.hasUserName) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.userName);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public AddUserRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setUserName(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static AddUserRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (AddUserRequest) new AddUserRequest().mergeFrom(data);
    }
}
