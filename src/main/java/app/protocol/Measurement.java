package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class Measurement extends MessageMicro {
    private boolean hasStamp;
    private long stamp = 0L;
    private boolean hasLevel;
    private int level = 0;
    private boolean hasCount;
    private int count = 0;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getStamp() {
        return this.stamp;
    }

    public boolean hasStamp() {
        return this.hasStamp;
    }

    public Measurement setStamp(long value) {
        this.hasStamp = true;
        this.stamp = value;
        return this;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean hasLevel() {
        return this.hasLevel;
    }

    public Measurement setLevel(int value) {
        this.hasLevel = true;
        this.level = value;
        return this;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasCount() {
        return this.hasCount;
    }

    public Measurement setCount(int value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasStamp == true) {
            output.writeInt64(1, this.stamp);
        }

        if (this.hasLevel == true) {
            output.writeInt32(2, this.level);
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
        if (this.hasStamp == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.stamp);
        }

        if (this.hasLevel == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.level);
        }

        if (this.hasCount == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.count);
        }

        this.cachedSize = size;
        return size;
    }

    public Measurement readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setStamp(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setLevel(input.readInt32());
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

    public static Measurement parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Measurement) new Measurement().mergeFrom(data);
    }
}
