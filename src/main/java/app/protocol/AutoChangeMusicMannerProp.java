/*
 * Carries one optional int32 value as field 1 and converts it to and from the protobuf micro wire
 * format. The has-flag raised by setValue controls both writeTo and getSerializedSize. readFrom,
 * reached through mergeFrom or parseFrom, reads tags until one is zero.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class AutoChangeMusicMannerProp extends MessageMicro {
    private boolean hasValue;
    private int value = 0;
    /**
     * Starts at -1 and is filled only by getSerializedSize, so changes through setValue are not
     * reflected until that method runs again.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return this.hasValue;
    }

    public AutoChangeMusicMannerProp setValue(int value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasValue == true) {
            output.writeInt32(1, this.value);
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
     * For value 1 the result is 2: 1 tag byte and 1 varint byte. With no value set it is 0.
     */
    @Override
    @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
        int size = 0;
        if (this.hasValue == true) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
        }

        this.cachedSize = size;
        return size;
    }

    public AutoChangeMusicMannerProp readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // 8 encodes field 1 with varint wire type. A second occurrence overwrites the first.
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setValue(input.readInt32());
                    continue;
                }
                // Skips unrecognised tags until parseUnknownField returns false, then stops.
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    /**
     * Parses into a new instance and casts the inherited mergeFrom result back to this type.
     */
    public static AutoChangeMusicMannerProp parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (AutoChangeMusicMannerProp) new AutoChangeMusicMannerProp().mergeFrom(data);
    }
}
