package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class DetailedRecord extends MessageMicro {
    private boolean hasId;
    private long id = 0L;
    private boolean hasTime;
    private long time = 0L;
    private boolean hasLabel;
    private String label = "";
    private boolean hasName;
    private String name = "";
    private boolean hasNote;
    private String note = "";
    private boolean hasTag;
    private String tag = "";
    private boolean hasCount;
    private long count = 0L;
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getId() {
        return this.id;
    }

    public boolean hasId() {
        return this.hasId;
    }

    public DetailedRecord setId(long value) {
        this.hasId = true;
        this.id = value;
        return this;
    }

    public long getTime() {
        return this.time;
    }

    public boolean hasTime() {
        return this.hasTime;
    }

    public DetailedRecord setTime(long value) {
        this.hasTime = true;
        this.time = value;
        return this;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean hasLabel() {
        return this.hasLabel;
    }

    public DetailedRecord setLabel(String value) {
        this.hasLabel = true;
        this.label = value;
        return this;
    }

    public String getName() {
        return this.name;
    }

    public boolean hasName() {
        return this.hasName;
    }

    public DetailedRecord setName(String value) {
        this.hasName = true;
        this.name = value;
        return this;
    }

    public String getNote() {
        return this.note;
    }

    public boolean hasNote() {
        return this.hasNote;
    }

    public DetailedRecord setNote(String value) {
        this.hasNote = true;
        this.note = value;
        return this;
    }

    public String getTag() {
        return this.tag;
    }

    public boolean hasTag() {
        return this.hasTag;
    }

    public DetailedRecord setTag(String value) {
        this.hasTag = true;
        this.tag = value;
        return this;
    }

    public long getCount() {
        return this.count;
    }

    public boolean hasCount() {
        return this.hasCount;
    }

    public DetailedRecord setCount(long value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasId == true) {
            output.writeInt64(1, this.id);
        }

        if (this.hasTime == true) {
            output.writeInt64(2, this.time);
        }

        if (this.hasLabel == true) {
            output.writeString(3, this.label);
        }

        if (this.hasName == true) {
            output.writeString(4, this.name);
        }

        if (this.hasNote == true) {
            output.writeString(5, this.note);
        }

        if (this.hasTag == true) {
            output.writeString(6, this.tag);
        }

        if (this.hasCount == true) {
            output.writeInt64(7, this.count);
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
        if (this.hasId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.id);
        }

        if (this.hasTime == true) {
            size += CodedOutputStreamMicro.computeInt64Size(2, this.time);
        }

        if (this.hasLabel == true) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.label);
        }

        if (this.hasName == true) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.name);
        }

        if (this.hasNote == true) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.note);
        }

        if (this.hasTag == true) {
            size += CodedOutputStreamMicro.computeStringSize(6, this.tag);
        }

        if (this.hasCount == true) {
            size += CodedOutputStreamMicro.computeInt64Size(7, this.count);
        }

        this.cachedSize = size;
        return size;
    }

    public DetailedRecord readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setId(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setTime(input.readInt64());
                    continue;
                }
                case 26: {
                    this.setLabel(input.readString());
                    continue;
                }
                case 34: {
                    this.setName(input.readString());
                    continue;
                }
                case 42: {
                    this.setNote(input.readString());
                    continue;
                }
                case 50: {
                    this.setTag(input.readString());
                    continue;
                }
                case 56: {
                    this.setCount(input.readInt64());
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

    public static DetailedRecord parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (DetailedRecord) new DetailedRecord().mergeFrom(data);
    }
}
