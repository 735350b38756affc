/*
 * Holds two optional 32-bit numbers, a list version as field 1 and a singer type id as field 2,
 * and converts them to and from protobuf wire bytes. The setters mark presence. writeTo and
 * getSerializedSize act only on present fields, in field order, and readFrom fills the fields
 * through the same setters.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class GetSingerListRequest extends MessageMicro {
    /**
     * set only by setListVersion or by reading tag 8, so a version of 0 is sent only when it was
     * set explicitly.
     */
    private boolean hasListVersion;
    private int listVersion = 0;
    private boolean hasSingerTypeId;
    private int singerTypeId = 0;
    /**
     * -1 means no size computed yet; only getSerializedSize stores a new value, and the setters
     * leave it unchanged.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getListVersion() {
        return this.listVersion;
    }

    public boolean hasListVersion() {
        return this.hasListVersion;
    }

    public GetSingerListRequest setListVersion(int value) {
        this.hasListVersion = true;
        this.listVersion = value;
        return this;
    }

    public int getSingerTypeId() {
        return this.singerTypeId;
    }

    public boolean hasSingerTypeId() {
        return this.hasSingerTypeId;
    }

    public GetSingerListRequest setSingerTypeId(int value) {
        this.hasSingerTypeId = true;
        this.singerTypeId = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasListVersion == true) {
            output.writeInt32(1, this.listVersion);
        }

        if (this.hasSingerTypeId == true) {
            output.writeInt32(2, this.singerTypeId);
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
        if (this.hasListVersion == true) {
            // example: listVersion 1 and singerTypeId 200 give 2 bytes for the first field and 3
            // for the second, since 200 needs a two-byte varint; 5 in all.
            size += CodedOutputStreamMicro.computeInt32Size(1, this.listVersion);
        }

        if (this.hasSingerTypeId == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.singerTypeId);
        }

        this.cachedSize = size;
        return size;
    }

    public GetSingerListRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setListVersion(input.readInt32());
                    continue;
                }
                case 16: {
                    this.setSingerTypeId(input.readInt32());
                    continue;
                }
                default: {
                    // a tag it doesn't know, such as field 3, is skipped and reading continues;
                    // when the base class reports false, the message returned holds only what came
                    // before.
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    return this;
                }
            }
        }
    }

    public static GetSingerListRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (GetSingerListRequest) new GetSingerListRequest().mergeFrom(data);
    }
}
