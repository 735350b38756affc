/*
 * Each nested class is one protocol-buffer message on the micro runtime: each scalar field has a
 * has-flag plus a value that holds its default, each repeated field has a list, and each class has
 * a cachedSize slot. Parsing runs parseFrom(bytes) on a fresh instance, then mergeFrom, then
 * readFrom, which loops over tags until tag 0. Known tags go to a setter, or for nested messages
 * to a new child that readMessage fills and an add method appends. A parent writes each child's
 * length from the child's getCachedSize, which is computed on first use but not reset by setters,
 * so re-run getSerializedSize on the parent after changing anything below it. A few element types
 * recur: PbRadioInfo, PageRef and Item sit inside several of the list replies.
 */
package app.protocol;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages the server sends back for the music commands (radio and singer lists, file lists,
 * favourites, recommendations, search, the auto change-music setting), and their parts. Every
 * optional field has a has-flag that only its setter (or a parse) sets; writeTo emits set fields in
 * field-number order and getSerializedSize counts the same bytes.
 */
public final class ProtoMessages {

    /**
     * Private and empty, so the holder is never instantiated; it only scopes the message classes.
     */
    private ProtoMessages() {
    }

    /**
     * a radio as the server lists it; entity.RadioInfo converts from it.
     */
    public static final class PbRadioInfo extends MessageMicro {
        /**
         * Each has-flag records whether its field was set or parsed. writeTo and getSerializedSize
         * test the flag, not the value, so setRadioId(0) still emits field 1 as two bytes: tag 8,
         * then varint 0.
         */
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasName;
        private String name = "";
        private boolean hasCoverUrl;
        private String coverUrl = "";
        private boolean hasDetail;
        private String detail = "";
        private boolean hasSortId;
        private int sortId = 0;
        private boolean hasFileListId;
        private int fileListId = 0;
        /**
         * Starts at -1, meaning not yet sized. Only getSerializedSize writes it, so the setters
         * below keep an earlier size until it is computed again.
         */
        private int cachedSize = -1;

        /**
         * Hands the stream to readFrom, so parsing into an instance that already holds values
         * merges: fields present in the input overwrite, and the rest keep their old values and
         * flags.
         */
        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 both when field 1 was absent and when it was sent as 0; hasRadioId tells the
         * two apart.
         */
        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public PbRadioInfo setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        /**
         * Stores the reference as given, with no null check; the string is only encoded once
         * writeTo or getSerializedSize runs.
         */
        public PbRadioInfo setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public boolean hasCoverUrl() {
            return this.hasCoverUrl;
        }

        public PbRadioInfo setCoverUrl(String value) {
            this.hasCoverUrl = true;
            this.coverUrl = value;
            return this;
        }

        public String getDetail() {
            return this.detail;
        }

        public boolean hasDetail() {
            return this.hasDetail;
        }

        public PbRadioInfo setDetail(String value) {
            this.hasDetail = true;
            this.detail = value;
            return this;
        }

        public int getSortId() {
            return this.sortId;
        }

        public boolean hasSortId() {
            return this.hasSortId;
        }

        public PbRadioInfo setSortId(int value) {
            this.hasSortId = true;
            this.sortId = value;
            return this;
        }

        public int getFileListId() {
            return this.fileListId;
        }

        public boolean hasFileListId() {
            return this.hasFileListId;
        }

        public PbRadioInfo setFileListId(int value) {
            this.hasFileListId = true;
            this.fileListId = value;
            return this;
        }

        /**
         * Emits fields 1 to 6 in number order, each only when its flag is set, so an untouched
         * instance writes nothing. Fields 1, 5 and 6 go out as int32 varints and 2 to 4 as
         * strings, matching the reads in readFrom.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRadioId == true) {
                output.writeInt32(1, this.radioId);
            }

            if (this.hasName == true) {
                output.writeString(2, this.name);
            }

            if (this.hasCoverUrl == true) {
                output.writeString(3, this.coverUrl);
            }

            if (this.hasDetail == true) {
                output.writeString(4, this.detail);
            }

            if (this.hasSortId == true) {
                output.writeInt32(5, this.sortId);
            }

            if (this.hasFileListId == true) {
                output.writeInt32(6, this.fileListId);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Adds the same six conditional terms that writeTo emits, then caches the sum. Example:
         * radioId 7 and name "ab" give computeInt32Size(1, 7) = 2 (tag byte, one varint byte) plus
         * computeStringSize(2, "ab") = 4 (tag, length, two bytes), which is 6.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.radioId);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.name);
            }

            if (this.hasCoverUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.coverUrl);
            }

            if (this.hasDetail == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.detail);
            }

            if (this.hasSortId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.sortId);
            }

            if (this.hasFileListId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.fileListId);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Reads tag after tag until readTag returns 0 at the end of input. A tag packs field
         * number and wire type as number << 3 | type, so varint fields 1, 5 and 6 arrive as 8, 40
         * and 48, and string fields 2, 3 and 4 as 18, 26 and 34.
         */
        public PbRadioInfo readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setRadioId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setName(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setCoverUrl(input.readString());
                        continue;
                    }
                    case 34: {
                        this.setDetail(input.readString());
                        continue;
                    }
                    case 40: {
                        this.setSortId(input.readInt32());
                        continue;
                    }
                    case 48: {
                        this.setFileListId(input.readInt32());
                        continue;
                    }
                    // Any other tag goes to parseUnknownField, including a known field number with
                    // an unexpected wire type, and is skipped. When that call returns false, as
                    // for an end-group tag, parsing stops and returns the fields read so far.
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
         * Parses into a new instance, so nothing carries over from an earlier message. Malformed
         * bytes surface as InvalidProtocolBufferMicroException from the base class's byte-array
         * mergeFrom.
         */
        public static PbRadioInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PbRadioInfo) new PbRadioInfo().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetAllRadioList
     */
    public static final class BrEntries extends MessageMicro {
        /**
         * Starts as the shared immutable empty list, and addEntries swaps in an ArrayList on the
         * first add. While the list is empty, add through addEntries, not through the list that
         * getEntries returns.
         */
        private List<PbRadioInfo> entries = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns the live list, not a copy. Once an ArrayList is in place, changes made through
         * it reach writeTo and the size computation.
         */
        public List<PbRadioInfo> getEntries() {
            return this.entries;
        }

        public int getEntriesCount() {
            return this.entries.size();
        }

        /**
         * The index must be within 0 to getEntriesCount() - 1; otherwise List.get throws
         * IndexOutOfBoundsException, and it does so for any index while the list is empty.
         */
        public PbRadioInfo getEntries(int index) {
            return this.entries.get(index);
        }

        /**
         * Rejects null first, so writeTo and getSerializedSize never meet a null element. The
         * isEmpty test replaces the list whenever it has no elements, which covers the initial
         * emptyList.
         */
        public BrEntries addEntries(PbRadioInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.entries.isEmpty() == true) {
                this.entries = new ArrayList<>();
            }

            this.entries.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Each radio becomes one field-1 length-delimited record, in list order. writeMessage
            // writes the child's cached size ahead of its bytes.
            for (PbRadioInfo value : this.entries) {
                output.writeMessage(1, value);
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
            // Adds computeMessageSize for each element: tag, varint length, then the child's own
            // size, so a 6-byte radio costs 1 + 1 + 6 = 8. The same pass refreshes each child's
            // cachedSize.
            int size = 0;
            for (PbRadioInfo value : this.entries) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public BrEntries readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // Tag 10 is field 1, length-delimited. readMessage reads the length prefix and
                    // parses that many bytes into a fresh PbRadioInfo, which is appended, so
                    // radios keep their wire order.
                    case 10: {
                        PbRadioInfo value = new PbRadioInfo();
                        input.readMessage(value);
                        this.addEntries(value);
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
         * An empty byte array gives an instance with no entries, because readTag returns 0 at
         * once.
         */
        public static BrEntries parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BrEntries) new BrEntries().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetRadioDetailList
     */
    public static final class BrEntriesBatch extends MessageMicro {
        /**
         * Same element type and field number as BrEntries, so bytes written by either one parse as
         * the other.
         */
        private List<PbRadioInfo> entries = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<PbRadioInfo> getEntries() {
            return this.entries;
        }

        public int getEntriesCount() {
            return this.entries.size();
        }

        public PbRadioInfo getEntries(int index) {
            return this.entries.get(index);
        }

        /**
         * Throws NullPointerException before touching the list, so a rejected add leaves the
         * message unchanged.
         */
        public BrEntriesBatch addEntries(PbRadioInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.entries.isEmpty() == true) {
                this.entries = new ArrayList<>();
            }

            this.entries.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Writes nothing when the list is empty, so an empty batch serializes to zero bytes.
            for (PbRadioInfo value : this.entries) {
                output.writeMessage(1, value);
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
            // Recomputes on every call. With three entries of 4, 10 and 130 bytes the total is
            // (1+1+4) + (1+1+10) + (1+2+130) = 150, because a length of 130 needs a two-byte
            // varint.
            int size = 0;
            for (PbRadioInfo value : this.entries) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public BrEntriesBatch readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // Builds a new PbRadioInfo for each tag 10. readMessage limits the child to
                    // its declared length, so the child's readFrom sees tag 0 at that boundary and
                    // returns.
                    case 10: {
                        PbRadioInfo value = new PbRadioInfo();
                        input.readMessage(value);
                        this.addEntries(value);
                        continue;
                    }
                    // Unknown fields are skipped, not stored, so they are absent if this message
                    // is written back out.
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
         * Any bytes that parse as a message give an instance; a reply with no field 1 gives zero
         * entries rather than an error.
         */
        public static BrEntriesBatch parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BrEntriesBatch) new BrEntriesBatch().mergeFrom(data);
        }
    }

    /**
     * a radio file as the server lists it; entity.RadioFileInfo and ChangeMusicFileInfo convert
     * from it.
     */
    public static final class PageRef extends MessageMicro {
        /**
         * Twelve optional fields, each a has-flag plus a value. Strings default to "" and numbers
         * to 0, and those defaults are what the getters return while a flag is clear.
         */
        private boolean hasFileId;
        private int fileId = 0;
        private boolean hasMd5;
        private String md5 = "";
        private boolean hasSongName;
        private String songName = "";
        private boolean hasSinger;
        private String singer = "";
        private boolean hasAlbum;
        private String album = "";
        private boolean hasFileName;
        private String fileName = "";
        private boolean hasFileSize;
        /**
         * fileSize and duration are 64-bit and travel as int64 varints. A value of 300 takes two
         * varint bytes, so computeInt64Size(7, 300) is 3.
         */
        private long fileSize = 0L;
        private boolean hasDuration;
        private long duration = 0L;
        private boolean hasUrl;
        private String url = "";
        private boolean hasImageUrl;
        private String imageUrl = "";
        private boolean hasThumbUrl;
        private String thumbUrl = "";
        private boolean hasFromWhere;
        private int fromWhere = 0;
        /**
         * Written by getSerializedSize and read by getCachedSize; a parent list reads it when it
         * writes this record's length prefix.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when no fileId was sent; check hasFileId before treating 0 as a real id.
         */
        public int getFileId() {
            return this.fileId;
        }

        public boolean hasFileId() {
            return this.hasFileId;
        }

        public PageRef setFileId(int value) {
            this.hasFileId = true;
            this.fileId = value;
            return this;
        }

        public String getMd5() {
            return this.md5;
        }

        public boolean hasMd5() {
            return this.hasMd5;
        }

        public PageRef setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public String getSongName() {
            return this.songName;
        }

        public boolean hasSongName() {
            return this.hasSongName;
        }

        public PageRef setSongName(String value) {
            this.hasSongName = true;
            this.songName = value;
            return this;
        }

        public String getSinger() {
            return this.singer;
        }

        public boolean hasSinger() {
            return this.hasSinger;
        }

        public PageRef setSinger(String value) {
            this.hasSinger = true;
            this.singer = value;
            return this;
        }

        public String getAlbum() {
            return this.album;
        }

        public boolean hasAlbum() {
            return this.hasAlbum;
        }

        public PageRef setAlbum(String value) {
            this.hasAlbum = true;
            this.album = value;
            return this;
        }

        public String getFileName() {
            return this.fileName;
        }

        public boolean hasFileName() {
            return this.hasFileName;
        }

        public PageRef setFileName(String value) {
            this.hasFileName = true;
            this.fileName = value;
            return this;
        }

        public long getFileSize() {
            return this.fileSize;
        }

        public boolean hasFileSize() {
            return this.hasFileSize;
        }

        /**
         * Accepts any long, negatives included; a negative value costs ten varint bytes when
         * written.
         */
        public PageRef setFileSize(long value) {
            this.hasFileSize = true;
            this.fileSize = value;
            return this;
        }

        public long getDuration() {
            return this.duration;
        }

        public boolean hasDuration() {
            return this.hasDuration;
        }

