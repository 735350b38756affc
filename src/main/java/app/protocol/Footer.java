package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class Footer extends MessageMicro {
    private boolean hasStartTime;
    private long startTime = 0L;
    private boolean hasName;
    private String name = "";
    private boolean hasUrl;
    private String url = "";
    private boolean hasEndTime;
    private long endTime = 0L;
    private boolean hasSize;
    private long size = 0L;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean hasStartTime() {
        return this.hasStartTime;
    }

    public Footer setStartTime(long value) {
        this.hasStartTime = true;
        this.startTime = value;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasName() {
        return this.hasName;
    }

    public Footer setName(String value) {
        this.hasName = true;
        this.name = value;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public boolean hasUrl() {
        return this.hasUrl;
    }

    public Footer setUrl(String value) {
        this.hasUrl = true;
        this.url = value;
        return this;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public boolean hasEndTime() {
        return this.hasEndTime;
    }

    public Footer setEndTime(long value) {
        this.hasEndTime = true;
        this.endTime = value;
        return this;
    }

    public long getSize() {
        return this.size;
    }

    public boolean hasSize() {
        return this.hasSize;
    }

    public Footer setSize(long value) {
        this.hasSize = true;
        this.size = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasStartTime == true) {
            output.writeInt64(1, this.startTime);
        }

        if (this.hasName == true) {
            output.writeString(2, this.name);
        }

        if (this.hasUrl == true) {
            output.writeString(3, this.url);
        }

        if (this.hasEndTime == true) {
            output.writeInt64(4, this.endTime);
        }

        if (this.hasSize == true) {
            output.writeInt64(5, this.size);
        }
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }

        return this.cachedSize;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
        int size = 0;
        if (this.hasStartTime == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.startTime);
        }

        if (this.hasName == true) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.name);
        }

        if (this.hasUrl == true) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.url);
        }

        if (this.hasEndTime == true) {
            size += CodedOutputStreamMicro.computeInt64Size(4, this.endTime);
        }

        if (this.hasSize == true) {
            size += CodedOutputStreamMicro.computeInt64Size(5, this.size);
        }

        this.cachedSize = size;
        return size;
    }

    public Footer readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setStartTime(input.readInt64());
                    continue;
                }
                case 18: {
                    this.setName(input.readString());
                    continue;
                }
                case 26: {
                    this.setUrl(input.readString());
                    continue;
                }
                case 32: {
                    this.setEndTime(input.readInt64());
                    continue;
                }
                case 40: {
                    this.setSize(input.readInt64());
                    continue;
                }
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    public static Footer parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Footer) new Footer().mergeFrom(data);
    }
}
