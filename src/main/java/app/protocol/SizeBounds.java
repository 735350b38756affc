package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class SizeBounds extends MessageMicro {
    private boolean hasMin;
    private int min = 0;
    private boolean hasMax;
    private int max = 0;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getMin() {
        return this.min;
    }

    public boolean hasMin() {
        return this.hasMin;
    }

    public SizeBounds setMin(int value) {
        this.hasMin = true;
        this.min = value;
        return this;
    }

    public int getMax() {
        return this.max;
    }

    public boolean hasMax() {
        return this.hasMax;
    }

    public SizeBounds setMax(int value) {
        this.hasMax = true;
        this.max = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasMin == true) {
            output.writeInt32(1, this.min);
        }

        if (this.hasMax == true) {
            output.writeInt32(2, this.max);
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
        if (this.hasMin == true) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.min);
        }

        if (this.hasMax == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.max);
        }

        this.cachedSize = size;
        return size;
    }

    public SizeBounds readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setMin(input.readInt32());
                    continue;
                }
                case 16: {
                    this.setMax(input.readInt32());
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

    public static SizeBounds parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (SizeBounds) new SizeBounds().mergeFrom(data);
    }
}