        public PageRef setDuration(long value) {
            this.hasDuration = true;
            this.duration = value;
            return this;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean hasUrl() {
            return this.hasUrl;
        }

        /**
         * Stores the string untouched; its UTF-8 byte length, not its char count, is what
         * getSerializedSize later counts.
         */
        public PageRef setUrl(String value) {
            this.hasUrl = true;
            this.url = value;
            return this;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public boolean hasImageUrl() {
            return this.hasImageUrl;
        }

        public PageRef setImageUrl(String value) {
            this.hasImageUrl = true;
            this.imageUrl = value;
            return this;
        }

        public String getThumbUrl() {
            return this.thumbUrl;
        }

        public boolean hasThumbUrl() {
            return this.hasThumbUrl;
        }

        public PageRef setThumbUrl(String value) {
            this.hasThumbUrl = true;
            this.thumbUrl = value;
            return this;
        }

        public int getFromWhere() {
            return this.fromWhere;
        }

        public boolean hasFromWhere() {
            return this.hasFromWhere;
        }

        public PageRef setFromWhere(int value) {
            this.hasFromWhere = true;
            this.fromWhere = value;
            return this;
        }

        /**
         * Emits fields 1 to 12 in number order, each only when flagged. readFrom does not depend
         * on this order, since it dispatches on each tag as it comes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasFileId == true) {
                output.writeInt32(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                output.writeString(2, this.md5);
            }

            if (this.hasSongName == true) {
                output.writeString(3, this.songName);
            }

            if (this.hasSinger == true) {
                output.writeString(4, this.singer);
            }

            if (this.hasAlbum == true) {
                output.writeString(5, this.album);
            }

            if (this.hasFileName == true) {
                output.writeString(6, this.fileName);
            }

            if (this.hasFileSize == true) {
                output.writeInt64(7, this.fileSize);
            }

            if (this.hasDuration == true) {
                output.writeInt64(8, this.duration);
            }

            if (this.hasUrl == true) {
                output.writeString(9, this.url);
            }

            if (this.hasImageUrl == true) {
                output.writeString(10, this.imageUrl);
            }

            if (this.hasThumbUrl == true) {
                output.writeString(11, this.thumbUrl);
            }

            if (this.hasFromWhere == true) {
                output.writeInt32(12, this.fromWhere);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Mirrors writeTo term by term. A term added to one of the two and not the other makes the
         * length a parent writes disagree with the bytes that follow.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.md5);
            }

            if (this.hasSongName == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.songName);
            }

            if (this.hasSinger == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.singer);
            }

            if (this.hasAlbum == true) {
                size += CodedOutputStreamMicro.computeStringSize(5, this.album);
            }

            if (this.hasFileName == true) {
                size += CodedOutputStreamMicro.computeStringSize(6, this.fileName);
            }

            if (this.hasFileSize == true) {
                size += CodedOutputStreamMicro.computeInt64Size(7, this.fileSize);
            }

            if (this.hasDuration == true) {
                size += CodedOutputStreamMicro.computeInt64Size(8, this.duration);
            }

            if (this.hasUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(9, this.url);
            }

            if (this.hasImageUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(10, this.imageUrl);
            }

            if (this.hasThumbUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(11, this.thumbUrl);
            }

            if (this.hasFromWhere == true) {
                size += CodedOutputStreamMicro.computeInt32Size(12, this.fromWhere);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags follow number << 3 | wire type: varint fields 1, 7, 8 and 12 arrive as 8, 56, 64
         * and 96, and string fields 2 to 6 and 9 to 11 as 18, 26, 34, 42, 50, 74, 82 and 90.
         */
        public PageRef readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setFileId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        // If md5 appears twice, the second readString replaces the first; single
                        // fields keep only their last occurrence.
                        this.setMd5(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setSongName(input.readString());
                        continue;
                    }
                    case 34: {
                        this.setSinger(input.readString());
                        continue;
                    }
                    case 42: {
                        this.setAlbum(input.readString());
                        continue;
                    }
                    case 50: {
                        this.setFileName(input.readString());
                        continue;
                    }
                    // Field 7 as a varint, 7 << 3 | 0 = 56, read as a 64-bit value into fileSize.
                    case 56: {
                        this.setFileSize(input.readInt64());
                        continue;
                    }
                    case 64: {
                        this.setDuration(input.readInt64());
                        continue;
                    }
                    case 74: {
                        this.setUrl(input.readString());
                        continue;
                    }
                    case 82: {
                        this.setImageUrl(input.readString());
                        continue;
                    }
                    case 90: {
                        this.setThumbUrl(input.readString());
                        continue;
                    }
                    // Field 12, fromWhere: 12 << 3 = 96, still a single tag byte, because field
                    // numbers up to 15 encode below 128.
                    case 96: {
                        this.setFromWhere(input.readInt32());
                        continue;
                    }
                    // Also reached when a known number arrives with another wire type, e.g. tag 58
                    // (field 7, length-delimited); that field is skipped and fileSize stays unset.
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
         * Returns a fully separate PageRef; nothing is shared with other parsed messages.
         */
        public static PageRef parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PageRef) new PageRef().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetFileDetailList
     */
    public static final class FileDetailList extends MessageMicro {
        /**
         * PageRef records under field 1, empty by default and replaced by an ArrayList on the
         * first addItems.
         */
        private List<PageRef> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list: adding through it throws UnsupportedOperationException while it is still the
         * shared empty list, and it becomes a mutable ArrayList after the first addItems.
         */
        public List<PageRef> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        /**
         * Indexes into the same list; valid indexes run from 0 to getItemsCount() - 1.
         */
        public PageRef getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Returns this so calls chain: new FileDetailList().addItems(a).addItems(b) holds a then
         * b, and writes them in that order.
         */
        public FileDetailList addItems(PageRef value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // One field-1 record per PageRef, its length taken from that PageRef's cached size.
            for (PageRef value : this.items) {
                output.writeMessage(1, value);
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
            // Refreshes each nested PageRef's cachedSize as a side effect of computeMessageSize,
            // and writeTo reads those sizes back through writeMessage.
            int size = 0;
            for (PageRef value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public FileDetailList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; each occurrence adds one PageRef, so duplicate files in the
                    // reply stay duplicated in the list.
                    case 10: {
                        PageRef value = new PageRef();
                        input.readMessage(value);
                        this.addItems(value);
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
         * A reply of only unknown fields parses to an empty list, since every such field is
         * skipped.
         */
        public static FileDetailList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FileDetailList) new FileDetailList().mergeFrom(data);
        }
    }

    /**
     * a file of a radio's (or singer's) list, with its place in the list.
     */
    public static final class RangeBounds extends MessageMicro {
        /**
         * Two int32 fields. With both set to values from 0 to 127 the message is four bytes: tag
         * 8, fileId, tag 16, sortId.
         */
        private boolean hasFileId;
        private int fileId = 0;
        private boolean hasSortId;
        private int sortId = 0;
        /**
         * Filled by getSerializedSize; a parent reads it back through getCachedSize when it writes
         * this record's length.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getFileId() {
            return this.fileId;
        }

        public boolean hasFileId() {
            return this.hasFileId;
        }

        /**
         * No range check: any int32, including 0 and negatives, is stored and marked present.
         */
        public RangeBounds setFileId(int value) {
            this.hasFileId = true;
            this.fileId = value;
            return this;
        }

        public int getSortId() {
            return this.sortId;
        }

        public boolean hasSortId() {
            return this.hasSortId;
        }

        /**
         * Negative sort ids are accepted; as int32 varints they are sign-extended and take ten
         * bytes each.
         */
        public RangeBounds setSortId(int value) {
            this.hasSortId = true;
            this.sortId = value;
            return this;
        }

        /**
         * Field 1 then field 2, each only when flagged; an instance with neither set writes zero
         * bytes but still appears in a parent as an empty record.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasFileId == true) {
                output.writeInt32(1, this.fileId);
            }

            if (this.hasSortId == true) {
                output.writeInt32(2, this.sortId);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: fileId 1000 needs a two-byte varint, so field 1 costs 3; sortId 3 costs 2; the
         * total is 5.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
            }

            if (this.hasSortId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.sortId);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Field 1 as a varint is tag 8 and field 2 is tag 16. Field 2 sent length-delimited (tag
         * 18) goes to the default branch and is skipped, leaving sortId unset.
         */
        public RangeBounds readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setFileId(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setSortId(input.readInt32());
                        continue;
                    }
                    // An end-group tag makes parseUnknownField return false, which ends this
                    // record early with whatever was read.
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
         * Parses into a new RangeBounds; a caller holding an older one sees no change.
         */
        public static RangeBounds parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (RangeBounds) new RangeBounds().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetFileIdListOfRadioV2 and music.GetFileIdListOfSinger: newer is 1 when the
     * list is newer than the phone's; radioId is the radio (or singer) id.
     */
    public static final class FileIdListResult extends MessageMicro {
        /**
         * newer, radioId and listVersion are plain int32 fields with has-flags. details is
         * repeated and has no flag; an empty list stands for absent.
         */
        private boolean hasNewer;
        private int newer = 0;
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasListVersion;
        private int listVersion = 0;
        /**
         * Shared immutable empty list until addDetails first runs.
         */
        private List<RangeBounds> details = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when the reply carried no field 1, the same as an explicit 0; hasNewer tells
         * them apart.
         */
        public int getNewer() {
            return this.newer;
        }

        public boolean hasNewer() {
            return this.hasNewer;
        }

        /**
         * Any int32 is stored; nothing here limits newer to 0 or 1.
         */
        public FileIdListResult setNewer(int value) {
            this.hasNewer = true;
            this.newer = value;
            return this;
        }

        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public FileIdListResult setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        public int getListVersion() {
            return this.listVersion;
        }

        public boolean hasListVersion() {
            return this.hasListVersion;
        }

        public FileIdListResult setListVersion(int value) {
            this.hasListVersion = true;
            this.listVersion = value;
            return this;
        }

        /**
         * Live list in wire order; the caller sees each RangeBounds as parsed, not sorted by
         * sortId.
         */
        public List<RangeBounds> getDetails() {
            return this.details;
        }

        public int getDetailsCount() {
            return this.details.size();
        }

        public RangeBounds getDetails(int index) {
            return this.details.get(index);
        }

        /**
         * Throws on null and swaps in an ArrayList when the list is empty, then appends.
         */
        public FileIdListResult addDetails(RangeBounds value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.details.isEmpty() == true) {
                this.details = new ArrayList<>();
            }

            this.details.add(value);
            return this;
        }

        /**
         * Scalars 1 to 3 go first, then each RangeBounds as field 4; readFrom also accepts them
         * interleaved.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasNewer == true) {
                output.writeInt32(1, this.newer);
            }

            if (this.hasRadioId == true) {
                output.writeInt32(2, this.radioId);
            }

            if (this.hasListVersion == true) {
                output.writeInt32(3, this.listVersion);
            }

            // A details list of n records yields n field-4 entries; an empty list adds nothing,
            // not an empty field.
            for (RangeBounds value : this.details) {
                output.writeMessage(4, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: newer 1, radioId 5 and listVersion 2 cost 2 bytes each, so 6; each 4-byte
         * detail then adds 1 + 1 + 4 = 6.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasNewer == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.newer);
            }

            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.radioId);
            }

            if (this.hasListVersion == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.listVersion);
            }

            for (RangeBounds value : this.details) {
                size += CodedOutputStreamMicro.computeMessageSize(4, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Varint fields 1 to 3 arrive as tags 8, 16 and 24; field 4 messages arrive as 34.
         */
        public FileIdListResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setNewer(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setRadioId(input.readInt32());
                        continue;
                    }
                    case 24: {
                        this.setListVersion(input.readInt32());
                        continue;
                    }
                    // 4 << 3 | 2 = 34. Each occurrence is one RangeBounds, parsed within its
                    // length and appended, so details keep wire order.
                    case 34: {
                        RangeBounds value = new RangeBounds();
                        input.readMessage(value);
                        this.addDetails(value);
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
         * Empty input gives every flag false and an empty details list.
         */
        public static FileIdListResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FileIdListResult) new FileIdListResult().mergeFrom(data);
        }
    }

    /**
     * a category with its radios.
     */
    public static final class DetailRecord extends MessageMicro {
        /**
         * A category pairs an int32 id and a name with repeated PbRadioInfo under field 3; inside
         * GetCategoryRadioListResult it makes the radios two levels deep.
         */
        private boolean hasCategoryId;
        private int categoryId = 0;
        private boolean hasName;
        private String name = "";
        /**
         * Shared empty list until the first addRadioInfo.
         */
        private List<PbRadioInfo> radioInfo = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getCategoryId() {
            return this.categoryId;
        }

        public boolean hasCategoryId() {
            return this.hasCategoryId;
        }

        public DetailRecord setCategoryId(int value) {
            this.hasCategoryId = true;
            this.categoryId = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        public DetailRecord setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        /**
         * Carries a List suffix, while getRadioInfo(int) takes an index; both read the same field.
         */
        public List<PbRadioInfo> getRadioInfoList() {
            return this.radioInfo;
        }

        public int getRadioInfoCount() {
            return this.radioInfo.size();
        }

        /**
         * Index from 0 to getRadioInfoCount() - 1; anything else throws from List.get.
         */
        public PbRadioInfo getRadioInfo(int index) {
            return this.radioInfo.get(index);
        }

        /**
         * Throws on null before any change. The replacement check runs on each add but only swaps
         * lists when there are no elements.
         */
        public DetailRecord addRadioInfo(PbRadioInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.radioInfo.isEmpty() == true) {
                this.radioInfo = new ArrayList<>();
            }

            this.radioInfo.add(value);
            return this;
        }

        /**
         * Writes the id, then the name, then each radio as field 3, so a category with no radios
         * still carries its id and name.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCategoryId == true) {
                output.writeInt32(1, this.categoryId);
            }

            if (this.hasName == true) {
                output.writeString(2, this.name);
            }

            // Each radio's length comes from its cached size, which getSerializedSize of this
            // record refreshes.
            for (PbRadioInfo value : this.radioInfo) {
                output.writeMessage(3, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * The per-radio terms call each PbRadioInfo's getSerializedSize, so sizing a category also
         * re-sizes its radios.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasCategoryId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.categoryId);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.name);
            }

            for (PbRadioInfo value : this.radioInfo) {
                size += CodedOutputStreamMicro.computeMessageSize(3, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8 and 18 for id and name, 26 for each radio.
         */
        public DetailRecord readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setCategoryId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setName(input.readString());
                        continue;
                    }
                    // 3 << 3 | 2 = 26. Each radio is parsed within its own length, so an unknown
                    // field inside a radio is skipped there, not here.
                    case 26: {
                        PbRadioInfo value = new PbRadioInfo();
                        input.readMessage(value);
                        this.addRadioInfo(value);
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
         * Parses a lone category, outside any list reply.
         */
        public static DetailRecord parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DetailRecord) new DetailRecord().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetCategoryRadioList: newer is 1 when the list is newer than the phone's.
     */
    public static final class GetCategoryRadioListResult extends MessageMicro {
        /**
         * newer, listVersion and tab are int32 fields 1 to 3 with has-flags; the categories follow
         * as DetailRecord messages under field 4.
         */
        private boolean hasNewer;
        private int newer = 0;
        private boolean hasListVersion;
        private int listVersion = 0;
        /**
         * Flag for field 3; tab reads 0 while it is clear.
         */
        private boolean hasTab;
        private int tab = 0;
        /**
         * Shared empty list until addDetails first runs.
         */
        private List<DetailRecord> details = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * A missing field 1 and an explicit 0 both read as 0; hasNewer is the only way to tell
         * them apart.
         */
        public int getNewer() {
            return this.newer;
        }

        public boolean hasNewer() {
            return this.hasNewer;
        }

        public GetCategoryRadioListResult setNewer(int value) {
            this.hasNewer = true;
            this.newer = value;
            return this;
        }

        public int getListVersion() {
            return this.listVersion;
        }

        public boolean hasListVersion() {
            return this.hasListVersion;
        }

        public GetCategoryRadioListResult setListVersion(int value) {
            this.hasListVersion = true;
            this.listVersion = value;
            return this;
        }

        public int getTab() {
            return this.tab;
        }

        public boolean hasTab() {
            return this.hasTab;
        }

        /**
         * Any int32 is stored and flagged; nothing here checks it against a set of tab values.
         */
        public GetCategoryRadioListResult setTab(int value) {
            this.hasTab = true;
            this.tab = value;
            return this;
        }

        public List<DetailRecord> getDetails() {
            return this.details;
        }

        public int getDetailsCount() {
            return this.details.size();
        }

        public DetailRecord getDetails(int index) {
            return this.details.get(index);
        }

        /**
         * Null is rejected; categories are kept in insertion order.
         */
        public GetCategoryRadioListResult addDetails(DetailRecord value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.details.isEmpty() == true) {
                this.details = new ArrayList<>();
            }

            this.details.add(value);
            return this;
        }

        /**
         * Two levels of nesting: each DetailRecord writes its length from its cached size and then
         * writes its radios with theirs, so run this message's getSerializedSize after the last
         * change anywhere below.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasNewer == true) {
                output.writeInt32(1, this.newer);
            }

            if (this.hasListVersion == true) {
                output.writeInt32(2, this.listVersion);
            }

            if (this.hasTab == true) {
                output.writeInt32(3, this.tab);
            }

            // One field-4 record per category, in list order.
            for (DetailRecord value : this.details) {
                output.writeMessage(4, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: newer 0, listVersion 3 and tab 1 cost 2 bytes each, so 6; each category adds
         * its own size plus tag and length bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasNewer == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.newer);
            }

            if (this.hasListVersion == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.listVersion);
            }

            if (this.hasTab == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.tab);
            }

            // Each term recurses into DetailRecord.getSerializedSize, which in turn sizes that
            // category's radios.
            for (DetailRecord value : this.details) {
                size += CodedOutputStreamMicro.computeMessageSize(4, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Varint fields 1 to 3 come as tags 8, 16 and 24; categories as 34.
         */
        public GetCategoryRadioListResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setNewer(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setListVersion(input.readInt32());
                        continue;
                    }
                    // Field 3 varint, 3 << 3 = 24.
                    case 24: {
                        this.setTab(input.readInt32());
                        continue;
                    }
                    // 4 << 3 | 2 = 34; a new DetailRecord per occurrence, so categories repeated
                    // on the wire stay repeated.
                    case 34: {
                        DetailRecord value = new DetailRecord();
                        input.readMessage(value);
                        this.addDetails(value);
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
         * Empty input gives no categories and all flags false.
         */
        public static GetCategoryRadioListResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetCategoryRadioListResult) new GetCategoryRadioListResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetChangeMusicList: first is 1 when a newer list follows, second its version.
     */
    public static final class LongItemsMessage extends MessageMicro {
        /**
         * first is int32 field 1; its flag stays false when the reply leaves it out.
         */
        private boolean hasFirst;
        private int first = 0;
        private boolean hasSecond;
        /**
         * second is this message's only 64-bit scalar: written with writeInt64 as field 2 and read
         * back with readInt64 from tag 16.
         */
        private long second = 0L;
        private boolean hasThird;
        private int third = 0;
        /**
         * PageRef items under field 4, shared empty list until the first addItems.
         */
        private List<PageRef> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent; check hasFirst before reading meaning into it.
         */
        public int getFirst() {
            return this.first;
        }

        public boolean hasFirst() {
            return this.hasFirst;
        }

        public LongItemsMessage setFirst(int value) {
            this.hasFirst = true;
            this.first = value;
            return this;
        }

        /**
         * Returns the full long; values above Integer.MAX_VALUE survive the round trip.
         */
        public long getSecond() {
            return this.second;
        }

        public boolean hasSecond() {
            return this.hasSecond;
        }

        /**
         * Any long is accepted; values at or above 2^35 take six or more varint bytes.
         */
        public LongItemsMessage setSecond(long value) {
            this.hasSecond = true;
            this.second = value;
            return this;
        }

        public int getThird() {
            return this.third;
        }

        public boolean hasThird() {
            return this.hasThird;
        }

        public LongItemsMessage setThird(int value) {
            this.hasThird = true;
            this.third = value;
            return this;
        }

        public List<PageRef> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public PageRef getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Rejects null and lazily creates the ArrayList; the same PageRef instance added twice is
         * written twice.
         */
        public LongItemsMessage addItems(PageRef value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * Header fields 1 to 3, then each PageRef as field 4 in list order.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasFirst == true) {
                output.writeInt32(1, this.first);
            }

            if (this.hasSecond == true) {
                output.writeInt64(2, this.second);
            }

            if (this.hasThird == true) {
                output.writeInt32(3, this.third);
            }

            for (PageRef value : this.items) {
                output.writeMessage(4, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: first 1, second 300 and third 0 give 2 + 3 + 2 = 7 bytes before the items.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasFirst == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.first);
            }

            if (this.hasSecond == true) {
                size += CodedOutputStreamMicro.computeInt64Size(2, this.second);
            }

            if (this.hasThird == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.third);
            }

            for (PageRef value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(4, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 16 and 24 for the three scalars, 34 for items.
         */
        public LongItemsMessage readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setFirst(input.readInt32());
                        continue;
                    }
                    // Field 2 as a varint: 2 << 3 = 16, read as a long.
                    case 16: {
                        this.setSecond(input.readInt64());
                        continue;
                    }
                    case 24: {
                        this.setThird(input.readInt32());
                        continue;
                    }
                    // 4 << 3 | 2 = 34; each item is parsed within its declared length into a fresh
                    // PageRef.
                    case 34: {
                        PageRef value = new PageRef();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Parses into a new instance; a reply with only items leaves first, second and third
         * unflagged.
         */
        public static LongItemsMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (LongItemsMessage) new LongItemsMessage().mergeFrom(data);
        }
    }

    /**
     * Optional int32 number as field 1 and optional string text as field 2;
     * AutoChangeMusicConfigResult keeps a list of these as its items.
     */
    public static final class IntStringMessage extends MessageMicro {
        private boolean hasNumber;
        private int number = 0;
        private boolean hasText;
        private String text = "";
        /**
         * Set by getSerializedSize; the parent reads it when writing this pair's length prefix.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when number was not sent; hasNumber separates that from an explicit 0.
         */
        public int getNumber() {
            return this.number;
        }

        public boolean hasNumber() {
            return this.hasNumber;
        }

        public IntStringMessage setNumber(int value) {
            this.hasNumber = true;
            this.number = value;
            return this;
        }

        public String getText() {
            return this.text;
        }

        public boolean hasText() {
            return this.hasText;
        }

        /**
         * Stores the string as given; an empty string still counts as set and is written as tag,
         * length 0.
         */
        public IntStringMessage setText(String value) {
            this.hasText = true;
            this.text = value;
            return this;
        }

        /**
         * Number first, then text, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasNumber == true) {
                output.writeInt32(1, this.number);
            }

            if (this.hasText == true) {
                output.writeString(2, this.text);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: number 12 and text "abc" give 2 + (1 + 1 + 3) = 7 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasNumber == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.number);
            }

            if (this.hasText == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.text);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 carries number and tag 18 carries text; both may repeat, and the last one wins.
         */
        public IntStringMessage readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setNumber(input.readInt32());
                        continue;
                    }
                    // 2 << 3 | 2 = 18, a length-delimited string.
                    case 18: {
                        this.setText(input.readString());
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
         * Returns a new pair; empty input leaves both flags false.
         */
        public static IntStringMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (IntStringMessage) new IntStringMessage().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetAutoChangeMusicConfig: open on/off, the download and change manners, the
     * random and the per-radio number and frequency, items the radios.
     */
    public static final class AutoChangeMusicConfigResult extends MessageMicro {
        /**
         * Seven int32 settings with has-flags as fields 1 to 7, then repeated IntStringMessage as
         * field 8; an absent setting reads as 0 through its getter.
         */
        private boolean hasOpen;
        private int open = 0;
        private boolean hasDownloadManner;
        private int downloadManner = 0;
        private boolean hasChangeMusicManner;
        private int changeMusicManner = 0;
        private boolean hasRandomChangeMusicNum;
        private int randomChangeMusicNum = 0;
        private boolean hasRandomChangeMusicFreq;
        private int randomChangeMusicFreq = 0;
        private boolean hasRadioChangeMusicNum;
        private int radioChangeMusicNum = 0;
        private boolean hasRadioChangeMusicFreq;
        private int radioChangeMusicFreq = 0;
        /**
         * Shared empty list until the first addItems.
         */
        private List<IntStringMessage> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 both when open was absent and when it was sent as 0; use hasOpen to tell them
         * apart.
         */
        public int getOpen() {
            return this.open;
        }

        public boolean hasOpen() {
            return this.hasOpen;
        }

        public AutoChangeMusicConfigResult setOpen(int value) {
            this.hasOpen = true;
            this.open = value;
            return this;
        }

        public int getDownloadManner() {
            return this.downloadManner;
        }

        public boolean hasDownloadManner() {
            return this.hasDownloadManner;
        }

        /**
         * Stores any int32 and marks it present; no range check applies to these manner settings.
         */
        public AutoChangeMusicConfigResult setDownloadManner(int value) {
            this.hasDownloadManner = true;
            this.downloadManner = value;
            return this;
        }

        public int getChangeMusicManner() {
            return this.changeMusicManner;
        }

        public boolean hasChangeMusicManner() {
            return this.hasChangeMusicManner;
        }

        public AutoChangeMusicConfigResult setChangeMusicManner(int value) {
            this.hasChangeMusicManner = true;
            this.changeMusicManner = value;
            return this;
        }

        public int getRandomChangeMusicNum() {
            return this.randomChangeMusicNum;
        }

        public boolean hasRandomChangeMusicNum() {
            return this.hasRandomChangeMusicNum;
        }

        public AutoChangeMusicConfigResult setRandomChangeMusicNum(int value) {
            this.hasRandomChangeMusicNum = true;
            this.randomChangeMusicNum = value;
            return this;
        }

        public int getRandomChangeMusicFreq() {
            return this.randomChangeMusicFreq;
        }

        public boolean hasRandomChangeMusicFreq() {
            return this.hasRandomChangeMusicFreq;
        }

        public AutoChangeMusicConfigResult setRandomChangeMusicFreq(int value) {
            this.hasRandomChangeMusicFreq = true;
            this.randomChangeMusicFreq = value;
            return this;
        }

        public int getRadioChangeMusicNum() {
            return this.radioChangeMusicNum;
        }

        public boolean hasRadioChangeMusicNum() {
            return this.hasRadioChangeMusicNum;
        }

        public AutoChangeMusicConfigResult setRadioChangeMusicNum(int value) {
            this.hasRadioChangeMusicNum = true;
            this.radioChangeMusicNum = value;
            return this;
        }

        public int getRadioChangeMusicFreq() {
            return this.radioChangeMusicFreq;
        }

        public boolean hasRadioChangeMusicFreq() {
            return this.hasRadioChangeMusicFreq;
        }

        public AutoChangeMusicConfigResult setRadioChangeMusicFreq(int value) {
            this.hasRadioChangeMusicFreq = true;
            this.radioChangeMusicFreq = value;
            return this;
        }

        public List<IntStringMessage> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public IntStringMessage getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Throws on null, then appends; items keep the order in which they were added or parsed.
         */
        public AutoChangeMusicConfigResult addItems(IntStringMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * Writes only the flagged settings, fields 1 to 7 in order, then every item as field 8.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasOpen == true) {
                output.writeInt32(1, this.open);
            }

            if (this.hasDownloadManner == true) {
                output.writeInt32(2, this.downloadManner);
            }

            if (this.hasChangeMusicManner == true) {
                output.writeInt32(3, this.changeMusicManner);
            }

            if (this.hasRandomChangeMusicNum == true) {
                output.writeInt32(4, this.randomChangeMusicNum);
            }

            if (this.hasRandomChangeMusicFreq == true) {
                output.writeInt32(5, this.randomChangeMusicFreq);
            }

            if (this.hasRadioChangeMusicNum == true) {
                output.writeInt32(6, this.radioChangeMusicNum);
            }

            if (this.hasRadioChangeMusicFreq == true) {
                output.writeInt32(7, this.radioChangeMusicFreq);
            }

            // Each IntStringMessage goes out as a length-delimited field 8, its length read from
            // its cached size.
            for (IntStringMessage value : this.items) {
                output.writeMessage(8, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: all seven settings set to values under 128 give 7 × 2 = 14 bytes, before any
         * items.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasOpen == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.open);
            }

            if (this.hasDownloadManner == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.downloadManner);
            }

            if (this.hasChangeMusicManner == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.changeMusicManner);
            }

            if (this.hasRandomChangeMusicNum == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.randomChangeMusicNum);
            }

            if (this.hasRandomChangeMusicFreq == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.randomChangeMusicFreq);
            }

