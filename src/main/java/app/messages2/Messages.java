/*
 * Defines a set of protocol-buffer message classes on the micro runtime. Each optional field is
 * kept as a value plus a presence flag, and a few classes keep lists for repeated fields. A setter
 * stores the value and marks it present. writeTo emits only present fields, in ascending
 * field-number order, and getSerializedSize sums the same fields and stores the total in
 * cachedSize, which getCachedSize fills lazily. readFrom pulls tags from a CodedInputStreamMicro
 * until tag 0, sends each known tag to its setter or add method, and hands any other tag to the
 * base class's unknown-field handling. GroupList embeds TagGroup messages and ItemBatch embeds
 * Measurement messages, and computing the outer size also refreshes each nested message's cached
 * size.
 */
package app.messages2;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Declares no state or methods of its own; it only groups the nested message classes under one
 * outer name, so callers refer to them as Messages.TaskRecord and so on.
 */
public final class Messages {

    /**
     * Message with five optional scalar fields numbered 5 through 9: two int64 values (startTime,
     * endTime), one string (label) and two int32 values (priority, retries). It is the only class
     * here whose numbers start at 5 with a long, and it can be read from a stream or from a byte
     * array.
     */
    public static final class TaskRecord extends MessageMicro {

        /**
         * Each has* flag is independent of its value, so calling setStartTime(0L) still marks
         * field 5 present and writeTo emits it; an unset flag makes writeTo skip the field while
         * the getter returns the 0 or "" default.
         */
        private boolean hasStartTime;
        private long startTime = 0L;
        private boolean hasLabel;
        private String label = "";
        private boolean hasPriority;
        private int priority = 0;
        private boolean hasRetries;
        private int retries = 0;
        private boolean hasEndTime;
        private long endTime = 0L;
        /**
         * The value -1 means no size has been computed yet. Setters leave it untouched, so after a
         * change the stored total stays the last computed one until getSerializedSize runs again.
         */
        private int cachedSize = -1;

        /**
         * The base class's parsing entry points reach this override, which forwards to readFrom so
         * both names share one parsing path; fields already set keep their values unless the input
         * carries them again.
         */
        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 both when field 5 was never set and when it was set to 0; hasStartTime is the
         * only way to tell those cases apart.
         */
        public long getStartTime() {
            return this.startTime;
        }

        public boolean hasStartTime() {
            return this.hasStartTime;
        }

        /**
         * Marks the field present before storing the value and returns this so calls chain, for
         * example new TaskRecord().setStartTime(10L).setRetries(2).
         */
        public TaskRecord setStartTime(long value) {
            this.hasStartTime = true;
            this.startTime = value;
            return this;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.hasLabel;
        }

        /**
         * Setting "" still marks field 6 present, so writeTo emits a zero-length string for it
         * rather than omitting it.
         */
        public TaskRecord setLabel(String value) {
            this.hasLabel = true;
            this.label = value;
            return this;
        }

        public int getPriority() {
            return this.priority;
        }

        public boolean hasPriority() {
            return this.hasPriority;
        }

        /**
         * There is no range check, so a negative priority is accepted; as an int32 varint a
         * negative value takes ten bytes on the wire, plus the tag.
         */
        public TaskRecord setPriority(int value) {
            this.hasPriority = true;
            this.priority = value;
            return this;
        }

        public int getRetries() {
            return this.retries;
        }

        public boolean hasRetries() {
            return this.hasRetries;
        }

        public TaskRecord setRetries(int value) {
            this.hasRetries = true;
            this.retries = value;
            return this;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public boolean hasEndTime() {
            return this.hasEndTime;
        }

        /**
         * Independent of startTime: nothing here relates the two longs, so any pair, including
         * endTime below startTime, is stored and written as given.
         */
        public TaskRecord setEndTime(long value) {
            this.hasEndTime = true;
            this.endTime = value;
            return this;
        }

        /**
         * Emits only the present fields, in the fixed order 5, 6, 7, 8, 9, so a freshly
         * constructed TaskRecord writes zero bytes. The order matches getSerializedSize field by
         * field, which keeps the computed size equal to the bytes produced.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasStartTime() == true) {
                // int64 is a varint, so small values are short: 1000 needs two payload bytes after
                // the one-byte tag, while a negative long needs ten.
                output.writeInt64(5, this.getStartTime());
            }

            if (this.hasLabel() == true) {
                // The label is written as a length prefix followed by its UTF-8 bytes, so "é"
                // counts as two bytes, not one.
                output.writeString(6, this.getLabel());
            }

            if (this.hasPriority() == true) {
                output.writeInt32(7, this.getPriority());
            }

            if (this.hasRetries() == true) {
                output.writeInt32(8, this.getRetries());
            }

            if (this.hasEndTime() == true) {
                output.writeInt64(9, this.getEndTime());
            }
        }

        /**
         * Computes the size on first use only, while cachedSize is still negative; afterwards it
         * returns the stored number without looking at the fields again.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Counts the tag plus the payload for each present field, in the same order as writeTo.
         * For example, startTime 1000 plus label "abc" gives 3 (tag and two varint bytes) plus 5
         * (tag, length byte and three characters), so 8 in total.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // This local shadows the field of the same name; the field is only updated once all
            // present fields have been summed.
            int cachedSize = 0;
            if (this.hasStartTime() == true) {
                // The first field assigns instead of adding, which gives the same result because
                // the running total starts at 0.
                cachedSize = 0 + CodedOutputStreamMicro.computeInt64Size(5, this.getStartTime());
            }

            if (this.hasLabel() == true) {
                // computeStringSize includes the length prefix: a 200-byte label needs a two-byte
                // length, so its entry is 1 + 2 + 200 = 203.
                cachedSize += CodedOutputStreamMicro.computeStringSize(6, this.getLabel());
            }

            if (this.hasPriority() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(7, this.getPriority());
            }

            if (this.hasRetries() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(8, this.getRetries());
            }

            if (this.hasEndTime() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt64Size(9, this.getEndTime());
            }

            // Stores the total so that getCachedSize can reuse it without recomputing.
            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads tags one by one. Each tag is the field number shifted left three bits, ORed with
         * the wire type, and its exact value selects the setter. A field that appears twice is
         * simply set twice, so the last value in the input wins.
         */
        public TaskRecord readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                // readTag returns 0 once the input is exhausted, which is the only way the loop
                // ends normally.
                tag = input.readTag();
                switch (tag) {
                    // The break leaves only the switch; the break after the switch then leaves the
                    // while loop.
                    case 0: {
                        break;
                    }
                    // 40 = 5 << 3 | 0, meaning field 5 with varint wire type, read as int64 into
                    // startTime.
                    case 40: {
                        this.setStartTime(input.readInt64());
                        continue;
                    }
                    // 50 = 6 << 3 | 2, meaning field 6 length-delimited, read as a string.
                    case 50: {
                        this.setLabel(input.readString());
                        continue;
                    }
                    // 56 = 7 << 3 | 0, meaning field 7 as a varint, read as int32.
                    case 56: {
                        this.setPriority(input.readInt32());
                        continue;
                    }
                    // 64 = 8 << 3 | 0, meaning field 8 as a varint, read as int32 into retries.
                    case 64: {
                        this.setRetries(input.readInt32());
                        continue;
                    }
                    // 72 = 9 << 3 | 0, meaning field 9 as a varint, read as int64 into endTime.
                    case 72: {
                        this.setEndTime(input.readInt64());
                        continue;
                    }
                    // Any other tag, including a known field number with a different wire type
                    // (for example 42, which is field 5 length-delimited), goes to the base class.
                    // When the base class reports it consumed the field, the loop continues.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        // When the base class declines the tag, parsing stops here and the message
                        // is returned holding whatever fields were read so far.
                        return this;
                    }
                }

                // Reached only from the tag-0 case, because every other case either continues or
                // returns.
                break;
            }

