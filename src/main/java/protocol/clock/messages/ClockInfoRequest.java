/*
 * Holds one alarm clock as a protobuf-micro message with nine optional fields: seven int32 fields
 * and two strings. Each field has a has-flag beside its value. The setters raise the flag, and
 * writeTo and getSerializedSize handle only flagged fields. readFrom fills fields through those
 * same setters, so a parsed message reports exactly the fields that arrived. getSerializedSize has
 * to agree byte for byte with writeTo, because a nested message is written with a length prefix
 * taken from its size before its body.
 */
package protocol.clock.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * One alarm clock of the center, both ways: the phone sends it inside a ModifyClockRequest, and the
 * center lists its clocks as these in a ClockListResponse. Mirrors entity.ClockInfo (hour, minute,
 * ring song, ring type 0 = the song, 1 = the default ring, switch 1 = on).
 *
 * Fields: 1 int32 id, 2 string clockName, 3 string songMd5, 4 string songName, 5 int32 timeHour, 6
 * int32 timeMinute, 7 int32 clockType, 8 int32 clockSwitch, 9 int32 ringType.
 */
public final class ClockInfoRequest extends MessageMicro {
    /**
     * While a has-flag is false, its value keeps the default of 0 or the empty string. A getter
     * alone therefore cannot tell an unset field from one explicitly set to that default.
     */
    private boolean hasId;
    private int id = 0;
    private boolean hasClockName;
    private String clockName = "";
    private boolean hasSongMd5;
    private String songMd5 = "";
    private boolean hasSongName;
    private String songName = "";
    /**
     * Hour and minute are stored exactly as given. Nothing here checks their ranges, so a value
     * such as 25 or -1 is kept and written like any other.
     */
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
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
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

    /**
     * The field is marked present even for 0, so setId(0) still writes tag 8 and a zero byte, two
     * bytes in all.
     */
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

    /**
     * An empty string counts as present and is written as its tag plus a zero length, two bytes,
     * whereas null clears the field.
     */
    public ClockInfoRequest setClockName(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasClockName = false;
            this.clockName = "";
            return this;
        }
        this.hasClockName = true;
        this.clockName = value;
        return this;
    }

    public String getSongMd5() {
        return this.songMd5;
    }

    public boolean hasSongMd5() {
        return this.hasSongMd5;
    }

    public ClockInfoRequest setSongMd5(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSongMd5 = false;
            this.songMd5 = "";
            return this;
        }
        this.hasSongMd5 = true;
        this.songMd5 = value;
        return this;
    }

    public String getSongName() {
        return this.songName;
    }

    public boolean hasSongName() {
        return this.hasSongName;
    }

    public ClockInfoRequest setSongName(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSongName = false;
            this.songName = "";
            return this;
        }
        this.hasSongName = true;
        this.songName = value;
        return this;
    }

    public int getTimeHour() {
        return this.timeHour;
    }

    public boolean hasTimeHour() {
        return this.hasTimeHour;
    }

    /**
     * For midnight, this must be called with 0. An hour left unset is not written at all, and a
     * reader then sees hasTimeHour false while getTimeHour still returns 0.
     */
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

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasId) {
            output.writeInt32(1, this.id);
        }
        if (this.hasClockName) {
            output.writeString(2, this.clockName);
        }
        if (this.hasSongMd5) {
            output.writeString(3, this.songMd5);
        }
        if (this.hasSongName) {
            output.writeString(4, this.songName);
        }
        // A negative int32 here is sign-extended and written as a ten-byte varint, so -1 costs
        // eleven bytes with its tag.
        if (this.hasTimeHour) {
            output.writeInt32(5, this.timeHour);
        }
        if (this.hasTimeMinute) {
            output.writeInt32(6, this.timeMinute);
        }
        if (this.hasClockType) {
            output.writeInt32(7, this.clockType);
        }
        if (this.hasClockSwitch) {
            output.writeInt32(8, this.clockSwitch);
        }
        if (this.hasRingType) {
            output.writeInt32(9, this.ringType);
        }
    }

    @Override
    public int getCachedSize() {
        // Once computed, the count stays cached. A setter called afterwards does not reset it, so
        // only a fresh getSerializedSize call reflects the change.
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }
        return this.cachedSize;
    }

    /**
     * counts exactly the bytes writeTo emits, tags included.
     */
    @Override
    public int getSerializedSize() {
        // Worked example: id 3, clockName "Wake", timeHour 7 and timeMinute 30 give 2 + (1 + 1 +
        // 4) + 2 + 2 = 12 bytes. Each small int32 costs a one-byte tag plus one varint byte for
        // values 0 to 127.
        int size = 0;
        if (this.hasId) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.id);
        }
        if (this.hasClockName) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.clockName);
        }
        if (this.hasSongMd5) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.songMd5);
        }
        if (this.hasSongName) {
            size += CodedOutputStreamMicro.computeStringSize(4, this.songName);
        }
        if (this.hasTimeHour) {
            size += CodedOutputStreamMicro.computeInt32Size(5, this.timeHour);
        }
        if (this.hasTimeMinute) {
            size += CodedOutputStreamMicro.computeInt32Size(6, this.timeMinute);
        }
        if (this.hasClockType) {
            size += CodedOutputStreamMicro.computeInt32Size(7, this.clockType);
        }
        if (this.hasClockSwitch) {
            size += CodedOutputStreamMicro.computeInt32Size(8, this.clockSwitch);
        }
        if (this.hasRingType) {
            size += CodedOutputStreamMicro.computeInt32Size(9, this.ringType);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public ClockInfoRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Each case pairs a field with the wire type its setter reads. For example, 8 is field
            // 1 as a varint (1 << 3 | 0), 18 is field 2 length-delimited (2 << 3 | 2), and 40 is
            // field 5 as a varint.
            switch (tag) {
                // readTag returns 0 once the input is used up. Empty input therefore yields a
                // message with every has-flag false.
                case 0:
                    return this;
                case 8:
                    this.setId(input.readInt32());
                    break;
                case 18:
                    this.setClockName(input.readString());
                    break;
                case 26:
                    this.setSongMd5(input.readString());
                    break;
                case 34:
                    this.setSongName(input.readString());
                    break;
                case 40:
                    this.setTimeHour(input.readInt32());
                    break;
                case 48:
                    this.setTimeMinute(input.readInt32());
                    break;
                case 56:
                    this.setClockType(input.readInt32());
                    break;
                case 64:
                    this.setClockSwitch(input.readInt32());
                    break;
                case 72:
                    this.setRingType(input.readInt32());
                    break;
                // A known field number that arrives with another wire type matches no case and
                // also lands here. For example, field 5 sent length-delimited arrives as tag 42.
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * The byte-array mergeFrom is inherited from MessageMicro and reaches readFrom through the
     * stream override above. The cast is needed because that method returns MessageMicro, and
     * malformed bytes surface as InvalidProtocolBufferMicroException.
     */
    public static ClockInfoRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (ClockInfoRequest) new ClockInfoRequest().mergeFrom(data);
    }
}
