/*
 * Holds two optional strings as protocol-buffer fields 1 and 2, and converts them to and from the
 * wire format with the protobuf micro runtime. Setters raise a presence flag, and only flagged
 * strings are counted by getSerializedSize and written by writeTo, key before value. readFrom
 * parses tags until the input ends, and each time a string's tag reappears it overwrites that
 * string.
 */
package app.wire.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * weixin.QueryPayResult request: transaction id and order number.
 */
public final class Pair2 extends MessageMicro {
    /**
     * Set by setKey even for an empty string, so setKey("") still puts field 1 on the wire with
     * length 0, two bytes in all.
     */
    private boolean hasKey;
    private String key = "";
    private boolean hasValue;
    private String value = "";
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getKey() {
        return this.key;
    }

    public boolean hasKey() {
        return this.hasKey;
    }

    public Pair2 setKey(String value) {
        this.hasKey = true;
        this.key = value;
        return this;
    }

    public String getValue() {
        return this.value;
    }

    public boolean hasValue() {
        return this.hasValue;
    }

    public Pair2 setValue(String value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasKey() == true) {
            output.writeString(1, this.getKey());
        }

        if (this.hasValue() == true) {
            output.writeString(2, this.getValue());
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
        if (this.hasKey() == true) {
            // computeStringSize counts the tag, a varint length and the UTF-8 bytes, so a key of
            // "abc" gives 1 + 1 + 3 = 5 bytes.
            size += CodedOutputStreamMicro.computeStringSize(1, this.getKey());
        }

        if (this.hasValue() == true) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.getValue());
        }

        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of the input; a field read twice keeps the last value, repeated
     * fields append, and tags this message does not know are skipped.
     */
    public Pair2 readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 10 = (1 << 3) | 2
                case 10: {
                    this.setKey(input.readString());
                    continue;
                }
                // 18 = (2 << 3) | 2
                case 18: {
                    this.setValue(input.readString());
                    continue;
                }
                default: {
                    // parseUnknownField skips a field with an unknown number and returns true.
                    // When it returns false, reading stops here and the fields read so far are
                    // kept.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    public static Pair2 parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        // The base class's byte-array mergeFrom returns MessageMicro, hence the cast; malformed
        // bytes raise InvalidProtocolBufferMicroException.
        return (Pair2) new Pair2().mergeFrom(data);
    }
}
