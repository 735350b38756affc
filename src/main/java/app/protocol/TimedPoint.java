package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class TimedPoint extends MessageMicro {
    private boolean hasTimestamp;
    private long timestamp = 0L;
    private boolean hasColumnIndex;
    private int columnIndex = 0;
    private boolean hasRowIndex;
    private int rowIndex = 0;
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

    public TimedPoint setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public int getColumnIndex() {
        return this.columnIndex;
    }

    public boolean hasColumnIndex() {
        return this.hasColumnIndex;
    }

    public TimedPoint setColumnIndex(int value) {
        this.hasColumnIndex = true;
        this.columnIndex = value;
        return this;
    }

    public int getRowIndex() {
        return this.rowIndex;
    }

    public boolean hasRowIndex() {
        return this.hasRowIndex;
    }

    public TimedPoint setRowIndex(int value) {
        this.hasRowIndex = true;
        this.rowIndex = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasTimestamp == true) {
            output.writeInt64(1, this.timestamp);
        }

        if (this.hasColumnIndex == true) {
            output.writeInt32(2, this.columnIndex);
        }

        if (this.hasRowIndex == true) {
            output.writeInt32(3, this.rowIndex);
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

        if (this.hasColumnIndex == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.columnIndex);
        }

        if (this.hasRowIndex == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.rowIndex);
        }

        this.cachedSize = size;
        return size;
    }

    public TimedPoint readFrom(CodedInputStreamMicro input) throws IOException {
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
                    this.setColumnIndex(input.readInt32());
                    continue;
                }
                case 24: {
                    this.setRowIndex(input.readInt32());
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

    public static TimedPoint parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TimedPoint) new TimedPoint().mergeFrom(data);
    }
}
