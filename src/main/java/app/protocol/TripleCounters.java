package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class TripleCounters extends MessageMicro {
    private boolean hasFirst;
    private int first = 0;
    private boolean hasSecond;
    private int second = 0;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getFirst() {
        return this.first;
    }

    public boolean hasFirst() {
        return this.hasFirst;
    }

    public TripleCounters setFirst(int value) {
        this.hasFirst = true;
        this.first = value;
        return this;
    }

    public int getSecond() {
        return this.second;
    }

    public boolean hasSecond() {
        return this.hasSecond;
    }

    public TripleCounters setSecond(int value) {
        this.hasSecond = true;
        this.second = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasFirst == true) {
            output.writeInt32(1, this.first);
        }

        if (this.hasSecond == true) {
            output.writeInt32(2, this.second);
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
            size += CodedOutputStreamMicro.computeInt32Size(1, this.first);
        }

        if (this.hasSecond == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.second);
        }

        this.cachedSize = size;
        return size;
    }

    public TripleCounters readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setFirst(input.readInt32());
                    continue;
                }
                case 16: {
                    this.setSecond(input.readInt32());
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

    public static TripleCounters parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TripleCounters) new TripleCounters().mergeFrom(data);
    }
}
