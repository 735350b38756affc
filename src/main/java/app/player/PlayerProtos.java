/*
 * Defines Entry, a flat protocol buffer message with two int32 fields and four string fields, and
 * EntryList, whose only content is a repeated Entry under field 1. Setters on Entry raise a has
 * flag, so writeTo and getSerializedSize emit only the fields that were set, in field-number
 * order. EntryList decodes each field-1 record into a fresh Entry through input.readMessage and
 * appends it with addEntry, so the list keeps input order. Both classes cache their last computed
 * size in cachedSize, which starts at minus one.
 */
package app.player;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * the external player apps the server lists (GetExternalPlayerInfo); entity.ExternalPalyerInfo
 * converts from Entry.
 */
public final class PlayerProtos {
    /**
     * one external player app.
     */
    public static final class Entry extends MessageMicro {
        private boolean hasAppId;
        private int appId = 0;
        private boolean hasSortId;
        private int sortId = 0;
        private boolean hasAppName;
        private String appName = "";
        private boolean hasAppIconUrl;
        private String appIconUrl = "";
        private boolean hasAppPackageName;
        private String appPackageName = "";
        private boolean hasAppClassName;
        private String appClassName = "";
        /**
         * Minus one until getSerializedSize runs. The setters leave it alone, so getCachedSize
         * after a change returns the older total.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getAppId() {
            return this.appId;
        }

        public boolean hasAppId() {
            return this.hasAppId;
        }

        /**
         * appId and sortId are written as plain int32 varints, so a negative value costs 10 bytes
         * plus its tag, while a value from 0 to 127 costs 1 byte plus its tag.
         */
        public Entry setAppId(int value) {
            this.hasAppId = true;
            this.appId = value;
            return this;
        }

        public int getSortId() {
            return this.sortId;
        }

        public boolean hasSortId() {
            return this.hasSortId;
        }

        public Entry setSortId(int value) {
            this.hasSortId = true;
            this.sortId = value;
            return this;
        }

        public String getAppName() {
            return this.appName;
        }

        public boolean hasAppName() {
            return this.hasAppName;
        }

        /**
         * An app name set to null is stored as given with its flag raised; getAppName then returns
         * null rather than the empty default.
         */
        public Entry setAppName(String value) {
            this.hasAppName = true;
            this.appName = value;
            return this;
        }

        public String getAppIconUrl() {
            return this.appIconUrl;
        }

        public boolean hasAppIconUrl() {
            return this.hasAppIconUrl;
        }

        public Entry setAppIconUrl(String value) {
            this.hasAppIconUrl = true;
            this.appIconUrl = value;
            return this;
        }

        public String getAppPackageName() {
            return this.appPackageName;
        }

        public boolean hasAppPackageName() {
            return this.hasAppPackageName;
        }

        public Entry setAppPackageName(String value) {
            this.hasAppPackageName = true;
            this.appPackageName = value;
            return this;
        }

        public String getAppClassName() {
            return this.appClassName;
        }

        public boolean hasAppClassName() {
            return this.hasAppClassName;
        }

        public Entry setAppClassName(String value) {
            this.hasAppClassName = true;
            this.appClassName = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Only fields with a raised flag are written, so an Entry that was never touched
            // writes zero bytes and a reader sees every field at its default.
            if (this.hasAppId() == true) {
                output.writeInt32(1, this.getAppId());
            }

            if (this.hasSortId() == true) {
                output.writeInt32(2, this.getSortId());
            }

            if (this.hasAppName() == true) {
                output.writeString(3, this.getAppName());
            }

            if (this.hasAppIconUrl() == true) {
                output.writeString(4, this.getAppIconUrl());
            }

            if (this.hasAppPackageName() == true) {
                output.writeString(5, this.getAppPackageName());
            }

            if (this.hasAppClassName() == true) {
                output.writeString(6, this.getAppClassName());
            }
        }

        @Override
        public int getCachedSize() {
            // The first call fills the cache; after that the stored total is returned even if
            // fields have changed since.
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasAppId() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getAppId());
            }

