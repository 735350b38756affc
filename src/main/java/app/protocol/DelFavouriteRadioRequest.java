/*
 * Serializes a three-field message: a 64-bit user id as field 1, plus two 32-bit integers, kind as
 * field 2 and radio id as field 3. Every setter pairs the value with a presence flag. writeTo and
 * getSerializedSize check that flag before touching a field, so unset fields cost no bytes and set
 * fields are sent even when zero. readFrom reads tags until the input ends and applies each
 * recognised field through its setter.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class DelFavouriteRadioRequest extends MessageMicro {
    private boolean hasUserId;
    private long userId = 0L;
    private boolean hasKind;
    /**
     * A plain int written with writeInt32 as a varint; the shown code puts no range limit on it.
     */
    private int kind = 0;
    private boolean hasRadioId;
    private int radioId = 0;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getUserId() {
        return this.userId;
    }

    public boolean hasUserId() {
        return this.hasUserId;
    }

    public DelFavouriteRadioRequest setUserId(long value) {
        this.hasUserId = true;
        this.userId = value;
        return this;
    }

    public int getKind() {
        return this.kind;
    }

    public boolean hasKind() {
        return this.hasKind;
    }

    public DelFavouriteRadioRequest setKind(int value) {
        this.hasKind = true;
        this.kind = value;
        return this;
    }

    public int getRadioId() {
        return this.radioId;
    }

    public boolean hasRadioId() {
        return this.hasRadioId;
    }

    public DelFavouriteRadioRequest setRadioId(int value) {
        this.hasRadioId = true;
        this.radioId = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        // Fields are written in ascending number order, the same order getSerializedSize counts
        // them.
        if (this.hasUserId == true) {
            output.writeInt64(1, this.userId);
        }

        if (this.hasKind == true) {
            output.writeInt32(2, this.kind);
        }

        if (this.hasRadioId == true) {
            // The field numbers written here must match the tags readFrom accepts: field 3 as a
            // varint arrives as tag 24.
            output.writeInt32(3, this.radioId);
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
        if (this.hasUserId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.userId);
        }

        if (this.hasKind == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.kind);
        }

        if (this.hasRadioId == true) {
            // With kind 2 and radioId 150, kind costs 2 bytes and radioId 3 bytes (150 needs two
            // varint bytes), plus whatever userId adds.
            size += CodedOutputStreamMicro.computeInt32Size(3, this.radioId);
        }

        // Stored so getCachedSize can return it without recounting; no other method writes this
        // field.
        this.cachedSize = size;
        return size;
    }

    public DelFavouriteRadioRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    // userId is read as 64-bit, while kind and radioId below are read as 32-bit,
                    // matching the writers in writeTo.
                    this.setUserId(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setKind(input.readInt32());
                    continue;
                }
                case 24: {
                    this.setRadioId(input.readInt32());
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

    public static DelFavouriteRadioRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DelFavouriteRadioRequest) new DelFavouriteRadioRequest().mergeFrom(data);
    }
}
