/*
 * Carries five optional scalar fields, each paired with a has-flag: three int32 values numbered 1
 * to 3 and two int64 values numbered 4 and 5. A setter sets the value and its flag together.
 * writeTo and getSerializedSize test only the flags, so a field set to 0 is still sent, while a
 * field never set is left out and reads back as 0 with its has-method false. readFrom calls the
 * same setters, so a parsed header reports exactly the fields that arrived on the wire.
 */
package app.protocol.sync;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * first block of a sync upload to the center: which sections follow (1 present, 0 absent), the
 * change-music list version and the session.
 */
public final class SyncHeader extends MessageMicro {
    /**
     * The has-flags are set only by the setters, directly or from readFrom, and nothing here
     * clears them; they alone decide what writeTo emits.
     */
    private boolean hasHasRadio;
    private int hasRadio = 0;
    private boolean hasHasSongList;
    private int hasSongList = 0;
    private boolean hasHasChangeMusic;
    private int hasChangeMusic = 0;
    private boolean hasListVersion;
    private long listVersion = 0L;
    private boolean hasSession;
    private long session = 0L;
    /**
     * -1 until getSerializedSize runs; the setters do not reset it, so getCachedSize returns the
     * size from the last computation.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getHasRadio() {
        return this.hasRadio;
    }

    public boolean hasHasRadio() {
        return this.hasHasRadio;
    }

    public SyncHeader setHasRadio(int value) {
        this.hasHasRadio = true;
        this.hasRadio = value;
        return this;
    }

    public int getHasSongList() {
        return this.hasSongList;
    }

    public boolean hasHasSongList() {
        return this.hasHasSongList;
    }

    public SyncHeader setHasSongList(int value) {
        this.hasHasSongList = true;
        this.hasSongList = value;
        return this;
    }

    public int getHasChangeMusic() {
        return this.hasChangeMusic;
    }

    public boolean hasHasChangeMusic() {
        return this.hasHasChangeMusic;
    }

    public SyncHeader setHasChangeMusic(int value) {
        this.hasHasChangeMusic = true;
        this.hasChangeMusic = value;
        return this;
    }

    public long getListVersion() {
        return this.listVersion;
    }

    public boolean hasListVersion() {
        return this.hasListVersion;
    }

    public SyncHeader setListVersion(long value) {
        this.hasListVersion = true;
        this.listVersion = value;
        return this;
    }

    public long getSession() {
        return this.session;
    }

    public boolean hasSession() {
        return this.hasSession;
    }

    public SyncHeader setSession(long value) {
        this.hasSession = true;
        this.session = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        // Fields go out in number order 1 to 5, and only those whose flag is set.
        if (this.hasHasRadio == true) {
            // A negative int32 is sign-extended and written as ten bytes; small non-negative
            // values such as 0 or 1 take a single byte.
            output.writeInt32(1, this.hasRadio);
        }

        if (this.hasHasSongList == true) {
            output.writeInt32(2, this.hasSongList);
        }

        if (this.hasHasChangeMusic == true) {
            output.writeInt32(3, this.hasChangeMusic);
        }

        if (this.hasListVersion == true) {
            // int64 values are plain varints, seven bits per byte, so a listVersion of 300 takes 2
            // bytes and a negative value takes ten.
            output.writeInt64(4, this.listVersion);
        }

        if (this.hasSession == true) {
            output.writeInt64(5, this.session);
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
        // Example: hasRadio 1, hasSongList 0, hasChangeMusic 1 and listVersion 300 set, with
        // session unset, gives three int32 fields of 2 bytes each plus 1 tag byte and 2 varint
        // bytes for 300, 9 bytes in all.
        int size = 0;
        if (this.hasHasRadio == true) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.hasRadio);
        }

        if (this.hasHasSongList == true) {
            size += CodedOutputStreamMicro.computeInt32Size(2, this.hasSongList);
        }

        if (this.hasHasChangeMusic == true) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.hasChangeMusic);
        }

        if (this.hasListVersion == true) {
            size += CodedOutputStreamMicro.computeInt64Size(4, this.listVersion);
        }

        if (this.hasSession == true) {
            size += CodedOutputStreamMicro.computeInt64Size(5, this.session);
        }

        this.cachedSize = size;
        return size;
    }

    public SyncHeader readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 8, 16, 24, 32 and 40 are field numbers 1 to 5 shifted left by three, with wire
                // type 0 (varint); a field that repeats keeps its last value.
                case 8: {
                    this.setHasRadio(input.readInt32());
                    continue;
                }
                case 16: {
                    this.setHasSongList(input.readInt32());
                    continue;
                }
                case 24: {
                    this.setHasChangeMusic(input.readInt32());
                    continue;
                }
                case 32: {
                    this.setListVersion(input.readInt64());
                    continue;
                }
                case 40: {
                    this.setSession(input.readInt64());
                    continue;
                }
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    // An unknown field that cannot be skipped ends the read; the fields already
                    // set stay.
                    return this;
                }
            }
        }
    }

    /**
     * The cast holds because the overridden mergeFrom returns this; bytes that cannot be parsed
     * raise InvalidProtocolBufferMicroException.
     */
    public static SyncHeader parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (SyncHeader) new SyncHeader().mergeFrom(data);
    }
}
