/*
 * Holds the seven speech settings as a protobuf micro message, with each value paired with a
 * has-flag that decides whether it goes on the wire. Setters set the flag and the value together.
 * writeTo and getSerializedSize check the same flags in the same field order, so the size counted
 * matches the bytes written. readFrom fills an instance through the setters, so each field it
 * reads is marked present, while fields absent from the input keep their earlier value and flag.
 */
package protocol.speech.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * The speech settings of the center, both ways: the phone sends the ones it changes inside a
 * SetSpeechConfigRequest, and the center returns all of them in a SpeechConfigInfoResult. Mirrors
 * entity.SpeechConfig; switches are 1 for on and 2 for off.
 *
 * Fields: 1 int32 speechWakeSwitch, 2 string speechWakeWords, 3 int32 speechWakeSensitivity, 4
 * int32 speechPageSize, 5 int32 speechOpenModelTip, 6 int32 speechSearchTip, 7 int32
 * playSongTitleSwitch.
 */
public final class SpeechConfigRequest extends MessageMicro {
    /**
     * Presence comes from the flag, not the value: setting 0 still marks a field present and
     * writes it, while a never-set field reads as 0 and is left out.
     */
    private boolean hasSpeechWakeSwitch;
    private int speechWakeSwitch = 0;
    private boolean hasSpeechWakeWords;
    /**
     * Starts as the empty string, so the getter never returns null, even before any set.
     */
    private String speechWakeWords = "";
    private boolean hasSpeechWakeSensitivity;
    private int speechWakeSensitivity = 0;
    private boolean hasSpeechPageSize;
    private int speechPageSize = 0;
    private boolean hasSpeechOpenModelTip;
    private int speechOpenModelTip = 0;
    private boolean hasSpeechSearchTip;
    private int speechSearchTip = 0;
    private boolean hasPlaySongTitleSwitch;
    private int playSongTitleSwitch = 0;
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        // Reading adds into this instance without clearing it first, so fields missing from the
        // input keep whatever was set before.
        return this.readFrom(input);
    }

    public int getSpeechWakeSwitch() {
        return this.speechWakeSwitch;
    }

    public boolean hasSpeechWakeSwitch() {
        return this.hasSpeechWakeSwitch;
    }

    /**
     * Returns this so calls can chain, as in new
     * SpeechConfigRequest().setSpeechWakeSwitch(1).setSpeechPageSize(10).
     */
    public SpeechConfigRequest setSpeechWakeSwitch(int value) {
        this.hasSpeechWakeSwitch = true;
        this.speechWakeSwitch = value;
        return this;
    }

    public String getSpeechWakeWords() {
        return this.speechWakeWords;
    }

    public boolean hasSpeechWakeWords() {
        return this.hasSpeechWakeWords;
    }

    public SpeechConfigRequest setSpeechWakeWords(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasSpeechWakeWords = false;
            // Restoring the empty string keeps the getter from ever returning null, and matches
            // the state of a field never set.
            this.speechWakeWords = "";
            return this;
        }
        this.hasSpeechWakeWords = true;
        // An empty but non-null string still sets the flag, so it is written as a zero-length
        // string field.
        this.speechWakeWords = value;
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

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        // Each write is guarded only by its flag, matching the checks in getSerializedSize, so a
        // field holding its default value is still written once set.
        if (this.hasSpeechWakeSwitch) {
            output.writeInt32(1, this.speechWakeSwitch);
        }
        if (this.hasSpeechWakeWords) {
            // The string goes out length-delimited: tag 18, then a varint byte count, then the
            // bytes.
            output.writeString(2, this.speechWakeWords);
        }
        if (this.hasSpeechWakeSensitivity) {
            output.writeInt32(3, this.speechWakeSensitivity);
        }
        if (this.hasSpeechPageSize) {
            output.writeInt32(4, this.speechPageSize);
        }
        if (this.hasSpeechOpenModelTip) {
            output.writeInt32(5, this.speechOpenModelTip);
        }
        if (this.hasSpeechSearchTip) {
            output.writeInt32(6, this.speechSearchTip);
        }
        if (this.hasPlaySongTitleSwitch) {
            output.writeInt32(7, this.playSongTitleSwitch);
        }
    }

    @Override
    public int getCachedSize() {
        // The first call counts and stores the size; later calls return the stored count without
        // walking the fields again.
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
        int size = 0;
        // Example: with only speechWakeSwitch = 1 and speechWakeWords = "ab" set, the switch adds
        // 2 bytes (tag 8, value 1) and the string adds 4 (tag 18, length 2, two bytes), giving 6.
        if (this.hasSpeechWakeSwitch) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.speechWakeSwitch);
        }
        if (this.hasSpeechWakeWords) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.speechWakeWords);
        }
        if (this.hasSpeechWakeSensitivity) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.speechWakeSensitivity);
        }
        if (this.hasSpeechPageSize) {
            size += CodedOutputStreamMicro.computeInt32Size(4, this.speechPageSize);
        }
        if (this.hasSpeechOpenModelTip) {
            size += CodedOutputStreamMicro.computeInt32Size(5, this.speechOpenModelTip);
        }
        if (this.hasSpeechSearchTip) {
            size += CodedOutputStreamMicro.computeInt32Size(6, this.speechSearchTip);
        }
        if (this.hasPlaySongTitleSwitch) {
            size += CodedOutputStreamMicro.computeInt32Size(7, this.playSongTitleSwitch);
        }
        // Stores the count for getCachedSize, which returns it from then on.
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public SpeechConfigRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            // A tag of 0 means the input is used up, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setSpeechWakeSwitch(input.readInt32());
                    break;
                // 18 is field 2 with wire type 2, the length-delimited type strings use; the other
                // cases use wire type 0, varint, so for example field 7 is 7 << 3 = 56.
                case 18:
                    this.setSpeechWakeWords(input.readString());
                    break;
                case 24:
                    this.setSpeechWakeSensitivity(input.readInt32());
                    break;
                case 32:
                    this.setSpeechPageSize(input.readInt32());
                    break;
                case 40:
                    this.setSpeechOpenModelTip(input.readInt32());
                    break;
                case 48:
                    this.setSpeechSearchTip(input.readInt32());
                    break;
                case 56:
                    this.setPlaySongTitleSwitch(input.readInt32());
                    break;
                default:
                    // A tag for an unknown field lands here, and so does a known field with an
                    // unexpected wire type, such as field 1 sent as tag 10 (1 << 3 | 2).
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static SpeechConfigRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        // Starts from an empty instance, so every field not in data reads as its default with its
        // flag false.
        return (SpeechConfigRequest) new SpeechConfigRequest().mergeFrom(data);
    }
}