            if (this.hasRadioChangeMusicNum == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.radioChangeMusicNum);
            }

            if (this.hasRadioChangeMusicFreq == true) {
                size += CodedOutputStreamMicro.computeInt32Size(7, this.radioChangeMusicFreq);
            }

            // Each item adds tag 66 (one byte), a length varint and the pair's own size, e.g. 1 +
            // 1 + 7 = 9 for the 7-byte pair.
            for (IntStringMessage value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(8, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Varint fields 1 to 7 arrive as tags 8, 16, 24, 32, 40, 48 and 56; field 8 messages as
         * 66, which is 8 << 3 | 2.
         */
        public AutoChangeMusicConfigResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setOpen(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setDownloadManner(input.readInt32());
                        continue;
                    }
                    case 24: {
                        this.setChangeMusicManner(input.readInt32());
                        continue;
                    }
                    // Field 4 as a varint: 4 << 3 = 32; the low three bits are 0, so it is not
                    // length-delimited.
                    case 32: {
                        this.setRandomChangeMusicNum(input.readInt32());
                        continue;
                    }
                    case 40: {
                        this.setRandomChangeMusicFreq(input.readInt32());
                        continue;
                    }
                    case 48: {
                        this.setRadioChangeMusicNum(input.readInt32());
                        continue;
                    }
                    case 56: {
                        this.setRadioChangeMusicFreq(input.readInt32());
                        continue;
                    }
                    // A new IntStringMessage per tag 66, parsed within its length and appended.
                    case 66: {
                        IntStringMessage value = new IntStringMessage();
                        input.readMessage(value);
                        this.addItems(value);
                        continue;
                    }
                    // Settings that are unknown here, such as a field 9, are skipped and dropped.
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
         * Empty input leaves every setting unflagged and reading 0.
         */
        public static AutoChangeMusicConfigResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (AutoChangeMusicConfigResult) new AutoChangeMusicConfigResult().mergeFrom(data);
        }
    }

