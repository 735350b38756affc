package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

import app.protocol.MusicNotify;

/**
 * Body of "music.StartCenterDownloadRadioFile": the file the center downloads and, when known, the
 * radio it belongs to.
 *
 * Fields: 1 CenterFileInfo fileInfo, 2 RadioFileGroup radioInfo.
 */
public final class StartCenterDownloadRequest extends MessageMicro {
    private boolean hasFileInfo;
    private CenterFileInfo fileInfo = null;
    private boolean hasRadioInfo;
    private MusicNotify.RadioFileGroup radioInfo = null;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public CenterFileInfo getFileInfo() {
        return this.fileInfo;
    }

    public boolean hasFileInfo() {
        return this.hasFileInfo;
    }

    public StartCenterDownloadRequest setFileInfo(CenterFileInfo value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasFileInfo = false;
            this.fileInfo = null;
            return this;
        }
        this.hasFileInfo = true;
        this.fileInfo = value;
        return this;
    }

    public MusicNotify.RadioFileGroup getRadioInfo() {
        return this.radioInfo;
    }

    public boolean hasRadioInfo() {
        return this.hasRadioInfo;
    }

    public StartCenterDownloadRequest setRadioInfo(MusicNotify.RadioFileGroup value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasRadioInfo = false;
            this.radioInfo = null;
            return this;
        }
        this.hasRadioInfo = true;
        this.radioInfo = value;
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasFileInfo) {
            output.writeMessage(1, this.fileInfo);
        }
        if (this.hasRadioInfo) {
            output.writeMessage(2, this.radioInfo);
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
        if (this.hasFileInfo) {
            size += CodedOutputStreamMicro.computeMessageSize(1, this.fileInfo);
        }
        if (this.hasRadioInfo) {
            size += CodedOutputStreamMicro.computeMessageSize(2, this.radioInfo);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public StartCenterDownloadRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    CenterFileInfo value = new CenterFileInfo();
                    input.readMessage(value);
                    this.setFileInfo(value);
                    break;
                }
                case 18: {
                    MusicNotify.RadioFileGroup value = new MusicNotify.RadioFileGroup();
                    input.readMessage(value);
                    this.setRadioInfo(value);
                    break;
                }
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static StartCenterDownloadRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (StartCenterDownloadRequest) new StartCenterDownloadRequest().mergeFrom(data);
    }
}
