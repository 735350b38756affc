/*
 * Holds two optional int32 fields, radio id (field 1) and list version (field 2), and encodes them
 * in protobuf micro format. A setter flags its field present, and that flag decides whether
 * writeTo outputs it and whether getSerializedSize counts it. readFrom maps tags 8 and 16 back
 * onto the setters until readTag returns 0.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class FileIdListRequest extends MessageMicro {
    private boolean hasRadioId;
    private int radioId = 0;
    private boolean hasListVersion;
    private int listVersion = 0;
    /**
     * -1 until getSerializedSize first runs; later setter calls leave it unchanged.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getRadioId() {
        return this.radioId;
    }

    public boolean hasRadioId() {
        return this.hasRadioId;
    }

    public FileIdListRequest setRadioId(int value) {
        this.hasRadioId = true;
        this.radioId = value;
        return this;
    }

    public int getListVersion() {
        return this.listVersion;
    }

    public boolean hasListVersion() {
        return this.hasListVersion;
    }

    public FileIdListRequest setListVersion(int value) {
        this.hasListVersion = true;
        this.listVersion = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasRadioId == true) {
            output.writeInt32(1, this.radioId);
        }

        // The list version follows the radio id, keeping ascending field order; each is written as
        // a tag followed by a varint.
        if (this.hasListVersion == true) {
            output.writeInt32(2, this.listVersion);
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
        if (this.hasRadioId == true) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.radioId);
        }

        if (this.hasListVersion == true) {
            // A list version of 3 adds 2 bytes: one for tag 16 and one for the value.
            size += CodedOutputStreamMicro.computeInt32Size(2, this.listVersion);
        }

        this.cachedSize = size;
        return size;
    }

    public FileIdListRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 8 is field 1 as a varint. If the field is seen twice, the later value is
                // kept because the setter overwrites.
                case 8: {
                    this.setRadioId(input.readInt32());
                    continue;
                }
                case 16: {
                    this.setListVersion(input.readInt32());
                    continue;
                }
                default: {
                    // Any other tag is handed to parseUnknownField so the decoder moves past it.
                    // If that returns false, readFrom stops and returns what it has.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    /**
     * Parses into a fresh instance, so data with neither known field, including an empty array,
     * yields an object whose two has-methods both return false.
     */
    public static FileIdListRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (FileIdListRequest) new FileIdListRequest().mergeFrom(data);
    }
}