    /**
     * a singer type: count is its id, max its sort id, min its version, label its detail, title its
     * cover.
     */
    public static final class BasicConfig extends MessageMicro {
        /**
         * Int32 and string fields alternate: count 1, name 2, max 3, label 4, min 5, title 6.
         */
        private boolean hasCount;
        private int count = 0;
        private boolean hasName;
        private String name = "";
        private boolean hasMax;
        private int max = 0;
        private boolean hasLabel;
        private String label = "";
        private boolean hasMin;
        private int min = 0;
        private boolean hasTitle;
        private String title = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getCount() {
            return this.count;
        }

        public boolean hasCount() {
            return this.hasCount;
        }

        public BasicConfig setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        public BasicConfig setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        /**
         * No check ties max to min; any pair of int32 values is stored and encoded as given.
         */
        public int getMax() {
            return this.max;
        }

        public boolean hasMax() {
            return this.hasMax;
        }

        /**
         * Marks max present even when set to 0, so it is then written as tag 24 followed by 0.
         */
        public BasicConfig setMax(int value) {
            this.hasMax = true;
            this.max = value;
            return this;
        }

        public String getLabel() {
            return this.label;
        }

        public boolean hasLabel() {
            return this.hasLabel;
        }

        public BasicConfig setLabel(String value) {
            this.hasLabel = true;
            this.label = value;
            return this;
        }

        public int getMin() {
            return this.min;
        }

        public boolean hasMin() {
            return this.hasMin;
        }

        public BasicConfig setMin(int value) {
            this.hasMin = true;
            this.min = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public BasicConfig setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        /**
         * Writes the flagged fields in number order; varint and string fields interleave exactly
         * as numbered.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCount == true) {
                output.writeInt32(1, this.count);
            }

            if (this.hasName == true) {
                output.writeString(2, this.name);
            }

            if (this.hasMax == true) {
                output.writeInt32(3, this.max);
            }

            if (this.hasLabel == true) {
                output.writeString(4, this.label);
            }

            if (this.hasMin == true) {
                output.writeInt32(5, this.min);
            }

            if (this.hasTitle == true) {
                output.writeString(6, this.title);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: count 2, name "ab", max 1 and min 0 give 2 + 4 + 2 + 2 = 10 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasCount == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.count);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.name);
            }

            if (this.hasMax == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.max);
            }

            if (this.hasLabel == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.label);
            }

            if (this.hasMin == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.min);
            }

            if (this.hasTitle == true) {
                size += CodedOutputStreamMicro.computeStringSize(6, this.title);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags are 8, 18, 24, 34, 40 and 50 for fields 1 to 6.
         */
        public BasicConfig readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setCount(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setName(input.readString());
                        continue;
                    }
                    case 24: {
                        this.setMax(input.readInt32());
                        continue;
                    }
                    // Field 4, label, as a string: 4 << 3 | 2 = 34.
                    case 34: {
                        this.setLabel(input.readString());
                        continue;
                    }
                    case 40: {
                        this.setMin(input.readInt32());
                        continue;
                    }
                    // Field 6, title, as a string: 6 << 3 | 2 = 50.
                    case 50: {
                        this.setTitle(input.readString());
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
         * Parses one singer type on its own, outside the list reply.
         */
        public static BasicConfig parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BasicConfig) new BasicConfig().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetSingerTypeList: newer is 1 when the list is newer than the phone's.
     */
    public static final class GetSingerTypeListResult extends MessageMicro {
        /**
         * newer and listVersion are int32 fields 1 and 2; the singer types follow under field 3.
         */
        private boolean hasNewer;
        private int newer = 0;
        private boolean hasListVersion;
        private int listVersion = 0;
        /**
         * Shared empty list until the first addEntries.
         */
        private List<BasicConfig> entries = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getNewer() {
            return this.newer;
        }

        public boolean hasNewer() {
            return this.hasNewer;
        }

        public GetSingerTypeListResult setNewer(int value) {
            this.hasNewer = true;
            this.newer = value;
            return this;
        }

        public int getListVersion() {
            return this.listVersion;
        }

        public boolean hasListVersion() {
            return this.hasListVersion;
        }

        public GetSingerTypeListResult setListVersion(int value) {
            this.hasListVersion = true;
            this.listVersion = value;
            return this;
        }

        /**
         * Live list of BasicConfig in wire order.
         */
        public List<BasicConfig> getEntries() {
            return this.entries;
        }

        public int getEntriesCount() {
            return this.entries.size();
        }

        public BasicConfig getEntries(int index) {
            return this.entries.get(index);
        }

        /**
         * Rejects null; the first add on an empty list swaps in an ArrayList.
         */
        public GetSingerTypeListResult addEntries(BasicConfig value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.entries.isEmpty() == true) {
                this.entries = new ArrayList<>();
            }

            this.entries.add(value);
            return this;
        }

        /**
         * Both header fields first when flagged, then each BasicConfig as field 3.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasNewer == true) {
                output.writeInt32(1, this.newer);
            }

            if (this.hasListVersion == true) {
                output.writeInt32(2, this.listVersion);
            }

            for (BasicConfig value : this.entries) {
                output.writeMessage(3, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each entry's term calls BasicConfig.getSerializedSize, refreshing that entry's cached
         * size.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasNewer == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.newer);
            }

            if (this.hasListVersion == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.listVersion);
            }

            for (BasicConfig value : this.entries) {
                size += CodedOutputStreamMicro.computeMessageSize(3, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8 and 16 for the header, 26 for each singer type.
         */
        public GetSingerTypeListResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setNewer(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setListVersion(input.readInt32());
                        continue;
                    }
                    // 3 << 3 | 2 = 26; each BasicConfig is read within its declared length.
                    case 26: {
                        BasicConfig value = new BasicConfig();
                        input.readMessage(value);
                        this.addEntries(value);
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
         * A reply carrying only entries leaves newer and listVersion reading 0 with their flags
         * false.
         */
        public static GetSingerTypeListResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetSingerTypeListResult) new GetSingerTypeListResult().mergeFrom(data);
        }
    }

    /**
     * a singer's radio.
     */
    public static final class DetailedConfig extends MessageMicro {
        /**
         * Three fields: int32 radioId 1, string name 2, int32 sortId 3.
         */
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasName;
        private String name = "";
        private boolean hasSortId;
        private int sortId = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public DetailedConfig setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        public DetailedConfig setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public int getSortId() {
            return this.sortId;
        }

        public boolean hasSortId() {
            return this.hasSortId;
        }

        /**
         * Any int32 sort id is stored; nothing here orders a list by it.
         */
        public DetailedConfig setSortId(int value) {
            this.hasSortId = true;
            this.sortId = value;
            return this;
        }

        /**
         * Writes radioId, name and sortId in that order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRadioId == true) {
                output.writeInt32(1, this.radioId);
            }

            if (this.hasName == true) {
                output.writeString(2, this.name);
            }

            if (this.hasSortId == true) {
                output.writeInt32(3, this.sortId);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: radioId 300, name "x" and sortId 1 give 3 + 3 + 2 = 8 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.radioId);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.name);
            }

            if (this.hasSortId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.sortId);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 18 and 24; anything else is skipped.
         */
        public DetailedConfig readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setRadioId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setName(input.readString());
                        continue;
                    }
                    // Field 3 as a varint, 3 << 3 = 24.
                    case 24: {
                        this.setSortId(input.readInt32());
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
         * Parses into a fresh instance; empty input leaves all three flags false.
         */
        public static DetailedConfig parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DetailedConfig) new DetailedConfig().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetSingerList: newer is 1 when the list is newer than the phone's.
     */
    public static final class GetSingerListResult extends MessageMicro {
        /**
         * newer and listVersion as int32 fields 1 and 2, then the singer radios under field 3.
         */
        private boolean hasNewer;
        private int newer = 0;
        private boolean hasListVersion;
        private int listVersion = 0;
        /**
         * Shared empty list until the first addGroups.
         */
        private List<DetailedConfig> groups = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getNewer() {
            return this.newer;
        }

        public boolean hasNewer() {
            return this.hasNewer;
        }

        public GetSingerListResult setNewer(int value) {
            this.hasNewer = true;
            this.newer = value;
            return this;
        }

        public int getListVersion() {
            return this.listVersion;
        }

        public boolean hasListVersion() {
            return this.hasListVersion;
        }

        public GetSingerListResult setListVersion(int value) {
            this.hasListVersion = true;
            this.listVersion = value;
            return this;
        }

        /**
         * Live list; its elements are the parsed DetailedConfig objects themselves.
         */
        public List<DetailedConfig> getGroups() {
            return this.groups;
        }

        public int getGroupsCount() {
            return this.groups.size();
        }

        /**
         * Index from 0 to getGroupsCount() - 1; out of range throws IndexOutOfBoundsException.
         */
        public DetailedConfig getGroups(int index) {
            return this.groups.get(index);
        }

        /**
         * Null is rejected; order of addition is the write order.
         */
        public GetSingerListResult addGroups(DetailedConfig value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.groups.isEmpty() == true) {
                this.groups = new ArrayList<>();
            }

            this.groups.add(value);
            return this;
        }

        /**
         * Header fields first, then one field-3 record per DetailedConfig.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasNewer == true) {
                output.writeInt32(1, this.newer);
            }

            if (this.hasListVersion == true) {
                output.writeInt32(2, this.listVersion);
            }

            for (DetailedConfig value : this.groups) {
                output.writeMessage(3, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: newer 1 and listVersion 4 give 4 bytes; each 8-byte group then adds 1 + 1 + 8 =
         * 10.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasNewer == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.newer);
            }

            if (this.hasListVersion == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.listVersion);
            }

            for (DetailedConfig value : this.groups) {
                size += CodedOutputStreamMicro.computeMessageSize(3, value);
            }

            this.cachedSize = size;
            return size;
        }

        public GetSingerListResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setNewer(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setListVersion(input.readInt32());
                        continue;
                    }
                    // 3 << 3 | 2 = 26, one DetailedConfig per occurrence, appended in wire order.
                    case 26: {
                        DetailedConfig value = new DetailedConfig();
                        input.readMessage(value);
                        this.addGroups(value);
                        continue;
                    }
                    // Unknown fields between groups are skipped, and the loop carries on reading
                    // groups.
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
         * Parses a fresh reply; two calls on the same bytes give two independent instances.
         */
        public static GetSingerListResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetSingerListResult) new GetSingerListResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.SearchSongListFromMetReq
     */
    public static final class SearchSongList extends MessageMicro {
        /**
         * count is field 1 and separate from items; nothing here keeps it equal to
         * getItemsCount().
         */
        private boolean hasCount;
        private int count = 0;
        /**
         * PageRef results under field 2, shared empty list until the first addItems.
         */
        private List<PageRef> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getCount() {
            return this.count;
        }

