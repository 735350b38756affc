/*
 * Holds a list of 32-bit numbers, each written as its own protobuf field 1 entry, and converts the
 * list to and from wire bytes. addValue appends, and writeTo and getSerializedSize walk the list
 * in order. readFrom appends one value per tag 8 until the input ends.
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

public final class IntList extends MessageMicro {
    /**
     * starts as the shared immutable empty list, so adding through the list returned by
     * getValueList before the first addValue throws; addValue swaps in an ArrayList.
     */
    private List<Integer> value = Collections.emptyList();
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<Integer> getValueList() {
        return this.value;
    }

    public int getValueCount() {
        return this.value.size();
    }

    public int getValue(int index) {
        return this.value.get(index);
    }

    public IntList addValue(int value) {
        // the swap happens whenever the list is empty, so a list the caller emptied through
        // getValueList is replaced rather than reused.
        if (this.value.isEmpty() == true) {
            this.value = new ArrayList<>();
        }

        this.value.add(value);
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        for (int value : this.value) {
            output.writeInt32(1, value);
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
        // example: values 1, 2 and 300 cost 2 + 2 + 3 = 7 bytes, with a tag byte before every
        // value.
        for (int value : this.value) {
            size += CodedOutputStreamMicro.computeInt32Size(1, value);
        }

        this.cachedSize = size;
        return size;
    }

    public IntList readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // only the unpacked form is read here; the packed form of field 1 arrives as tag
                // 10 and goes to the default branch.
                case 8: {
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

    public static IntList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (IntList) new IntList().mergeFrom(data);
    }
}
