/*
 * Groups two protobuf micro messages used for an upgrade upload. UploadRequest carries a package
 * length as int64 field 1 and a version code as string field 2. UploadResponse carries an int32
 * result as field 1. In both, setters mark a field present, writeTo and getSerializedSize read
 * through the has- and get-methods and skip absent fields, and readFrom maps each known tag back
 * onto its setter. Neither message refers to the other.
 */
package app.upgrade;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * the header of a center upgrade upload over TCP and the center's answer.
 */
public final class UpgradeMessages {
    /**
     * sent before the package bytes: package length and its version.
     */
    public static final class UploadRequest extends MessageMicro {
        /**
         * hasLength separates a length set to 0 from one never set; getLength returns 0 in both
         * cases.
         */
        private boolean hasLength;
        /**
         * Sent as a varint, seven bits per byte, so a length of 1000 takes 2 bytes and a negative
         * length takes ten.
         */
        private long length = 0L;
        private boolean hasVersionCode;
        private String versionCode = "";
        /**
         * -1 marks no size computed yet; getSerializedSize stores each result, and the setters do
         * not reset it.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public long getLength() {
            return this.length;
        }

        public boolean hasLength() {
            return this.hasLength;
        }

        public UploadRequest setLength(long value) {
            this.hasLength = true;
            this.length = value;
            return this;
        }

        public String getVersionCode() {
            return this.versionCode;
        }

        public boolean hasVersionCode() {
            return this.hasVersionCode;
        }

        public UploadRequest setVersionCode(String value) {
            this.hasVersionCode = true;
            this.versionCode = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Fields are written in number order and only when flagged, so a request with nothing
            // set serializes to zero bytes.
            if (this.hasLength() == true) {
                output.writeInt64(1, this.getLength());
            }

            if (this.hasVersionCode() == true) {
                output.writeString(2, this.getVersionCode());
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
            // Example: a length of 1000 and a three-byte ASCII versionCode give 1 + 2 bytes for
            // field 1 and 1 + 1 + 3 bytes for field 2, 8 bytes in all.
            int size = 0;
            if (this.hasLength() == true) {
                size += CodedOutputStreamMicro.computeInt64Size(1, this.getLength());
            }

            if (this.hasVersionCode() == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.getVersionCode());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public UploadRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setLength(input.readInt64());
                        continue;
                    }
                    // 18 = (2 << 3) | 2
                    case 18: {
                        this.setVersionCode(input.readString());
                        continue;
                    }
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        // An unknown field that cannot be skipped ends the read, and the request
                        // keeps the fields taken so far.
                        return this;
                    }
                }
            }
        }

        /**
         * The cast holds because the overridden mergeFrom returns this; bytes that cannot be
         * parsed raise InvalidProtocolBufferMicroException.
         */
        public static UploadRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (UploadRequest) new UploadRequest().mergeFrom(data);
        }
    }

    /**
     * result 0 means the package was taken.
     */
    public static final class UploadResponse extends MessageMicro {
        private boolean hasResult;
        /**
         * getResult returns this 0 both when no result field arrived and when 0 was sent, so only
         * hasResult tells an empty reply from one carrying 0.
         */
        private int result = 0;
        /**
         * -1 until getSerializedSize runs; setResult leaves it unchanged.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getResult() {
            return this.result;
        }

        public boolean hasResult() {
            return this.hasResult;
        }

        public UploadResponse setResult(int value) {
            this.hasResult = true;
            this.result = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasResult() == true) {
                // A negative result is sign-extended and takes ten bytes; a small non-negative
                // code takes one.
                output.writeInt32(1, this.getResult());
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
            if (this.hasResult() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getResult());
            }

            // With a result set, the size is one tag byte plus the varint, so a result of 0 gives
            // 2 bytes; with none set it is 0.
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public UploadResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setResult(input.readInt32());
                        continue;
                    }
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        // parseUnknownField reported false; reading stops and any result already
                        // read is kept.
                        return this;
                    }
                }
            }
        }

        /**
         * Parsing an empty array gives a response with hasResult false and getResult 0.
         */
        public static UploadResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (UploadResponse) new UploadResponse().mergeFrom(data);
        }
    }
}