        public boolean hasCount() {
            return this.hasCount;
        }

        /**
         * Marks count present even for 0, which is then written as two bytes.
         */
        public SearchSongList setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

        public List<PageRef> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public PageRef getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Throws on null; the first add on an empty list replaces it with an ArrayList.
         */
        public SearchSongList addItems(PageRef value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * items go under field 2 here, unlike FileDetailList, where PageRef records are field 1.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCount == true) {
                output.writeInt32(1, this.count);
            }

            // Each result's length comes from that PageRef's cached size.
            for (PageRef value : this.items) {
                output.writeMessage(2, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: count 25 gives 2 bytes; each PageRef of 40 bytes adds 1 + 1 + 40 = 42.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasCount == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.count);
            }

            for (PageRef value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(2, value);
            }

            this.cachedSize = size;
            return size;
        }

        public SearchSongList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setCount(input.readInt32());
                        continue;
                    }
                    // 2 << 3 | 2 = 18. A tag 10 here would be field 1 with the wrong wire type, so
                    // it is skipped.
                    case 18: {
                        PageRef value = new PageRef();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Parses into a new SearchSongList; empty input gives count 0 with hasCount false and no
         * items.
         */
        public static SearchSongList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SearchSongList) new SearchSongList().mergeFrom(data);
        }
    }

    /**
     * One banner entry: idType and jumpType as int32 fields 1 and 2, title, url and imgUrl as
     * strings 3 to 5, and radioId as int32 field 6.
     */
    public static final class BannerResponseItem extends MessageMicro {
        private boolean hasIdType;
        private int idType = 0;
        private boolean hasJumpType;
        private int jumpType = 0;
        private boolean hasTitle;
        private String title = "";
        private boolean hasUrl;
        private String url = "";
        private boolean hasImgUrl;
        private String imgUrl = "";
        private boolean hasRadioId;
        private int radioId = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getIdType() {
            return this.idType;
        }

        public boolean hasIdType() {
            return this.hasIdType;
        }

        /**
         * Stores any int32 and marks it present; no mapping of idType values exists here.
         */
        public BannerResponseItem setIdType(int value) {
            this.hasIdType = true;
            this.idType = value;
            return this;
        }

        public int getJumpType() {
            return this.jumpType;
        }

        public boolean hasJumpType() {
            return this.hasJumpType;
        }

        /**
         * Flags jumpType present even when 0.
         */
        public BannerResponseItem setJumpType(int value) {
            this.hasJumpType = true;
            this.jumpType = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public BannerResponseItem setTitle(String value) {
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

        public BannerResponseItem setUrl(String value) {
            this.hasUrl = true;
            this.url = value;
            return this;
        }

        public String getImgUrl() {
            return this.imgUrl;
        }

        public boolean hasImgUrl() {
            return this.hasImgUrl;
        }

        public BannerResponseItem setImgUrl(String value) {
            this.hasImgUrl = true;
            this.imgUrl = value;
            return this;
        }

        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public BannerResponseItem setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        /**
         * Writes fields 1 to 6 in order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasIdType == true) {
                output.writeInt32(1, this.idType);
            }

            if (this.hasJumpType == true) {
                output.writeInt32(2, this.jumpType);
            }

            if (this.hasTitle == true) {
                output.writeString(3, this.title);
            }

            if (this.hasUrl == true) {
                output.writeString(4, this.url);
            }

            if (this.hasImgUrl == true) {
                output.writeString(5, this.imgUrl);
            }

            if (this.hasRadioId == true) {
                output.writeInt32(6, this.radioId);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: idType 1, jumpType 2 and url "ab" give 2 + 2 + 4 = 8 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasIdType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.idType);
            }

            if (this.hasJumpType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.jumpType);
            }

            if (this.hasTitle == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.title);
            }

            if (this.hasUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.url);
            }

            if (this.hasImgUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(5, this.imgUrl);
            }

            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.radioId);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8 and 16 for the type fields, 26, 34 and 42 for the strings, 48 for radioId.
         */
        public BannerResponseItem readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setIdType(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setJumpType(input.readInt32());
                        continue;
                    }
                    // Field 3 as a string: 3 << 3 | 2 = 26.
                    case 26: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    case 34: {
                        this.setUrl(input.readString());
                        continue;
                    }
                    case 42: {
                        this.setImgUrl(input.readString());
                        continue;
                    }
                    // Field 6 as a varint: 6 << 3 = 48.
                    case 48: {
                        this.setRadioId(input.readInt32());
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
         * Returns a new banner entry parsed from the bytes alone.
         */
        public static BannerResponseItem parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BannerResponseItem) new BannerResponseItem().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetRecommendPics
     */
    public static final class BannerResponse extends MessageMicro {
        /**
         * Banner entries under field 1, shared empty list until the first addItems.
         */
        private List<BannerResponseItem> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list; adding through it while it is the empty list throws
         * UnsupportedOperationException.
         */
        public List<BannerResponseItem> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        /**
         * Reads by position; valid indexes are 0 to getItemsCount() - 1.
         */
        public BannerResponseItem getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Rejects null, then appends after swapping in an ArrayList when the list is empty.
         */
        public BannerResponse addItems(BannerResponseItem value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * One field-1 record per banner; an empty list writes nothing.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (BannerResponseItem value : this.items) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each term sizes one BannerResponseItem through its getSerializedSize, e.g. 1 + 1 + 8 =
         * 10 for an 8-byte entry.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            for (BannerResponseItem value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public BannerResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; each occurrence becomes a new BannerResponseItem.
                    case 10: {
                        BannerResponseItem value = new BannerResponseItem();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Empty input gives an empty banner list.
         */
        public static BannerResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BannerResponse) new BannerResponse().mergeFrom(data);
        }
    }

    /**
     * a recommended radio; type 2 marks a singer radio.
     */
    public static final class Item extends MessageMicro {
        /**
         * Four fields: int32 radioId 1, strings name 2 and coverUrl 3, int32 type 4.
         */
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasName;
        private String name = "";
        private boolean hasCoverUrl;
        private String coverUrl = "";
        /**
         * Flag for field 4; type reads 0 until it is set or parsed.
         */
        private boolean hasType;
        private int type = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public Item setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        public Item setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public boolean hasCoverUrl() {
            return this.hasCoverUrl;
        }

        public Item setCoverUrl(String value) {
            this.hasCoverUrl = true;
            this.coverUrl = value;
            return this;
        }

        /**
         * Returns 0 when no type was sent; any int32 is kept as received.
         */
        public int getType() {
            return this.type;
        }

        public boolean hasType() {
            return this.hasType;
        }

        /**
         * Marks type present; setType(0) therefore writes tag 32 followed by 0.
         */
        public Item setType(int value) {
            this.hasType = true;
            this.type = value;
            return this;
        }

        /**
         * Writes radioId, name, coverUrl and type in field order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRadioId == true) {
                output.writeInt32(1, this.radioId);
            }

            if (this.hasName == true) {
                output.writeString(2, this.name);
            }

            if (this.hasCoverUrl == true) {
                output.writeString(3, this.coverUrl);
            }

            if (this.hasType == true) {
                output.writeInt32(4, this.type);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: radioId 9, name "ab" and type 2 give 2 + 4 + 2 = 8 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.radioId);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.name);
            }

            if (this.hasCoverUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.coverUrl);
            }

            if (this.hasType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.type);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 18, 26 and 32 for fields 1 to 4.
         */
        public Item readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setRadioId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setName(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setCoverUrl(input.readString());
                        continue;
                    }
                    // Field 4 as a varint: 4 << 3 = 32.
                    case 32: {
                        this.setType(input.readInt32());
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
         * Parses a lone recommended item into a new instance.
         */
        public static Item parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Item) new Item().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetRecommendMusic
     */
    public static final class TitledItems extends MessageMicro {
        /**
         * The title string is field 1 and the Item list is field 2.
         */
        private boolean hasTitle;
        private String title = "";
        private List<Item> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns "" when no title was sent, the same as an empty title; hasTitle separates them.
         */
        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public TitledItems setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public List<Item> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public Item getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Rejects null; items stay in the order added or parsed.
         */
        public TitledItems addItems(Item value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * Writes the title first when flagged, then each Item as field 2.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasTitle == true) {
                output.writeString(1, this.title);
            }

            for (Item value : this.items) {
                output.writeMessage(2, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: title "ab" costs 4 bytes; each 8-byte Item adds 1 + 1 + 8 = 10.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasTitle == true) {
                size += CodedOutputStreamMicro.computeStringSize(1, this.title);
            }

            for (Item value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(2, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 10 here is the title string, not a repeated message as in the single-list replies;
         * items come as tag 18.
         */
        public TitledItems readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; a later title replaces an earlier one.
                    case 10: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    // 2 << 3 | 2 = 18; one new Item per occurrence.
                    case 18: {
                        Item value = new Item();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Empty input gives no title and no items.
         */
        public static TitledItems parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (TitledItems) new TitledItems().mergeFrom(data);
        }
    }

    /**
     * a named group of radios
     */
    public static final class Key extends MessageMicro {
        /**
         * Same wire layout as TitledItems, a string at field 1 and Item messages at field 2, so
         * bytes of one parse as the other.
         */
        private boolean hasName;
        private String name = "";
        /**
         * Shared empty list until the first addEntries.
         */
        private List<Item> entries = Collections.emptyList();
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

        public Key setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        /**
         * Live list of Item in wire order.
         */
        public List<Item> getEntries() {
            return this.entries;
        }

        public int getEntriesCount() {
            return this.entries.size();
        }

        public Item getEntries(int index) {
            return this.entries.get(index);
        }

        /**
         * Throws on null; the first add on an empty list swaps in an ArrayList.
         */
        public Key addEntries(Item value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.entries.isEmpty() == true) {
                this.entries = new ArrayList<>();
            }

            this.entries.add(value);
            return this;
        }

        /**
         * Name first when flagged, then one field-2 record per Item.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasName == true) {
                output.writeString(1, this.name);
            }

            for (Item value : this.entries) {
                output.writeMessage(2, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each Item term recomputes that Item's size, so this pass refreshes the sizes writeTo
         * uses.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(1, this.name);
            }

            for (Item value : this.entries) {
                size += CodedOutputStreamMicro.computeMessageSize(2, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 10 sets the name and tag 18 adds an Item; other tags are skipped.
         */
        public Key readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 10: {
                        this.setName(input.readString());
                        continue;
                    }
                    // 2 << 3 | 2 = 18; each Item is parsed within its length.
                    case 18: {
                        Item value = new Item();
                        input.readMessage(value);
                        this.addEntries(value);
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
         * Parses one group by itself into a new Key.
         */
        public static Key parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Key) new Key().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetClassifiedMusic
     */
    public static final class GroupList extends MessageMicro {
        /**
         * Key groups under field 1, shared empty list until the first addGroups.
         */
        private List<Key> groups = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list; each element is a parsed Key with its own Item list.
         */
        public List<Key> getGroups() {
            return this.groups;
        }

        public int getGroupsCount() {
            return this.groups.size();
        }

        public Key getGroups(int index) {
            return this.groups.get(index);
        }

        /**
         * Rejects null; groups keep insertion order.
         */
        public GroupList addGroups(Key value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.groups.isEmpty() == true) {
                this.groups = new ArrayList<>();
            }

            this.groups.add(value);
            return this;
        }

        /**
         * Three levels deep (GroupList, Key, Item); each level writes lengths from the cached
         * sizes of the level below.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (Key value : this.groups) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Sizing recurses from each Key into its Items, so this one call refreshes every cached
         * size in the tree.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            for (Key value : this.groups) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public GroupList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; one new Key per occurrence.
                    case 10: {
                        Key value = new Key();
                        input.readMessage(value);
                        this.addGroups(value);
                        continue;
                    }
                    // An end-group tag stops the parse early and keeps the groups read so far.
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
         * Empty input gives no groups.
         */
        public static GroupList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GroupList) new GroupList().mergeFrom(data);
        }
    }

    /**
     * reply to music.AddFavouriteRadio: count 1 on success.
     */
    public static final class CountMessage extends MessageMicro {
        /**
         * One int32 field, count, at number 1.
         */
        private boolean hasCount;
        private int count = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when the reply left count out; hasCount shows whether it was sent.
         */
        public int getCount() {
            return this.count;
        }

        public boolean hasCount() {
            return this.hasCount;
        }

        /**
         * Marks count present for any int32, including 0.
         */
        public CountMessage setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

        /**
         * Writes tag 8 and the varint only when flagged; otherwise the message is empty.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCount == true) {
                output.writeInt32(1, this.count);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Set: 2 bytes for 0 to 127, 3 for 128 to 16383, 11 for any negative count. Unset: 0.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasCount == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.count);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 sets count; a repeated tag 8 overwrites it.
         */
        public CountMessage readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setCount(input.readInt32());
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
         * An empty reply parses to hasCount() false and getCount() 0.
         */
        public static CountMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (CountMessage) new CountMessage().mergeFrom(data);
        }
    }

    /**
     * reply to music.DelFavouriteRadio: index 1 on success.
     */
    public static final class DelFavouriteRadioResult extends MessageMicro {
        /**
         * One int32 field, index, at number 1, tag 8 on the wire.
         */
        private boolean hasIndex;
        private int index = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent, the same as an explicit 0.
         */
        public int getIndex() {
            return this.index;
        }

        public boolean hasIndex() {
            return this.hasIndex;
        }

        /**
         * Flags index present; setIndex(0) still writes two bytes.
         */
        public DelFavouriteRadioResult setIndex(int value) {
            this.hasIndex = true;
            this.index = value;
            return this;
        }

        /**
         * Empty output when index was never set or parsed.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasIndex == true) {
                output.writeInt32(1, this.index);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: index 1 gives tag 8 plus one varint byte, 2 in all.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasIndex == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.index);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Reads until the end of input; only tag 8 is recognised.
         */
        public DelFavouriteRadioResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 0 = 8; the varint is read as int32.
                    case 8: {
                        this.setIndex(input.readInt32());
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
         * Parses into a new result; empty input leaves hasIndex false.
         */
        public static DelFavouriteRadioResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DelFavouriteRadioResult) new DelFavouriteRadioResult().mergeFrom(data);
        }
    }

    /**
     * a favourite radio; type 2 marks a singer radio.
     */
    public static final class IndexedRecord extends MessageMicro {
        /**
         * Same four fields and numbers as Item (radioId, name, coverUrl, type), so their encodings
         * are interchangeable.
         */
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasName;
        private String name = "";
        private boolean hasCoverUrl;
        private String coverUrl = "";
        private boolean hasType;
        private int type = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public IndexedRecord setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        public IndexedRecord setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public String getCoverUrl() {
            return this.coverUrl;
        }

        public boolean hasCoverUrl() {
            return this.hasCoverUrl;
        }

        public IndexedRecord setCoverUrl(String value) {
            this.hasCoverUrl = true;
            this.coverUrl = value;
            return this;
        }

        /**
         * Returns 0 when type was not sent; any int32 is kept.
         */
        public int getType() {
            return this.type;
        }

        public boolean hasType() {
            return this.hasType;
        }

        /**
         * Marks type present even for 0.
         */
        public IndexedRecord setType(int value) {
            this.hasType = true;
            this.type = value;
            return this;
        }

        /**
         * Writes the four fields in order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRadioId == true) {
                output.writeInt32(1, this.radioId);
            }

            if (this.hasName == true) {
                output.writeString(2, this.name);
            }

            if (this.hasCoverUrl == true) {
                output.writeString(3, this.coverUrl);
            }

            if (this.hasType == true) {
                output.writeInt32(4, this.type);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: radioId 12, coverUrl "abc" and type 2 give 2 + 5 + 2 = 9 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.radioId);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.name);
            }

            if (this.hasCoverUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.coverUrl);
            }

            if (this.hasType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.type);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 18, 26 and 32; everything else is skipped.
         */
        public IndexedRecord readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setRadioId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setName(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setCoverUrl(input.readString());
                        continue;
                    }
                    // Field 4 as a varint, 4 << 3 = 32.
                    case 32: {
                        this.setType(input.readInt32());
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
         * Parses one favourite radio into a fresh instance.
         */
        public static IndexedRecord parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (IndexedRecord) new IndexedRecord().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetFavouriteRadio
     */
    public static final class FavouriteRadioList extends MessageMicro {
        /**
         * total is field 1 and separate from items; nothing here keeps it equal to
         * getItemsCount().
         */
        private boolean hasTotal;
        private int total = 0;
        /**
         * Shared empty list until the first addItems.
         */
        private List<IndexedRecord> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getTotal() {
            return this.total;
        }

        public boolean hasTotal() {
            return this.hasTotal;
        }

        public FavouriteRadioList setTotal(int value) {
            this.hasTotal = true;
            this.total = value;
            return this;
        }

        /**
         * Live list of IndexedRecord in wire order.
         */
        public List<IndexedRecord> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public IndexedRecord getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Rejects null; the first add on an empty list creates the ArrayList.
         */
        public FavouriteRadioList addItems(IndexedRecord value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * Total first when flagged, then each record as field 2.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasTotal == true) {
                output.writeInt32(1, this.total);
            }

            for (IndexedRecord value : this.items) {
                output.writeMessage(2, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: total 3 gives 2 bytes; each 9-byte record adds 1 + 1 + 9 = 11.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasTotal == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.total);
            }

            for (IndexedRecord value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(2, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 is total and tag 18 a record.
         */
        public FavouriteRadioList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setTotal(input.readInt32());
                        continue;
                    }
                    // 2 << 3 | 2 = 18; one new IndexedRecord per occurrence.
                    case 18: {
                        IndexedRecord value = new IndexedRecord();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Empty input gives total 0 unflagged and no items.
         */
        public static FavouriteRadioList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FavouriteRadioList) new FavouriteRadioList().mergeFrom(data);
        }
    }

    /**
     * reply to music.QueryFavouriteRadio
     */
    public static final class QueryFavouriteRadioResult extends MessageMicro {
        /**
         * One int32 field, level, at number 1.
         */
        private boolean hasLevel;
        private int level = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent; hasLevel separates that from an explicit 0.
         */
        public int getLevel() {
            return this.level;
        }

        public boolean hasLevel() {
            return this.hasLevel;
        }

        /**
         * Any int32 is stored and flagged.
         */
        public QueryFavouriteRadioResult setLevel(int value) {
            this.hasLevel = true;
            this.level = value;
            return this;
        }

        /**
         * Writes tag 8 and level only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasLevel == true) {
                output.writeInt32(1, this.level);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: level 1 gives 2 bytes and level 200 gives 3.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasLevel == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.level);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Only tag 8 is recognised; other fields are skipped.
         */
        public QueryFavouriteRadioResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setLevel(input.readInt32());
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
         * Empty input gives level 0 with hasLevel false.
         */
        public static QueryFavouriteRadioResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (QueryFavouriteRadioResult) new QueryFavouriteRadioResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.AddFavouriteSong
     */
    public static final class AddFavouriteSongResult extends MessageMicro {
        /**
         * One int32 field, code, at number 1.
         */
        private boolean hasCode;
        private int code = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when no code was sent; check hasCode before reading meaning into it.
         */
        public int getCode() {
            return this.code;
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        /**
         * Marks code present for any int32, including negatives.
         */
        public AddFavouriteSongResult setCode(int value) {
            this.hasCode = true;
            this.code = value;
            return this;
        }

        /**
         * An unset code produces zero bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCode == true) {
                output.writeInt32(1, this.code);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: code 0 costs 2 bytes and code -1 costs 11, because negatives take ten varint
         * bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasCode == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.code);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 sets code; the last occurrence wins.
         */
        public AddFavouriteSongResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setCode(input.readInt32());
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
         * Parses into a new result.
         */
        public static AddFavouriteSongResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (AddFavouriteSongResult) new AddFavouriteSongResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.DelFavouriteSong
     */
    public static final class DelFavouriteSongResult extends MessageMicro {
        /**
         * One int32 field, value, at number 1.
         */
        private boolean hasValue;
        private int value = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent, the same as an explicit 0.
         */
        public int getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        /**
         * The parameter shares the field's name, so this. picks out the field.
         */
        public DelFavouriteSongResult setValue(int value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        /**
         * Writes tag 8 and the value only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasValue == true) {
                output.writeInt32(1, this.value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: value 1 costs 2 bytes; unset costs 0.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasValue == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Only tag 8 is read; other tags are skipped.
         */
        public DelFavouriteSongResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setValue(input.readInt32());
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
         * Empty input gives hasValue false.
         */
        public static DelFavouriteSongResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DelFavouriteSongResult) new DelFavouriteSongResult().mergeFrom(data);
        }
    }

    /**
     * a favourite song; entity.RadioFileInfo converts from it.
     */
    public static final class ItemDetail extends MessageMicro {
        /**
         * Nine fields, a subset of PageRef's but with other numbers: fromWhere is field 5 and url
         * field 6 here, against 12 and 9 in PageRef, so the two are not interchangeable on the
         * wire.
         */
        private boolean hasFileId;
        private int fileId = 0;
        private boolean hasMd5;
        private String md5 = "";
        private boolean hasSongName;
        private String songName = "";
        private boolean hasSinger;
        private String singer = "";
        private boolean hasFromWhere;
        private int fromWhere = 0;
        private boolean hasUrl;
        private String url = "";
        private boolean hasFileSize;
        /**
         * fileSize is 64-bit, written as int64 field 7.
         */
        private long fileSize = 0L;
        private boolean hasImageUrl;
        private String imageUrl = "";
        private boolean hasThumbUrl;
        private String thumbUrl = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getFileId() {
            return this.fileId;
        }

        public boolean hasFileId() {
            return this.hasFileId;
        }

        /**
         * Marks fileId present even for 0.
         */
        public ItemDetail setFileId(int value) {
            this.hasFileId = true;
            this.fileId = value;
            return this;
        }

        public String getMd5() {
            return this.md5;
        }

        public boolean hasMd5() {
            return this.hasMd5;
        }

        public ItemDetail setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public String getSongName() {
            return this.songName;
        }

        public boolean hasSongName() {
            return this.hasSongName;
        }

        public ItemDetail setSongName(String value) {
            this.hasSongName = true;
            this.songName = value;
            return this;
        }

        public String getSinger() {
            return this.singer;
        }

        public boolean hasSinger() {
            return this.hasSinger;
        }

        public ItemDetail setSinger(String value) {
            this.hasSinger = true;
            this.singer = value;
            return this;
        }

        public int getFromWhere() {
            return this.fromWhere;
        }

        public boolean hasFromWhere() {
            return this.hasFromWhere;
        }

        public ItemDetail setFromWhere(int value) {
            this.hasFromWhere = true;
            this.fromWhere = value;
            return this;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean hasUrl() {
            return this.hasUrl;
        }

        public ItemDetail setUrl(String value) {
            this.hasUrl = true;
            this.url = value;
            return this;
        }

        public long getFileSize() {
            return this.fileSize;
        }

        public boolean hasFileSize() {
            return this.hasFileSize;
        }

        /**
         * Any long is accepted; a negative size takes ten varint bytes.
         */
        public ItemDetail setFileSize(long value) {
            this.hasFileSize = true;
            this.fileSize = value;
            return this;
        }

        public String getImageUrl() {
            return this.imageUrl;
        }

        public boolean hasImageUrl() {
            return this.hasImageUrl;
        }

        public ItemDetail setImageUrl(String value) {
            this.hasImageUrl = true;
            this.imageUrl = value;
            return this;
        }

        public String getThumbUrl() {
            return this.thumbUrl;
        }

        public boolean hasThumbUrl() {
            return this.hasThumbUrl;
        }

        public ItemDetail setThumbUrl(String value) {
            this.hasThumbUrl = true;
            this.thumbUrl = value;
            return this;
        }

        /**
         * Writes fields 1 to 9 in number order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasFileId == true) {
                output.writeInt32(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                output.writeString(2, this.md5);
            }

            if (this.hasSongName == true) {
                output.writeString(3, this.songName);
            }

            if (this.hasSinger == true) {
                output.writeString(4, this.singer);
            }

            // fromWhere sits between singer and url here, so its bytes land at field 5.
            if (this.hasFromWhere == true) {
                output.writeInt32(5, this.fromWhere);
            }

            if (this.hasUrl == true) {
                output.writeString(6, this.url);
            }

            if (this.hasFileSize == true) {
                output.writeInt64(7, this.fileSize);
            }

            if (this.hasImageUrl == true) {
                output.writeString(8, this.imageUrl);
            }

            if (this.hasThumbUrl == true) {
                output.writeString(9, this.thumbUrl);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: fileId 5, songName "ab" and fileSize 1000 give 2 + 4 + 3 = 9 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.md5);
            }

            if (this.hasSongName == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.songName);
            }

            if (this.hasSinger == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.singer);
            }

            if (this.hasFromWhere == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.fromWhere);
            }

            if (this.hasUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(6, this.url);
            }

            if (this.hasFileSize == true) {
                size += CodedOutputStreamMicro.computeInt64Size(7, this.fileSize);
            }

            if (this.hasImageUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(8, this.imageUrl);
            }

            if (this.hasThumbUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(9, this.thumbUrl);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags are 8, 18, 26, 34, 40, 50, 56, 66 and 74 for fields 1 to 9.
         */
        public ItemDetail readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setFileId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setMd5(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setSongName(input.readString());
                        continue;
                    }
                    case 34: {
                        this.setSinger(input.readString());
                        continue;
                    }
                    // Field 5 as a varint: 5 << 3 = 40, read into fromWhere.
                    case 40: {
                        this.setFromWhere(input.readInt32());
                        continue;
                    }
                    case 50: {
                        this.setUrl(input.readString());
                        continue;
                    }
                    // Field 7 as a varint: 7 << 3 = 56, read as a long into fileSize.
                    case 56: {
                        this.setFileSize(input.readInt64());
                        continue;
                    }
                    case 66: {
                        this.setImageUrl(input.readString());
                        continue;
                    }
                    case 74: {
                        this.setThumbUrl(input.readString());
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
         * Parses one favourite song into a new ItemDetail.
         */
        public static ItemDetail parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ItemDetail) new ItemDetail().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetFavouriteSong
     */
    public static final class FavouriteSongList extends MessageMicro {
        /**
         * total is field 1, separate from details; nothing here keeps them in step.
         */
        private boolean hasTotal;
        private int total = 0;
        /**
         * Shared empty list until the first addDetails.
         */
        private List<ItemDetail> details = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getTotal() {
            return this.total;
        }

        public boolean hasTotal() {
            return this.hasTotal;
        }

        public FavouriteSongList setTotal(int value) {
            this.hasTotal = true;
            this.total = value;
            return this;
        }

        /**
         * Live list of ItemDetail in wire order.
         */
        public List<ItemDetail> getDetails() {
            return this.details;
        }

        public int getDetailsCount() {
            return this.details.size();
        }

        public ItemDetail getDetails(int index) {
            return this.details.get(index);
        }

        /**
         * Throws on null; the first add on an empty list creates the ArrayList.
         */
        public FavouriteSongList addDetails(ItemDetail value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.details.isEmpty() == true) {
                this.details = new ArrayList<>();
            }

            this.details.add(value);
            return this;
        }

        /**
         * Total first when flagged, then each ItemDetail as field 2.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasTotal == true) {
                output.writeInt32(1, this.total);
            }

            for (ItemDetail value : this.details) {
                output.writeMessage(2, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each detail term recomputes that ItemDetail's size, e.g. 1 + 1 + 9 = 11 for the 9-byte
         * example.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasTotal == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.total);
            }

            for (ItemDetail value : this.details) {
                size += CodedOutputStreamMicro.computeMessageSize(2, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 is total and tag 18 a song.
         */
        public FavouriteSongList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setTotal(input.readInt32());
                        continue;
                    }
                    // 2 << 3 | 2 = 18; each song is parsed within its declared length.
                    case 18: {
                        ItemDetail value = new ItemDetail();
                        input.readMessage(value);
                        this.addDetails(value);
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
         * Empty input gives no songs and total 0 unflagged.
         */
        public static FavouriteSongList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FavouriteSongList) new FavouriteSongList().mergeFrom(data);
        }
    }

    /**
     * a song in a favourite-song query and its answer: status 1 when it is a favourite.
     */
    public static final class FavouriteSong extends MessageMicro {
        /**
         * Five fields: fileId 1, md5 2, fromWhere 3, userId 4 and status 5; userId is the 64-bit
         * one.
         */
        private boolean hasFileId;
        private int fileId = 0;
        private boolean hasMd5;
        private String md5 = "";
        private boolean hasFromWhere;
        private int fromWhere = 0;
        private boolean hasUserId;
        /**
         * Held as a long; written with writeInt64 and read with readInt64.
         */
        private long userId = 0L;
        private boolean hasStatus;
        private int status = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getFileId() {
            return this.fileId;
        }

        public boolean hasFileId() {
            return this.hasFileId;
        }

        public FavouriteSong setFileId(int value) {
            this.hasFileId = true;
            this.fileId = value;
            return this;
        }

        public String getMd5() {
            return this.md5;
        }

        public boolean hasMd5() {
            return this.hasMd5;
        }

        public FavouriteSong setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public int getFromWhere() {
            return this.fromWhere;
        }

        public boolean hasFromWhere() {
            return this.hasFromWhere;
        }

        public FavouriteSong setFromWhere(int value) {
            this.hasFromWhere = true;
            this.fromWhere = value;
            return this;
        }

        public long getUserId() {
            return this.userId;
        }

        public boolean hasUserId() {
            return this.hasUserId;
        }

        /**
         * Any long is accepted; values under 128 encode in one varint byte, so field 4 then costs
         * 2.
         */
        public FavouriteSong setUserId(long value) {
            this.hasUserId = true;
            this.userId = value;
            return this;
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        /**
         * Marks status present; a query can leave it unset so that status is not written.
         */
        public FavouriteSong setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        /**
         * Writes fields 1 to 5 in order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasFileId == true) {
                output.writeInt32(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                output.writeString(2, this.md5);
            }

            if (this.hasFromWhere == true) {
                output.writeInt32(3, this.fromWhere);
            }

            if (this.hasUserId == true) {
                output.writeInt64(4, this.userId);
            }

            if (this.hasStatus == true) {
                output.writeInt32(5, this.status);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: fileId 1, a 32-character md5 and status 1 give 2 + (1 + 1 + 32) + 2 = 38 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.md5);
            }

            if (this.hasFromWhere == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.fromWhere);
            }

            if (this.hasUserId == true) {
                size += CodedOutputStreamMicro.computeInt64Size(4, this.userId);
            }

            if (this.hasStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.status);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 18, 24, 32 and 40 for fields 1 to 5.
         */
        public FavouriteSong readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setFileId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setMd5(input.readString());
                        continue;
                    }
                    case 24: {
                        this.setFromWhere(input.readInt32());
                        continue;
                    }
                    // Field 4 as a varint: 4 << 3 = 32, read as a long into userId.
                    case 32: {
                        this.setUserId(input.readInt64());
                        continue;
                    }
                    case 40: {
                        this.setStatus(input.readInt32());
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
         * Parses one song entry into a fresh instance.
         */
        public static FavouriteSong parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FavouriteSong) new FavouriteSong().mergeFrom(data);
        }
    }

    /**
     * reply to music.QueryFavouriteSong
     */
    public static final class QueryFavouriteSongResult extends MessageMicro {
        /**
         * FavouriteSong entries under field 1, shared empty list until the first addItems.
         */
        private List<FavouriteSong> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list in wire order, one entry per song in the reply.
         */
        public List<FavouriteSong> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        /**
         * Singular name, unlike the getItems(int) accessors of the other lists; it reads the same
         * list by index.
         */
        public FavouriteSong getItem(int index) {
            return this.items.get(index);
        }

        /**
         * Rejects null; the first add on an empty list creates the ArrayList.
         */
        public QueryFavouriteSongResult addItems(FavouriteSong value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * One field-1 record per song.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (FavouriteSong value : this.items) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each term recomputes one FavouriteSong's size, e.g. 1 + 1 + 38 = 40 for the 38-byte
         * example.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            for (FavouriteSong value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public QueryFavouriteSongResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; a new FavouriteSong per occurrence.
                    case 10: {
                        FavouriteSong value = new FavouriteSong();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Empty input gives an empty list.
         */
        public static QueryFavouriteSongResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (QueryFavouriteSongResult) new QueryFavouriteSongResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.AddFavouriteAlbum: value 1 on success.
     */
    public static final class AddFavouriteAlbumResult extends MessageMicro {
        /**
         * One int32 field, value, at number 1.
         */
        private boolean hasValue;
        private int value = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent; hasValue separates that from an explicit 0.
         */
        public int getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        /**
         * Flags value present for any int32.
         */
        public AddFavouriteAlbumResult setValue(int value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        /**
         * Writes nothing when value was never set or parsed.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasValue == true) {
                output.writeInt32(1, this.value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: value 1 costs 2 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasValue == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Only tag 8 is recognised.
         */
        public AddFavouriteAlbumResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setValue(input.readInt32());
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
         * Parses into a new result.
         */
        public static AddFavouriteAlbumResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (AddFavouriteAlbumResult) new AddFavouriteAlbumResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.DelFavouriteAlbum: code 1 on success.
     */
    public static final class DelFavouriteAlbumResult extends MessageMicro {
        /**
         * One int32 field, code, at number 1.
         */
        private boolean hasCode;
        private int code = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when no code was sent.
         */
        public int getCode() {
            return this.code;
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        /**
         * Marks code present, even for 0.
         */
        public DelFavouriteAlbumResult setCode(int value) {
            this.hasCode = true;
            this.code = value;
            return this;
        }

        /**
         * Writes tag 8 and code only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCode == true) {
                output.writeInt32(1, this.code);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: code 1 costs 2 bytes; a negative code costs 11.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasCode == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.code);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 sets code; the last occurrence wins.
         */
        public DelFavouriteAlbumResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setCode(input.readInt32());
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
         * Empty input gives hasCode false.
         */
        public static DelFavouriteAlbumResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DelFavouriteAlbumResult) new DelFavouriteAlbumResult().mergeFrom(data);
        }
    }

    /**
     * a favourite album.
     */
    public static final class ItemRecord extends MessageMicro {
        /**
         * id is int64 field 1, so it is read from tag 8 with readInt64, not readInt32.
         */
        private boolean hasId;
        private long id = 0L;
        private boolean hasTitle;
        private String title = "";
        private boolean hasCoverUrlLarge;
        private String coverUrlLarge = "";
        private boolean hasCoverUrlSmall;
        private String coverUrlSmall = "";
        private boolean hasPlayCount;
        /**
         * playCount is 64-bit as well, field 5.
         */
        private long playCount = 0L;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns the full long id; values above the int range survive the round trip.
         */
        public long getId() {
            return this.id;
        }

        public boolean hasId() {
            return this.hasId;
        }

        public ItemRecord setId(long value) {
            this.hasId = true;
            this.id = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public ItemRecord setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public String getCoverUrlLarge() {
            return this.coverUrlLarge;
        }

        public boolean hasCoverUrlLarge() {
            return this.hasCoverUrlLarge;
        }

        public ItemRecord setCoverUrlLarge(String value) {
            this.hasCoverUrlLarge = true;
            this.coverUrlLarge = value;
            return this;
        }

        public String getCoverUrlSmall() {
            return this.coverUrlSmall;
        }

        public boolean hasCoverUrlSmall() {
            return this.hasCoverUrlSmall;
        }

        public ItemRecord setCoverUrlSmall(String value) {
            this.hasCoverUrlSmall = true;
            this.coverUrlSmall = value;
            return this;
        }

        public long getPlayCount() {
            return this.playCount;
        }

        public boolean hasPlayCount() {
            return this.hasPlayCount;
        }

        /**
         * Any long is accepted; a count of 1,000,000 takes three varint bytes, so the field costs
         * 4.
         */
        public ItemRecord setPlayCount(long value) {
            this.hasPlayCount = true;
            this.playCount = value;
            return this;
        }

        /**
         * Writes the five fields in order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasId == true) {
                output.writeInt64(1, this.id);
            }

            if (this.hasTitle == true) {
                output.writeString(2, this.title);
            }

            if (this.hasCoverUrlLarge == true) {
                output.writeString(3, this.coverUrlLarge);
            }

            if (this.hasCoverUrlSmall == true) {
                output.writeString(4, this.coverUrlSmall);
            }

            if (this.hasPlayCount == true) {
                output.writeInt64(5, this.playCount);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: id 7, title "ab" and playCount 1000 give 2 + 4 + 3 = 9 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasId == true) {
                size += CodedOutputStreamMicro.computeInt64Size(1, this.id);
            }

            if (this.hasTitle == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.title);
            }

            if (this.hasCoverUrlLarge == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.coverUrlLarge);
            }

            if (this.hasCoverUrlSmall == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.coverUrlSmall);
            }

            if (this.hasPlayCount == true) {
                size += CodedOutputStreamMicro.computeInt64Size(5, this.playCount);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tags 8, 18, 26, 34 and 40 for fields 1 to 5.
         */
        public ItemRecord readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setId(input.readInt64());
                        continue;
                    }
                    case 18: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setCoverUrlLarge(input.readString());
                        continue;
                    }
                    case 34: {
                        this.setCoverUrlSmall(input.readString());
                        continue;
                    }
                    // Field 5 as a varint: 5 << 3 = 40, read as a long.
                    case 40: {
                        this.setPlayCount(input.readInt64());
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
         * Parses one album into a new ItemRecord.
         */
        public static ItemRecord parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ItemRecord) new ItemRecord().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetFavouriteAlbum
     */
    public static final class FavouriteAlbumList extends MessageMicro {
        /**
         * total is field 1 and separate from items.
         */
        private boolean hasTotal;
        private int total = 0;
        /**
         * Shared empty list until the first addItems.
         */
        private List<ItemRecord> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getTotal() {
            return this.total;
        }

        public boolean hasTotal() {
            return this.hasTotal;
        }

        public FavouriteAlbumList setTotal(int value) {
            this.hasTotal = true;
            this.total = value;
            return this;
        }

        /**
         * Live list of ItemRecord in wire order.
         */
        public List<ItemRecord> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public ItemRecord getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Throws on null; the first add on an empty list creates the ArrayList.
         */
        public FavouriteAlbumList addItems(ItemRecord value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * Total first when flagged, then each album as field 2.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasTotal == true) {
                output.writeInt32(1, this.total);
            }

            for (ItemRecord value : this.items) {
                output.writeMessage(2, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each album term adds tag, length and the album's size, e.g. 1 + 1 + 9 = 11.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasTotal == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.total);
            }

            for (ItemRecord value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(2, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 is total and tag 18 an album.
         */
        public FavouriteAlbumList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setTotal(input.readInt32());
                        continue;
                    }
                    // 2 << 3 | 2 = 18; a new ItemRecord per occurrence.
                    case 18: {
                        ItemRecord value = new ItemRecord();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Empty input gives no albums.
         */
        public static FavouriteAlbumList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FavouriteAlbumList) new FavouriteAlbumList().mergeFrom(data);
        }
    }

    /**
     * reply to music.QueryFavouriteAlbum
     */
    public static final class QueryFavouriteAlbumResult extends MessageMicro {
        /**
         * One int32 field, value, at number 1.
         */
        private boolean hasValue;
        private int value = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent, the same as an explicit 0.
         */
        public int getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        /**
         * Flags value present for any int32.
         */
        public QueryFavouriteAlbumResult setValue(int value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        /**
         * An unset value writes zero bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasValue == true) {
                output.writeInt32(1, this.value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: value 1 costs 2 bytes and value 300 costs 3.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasValue == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Only tag 8 is read.
         */
        public QueryFavouriteAlbumResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setValue(input.readInt32());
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
         * Parses into a new result.
         */
        public static QueryFavouriteAlbumResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (QueryFavouriteAlbumResult) new QueryFavouriteAlbumResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.AddFavouriteFM: value 1 on success.
     */
    public static final class AddFavouriteFMResult extends MessageMicro {
        /**
         * One int32 field, value, at number 1.
         */
        private boolean hasValue;
        private int value = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when the reply left value out.
         */
        public int getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        /**
         * Marks value present, including 0.
         */
        public AddFavouriteFMResult setValue(int value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        /**
         * Writes tag 8 and value only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasValue == true) {
                output.writeInt32(1, this.value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: value 1 gives 2 bytes; unset gives 0.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasValue == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 8 sets value and other tags are skipped.
         */
        public AddFavouriteFMResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setValue(input.readInt32());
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
         * Empty input gives hasValue false.
         */
        public static AddFavouriteFMResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (AddFavouriteFMResult) new AddFavouriteFMResult().mergeFrom(data);
        }
    }

    /**
     * reply to music.DelFavouriteFM: value 1 on success.
     */
    public static final class DelFavouriteFMResult extends MessageMicro {
        /**
         * One int32 field, value, at number 1.
         */
        private boolean hasValue;
        private int value = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent; hasValue tells that apart.
         */
        public int getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        /**
         * Any int32 is stored and flagged.
         */
        public DelFavouriteFMResult setValue(int value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        /**
         * An unset value writes nothing.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasValue == true) {
                output.writeInt32(1, this.value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: value 1 gives 2 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasValue == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Only tag 8 is recognised.
         */
        public DelFavouriteFMResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setValue(input.readInt32());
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
         * Parses into a new result.
         */
        public static DelFavouriteFMResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DelFavouriteFMResult) new DelFavouriteFMResult().mergeFrom(data);
        }
    }

    /**
     * a favourite FM channel.
     */
    public static final class FavouriteFmInfo extends MessageMicro {
        /**
         * channelId and mediaId are int64 fields 1 and 2; the other four fields are strings 3 to
         * 6.
         */
        private boolean hasChannelId;
        /**
         * Held as a long; values above the int range keep all their bits.
         */
        private long channelId = 0L;
        private boolean hasMediaId;
        private long mediaId = 0L;
        private boolean hasTitle;
        private String title = "";
        private boolean hasDescription;
        private String description = "";
        private boolean hasBigCoverUrl;
        private String bigCoverUrl = "";
        private boolean hasSmallCoverUrl;
        private String smallCoverUrl = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public long getChannelId() {
            return this.channelId;
        }

        public boolean hasChannelId() {
            return this.hasChannelId;
        }

        public FavouriteFmInfo setChannelId(long value) {
            this.hasChannelId = true;
            this.channelId = value;
            return this;
        }

        public long getMediaId() {
            return this.mediaId;
        }

        public boolean hasMediaId() {
            return this.hasMediaId;
        }

        public FavouriteFmInfo setMediaId(long value) {
            this.hasMediaId = true;
            this.mediaId = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public FavouriteFmInfo setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public String getDescription() {
            return this.description;
        }

        public boolean hasDescription() {
            return this.hasDescription;
        }

        /**
         * Stores the string as given; its UTF-8 length decides the encoded size.
         */
        public FavouriteFmInfo setDescription(String value) {
            this.hasDescription = true;
            this.description = value;
            return this;
        }

        public String getBigCoverUrl() {
            return this.bigCoverUrl;
        }

        public boolean hasBigCoverUrl() {
            return this.hasBigCoverUrl;
        }

        public FavouriteFmInfo setBigCoverUrl(String value) {
            this.hasBigCoverUrl = true;
            this.bigCoverUrl = value;
            return this;
        }

        public String getSmallCoverUrl() {
            return this.smallCoverUrl;
        }

        public boolean hasSmallCoverUrl() {
            return this.hasSmallCoverUrl;
        }

        public FavouriteFmInfo setSmallCoverUrl(String value) {
            this.hasSmallCoverUrl = true;
            this.smallCoverUrl = value;
            return this;
        }

        /**
         * Writes fields 1 to 6 in order, each only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasChannelId == true) {
                output.writeInt64(1, this.channelId);
            }

            if (this.hasMediaId == true) {
                output.writeInt64(2, this.mediaId);
            }

            if (this.hasTitle == true) {
                output.writeString(3, this.title);
            }

            if (this.hasDescription == true) {
                output.writeString(4, this.description);
            }

            if (this.hasBigCoverUrl == true) {
                output.writeString(5, this.bigCoverUrl);
            }

            if (this.hasSmallCoverUrl == true) {
                output.writeString(6, this.smallCoverUrl);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * The running total lives in a local named mediaId that shadows the field of that name;
         * the field itself is read as this.mediaId for term 2. Example: channelId 5 and mediaId 9
         * give 2 + 2 = 4.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int mediaId = 0;
            if (this.hasChannelId == true) {
                mediaId += CodedOutputStreamMicro.computeInt64Size(1, this.channelId);
            }

            if (this.hasMediaId == true) {
                mediaId += CodedOutputStreamMicro.computeInt64Size(2, this.mediaId);
            }

            if (this.hasTitle == true) {
                mediaId += CodedOutputStreamMicro.computeStringSize(3, this.title);
            }

            if (this.hasDescription == true) {
                mediaId += CodedOutputStreamMicro.computeStringSize(4, this.description);
            }

            if (this.hasBigCoverUrl == true) {
                mediaId += CodedOutputStreamMicro.computeStringSize(5, this.bigCoverUrl);
            }

            if (this.hasSmallCoverUrl == true) {
                mediaId += CodedOutputStreamMicro.computeStringSize(6, this.smallCoverUrl);
            }

            this.cachedSize = mediaId;
            return mediaId;
        }

        /**
         * Tags 8 and 16 for the ids, 26, 34, 42 and 50 for the strings.
         */
        public FavouriteFmInfo readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setChannelId(input.readInt64());
                        continue;
                    }
                    // Field 2 as a varint: 2 << 3 = 16, read as a long into mediaId.
                    case 16: {
                        this.setMediaId(input.readInt64());
                        continue;
                    }
                    case 26: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    case 34: {
                        this.setDescription(input.readString());
                        continue;
                    }
                    case 42: {
                        this.setBigCoverUrl(input.readString());
                        continue;
                    }
                    case 50: {
                        this.setSmallCoverUrl(input.readString());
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
         * Parses one FM channel into a fresh instance.
         */
        public static FavouriteFmInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FavouriteFmInfo) new FavouriteFmInfo().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetFavouriteFM
     */
    public static final class FavouriteFMList extends MessageMicro {
        /**
         * FavouriteFmInfo entries under field 1, shared empty list until the first addFmList.
         */
        private List<FavouriteFmInfo> fmList = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list in wire order.
         */
        public List<FavouriteFmInfo> getFmList() {
            return this.fmList;
        }

        public int getFmListCount() {
            return this.fmList.size();
        }

        /**
         * Index from 0 to getFmListCount() - 1.
         */
        public FavouriteFmInfo getFmList(int index) {
            return this.fmList.get(index);
        }

        /**
         * Throws on null; the first add on an empty list creates the ArrayList.
         */
        public FavouriteFMList addFmList(FavouriteFmInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.fmList.isEmpty() == true) {
                this.fmList = new ArrayList<>();
            }

            this.fmList.add(value);
            return this;
        }

        /**
         * One field-1 record per channel.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (FavouriteFmInfo value : this.fmList) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each term recomputes one channel's size, e.g. 1 + 1 + 4 = 6 for the 4-byte example.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            for (FavouriteFmInfo value : this.fmList) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public FavouriteFMList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; a new FavouriteFmInfo per occurrence.
                    case 10: {
                        FavouriteFmInfo value = new FavouriteFmInfo();
                        input.readMessage(value);
                        this.addFmList(value);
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
         * Empty input gives an empty list.
         */
        public static FavouriteFMList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FavouriteFMList) new FavouriteFMList().mergeFrom(data);
        }
    }

    /**
     * reply to music.QueryFavouriteFM
     */
    public static final class QueryFavouriteFMResult extends MessageMicro {
        /**
         * One int32 field, value, at number 1.
         */
        private boolean hasValue;
        private int value = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Returns 0 when absent.
         */
        public int getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        /**
         * Marks value present for any int32.
         */
        public QueryFavouriteFMResult setValue(int value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        /**
         * Writes tag 8 and value only when flagged.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasValue == true) {
                output.writeInt32(1, this.value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: value 1 costs 2 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasValue == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Only tag 8 is read; other tags are skipped.
         */
        public QueryFavouriteFMResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setValue(input.readInt32());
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
         * Parses into a new result.
         */
        public static QueryFavouriteFMResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (QueryFavouriteFMResult) new QueryFavouriteFMResult().mergeFrom(data);
        }
    }

    /**
     * A single optional string, field 1, with the same layout as OptionalString in this package;
     * HotWordList holds these as its items.
     */
    public static final class OptionalText extends MessageMicro {
        private boolean hasValue;
        private String value = "";
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        /**
         * Marks the text present even when it is "", which then writes as tag 10 and length 0.
         */
        public OptionalText setValue(String value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        /**
         * Writes nothing when no value was set or parsed.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasValue == true) {
                output.writeString(1, this.value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Example: value "abc" gives 1 + 1 + 3 = 5 bytes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasValue == true) {
                size += CodedOutputStreamMicro.computeStringSize(1, this.value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * Tag 10 sets the value; other tags are skipped.
         */
        public OptionalText readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 10: {
                        this.setValue(input.readString());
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
         * Parses one word into a new OptionalText.
         */
        public static OptionalText parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (OptionalText) new OptionalText().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetHotWord
     */
    public static final class HotWordList extends MessageMicro {
        /**
         * OptionalText words under field 1, shared empty list until the first addItems.
         */
        private List<OptionalText> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list; adding through it while it is the empty list throws
         * UnsupportedOperationException.
         */
        public List<OptionalText> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public OptionalText getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Rejects null; words keep the order added or parsed.
         */
        public HotWordList addItems(OptionalText value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * One field-1 record per word.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (OptionalText value : this.items) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each word adds tag, length and its own size, e.g. 1 + 1 + 5 = 7 for "abc".
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            for (OptionalText value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public HotWordList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; one OptionalText per occurrence.
                    case 10: {
                        OptionalText value = new OptionalText();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Empty input gives no words.
         */
        public static HotWordList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (HotWordList) new HotWordList().mergeFrom(data);
        }
    }

    /**
     * reply to music.SearchRadio
     */
    public static final class PbRadioList extends MessageMicro {
        /**
         * PbRadioInfo results under field 1, shared empty list until the first addItems.
         */
        private List<PbRadioInfo> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list of radios in wire order.
         */
        public List<PbRadioInfo> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public PbRadioInfo getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Throws on null; the first add on an empty list creates the ArrayList.
         */
        public PbRadioList addItems(PbRadioInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * One field-1 record per radio.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (PbRadioInfo value : this.items) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Each radio term refreshes that radio's cached size, e.g. 1 + 1 + 6 = 8 for the 6-byte
         * example.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            for (PbRadioInfo value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public PbRadioList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; a new PbRadioInfo per occurrence.
                    case 10: {
                        PbRadioInfo value = new PbRadioInfo();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Same wire layout as BrEntries, so those bytes parse here too.
         */
        public static PbRadioList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PbRadioList) new PbRadioList().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetRadioByCategoryId
     */
    public static final class ItemList extends MessageMicro {
        /**
         * PbRadioInfo entries under field 1, shared empty list until the first addItems.
         */
        private List<PbRadioInfo> items = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Live list; no copy is made.
         */
        public List<PbRadioInfo> getItems() {
            return this.items;
        }

        public int getItemsCount() {
            return this.items.size();
        }

        public PbRadioInfo getItems(int index) {
            return this.items.get(index);
        }

        /**
         * Rejects null; the first add on an empty list creates the ArrayList.
         */
        public ItemList addItems(PbRadioInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.items.isEmpty() == true) {
                this.items = new ArrayList<>();
            }

            this.items.add(value);
            return this;
        }

        /**
         * One field-1 record per radio, lengths from their cached sizes.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (PbRadioInfo value : this.items) {
                output.writeMessage(1, value);
            }
        }

        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        /**
         * Sums tag, length and size per radio; an empty list gives 0.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            for (PbRadioInfo value : this.items) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public ItemList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 1 << 3 | 2 = 10; each radio is read within its declared length.
                    case 10: {
                        PbRadioInfo value = new PbRadioInfo();
                        input.readMessage(value);
                        this.addItems(value);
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
         * Empty input gives no radios.
         */
        public static ItemList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ItemList) new ItemList().mergeFrom(data);
        }
    }
}
