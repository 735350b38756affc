package proto.pay.msg;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the server command "weixin.PayGetOrderInfo", filled by ServerRequests.payGetOrderInfo
 * from the chosen product (WireMessages.Profile: id and age from its product id, email from its
 * name), a name, level 1 and the product name as note. The server answers with the order to pay.
 *
 * Fields: 1 int32 id, 2 string name, 3 string email, 4 int32 age, 5 int32 level, 6 string note.
 */
public final class OrderRequest extends MessageMicro {
    private boolean hasId;
    private int id = 0;
    private boolean hasName;
    private String name = "";
    private boolean hasEmail;
    private String email = "";
    private boolean hasAge;
    private int age = 0;
    private boolean hasLevel;
    private int level = 0;
    private boolean hasNote;
    private String note = "";
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getId() {
        return this.id;
    }

    public boolean hasId() {
        return this.hasId;
    }

    public OrderRequest setId(int value) {
        this.hasId = true;
        this.id = value;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasName() {
        return this.hasName;
    }

    public OrderRequest setName(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasName = false;
            this.name = "";
            return this;
        }
        this.hasName = true;
        this.name = value;
        return this;
    }

    public String getEmail() {
        return this.email;
    }

    public boolean hasEmail() {
        return this.hasEmail;
    }

    public OrderRequest setEmail(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasEmail = false;
            this.email = "";
            return this;
        }
        this.hasEmail = true;
        this.email = value;
        return this;
    }

    public int getAge() {
        return this.age;
    }

    public boolean hasAge() {
        return this.hasAge;
    }

    public OrderRequest setAge(int value) {
        this.hasAge = true;
        this.age = value;
        return this;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean hasLevel() {
        return this.hasLevel;
    }

    public OrderRequest setLevel(int value) {
        this.hasLevel = true;
        this.level = value;
        return this;
    }

    public String getNote() {
        return this.note;
    }

    public boolean hasNote() {
        return this.hasNote;
    }

    public OrderRequest setNote(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasNote = false;
            this.note = "";
            return this;
        }
        this.hasNote = true;
        this.note = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasId) {
            output.writeInt32(1, this.id);
        }
        if (this.hasName) {
            output.writeString(2, this.name);
        }
        if (this.hasEmail) {
            output.writeString(3, this.email);
        }
        if (this.hasAge) {
            output.writeInt32(4, this.age);
        }
        if (this.hasLevel) {
            output.writeInt32(5, this.level);
        }
        if (this.hasNote) {
            output.writeString(6, this.note);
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
        if (this.hasId) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.id);
        }
        if (this.hasName) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.name);
        }
        if (this.hasEmail) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.email);
        }
        if (this.hasAge) {
            size += CodedOutputStreamMicro.computeInt32Size(4, this.age);
        }
        if (this.hasLevel) {
            size += CodedOutputStreamMicro.computeInt32Size(5, this.level);
        }
        if (this.hasNote) {
            size += CodedOutputStreamMicro.computeStringSize(6, this.note);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public OrderRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setId(input.readInt32());
                    break;
                case 18:
                    this.setName(input.readString());
                    break;
                case 26:
                    this.setEmail(input.readString());
                    break;
                case 32:
                    this.setAge(input.readInt32());
                    break;
                case 40:
                    this.setLevel(input.readInt32());
                    break;
                case 50:
                    this.setNote(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static OrderRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (OrderRequest) new OrderRequest().mergeFrom(data);
    }
}
