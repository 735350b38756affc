package com.google.protobuf.micro;

import java.io.IOException;

/**
 * Base of every message class. A subclass knows its own fields: it computes its encoded size,
 * writes itself and reads itself field by field; this class turns that into whole byte arrays.
 */
public abstract class MessageMicro {

    /** The size computed by the last getSerializedSize call (computing it if never done). */
    public abstract int getCachedSize();

    /** Counts the bytes writeTo will emit, and caches the figure. */
    public abstract int getSerializedSize();

    public abstract void writeTo(CodedOutputStreamMicro output) throws IOException;

    /** Reads fields until the end of the input and merges them into this message. */
    public abstract MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException;

    public byte[] toByteArray() {
        byte[] result = new byte[getSerializedSize()];
        try {
            CodedOutputStreamMicro output = CodedOutputStreamMicro.newInstance(result);
            writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            // the array was sized by getSerializedSize, so running out of it is a bug in a message
            throw new RuntimeException("Serializing to a byte array failed", e);
        }
        return result;
    }

    /**
     * Parses a whole encoded message into this one. The bytes must end exactly at a field
     * boundary; anything else throws InvalidProtocolBufferMicroException.
     */
    public MessageMicro mergeFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return mergeFrom(data, 0, data.length);
    }

    /** Same as mergeFrom(byte[]) for the length bytes of data that start at offset. */
    public MessageMicro mergeFrom(byte[] data, int offset, int length)
            throws InvalidProtocolBufferMicroException {
        try {
            CodedInputStreamMicro input = CodedInputStreamMicro.newInstance(data, offset, length);
            mergeFrom(input);
            input.checkLastTagWas(0);
            return this;
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException", e);
        }
    }

    /**
     * Called for a tag the message does not know: skips the field and returns true, or returns
     * false on an end-group tag.
     */
    protected boolean parseUnknownField(CodedInputStreamMicro input, int tag) throws IOException {
        return input.skipField(tag);
    }
}
