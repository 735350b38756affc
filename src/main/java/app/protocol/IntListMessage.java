/*
 * Carries one optional 32-bit number as field 1 and a list of 32-bit numbers as field 2, and
 * converts them to and from protobuf wire bytes. setValue and addValue fill the fields. writeTo
 * emits the single value before every list entry, and getSerializedSize counts the same bytes.
 * readFrom sends tag 8 to setValue and each tag 16 to addValue.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * one int followed by a list of ints.
 */
public final class IntListMessage extends MessageMicro {
    /**
     * true once setValue ran or tag 8 was read; the list has no such flag, and an empty list
     * simply writes nothing.
     */
    private boolean hasValue;
    private int value = 0;
    /**
     * the shared immutable empty list until the first addValue replaces it with an ArrayList;
     * getValueList hands out the live list.
     */
    private List<Integer> values = Collections.emptyList();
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

    /**
     * this sets the single field 1, while addValue appends to the field 2 list despite the similar
     * name.
     */
    public IntListMessage setValue(int value) {
        this.hasValue = true;
        this.value = value;
        return this;
    }

    public List<Integer> getValueList() {
        return this.values;
    }

    public int getValueCount() {
        return this.values.size();
    }

    public int getValues(int index) {
        return this.values.get(index);
    }

    public IntListMessage addValue(int value) {
        if (this.values.isEmpty() == true) {
            this.values = new ArrayList<>();
        }

        this.values.add(value);
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasValue == true) {
            output.writeInt32(1, this.value);
        }

        for (int value : this.values) {
            output.writeInt32(2, value);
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
            size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
        }

        for (int value : this.values) {
            // example: value 3 with list entries 4 and 5 gives 2 + 2 + 2 = 6 bytes; an empty list
            // adds nothing.
            size += CodedOutputStreamMicro.computeInt32Size(2, value);
        }

        this.cachedSize = size;
        return size;
    }

    public IntListMessage readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // if tag 8 appears more than once the last value wins, while each tag 16 adds
                    // another list entry.
                    this.setValue(input.readInt32());
                    continue;
                }
                case 16: {
                    this.addValue(input.readInt32());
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

    public static IntListMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (IntListMessage) new IntListMessage().mergeFrom(data);
    }
}
