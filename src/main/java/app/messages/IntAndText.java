/*
 * Holds one optional int32 under field 1 and one optional string under field 2, and encodes them
 * in protocol buffer wire format and decodes them back. Each setter records presence in a has
 * flag. writeTo and getSerializedSize emit only the fields whose flag is set, so decoded input and
 * hand-built messages follow the same path. readFrom fills the fields from a stream, parseFrom
 * starts it on a byte array, and cachedSize keeps the last size that getSerializedSize computed.
 */
package app.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * SetAudioMode request: the audio mode key and 1 to enable or 0 to disable it.
 */
public final class IntAndText extends MessageMicro {
    private boolean hasValue;
    private int value = 0;
    private boolean hasText;
    private String text = "";
    /**
     * Minus one marks a size not yet computed. The setters do not clear it, so a size cached
     * before a setter call stays until getSerializedSize runs again.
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

    public IntAndText setValue(int value) {
        // Presence is tracked apart from the value, so setValue(0) still writes tag 8 and a zero
        // byte, two bytes in all, while an untouched field writes nothing.
        this.hasValue = true;
        this.value = value;
        return this;
    }

    public String getText() {
        return this.text;
    }

    public boolean hasText() {
        return this.hasText;
    }

    public IntAndText setText(String value) {
        this.hasText = true;
        this.text = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasValue() == true) {
            output.writeInt32(1, this.getValue());
        }

        if (this.hasText() == true) {
            output.writeString(2, this.getText());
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
        if (this.hasValue() == true) {
            // computeInt32Size counts the tag plus the varint. A value of 5 under field 1 takes 2
            // bytes, while a negative value is sign-extended to a 10-byte varint, so -1 takes 11.
            size += CodedOutputStreamMicro.computeInt32Size(1, this.getValue());
        }

        if (this.hasText() == true) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.getText());
        }

        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of the input; a field read twice keeps the last value, repeated
     * fields append, and tags this message does not know are skipped.
     */
    public IntAndText readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 8 = (1 << 3) | 0
                case 8: {
                    this.setValue(input.readInt32());
                    continue;
                }
                // 18 = (2 << 3) | 2
                case 18: {
                    this.setText(input.readString());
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

    public static IntAndText parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (IntAndText) new IntAndText().mergeFrom(data);
    }
}
