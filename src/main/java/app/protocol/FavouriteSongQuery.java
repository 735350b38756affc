/*
 * Wraps a repeated list of FavouriteSong messages under field number 1 and moves it to and from
 * protobuf micro bytes. The list starts as the shared immutable empty list and is swapped for an
 * ArrayList on the first addItem. readFrom decodes each embedded entry into a new FavouriteSong
 * and appends it through addItem. writeTo and getSerializedSize walk the list in order, so entry
 * order is kept on the wire.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FavouriteSongQuery extends MessageMicro {
    /**
     * getItemList returns this same list, so callers see later additions. Adding to it directly
     * fails while it is still the immutable empty list.
     */
    private List<app.protocol.ProtoMessages.FavouriteSong> item = Collections.emptyList();
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<app.protocol.ProtoMessages.FavouriteSong> getItemList() {
        return this.item;
    }

    public int getItemCount() {
        return this.item.size();
    }

    public app.protocol.ProtoMessages.FavouriteSong getItem(int index) {
        return this.item.get(index);
    }

    public FavouriteSongQuery addItem(app.protocol.ProtoMessages.FavouriteSong value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Collections.emptyList() rejects add, so the empty list is replaced before the first add.
        // Once it holds items, the same ArrayList is reused.
        if (this.item.isEmpty() == true) {
            this.item = new ArrayList<>();
        }

        this.item.add(value);
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        for (app.protocol.ProtoMessages.FavouriteSong value : this.item) {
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
        for (app.protocol.ProtoMessages.FavouriteSong value : this.item) {
            // Each entry costs its tag, a length varint and its own serialized size: an entry of
            // 20 bytes adds 1 + 1 + 20 = 22.
            size += CodedOutputStreamMicro.computeMessageSize(1, value);
        }

        this.cachedSize = size;
        return size;
    }

    public FavouriteSongQuery readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 10 is field 1 with length-delimited wire type (1 << 3 | 2). readMessage
                // reads the length prefix and fills value from that many bytes.
                case 10: {
                    app.protocol.ProtoMessages.FavouriteSong value = new app.protocol.ProtoMessages.FavouriteSong();
                    input.readMessage(value);
                    // Every occurrence of field 1 adds a new entry, and reading into an object
                    // that already has items appends to them.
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

    public static FavouriteSongQuery parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (FavouriteSongQuery) new FavouriteSongQuery().mergeFrom(data);
    }
}
