/*
 * Holds a repeated list of UploadedMediaEntry messages under field 1 and moves it to and from the
 * protobuf micro wire format. readFrom builds one entry for each field-1 record and appends it
 * through addEntry. writeTo and getSerializedSize walk the same list in the same order, so the
 * bytes written and the size reported agree. The list starts as the shared immutable empty list
 * and becomes an ArrayList on the first add.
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
 * the center's answer after a sync upload: the files it stored.
 */
public final class MediaUploadResult extends MessageMicro {
    /**
     * Starts as Collections.emptyList(), which rejects add, so addEntry swaps it out before
     * adding; getEntryList returns this very list, not a copy.
     */
    private List<app.protocol.sync.UploadedMediaEntry> entry = Collections.emptyList();
    /**
     * -1 means no size has been computed yet; getSerializedSize overwrites it, and addEntry does
     * not reset it.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public List<app.protocol.sync.UploadedMediaEntry> getEntryList() {
        return this.entry;
    }

    public int getEntryCount() {
        return this.entry.size();
    }

    public app.protocol.sync.UploadedMediaEntry getEntry(int index) {
        return this.entry.get(index);
    }

    public MediaUploadResult addEntry(app.protocol.sync.UploadedMediaEntry value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Replaces the immutable empty list before the first add, because adding to
        // Collections.emptyList() would throw UnsupportedOperationException.
        if (this.entry.isEmpty() == true) {
            this.entry = new ArrayList<>();
        }

        this.entry.add(value);
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        for (app.protocol.sync.UploadedMediaEntry value : this.entry) {
            // Each entry goes out as its own field-1 record in list order, so the order of entries
            // survives a write and read.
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
        for (app.protocol.sync.UploadedMediaEntry value : this.entry) {
            // Each entry adds one tag byte, a varint length and its own serialized size; an empty
            // list gives 0 and writeTo then writes nothing.
            size += CodedOutputStreamMicro.computeMessageSize(1, value);
        }

        this.cachedSize = size;
        return size;
    }

    public MediaUploadResult readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 10 = (1 << 3) | 2, field 1 length-delimited; readMessage reads the length and
                // fills the new entry before it is appended.
                case 10: {
                    app.protocol.sync.UploadedMediaEntry value = new app.protocol.sync.UploadedMediaEntry();
                    input.readMessage(value);
                    this.addEntry(value);
                    continue;
                }
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    // parseUnknownField reported false, so reading stops and the entries read so
                    // far stay in the list.
                    return this;
                }
            }
        }
    }

    /**
     * The cast holds because the overridden mergeFrom returns this instance; bytes that cannot be
     * parsed raise InvalidProtocolBufferMicroException.
     */
    public static MediaUploadResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (MediaUploadResult) new MediaUploadResult().mergeFrom(data);
    }
}
