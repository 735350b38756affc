package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class Article extends MessageMicro {
    private boolean hasTimestamp;
    private long timestamp = 0L;
    private boolean hasOffset;
    private int offset = 0;
    private boolean hasSource;
    private String source = "";
    private boolean hasLabel;
    private String label = "";
    private boolean hasTitle;
    private String title = "";
    private boolean hasCount;
    private int count = 0;
    private boolean hasAuthor;
    private String author = "";
    private boolean hasUpdatedAt;
    private long updatedAt = 0L;
    private boolean hasNote;
    private String note = "";
    private boolean hasLink;
    private String link = "";
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public boolean hasTimestamp() {
        return this.hasTimestamp;
    }

    public Article setTimestamp(long value) {
        this.hasTimestamp = true;
        this.timestamp = value;
        return this;
    }

    public int getOffset() {
        return this.offset;
    }

    public boolean hasOffset() {
        return this.hasOffset;
    }

    public Article setOffset(int value) {
        this.hasOffset = true;
        this.offset = value;
        return this;
    }

    public String getSource() {
        return this.source;
    }

    public boolean hasSource() {
        return this.hasSource;
    }

    public Article setSource(String value) {
        this.hasSource = true;
        this.source = value;
        return this;
    }

    public String getLabel() {
        return this.label;
    }

    public boolean hasLabel() {
        return this.hasLabel;
    }

    public Article setLabel(String value) {
        this.hasLabel = true;
        this.label = value;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitle() {
        return this.hasTitle;
    }

    public Article setTitle(String value) {
        this.hasTitle = true;
        this.title = value;
        return this;
    }

    public int getCount() {
        return this.count;
    }

    public boolean hasCount() {
        return this.hasCount;
    }

    public Article setCount(int value) {
        this.hasCount = true;
        this.count = value;
        return this;
    }

    public String getAuthor() {
        return this.author;
    }

    public boolean hasAuthor() {
        return this.hasAuthor;
    }

    public Article setAuthor(String value) {
        this.hasAuthor = true;
        this.author = value;
        return this;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public boolean hasUpdatedAt() {
        return this.hasUpdatedAt;
    }

    public Article setUpdatedAt(long value) {
        this.hasUpdatedAt = true;
        this.updatedAt = value;
        return this;
    }

    public String getNote() {
        return this.note;
    }

    public boolean hasNote() {
        return this.hasNote;
    }

    public Article setNote(String value) {
        this.hasNote = true;
        this.note = value;
        return this;
    }

    public String getLink() {
        return this.link;
    }

    public boolean hasLink() {
        return this.hasLink;
    }

    public Article setLink(String value) {
        this.hasLink = true;
        this.link = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasTimestamp == true) {
            output.writeInt64(1, this.timestamp);
        }

        if (this.hasOffset == true) {
            output.writeInt32(2, this.offset);
        }

        if (this.hasSource == true) {
            output.writeString(3, this.source);
        }

        if (this.hasLabel == true) {
            output.writeString(4, this.label);
        }

        if (this.hasTitle == true) {
            output.writeString(5, this.title);
        }

        if (this.hasCount == true) {
            output.writeInt32(6, this.count);
        }

        if (this.hasAuthor == true) {
            output.writeString(7, this.author);
        }

        if (this.hasUpdatedAt == true) {
            output.writeInt64(8, this.updatedAt);
        }

        if (this.hasNote == true) {
            output.writeString(9, this.note);
        }

        if (this.hasLink == true) {
            output.writeString(10, this.link);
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
        if (this.hasTimestamp == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.timestamp);
        }

        if (this.hasOffset == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.offset);
        }

        if (this.hasSource == true) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.source);
        }

        if (this.hasLabel == true) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.label);
        }

        if (this.hasTitle == true) {
            size += CodedOutputStreamMicro.computeStringSize(5, this.title);
        }

        if (this.hasCount == true) {
            size += CodedOutputStreamMicro.computeInt32Size(6, this.count);
        }

        if (this.hasAuthor == true) {
            size += CodedOutputStreamMicro.computeStringSize(7, this.author);
        }

        if (this.hasUpdatedAt == true) {
            size += CodedOutputStreamMicro.computeInt64Size(8, this.updatedAt);
        }

        if (this.hasNote == true) {
            size += CodedOutputStreamMicro.computeStringSize(9, this.note);
        }

        if (this.hasLink == true) {
            size += CodedOutputStreamMicro.computeStringSize(10, this.link);
        }

        this.cachedSize = size;
        return size;
    }

    public Article readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setTimestamp(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setOffset(input.readInt32());
                    continue;
                }
                case 26: {
                    this.setSource(input.readString());
                    continue;
                }
                case 34: {
                    this.setLabel(input.readString());
                    continue;
                }
                case 42: {
                    this.setTitle(input.readString());
                    continue;
                }
                case 48: {
                    this.setCount(input.readInt32());
                    continue;
                }
                case 58: {
                    this.setAuthor(input.readString());
                    continue;
                }
                case 64: {
                    this.setUpdatedAt(input.readInt64());
                    continue;
                }
                case 74: {
                    this.setNote(input.readString());
                    continue;
                }
                case 82: {
                    this.setLink(input.readString());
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

    public static Article parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Article) new Article().mergeFrom(data);
    }
}
