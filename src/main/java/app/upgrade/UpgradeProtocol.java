/*
 * Defines SetCheckUpgradeResponse, a protobuf micro message with no fields. It writes no bytes,
 * always reports a size of 0, and when read it skips every field it meets, so a parsed instance
 * holds nothing.
 */
package app.upgrade;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * center upgrade settings.
 */
public final class UpgradeProtocol {
    /**
     * reply to upgrade.SetCenterCheckUpgrade; it carries no field the phone reads.
     */
    public static final class SetCheckUpgradeResponse extends MessageMicro {
        /**
         * Starts at -1; after getSerializedSize runs it is 0, the only size this message can have.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Writes nothing, so a serialized instance is an empty byte array.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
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
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public SetCheckUpgradeResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // Every nonzero tag lands here, since no field is known; fields are skipped
                    // and dropped, and reading ends early only when parseUnknownField reports
                    // false.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * The cast holds because the overridden mergeFrom returns this; input that cannot be
         * parsed still raises InvalidProtocolBufferMicroException, even though nothing is kept.
         */
        public static SetCheckUpgradeResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SetCheckUpgradeResponse) new SetCheckUpgradeResponse().mergeFrom(data);
        }
    }
}
