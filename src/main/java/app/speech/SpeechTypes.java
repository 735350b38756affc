package app.speech;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * the center's speech settings; entity.SpeechConfig holds the same values.
 */
public final class SpeechTypes {
    /**
     * the speech settings; a set request carries only the fields it changes.
     */
    public static final class SpeechConfigRequest extends MessageMicro {
        private boolean hasSpeechWakeSwitch;
        private int speechWakeSwitch = 0;
        private boolean hasSpeechWakeSensitivity;
        private int speechWakeSensitivity = 0;
        private boolean hasSpeechWakeWords;
        private String speechWakeWords = "";
        private boolean hasSpeechPageSize;
        private int speechPageSize = 0;
        private boolean hasPlaySongTitleSwitch;
        private int playSongTitleSwitch = 0;
        private boolean hasSpeechOpenModelTip;
        private int speechOpenModelTip = 0;
        private boolean hasSpeechSearchTip;
        private int speechSearchTip = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getSpeechWakeSwitch() {
            return this.speechWakeSwitch;
        }

        public boolean hasSpeechWakeSwitch() {
            return this.hasSpeechWakeSwitch;
        }

        public SpeechConfigRequest setSpeechWakeSwitch(int value) {
            this.hasSpeechWakeSwitch = true;
            this.speechWakeSwitch = value;
            return this;
        }

        public int getSpeechWakeSensitivity() {
            return this.speechWakeSensitivity;
        }

        public boolean hasSpeechWakeSensitivity() {
            return this.hasSpeechWakeSensitivity;
        }

        public SpeechConfigRequest setSpeechWakeSensitivity(int value) {
            this.hasSpeechWakeSensitivity = true;
            this.speechWakeSensitivity = value;
            return this;
        }

        public String getSpeechWakeWords() {
            return this.speechWakeWords;
        }

        public boolean hasSpeechWakeWords() {
            return this.hasSpeechWakeWords;
        }

        public SpeechConfigRequest setSpeechWakeWords(String value) {
            this.hasSpeechWakeWords = true;
            this.speechWakeWords = value;
            return this;
        }

        public int getSpeechPageSize() {
            return this.speechPageSize;
        }

        public boolean hasSpeechPageSize() {
            return this.hasSpeechPageSize;
        }

        public SpeechConfigRequest setSpeechPageSize(int value) {
            this.hasSpeechPageSize = true;
            this.speechPageSize = value;
            return this;
        }

        public int getPlaySongTitleSwitch() {
            return this.playSongTitleSwitch;
        }

        public boolean hasPlaySongTitleSwitch() {
            return this.hasPlaySongTitleSwitch;
        }

        public SpeechConfigRequest setPlaySongTitleSwitch(int value) {
            this.hasPlaySongTitleSwitch = true;
            this.playSongTitleSwitch = value;
            return this;
        }

        public int getSpeechOpenModelTip() {
            return this.speechOpenModelTip;
        }

        public boolean hasSpeechOpenModelTip() {
            return this.hasSpeechOpenModelTip;
        }

        public SpeechConfigRequest setSpeechOpenModelTip(int value) {
            this.hasSpeechOpenModelTip = true;
            this.speechOpenModelTip = value;
            return this;
        }

        public int getSpeechSearchTip() {
            return this.speechSearchTip;
        }

        public boolean hasSpeechSearchTip() {
            return this.hasSpeechSearchTip;
        }

        public SpeechConfigRequest setSpeechSearchTip(int value) {
            this.hasSpeechSearchTip = true;
            this.speechSearchTip = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasSpeechWakeSwitch() == true) {
                output.writeInt32(1, this.getSpeechWakeSwitch());
            }

            if (this.hasSpeechWakeSensitivity() == true) {
                output.writeInt32(2, this.getSpeechWakeSensitivity());
            }

            if (this.hasSpeechWakeWords() == true) {
                output.writeString(3, this.getSpeechWakeWords());
            }

            if (this.hasSpeechPageSize() == true) {
                output.writeInt32(4, this.getSpeechPageSize());
            }

            if (this.hasPlaySongTitleSwitch() == true) {
                output.writeInt32(5, this.getPlaySongTitleSwitch());
            }

            if (this.hasSpeechOpenModelTip() == true) {
                output.writeInt32(6, this.getSpeechOpenModelTip());
            }

            if (this.hasSpeechSearchTip() == true) {
                output.writeInt32(7, this.getSpeechSearchTip());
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
            if (this.hasSpeechWakeSwitch() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getSpeechWakeSwitch());
            }

            if (this.hasSpeechWakeSensitivity() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.getSpeechWakeSensitivity());
            }

            if (this.hasSpeechWakeWords() == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.getSpeechWakeWords());
            }

            if (this.hasSpeechPageSize() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.getSpeechPageSize());
            }

            if (this.hasPlaySongTitleSwitch() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.getPlaySongTitleSwitch());
            }

            if (this.hasSpeechOpenModelTip() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.getSpeechOpenModelTip());
            }

            if (this.hasSpeechSearchTip() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(7, this.getSpeechSearchTip());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public SpeechConfigRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setSpeechWakeSwitch(input.readInt32());
                        continue;
                    }
                    // 16 = (2 << 3) | 0
                    case 16: {
                        this.setSpeechWakeSensitivity(input.readInt32());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        this.setSpeechWakeWords(input.readString());
                        continue;
                    }
                    // 32 = (4 << 3) | 0
                    case 32: {
                        this.setSpeechPageSize(input.readInt32());
                        continue;
                    }
                    // 40 = (5 << 3) | 0
                    case 40: {
                        this.setPlaySongTitleSwitch(input.readInt32());
                        continue;
                    }
                    // 48 = (6 << 3) | 0
                    case 48: {
                        this.setSpeechOpenModelTip(input.readInt32());
                        continue;
                    }
                    // 56 = (7 << 3) | 0
                    case 56: {
                        this.setSpeechSearchTip(input.readInt32());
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

        public static SpeechConfigRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SpeechConfigRequest) new SpeechConfigRequest().mergeFrom(data);
        }
    }

    /**
     * reply to speech.SetSpeechConfigInfo: result 0 ok.
     */
    public static final class SpeechConfigResult extends MessageMicro {
        private boolean hasResult;
        private int result = 0;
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

        public SpeechConfigResult setResult(int value) {
            this.hasResult = true;
            this.result = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasResult() == true) {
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

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public SpeechConfigResult readFrom(CodedInputStreamMicro input) throws IOException {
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

                        return this;
                    }
                }
            }
        }

        public static SpeechConfigResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SpeechConfigResult) new SpeechConfigResult().mergeFrom(data);
        }
    }

    /**
     * reply to center.ClearCacheInfo: result 0 ok.
     */
    public static final class ClearCacheResult extends MessageMicro {
        private boolean hasResult;
        private int result = 0;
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

        public ClearCacheResult setResult(int value) {
            this.hasResult = true;
            this.result = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasResult() == true) {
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

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public ClearCacheResult readFrom(CodedInputStreamMicro input) throws IOException {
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

                        return this;
                    }
                }
            }
        }

        public static ClearCacheResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ClearCacheResult) new ClearCacheResult().mergeFrom(data);
        }
    }
}
