package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class TimedSpan extends MessageMicro {
    private boolean hasTimestamp;
    private long timestamp = 0L;
    private boolean hasStartOffset;
    private int startOffset = 0;
    private boolean hasEndOffset;
    private int endOffset = 0;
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

    public TimedSpan setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public boolean hasStartOffset() {
        return this.hasStartOffset;
    }

    public TimedSpan setStartOffset(int value) {
        this.hasStartOffset = true;
        this.startOffset = value;
        return this;
    }

    public int getEndOffset() {
        return this.endOffset;
    }

    public boolean hasEndOffset() {
        return this.hasEndOffset;
    }

    public TimedSpan setEndOffset(int value) {
        this.hasEndOffset = true;
        this.endOffset = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasTimestamp == true) {
            output.writeInt64(1, this.timestamp);
        }

        if (this.hasStartOffset == true) {
            output.writeInt32(2, this.startOffset);
        }

        if (this.hasEndOffset == true) {
            output.writeInt32(3, this.endOffset);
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

        if (this.hasStartOffset == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.startOffset);
        }

        if (this.hasEndOffset == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.endOffset);
        }

        this.cachedSize = size;
        return size;
    }

    public TimedSpan readFrom(CodedInputStreamMicro input) throws IOException {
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
                    this.setStartOffset(input.readInt32());
                    continue;
                }
                case 24: {
                    this.setEndOffset(input.readInt32());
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

    public static TimedSpan parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TimedSpan) new TimedSpan().mergeFrom(data);
    }
}
