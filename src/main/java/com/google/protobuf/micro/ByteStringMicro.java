package com.google.protobuf.micro;

/**
 * An immutable run of bytes, the value type of protobuf "bytes" fields. The array given to
 * copyFrom is copied, and toByteArray hands out a copy, so no caller can change a value after the
 * fact.
 */
public final class ByteStringMicro {

    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);

    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteStringMicro copyFrom(byte[] data) {
        return copyFrom(data, 0, data.length);
    }

    public static ByteStringMicro copyFrom(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new ByteStringMicro(copy);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        byte[] copy = new byte[bytes.length];
        System.arraycopy(bytes, 0, copy, 0, bytes.length);
        return copy;
    }

    /** Copies the bytes into target at offset; used by the writer without an extra copy. */
    void copyTo(byte[] target, int offset) {
        System.arraycopy(bytes, 0, target, offset, bytes.length);
    }
}
