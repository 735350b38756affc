/*
 * Holds a repeated list of MusicNotify.RadioFileGroup messages as field 1 and converts it to and
 * from the protobuf micro wire format. readFrom creates one group for each field-1 record and
 * appends it through addGroup. writeTo and getSerializedSize iterate the same list in order, so
 * the written bytes and the reported size match. The list starts as the shared immutable empty
 * list and becomes an ArrayList once a group is added.
 */
package app.protocol.sync;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * the radio groups whose files a sync upload carries.
 */
public final class SongListMessage extends MessageMicro {
    /**
     * Collections.emptyList() rejects add, so only addGroup grows this list; getGroupList returns
     * this list itself, not a copy.
     */
    private List<app.protocol.MusicNotify.RadioFileGroup> group = Collections.emptyList();
    /**
     * -1 marks a size not yet computed; getSerializedSize stores each new result, and addGroup
     * leaves it as it was.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<app.protocol.MusicNotify.RadioFileGroup> getGroupList() {
        return this.group;
    }

    public int getGroupCount() {
        return this.group.size();
    }

    public app.protocol.MusicNotify.RadioFileGroup getGroup(int index) {
        return this.group.get(index);
    }

    public SongListMessage addGroup(app.protocol.MusicNotify.RadioFileGroup value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Swaps in a mutable list before adding, since adding to the immutable empty list would
        // throw UnsupportedOperationException.
        if (this.group.isEmpty() == true) {
            this.group = new ArrayList<>();
        }

        this.group.add(value);
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        for (app.protocol.MusicNotify.RadioFileGroup value : this.group) {
            // Each group is written as a separate field-1 record, in list order.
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
        for (app.protocol.MusicNotify.RadioFileGroup value : this.group) {
            // Per group: one tag byte, a varint length and the group's own size; with no groups
            // the result is 0.
            size += CodedOutputStreamMicro.computeMessageSize(1, value);
        }

        this.cachedSize = size;
        return size;
    }

    public SongListMessage readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 10 = (1 << 3) | 2, field 1 length-delimited; readMessage consumes the length and
                // fills the new group, which is then appended.
                case 10: {
                    app.protocol.MusicNotify.RadioFileGroup value = new app.protocol.MusicNotify.RadioFileGroup();
                    input.readMessage(value);
                    this.addGroup(value);
                    continue;
                }
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    // parseUnknownField reported false; the groups read so far are kept and
                    // reading ends.
                    return this;
                }
            }
        }
    }

    /**
     * The cast holds because the overridden mergeFrom returns this; bytes that cannot be parsed
     * raise InvalidProtocolBufferMicroException.
     */
    public static SongListMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (SongListMessage) new SongListMessage().mergeFrom(data);
    }
}
