package app.wire.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * weixin.PayGetOrderInfo input.
 */
public final class Profile extends MessageMicro {
    private boolean hasAge;
    private int age = 0;
    private boolean hasBio;
    private String bio = "";
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getAge() {
        return this.age;
    }

    public boolean hasAge() {
        return this.hasAge;
    }

    public Profile setAge(int value) {
        this.hasAge = true;
        this.age = value;
        return this;
    }

    public String getBio() {
        return this.bio;
    }

    public boolean hasBio() {
        return this.hasBio;
    }

    public Profile setBio(String value) {
        this.hasBio = true;
        this.bio = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasAge() == true) {
            output.writeInt32(1, this.getAge());
        }

        if (this.hasBio() == true) {
            output.writeString(2, this.getBio());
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
        if (this.hasAge() == true) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.getAge());
        }

        if (this.hasBio() == true) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.getBio());
        }

        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of the input; a field read twice keeps the last value, repeated
     * fields append, and tags this message does not know are skipped.
     */
    public Profile readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 8 = (1 << 3) | 0
                case 8: {
                    this.setAge(input.readInt32());
                    continue;
                }
                // 18 = (2 << 3) | 2
                case 18: {
                    this.setBio(input.readString());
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

    public static Profile parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Profile) new Profile().mergeFrom(data);
    }
}
