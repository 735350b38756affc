package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class Seek extends MessageMicro {
    private boolean hasTimestamp;
    private long timestamp = 0L;
    private boolean hasOffset;
    private int offset = 0;
    private boolean hasCount;
    private int count = 0;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.hasTimestamp;
    }

    public Seek setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public int getOffset() {
        return this.offset;
    }

    public boolean hasOffset() {
        return this.hasOffset;
    }

    public Seek setOffset(int value) {
        this.hasOffset = true;
        this.offset = value;
        return this;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasCount() {
        return this.hasCount;
    }

    public Seek setCount(int value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasTimestamp == true) {
            output.writeInt64(1, this.timestamp);
        }

        if (this.hasOffset == true) {
            output.writeInt32(2, this.offset);
        }

        if (this.hasCount == true) {
            output.writeInt32(3, this.count);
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
        if (this.hasTimestamp == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.timestamp);
        }

        if (this.hasOffset == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.offset);
        }

        if (this.hasCount == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.count);
        }

        this.cachedSize = size;
        return size;
    }

    public Seek readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setTimestamp(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setOffset(input.readInt32());
                    continue;
                }
                case 24: {
                    this.setCount(input.readInt32());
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

    public static Seek parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Seek) new Seek().mergeFrom(data);
    }
}
