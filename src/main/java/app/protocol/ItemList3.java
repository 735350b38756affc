package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ItemList3 extends MessageMicro {
    private List<app.protocol.ProtoMessages.Item2> item = Collections.emptyList();
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<app.protocol.ProtoMessages.Item2> getItemList() {
        return this.item;
    }

    public int getItemCount() {
        return this.item.size();
    }

    public app.protocol.ProtoMessages.Item2 getItem(int index) {
        return this.item.get(index);
    }

    public ItemList3 addItem(app.protocol.ProtoMessages.Item2 value) {
        if (value == null) {
            throw new NullPointerException();
        }

        if (this.item.isEmpty() == true) {
            this.item = new ArrayList<>();
        }

        this.item.add(value);
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        for (app.protocol.ProtoMessages.Item2 value : this.item) {
            output.writeMessage(1, value);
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
        for (app.protocol.ProtoMessages.Item2 value : this.item) {
            size += CodedOutputStreamMicro.computeMessageSize(1, value);
        }

        this.cachedSize = size;
        return size;
    }

    public ItemList3 readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 10: {
                    app.protocol.ProtoMessages.Item2 value = new app.protocol.ProtoMessages.Item2();
                    input.readMessage(value);
                    this.addItem(value);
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

    public static ItemList3 parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (ItemList3) new ItemList3().mergeFrom(data);
    }
}