            // Returns the same instance that was filled in place, which lets mergeFrom return it.
            return this;
        }

        /**
         * Fills a new instance through the base class's byte-array mergeFrom, which leads into
         * this class's stream mergeFrom. The cast is needed because that base method returns
         * MessageMicro. Malformed bytes surface as InvalidProtocolBufferMicroException.
         */
        public static TaskRecord parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (TaskRecord) new TaskRecord().mergeFrom(data);
        }
    }

    /**
     * Message holding one optional string at field 8, written with tag 66. It has no byte-array
     * parseFrom of its own, so it is filled through mergeFrom or readFrom on a stream.
     */
    public static final class Caption extends MessageMicro {
        /**
         * Tracks whether caption was set, so an explicit "" is still written while an unset
         * caption produces no bytes.
         */
        private boolean hasCaption;
        private String caption = "";
        /**
         * The value -1 marks the size as not yet computed; getCachedSize relies on the negative
         * value to decide when to compute it.
         */
        private int cachedSize = -1;

        /**
         * Routes the base class's merge calls into readFrom, so merging into an existing Caption
         * overwrites the caption only when the input contains field 8.
         */
        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns "" when unset; hasCaption separates that from an explicitly empty caption.
         */
        public String getCaption() {
            return this.caption;
        }

        public boolean hasCaption() {
            return this.hasCaption;
        }

        /**
         * Marks field 8 present and returns this for chaining.
         */
        public Caption setCaption(String value) {
            this.hasCaption = true;
            this.caption = value;
            return this;
        }

        /**
         * Writes field 8 only when present, so an untouched Caption serializes to zero bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Field 8 length-delimited uses tag 66, which fits in one byte.
            if (this.hasCaption() == true) {
                output.writeString(8, this.getCaption());
            }
        }

        /**
         * Lazily fills cachedSize on first call and returns the stored value afterwards, even if
         * the caption has changed since.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * One present string gives tag byte + length bytes + UTF-8 bytes: "hello" gives 1 + 1 + 5
         * = 7, and an unset caption gives 0.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasCaption() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeStringSize(8, this.getCaption());
            }

            // Keeps the computed total for getCachedSize, which the runtime may use when this
            // message is written.
            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Loops over tags until 0 and keeps only field 8 as a string; a repeated field 8 replaces
         * the earlier value.
         */
        public Caption readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    // End of input: leaves the switch, and the break after the switch leaves the
                    // loop.
                    case 0: {
                        break;
                    }
                    // 66 = 8 << 3 | 2, the length-delimited form of field 8.
                    case 66: {
                        this.setCaption(input.readString());
                        continue;
                    }
                    // Tags this class does not list go to the base class; a true result means the
                    // field was consumed and reading goes on.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        // A false result from the base class ends parsing early, with the caption
                        // read so far kept.
                        return this;
                    }
                }

                // Only the tag-0 path arrives here, ending the loop.
                break;
            }

            return this;
        }
    }

    /**
     * Message holding one optional int32 at field 8, with a byte-array parseFrom. It shares field
     * number 8 with Caption, but here field 8 is a varint, so the tag is 64 instead of 66.
     */
    public static final class CountMessage extends MessageMicro {
        private boolean hasCount;
        /**
         * Defaults to 0, which is also what getCount returns when hasCount is false.
         */
        private int count = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 if the count was never set; check hasCount before treating 0 as a real value.
         */
        public int getCount() {
            return this.count;
        }

        public boolean hasCount() {
            return this.hasCount;
        }

        /**
         * Any int is accepted, negatives included; the value is marked present and the instance is
         * returned for chaining.
         */
        public CountMessage setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

        /**
         * Writes field 8 only when set; the value is encoded as an int32 varint, so its size
         * depends on its magnitude and sign.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCount() == true) {
                output.writeInt32(8, this.getCount());
            }
        }

        /**
         * Computes the size on first use and returns the stored value afterwards, without checking
         * whether count changed.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * The total is the tag plus the varint: count 300 gives 1 + 2 = 3, while count -1 gives 1
         * + 10 = 11 because negative int32 values are sign-extended to ten bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasCount() == true) {
                // The only field, so the total is either this value or 0.
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(8, this.getCount());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0 and accepts field 8 only in its varint form; a length-delimited field
         * 8 (tag 66) goes to the unknown-field path instead.
         */
        public CountMessage readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 64 = 8 << 3 | 0, meaning field 8 as a varint.
                    case 64: {
                        this.setCount(input.readInt32());
                        continue;
                    }
                    // Tags this class does not list are skipped by the base class when it can;
                    // otherwise parsing stops and the instance is returned as is.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Wraps the bytes through the base class's mergeFrom and casts the result back to
         * CountMessage; an empty array yields an instance with hasCount false.
         */
        public static CountMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (CountMessage) new CountMessage().mergeFrom(data);
        }
    }

    /**
     * Message holding one optional string at field 8 (tag 66), laid out like Caption and Remark,
     * so bytes written by any of the three parse into the others with the string in the single
     * field.
     */
    public static final class Annotation extends MessageMicro {
        private boolean hasNote;
        /**
         * Stays "" until setNote or readFrom assigns it.
         */
        private String note = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getNote() {
            return this.note;
        }

        public boolean hasNote() {
            return this.hasNote;
        }

        /**
         * Marks field 8 present even for "", so an explicitly empty note is still emitted as a
         * zero-length string.
         */
        public Annotation setNote(String value) {
            this.hasNote = true;
            this.note = value;
            return this;
        }

        /**
         * Emits field 8 only when hasNote is set; an unset note contributes nothing to the output.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasNote() == true) {
                output.writeString(8, this.getNote());
            }
        }

        /**
         * Returns the size computed on the first call unless getSerializedSize has since refreshed
         * it.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Sums the one possible field; for the note "ok" that is 1 tag byte + 1 length byte + 2 =
         * 4.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasNote() == true) {
                // A 128-byte note needs a two-byte length prefix, so its size is 1 + 2 + 128 =
                // 131.
                cachedSize = 0 + CodedOutputStreamMicro.computeStringSize(8, this.getNote());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads tags until 0; each tag-66 occurrence replaces the note, so the last one in the
         * input wins.
         */
        public Annotation readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 66 = 8 << 3 | 2, meaning field 8 length-delimited.
                    case 66: {
                        this.setNote(input.readString());
                        continue;
                    }
                    // Unlisted tags are handed to the base class; only its false result ends
                    // parsing before tag 0.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }
    }

    /**
     * Message with three optional fields: int32 rank at 5, int32 score at 6 and string label at 7,
     * with tags 40, 48 and 58. It can be parsed directly from bytes.
     */
    public static final class RatedItem extends MessageMicro {
        /**
         * Separate presence flags let rank 0 and score 0 be sent explicitly, while unset fields
         * are omitted from the output.
         */
        private boolean hasRank;
        private int rank = 0;
        private boolean hasScore;
        private int score = 0;
        private boolean hasLabel;
        private String label = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRank() {
            return this.rank;
        }

        public boolean hasRank() {
            return this.hasRank;
        }

        /**
         * Stores rank and marks field 5 present; no bound is checked, so negative ranks are
         * written as ten-byte varints.
         */
        public RatedItem setRank(int value) {
            this.hasRank = true;
            this.rank = value;
            return this;
        }

        public int getScore() {
            return this.score;
        }

        public boolean hasScore() {
            return this.hasScore;
        }

        public RatedItem setScore(int value) {
            this.hasScore = true;
            this.score = value;
            return this;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.hasLabel;
        }

        public RatedItem setLabel(String value) {
            this.hasLabel = true;
            this.label = value;
            return this;
        }

        /**
         * Writes rank, score and label in that order, skipping absent ones; the order matches
         * getSerializedSize.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRank() == true) {
                // Field 5 as an int32 varint; rank 1 takes one tag byte plus one value byte.
                output.writeInt32(5, this.getRank());
            }

            if (this.hasScore() == true) {
                output.writeInt32(6, this.getScore());
            }

            if (this.hasLabel() == true) {
                // Field 7 carries a length prefix before the UTF-8 bytes of the label.
                output.writeString(7, this.getLabel());
            }
        }

        /**
         * Fills cachedSize once, on demand, and then returns the stored value.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: rank 1, score 300 and label "ab" give 2 + 3 + 4 = 9 bytes (tag and one byte,
         * tag and two bytes, tag plus length plus two characters).
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasRank() == true) {
                // Assigns instead of adding because this is the first term and the running total
                // starts at 0.
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(5, this.getRank());
            }

            if (this.hasScore() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(6, this.getScore());
            }

            if (this.hasLabel() == true) {
                // Adds the label's tag, length prefix and UTF-8 bytes only when the label is
                // marked present.
                cachedSize += CodedOutputStreamMicro.computeStringSize(7, this.getLabel());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads tags until 0 and sets rank, score or label for 40, 48 or 58; any other tag is left
         * to the base class.
         */
        public RatedItem readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 40 = 5 << 3 | 0, meaning the rank varint.
                    case 40: {
                        this.setRank(input.readInt32());
                        continue;
                    }
                    // 48 = 6 << 3 | 0, meaning the score varint.
                    case 48: {
                        this.setScore(input.readInt32());
                        continue;
                    }
                    // 58 = 7 << 3 | 2, meaning the label as a length-delimited string.
                    case 58: {
                        this.setLabel(input.readString());
                        continue;
                    }
                    // When the base class cannot skip the tag it returns false, and readFrom then
                    // returns the partly filled item.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Fills a new RatedItem from the bytes through the base class's mergeFrom and casts the
         * result back.
         */
        public static RatedItem parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (RatedItem) new RatedItem().mergeFrom(data);
        }
    }

    /**
     * Message holding one optional string, comment, at field 8 (tag 66); it has no byte-array
     * parseFrom and is read from a stream through mergeFrom or readFrom.
     */
    public static final class Remark extends MessageMicro {
        private boolean hasComment;
        private String comment = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getComment() {
            return this.comment;
        }

        public boolean hasComment() {
            return this.hasComment;
        }

        /**
         * Marks field 8 present and returns this, so new Remark().setComment("x") can be written
         * as one expression.
         */
        public Remark setComment(String value) {
            this.hasComment = true;
            this.comment = value;
            return this;
        }

        /**
         * Writes nothing unless a comment was set, so an empty Remark encodes as zero bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasComment() == true) {
                output.writeString(8, this.getComment());
            }
        }

        /**
         * Computes the size the first time it is called and reuses the stored number afterwards.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * The size is the tag byte plus the length prefix plus the UTF-8 bytes: "note" gives 1 + 1
         * + 4 = 6.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasComment() == true) {
                // Only evaluated when a comment was set; an unset comment leaves the total at 0.
                cachedSize = 0 + CodedOutputStreamMicro.computeStringSize(8, this.getComment());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0; only tag 66 sets the comment, and later occurrences overwrite earlier
         * ones.
         */
        public Remark readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 66 = 8 << 3 | 2, meaning field 8 length-delimited.
                    case 66: {
                        this.setComment(input.readString());
                        continue;
                    }
                    // Delegates unknown tags to the base class and stops reading if it reports it
                    // could not handle them.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                // Only reached after tag 0, which ends the loop.
                break;
            }

            return this;
        }
    }

    /**
     * Wide message with fourteen optional fields numbered 3 through 16: int32 values, strings, and
     * two doubles at 12 and 13. The doubles use the fixed 64-bit wire type, and field 16 needs a
     * two-byte tag. ExpandedReport uses the same numbers and encodings, so the bytes of one parse
     * as the other.
     */
    public static final class DetailedReport extends MessageMicro {
        /**
         * Every value field has its own presence flag, so any of the fourteen can be set
         * independently; fields never set are omitted from the output.
         */
        private boolean hasSequence;
        private int sequence = 0;
        private boolean hasTitle;
        private String title = "";
        private boolean hasSummary;
        private String summary = "";
        private boolean hasLevel;
        private int level = 0;
        private boolean hasPageCount;
        private int pageCount = 0;
        private boolean hasWidth;
        private int width = 0;
        private boolean hasHeight;
        private int height = 0;
        private boolean hasFooter;
        private String footer = "";
        private boolean hasDepth;
        private int depth = 0;
        /**
         * The doubles default to 0 and are only written when their flag is set, regardless of
         * value.
         */
        private boolean hasRatio;
        private double ratio = 0;
        private boolean hasWeight;
        private double weight = 0;
        private boolean hasNotes;
        private String notes = "";
        private boolean hasRank;
        private int rank = 0;
        private boolean hasCode;
        private int code = 0;
        /**
         * Holds the total from the last getSerializedSize call, or -1 before the first one.
         */
        private int cachedSize = -1;

        /**
         * Makes stream parsing and the base-class byte path both go through readFrom.
         */
        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getSequence() {
            return this.sequence;
        }

        public boolean hasSequence() {
            return this.hasSequence;
        }

        /**
         * Stores sequence at field 3 and marks it present; this is the lowest field number here,
         * so it is written first.
         */
        public DetailedReport setSequence(int value) {
            this.hasSequence = true;
            this.sequence = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public DetailedReport setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public String getSummary() {
            return this.summary;
        }

        public boolean hasSummary() {
            return this.hasSummary;
        }

        public DetailedReport setSummary(String value) {
            this.hasSummary = true;
            this.summary = value;
            return this;
        }

        public int getLevel() {
            return this.level;
        }

        public boolean hasLevel() {
            return this.hasLevel;
        }

        public DetailedReport setLevel(int value) {
            this.hasLevel = true;
            this.level = value;
            return this;
        }

        public int getPageCount() {
            return this.pageCount;
        }

        public boolean hasPageCount() {
            return this.hasPageCount;
        }

        public DetailedReport setPageCount(int value) {
            this.hasPageCount = true;
            this.pageCount = value;
            return this;
        }

        public int getWidth() {
            return this.width;
        }

        public boolean hasWidth() {
            return this.hasWidth;
        }

        public DetailedReport setWidth(int value) {
            this.hasWidth = true;
            this.width = value;
            return this;
        }

        public int getHeight() {
            return this.height;
        }

        public boolean hasHeight() {
            return this.hasHeight;
        }

        public DetailedReport setHeight(int value) {
            this.hasHeight = true;
            this.height = value;
            return this;
        }

        public String getFooter() {
            return this.footer;
        }

        public boolean hasFooter() {
            return this.hasFooter;
        }

        public DetailedReport setFooter(String value) {
            this.hasFooter = true;
            this.footer = value;
            return this;
        }

        public int getDepth() {
            return this.depth;
        }

        public boolean hasDepth() {
            return this.hasDepth;
        }

        public DetailedReport setDepth(int value) {
            this.hasDepth = true;
            this.depth = value;
            return this;
        }

        public double getRatio() {
            return this.ratio;
        }

        public boolean hasRatio() {
            return this.hasRatio;
        }

        /**
         * A double of any value, including NaN or 0.0, is written as eight fixed bytes once set.
         */
        public DetailedReport setRatio(double value) {
            this.hasRatio = true;
            this.ratio = value;
            return this;
        }

        public double getWeight() {
            return this.weight;
        }

        public boolean hasWeight() {
            return this.hasWeight;
        }

        public DetailedReport setWeight(double value) {
            this.hasWeight = true;
            this.weight = value;
            return this;
        }

        public String getNotes() {
            return this.notes;
        }

        public boolean hasNotes() {
            return this.hasNotes;
        }

        public DetailedReport setNotes(String value) {
            this.hasNotes = true;
            this.notes = value;
            return this;
        }

        public int getRank() {
            return this.rank;
        }

        public boolean hasRank() {
            return this.hasRank;
        }

        public DetailedReport setRank(int value) {
            this.hasRank = true;
            this.rank = value;
            return this;
        }

        public int getCode() {
            return this.code;
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        /**
         * Field 16 uses varint tag 128, which takes two bytes because it is not below 128.
         */
        public DetailedReport setCode(int value) {
            this.hasCode = true;
            this.code = value;
            return this;
        }

        /**
         * Writes present fields in ascending number order, 3 through 16, in the same sequence that
         * getSerializedSize sums them.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasSequence() == true) {
                // Field 3 as an int32 varint; tag 24 is a single byte.
                output.writeInt32(3, this.getSequence());
            }

            if (this.hasTitle() == true) {
                // Strings at fields 4, 5, 10 and 14 are written with a length prefix and their
                // UTF-8 bytes.
                output.writeString(4, this.getTitle());
            }

            if (this.hasSummary() == true) {
                output.writeString(5, this.getSummary());
            }

            if (this.hasLevel() == true) {
                output.writeInt32(6, this.getLevel());
            }

            if (this.hasPageCount() == true) {
                output.writeInt32(7, this.getPageCount());
            }

            if (this.hasWidth() == true) {
                output.writeInt32(8, this.getWidth());
            }

            if (this.hasHeight() == true) {
                output.writeInt32(9, this.getHeight());
            }

            if (this.hasFooter() == true) {
                output.writeString(10, this.getFooter());
            }

            if (this.hasDepth() == true) {
                output.writeInt32(11, this.getDepth());
            }

            if (this.hasRatio() == true) {
                // Doubles are written as eight little-endian bytes after the tag, so their size
                // never depends on the value.
                output.writeDouble(12, this.getRatio());
            }

            if (this.hasWeight() == true) {
                output.writeDouble(13, this.getWeight());
            }

            if (this.hasNotes() == true) {
                output.writeString(14, this.getNotes());
            }

            if (this.hasRank() == true) {
                output.writeInt32(15, this.getRank());
            }

            if (this.hasCode() == true) {
                // Last field written; its two-byte tag is counted by computeInt32Size(16, ...) as
                // well.
                output.writeInt32(16, this.getCode());
            }
        }

        /**
         * Lazily computes and then returns the stored size, which is what the runtime reads when
         * this message is nested or written.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Sums tag and payload for each present field. Example: ratio 1.5 gives 1 + 8 = 9, code 5
         * gives 2 + 1 = 3, and title "hi" gives 1 + 1 + 2 = 4, so 16 in total.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // The local total starts at 0, so an instance with nothing set reports size 0.
            int cachedSize = 0;
            if (this.hasSequence() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(3, this.getSequence());
            }

            if (this.hasTitle() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(4, this.getTitle());
            }

            if (this.hasSummary() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(5, this.getSummary());
            }

            if (this.hasLevel() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(6, this.getLevel());
            }

            if (this.hasPageCount() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(7, this.getPageCount());
            }

            if (this.hasWidth() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(8, this.getWidth());
            }

            if (this.hasHeight() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(9, this.getHeight());
            }

            if (this.hasFooter() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(10, this.getFooter());
            }

            if (this.hasDepth() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(11, this.getDepth());
            }

            if (this.hasRatio() == true) {
                // Every present double adds exactly 9 bytes: a one-byte tag plus 8 fixed bytes.
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(12, this.getRatio());
            }

            if (this.hasWeight() == true) {
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(13, this.getWeight());
            }

            if (this.hasNotes() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(14, this.getNotes());
            }

            if (this.hasRank() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(15, this.getRank());
            }

            if (this.hasCode() == true) {
                // The two-byte tag is included here, so code 1 counts 3 bytes, not 2.
                cachedSize += CodedOutputStreamMicro.computeInt32Size(16, this.getCode());
            }

            // Saves the total for getCachedSize; setters do not clear it later.
            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0, dispatching each of the fourteen exact tags; a field seen twice takes
         * its last value.
         */
        public DetailedReport readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 at the end of the input; this break leaves the switch, and
                    // the break after the switch leaves the loop.
                    case 0: {
                        break;
                    }
                    // 24 = 3 << 3 | 0, meaning sequence as a varint.
                    case 24: {
                        this.setSequence(input.readInt32());
                        continue;
                    }
                    // 34 = 4 << 3 | 2, meaning the title string.
                    case 34: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the summary string.
                    case 42: {
                        this.setSummary(input.readString());
                        continue;
                    }
                    // 48 = 6 << 3 | 0, meaning the level varint.
                    case 48: {
                        this.setLevel(input.readInt32());
                        continue;
                    }
                    // 56 = 7 << 3 | 0, meaning the pageCount varint.
                    case 56: {
                        this.setPageCount(input.readInt32());
                        continue;
                    }
                    // 64 = 8 << 3 | 0, meaning the width varint.
                    case 64: {
                        this.setWidth(input.readInt32());
                        continue;
                    }
                    // 72 = 9 << 3 | 0, meaning the height varint.
                    case 72: {
                        this.setHeight(input.readInt32());
                        continue;
                    }
                    // 82 = 10 << 3 | 2, meaning the footer string.
                    case 82: {
                        this.setFooter(input.readString());
                        continue;
                    }
                    // 88 = 11 << 3 | 0, meaning the depth varint.
                    case 88: {
                        this.setDepth(input.readInt32());
                        continue;
                    }
                    // 97 = 12 << 3 | 1, where wire type 1 is the fixed 64-bit form read as a
                    // double.
                    case 97: {
                        this.setRatio(input.readDouble());
                        continue;
                    }
                    // 105 = 13 << 3 | 1, meaning weight as a fixed 64-bit double.
                    case 105: {
                        this.setWeight(input.readDouble());
                        continue;
                    }
                    // 114 = 14 << 3 | 2, meaning the notes string.
                    case 114: {
                        this.setNotes(input.readString());
                        continue;
                    }
                    // 120 = 15 << 3 | 0, meaning the rank varint; the tag still fits in one byte.
                    case 120: {
                        this.setRank(input.readInt32());
                        continue;
                    }
                    // 128 = 16 << 3 | 0, meaning code; readTag returns the full decoded value even
                    // though it took two bytes.
                    case 128: {
                        this.setCode(input.readInt32());
                        continue;
                    }
                    // Any tag not listed, such as field 12 sent as a varint (tag 96), goes to the
                    // base class; a false result ends parsing with the fields read so far.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                // Only the tag-0 path arrives here, finishing the loop normally.
                break;
            }

            return this;
        }

        /**
         * Builds a new DetailedReport and fills it from the byte array through the base class's
         * mergeFrom, casting the result back.
         */
        public static DetailedReport parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DetailedReport) new DetailedReport().mergeFrom(data);
        }
    }

    /**
     * Message holding one optional int32, index, at field 3 (tag 24), with a byte-array parseFrom.
     */
    public static final class SlotIndex extends MessageMicro {
        private boolean hasIndex;
        private int index = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getIndex() {
            return this.index;
        }

        public boolean hasIndex() {
            return this.hasIndex;
        }

        /**
         * Marks field 3 present, so index 0 is still written when set explicitly.
         */
        public SlotIndex setIndex(int value) {
            this.hasIndex = true;
            this.index = value;
            return this;
        }

        /**
         * Writes field 3 only when present; a default SlotIndex encodes to nothing.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasIndex() == true) {
                output.writeInt32(3, this.getIndex());
            }
        }

        /**
         * Returns the stored size, computing it on the first call.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Index 5 gives 1 tag byte + 1 value byte = 2; index 200 gives 1 + 2 = 3, because varints
         * carry seven bits per byte.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasIndex() == true) {
                // The only term, so the size is this value or 0.
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(3, this.getIndex());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0, setting the index for tag 24 and deferring every other tag to the
         * base class.
         */
        public SlotIndex readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 24 = 3 << 3 | 0, meaning field 3 as a varint.
                    case 24: {
                        this.setIndex(input.readInt32());
                        continue;
                    }
                    // A false result from the base class ends parsing and returns what was read so
                    // far.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Parses a byte array into a new SlotIndex through the base class's mergeFrom; an empty
         * array gives hasIndex false.
         */
        public static SlotIndex parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SlotIndex) new SlotIndex().mergeFrom(data);
        }
    }

    /**
     * Message holding one optional string at field 1 (tag 10), the only class here that uses field
     * number 1.
     */
    public static final class Key extends MessageMicro {
        private boolean hasKey;
        /**
         * Starts as "" with hasKey false, so getKey on a fresh instance returns "" without the key
         * ever having been set.
         */
        private String key = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getKey() {
            return this.key;
        }

        public boolean hasKey() {
            return this.hasKey;
        }

        /**
         * Marks field 1 present and stores the string, returning this for chaining.
         */
        public Key setKey(String value) {
            this.hasKey = true;
            this.key = value;
            return this;
        }

        /**
         * Writes field 1 only when present, so an unset key adds no bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasKey() == true) {
                // Field 1 length-delimited has tag 10, followed by the length and the UTF-8 bytes.
                output.writeString(1, this.getKey());
            }
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Key "k1" gives 1 + 1 + 2 = 4; an unset key gives 0.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasKey() == true) {
                // The only term; computeStringSize includes the tag and length prefix.
                cachedSize = 0 + CodedOutputStreamMicro.computeStringSize(1, this.getKey());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0; repeated tag-10 fields overwrite, leaving the last key read.
         */
        public Key readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 10 = 1 << 3 | 2, meaning field 1 as a length-delimited string.
                    case 10: {
                        this.setKey(input.readString());
                        continue;
                    }
                    // Other tags go to the base class, and parsing ends if it reports the tag
                    // could not be handled.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Fills a new Key from bytes through the base class's mergeFrom and casts the result back.
         */
        public static Key parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Key) new Key().mergeFrom(data);
        }
    }

    /**
     * Message with two strings (name at 4, description at 5) and an int32 order at 6; it has no
     * byte-array parseFrom and is filled through mergeFrom or readFrom.
     */
    public static final class LabeledItem extends MessageMicro {
        private boolean hasName;
        private String name = "";
        private boolean hasDescription;
        private String description = "";
        private boolean hasOrder;
        private int order = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        /**
         * Marks field 4 present; name is the first field written.
         */
        public LabeledItem setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public String getDescription() {
            return this.description;
        }

        public boolean hasDescription() {
            return this.hasDescription;
        }

        public LabeledItem setDescription(String value) {
            this.hasDescription = true;
            this.description = value;
            return this;
        }

        public int getOrder() {
            return this.order;
        }

        public boolean hasOrder() {
            return this.hasOrder;
        }

        public LabeledItem setOrder(int value) {
            this.hasOrder = true;
            this.order = value;
            return this;
        }

        /**
         * Writes name, description and order in field-number order, skipping unset ones.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasName() == true) {
                output.writeString(4, this.getName());
            }

            if (this.hasDescription() == true) {
                output.writeString(5, this.getDescription());
            }

            if (this.hasOrder() == true) {
                // order is a signed int32 varint; a negative order costs ten bytes.
                output.writeInt32(6, this.getOrder());
            }
        }

        /**
         * Computes the size once on demand and reuses it.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Name "a", description "bc" and order 2 give 3 + 4 + 2 = 9 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasName() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeStringSize(4, this.getName());
            }

            if (this.hasDescription() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(5, this.getDescription());
            }

            if (this.hasOrder() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(6, this.getOrder());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0; name and description take the last value seen for tags 34 and 42.
         */
        public LabeledItem readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 34 = 4 << 3 | 2, meaning the name string.
                    case 34: {
                        this.setName(input.readString());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the description string.
                    case 42: {
                        this.setDescription(input.readString());
                        continue;
                    }
                    // 48 = 6 << 3 | 0, meaning the order varint.
                    case 48: {
                        this.setOrder(input.readInt32());
                        continue;
                    }
                    // Unknown tags are passed to the base class; a false result stops reading
                    // early.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }
    }

    /**
     * Message with two optional strings (heading at 4, subheading at 5) and a repeated string tags
     * field at 6, which keeps every occurrence in input order. TagGroup instances are also
     * embedded in GroupList.
     */
    public static final class TagGroup extends MessageMicro {
        private boolean hasHeading;
        private String heading = "";
        private boolean hasSubheading;
        private String subheading = "";
        /**
         * Starts as the shared immutable empty list, so adding to the list returned by getTags
         * before the first addTag throws UnsupportedOperationException; addTag swaps in a mutable
         * ArrayList.
         */
        private List<String> tags = Collections.emptyList();
        /**
         * The value -1 means not yet computed; GroupList's size pass refreshes it when the group
         * is nested there.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getHeading() {
            return this.heading;
        }

        public boolean hasHeading() {
            return this.hasHeading;
        }

        public TagGroup setHeading(String value) {
            this.hasHeading = true;
            this.heading = value;
            return this;
        }

        public String getSubheading() {
            return this.subheading;
        }

        public boolean hasSubheading() {
            return this.hasSubheading;
        }

        public TagGroup setSubheading(String value) {
            this.hasSubheading = true;
            this.subheading = value;
            return this;
        }

        /**
         * Returns the internal list itself: before any addTag it is the immutable empty list, and
         * afterwards it is the live ArrayList that writeTo and getSerializedSize iterate.
         */
        public List<String> getTags() {
            return this.tags;
        }

        /**
         * Appends one tag, keeping duplicates and order; returns this for chaining.
         */
        public TagGroup addTag(String value) {
            // Null is rejected at once with NullPointerException, so the list never holds null
            // entries that writeTo would have to encode.
            if (value == null) {
                throw new NullPointerException();
            }

            // The list is only empty while it is still the immutable empty list (or after a caller
            // cleared it), so this is where the first add replaces it with a mutable list.
            if (this.tags.isEmpty() == true) {
                this.tags = new ArrayList<>();
            }

            // Appends at the end, so writeTo emits tags in the order they were added or read.
            this.tags.add(value);
            return this;
        }

        /**
         * Writes heading, then subheading, then one field-6 entry per tag; with no tags and no
         * flags set, the output is empty.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasHeading() == true) {
                output.writeString(4, this.getHeading());
            }

            if (this.hasSubheading() == true) {
                output.writeString(5, this.getSubheading());
            }

            // The iterator walks the current list; an empty list adds no field-6 entries.
            Iterator<String> iterator = this.getTags().iterator();
            while (iterator.hasNext() == true) {
                // Each tag becomes its own field-6 string with tag 50; duplicates are written as
                // separate entries.
                output.writeString(6, iterator.next());
            }
        }

        /**
         * Lazily computes the size; when nested, GroupList's own size pass normally has already
         * refreshed it.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Counts the scalar strings with their tags, then the list payloads without tags, and adds
         * the per-entry tag bytes. Example: heading "ab" (4) plus tags "x" and "yz" (2 + 3 = 5,
         * plus 2 tag bytes) totals 11.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // headingSize holds the first field alone and tagsSize collects the tag-less sizes of
            // the list entries.
            int headingSize = 0;
            int tagsSize = 0;
            if (this.hasHeading() == true) {
                headingSize = 0 + CodedOutputStreamMicro.computeStringSize(4, this.getHeading());
            }

            // size continues from the heading total and picks up subheading before the list is
            // added.
            int size = headingSize;
            if (this.hasSubheading() == true) {
                size += CodedOutputStreamMicro.computeStringSize(5, this.getSubheading());
            }

            // Iterates the same list that writeTo writes, so both see the same entries.
            Iterator<String> iterator = this.getTags().iterator();
            while (iterator.hasNext() == true) {
                // computeStringSizeNoTag counts the length prefix and the bytes only; the tag
                // bytes are added once for all entries below.
                tagsSize += CodedOutputStreamMicro.computeStringSizeNoTag(iterator.next());
            }

            // each repeated entry also carries a one-byte tag
            int total = size + tagsSize + this.getTags().size() * 1;
            // Stores the same total that is returned, so getCachedSize agrees with this call.
            this.cachedSize = total;
            return total;
        }

        /**
         * Reads until tag 0; heading and subheading overwrite, while each tag-50 field appends to
         * the list, so merging into an existing group adds to its tags.
         */
        public TagGroup readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 34 = 4 << 3 | 2, meaning the heading string.
                    case 34: {
                        this.setHeading(input.readString());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the subheading string.
                    case 42: {
                        this.setSubheading(input.readString());
                        continue;
                    }
                    // 50 = 6 << 3 | 2; each occurrence goes through addTag, so the first one
                    // replaces the immutable empty list.
                    case 50: {
                        this.addTag(input.readString());
                        continue;
                    }
                    // Tags not listed are left to the base class; if it declines, parsing stops
                    // and the group is returned as filled so far.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }
    }

    /**
     * Message with only repeated fields: embedded TagGroup messages at field 3 and plain strings
     * at field 4. Reading creates one new TagGroup per field-3 entry, and the size pass calls each
     * group's own size computation.
     */
    public static final class GroupList extends MessageMicro {
        /**
         * Starts as the immutable empty list and is replaced by an ArrayList on the first
         * addGroup.
         */
        private List<TagGroup> groups = Collections.emptyList();
        /**
         * Same lazy replacement as groups: immutable and empty until addLabel creates an
         * ArrayList.
         */
        private List<String> labels = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns the internal list, not a copy; before any addGroup it cannot be modified.
         */
        public List<TagGroup> getGroups() {
            return this.groups;
        }

        /**
         * Appends one group, holding a reference to the caller's object rather than a copy, so
         * later changes to that group show up when this list is written.
         */
        public GroupList addGroup(TagGroup group) {
            if (group == null) {
                throw new NullPointerException();
            }

            // The empty check triggers while the list is still the immutable initial one, which
            // lets add succeed afterwards.
            if (this.groups.isEmpty() == true) {
                this.groups = new ArrayList<>();
            }

            this.groups.add(group);
            return this;
        }

        /**
         * Returns the internal label list, immutable until the first addLabel.
         */
        public List<String> getLabels() {
            return this.labels;
        }

        /**
         * Rejects null with NullPointerException and appends otherwise, keeping duplicates and
         * order.
         */
        public GroupList addLabel(String label) {
            if (label == null) {
                throw new NullPointerException();
            }

            if (this.labels.isEmpty() == true) {
                this.labels = new ArrayList<>();
            }

            this.labels.add(label);
            return this;
        }

        /**
         * Writes all groups first, then all labels, each as a separate field entry; the relative
         * order of groups and labels in the input is not preserved.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Groups are emitted in list order, one field-3 entry each.
            Iterator<TagGroup> groupIterator = this.getGroups().iterator();
            while (groupIterator.hasNext() == true) {
                // writeMessage prefixes each group with its cached size, so that size must already
                // be current; the outer getSerializedSize refreshes it through computeMessageSize
                // before the bytes are written.
                output.writeMessage(3, groupIterator.next());
            }

            // Labels follow the groups, one field-4 entry per string.
            Iterator<String> labelIterator = this.getLabels().iterator();
            while (labelIterator.hasNext() == true) {
                output.writeString(4, labelIterator.next());
            }
        }

        /**
         * Returns the stored total, computing it (and each nested group's size) on the first call.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Sums the nested groups with tag and length prefix, then the labels without tags, then
         * one tag byte per label. Example: one group of size 4 gives 1 + 1 + 4 = 6, and label "a"
         * gives 2 + 1 = 3, so 9.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int groupsSize = 0;
            int labelsSize = 0;
            // Each group's size is recomputed here, which also updates that group's cachedSize for
            // writeMessage.
            Iterator<TagGroup> groupIterator = this.getGroups().iterator();
            while (groupIterator.hasNext() == true) {
                // computeMessageSize includes the one-byte tag 26 and the length prefix in front
                // of the nested bytes.
                groupsSize += CodedOutputStreamMicro.computeMessageSize(3, groupIterator.next());
            }

            // Label sizes are collected without tags; the tag bytes are added in the total below.
            Iterator<String> labelIterator = this.getLabels().iterator();
            while (labelIterator.hasNext() == true) {
                labelsSize += CodedOutputStreamMicro.computeStringSizeNoTag(labelIterator.next());
            }

            // each repeated label also carries a one-byte tag
            int total = groupsSize + labelsSize + this.getLabels().size() * 1;
            // Stores the total for getCachedSize and for any outer message that nests this one.
            this.cachedSize = total;
            return total;
        }

        /**
         * Reads until tag 0. Each tag-26 entry becomes a new TagGroup and each tag-34 entry a new
         * label, so merging appends to existing lists rather than replacing them.
         */
        public GroupList readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 26 = 3 << 3 | 2, meaning field 3 length-delimited, holding one embedded
                    // group.
                    case 26: {
                        // A fresh group per entry keeps the entries separate; reusing one instance
                        // would merge all of them into a single group.
                        TagGroup group = new TagGroup();
                        // readMessage reads the length prefix and fills the group from exactly
                        // that many bytes through its mergeFrom, which ends in TagGroup.readFrom.
                        input.readMessage(group);
                        // The group is added only after it has been fully read, so a read failure
                        // leaves the list without a half-read group.
                        this.addGroup(group);
                        continue;
                    }
                    // 34 = 4 << 3 | 2, meaning one label string per entry.
                    case 34: {
                        this.addLabel(input.readString());
                        continue;
                    }
                    // Unlisted tags go to the base class; a false result returns the list read so
                    // far.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Parses bytes into a new GroupList through the base class's mergeFrom, then casts the
         * result.
         */
        public static GroupList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GroupList) new GroupList().mergeFrom(data);
        }
    }

    /**
     * Wide message with fifteen optional fields numbered 2 through 16, mixing int32, int64, string
     * and double. The doubles at 8, 9, 12 and 13 use the fixed 64-bit wire type, and field 16
     * needs a two-byte tag.
     */
    public static final class SummaryReport extends MessageMicro {
        /**
         * As in the other classes, each value has a flag so defaults can still be sent explicitly;
         * field 2 is the lowest and is written first.
         */
        private boolean hasQuarter;
        private int quarter = 0;
        private boolean hasRevision;
        private int revision = 0;
        private boolean hasAuthor;
        private String author = "";
        private boolean hasStatus;
        private int status = 0;
        private boolean hasRegion;
        private String region = "";
        private boolean hasCategory;
        private String category = "";
        private boolean hasLatitude;
        private double latitude = 0;
        private boolean hasLongitude;
        private double longitude = 0;
        private boolean hasSource;
        private String source = "";
        private boolean hasTimestamp;
        private long timestamp = 0L;
        private boolean hasAltitude;
        private double altitude = 0;
        private boolean hasSpeed;
        private double speed = 0;
        /**
         * A field named tag shares its name with the local variable in readFrom; inside readFrom
         * the field is only reached through setTag.
         */
        private boolean hasTag;
        private String tag = "";
        private boolean hasDuration;
        private long duration = 0L;
        private boolean hasComment;
        private String comment = "";
        /**
         * The value -1 means the size has not been computed yet.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getQuarter() {
            return this.quarter;
        }

        public boolean hasQuarter() {
            return this.hasQuarter;
        }

        /**
         * Stores quarter without any range check and marks field 2 present.
         */
        public SummaryReport setQuarter(int value) {
            this.hasQuarter = true;
            this.quarter = value;
            return this;
        }

        public int getRevision() {
            return this.revision;
        }

        public boolean hasRevision() {
            return this.hasRevision;
        }

        public SummaryReport setRevision(int value) {
            this.hasRevision = true;
            this.revision = value;
            return this;
        }

        public String getAuthor() {
            return this.author;
        }

        public boolean hasAuthor() {
            return this.hasAuthor;
        }

        public SummaryReport setAuthor(String value) {
            this.hasAuthor = true;
            this.author = value;
            return this;
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        public SummaryReport setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        public String getRegion() {
            return this.region;
        }

        public boolean hasRegion() {
            return this.hasRegion;
        }

        public SummaryReport setRegion(String value) {
            this.hasRegion = true;
            this.region = value;
            return this;
        }

        public String getCategory() {
            return this.category;
        }

        public boolean hasCategory() {
            return this.hasCategory;
        }

        public SummaryReport setCategory(String value) {
            this.hasCategory = true;
            this.category = value;
            return this;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public boolean hasLatitude() {
            return this.hasLatitude;
        }

        public SummaryReport setLatitude(double value) {
            this.hasLatitude = true;
            this.latitude = value;
            return this;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public boolean hasLongitude() {
            return this.hasLongitude;
        }

        public SummaryReport setLongitude(double value) {
            this.hasLongitude = true;
            this.longitude = value;
            return this;
        }

        public String getSource() {
            return this.source;
        }

        public boolean hasSource() {
            return this.hasSource;
        }

        public SummaryReport setSource(String value) {
            this.hasSource = true;
            this.source = value;
            return this;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public boolean hasTimestamp() {
            return this.hasTimestamp;
        }

        /**
         * The timestamp is an int64 varint; a value of 1000 takes two bytes after the tag.
         */
        public SummaryReport setTimestamp(long value) {
            this.hasTimestamp = true;
            this.timestamp = value;
            return this;
        }

        public double getAltitude() {
            return this.altitude;
        }

        public boolean hasAltitude() {
            return this.hasAltitude;
        }

        public SummaryReport setAltitude(double value) {
            this.hasAltitude = true;
            this.altitude = value;
            return this;
        }

        public double getSpeed() {
            return this.speed;
        }

        public boolean hasSpeed() {
            return this.hasSpeed;
        }

        public SummaryReport setSpeed(double value) {
            this.hasSpeed = true;
            this.speed = value;
            return this;
        }

        public String getTag() {
            return this.tag;
        }

        public boolean hasTag() {
            return this.hasTag;
        }

        /**
         * Marks field 14 present and stores the string.
         */
        public SummaryReport setTag(String value) {
            this.hasTag = true;
            this.tag = value;
            return this;
        }

        public long getDuration() {
            return this.duration;
        }

        public boolean hasDuration() {
            return this.hasDuration;
        }

        public SummaryReport setDuration(long value) {
            this.hasDuration = true;
            this.duration = value;
            return this;
        }

        public String getComment() {
            return this.comment;
        }

        public boolean hasComment() {
            return this.hasComment;
        }

        public SummaryReport setComment(String value) {
            this.hasComment = true;
            this.comment = value;
            return this;
        }

        /**
         * Emits present fields in ascending order 2 through 16, in the same sequence that
         * getSerializedSize counts them.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasQuarter() == true) {
                // Field 2 varint with tag 16, one byte.
                output.writeInt32(2, this.getQuarter());
            }

            if (this.hasRevision() == true) {
                output.writeInt32(3, this.getRevision());
            }

            if (this.hasAuthor() == true) {
                output.writeString(4, this.getAuthor());
            }

            if (this.hasStatus() == true) {
                output.writeInt32(5, this.getStatus());
            }

            if (this.hasRegion() == true) {
                output.writeString(6, this.getRegion());
            }

            if (this.hasCategory() == true) {
                output.writeString(7, this.getCategory());
            }

            if (this.hasLatitude() == true) {
                // Field 8 as a fixed 64-bit double with tag 65; always eight payload bytes.
                output.writeDouble(8, this.getLatitude());
            }

            if (this.hasLongitude() == true) {
                output.writeDouble(9, this.getLongitude());
            }

            if (this.hasSource() == true) {
                output.writeString(10, this.getSource());
            }

            if (this.hasTimestamp() == true) {
                // int64 at field 11 with tag 88; negative values take ten bytes.
                output.writeInt64(11, this.getTimestamp());
            }

            if (this.hasAltitude() == true) {
                output.writeDouble(12, this.getAltitude());
            }

            if (this.hasSpeed() == true) {
                output.writeDouble(13, this.getSpeed());
            }

            if (this.hasTag() == true) {
                output.writeString(14, this.getTag());
            }

            if (this.hasDuration() == true) {
                output.writeInt64(15, this.getDuration());
            }

            if (this.hasComment() == true) {
                // Field 16 length-delimited has tag 130, which takes two bytes.
                output.writeString(16, this.getComment());
            }
        }

        /**
         * Fills the cache on first use and returns the stored value afterwards.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Adds tag and payload per present field. Example: quarter 3 (2), latitude 1.0 (9) and
         * comment "ok" (2 + 1 + 2 = 5) total 16.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasQuarter() == true) {
                // The first term is assigned; the running total is 0 before it.
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(2, this.getQuarter());
            }

            if (this.hasRevision() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(3, this.getRevision());
            }

            if (this.hasAuthor() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(4, this.getAuthor());
            }

            if (this.hasStatus() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(5, this.getStatus());
            }

            if (this.hasRegion() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(6, this.getRegion());
            }

            if (this.hasCategory() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(7, this.getCategory());
            }

            if (this.hasLatitude() == true) {
                // Each present double adds 9 bytes: a one-byte tag plus 8 fixed bytes.
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(8, this.getLatitude());
            }

            if (this.hasLongitude() == true) {
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(9, this.getLongitude());
            }

            if (this.hasSource() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(10, this.getSource());
            }

            if (this.hasTimestamp() == true) {
                // int64 varints grow with magnitude: 1000 adds 1 + 2 = 3.
                cachedSize += CodedOutputStreamMicro.computeInt64Size(11, this.getTimestamp());
            }

            if (this.hasAltitude() == true) {
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(12, this.getAltitude());
            }

            if (this.hasSpeed() == true) {
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(13, this.getSpeed());
            }

            if (this.hasTag() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(14, this.getTag());
            }

            if (this.hasDuration() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt64Size(15, this.getDuration());
            }

            if (this.hasComment() == true) {
                // Field 16's two-byte tag is included, so comment "" still counts 2 + 1 = 3.
                cachedSize += CodedOutputStreamMicro.computeStringSize(16, this.getComment());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0, dispatching fifteen exact tags; a duplicate field keeps its last
         * value.
         */
        public SummaryReport readFrom(CodedInputStreamMicro input) throws IOException {
            // This local shadows the tag field; setTag is how tag 114 stores a value into the
            // field.
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 16 = 2 << 3 | 0, meaning the quarter varint.
                    case 16: {
                        this.setQuarter(input.readInt32());
                        continue;
                    }
                    // 24 = 3 << 3 | 0, meaning the revision varint.
                    case 24: {
                        this.setRevision(input.readInt32());
                        continue;
                    }
                    // 34 = 4 << 3 | 2, meaning the author string.
                    case 34: {
                        this.setAuthor(input.readString());
                        continue;
                    }
                    // 40 = 5 << 3 | 0, meaning the status varint.
                    case 40: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    // 50 = 6 << 3 | 2, meaning the region string.
                    case 50: {
                        this.setRegion(input.readString());
                        continue;
                    }
                    // 58 = 7 << 3 | 2, meaning the category string.
                    case 58: {
                        this.setCategory(input.readString());
                        continue;
                    }
                    // 65 = 8 << 3 | 1, meaning latitude as a fixed 64-bit double.
                    case 65: {
                        this.setLatitude(input.readDouble());
                        continue;
                    }
                    // 73 = 9 << 3 | 1, meaning longitude as a fixed 64-bit double.
                    case 73: {
                        this.setLongitude(input.readDouble());
                        continue;
                    }
                    // 82 = 10 << 3 | 2, meaning the source string.
                    case 82: {
                        this.setSource(input.readString());
                        continue;
                    }
                    // 88 = 11 << 3 | 0, meaning the timestamp as an int64 varint.
                    case 88: {
                        this.setTimestamp(input.readInt64());
                        continue;
                    }
                    // 97 = 12 << 3 | 1, meaning altitude as a fixed 64-bit double.
                    case 97: {
                        this.setAltitude(input.readDouble());
                        continue;
                    }
                    // 105 = 13 << 3 | 1, meaning speed as a fixed 64-bit double.
                    case 105: {
                        this.setSpeed(input.readDouble());
                        continue;
                    }
                    // 114 = 14 << 3 | 2, meaning the tag string, stored through setTag.
                    case 114: {
                        this.setTag(input.readString());
                        continue;
                    }
                    // 120 = 15 << 3 | 0, meaning the duration as an int64 varint.
                    case 120: {
                        this.setDuration(input.readInt64());
                        continue;
                    }
                    // 130 = 16 << 3 | 2, meaning the comment string; this tag is encoded in two
                    // bytes.
                    case 130: {
                        this.setComment(input.readString());
                        continue;
                    }
                    // Tags not listed, such as a double field sent as a varint, go to the base
                    // class; its false result ends parsing.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Creates a SummaryReport and fills it from bytes through the base class's mergeFrom,
         * casting the result back.
         */
        public static SummaryReport parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SummaryReport) new SummaryReport().mergeFrom(data);
        }
    }

    /**
     * Message with int32 sessionId at 2, int32 attempts at 4, strings userAgent and host at 5 and
     * 6, and int32 port at 7. Field 3 is not used, so tag 24 is treated as unknown. It has no
     * byte-array parseFrom.
     */
    public static final class SessionInfo extends MessageMicro {
        /**
         * Presence flags let sessionId 0 or port 0 be sent explicitly; unset fields are omitted.
         */
        private boolean hasSessionId;
        private int sessionId = 0;
        private boolean hasAttempts;
        private int attempts = 0;
        private boolean hasUserAgent;
        private String userAgent = "";
        private boolean hasHost;
        private String host = "";
        private boolean hasPort;
        private int port = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getSessionId() {
            return this.sessionId;
        }

        public boolean hasSessionId() {
            return this.hasSessionId;
        }

        /**
         * Marks field 2 present; any int, including a negative one, is stored.
         */
        public SessionInfo setSessionId(int value) {
            this.hasSessionId = true;
            this.sessionId = value;
            return this;
        }

        public int getAttempts() {
            return this.attempts;
        }

        public boolean hasAttempts() {
            return this.hasAttempts;
        }

        public SessionInfo setAttempts(int value) {
            this.hasAttempts = true;
            this.attempts = value;
            return this;
        }

        public String getUserAgent() {
            return this.userAgent;
        }

        public boolean hasUserAgent() {
            return this.hasUserAgent;
        }

        public SessionInfo setUserAgent(String value) {
            this.hasUserAgent = true;
            this.userAgent = value;
            return this;
        }

        public String getHost() {
            return this.host;
        }

        public boolean hasHost() {
            return this.hasHost;
        }

        public SessionInfo setHost(String value) {
            this.hasHost = true;
            this.host = value;
            return this;
        }

        public int getPort() {
            return this.port;
        }

        public boolean hasPort() {
            return this.hasPort;
        }

        public SessionInfo setPort(int value) {
            this.hasPort = true;
            this.port = value;
            return this;
        }

        /**
         * Writes fields 2, 4, 5, 6 and 7 in that order when present.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasSessionId() == true) {
                // Field 2 varint, tag 16.
                output.writeInt32(2, this.getSessionId());
            }

            if (this.hasAttempts() == true) {
                // Field 4 uses tag 32; there is no field 3 between it and field 2.
                output.writeInt32(4, this.getAttempts());
            }

            if (this.hasUserAgent() == true) {
                output.writeString(5, this.getUserAgent());
            }

            if (this.hasHost() == true) {
                output.writeString(6, this.getHost());
            }

            if (this.hasPort() == true) {
                output.writeInt32(7, this.getPort());
            }
        }

        /**
         * Returns the stored size, computing it only while cachedSize is negative.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: port 8080 as a varint takes two bytes, so 1 + 2 = 3; host "h" adds 1 + 1 + 1 =
         * 3, for 6 in total.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasSessionId() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(2, this.getSessionId());
            }

            if (this.hasAttempts() == true) {
                // Field 4 is counted only when present, matching writeTo.
                cachedSize += CodedOutputStreamMicro.computeInt32Size(4, this.getAttempts());
            }

            if (this.hasUserAgent() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(5, this.getUserAgent());
            }

            if (this.hasHost() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(6, this.getHost());
            }

            if (this.hasPort() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(7, this.getPort());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0 and sets the five known fields; anything else, field 3 included, is
         * left to the base class.
         */
        public SessionInfo readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 16 = 2 << 3 | 0, meaning the sessionId varint.
                    case 16: {
                        this.setSessionId(input.readInt32());
                        continue;
                    }
                    // 32 = 4 << 3 | 0, meaning the attempts varint.
                    case 32: {
                        this.setAttempts(input.readInt32());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the userAgent string.
                    case 42: {
                        this.setUserAgent(input.readString());
                        continue;
                    }
                    // 50 = 6 << 3 | 2, meaning the host string.
                    case 50: {
                        this.setHost(input.readString());
                        continue;
                    }
                    // 56 = 7 << 3 | 0, meaning the port varint.
                    case 56: {
                        this.setPort(input.readInt32());
                        continue;
                    }
                    // When the base class cannot skip a tag, parsing stops and the session read so
                    // far is returned.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }
    }

    /**
     * Message with int32 row at 2, int32 column at 3, string label at 4 and int32 offset at 5; it
     * can be parsed straight from bytes.
     */
    public static final class PositionInfo extends MessageMicro {
        private boolean hasRow;
        private int row = 0;
        private boolean hasColumn;
        private int column = 0;
        private boolean hasLabel;
        private String label = "";
        private boolean hasOffset;
        private int offset = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRow() {
            return this.row;
        }

        public boolean hasRow() {
            return this.hasRow;
        }

        /**
         * Stores row and marks field 2 present, so row 0 is written once set.
         */
        public PositionInfo setRow(int value) {
            this.hasRow = true;
            this.row = value;
            return this;
        }

        public int getColumn() {
            return this.column;
        }

        public boolean hasColumn() {
            return this.hasColumn;
        }

        public PositionInfo setColumn(int value) {
            this.hasColumn = true;
            this.column = value;
            return this;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.hasLabel;
        }

        public PositionInfo setLabel(String value) {
            this.hasLabel = true;
            this.label = value;
            return this;
        }

        public int getOffset() {
            return this.offset;
        }

        public boolean hasOffset() {
            return this.hasOffset;
        }

        public PositionInfo setOffset(int value) {
            this.hasOffset = true;
            this.offset = value;
            return this;
        }

        /**
         * Writes row, column, label and offset in field order, each only if present.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRow() == true) {
                output.writeInt32(2, this.getRow());
            }

            if (this.hasColumn() == true) {
                output.writeInt32(3, this.getColumn());
            }

            if (this.hasLabel() == true) {
                output.writeString(4, this.getLabel());
            }

            if (this.hasOffset() == true) {
                output.writeInt32(5, this.getOffset());
            }
        }

        /**
         * Lazily computes the size, then returns the stored value.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Row 1, column 2 and label "ab" give 2 + 2 + 4 = 8; negative row or column values each
         * add a ten-byte varint instead.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasRow() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(2, this.getRow());
            }

            if (this.hasColumn() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(3, this.getColumn());
            }

            if (this.hasLabel() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(4, this.getLabel());
            }

            if (this.hasOffset() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(5, this.getOffset());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0; each known tag overwrites its field, so the last occurrence wins.
         */
        public PositionInfo readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 16 = 2 << 3 | 0, meaning the row varint.
                    case 16: {
                        this.setRow(input.readInt32());
                        continue;
                    }
                    // 24 = 3 << 3 | 0, meaning the column varint.
                    case 24: {
                        this.setColumn(input.readInt32());
                        continue;
                    }
                    // 34 = 4 << 3 | 2, meaning the label string.
                    case 34: {
                        this.setLabel(input.readString());
                        continue;
                    }
                    // 40 = 5 << 3 | 0, meaning the offset varint.
                    case 40: {
                        this.setOffset(input.readInt32());
                        continue;
                    }
                    // Unlisted tags are given to the base class; a false result ends reading
                    // early.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Parses bytes into a new PositionInfo through the base class's mergeFrom and casts the
         * result back.
         */
        public static PositionInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PositionInfo) new PositionInfo().mergeFrom(data);
        }
    }

    /**
     * Message with two optional int32 values, minimum at field 4 (tag 32) and maximum at field 5
     * (tag 40); the two are stored and written independently, with no check comparing them.
     */
    public static final class RangeSpec extends MessageMicro {
        private boolean hasMinimum;
        private int minimum = 0;
        private boolean hasMaximum;
        private int maximum = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getMinimum() {
            return this.minimum;
        }

        public boolean hasMinimum() {
            return this.hasMinimum;
        }

        /**
         * Marks field 4 present; either bound can be set without the other.
         */
        public RangeSpec setMinimum(int value) {
            this.hasMinimum = true;
            this.minimum = value;
            return this;
        }

        public int getMaximum() {
            return this.maximum;
        }

        public boolean hasMaximum() {
            return this.hasMaximum;
        }

        public RangeSpec setMaximum(int value) {
            this.hasMaximum = true;
            this.maximum = value;
            return this;
        }

        /**
         * Writes minimum before maximum when each is present; with neither set the output is
         * empty.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasMinimum() == true) {
                output.writeInt32(4, this.getMinimum());
            }

            if (this.hasMaximum() == true) {
                output.writeInt32(5, this.getMaximum());
            }
        }

        /**
         * Computes the size on first use and reuses it.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Minimum 0 and maximum 100 give 2 + 2 = 4; a negative minimum such as -1 instead gives 1
         * + 10 = 11 for that field.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasMinimum() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(4, this.getMinimum());
            }

            if (this.hasMaximum() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(5, this.getMaximum());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0, setting minimum for 32 and maximum for 40; other tags go to the base
         * class.
         */
        public RangeSpec readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 32 = 4 << 3 | 0, meaning minimum as a varint.
                    case 32: {
                        this.setMinimum(input.readInt32());
                        continue;
                    }
                    // 40 = 5 << 3 | 0, meaning maximum as a varint.
                    case 40: {
                        this.setMaximum(input.readInt32());
                        continue;
                    }
                    // A false result from the base class stops parsing and keeps any bounds
                    // already read.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Fills a new RangeSpec from bytes through the base class's mergeFrom and casts the result
         * back.
         */
        public static RangeSpec parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (RangeSpec) new RangeSpec().mergeFrom(data);
        }
    }

    /**
     * Message with the same fourteen fields, numbers and encodings as DetailedReport (3 through
     * 16, doubles at 12 and 13, a two-byte tag for 16), so bytes written by either class parse
     * into the other. It has no byte-array parseFrom.
     */
    public static final class ExpandedReport extends MessageMicro {
        private boolean hasSequence;
        private int sequence = 0;
        private boolean hasTitle;
        private String title = "";
        private boolean hasSummary;
        private String summary = "";
        private boolean hasLevel;
        private int level = 0;
        private boolean hasPageCount;
        private int pageCount = 0;
        private boolean hasWidth;
        private int width = 0;
        private boolean hasHeight;
        private int height = 0;
        private boolean hasFooter;
        private String footer = "";
        private boolean hasDepth;
        private int depth = 0;
        private boolean hasRatio;
        private double ratio = 0;
        private boolean hasWeight;
        private double weight = 0;
        private boolean hasNotes;
        private String notes = "";
        private boolean hasRank;
        private int rank = 0;
        private boolean hasCode;
        private int code = 0;
        /**
         * The value -1 marks the size as not yet computed.
         */
        private int cachedSize = -1;

        /**
         * Sends the base class's merge calls to readFrom, so fields missing from the input keep
         * their earlier values.
         */
        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getSequence() {
            return this.sequence;
        }

        public boolean hasSequence() {
            return this.hasSequence;
        }

        /**
         * Stores sequence at field 3 and marks it present; it is written first.
         */
        public ExpandedReport setSequence(int value) {
            this.hasSequence = true;
            this.sequence = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public ExpandedReport setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public String getSummary() {
            return this.summary;
        }

        public boolean hasSummary() {
            return this.hasSummary;
        }

        public ExpandedReport setSummary(String value) {
            this.hasSummary = true;
            this.summary = value;
            return this;
        }

        public int getLevel() {
            return this.level;
        }

        public boolean hasLevel() {
            return this.hasLevel;
        }

        public ExpandedReport setLevel(int value) {
            this.hasLevel = true;
            this.level = value;
            return this;
        }

        public int getPageCount() {
            return this.pageCount;
        }

        public boolean hasPageCount() {
            return this.hasPageCount;
        }

        public ExpandedReport setPageCount(int value) {
            this.hasPageCount = true;
            this.pageCount = value;
            return this;
        }

        public int getWidth() {
            return this.width;
        }

        public boolean hasWidth() {
            return this.hasWidth;
        }

        public ExpandedReport setWidth(int value) {
            this.hasWidth = true;
            this.width = value;
            return this;
        }

        public int getHeight() {
            return this.height;
        }

        public boolean hasHeight() {
            return this.hasHeight;
        }

        public ExpandedReport setHeight(int value) {
            this.hasHeight = true;
            this.height = value;
            return this;
        }

        public String getFooter() {
            return this.footer;
        }

        public boolean hasFooter() {
            return this.hasFooter;
        }

        public ExpandedReport setFooter(String value) {
            this.hasFooter = true;
            this.footer = value;
            return this;
        }

        public int getDepth() {
            return this.depth;
        }

        public boolean hasDepth() {
            return this.hasDepth;
        }

        public ExpandedReport setDepth(int value) {
            this.hasDepth = true;
            this.depth = value;
            return this;
        }

        public double getRatio() {
            return this.ratio;
        }

        public boolean hasRatio() {
            return this.hasRatio;
        }

        public ExpandedReport setRatio(double value) {
            this.hasRatio = true;
            this.ratio = value;
            return this;
        }

        public double getWeight() {
            return this.weight;
        }

        public boolean hasWeight() {
            return this.hasWeight;
        }

        public ExpandedReport setWeight(double value) {
            this.hasWeight = true;
            this.weight = value;
            return this;
        }

        public String getNotes() {
            return this.notes;
        }

        public boolean hasNotes() {
            return this.hasNotes;
        }

        public ExpandedReport setNotes(String value) {
            this.hasNotes = true;
            this.notes = value;
            return this;
        }

        public int getRank() {
            return this.rank;
        }

        public boolean hasRank() {
            return this.hasRank;
        }

        public ExpandedReport setRank(int value) {
            this.hasRank = true;
            this.rank = value;
            return this;
        }

        public int getCode() {
            return this.code;
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        public ExpandedReport setCode(int value) {
            this.hasCode = true;
            this.code = value;
            return this;
        }

        /**
         * Emits present fields in ascending order from 3 to 16.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasSequence() == true) {
                output.writeInt32(3, this.getSequence());
            }

            if (this.hasTitle() == true) {
                output.writeString(4, this.getTitle());
            }

            if (this.hasSummary() == true) {
                output.writeString(5, this.getSummary());
            }

            if (this.hasLevel() == true) {
                output.writeInt32(6, this.getLevel());
            }

            if (this.hasPageCount() == true) {
                output.writeInt32(7, this.getPageCount());
            }

            if (this.hasWidth() == true) {
                output.writeInt32(8, this.getWidth());
            }

            if (this.hasHeight() == true) {
                output.writeInt32(9, this.getHeight());
            }

            if (this.hasFooter() == true) {
                output.writeString(10, this.getFooter());
            }

            if (this.hasDepth() == true) {
                output.writeInt32(11, this.getDepth());
            }

            if (this.hasRatio() == true) {
                // Field 12 is a fixed eight-byte double after the one-byte tag 97.
                output.writeDouble(12, this.getRatio());
            }

            if (this.hasWeight() == true) {
                output.writeDouble(13, this.getWeight());
            }

            if (this.hasNotes() == true) {
                output.writeString(14, this.getNotes());
            }

            if (this.hasRank() == true) {
                output.writeInt32(15, this.getRank());
            }

            if (this.hasCode() == true) {
                // Field 16 is written with the two-byte varint tag 128.
                output.writeInt32(16, this.getCode());
            }
        }

        /**
         * Returns the cached size, computing it once when still -1.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Mirrors writeTo. Example: sequence 1 (2), weight 0.5 (9) and code 300 (2 + 2 = 4) give
         * 15.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasSequence() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(3, this.getSequence());
            }

            if (this.hasTitle() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(4, this.getTitle());
            }

            if (this.hasSummary() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(5, this.getSummary());
            }

            if (this.hasLevel() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(6, this.getLevel());
            }

            if (this.hasPageCount() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(7, this.getPageCount());
            }

            if (this.hasWidth() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(8, this.getWidth());
            }

            if (this.hasHeight() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(9, this.getHeight());
            }

            if (this.hasFooter() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(10, this.getFooter());
            }

            if (this.hasDepth() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(11, this.getDepth());
            }

            if (this.hasRatio() == true) {
                // Each present double adds 9 bytes whatever its value.
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(12, this.getRatio());
            }

            if (this.hasWeight() == true) {
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(13, this.getWeight());
            }

            if (this.hasNotes() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(14, this.getNotes());
            }

            if (this.hasRank() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(15, this.getRank());
            }

            if (this.hasCode() == true) {
                // computeInt32Size(16, ...) includes the two-byte tag.
                cachedSize += CodedOutputStreamMicro.computeInt32Size(16, this.getCode());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0 with the same tag table as DetailedReport; duplicates overwrite.
         */
        public ExpandedReport readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    // End of input; leaves the switch, and the following break leaves the loop.
                    case 0: {
                        break;
                    }
                    case 24: {
                        this.setSequence(input.readInt32());
                        continue;
                    }
                    case 34: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    case 42: {
                        this.setSummary(input.readString());
                        continue;
                    }
                    case 48: {
                        this.setLevel(input.readInt32());
                        continue;
                    }
                    case 56: {
                        this.setPageCount(input.readInt32());
                        continue;
                    }
                    case 64: {
                        this.setWidth(input.readInt32());
                        continue;
                    }
                    case 72: {
                        this.setHeight(input.readInt32());
                        continue;
                    }
                    case 82: {
                        this.setFooter(input.readString());
                        continue;
                    }
                    case 88: {
                        this.setDepth(input.readInt32());
                        continue;
                    }
                    // 97 = 12 << 3 | 1, meaning ratio as a fixed 64-bit double.
                    case 97: {
                        this.setRatio(input.readDouble());
                        continue;
                    }
                    // 105 = 13 << 3 | 1, meaning weight as a fixed 64-bit double.
                    case 105: {
                        this.setWeight(input.readDouble());
                        continue;
                    }
                    case 114: {
                        this.setNotes(input.readString());
                        continue;
                    }
                    case 120: {
                        this.setRank(input.readInt32());
                        continue;
                    }
                    // 128 = 16 << 3 | 0, meaning code as a varint under the two-byte tag.
                    case 128: {
                        this.setCode(input.readInt32());
                        continue;
                    }
                    // Unlisted tags go to the base class, and parsing ends if it reports it could
                    // not handle one.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                // Reached only after tag 0.
                break;
            }

            return this;
        }
    }

    /**
     * Message with three optional strings at fields 5, 6 and 7 (firstName, middleName, lastName);
     * it has no byte-array parseFrom.
     */
    public static final class NameSet extends MessageMicro {
        private boolean hasFirstName;
        private String firstName = "";
        private boolean hasMiddleName;
        private String middleName = "";
        private boolean hasLastName;
        private String lastName = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getFirstName() {
            return this.firstName;
        }

        public boolean hasFirstName() {
            return this.hasFirstName;
        }

        /**
         * Marks field 5 present; setting "" still causes a zero-length string to be written.
         */
        public NameSet setFirstName(String value) {
            this.hasFirstName = true;
            this.firstName = value;
            return this;
        }

        public String getMiddleName() {
            return this.middleName;
        }

        public boolean hasMiddleName() {
            return this.hasMiddleName;
        }

        public NameSet setMiddleName(String value) {
            this.hasMiddleName = true;
            this.middleName = value;
            return this;
        }

        public String getLastName() {
            return this.lastName;
        }

        public boolean hasLastName() {
            return this.hasLastName;
        }

        public NameSet setLastName(String value) {
            this.hasLastName = true;
            this.lastName = value;
            return this;
        }

        /**
         * Writes the three strings in field order, skipping unset ones.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasFirstName() == true) {
                output.writeString(5, this.getFirstName());
            }

            if (this.hasMiddleName() == true) {
                output.writeString(6, this.getMiddleName());
            }

            if (this.hasLastName() == true) {
                output.writeString(7, this.getLastName());
            }
        }

        /**
         * Returns the stored size, computing it on the first call.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Names "Al" and "Bo" as first and last give 4 + 4 = 8; an unset middle name adds nothing.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasFirstName() == true) {
                // The first term is assigned, which is the same as adding to 0.
                cachedSize = 0 + CodedOutputStreamMicro.computeStringSize(5, this.getFirstName());
            }

            if (this.hasMiddleName() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(6, this.getMiddleName());
            }

            if (this.hasLastName() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(7, this.getLastName());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0; each name field takes its last occurrence.
         */
        public NameSet readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 42 = 5 << 3 | 2, meaning firstName.
                    case 42: {
                        this.setFirstName(input.readString());
                        continue;
                    }
                    // 50 = 6 << 3 | 2, meaning middleName.
                    case 50: {
                        this.setMiddleName(input.readString());
                        continue;
                    }
                    // 58 = 7 << 3 | 2, meaning lastName.
                    case 58: {
                        this.setLastName(input.readString());
                        continue;
                    }
                    // Other tags are skipped through the base class when possible; otherwise the
                    // names read so far are returned.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }
    }

    /**
     * Message with int32 batchId at 4, string batchName at 5, and a repeated embedded Measurement
     * at 6. Reading builds one Measurement per field-6 entry, and the size pass refreshes each
     * item's cached size before writeTo needs it.
     */
    public static final class ItemBatch extends MessageMicro {
        private boolean hasBatchId;
        private int batchId = 0;
        private boolean hasBatchName;
        private String batchName = "";
        /**
         * Starts as the immutable empty list; addItem swaps in an ArrayList on the first add.
         */
        private List<Measurement> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getBatchId() {
            return this.batchId;
        }

        public boolean hasBatchId() {
            return this.hasBatchId;
        }

        public ItemBatch setBatchId(int value) {
            this.hasBatchId = true;
            this.batchId = value;
            return this;
        }

        public String getBatchName() {
            return this.batchName;
        }

        public boolean hasBatchName() {
            return this.hasBatchName;
        }

        public ItemBatch setBatchName(String value) {
            this.hasBatchName = true;
            this.batchName = value;
            return this;
        }

        /**
         * Returns the internal list, not a copy; it cannot be modified until the first addItem.
         */
        public List<Measurement> getItems() {
            return this.items;
        }

        /**
         * Appends a reference to the given Measurement, not a copy, so later changes to that item
         * affect what this batch writes.
         */
        public ItemBatch addItem(Measurement item) {
            if (item == null) {
                throw new NullPointerException();
            }

            // While the list is still the initial immutable one it is empty, so this replaces it
            // before the add.
            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(item);
            return this;
        }

        /**
         * Writes batchId, then batchName, then each item as a nested message in list order.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasBatchId() == true) {
                output.writeInt32(4, this.getBatchId());
            }

            if (this.hasBatchName() == true) {
                output.writeString(5, this.getBatchName());
            }

            // Items are written one field-6 entry each; an empty list writes nothing for field 6.
            Iterator<Measurement> iterator = this.getItems().iterator();
            while (iterator.hasNext() == true) {
                // writeMessage puts each item's cached size in front of its bytes, which
                // getSerializedSize has refreshed through computeMessageSize.
                output.writeMessage(6, iterator.next());
            }
        }

        /**
         * Computes the batch size lazily, which also computes each item's size on the first call.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Adds the id, the name and each item with its tag and length. Example: batchId 1 (2) and
         * one Measurement of size 9 (1 + 1 + 9 = 11) give 13.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // idSize holds the first field alone; size then carries the running total.
            int idSize = 0;
            int size = 0;
            if (this.hasBatchId() == true) {
                idSize = 0 + CodedOutputStreamMicro.computeInt32Size(4, this.getBatchId());
            }

            // Starts the running total from the id field, or from 0 when no id is set.
            size = idSize;
            if (this.hasBatchName() == true) {
                size += CodedOutputStreamMicro.computeStringSize(5, this.getBatchName());
            }

            // Walks the same list that writeTo writes, so both see the same items.
            Iterator<Measurement> iterator = this.getItems().iterator();
            while (iterator.hasNext() == true) {
                // computeMessageSize includes tag 50, the length prefix and the item's own
                // getSerializedSize, which updates that item's cachedSize too.
                size += CodedOutputStreamMicro.computeMessageSize(6, iterator.next());
            }

            // Stores the total for getCachedSize and for any enclosing message.
            this.cachedSize = size;
            return size;
        }

        /**
         * Reads until tag 0; id and name overwrite, while each tag-50 entry appends a new
         * Measurement, so merging adds items.
         */
        public ItemBatch readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 32 = 4 << 3 | 0, meaning batchId as a varint.
                    case 32: {
                        this.setBatchId(input.readInt32());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the batchName string.
                    case 42: {
                        this.setBatchName(input.readString());
                        continue;
                    }
                    // 50 = 6 << 3 | 2, meaning one embedded Measurement.
                    case 50: {
                        // A fresh instance per entry keeps items separate instead of merging them
                        // into one.
                        Measurement item = new Measurement();
                        // readMessage limits reading to the length prefix and fills the item
                        // through its mergeFrom, which leads into Measurement.readFrom.
                        input.readMessage(item);
                        // The item is added only after reading succeeds; addItem's null check
                        // cannot trigger here.
                        this.addItem(item);
                        continue;
                    }
                    // Unlisted tags go to the base class; its false result returns the batch as
                    // read so far.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Creates an ItemBatch and fills it from bytes through the base class's mergeFrom, casting
         * the result back.
         */
        public static ItemBatch parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ItemBatch) new ItemBatch().mergeFrom(data);
        }
    }

    /**
     * Message with doubles mean and deviation at 5 and 6, strings unit and label at 7 and 8, int64
     * sampleCount at 9 and string note at 11. Field 10 is not used, so tags for it go to the
     * unknown-field path. It is the item type of ItemBatch.
     */
    public static final class Measurement extends MessageMicro {
        /**
         * Presence flags let a mean of 0.0 be written explicitly; unset doubles add no bytes.
         */
        private boolean hasMean;
        private double mean = 0;
        private boolean hasDeviation;
        private double deviation = 0;
        private boolean hasUnit;
        private String unit = "";
        private boolean hasLabel;
        private String label = "";
        private boolean hasSampleCount;
        private long sampleCount = 0L;
        private boolean hasNote;
        private String note = "";
        /**
         * Holds the last computed size, which ItemBatch's writeMessage reads as the length prefix
         * for this item.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public double getMean() {
            return this.mean;
        }

        public boolean hasMean() {
            return this.hasMean;
        }

        /**
         * Stores any double, NaN included, and marks field 5 present.
         */
        public Measurement setMean(double value) {
            this.hasMean = true;
            this.mean = value;
            return this;
        }

        public double getDeviation() {
            return this.deviation;
        }

        public boolean hasDeviation() {
            return this.hasDeviation;
        }

        public Measurement setDeviation(double value) {
            this.hasDeviation = true;
            this.deviation = value;
            return this;
        }

        public String getUnit() {
            return this.unit;
        }

        public boolean hasUnit() {
            return this.hasUnit;
        }

        public Measurement setUnit(String value) {
            this.hasUnit = true;
            this.unit = value;
            return this;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.hasLabel;
        }

        public Measurement setLabel(String value) {
            this.hasLabel = true;
            this.label = value;
            return this;
        }

        public long getSampleCount() {
            return this.sampleCount;
        }

        public boolean hasSampleCount() {
            return this.hasSampleCount;
        }

        /**
         * sampleCount is an int64 varint; a negative count takes ten bytes.
         */
        public Measurement setSampleCount(long value) {
            this.hasSampleCount = true;
            this.sampleCount = value;
            return this;
        }

        public String getNote() {
            return this.note;
        }

        public boolean hasNote() {
            return this.hasNote;
        }

        public Measurement setNote(String value) {
            this.hasNote = true;
            this.note = value;
            return this;
        }

        /**
         * Writes fields 5, 6, 7, 8, 9 and 11 in that order when present.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasMean() == true) {
                // Field 5 as a fixed 64-bit double: tag 41 plus eight bytes.
                output.writeDouble(5, this.getMean());
            }

            if (this.hasDeviation() == true) {
                output.writeDouble(6, this.getDeviation());
            }

            if (this.hasUnit() == true) {
                output.writeString(7, this.getUnit());
            }

            if (this.hasLabel() == true) {
                output.writeString(8, this.getLabel());
            }

            if (this.hasSampleCount() == true) {
                // Field 9 varint with tag 72.
                output.writeInt64(9, this.getSampleCount());
            }

            if (this.hasNote() == true) {
                // note goes to field 11 (tag 90); number 10 is skipped.
                output.writeString(11, this.getNote());
            }
        }

        /**
         * Returns the stored size, computing it on first call; ItemBatch's size pass normally
         * refreshes it before writing.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Mean 2.5 (9) and unit "kg" (1 + 1 + 2 = 4) give 13 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasMean() == true) {
                // A present double always adds 1 + 8 = 9.
                cachedSize = 0 + CodedOutputStreamMicro.computeDoubleSize(5, this.getMean());
            }

            if (this.hasDeviation() == true) {
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(6, this.getDeviation());
            }

            if (this.hasUnit() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(7, this.getUnit());
            }

            if (this.hasLabel() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(8, this.getLabel());
            }

            if (this.hasSampleCount() == true) {
                // sampleCount 1000 adds 1 + 2 = 3.
                cachedSize += CodedOutputStreamMicro.computeInt64Size(9, this.getSampleCount());
            }

            if (this.hasNote() == true) {
                // note, the last field, adds its tag, length prefix and UTF-8 bytes.
                cachedSize += CodedOutputStreamMicro.computeStringSize(11, this.getNote());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0 and sets the six known fields; when nested, readMessage limits the
         * input to this item's bytes.
         */
        public Measurement readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 41 = 5 << 3 | 1, meaning mean as a fixed 64-bit double.
                    case 41: {
                        this.setMean(input.readDouble());
                        continue;
                    }
                    // 49 = 6 << 3 | 1, meaning deviation as a fixed 64-bit double.
                    case 49: {
                        this.setDeviation(input.readDouble());
                        continue;
                    }
                    // 58 = 7 << 3 | 2, meaning the unit string.
                    case 58: {
                        this.setUnit(input.readString());
                        continue;
                    }
                    // 66 = 8 << 3 | 2, meaning the label string.
                    case 66: {
                        this.setLabel(input.readString());
                        continue;
                    }
                    // 72 = 9 << 3 | 0, meaning sampleCount as an int64 varint.
                    case 72: {
                        this.setSampleCount(input.readInt64());
                        continue;
                    }
                    // 90 = 11 << 3 | 2, meaning the note string.
                    case 90: {
                        this.setNote(input.readString());
                        continue;
                    }
                    // A field-10 tag or any other unlisted tag goes to the base class; a false
                    // result ends parsing.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }
    }

    /**
     * Message with int32 assigneeId at 4, strings assignee and role at 5 and 6, and int32 shift
     * and slot at 7 and 8; it has no byte-array parseFrom.
     */
    public static final class Assignment extends MessageMicro {
        private boolean hasAssigneeId;
        private int assigneeId = 0;
        private boolean hasAssignee;
        private String assignee = "";
        private boolean hasRole;
        private String role = "";
        private boolean hasShift;
        private int shift = 0;
        private boolean hasSlot;
        private int slot = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getAssigneeId() {
            return this.assigneeId;
        }

        public boolean hasAssigneeId() {
            return this.hasAssigneeId;
        }

        /**
         * Stores the id and marks field 4 present; any int is accepted.
         */
        public Assignment setAssigneeId(int value) {
            this.hasAssigneeId = true;
            this.assigneeId = value;
            return this;
        }

        public String getAssignee() {
            return this.assignee;
        }

        public boolean hasAssignee() {
            return this.hasAssignee;
        }

        public Assignment setAssignee(String value) {
            this.hasAssignee = true;
            this.assignee = value;
            return this;
        }

        public String getRole() {
            return this.role;
        }

        public boolean hasRole() {
            return this.hasRole;
        }

        public Assignment setRole(String value) {
            this.hasRole = true;
            this.role = value;
            return this;
        }

        public int getShift() {
            return this.shift;
        }

        public boolean hasShift() {
            return this.hasShift;
        }

        public Assignment setShift(int value) {
            this.hasShift = true;
            this.shift = value;
            return this;
        }

        public int getSlot() {
            return this.slot;
        }

        public boolean hasSlot() {
            return this.hasSlot;
        }

        public Assignment setSlot(int value) {
            this.hasSlot = true;
            this.slot = value;
            return this;
        }

        /**
         * Writes fields 4 through 8 in order, each only when present.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasAssigneeId() == true) {
                output.writeInt32(4, this.getAssigneeId());
            }

            if (this.hasAssignee() == true) {
                output.writeString(5, this.getAssignee());
            }

            if (this.hasRole() == true) {
                output.writeString(6, this.getRole());
            }

            if (this.hasShift() == true) {
                output.writeInt32(7, this.getShift());
            }

            if (this.hasSlot() == true) {
                output.writeInt32(8, this.getSlot());
            }
        }

        /**
         * Fills cachedSize on demand and returns it.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * assigneeId 7 (2), role "ops" (5) and slot 3 (2) give 9.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasAssigneeId() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(4, this.getAssigneeId());
            }

            if (this.hasAssignee() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(5, this.getAssignee());
            }

            if (this.hasRole() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(6, this.getRole());
            }

            if (this.hasShift() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(7, this.getShift());
            }

            if (this.hasSlot() == true) {
                cachedSize += CodedOutputStreamMicro.computeInt32Size(8, this.getSlot());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0; each known tag overwrites its field.
         */
        public Assignment readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 32 = 4 << 3 | 0, meaning assigneeId as a varint.
                    case 32: {
                        this.setAssigneeId(input.readInt32());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the assignee string.
                    case 42: {
                        this.setAssignee(input.readString());
                        continue;
                    }
                    // 50 = 6 << 3 | 2, meaning the role string.
                    case 50: {
                        this.setRole(input.readString());
                        continue;
                    }
                    // 56 = 7 << 3 | 0, meaning the shift varint.
                    case 56: {
                        this.setShift(input.readInt32());
                        continue;
                    }
                    // 64 = 8 << 3 | 0, meaning the slot varint.
                    case 64: {
                        this.setSlot(input.readInt32());
                        continue;
                    }
                    // Tags not listed are given to the base class; parsing stops if it cannot
                    // handle one.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }
    }

    /**
     * Message with int32 regionCode at 4, string placeName at 5, doubles latitude and longitude at
     * 6 and 7, strings street and city at 8 and 9, int64 population at 10 and string postalCode at
     * 11. It can be parsed from bytes.
     */
    public static final class LocationRecord extends MessageMicro {
        private boolean hasRegionCode;
        private int regionCode = 0;
        private boolean hasPlaceName;
        private String placeName = "";
        private boolean hasLatitude;
        private double latitude = 0;
        private boolean hasLongitude;
        private double longitude = 0;
        private boolean hasStreet;
        private String street = "";
        private boolean hasCity;
        private String city = "";
        /**
         * population is an int64, so values beyond the int range are kept; the varint grows with
         * magnitude.
         */
        private boolean hasPopulation;
        private long population = 0L;
        private boolean hasPostalCode;
        /**
         * postalCode is a string, so leading zeros and letters are kept exactly as given.
         */
        private String postalCode = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRegionCode() {
            return this.regionCode;
        }

        public boolean hasRegionCode() {
            return this.hasRegionCode;
        }

        /**
         * Marks field 4 present and stores the code, returning this.
         */
        public LocationRecord setRegionCode(int value) {
            this.hasRegionCode = true;
            this.regionCode = value;
            return this;
        }

        public String getPlaceName() {
            return this.placeName;
        }

        public boolean hasPlaceName() {
            return this.hasPlaceName;
        }

        public LocationRecord setPlaceName(String value) {
            this.hasPlaceName = true;
            this.placeName = value;
            return this;
        }

        public double getLatitude() {
            return this.latitude;
        }

        public boolean hasLatitude() {
            return this.hasLatitude;
        }

        public LocationRecord setLatitude(double value) {
            this.hasLatitude = true;
            this.latitude = value;
            return this;
        }

        public double getLongitude() {
            return this.longitude;
        }

        public boolean hasLongitude() {
            return this.hasLongitude;
        }

        public LocationRecord setLongitude(double value) {
            this.hasLongitude = true;
            this.longitude = value;
            return this;
        }

        public String getStreet() {
            return this.street;
        }

        public boolean hasStreet() {
            return this.hasStreet;
        }

        public LocationRecord setStreet(String value) {
            this.hasStreet = true;
            this.street = value;
            return this;
        }

        public String getCity() {
            return this.city;
        }

        public boolean hasCity() {
            return this.hasCity;
        }

        public LocationRecord setCity(String value) {
            this.hasCity = true;
            this.city = value;
            return this;
        }

        public long getPopulation() {
            return this.population;
        }

        public boolean hasPopulation() {
            return this.hasPopulation;
        }

        public LocationRecord setPopulation(long value) {
            this.hasPopulation = true;
            this.population = value;
            return this;
        }

        public String getPostalCode() {
            return this.postalCode;
        }

        public boolean hasPostalCode() {
            return this.hasPostalCode;
        }

        public LocationRecord setPostalCode(String value) {
            this.hasPostalCode = true;
            this.postalCode = value;
            return this;
        }

        /**
         * Emits fields 4 through 11 in order, skipping those not set.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRegionCode() == true) {
                output.writeInt32(4, this.getRegionCode());
            }

            if (this.hasPlaceName() == true) {
                output.writeString(5, this.getPlaceName());
            }

            if (this.hasLatitude() == true) {
                // Latitude at field 6 is a fixed 64-bit double with tag 49.
                output.writeDouble(6, this.getLatitude());
            }

            if (this.hasLongitude() == true) {
                output.writeDouble(7, this.getLongitude());
            }

            if (this.hasStreet() == true) {
                output.writeString(8, this.getStreet());
            }

            if (this.hasCity() == true) {
                output.writeString(9, this.getCity());
            }

            if (this.hasPopulation() == true) {
                // Population at field 10 is an int64 varint with tag 80.
                output.writeInt64(10, this.getPopulation());
            }

            if (this.hasPostalCode() == true) {
                output.writeString(11, this.getPostalCode());
            }
        }

        /**
         * Returns the size, computing it on the first call only.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Latitude and longitude set (9 + 9) plus city "Oslo" (1 + 1 + 4 = 6) give 24.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasRegionCode() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(4, this.getRegionCode());
            }

            if (this.hasPlaceName() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(5, this.getPlaceName());
            }

            if (this.hasLatitude() == true) {
                // Each present coordinate adds exactly 9 bytes.
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(6, this.getLatitude());
            }

            if (this.hasLongitude() == true) {
                cachedSize += CodedOutputStreamMicro.computeDoubleSize(7, this.getLongitude());
            }

            if (this.hasStreet() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(8, this.getStreet());
            }

            if (this.hasCity() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(9, this.getCity());
            }

            if (this.hasPopulation() == true) {
                // Population 1000000 needs three varint bytes, so 1 + 3 = 4.
                cachedSize += CodedOutputStreamMicro.computeInt64Size(10, this.getPopulation());
            }

            if (this.hasPostalCode() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(11, this.getPostalCode());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0, setting the eight known fields; the last occurrence of each wins.
         */
        public LocationRecord readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 32 = 4 << 3 | 0, meaning regionCode as a varint.
                    case 32: {
                        this.setRegionCode(input.readInt32());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the placeName string.
                    case 42: {
                        this.setPlaceName(input.readString());
                        continue;
                    }
                    // 49 = 6 << 3 | 1, meaning latitude as a fixed 64-bit double.
                    case 49: {
                        this.setLatitude(input.readDouble());
                        continue;
                    }
                    // 57 = 7 << 3 | 1, meaning longitude as a fixed 64-bit double.
                    case 57: {
                        this.setLongitude(input.readDouble());
                        continue;
                    }
                    // 66 = 8 << 3 | 2, meaning the street string.
                    case 66: {
                        this.setStreet(input.readString());
                        continue;
                    }
                    // 74 = 9 << 3 | 2, meaning the city string.
                    case 74: {
                        this.setCity(input.readString());
                        continue;
                    }
                    // 80 = 10 << 3 | 0, meaning population as an int64 varint.
                    case 80: {
                        this.setPopulation(input.readInt64());
                        continue;
                    }
                    // 90 = 11 << 3 | 2, meaning the postalCode string.
                    case 90: {
                        this.setPostalCode(input.readString());
                        continue;
                    }
                    // Other tags go to the base class; if it reports a tag it cannot handle, the
                    // record read so far is returned.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                break;
            }

            return this;
        }

        /**
         * Parses bytes into a new LocationRecord through the base class's mergeFrom and casts the
         * result back.
         */
        public static LocationRecord parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (LocationRecord) new LocationRecord().mergeFrom(data);
        }
    }

    /**
     * Message with int32 refId at 4 and strings title and url at 5 and 6; it has no byte-array
     * parseFrom.
     */
    public static final class TitledRef extends MessageMicro {
        private boolean hasRefId;
        private int refId = 0;
        private boolean hasTitle;
        private String title = "";
        private boolean hasUrl;
        private String url = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRefId() {
            return this.refId;
        }

        public boolean hasRefId() {
            return this.hasRefId;
        }

        /**
         * Marks field 4 present; refId 0 is written once set.
         */
        public TitledRef setRefId(int value) {
            this.hasRefId = true;
            this.refId = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public TitledRef setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean hasUrl() {
            return this.hasUrl;
        }

        public TitledRef setUrl(String value) {
            this.hasUrl = true;
            this.url = value;
            return this;
        }

        /**
         * Writes refId, title and url in field order, skipping absent ones.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRefId() == true) {
                output.writeInt32(4, this.getRefId());
            }

            if (this.hasTitle() == true) {
                output.writeString(5, this.getTitle());
            }

            if (this.hasUrl() == true) {
                output.writeString(6, this.getUrl());
            }
        }

        /**
         * Computes the size once and returns the stored value afterwards.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * refId 1 (2), title "T" (3) and a 10-byte url (1 + 1 + 10 = 12) give 17.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int cachedSize = 0;
            if (this.hasRefId() == true) {
                cachedSize = 0 + CodedOutputStreamMicro.computeInt32Size(4, this.getRefId());
            }

            if (this.hasTitle() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(5, this.getTitle());
            }

            if (this.hasUrl() == true) {
                cachedSize += CodedOutputStreamMicro.computeStringSize(6, this.getUrl());
            }

            this.cachedSize = cachedSize;
            return cachedSize;
        }

        /**
         * Reads until tag 0; each of the three known tags overwrites its field.
         */
        public TitledRef readFrom(CodedInputStreamMicro input) throws IOException {
            int tag;
            while (true) {
                tag = input.readTag();
                switch (tag) {
                    case 0: {
                        break;
                    }
                    // 32 = 4 << 3 | 0, meaning refId as a varint.
                    case 32: {
                        this.setRefId(input.readInt32());
                        continue;
                    }
                    // 42 = 5 << 3 | 2, meaning the title string.
                    case 42: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    // 50 = 6 << 3 | 2, meaning the url string.
                    case 50: {
                        this.setUrl(input.readString());
                        continue;
                    }
                    // Unlisted tags are handed to the base class; a false result returns the
                    // reference as read so far.
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }

                // Reached only from the tag-0 case, ending the loop.
                break;
            }

            // Returns the filled instance after the input has been read to its end.
            return this;
        }
    }
}
