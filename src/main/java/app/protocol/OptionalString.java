/*
 * Wraps one optional string as a single-field protocol-buffer message, field number 1. A parsed or
 * set value raises hasValue, and only then does writeTo emit the string and getSerializedSize
 * count it, so a string that was set to "" still goes on the wire while an unset one does not.
 * parseFrom fills a fresh instance through mergeFrom, which hands the stream to readFrom.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class OptionalString extends MessageMicro {
    private boolean hasValue;
    private String value = "";
    /**
     * Minus one means not yet sized; getSerializedSize stores its result here and getCachedSize
     * reuses it, while setValue leaves an earlier size in place.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return this.hasValue;
    }

    public OptionalString setValue(String value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasValue == true) {
            output.writeString(1, this.value);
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
        if (this.hasValue == true) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.value);
        }

        this.cachedSize = size;
        return size;
    }

    public OptionalString readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2), a length-delimited string; a
                // second occurrence overwrites the first value.
                case 10: {
                    this.setValue(input.readString());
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

    public static OptionalString parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (OptionalString) new OptionalString().mergeFrom(data);
    }
}
