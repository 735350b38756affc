package app.clock;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * the center's alarm clocks; entity.ClockInfo converts to and from ClockInfoRequest.
 */
public final class ClockProtos {
    /**
     * one alarm: id, name, time, type, on/off switch, ring type and the song it rings with.
     */
    public static final class ClockInfoRequest extends MessageMicro {
        private boolean hasId;
        private int id = 0;
        private boolean hasClockName;
        private String clockName = "";
        private boolean hasTimeHour;
        private int timeHour = 0;
        private boolean hasTimeMinute;
        private int timeMinute = 0;
        private boolean hasClockType;
        private int clockType = 0;
        private boolean hasClockSwitch;
        private int clockSwitch = 0;
        private boolean hasRingType;
        private int ringType = 0;
        private boolean hasSongName;
        private String songName = "";
        private boolean hasSongMd5;
        private String songMd5 = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getId() {
            return this.id;
        }

        public boolean hasId() {
            return this.hasId;
        }

        public ClockInfoRequest setId(int value) {
            this.hasId = true;
            this.id = value;
            return this;
        }

        public String getClockName() {
            return this.clockName;
        }

        public boolean hasClockName() {
            return this.hasClockName;
        }

        public ClockInfoRequest setClockName(String value) {
            this.hasClockName = true;
            this.clockName = value;
            return this;
        }

        public int getTimeHour() {
            return this.timeHour;
        }

        public boolean hasTimeHour() {
            return this.hasTimeHour;
        }

        public ClockInfoRequest setTimeHour(int value) {
            this.hasTimeHour = true;
            this.timeHour = value;
            return this;
        }

        public int getTimeMinute() {
            return this.timeMinute;
        }

        public boolean hasTimeMinute() {
            return this.hasTimeMinute;
        }

        public ClockInfoRequest setTimeMinute(int value) {
            this.hasTimeMinute = true;
            this.timeMinute = value;
            return this;
        }

        public int getClockType() {
            return this.clockType;
        }

        public boolean hasClockType() {
            return this.hasClockType;
        }

        public ClockInfoRequest setClockType(int value) {
            this.hasClockType = true;
            this.clockType = value;
            return this;
        }

        public int getClockSwitch() {
            return this.clockSwitch;
        }

        public boolean hasClockSwitch() {
            return this.hasClockSwitch;
        }

        public ClockInfoRequest setClockSwitch(int value) {
            this.hasClockSwitch = true;
            this.clockSwitch = value;
            return this;
        }

        public int getRingType() {
            return this.ringType;
        }

        public boolean hasRingType() {
            return this.hasRingType;
        }

        public ClockInfoRequest setRingType(int value) {
            this.hasRingType = true;
            this.ringType = value;
            return this;
        }

        public String getSongName() {
            return this.songName;
        }

        public boolean hasSongName() {
            return this.hasSongName;
        }

        public ClockInfoRequest setSongName(String value) {
            this.hasSongName = true;
            this.songName = value;
            return this;
        }

        public String getSongMd5() {
            return this.songMd5;
        }

        public boolean hasSongMd5() {
            return this.hasSongMd5;
        }

        public ClockInfoRequest setSongMd5(String value) {
            this.hasSongMd5 = true;
            this.songMd5 = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasId() == true) {
                output.writeInt32(1, this.getId());
            }

            if (this.hasClockName() == true) {
                output.writeString(2, this.getClockName());
            }

            if (this.hasTimeHour() == true) {
                output.writeInt32(3, this.getTimeHour());
            }

            if (this.hasTimeMinute() == true) {
                output.writeInt32(4, this.getTimeMinute());
            }

            if (this.hasClockType() == true) {
                output.writeInt32(5, this.getClockType());
            }

            if (this.hasClockSwitch() == true) {
                output.writeInt32(6, this.getClockSwitch());
            }

            if (this.hasRingType() == true) {
                output.writeInt32(7, this.getRingType());
            }

            if (this.hasSongName() == true) {
                output.writeString(8, this.getSongName());
            }

            if (this.hasSongMd5() == true) {
                output.writeString(9, this.getSongMd5());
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
            if (this.hasId() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getId());
            }

            if (this.hasClockName() == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.getClockName());
            }

            if (this.hasTimeHour() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.getTimeHour());
            }

            if (this.hasTimeMinute() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.getTimeMinute());
            }

            if (this.hasClockType() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.getClockType());
            }

            if (this.hasClockSwitch() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.getClockSwitch());
            }

            if (this.hasRingType() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(7, this.getRingType());
            }

            if (this.hasSongName() == true) {
                size += CodedOutputStreamMicro.computeStringSize(8, this.getSongName());
            }

            if (this.hasSongMd5() == true) {
                size += CodedOutputStreamMicro.computeStringSize(9, this.getSongMd5());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public ClockInfoRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setId(input.readInt32());
                        continue;
                    }
                    // 18 = (2 << 3) | 2
                    case 18: {
                        this.setClockName(input.readString());
                        continue;
                    }
                    // 24 = (3 << 3) | 0
                    case 24: {
                        this.setTimeHour(input.readInt32());
                        continue;
                    }
                    // 32 = (4 << 3) | 0
                    case 32: {
                        this.setTimeMinute(input.readInt32());
                        continue;
                    }
                    // 40 = (5 << 3) | 0
                    case 40: {
                        this.setClockType(input.readInt32());
                        continue;
                    }
                    // 48 = (6 << 3) | 0
                    case 48: {
                        this.setClockSwitch(input.readInt32());
                        continue;
                    }
                    // 56 = (7 << 3) | 0
                    case 56: {
                        this.setRingType(input.readInt32());
                        continue;
                    }
                    // 66 = (8 << 3) | 2
                    case 66: {
                        this.setSongName(input.readString());
                        continue;
                    }
                    // 74 = (9 << 3) | 2
                    case 74: {
                        this.setSongMd5(input.readString());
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

        public static ClockInfoRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ClockInfoRequest) new ClockInfoRequest().mergeFrom(data);
        }
    }
}
