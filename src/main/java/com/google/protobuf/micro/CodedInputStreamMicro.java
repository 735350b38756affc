package com.google.protobuf.micro;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Reads the protobuf wire format from a byte array. A tag is the varint (fieldNumber << 3) |
 * wireType, with wire types 0 varint, 1 fixed 64-bit, 2 length-delimited, 3/4 start/end group
 * and 5 fixed 32-bit. Nested messages are read by narrowing the readable end to the message's
 * length, so readTag returns 0 at the end of the nested message just as at the end of the input.
 */
public final class CodedInputStreamMicro {

    private static final int RECURSION_LIMIT = 64;

    private final byte[] buffer;
    private int position;
    /** The end of the bytes given; reading past it means the input was truncated. */
    private final int bufferEnd;
    /** The end of the message now being read (absolute index); never beyond bufferEnd. */
    private int currentLimit;
    private int lastTag;
    private int recursionDepth;

    private CodedInputStreamMicro(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.bufferEnd = offset + length;
        this.currentLimit = this.bufferEnd;
    }

    public static CodedInputStreamMicro newInstance(byte[] buffer) {
        return newInstance(buffer, 0, buffer.length);
    }

    public static CodedInputStreamMicro newInstance(byte[] buffer, int offset, int length) {
        return new CodedInputStreamMicro(buffer, offset, length);
    }

    /**
     * Returns the next tag, or 0 at the end of the current message. A tag with field number 0
     * is not valid.
     */
    public int readTag() throws IOException {
        if (position == currentLimit) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        if ((lastTag >>> 3) == 0) {
            throw InvalidProtocolBufferMicroException.invalidTag();
        }
        return lastTag;
    }

    /** Checks that the last tag read was the given one (0 after a message read to its end). */
    public void checkLastTagWas(int value) throws InvalidProtocolBufferMicroException {
        if (lastTag != value) {
            throw InvalidProtocolBufferMicroException.invalidEndTag();
        }
    }

    /**
     * Skips the field whose tag was just read. Returns false for an end-group tag, which tells
     * the caller that the enclosing group is finished.
     */
    public boolean skipField(int tag) throws IOException {
        switch (tag & 7) {
            case CodedOutputStreamMicro.WIRETYPE_VARINT:
                readRawVarint64();
                return true;
            case CodedOutputStreamMicro.WIRETYPE_FIXED64:
                skipRawBytes(8);
                return true;
            case CodedOutputStreamMicro.WIRETYPE_LENGTH_DELIMITED:
                skipRawBytes(readRawVarint32());
                return true;
            case 3:
                if (recursionDepth >= RECURSION_LIMIT) {
                    throw InvalidProtocolBufferMicroException.recursionLimitExceeded();
                }
                recursionDepth++;
                skipMessage();
                recursionDepth--;
                checkLastTagWas(((tag >>> 3) << 3) | 4);
                return true;
            case 4:
                return false;
            case CodedOutputStreamMicro.WIRETYPE_FIXED32:
                skipRawBytes(4);
                return true;
            default:
                throw InvalidProtocolBufferMicroException.invalidWireType();
        }
    }

    /** Skips fields until the end of the message or an end-group tag. */
    private void skipMessage() throws IOException {
        while (true) {
            int tag = readTag();
            if (tag == 0 || !skipField(tag)) {
                return;
            }
        }
    }

    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readRawLittleEndian64());
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readRawLittleEndian32());
    }

    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    /** A negative int32 arrives sign-extended in 10 bytes; the low 32 bits are kept. */
    public int readInt32() throws IOException {
        return readRawVarint32();
    }

    /** Any non-zero varint reads as true. */
    public boolean readBool() throws IOException {
        return readRawVarint64() != 0;
    }

    public String readString() throws IOException {
        int size = readRawVarint32();
        checkReadable(size);
        String result;
        try {
            result = new String(buffer, position, size, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported", e);
        }
        position += size;
        return result;
    }

    /**
     * Reads a length-delimited nested message into the given one. The nested message must be
     * read to its exact end.
     */
    public void readMessage(MessageMicro message) throws IOException {
        int length = readRawVarint32();
        if (recursionDepth >= RECURSION_LIMIT) {
            throw InvalidProtocolBufferMicroException.recursionLimitExceeded();
        }
        int oldLimit = pushLimit(length);
        recursionDepth++;
        message.mergeFrom(this);
        checkLastTagWas(0);
        recursionDepth--;
        currentLimit = oldLimit;
    }

    public ByteStringMicro readBytes() throws IOException {
        int size = readRawVarint32();
        checkReadable(size);
        ByteStringMicro result = size == 0 ? ByteStringMicro.EMPTY
                : ByteStringMicro.copyFrom(buffer, position, size);
        position += size;
        return result;
    }

    /** Narrows the readable end to length bytes from here; returns the previous end. */
    private int pushLimit(int length) throws InvalidProtocolBufferMicroException {
        checkReadable(length);
        int oldLimit = currentLimit;
        currentLimit = position + length;
        return oldLimit;
    }

    private void checkReadable(int size) throws InvalidProtocolBufferMicroException {
        if (size < 0) {
            throw InvalidProtocolBufferMicroException.negativeSize();
        }
        if (size > currentLimit - position) {
            throw InvalidProtocolBufferMicroException.truncatedMessage();
        }
    }

    private void skipRawBytes(int size) throws InvalidProtocolBufferMicroException {
        checkReadable(size);
        position += size;
    }

    private byte readRawByte() throws InvalidProtocolBufferMicroException {
        if (position == currentLimit) {
            throw InvalidProtocolBufferMicroException.truncatedMessage();
        }
        return buffer[position++];
    }

    /** Reads a varint of up to 10 bytes and keeps its low 32 bits. */
    private int readRawVarint32() throws InvalidProtocolBufferMicroException {
        return (int) readRawVarint64();
    }

    /** Seven bits per byte, least significant group first; the top bit says another follows. */
    private long readRawVarint64() throws InvalidProtocolBufferMicroException {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw InvalidProtocolBufferMicroException.malformedVarint();
    }

    private int readRawLittleEndian32() throws InvalidProtocolBufferMicroException {
        checkReadable(4);
        int result = (buffer[position] & 0xFF)
                | ((buffer[position + 1] & 0xFF) << 8)
                | ((buffer[position + 2] & 0xFF) << 16)
                | ((buffer[position + 3] & 0xFF) << 24);
        position += 4;
        return result;
    }

    private long readRawLittleEndian64() throws InvalidProtocolBufferMicroException {
        long low = readRawLittleEndian32() & 0xFFFFFFFFL;
        long high = readRawLittleEndian32() & 0xFFFFFFFFL;
        return low | (high << 32);
    }
}
