/*
 * Holds three optional 32-bit integers as protocol-buffer fields 1, 2 and 3, and moves them to and
 * from the wire format through the protobuf micro runtime. Each value has a presence flag that its
 * setter raises. writeTo and getSerializedSize handle only flagged fields, in field-number order,
 * and readFrom raises the same flags as it parses. getSerializedSize stores its total in
 * cachedSize, which getCachedSize returns, computing it first while it is still -1.
 */
package app.wire.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * client.QueryProductInfo request.
 */
public final class Dimensions extends MessageMicro {
    /**
     * Presence flag for field 1. getWidth returns 0 both when the field is unset and after
     * setWidth(0), so only this flag tells them apart and decides whether the field is written.
     */
    private boolean hasWidth;
    private int width = 0;
    private boolean hasHeight;
    private int height = 0;
    private boolean hasDepth;
    private int depth = 0;
    /**
     * -1 marks a size not yet computed. The setters do not reset it, so after a change
     * getCachedSize returns the old total until getSerializedSize runs again.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getWidth() {
        return this.width;
    }

    public boolean hasWidth() {
        return this.hasWidth;
    }

    public Dimensions setWidth(int value) {
        this.hasWidth = true;
        this.width = value;
        return this;
    }

    public int getHeight() {
        return this.height;
    }

    public boolean hasHeight() {
        return this.hasHeight;
    }

    public Dimensions setHeight(int value) {
        this.hasHeight = true;
        this.height = value;
        return this;
    }

    public int getDepth() {
        return this.depth;
    }

    public boolean hasDepth() {
        return this.hasDepth;
    }

    public Dimensions setDepth(int value) {
        this.hasDepth = true;
        this.depth = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasWidth() == true) {
            output.writeInt32(1, this.getWidth());
        }

        if (this.hasHeight() == true) {
            output.writeInt32(2, this.getHeight());
        }

        if (this.hasDepth() == true) {
            output.writeInt32(3, this.getDepth());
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
        if (this.hasWidth() == true) {
            // computeInt32Size counts a one-byte tag plus the varint value. A width of 300 gives 1
            // + 2 = 3 bytes, while a negative width such as -1 is sign-extended to ten varint
            // bytes, giving 11.
            size += CodedOutputStreamMicro.computeInt32Size(1, this.getWidth());
        }

        if (this.hasHeight() == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.getHeight());
        }

        if (this.hasDepth() == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.getDepth());
        }

        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of the input; a field read twice keeps the last value, repeated
     * fields append, and tags this message does not know are skipped.
     */
    public Dimensions readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // readTag yields 0 at the end of the input, which ends the loop below; wire type 0 in
            // the listed tags marks a varint value.
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 8 = (1 << 3) | 0
                case 8: {
                    this.setWidth(input.readInt32());
                    continue;
                }
                // 16 = (2 << 3) | 0
                case 16: {
                    this.setHeight(input.readInt32());
                    continue;
                }
                // 24 = (3 << 3) | 0
                case 24: {
                    this.setDepth(input.readInt32());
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

    public static Dimensions parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Dimensions) new Dimensions().mergeFrom(data);
    }
}
