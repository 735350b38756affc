package protocol.center.device;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * Body of the center command "device.SetWifiConfig": ssid is the Wi-Fi name, password its password.
 *
 * Fields: 1 string ssid, 2 string password.
 */
public final class WifiConfigRequest extends MessageMicro {
    private boolean hasSsid;
    private String ssid = "";
    private boolean hasPassword;
    private String password = "";
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getSsid() {
        return this.ssid;
    }

    public boolean hasSsid() {
        return this.hasSsid;
    }

    public WifiConfigRequest setSsid(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSsid = false;
            this.ssid = "";
            return this;
        }
        this.hasSsid = true;
        this.ssid = value;
        return this;
    }

    public String getPassword() {
        return this.password;
    }

    public boolean hasPassword() {
        return this.hasPassword;
    }

    public WifiConfigRequest setPassword(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasPassword = false;
            this.password = "";
            return this;
        }
        this.hasPassword = true;
        this.password = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasSsid) {
            output.writeString(1, this.ssid);
        }
        if (this.hasPassword) {
            output.writeString(2, this.password);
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
        if (this.hasSsid) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.ssid);
        }
        if (this.hasPassword) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.password);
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
                    this.setSsid(input.readString());
                    break;
                case 18:
                    this.setPassword(input.readString());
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
