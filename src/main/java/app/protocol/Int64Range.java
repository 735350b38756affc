package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class Int64Range extends MessageMicro {
    private boolean hasFirst;
    private long first = 0L;
    private boolean hasSecond;
    private long second = 0L;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getFirst() {
        return this.first;
    }

    public boolean hasFirst() {
        return this.hasFirst;
    }

    public Int64Range setFirst(long value) {
        this.hasFirst = true;
        this.first = value;
        return this;
    }

    public long getSecond() {
        return this.second;
    }

    public boolean hasSecond() {
        return this.hasSecond;
    }

    public Int64Range setSecond(long value) {
        this.hasSecond = true;
        this.second = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasFirst == true) {
            output.writeInt64(1, this.first);
        }

        if (this.hasSecond == true) {
            output.writeInt64(2, this.second);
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
        if (this.hasFirst == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.first);
        }

        if (this.hasSecond == true) {
            size += CodedOutputStreamMicro.computeInt64Size(2, this.second);
        }

        this.cachedSize = size;
        return size;
    }

    public Int64Range readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setFirst(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setSecond(input.readInt64());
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

    public static Int64Range parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Int64Range) new Int64Range().mergeFrom(data);
    }
}
