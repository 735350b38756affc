package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class TimedLabel extends MessageMicro {
    private boolean hasTime;
    private long time = 0L;
    private boolean hasId;
    private long id = 0L;
    private boolean hasText;
    private String text = "";
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public long getTime() {
        return this.time;
    }

    public boolean hasTime() {
        return this.hasTime;
    }

    public TimedLabel setTime(long value) {
        this.hasTime = true;
        this.time = value;
        return this;
    }

    public long getId() {
        return this.id;
    }

    public boolean hasId() {
        return this.hasId;
    }

    public TimedLabel setId(long value) {
        this.hasId = true;
        this.id = value;
        return this;
    }

    public String getText() {
        return this.text;
    }

    public boolean hasText() {
        return this.hasText;
    }

    public TimedLabel setText(String value) {
        this.hasText = true;
        this.text = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasTime == true) {
            output.writeInt64(1, this.time);
        }

        if (this.hasId == true) {
            output.writeInt64(2, this.id);
        }

        if (this.hasText == true) {
            output.writeString(3, this.text);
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
        if (this.hasTime == true) {
            size += CodedOutputStreamMicro.computeInt64Size(1, this.time);
        }

        if (this.hasId == true) {
            size += CodedOutputStreamMicro.computeInt64Size(2, this.id);
        }

        if (this.hasText == true) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.text);
        }

        this.cachedSize = size;
        return size;
    }

    public TimedLabel readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.setTime(input.readInt64());
                    continue;
                }
                case 16: {
                    this.setId(input.readInt64());
                    continue;
                }
                case 26: {
                    this.setText(input.readString());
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

    public static TimedLabel parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (TimedLabel) new TimedLabel().mergeFrom(data);
    }
}