            if (this.hasSortId() == true) {
                // sortId 3 under field 2 counts 1 tag byte plus 1 varint byte, 2 bytes in all.
                size += CodedOutputStreamMicro.computeInt32Size(2, this.getSortId());
            }

            if (this.hasAppName() == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.getAppName());
            }

            if (this.hasAppIconUrl() == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.getAppIconUrl());
            }

            if (this.hasAppPackageName() == true) {
                size += CodedOutputStreamMicro.computeStringSize(5, this.getAppPackageName());
            }

            if (this.hasAppClassName() == true) {
                size += CodedOutputStreamMicro.computeStringSize(6, this.getAppClassName());
            }

            // Overwrites any earlier cache on every call, so calling getSerializedSize is the way
            // to refresh a stale getCachedSize.
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Entry readFrom(CodedInputStreamMicro input) throws IOException {
            // Tags 8 and 16 expect varints, and tags 26 to 50 expect length-delimited strings. A
            // known field number sent with another wire type matches no case and goes to
            // parseUnknownField; for example, field 2 sent as a string (tag 18) leaves sortId
            // unset.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // At the end of input this returns the same instance, so a zero-length array
                    // yields an Entry with every flag false.
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setAppId(input.readInt32());
                        continue;
                    }
                    // 16 = (2 << 3) | 0
                    case 16: {
                        this.setSortId(input.readInt32());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        this.setAppName(input.readString());
                        continue;
                    }
                    // 34 = (4 << 3) | 2
                    case 34: {
                        this.setAppIconUrl(input.readString());
                        continue;
                    }
                    // 42 = (5 << 3) | 2
                    case 42: {
                        this.setAppPackageName(input.readString());
                        continue;
                    }
                    // 50 = (6 << 3) | 2
                    case 50: {
                        this.setAppClassName(input.readString());
                        continue;
                    }
                    default: {
                        // A false result stops the loop and returns the partly filled entry.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * Each call builds a new Entry; the cast to Entry holds because readFrom returns this on
         * every path.
         */
        public static Entry parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Entry) new Entry().mergeFrom(data);
        }
    }

    public static final class EntryList extends MessageMicro {
        /**
         * The immutable empty list is shared until addEntry swaps in an ArrayList, so the list
         * that getEntries returns for a fresh or empty-decoded EntryList cannot be added to
         * directly.
         */
        private List<Entry> entries = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Once an entry has been added, this returns the live list rather than a copy, and changes
         * made through it reach writeTo and getSerializedSize.
         */
        public List<Entry> getEntries() {
            return this.entries;
        }

        public int getEntriesCount() {
            return this.entries.size();
        }

        public EntryList addEntry(Entry value) {
            // Rejects null before touching the list, so a failed call leaves entries as they were.
            if (value == null) {
                throw new NullPointerException();
            }

            // the shared empty list cannot be added to, so the first add swaps in an ArrayList.
            if (this.entries.isEmpty() == true) {
                this.entries = new ArrayList<>();
            }

            // Entries keep insertion order, which is the order in which writeTo emits them.
            this.entries.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Each entry becomes one length-delimited record with tag 10. An empty list writes
            // nothing, so it reads back as an empty list.
            for (Entry element : this.entries) {
                output.writeMessage(1, element);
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
            for (Entry element : this.entries) {
                // Each entry counts its tag, its length varint and its own size, so two entries of
                // 2 bytes each add 2 × (1 + 1 + 2) = 8.
                size += CodedOutputStreamMicro.computeMessageSize(1, element);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public EntryList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // A new Entry is created for each record, so a list read from input never
                        // shares objects between positions.
                        Entry value = new Entry();
                        input.readMessage(value);
                        this.addEntry(value);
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

        /**
         * Combines construction and decoding; any entries present are appended in the order they
         * appear in the byte array.
         */
        public static EntryList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (EntryList) new EntryList().mergeFrom(data);
        }
    }
}
