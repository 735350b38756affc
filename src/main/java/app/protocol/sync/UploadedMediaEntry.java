/*
 * Wraps one optional string, path, as field 1 of a protobuf micro message, and MediaUploadResult
 * holds a list of these. setPath marks the field present, and writeTo and getSerializedSize
 * include the path only when that flag is set.
 */
package app.protocol.sync;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * a file the center stored from a sync upload.
 */
public final class UploadedMediaEntry extends MessageMicro {
    private boolean hasPath;
    /**
     * getPath returns this empty default when no path was read; hasPath separates that case from a
     * path that was sent empty.
     */
    private String path = "";
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getPath() {
        return this.path;
    }

    public boolean hasPath() {
        return this.hasPath;
    }

    public UploadedMediaEntry setPath(String value) {
        this.hasPath = true;
        this.path = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        if (this.hasPath == true) {
            output.writeString(1, this.path);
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
        if (this.hasPath == true) {
            // A string costs one tag byte, a varint length and its UTF-8 bytes, so a 7-byte ASCII
            // path gives 1 + 1 + 7 = 9.
            size += CodedOutputStreamMicro.computeStringSize(1, this.path);
        }

        this.cachedSize = size;
        return size;
    }

    public UploadedMediaEntry readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 10 = (1 << 3) | 2, field 1 length-delimited; a second path field overwrites the
                // first.
                case 10: {
                    this.setPath(input.readString());
                    continue;
                }
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    // parseUnknownField reported false, so reading stops and any path already read
                    // is kept.
                    return this;
                }
            }
        }
    }

    /**
     * The cast holds because the overridden mergeFrom returns this; bytes that cannot be parsed
     * raise InvalidProtocolBufferMicroException.
     */
    public static UploadedMediaEntry parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (UploadedMediaEntry) new UploadedMediaEntry().mergeFrom(data);
    }
}
