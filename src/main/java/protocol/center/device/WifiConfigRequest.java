package protocol.center.device;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the center command "device.SetWifiConfig": text1 is the Wi-Fi name, text2 its password.
 *
 * Fields: 1 string text1, 2 string text2.
 */
public final class WifiConfigRequest extends MessageMicro {
    private boolean hasText1;
    private String text1 = "";
    private boolean hasText2;
    private String text2 = "";
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getText1() {
        return this.text1;
    }

    public boolean hasText1() {
        return this.hasText1;
    }

    public WifiConfigRequest setText1(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasText1 = false;
            this.text1 = "";
            return this;
        }
        this.hasText1 = true;
        this.text1 = value;
        return this;
    }

    public String getText2() {
        return this.text2;
    }

    public boolean hasText2() {
        return this.hasText2;
    }

    public WifiConfigRequest setText2(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasText2 = false;
            this.text2 = "";
            return this;
        }
        this.hasText2 = true;
        this.text2 = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasText1) {
            output.writeString(1, this.text1);
        }
        if (this.hasText2) {
            output.writeString(2, this.text2);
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
        if (this.hasText1) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.text1);
        }
        if (this.hasText2) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.text2);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public WifiConfigRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    this.setText1(input.readString());
                    break;
                case 18:
                    this.setText2(input.readString());
                    break;
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static WifiConfigRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (WifiConfigRequest) new WifiConfigRequest().mergeFrom(data);
    }
}
