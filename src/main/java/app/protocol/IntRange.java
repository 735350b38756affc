package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class IntRange extends MessageMicro {
    private boolean hasRangeStart;
    private int rangeStart = 0;
    private boolean hasRangeEnd;
    private int rangeEnd = 0;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getRangeStart() {
        return this.rangeStart;
    }

    public boolean hasRangeStart() {
        return this.hasRangeStart;
    }

    public IntRange setRangeStart(int value) {
        this.hasRangeStart = true;
        this.rangeStart = value;
        return this;
    }

    public int getRangeEnd() {
        return this.rangeEnd;
    }

    public boolean hasRangeEnd() {
        return this.hasRangeEnd;
    }

    public IntRange setRangeEnd(int value) {
        this.hasRangeEnd = true;
        this.rangeEnd = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasRangeStart == true) {
            output.writeInt32(1, this.rangeStart);
        }

        if (this.hasRangeEnd == true) {
            output.writeInt32(2, this.rangeEnd);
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
        if (this.hasRangeStart == true) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.rangeStart);
        }

        if (this.hasRangeEnd == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.rangeEnd);
        }

        this.cachedSize = size;
        return size;
    }

    public IntRange readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setRangeStart(input.readInt32());
                    continue;
                }
                case 16: {
                    this.setRangeEnd(input.readInt32());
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

    public static IntRange parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (IntRange) new IntRange().mergeFrom(data);
    }
}
