/*
 * Models a message with an int32 list version as field 1 and an int32 tab as field 2, each
 * optional, and converts it to and from the protobuf micro wire format. The presence flags set by
 * the setters decide which fields writeTo emits and getSerializedSize counts. readFrom decodes
 * tags 8 and 16 through those setters, and the last computed size is kept in cachedSize for
 * getCachedSize.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class GetCategoryRadioListRequest extends MessageMicro {
    private boolean hasListVersion;
    private int listVersion = 0;
    private boolean hasTab;
    /**
     * getTab returns 0 both when tab was set to 0 and when it was never set; only hasTab tells the
     * two apart.
     */
    private int tab = 0;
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

    public GetCategoryRadioListRequest setListVersion(int value) {
        this.hasListVersion = true;
        this.listVersion = value;
        return this;
    }

    public int getTab() {
        return this.tab;
    }

    public boolean hasTab() {
        return this.hasTab;
    }

    public GetCategoryRadioListRequest setTab(int value) {
        this.hasTab = true;
        this.tab = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasListVersion == true) {
            output.writeInt32(1, this.listVersion);
        }

        // Skipped when no tab was set, so the encoded message has field 2 absent rather than
        // holding 0.
        if (this.hasTab == true) {
            output.writeInt32(2, this.tab);
        }
    }

    @Override
    public int getCachedSize() {
        // Computes the size lazily; the check is < 0 because -1 is the value that means not yet
        // computed.
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }

        return this.cachedSize;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
        int size = 0;
        if (this.hasListVersion == true) {
            // A negative list version, such as -1, is sign-extended to a 10-byte varint, making
            // this field 11 bytes.
            size += CodedOutputStreamMicro.computeInt32Size(1, this.listVersion);
        }

        if (this.hasTab == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.tab);
        }

        this.cachedSize = size;
        return size;
    }

    public GetCategoryRadioListRequest readFrom(CodedInputStreamMicro input) throws IOException {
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
                // Tag 16 is field 2 (tab) with varint wire type.
                case 16: {
                    this.setTab(input.readInt32());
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

    /**
     * Returns a new message filled from data; an empty array ends reading at once, with both
     * fields absent.
     */
    public static GetCategoryRadioListRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (GetCategoryRadioListRequest) new GetCategoryRadioListRequest().mergeFrom(data);
    }
}
