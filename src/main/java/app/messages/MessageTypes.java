/*
 * Defines message classes that encode and decode their fields in the protocol buffer wire format,
 * using the micro runtime's coded input and output streams. Each class follows one cycle.
 * parseFields reads tags until readTag returns 0, sends each known tag to a setter and hands any
 * other tag to parseUnknownField. getSerializedSize adds up the per-field sizes and stores the
 * total in cachedSize. writeTo emits only the fields whose has-flag is set, in field-number order.
 * Nested Item, TextPair and Detail values are read with readMessage and written with writeMessage,
 * so getSerializedSize must run on the outer object before writeTo. Several classes share a tag
 * layout, so bytes from one parse into another.
 */
package app.messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MessageTypes {

    /**
     * Carries one optional int32 at field 1. On the wire that field is tag 8, which is field
     * number 1 shifted left three bits and OR'd with wire type 0 for varints. The has-flag, not
     * the value, decides whether anything is encoded, so 0 can be sent or left out on purpose.
     */
    public static final class SetWifiConfigResult extends com.google.protobuf.micro.MessageMicro {

        /**
         * Holds the byte count stored by the last getSerializedSize call, or -1 if none has run.
         * Setters leave it alone, so after a change it is stale until getSerializedSize runs
         * again. An enclosing message's writeMessage reads this cached figure for its length
         * prefix.
         */
        private int cachedSize;

        public SetWifiConfigResult() {
            // The value -1 marks the size as not yet computed. The first getCachedSize call
            // therefore computes the size instead of returning a misleading 0.
            cachedSize = -1;
            // getValue returns this 0 for an unset field and also for a field set to 0. Only
            // hasValue tells the two cases apart.
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        /**
         * Marks the field present even for 0, so writeTo then emits two bytes where an unset field
         * emits none. Returns this so that setters can be chained.
         */
        public SetWifiConfigResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * Loops over tags until the input ends and sends each one through a setter. Fields are
         * never cleared first, so merging into an instance that already holds data keeps any field
         * the input leaves out. If a tag appears twice, the later value wins.
         */
        public SetWifiConfigResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 once the input is used up, which is the normal way out of
                    // the loop.
                    case 0: // '\0'
                        return this;

                    default:
                        // Covers every tag except 8, including field 1 sent with a different wire
                        // type. parseUnknownField skips the field's bytes and drops them, so they
                        // are not written back out. If it returns false, which the runtime does
                        // for an end-group tag, parsing returns with whatever was read so far.
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        // readInt32 decodes a varint. A negative value is sent as a ten-byte
                        // varint and is read back as the same int.
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        /**
         * A fresh instance writes nothing. writeTo itself never looks at cachedSize.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        /**
         * Recomputes only when nothing has been cached yet; otherwise it returns the stored figure
         * even if the value has changed since. Example: setValue(1) followed by getSerializedSize
         * gives 2. A later setValue(300) leaves getCachedSize at 2 until getSerializedSize runs
         * again and yields 3.
         */
        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Adds one tag byte to the varint length of the value, then stores the sum in cachedSize.
         * Example: value 5 gives 1 + 1 = 2. Value -1 is sign-extended to ten varint bytes and
         * gives 11. An unset field gives 0.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        /**
         * Connects the runtime's generic merge entry points to parseFields and returns this same
         * instance, typed as the base class.
         */
        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Builds a new instance and merges the bytes into it, so nothing carries over from earlier
         * parses. An empty array yields hasValue false and getValue 0. Malformed bytes surface as
         * InvalidProtocolBufferMicroException.
         */
        public static SetWifiConfigResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (SetWifiConfigResult) (new SetWifiConfigResult()).mergeFrom(data);
        }

        private int value_;
        /**
         * Presence flag read by writeTo and getSerializedSize. It becomes true only through
         * setValue, which parseFields also calls.
         */
        private boolean hasValue;
    }

    /**
     * Carries up to three optional strings at fields 1, 2 and 3, with tags 10, 18 and 26. The low
     * three bits of each tag are 2, which marks length-delimited data. RingUpNotify has the same
     * layout, so bytes from either class parse into the other. There is no static parseFrom;
     * callers merge into an instance they create.
     */
    public static final class TripleText1 extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public TripleText1() {
            cachedSize = -1;
            // Strings start as empty rather than null, so getters return usable text before
            // anything is set. The has-flags stay false until a setter or a parse runs.
            text1_ = "";
            text2_ = "";
            text3_ = "";
        }

        public String getText1() {
            return text1_;
        }

        public boolean hasText1() {
            return hasText1;
        }

        /**
         * Accepts the empty string as a real value. Once set, an empty text1 is still encoded as a
         * tag and a zero length.
         */
        public TripleText1 setText1(String v) {
            hasText1 = true;
            text1_ = v;
            return this;
        }

        public String getText2() {
            return text2_;
        }

        public boolean hasText2() {
            return hasText2;
        }

        public TripleText1 setText2(String v) {
            hasText2 = true;
            text2_ = v;
            return this;
        }

        public String getText3() {
            return text3_;
        }

        public boolean hasText3() {
            return hasText3;
        }

        public TripleText1 setText3(String v) {
            hasText3 = true;
            text3_ = v;
            return this;
        }

        /**
         * Fields may arrive in any order, and each goes to its own setter. A repeated tag
         * overwrites the earlier text of that field.
         */
        public TripleText1 parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Tag 10 is field 1 with wire type 2. readString reads a varint length and
                    // then that many bytes, decoded as UTF-8.
                    case 10: // '\n'
                        setText1(input.readString());
                        break;

                    // Tag 18 is field 2 (16) plus wire type 2.
                    case 18: // '\022'
                        setText2(input.readString());
                        break;

                    // Tag 26 is field 3 (24) plus wire type 2.
                    case 26: // '\032'
                        setText3(input.readString());
                        break;
                }
            } while (true);
        }

        /**
         * Writes fields in ascending number order, only where the has-flag is set. Unset text
         * never appears in the output, even though its getter returns an empty string.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasText1()) {
                output.writeString(1, getText1());
            }
            if (hasText2()) {
                output.writeString(2, getText2());
            }
            if (hasText3()) {
                output.writeString(3, getText3());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Adds the tag, the length prefix and the UTF-8 byte count for each present field.
         * Example: text1 "hi" and text3 "abc" give (1 + 1 + 2) + (1 + 1 + 3) = 9. text2 adds
         * nothing because hasText2 is false.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasText1()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(1,
                        getText1());
            }
            if (hasText2()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(2,
                        getText2());
            }
            if (hasText3()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(3,
                        getText3());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private String text1_;
        private boolean hasText1;
        private String text2_;
        private boolean hasText2;
        private String text3_;
        /**
         * Each string has its own flag. writeTo and getSerializedSize look only at the flags,
         * never at whether the text is empty.
         */
        private boolean hasText3;
    }

    /**
     * Holds one optional int32 at field 1 (tag 8). It has the same layout as SetWifiConfigResult, so bytes
     * from either parse into the other.
     */
    public static final class MemoryStatusNotify extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public MemoryStatusNotify() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        /**
         * Accepts any int, and sets hasValue even for 0, so the field is then written.
         */
        public MemoryStatusNotify setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * Reads only tag 8. Bytes from a field-2 message such as GetAudioModeResult use tag 16, so
         * they are skipped here and leave hasValue false and getValue 0.
         */
        public MemoryStatusNotify parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            // Emits tag 8 followed by the varint. With hasValue false the output is empty.
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 127 fits in one varint byte and gives 2. Value 128 needs two bytes and
         * gives 3.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Each call returns a new instance. An array that carries tag 8 twice yields the second
         * value.
         */
        public static MemoryStatusNotify parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (MemoryStatusNotify) (new MemoryStatusNotify()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, with a static parseFrom for byte arrays.
     */
    public static final class InputSrcNotify extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public InputSrcNotify() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public InputSrcNotify setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public InputSrcNotify parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // If tag 8 appears twice, the second setValue call overwrites the first, so
                    // only the last occurrence survives.
                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            // Nothing is written until setValue or a parse has set hasValue.
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 16384 needs three varint bytes, so the total is 1 + 3 = 4.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Empty input gives an instance with hasValue false. Parsing the same array twice gives
         * two independent instances.
         */
        public static InputSrcNotify parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (InputSrcNotify) (new InputSrcNotify()).mergeFrom(data);
        }

        /**
         * getValue reads this as 0 until it is set; hasValue records whether that 0 was ever set.
         */
        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, read and written the same way as the other
     * field-1 int messages here.
     */
    public static final class SetFmStateResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public SetFmStateResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public SetFmStateResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * Returns this instance after the last tag. An instance that already holds a value keeps
         * it unless the input carries tag 8.
         */
        public SetFmStateResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        // Fields this class does not know are consumed and discarded, so a later
                        // writeTo reproduces only field 1.
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: 2097151, the largest value that fits in three varint bytes, gives 4. 2097152
         * needs four bytes and gives 5.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Casts the merged result back to this class. mergeFrom returns the same instance it was
         * called on, so the cast always matches.
         */
        public static SetFmStateResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (SetFmStateResult) (new SetFmStateResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8. It has no static parseFrom, so callers
     * construct it and call the inherited mergeFrom with bytes or a coded stream.
     */
    public static final class IntMessage5 extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntMessage5() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        /**
         * Chaining returns the same object. new IntMessage5().setValue(3) is therefore a complete
         * message whose encoding is two bytes.
         */
        public IntMessage5 setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public IntMessage5 parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // This is the only tag consumed. For example, field 1 sent as a
                    // length-delimited tag 10 goes to the default branch and is skipped.
                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: 268435455, which is 2 to the 28th minus 1, needs four varint bytes and gives 5.
         * Any larger positive int needs five bytes and gives 6.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, parsed from bytes by its static parseFrom.
     */
    public static final class GetFmStateResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public GetFmStateResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public GetFmStateResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * The default branch comes before case 8 in the source, but Java matches by value, so tag
         * 8 still reaches setValue.
         */
        public GetFmStateResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: Integer.MAX_VALUE needs five varint bytes and gives 6. Integer.MIN_VALUE is
         * negative, so it takes ten bytes and gives 11.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Each call starts from a new instance, so values from an earlier parse never leak in.
         */
        public static GetFmStateResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (GetFmStateResult) (new GetFmStateResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8. Empty input leaves the field unset and
     * getValue at 0.
     */
    public static final class GetInputSrcResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public GetInputSrcResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public GetInputSrcResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public GetInputSrcResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Uses the same tag as SetInputSrcResult, so bytes from either class read here
                    // with the same value.
                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            // writeInt32 sign-extends negatives to a ten-byte varint, which matches what
            // getSerializedSize counts.
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 0 set explicitly gives 1 + 1 = 2. The same 0 left unset gives 0, because
         * only hasValue is checked.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Returns a new instance filled from the array. Bytes that hold only other fields give
         * hasValue false.
         */
        public static GetInputSrcResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (GetInputSrcResult) (new GetInputSrcResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, with a static parseFrom.
     */
    public static final class SetInputSrcResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public SetInputSrcResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public SetInputSrcResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * Stops either at the end of input or when parseUnknownField returns false. Both paths
         * return this instance with whatever was set so far.
         */
        public SetInputSrcResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 1000 needs two varint bytes, so the size is 3 and cachedSize becomes 3.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Parsing always starts from a fresh instance, never from an existing one.
         */
        public static SetInputSrcResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (SetInputSrcResult) (new SetInputSrcResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, without a static parseFrom.
     */
    public static final class IntMessage9 extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntMessage9() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        /**
         * Setting a value after a size was computed leaves cachedSize at the old figure until
         * getSerializedSize is called again.
         */
        public IntMessage9 setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public IntMessage9 parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 50 gives 2. Calling this again after setValue(5000) gives 1 + 2 = 3 and
         * overwrites the cached 2.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries an optional int32 at field 1 (tag 8) and an optional nested Item at field 2 (tag
     * 18). RecordWithItem uses the same two tags plus a string at field 3, so bytes from this
     * class parse there with hasNote false.
     */
    public static final class IntAndItem extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntAndItem() {
            cachedSize = -1;
            value_ = 0;
            // item_ starts null, so getItem returns null until an Item is set or parsed. Check
            // hasItem first.
            item_ = null;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public IntAndItem setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public boolean hasItem() {
            return hasItem;
        }

        public Item getItem() {
            return item_;
        }

        /**
         * Refuses null with NullPointerException. This keeps item_ non-null whenever hasItem is
         * true, which writeTo and getSerializedSize rely on. The Item is stored by reference, so
         * later changes to it show up in this message.
         */
        public IntAndItem setItem(Item v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasItem = true;
                item_ = v;
                return this;
            }
        }

        public IntAndItem parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;

                    // A fresh Item is filled from only the bytes inside the length prefix, then
                    // installed. If tag 18 appears twice, the second Item replaces the first
                    // entirely instead of merging field by field.
                    case 18: // '\022'
                        Item v = new Item();
                        input.readMessage(v);
                        setItem(v);
                        break;
                }
            } while (true);
        }

        /**
         * Writes the int before the Item. writeMessage prefixes the Item with its cached size, so
         * getSerializedSize must have run on this object since the Item last changed. The
         * runtime's byte-array serialization calls it first.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
            if (hasItem()) {
                output.writeMessage(2, getItem());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * computeMessageSize calls the Item's getSerializedSize, which refreshes the Item's cache
         * as well. Example: value 1 with an Item holding only name "ab" gives 2 + (1 tag + 1
         * length + 4) = 8.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            if (hasItem()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(2,
                        getItem());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * Builds a new instance from the array. An Item that fails to parse aborts the whole call
         * with InvalidProtocolBufferMicroException.
         */
        public static IntAndItem parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            return (IntAndItem) (new IntAndItem()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
        private Item item_;
        /**
         * Flag for item_. Only setItem sets it, so it is true exactly when item_ holds a non-null
         * Item.
         */
        private boolean hasItem;
    }

    /**
     * Carries two optional strings: name at field 1 (tag 10) and number at field 2 (tag 18). It is
     * the element type of PairList and has no static parseFrom.
     */
    public static final class TextPair extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public TextPair() {
            cachedSize = -1;
            // Both strings start empty. The has-flags, not the text, decide what is encoded.
            name_ = "";
            number_ = "";
        }

        public String getName() {
            return name_;
        }

        public boolean hasName() {
            return hasName;
        }

        public TextPair setName(String v) {
            hasName = true;
            name_ = v;
            return this;
        }

        public String getNumber() {
            return number_;
        }

        public boolean hasNumber() {
            return hasNumber;
        }

        public TextPair setNumber(String v) {
            hasNumber = true;
            number_ = v;
            return this;
        }

        /**
         * Reads name and number in whichever order they arrive and keeps the last string for a
         * repeated tag. Inside PairList this runs under readMessage, whose length limit makes
         * readTag return 0 at the end of this pair's bytes.
         */
        public TextPair parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 10: // '\n'
                        setName(input.readString());
                        break;

                    // Tag 18 is field 2 with wire type 2. number is read as text, not as a numeric
                    // type.
                    case 18: // '\022'
                        setNumber(input.readString());
                        break;
                }
            } while (true);
        }

        /**
         * Writes name before number, matching getSerializedSize.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasNumber()) {
                output.writeString(2, getNumber());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * name "ab" alone gives 1 + 1 + 2 = 4. This is the length prefix a PairList writes for
         * it.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(1,
                        getName());
            }
            if (hasNumber()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(2,
                        getNumber());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private String name_;
        private boolean hasName;
        private String number_;
        /**
         * Both flags are independent, so a pair may carry a name, a number, both or neither.
         */
        private boolean hasNumber;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, with a static parseFrom. Its layout matches
     * the other field-1 int messages.
     */
    public static final class SetContactInfoListResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public SetContactInfoListResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public SetContactInfoListResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * Bytes from a PairList are skipped here entirely, because PairList's tag 10 is field 1
         * with wire type 2 and not this class's tag 8.
         */
        public SetContactInfoListResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 3 gives 2. Value -3 gives 11, because negatives take ten varint bytes.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static SetContactInfoListResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a new instance. Empty input leaves hasValue false and getValue 0.
            return (SetContactInfoListResult) (new SetContactInfoListResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries a repeated list of TextPair messages. Each one is written as its own field-1 entry
     * with tag 10 and a length prefix; there is no other field.
     */
    public static final class PairList extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public PairList() {
            cachedSize = -1;
            // Starts with the shared immutable empty list, so an unused instance allocates
            // nothing. Adding to that list through getPairList would throw
            // UnsupportedOperationException.
            pair_ = java.util.Collections.emptyList();
        }

        /**
         * Returns the live internal list, not a copy. After the first addPair it is a mutable
         * ArrayList, and any changes callers make to it are what writeTo emits.
         */
        public List<TextPair> getPairList() {
            return pair_;
        }

        /**
         * Counts the current entries. It is 0 both before any add and after parsing input that has
         * no tag 10.
         */
        public int getPairCount() {
            return pair_.size();
        }

        /**
         * Rejects null. While the list is empty, it swaps in a new ArrayList before adding, which
         * replaces the immutable empty list on first use. The order of calls is the order written.
         */
        public PairList addPair(TextPair v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                // An ArrayList that a caller has emptied also passes this check and is replaced by
                // a new one. After that, the old list no longer affects the message.
                if (pair_.isEmpty()) {
                    pair_ = new ArrayList<>();
                }
                pair_.add(v);
                return this;
            }
        }

        public PairList parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Each tag 10 parses one TextPair and appends it, keeping wire order. Parsing
                    // into a non-empty instance adds to the existing entries rather than replacing
                    // them.
                    case 10: // '\n'
                        TextPair v = new TextPair();
                        input.readMessage(v);
                        addPair(v);
                        break;
                }
            } while (true);
        }

        /**
         * Writes every entry as field 1 in list order. An empty list writes nothing, so an emptied
         * PairList and one never filled encode the same.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            for (Iterator it = getPairList().iterator(); it.hasNext();) {
                TextPair element = (TextPair) it.next();
                output.writeMessage(1, element);
            }

        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Two pairs that each hold only name "ab" have an inner size of 4. Each adds 1 + 1 + 4 =
         * 6, so the total is 12.
         */
        public int getSerializedSize() {
            int size = 0;
            for (Iterator it = getPairList().iterator(); it.hasNext();) {
                TextPair element = (TextPair) it.next();
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(1,
                        element);
            }

            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        /**
         * There is no has-flag for the list; emptiness stands for absence.
         */
        private List<TextPair> pair_;
    }

    /**
     * Carries a repeated Item list at field 1 (tag 10) and one optional Item at field 2 (tag 18).
     * Both slots hold the same class, so which slot an Item lands in depends only on its field
     * number.
     */
    public static final class ItemListWithLast extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public ItemListWithLast() {
            cachedSize = -1;
            // The list starts as the shared immutable empty list, so nothing is allocated until
            // the first addItem. lastItem_ starts null with its flag false.
            item_ = java.util.Collections.emptyList();
            lastItem_ = null;
        }

        /**
         * Returns the live list. Before the first addItem it is immutable and rejects changes.
         */
        public List<Item> getItemList() {
            return item_;
        }

        public int getItemCount() {
            return item_.size();
        }

        /**
         * Rejects null. While the list is empty it swaps in a new ArrayList, then appends, so
         * insertion order is write order.
         */
        public ItemListWithLast addItem(Item v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                if (item_.isEmpty()) {
                    item_ = new ArrayList<>();
                }
                item_.add(v);
                return this;
            }
        }

        public boolean hasLastItem() {
            return hasLastItem;
        }

        public Item getLastItem() {
            return lastItem_;
        }

        /**
         * Rejects null and replaces any earlier single Item. It never touches the list.
         */
        public ItemListWithLast setLastItem(Item v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasLastItem = true;
                lastItem_ = v;
                return this;
            }
        }

        public ItemListWithLast parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Every tag 10 appends a newly parsed Item, so parsing into a filled instance
                    // extends the list.
                    case 10: // '\n'
                        Item v = new Item();
                        input.readMessage(v);
                        addItem(v);
                        break;

                    // A later tag 18 replaces the earlier single Item whole, and the list is left
                    // as it was.
                    case 18: // '\022'
                        Item lastItem = new Item();
                        input.readMessage(lastItem);
                        setLastItem(lastItem);
                        break;
                }
            } while (true);
        }

        /**
         * Writes all list entries, then the single Item. A reader sorts them by tag, so their
         * relative order does not change which slot an Item lands in.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            for (Iterator it = getItemList().iterator(); it.hasNext();) {
                Item element = (Item) it.next();
                output.writeMessage(1, element);
            }

            if (hasLastItem()) {
                output.writeMessage(2, getLastItem());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: two Items that each hold only count 3 have an inner size of 2, so each entry
         * costs 1 + 1 + 2 = 4. A lastItem holding name "ab" (inner size 4) adds 6, for 14 in all.
         */
        public int getSerializedSize() {
            int size = 0;
            for (Iterator it = getItemList().iterator(); it.hasNext();) {
                Item element = (Item) it.next();
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(1,
                        element);
            }

            if (hasLastItem()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(2,
                        getLastItem());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static ItemListWithLast parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a fresh instance, so the list contains only Items from this array.
            return (ItemListWithLast) (new ItemListWithLast()).mergeFrom(data);
        }

        /**
         * There is no has-flag for the list: an empty list stands for absence and writes nothing.
         */
        private List<Item> item_;
        private Item lastItem_;
        private boolean hasLastItem;
    }

    /**
     * Carries up to five optional fields: strings at fields 1, 2 and 4, and int32 values at fields
     * 3 and 5, each with its own has-flag. It is nested inside IntAndItem, ItemListWithLast and
     * RecordWithItem. There it is read through readMessage, which limits parsing to the Item's
     * length prefix.
     */
    public static final class Item extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        /**
         * Strings start empty and ints at 0, all unset. These defaults are what the getters return
         * for fields absent from parsed input.
         */
        public Item() {
            cachedSize = -1;
            name_ = "";
            key_ = "";
            count_ = 0;
            description_ = "";
            seq_ = 0;
        }

        public String getName() {
            return name_;
        }

        public boolean hasName() {
            return hasName;
        }

        public Item setName(String v) {
            hasName = true;
            name_ = v;
            return this;
        }

        public String getKey() {
            return key_;
        }

        public boolean hasKey() {
            return hasKey;
        }

        public Item setKey(String v) {
            hasKey = true;
            key_ = v;
            return this;
        }

        public int getCount() {
            return count_;
        }

        public boolean hasCount() {
            return hasCount;
        }

        /**
         * count is an int32 field. Setting it, even to 0, makes it encoded.
         */
        public Item setCount(int v) {
            hasCount = true;
            count_ = v;
            return this;
        }

        public String getDescription() {
            return description_;
        }

        public boolean hasDescription() {
            return hasDescription;
        }

        public Item setDescription(String v) {
            hasDescription = true;
            description_ = v;
            return this;
        }

        public int getSeq() {
            return seq_;
        }

        public boolean hasSeq() {
            return hasSeq;
        }

        public Item setSeq(int v) {
            hasSeq = true;
            seq_ = v;
            return this;
        }

        /**
         * Handles five tags. Tags 10, 18 and 34 are length-delimited strings at fields 1, 2 and 4;
         * tags 24 and 40 are varints at fields 3 and 5. Inside an enclosing message, parsing stops
         * at the length limit set by readMessage.
         */
        public Item parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 10: // '\n'
                        setName(input.readString());
                        break;

                    case 18: // '\022'
                        setKey(input.readString());
                        break;

                    // Tag 24 is field 3 shifted left three bits, with wire type 0.
                    case 24: // '\030'
                        setCount(input.readInt32());
                        break;

                    // Tag 34 is field 4 (32) plus wire type 2.
                    case 34: // '"'
                        setDescription(input.readString());
                        break;

                    // Tag 40 is field 5 (40) plus wire type 0.
                    case 40: // '('
                        setSeq(input.readInt32());
                        break;
                }
            } while (true);
        }

        /**
         * Writes present fields in number order, 1 to 5. Absent fields take no space.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasName()) {
                output.writeString(1, getName());
            }
            if (hasKey()) {
                output.writeString(2, getKey());
            }
            if (hasCount()) {
                output.writeInt32(3, getCount());
            }
            if (hasDescription()) {
                output.writeString(4, getDescription());
            }
            if (hasSeq()) {
                output.writeInt32(5, getSeq());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: name "ab", count 3 and seq 1000 give 4 + 2 + (1 + 2) = 9. That total is also
         * what an enclosing message uses as the Item's length prefix.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(1,
                        getName());
            }
            if (hasKey()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(2,
                        getKey());
            }
            if (hasCount()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(3,
                        getCount());
            }
            if (hasDescription()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(4,
                        getDescription());
            }
            if (hasSeq()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(5,
                        getSeq());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private String name_;
        private boolean hasName;
        private String key_;
        private boolean hasKey;
        private int count_;
        private boolean hasCount;
        private String description_;
        private boolean hasDescription;
        private int seq_;
        /**
         * Each value has its own flag, so an Item may carry any subset of the five fields.
         */
        private boolean hasSeq;
    }

    /**
     * Carries an optional int32 at field 1, a nested Item at field 2 and a string note at field 3,
     * with tags 8, 18 and 26. It also reads IntAndItem bytes, leaving hasNote false.
     */
    public static final class RecordWithItem extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public RecordWithItem() {
            cachedSize = -1;
            value_ = 0;
            item_ = null;
            // note starts empty and item starts null. hasItem is the test to make before getItem.
            note_ = "";
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public RecordWithItem setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public boolean hasItem() {
            return hasItem;
        }

        public Item getItem() {
            return item_;
        }

        /**
         * Null is refused, so an Item that is set is never null when written.
         */
        public RecordWithItem setItem(Item v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasItem = true;
                item_ = v;
                return this;
            }
        }

        public boolean hasNote() {
            return hasNote;
        }

        public String getNote() {
            return note_;
        }

        public RecordWithItem setNote(String v) {
            hasNote = true;
            note_ = v;
            return this;
        }

        public RecordWithItem parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;

                    // The Item is parsed within its length prefix and replaces any earlier one.
                    case 18: // '\022'
                        Item v = new Item();
                        input.readMessage(v);
                        setItem(v);
                        break;

                    // Tag 26 is field 3 with wire type 2, read as UTF-8 text.
                    case 26: // '\032'
                        setNote(input.readString());
                        break;
                }
            } while (true);
        }

        /**
         * Writes value, Item and note in field order. The Item's length prefix comes from its
         * cached size, which getSerializedSize refreshes.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
            if (hasItem()) {
                output.writeMessage(2, getItem());
            }
            if (hasNote()) {
                output.writeString(3, getNote());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 7, an Item holding only seq 1 (inner size 2) and note "ok" give 2 + (1 +
         * 1 + 2) + (1 + 1 + 2) = 10.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            if (hasItem()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(2,
                        getItem());
            }
            if (hasNote()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(3,
                        getNote());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static RecordWithItem parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a fresh instance per call. A failure inside the nested Item fails the whole
            // parse.
            return (RecordWithItem) (new RecordWithItem()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
        private Item item_;
        private boolean hasItem;
        private String note_;
        private boolean hasNote;
    }

    /**
     * Carries two optional int32 values: first at field 1 (tag 8) and second at field 2 (tag 16).
     * LongPair uses the same two tags for int64 values.
     */
    public static final class IntPair extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntPair() {
            cachedSize = -1;
            first_ = 0;
            second_ = 0;
        }

        public int getFirst() {
            return first_;
        }

        public boolean hasFirst() {
            return hasFirst;
        }

        public IntPair setFirst(int v) {
            hasFirst = true;
            first_ = v;
            return this;
        }

        public int getSecond() {
            return second_;
        }

        public boolean hasSecond() {
            return hasSecond;
        }

        public IntPair setSecond(int v) {
            hasSecond = true;
            second_ = v;
            return this;
        }

        public IntPair parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Tag 8 is field 1 with wire type 0.
                    case 8: // '\b'
                        setFirst(input.readInt32());
                        break;

                    // Tag 16 is field 2 shifted left three bits, with wire type 0.
                    case 16: // '\020'
                        setSecond(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            // Each value is written only when its own flag is set, so either one can be sent
            // alone.
            if (hasFirst()) {
                output.writeInt32(1, getFirst());
            }
            if (hasSecond()) {
                output.writeInt32(2, getSecond());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: first 1 and second -2 give 2 + 11 = 13. second costs ten varint bytes because
         * it is negative.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasFirst()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getFirst());
            }
            if (hasSecond()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(2,
                        getSecond());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static IntPair parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a new instance. A missing tag leaves the matching flag false and the getter
            // at 0.
            return (IntPair) (new IntPair()).mergeFrom(data);
        }

        private int first_;
        private boolean hasFirst;
        private int second_;
        private boolean hasSecond;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, without a static parseFrom.
     */
    public static final class IntMessage11 extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntMessage11() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public IntMessage11 setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * Input that holds only other fields returns with hasValue false and getValue 0.
         */
        public IntMessage11 parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 64 fits in one varint byte, so the size is 2.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1, tag 8, with a static parseFrom.
     */
    public static final class SetCenterWifiConnectResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public SetCenterWifiConnectResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public SetCenterWifiConnectResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        /**
         * Tag 8 with a varint value is the only field consumed; everything else is skipped.
         */
        public SetCenterWifiConnectResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 200 needs two varint bytes and gives 3.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static SetCenterWifiConnectResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Each call yields a separate instance. An empty array gives an unset value.
            return (SetCenterWifiConnectResult) (new SetCenterWifiConnectResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries three optional strings at fields 1, 2 and 3 (tags 10, 18, 26) and an optional int32
     * count at field 4 (tag 32). Its first three tags match TripleText1, so bytes from that class
     * fill ssid, password and option here.
     */
    public static final class TextWithCount extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public TextWithCount() {
            cachedSize = -1;
            ssid_ = "";
            password_ = "";
            option_ = "";
            // All strings start empty and count starts at 0, none of them present.
            count_ = 0;
        }

        public String getSsid() {
            return ssid_;
        }

        public boolean hasSsid() {
            return hasSsid;
        }

        public TextWithCount setSsid(String v) {
            hasSsid = true;
            ssid_ = v;
            return this;
        }

        public String getPassword() {
            return password_;
        }

        public boolean hasPassword() {
            return hasPassword;
        }

        public TextWithCount setPassword(String v) {
            hasPassword = true;
            password_ = v;
            return this;
        }

        public String getOption() {
            return option_;
        }

        public boolean hasOption() {
            return hasOption;
        }

        public TextWithCount setOption(String v) {
            hasOption = true;
            option_ = v;
            return this;
        }

        public int getCount() {
            return count_;
        }

        public boolean hasCount() {
            return hasCount;
        }

        public TextWithCount setCount(int v) {
            hasCount = true;
            count_ = v;
            return this;
        }

        /**
         * Each of the four tags goes to its own setter. Other tags, including field 4 sent
         * length-delimited, are skipped.
         */
        public TextWithCount parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 10: // '\n'
                        setSsid(input.readString());
                        break;

                    case 18: // '\022'
                        setPassword(input.readString());
                        break;

                    case 26: // '\032'
                        setOption(input.readString());
                        break;

                    // Tag 32 is field 4 shifted left three bits, with wire type 0.
                    case 32: // ' '
                        setCount(input.readInt32());
                        break;
                }
            } while (true);
        }

        /**
         * Writes fields 1 to 4 in order, only those whose flags are set. An unset password writes
         * nothing, even though getPassword returns an empty string.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasSsid()) {
                output.writeString(1, getSsid());
            }
            if (hasPassword()) {
                output.writeString(2, getPassword());
            }
            if (hasOption()) {
                output.writeString(3, getOption());
            }
            if (hasCount()) {
                output.writeInt32(4, getCount());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * An empty but set ssid still costs 2 bytes: a tag and a zero length.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasSsid()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(1,
                        getSsid());
            }
            if (hasPassword()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(2,
                        getPassword());
            }
            if (hasOption()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(3,
                        getOption());
            }
            // Example: count 10 adds 1 + 1 = 2, so ssid "ab" plus count 10 totals 4 + 2 = 6.
            if (hasCount()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(4,
                        getCount());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private String ssid_;
        private boolean hasSsid;
        private String password_;
        private boolean hasPassword;
        private String option_;
        private boolean hasOption;
        private int count_;
        /**
         * Four independent flags; every combination of present fields is valid.
         */
        private boolean hasCount;
    }

    /**
     * Carries three optional strings at fields 1, 2 and 3 (tags 10, 18 and 26), with a static
     * parseFrom. Its layout is the same as TripleText1.
     */
    public static final class RingUpNotify extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public RingUpNotify() {
            cachedSize = -1;
            text1_ = "";
            text2_ = "";
            text3_ = "";
        }

        public String getText1() {
            return text1_;
        }

        public boolean hasText1() {
            return hasText1;
        }

        public RingUpNotify setText1(String v) {
            hasText1 = true;
            text1_ = v;
            return this;
        }

        public String getText2() {
            return text2_;
        }

        public boolean hasText2() {
            return hasText2;
        }

        public RingUpNotify setText2(String v) {
            hasText2 = true;
            text2_ = v;
            return this;
        }

        public String getText3() {
            return text3_;
        }

        public boolean hasText3() {
            return hasText3;
        }

        public RingUpNotify setText3(String v) {
            hasText3 = true;
            text3_ = v;
            return this;
        }

        /**
         * Any subset of the three strings may be present. Missing ones stay empty with their flags
         * false.
         */
        public RingUpNotify parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 10: // '\n'
                        setText1(input.readString());
                        break;

                    case 18: // '\022'
                        setText2(input.readString());
                        break;

                    case 26: // '\032'
                        setText3(input.readString());
                        break;
                }
            } while (true);
        }

        /**
         * Writes text1, text2 and text3 in that order, each only if set.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasText1()) {
                output.writeString(1, getText1());
            }
            if (hasText2()) {
                output.writeString(2, getText2());
            }
            if (hasText3()) {
                output.writeString(3, getText3());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: text2 "abc" alone gives 1 + 1 + 3 = 5. All three set to empty strings gives 2 +
         * 2 + 2 = 6.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasText1()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(1,
                        getText1());
            }
            if (hasText2()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(2,
                        getText2());
            }
            if (hasText3()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(3,
                        getText3());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static RingUpNotify parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a new instance, so earlier texts never carry over.
            return (RingUpNotify) (new RingUpNotify()).mergeFrom(data);
        }

        private String text1_;
        private boolean hasText1;
        private String text2_;
        private boolean hasText2;
        private String text3_;
        private boolean hasText3;
    }

    /**
     * Carries an optional int32 at field 1 (tag 8) and two optional int64 values at fields 2 and 3
     * (tags 16 and 24).
     */
    public static final class IntLongPair extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntLongPair() {
            cachedSize = -1;
            value_ = 0;
            first_ = 0L;
            // The longs start at 0L, unset.
            second_ = 0L;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public IntLongPair setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public long getFirst() {
            return first_;
        }

        public boolean hasFirst() {
            return hasFirst;
        }

        public IntLongPair setFirst(long v) {
            hasFirst = true;
            first_ = v;
            return this;
        }

        public long getSecond() {
            return second_;
        }

        public boolean hasSecond() {
            return hasSecond;
        }

        public IntLongPair setSecond(long v) {
            hasSecond = true;
            second_ = v;
            return this;
        }

        public IntLongPair parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;

                    // readInt64 decodes the full varint into a long, so values beyond the int
                    // range survive.
                    case 16: // '\020'
                        setFirst(input.readInt64());
                        break;

                    // Tag 24 is field 3 with wire type 0, also read as a 64-bit value.
                    case 24: // '\030'
                        setSecond(input.readInt64());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
            if (hasFirst()) {
                output.writeInt64(2, getFirst());
            }
            if (hasSecond()) {
                output.writeInt64(3, getSecond());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 1, first 4294967296 (2 to the 32nd, five varint bytes) and second -1 (ten
         * bytes) give 2 + 6 + 11 = 19.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            if (hasFirst()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt64Size(2, getFirst());
            }
            if (hasSecond()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(3,
                        getSecond());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static IntLongPair parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a fresh instance filled from the array.
            return (IntLongPair) (new IntLongPair()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
        private long first_;
        private boolean hasFirst;
        private long second_;
        private boolean hasSecond;
    }

    /**
     * Carries two optional int64 values at fields 1 and 2 (tags 8 and 16), with no static
     * parseFrom. IntPair uses the same tags. A negative int32 is sign-extended on the wire, so
     * IntPair bytes read back here as the same numbers.
     */
    public static final class LongPair extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public LongPair() {
            cachedSize = -1;
            first_ = 0L;
            second_ = 0L;
        }

        public long getFirst() {
            return first_;
        }

        public boolean hasFirst() {
            return hasFirst;
        }

        public LongPair setFirst(long v) {
            hasFirst = true;
            first_ = v;
            return this;
        }

        public long getSecond() {
            return second_;
        }

        public boolean hasSecond() {
            return hasSecond;
        }

        public LongPair setSecond(long v) {
            hasSecond = true;
            second_ = v;
            return this;
        }

        /**
         * Each varint is read whole into a long; no range is checked.
         */
        public LongPair parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setFirst(input.readInt64());
                        break;

                    case 16: // '\020'
                        setSecond(input.readInt64());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasFirst()) {
                output.writeInt64(1, getFirst());
            }
            if (hasSecond()) {
                output.writeInt64(2, getSecond());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: first 34359738368 (2 to the 35th, 36 bits, six varint bytes) gives 7. Adding
         * second 1 gives 7 + 2 = 9.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasFirst()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt64Size(1, getFirst());
            }
            if (hasSecond()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(2,
                        getSecond());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private long first_;
        private boolean hasFirst;
        private long second_;
        /**
         * The two flags are independent, so either long may be sent alone.
         */
        private boolean hasSecond;
    }

    /**
     * Carries an optional int32 at field 1 (tag 8) and an optional nested Detail at field 2 (tag
     * 18). DetailOnly reads the same tag 18, so bytes from this class parse there with the int
     * skipped.
     */
    public static final class IntAndDetail extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntAndDetail() {
            cachedSize = -1;
            value_ = 0;
            // detail_ is null until set or parsed. Check hasDetail before calling getDetail.
            detail_ = null;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public IntAndDetail setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public boolean hasDetail() {
            return hasDetail;
        }

        public Detail getDetail() {
            return detail_;
        }

        /**
         * Null is refused, so hasDetail true always comes with a Detail to encode. The instance is
         * kept by reference.
         */
        public IntAndDetail setDetail(Detail v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasDetail = true;
                detail_ = v;
                return this;
            }
        }

        public IntAndDetail parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;

                    // Parses a new Detail within its length prefix and replaces any earlier one.
                    case 18: // '\022'
                        Detail v = new Detail();
                        input.readMessage(v);
                        setDetail(v);
                        break;
                }
            } while (true);
        }

        /**
         * Writes the int, then the Detail with a length prefix taken from its cached size.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
            if (hasDetail()) {
                output.writeMessage(2, getDetail());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 0 set, plus a Detail holding only count 1 (field 5, inner size 2), gives
         * 2 + (1 + 1 + 2) = 6.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            if (hasDetail()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(2,
                        getDetail());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static IntAndDetail parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a new instance. A malformed Detail fails the whole parse.
            return (IntAndDetail) (new IntAndDetail()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
        private Detail detail_;
        private boolean hasDetail;
    }

    /**
     * Carries only an optional nested Detail at field 2 (tag 18). Nothing is defined at field 1,
     * so tag 8 is skipped. It has no static parseFrom.
     */
    public static final class DetailOnly extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public DetailOnly() {
            cachedSize = -1;
            detail_ = null;
        }

        public boolean hasDetail() {
            return hasDetail;
        }

        public Detail getDetail() {
            return detail_;
        }

        /**
         * Rejects null, as the other Detail setters do.
         */
        public DetailOnly setDetail(Detail v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasDetail = true;
                detail_ = v;
                return this;
            }
        }

        public DetailOnly parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // A repeated tag 18 replaces the earlier Detail instead of merging into it.
                    case 18: // '\022'
                        Detail v = new Detail();
                        input.readMessage(v);
                        setDetail(v);
                        break;
                }
            } while (true);
        }

        /**
         * Writes under field 2 even though it is the only field, so IntAndDetail can read the
         * output as its Detail.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasDetail()) {
                output.writeMessage(2, getDetail());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: a Detail holding name "ab" at field 3 (inner size 1 + 1 + 2 = 4) gives 1 + 1 +
         * 4 = 6. With no Detail the size is 0.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasDetail()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(2,
                        getDetail());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private Detail detail_;
        private boolean hasDetail;
    }

    /**
     * Carries int32 values at fields 2, 3 and 4 (tags 16, 24, 32) and a nested Detail at field 5
     * (tag 42). Field 1 is unused, so tag 8 is skipped.
     */
    public static final class IntsWithDetail extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntsWithDetail() {
            cachedSize = -1;
            first_ = 0;
            second_ = 0;
            third_ = 0;
            // All three ints start at 0 and the Detail at null, none present.
            detail_ = null;
        }

        public int getFirst() {
            return first_;
        }

        public boolean hasFirst() {
            return hasFirst;
        }

        public IntsWithDetail setFirst(int v) {
            hasFirst = true;
            first_ = v;
            return this;
        }

        public int getSecond() {
            return second_;
        }

        public boolean hasSecond() {
            return hasSecond;
        }

        public IntsWithDetail setSecond(int v) {
            hasSecond = true;
            second_ = v;
            return this;
        }

        public int getThird() {
            return third_;
        }

        public boolean hasThird() {
            return hasThird;
        }

        public IntsWithDetail setThird(int v) {
            hasThird = true;
            third_ = v;
            return this;
        }

        public boolean hasDetail() {
            return hasDetail;
        }

        public Detail getDetail() {
            return detail_;
        }

        public IntsWithDetail setDetail(Detail v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasDetail = true;
                detail_ = v;
                return this;
            }
        }

        public IntsWithDetail parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // first is stored from field 2, tag 16. second comes from field 3 and third
                    // from field 4.
                    case 16: // '\020'
                        setFirst(input.readInt32());
                        break;

                    case 24: // '\030'
                        setSecond(input.readInt32());
                        break;

                    case 32: // ' '
                        setThird(input.readInt32());
                        break;

                    // Tag 42 is field 5 (40) plus wire type 2. A new Detail is parsed within its
                    // length prefix and replaces any earlier one.
                    case 42: // '*'
                        Detail v = new Detail();
                        input.readMessage(v);
                        setDetail(v);
                        break;
                }
            } while (true);
        }

        /**
         * Writes fields 2, 3 and 4, then the Detail at field 5, each only when flagged.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasFirst()) {
                output.writeInt32(2, getFirst());
            }
            if (hasSecond()) {
                output.writeInt32(3, getSecond());
            }
            if (hasThird()) {
                output.writeInt32(4, getThird());
            }
            if (hasDetail()) {
                output.writeMessage(5, getDetail());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: first 1, third 2 and a Detail holding name "x" (inner size 1 + 1 + 1 = 3) give
         * 2 + 2 + (1 + 1 + 3) = 9.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasFirst()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getFirst());
            }
            if (hasSecond()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(3,
                        getSecond());
            }
            if (hasThird()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(4,
                        getThird());
            }
            if (hasDetail()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(5,
                        getDetail());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static IntsWithDetail parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a new instance filled from the array.
            return (IntsWithDetail) (new IntsWithDetail()).mergeFrom(data);
        }

        private int first_;
        private boolean hasFirst;
        private int second_;
        private boolean hasSecond;
        private int third_;
        private boolean hasThird;
        private Detail detail_;
        private boolean hasDetail;
    }

    /**
     * Holds a single int32 at field 2, not field 1, so its tag is 16. Bytes from a field-1 message
     * such as SetCenterWifiConnectResult parse here as unknown and leave hasValue false.
     */
    public static final class IntMessage13 extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntMessage13() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public IntMessage13 setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public IntMessage13 parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // A second tag 16 overwrites the value from the first.
                    case 16: // '\020'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            // Writes under field 2, matching the tag read by parseFields. GetAudioModeResult,
            // IntMessage17 and GetCenterBatteryLevelResult share this layout.
            if (hasValue()) {
                output.writeInt32(2, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 9 gives 1 + 1 = 2, the same as a field-1 int, because both tags fit in
         * one byte.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries an optional int32 at field 2 (tag 16), a nested Detail at field 3 (tag 26) and a
     * float ratio at field 4 (tag 37). ValueAndDetail shares the first two tags, so its bytes
     * parse here with hasRatio false.
     */
    public static final class IntDetailRatio extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntDetailRatio() {
            cachedSize = -1;
            value_ = 0;
            detail_ = null;
            // ratio starts at 0.0F, unset.
            ratio_ = 0.0F;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public IntDetailRatio setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public boolean hasDetail() {
            return hasDetail;
        }

        public Detail getDetail() {
            return detail_;
        }

        public IntDetailRatio setDetail(Detail v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasDetail = true;
                detail_ = v;
                return this;
            }
        }

        public float getRatio() {
            return ratio_;
        }

        public boolean hasRatio() {
            return hasRatio;
        }

        /**
         * Accepts any float. Once set, the field always costs five bytes, whatever its value.
         */
        public IntDetailRatio setRatio(float v) {
            hasRatio = true;
            ratio_ = v;
            return this;
        }

        public IntDetailRatio parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 16: // '\020'
                        setValue(input.readInt32());
                        break;

                    // Tag 26 is field 3 with wire type 2. It is read as a nested Detail that
                    // replaces any earlier one.
                    case 26: // '\032'
                        Detail v = new Detail();
                        input.readMessage(v);
                        setDetail(v);
                        break;

                    // Tag 37 is field 4 (32) plus wire type 5, a fixed four-byte value. readFloat
                    // reads those bytes little-endian as an IEEE 754 float.
                    case 37: // '%'
                        setRatio(input.readFloat());
                        break;
                }
            } while (true);
        }

        /**
         * Writes value, Detail and ratio in field order, each only when flagged.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(2, getValue());
            }
            if (hasDetail()) {
                output.writeMessage(3, getDetail());
            }
            if (hasRatio()) {
                output.writeFloat(4, getRatio());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 1 and ratio 0.5 with no Detail give 2 + (1 + 4) = 7. A float has a fixed
         * width, so 0.0 and 1e30 cost the same.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getValue());
            }
            if (hasDetail()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(3,
                        getDetail());
            }
            if (hasRatio()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeFloatSize(4,
                        getRatio());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static IntDetailRatio parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a fresh instance. Bytes from ValueAndDetail come back with the ratio unset.
            return (IntDetailRatio) (new IntDetailRatio()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
        private Detail detail_;
        private boolean hasDetail;
        private float ratio_;
        private boolean hasRatio;
    }

    /**
     * Carries an optional int32 at field 2 (tag 16) and a nested Detail at field 3 (tag 26). Its
     * layout is IntDetailRatio without the float, so IntDetailRatio bytes parse here with the
     * ratio skipped.
     */
    public static final class ValueAndDetail extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public ValueAndDetail() {
            cachedSize = -1;
            value_ = 0;
            detail_ = null;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public ValueAndDetail setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public boolean hasDetail() {
            return hasDetail;
        }

        public Detail getDetail() {
            return detail_;
        }

        /**
         * Refuses null. The Detail is stored by reference.
         */
        public ValueAndDetail setDetail(Detail v) {
            if (v == null) {
                throw new NullPointerException();
            } else {
                hasDetail = true;
                detail_ = v;
                return this;
            }
        }

        public ValueAndDetail parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 16: // '\020'
                        setValue(input.readInt32());
                        break;

                    // The nested Detail is parsed within its length prefix and replaces any
                    // earlier one.
                    case 26: // '\032'
                        Detail v = new Detail();
                        input.readMessage(v);
                        setDetail(v);
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(2, getValue());
            }
            if (hasDetail()) {
                output.writeMessage(3, getDetail());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 2 and a Detail holding label "ok" (field 4, inner size 1 + 1 + 2 = 4)
         * give 2 + (1 + 1 + 4) = 8.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getValue());
            }
            if (hasDetail()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(3,
                        getDetail());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static ValueAndDetail parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a new instance per call.
            return (ValueAndDetail) (new ValueAndDetail()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
        private Detail detail_;
        private boolean hasDetail;
    }

    /**
     * Carries int32 values at fields 2 and 3 (tags 16 and 24) and a float at field 4 (tag 37).
     */
    public static final class IntPairRatio extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntPairRatio() {
            cachedSize = -1;
            first_ = 0;
            second_ = 0;
            // ratio starts at 0.0F with its flag false.
            ratio_ = 0.0F;
        }

        public int getFirst() {
            return first_;
        }

        public boolean hasFirst() {
            return hasFirst;
        }

        public IntPairRatio setFirst(int v) {
            hasFirst = true;
            first_ = v;
            return this;
        }

        public int getSecond() {
            return second_;
        }

        public boolean hasSecond() {
            return hasSecond;
        }

        public IntPairRatio setSecond(int v) {
            hasSecond = true;
            second_ = v;
            return this;
        }

        public float getRatio() {
            return ratio_;
        }

        public boolean hasRatio() {
            return hasRatio;
        }

        public IntPairRatio setRatio(float v) {
            hasRatio = true;
            ratio_ = v;
            return this;
        }

        public IntPairRatio parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 16: // '\020'
                        setFirst(input.readInt32());
                        break;

                    case 24: // '\030'
                        setSecond(input.readInt32());
                        break;

                    // Tag 37 carries a fixed 32-bit float, read as four little-endian bytes.
                    case 37: // '%'
                        setRatio(input.readFloat());
                        break;
                }
            } while (true);
        }

        /**
         * Writes first, second and ratio in field order, each only if set.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasFirst()) {
                output.writeInt32(2, getFirst());
            }
            if (hasSecond()) {
                output.writeInt32(3, getSecond());
            }
            if (hasRatio()) {
                output.writeFloat(4, getRatio());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: first 1, second 2 and ratio 1.5 give 2 + 2 + 5 = 9.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasFirst()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getFirst());
            }
            if (hasSecond()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(3,
                        getSecond());
            }
            if (hasRatio()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeFloatSize(4,
                        getRatio());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static IntPairRatio parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a new instance from the array.
            return (IntPairRatio) (new IntPairRatio()).mergeFrom(data);
        }

        private int first_;
        private boolean hasFirst;
        private int second_;
        private boolean hasSecond;
        private float ratio_;
        private boolean hasRatio;
    }

    /**
     * Carries one optional int32 at field 2 (tag 16), with a static parseFrom. IntMessage13,
     * IntMessage17 and GetCenterBatteryLevelResult use the same tag.
     */
    public static final class GetAudioModeResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public GetAudioModeResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public GetAudioModeResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public GetAudioModeResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Only tag 16 is read. A field-1 int from one of the tag-8 classes is skipped.
                    case 16: // '\020'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(2, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 3 gives 2. Value 130 needs two varint bytes and gives 3.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static GetAudioModeResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // A fresh instance per call. Empty input leaves hasValue false.
            return (GetAudioModeResult) (new GetAudioModeResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries an optional int32 at field 2 (tag 16) and an optional string at field 3 (tag 26). It
     * has no static parseFrom.
     */
    public static final class NumberAndNote extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public NumberAndNote() {
            cachedSize = -1;
            value_ = 0;
            note_ = "";
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public NumberAndNote setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public String getNote() {
            return note_;
        }

        public boolean hasNote() {
            return hasNote;
        }

        public NumberAndNote setNote(String v) {
            hasNote = true;
            note_ = v;
            return this;
        }

        public NumberAndNote parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 16: // '\020'
                        setValue(input.readInt32());
                        break;

                    // Tag 26 is field 3 with wire type 2, read as UTF-8 text.
                    case 26: // '\032'
                        setNote(input.readString());
                        break;
                }
            } while (true);
        }

        /**
         * Writes value before note, each only if its flag is set.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(2, getValue());
            }
            if (hasNote()) {
                output.writeString(3, getNote());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 4 and note "abc" give 2 + (1 + 1 + 3) = 7.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getValue());
            }
            if (hasNote()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(3,
                        getNote());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private int value_;
        private boolean hasValue;
        private String note_;
        private boolean hasNote;
    }

    /**
     * Carries one optional int32 at field 2 (tag 16), with a static parseFrom.
     */
    public static final class GetCenterBatteryLevelResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public GetCenterBatteryLevelResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public GetCenterBatteryLevelResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public GetCenterBatteryLevelResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // A value of either sign is stored as read; there is no range check.
                    case 16: // '\020'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(2, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 100 gives 2. A 0 set explicitly also gives 2.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static GetCenterBatteryLevelResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a new instance. Input without tag 16 leaves getValue at 0.
            return (GetCenterBatteryLevelResult) (new GetCenterBatteryLevelResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 1 (tag 8), with a static parseFrom.
     */
    public static final class SaveCenterPhoneNumResult extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public SaveCenterPhoneNumResult() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public SaveCenterPhoneNumResult setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public SaveCenterPhoneNumResult parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Tag 8 is field 1 with wire type 0. Any later occurrence overwrites the
                    // earlier one.
                    case 8: // '\b'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(1, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value 20000 needs three varint bytes and gives 4.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(1, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static SaveCenterPhoneNumResult parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a fresh instance from the array.
            return (SaveCenterPhoneNumResult) (new SaveCenterPhoneNumResult()).mergeFrom(data);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional int32 at field 2 (tag 16), without a static parseFrom.
     */
    public static final class IntMessage17 extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public IntMessage17() {
            cachedSize = -1;
            value_ = 0;
        }

        public int getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public IntMessage17 setValue(int v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public IntMessage17 parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Tag 16 is field 2 with wire type 0. Other tags are skipped.
                    case 16: // '\020'
                        setValue(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue()) {
                output.writeInt32(2, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: value -5 takes ten varint bytes and gives 11.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro
                        .computeInt32Size(2, getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private int value_;
        private boolean hasValue;
    }

    /**
     * Carries one optional string at field 1 (tag 10), with no static parseFrom.
     */
    public static final class TextMessage extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public TextMessage() {
            cachedSize = -1;
            text_ = "";
        }

        public String getText() {
            return text_;
        }

        public boolean hasText() {
            return hasText;
        }

        /**
         * Marks the text present even when it is empty. An empty string that is set encodes as two
         * bytes.
         */
        public TextMessage setText(String v) {
            hasText = true;
            text_ = v;
            return this;
        }

        public TextMessage parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // readString reads a varint length and then that many UTF-8 bytes.
                    case 10: // '\n'
                        setText(input.readString());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasText()) {
                output.writeString(1, getText());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: text "hello" gives 1 + 1 + 5 = 7. A text of 128 bytes needs a two-byte length
         * and gives 1 + 2 + 128 = 131.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasText()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(1,
                        getText());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private String text_;
        private boolean hasText;
    }

    /**
     * Carries an optional string at field 1 (tag 10) and an int32 at field 2 (tag 16).
     */
    public static final class TextAndNumber extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public TextAndNumber() {
            cachedSize = -1;
            text_ = "";
            count_ = 0;
        }

        public String getText() {
            return text_;
        }

        public boolean hasText() {
            return hasText;
        }

        public TextAndNumber setText(String v) {
            hasText = true;
            text_ = v;
            return this;
        }

        public int getCount() {
            return count_;
        }

        public boolean hasCount() {
            return hasCount;
        }

        public TextAndNumber setCount(int v) {
            hasCount = true;
            count_ = v;
            return this;
        }

        public TextAndNumber parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 10: // '\n'
                        setText(input.readString());
                        break;

                    // Tag 16 is field 2 with wire type 0.
                    case 16: // '\020'
                        setCount(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasText()) {
                output.writeString(1, getText());
            }
            if (hasCount()) {
                output.writeInt32(2, getCount());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: text "ab" and count 1 give 4 + 2 = 6.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasText()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(1,
                        getText());
            }
            if (hasCount()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(2,
                        getCount());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static TextAndNumber parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a new instance filled from the array.
            return (TextAndNumber) (new TextAndNumber()).mergeFrom(data);
        }

        private String text_;
        private boolean hasText;
        private int count_;
        private boolean hasCount;
    }

    /**
     * Carries an optional string at field 2 (tag 18) and an int32 at field 3 (tag 24). Nothing is
     * defined at field 1.
     */
    public static final class TextAndCount extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public TextAndCount() {
            cachedSize = -1;
            text_ = "";
            count_ = 0;
        }

        public String getText() {
            return text_;
        }

        public boolean hasText() {
            return hasText;
        }

        public TextAndCount setText(String v) {
            hasText = true;
            text_ = v;
            return this;
        }

        public int getCount() {
            return count_;
        }

        public boolean hasCount() {
            return hasCount;
        }

        public TextAndCount setCount(int v) {
            hasCount = true;
            count_ = v;
            return this;
        }

        public TextAndCount parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Tag 18 is field 2 with wire type 2.
                    case 18: // '\022'
                        setText(input.readString());
                        break;

                    // Tag 24 is field 3 with wire type 0.
                    case 24: // '\030'
                        setCount(input.readInt32());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasText()) {
                output.writeString(2, getText());
            }
            if (hasCount()) {
                output.writeInt32(3, getCount());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: text "ab" and count 300 give (1 + 1 + 2) + (1 + 2) = 7.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasText()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(2,
                        getText());
            }
            if (hasCount()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(3,
                        getCount());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static TextAndCount parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a fresh instance per call.
            return (TextAndCount) (new TextAndCount()).mergeFrom(data);
        }

        private String text_;
        private boolean hasText;
        private int count_;
        private boolean hasCount;
    }

    /**
     * Carries ten optional int64 values at fields 2 through 11, with tags 16 to 88 in steps of 8.
     * The numeric suffix in each accessor is one below its field number: value1 is field 2,
     * totalSize field 4, availableSize field 5, musicSize field 8 and value10 field 11.
     */
    public static final class LongMessage extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public LongMessage() {
            cachedSize = -1;
            value1_ = 0L;
            value2_ = 0L;
            totalSize_ = 0L;
            availableSize_ = 0L;
            value5_ = 0L;
            value6_ = 0L;
            musicSize_ = 0L;
            value8_ = 0L;
            value9_ = 0L;
            // All ten values start at 0L with their flags false, so a fresh instance encodes to
            // nothing.
            value10_ = 0L;
        }

        public long getValue1() {
            return value1_;
        }

        public boolean hasValue1() {
            return hasValue1;
        }

        public LongMessage setValue1(long v) {
            hasValue1 = true;
            value1_ = v;
            return this;
        }

        public long getValue2() {
            return value2_;
        }

        public boolean hasValue2() {
            return hasValue2;
        }

        public LongMessage setValue2(long v) {
            hasValue2 = true;
            value2_ = v;
            return this;
        }

        public long getTotalSize() {
            return totalSize_;
        }

        public boolean hasTotalSize() {
            return hasTotalSize;
        }

        public LongMessage setTotalSize(long v) {
            hasTotalSize = true;
            totalSize_ = v;
            return this;
        }

        public long getAvailableSize() {
            return availableSize_;
        }

        public boolean hasAvailableSize() {
            return hasAvailableSize;
        }

        public LongMessage setAvailableSize(long v) {
            hasAvailableSize = true;
            availableSize_ = v;
            return this;
        }

        public long getValue5() {
            return value5_;
        }

        public boolean hasValue5() {
            return hasValue5;
        }

        public LongMessage setValue5(long v) {
            hasValue5 = true;
            value5_ = v;
            return this;
        }

        public long getValue6() {
            return value6_;
        }

        public boolean hasValue6() {
            return hasValue6;
        }

        public LongMessage setValue6(long v) {
            hasValue6 = true;
            value6_ = v;
            return this;
        }

        public long getMusicSize() {
            return musicSize_;
        }

        public boolean hasMusicSize() {
            return hasMusicSize;
        }

        public LongMessage setMusicSize(long v) {
            hasMusicSize = true;
            musicSize_ = v;
            return this;
        }

        public long getValue8() {
            return value8_;
        }

        public boolean hasValue8() {
            return hasValue8;
        }

        public LongMessage setValue8(long v) {
            hasValue8 = true;
            value8_ = v;
            return this;
        }

        public long getValue9() {
            return value9_;
        }

        public boolean hasValue9() {
            return hasValue9;
        }

        public LongMessage setValue9(long v) {
            hasValue9 = true;
            value9_ = v;
            return this;
        }

        public long getValue10() {
            return value10_;
        }

        public boolean hasValue10() {
            return hasValue10;
        }

        public LongMessage setValue10(long v) {
            hasValue10 = true;
            value10_ = v;
            return this;
        }

        /**
         * Each tag is its field number times 8, with wire type 0. Every value is read as a full
         * 64-bit varint.
         */
        public LongMessage parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    case 16: // '\020'
                        setValue1(input.readInt64());
                        break;

                    case 24: // '\030'
                        setValue2(input.readInt64());
                        break;

                    // Tag 32 is field 4, stored as totalSize.
                    case 32: // ' '
                        setTotalSize(input.readInt64());
                        break;

                    // Tag 40 is field 5, stored as availableSize.
                    case 40: // '('
                        setAvailableSize(input.readInt64());
                        break;

                    case 48: // '0'
                        setValue5(input.readInt64());
                        break;

                    case 56: // '8'
                        setValue6(input.readInt64());
                        break;

                    // Tag 64 is field 8, stored as musicSize.
                    case 64: // '@'
                        setMusicSize(input.readInt64());
                        break;

                    case 72: // 'H'
                        setValue8(input.readInt64());
                        break;

                    case 80: // 'P'
                        setValue9(input.readInt64());
                        break;

                    // Tag 88 is field 11, the highest here. All tags up to field 15 fit in one
                    // byte.
                    case 88: // 'X'
                        setValue10(input.readInt64());
                        break;
                }
            } while (true);
        }

        /**
         * Writes present fields from 2 up to 11 in order.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasValue1()) {
                output.writeInt64(2, getValue1());
            }
            if (hasValue2()) {
                output.writeInt64(3, getValue2());
            }
            if (hasTotalSize()) {
                output.writeInt64(4, getTotalSize());
            }
            if (hasAvailableSize()) {
                output.writeInt64(5, getAvailableSize());
            }
            if (hasValue5()) {
                output.writeInt64(6, getValue5());
            }
            if (hasValue6()) {
                output.writeInt64(7, getValue6());
            }
            if (hasMusicSize()) {
                output.writeInt64(8, getMusicSize());
            }
            if (hasValue8()) {
                output.writeInt64(9, getValue8());
            }
            if (hasValue9()) {
                output.writeInt64(10, getValue9());
            }
            if (hasValue10()) {
                output.writeInt64(11, getValue10());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: totalSize 1000000000 (30 bits, five varint bytes) gives 6, and availableSize 0
         * set gives 2, for 8 in all. A negative long takes ten bytes and gives 11.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue1()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(2,
                        getValue1());
            }
            if (hasValue2()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(3,
                        getValue2());
            }
            if (hasTotalSize()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(4,
                        getTotalSize());
            }
            if (hasAvailableSize()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(5,
                        getAvailableSize());
            }
            if (hasValue5()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(6,
                        getValue5());
            }
            if (hasValue6()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(7,
                        getValue6());
            }
            if (hasMusicSize()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(8,
                        getMusicSize());
            }
            if (hasValue8()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(9,
                        getValue8());
            }
            if (hasValue9()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(10,
                        getValue9());
            }
            if (hasValue10()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt64Size(11,
                        getValue10());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static LongMessage parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Returns a new instance. Each missing tag leaves its value at 0L and its flag false.
            return (LongMessage) (new LongMessage()).mergeFrom(data);
        }

        private long value1_;
        private boolean hasValue1;
        private long value2_;
        private boolean hasValue2;
        private long totalSize_;
        private boolean hasTotalSize;
        private long availableSize_;
        private boolean hasAvailableSize;
        private long value5_;
        private boolean hasValue5;
        private long value6_;
        private boolean hasValue6;
        private long musicSize_;
        private boolean hasMusicSize;
        private long value8_;
        private boolean hasValue8;
        private long value9_;
        private boolean hasValue9;
        private long value10_;
        private boolean hasValue10;
    }

    /**
     * Carries one optional float at field 2 (tag 21), with a static parseFrom.
     */
    public static final class FloatValue extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public FloatValue() {
            cachedSize = -1;
            value_ = 0.0F;
        }

        public float getValue() {
            return value_;
        }

        public boolean hasValue() {
            return hasValue;
        }

        public FloatValue setValue(float v) {
            hasValue = true;
            value_ = v;
            return this;
        }

        public FloatValue parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Tag 21 is field 2 (16) plus wire type 5, a fixed four-byte value read
                    // little-endian as an IEEE 754 float.
                    case 21: // '\025'
                        setValue(input.readFloat());
                        break;
                }
            } while (true);
        }

        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            // Writes tag 21 and four bytes when set, otherwise nothing.
            if (hasValue()) {
                output.writeFloat(2, getValue());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: any set value gives 1 + 4 = 5; unset gives 0.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasValue()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeFloatSize(2,
                        getValue());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        public static FloatValue parseFrom(byte data[])
                throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
            // Builds a fresh instance from the array.
            return (FloatValue) (new FloatValue()).mergeFrom(data);
        }

        private float value_;
        private boolean hasValue;
    }

    /**
     * Carries strings at fields 3 and 4 (tags 26 and 34) and an int32 at field 5 (tag 40); fields
     * 1 and 2 are unused. It is nested inside IntAndDetail, DetailOnly, IntsWithDetail,
     * IntDetailRatio and ValueAndDetail, and has no static parseFrom.
     */
    public static final class Detail extends com.google.protobuf.micro.MessageMicro {

        private int cachedSize;

        public Detail() {
            cachedSize = -1;
            name_ = "";
            label_ = "";
            // Both strings start empty and count starts at 0, none present.
            count_ = 0;
        }

        public String getName() {
            return name_;
        }

        public boolean hasName() {
            return hasName;
        }

        public Detail setName(String v) {
            hasName = true;
            name_ = v;
            return this;
        }

        public String getLabel() {
            return label_;
        }

        public boolean hasLabel() {
            return hasLabel;
        }

        public Detail setLabel(String v) {
            hasLabel = true;
            label_ = v;
            return this;
        }

        public int getCount() {
            return count_;
        }

        public boolean hasCount() {
            return hasCount;
        }

        public Detail setCount(int v) {
            hasCount = true;
            count_ = v;
            return this;
        }

        /**
         * When read as a nested message, parsing stops at the length limit set by readMessage,
         * where readTag returns 0.
         */
        public Detail parseFields(com.google.protobuf.micro.CodedInputStreamMicro input)
                throws java.io.IOException {
            do {
                int tag = input.readTag();
                switch (tag) {
                    case 0: // '\0'
                        return this;

                    default:
                        if (!parseUnknownField(input, tag))
                            return this;
                        break;

                    // Tag 26 is field 3 with wire type 2.
                    case 26: // '\032'
                        setName(input.readString());
                        break;

                    // Tag 34 is field 4 with wire type 2.
                    case 34: // '"'
                        setLabel(input.readString());
                        break;

                    // Tag 40 is field 5 with wire type 0.
                    case 40: // '('
                        setCount(input.readInt32());
                        break;
                }
            } while (true);
        }

        /**
         * Writes name, label and count in field order, each only if set.
         */
        public void writeTo(com.google.protobuf.micro.CodedOutputStreamMicro output)
                throws java.io.IOException {
            if (hasName()) {
                output.writeString(3, getName());
            }
            if (hasLabel()) {
                output.writeString(4, getLabel());
            }
            if (hasCount()) {
                output.writeInt32(5, getCount());
            }
        }

        public int getCachedSize() {
            if (cachedSize < 0)
                getSerializedSize();
            return cachedSize;
        }

        /**
         * Example: name "x", label "ok" and count 5 give 3 + 4 + 2 = 9, which becomes the length
         * prefix when a parent writes this Detail.
         */
        public int getSerializedSize() {
            int size = 0;
            if (hasName()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(3,
                        getName());
            }
            if (hasLabel()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(4,
                        getLabel());
            }
            if (hasCount()) {
                size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(5,
                        getCount());
            }
            return cachedSize = size;
        }

        public com.google.protobuf.micro.MessageMicro mergeFrom(
                com.google.protobuf.micro.CodedInputStreamMicro input) throws java.io.IOException {
            return parseFields(input);
        }

        private String name_;
        private boolean hasName;
        private String label_;
        private boolean hasLabel;
        private int count_;
        /**
         * Each flag is set only by its setter, so a parsed Detail reports exactly the fields its
         * bytes carried.
         */
        private boolean hasCount;
    }

}
