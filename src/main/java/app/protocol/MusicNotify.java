/*
 * Groups many message classes as static nested types of a holder that cannot be instantiated.
 * PlayInfo is the track record reused inside PlayMusicNotify, PlayInfoResponse and the collect and
 * list responses. DownloadTask is shared by the download status request and response, and
 * RadioFileGroup nests inside GetCenterFileIdListOfRadioResponse. Each readFrom dispatches on the
 * tag, fills nested messages in fresh instances through the input's readMessage, and hands them to
 * the same setters and adders callers use. Repeated fields begin as the shared empty list and
 * switch to an ArrayList on their first add.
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
 * Messages exchanged with the center about music: play notifications and play state, the center's
 * music lists, favourites, downloads, file sync state and the wifi hotspot. Every optional field
 * has a has-flag that only its setter (or a parse) sets; writeTo emits set fields in field-number
 * order and getSerializedSize counts the same bytes.
 */
public final class MusicNotify {

    /**
     * private, so the holder is never instantiated and only its nested message classes are used.
     */
    private MusicNotify() {
    }

    /**
     * one track as the center describes it; entity.BaseMusicInfo converts to and from it.
     */
    public static final class PlayInfo extends MessageMicro {
        /**
         * each of the fifteen fields pairs with a has-flag that is false on a fresh instance and
         * turns true only in that field's setter, which readFrom also uses.
         */
        private boolean hasMd5;
        /**
         * string fields default to the empty string, so a getter returns null only if a caller
         * passed null to the setter; hasMd5 tells an absent md5 from an empty one.
         */
        private String md5 = "";
        private boolean hasFileName;
        private String fileName = "";
        private boolean hasTitle;
        private String title = "";
        private boolean hasDuration;
        /**
         * duration and fileSize are 64-bit and go out as int64 varints; every other number here is
         * 32-bit.
         */
        private long duration = 0L;
        private boolean hasSinger;
        private String singer = "";
        private boolean hasAlbum;
        private String album = "";
        private boolean hasYear;
        private int year = 0;
        private boolean hasMimeType;
        private String mimeType = "";
        private boolean hasFileSize;
        private long fileSize = 0L;
        private boolean hasFileId;
        private int fileId = 0;
        private boolean hasBigImageUrl;
        private String bigImageUrl = "";
        private boolean hasSmallImageUrl;
        private String smallImageUrl = "";
        private boolean hasMusicUrl;
        private String musicUrl = "";
        private boolean hasFromWhere;
        /**
         * fromWhere and collectFlag are carried as raw numbers; this class attaches no meaning to
         * their values.
         */
        private int fromWhere = 0;
        private boolean hasCollectFlag;
        private int collectFlag = 0;
        /**
         * holds the byte count from the last getSerializedSize call, or -1 before any call; the
         * setters never reset it, so after a field changes getSerializedSize must run again before
         * the cached figure matches the content.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            // the base class parse paths reach readFrom through this override, which is how
            // parseFrom and nested reads land in the tag switch below.
            return this.readFrom(input);
        }

        public String getMd5() {
            return this.md5;
        }

        public boolean hasMd5() {
            return this.hasMd5;
        }

        /**
         * stores the value as given and sets the flag; readFrom calls this with each string it
         * reads for tag 10.
         */
        public PlayInfo setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public String getFileName() {
            return this.fileName;
        }

        public boolean hasFileName() {
            return this.hasFileName;
        }

        public PlayInfo setFileName(String value) {
            this.hasFileName = true;
            this.fileName = value;
            return this;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean hasTitle() {
            return this.hasTitle;
        }

        public PlayInfo setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public long getDuration() {
            return this.duration;
        }

        public boolean hasDuration() {
            return this.hasDuration;
        }

        /**
         * a duration of 0 set here is still written, since presence comes from the flag and not
         * from the value.
         */
        public PlayInfo setDuration(long value) {
            this.hasDuration = true;
            this.duration = value;
            return this;
        }

        public String getSinger() {
            return this.singer;
        }

        public boolean hasSinger() {
            return this.hasSinger;
        }

        public PlayInfo setSinger(String value) {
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

        public PlayInfo setAlbum(String value) {
            this.hasAlbum = true;
            this.album = value;
            return this;
        }

        public int getYear() {
            return this.year;
        }

        public boolean hasYear() {
            return this.hasYear;
        }

        public PlayInfo setYear(int value) {
            this.hasYear = true;
            this.year = value;
            return this;
        }

        public String getMimeType() {
            return this.mimeType;
        }

        public boolean hasMimeType() {
            return this.hasMimeType;
        }

        public PlayInfo setMimeType(String value) {
            this.hasMimeType = true;
            this.mimeType = value;
            return this;
        }

        public long getFileSize() {
            return this.fileSize;
        }

        public boolean hasFileSize() {
            return this.hasFileSize;
        }

        public PlayInfo setFileSize(long value) {
            this.hasFileSize = true;
            this.fileSize = value;
            return this;
        }

        public int getFileId() {
            return this.fileId;
        }

        public boolean hasFileId() {
            return this.hasFileId;
        }

        public PlayInfo setFileId(int value) {
            this.hasFileId = true;
            this.fileId = value;
            return this;
        }

        public String getBigImageUrl() {
            return this.bigImageUrl;
        }

        public boolean hasBigImageUrl() {
            return this.hasBigImageUrl;
        }

        public PlayInfo setBigImageUrl(String value) {
            this.hasBigImageUrl = true;
            this.bigImageUrl = value;
            return this;
        }

        public String getSmallImageUrl() {
            return this.smallImageUrl;
        }

        public boolean hasSmallImageUrl() {
            return this.hasSmallImageUrl;
        }

        public PlayInfo setSmallImageUrl(String value) {
            this.hasSmallImageUrl = true;
            this.smallImageUrl = value;
            return this;
        }

        public String getMusicUrl() {
            return this.musicUrl;
        }

        public boolean hasMusicUrl() {
            return this.hasMusicUrl;
        }

        public PlayInfo setMusicUrl(String value) {
            this.hasMusicUrl = true;
            this.musicUrl = value;
            return this;
        }

        public int getFromWhere() {
            return this.fromWhere;
        }

        public boolean hasFromWhere() {
            return this.hasFromWhere;
        }

        public PlayInfo setFromWhere(int value) {
            this.hasFromWhere = true;
            this.fromWhere = value;
            return this;
        }

        public int getCollectFlag() {
            return this.collectFlag;
        }

        public boolean hasCollectFlag() {
            return this.hasCollectFlag;
        }

        public PlayInfo setCollectFlag(int value) {
            this.hasCollectFlag = true;
            this.collectFlag = value;
            return this;
        }

        /**
         * writes each present field as a tag followed by its value, in field order 1 to 15;
         * strings go out as a length prefix and UTF-8 bytes, numbers as varints. The total must
         * equal getSerializedSize, which checks the same flags in the same order, so a field added
         * here needs its size added there too.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasMd5 == true) {
                output.writeString(1, this.md5);
            }

            if (this.hasFileName == true) {
                output.writeString(2, this.fileName);
            }

            if (this.hasTitle == true) {
                output.writeString(3, this.title);
            }

            if (this.hasDuration == true) {
                // field 4 with wire type 0 makes tag 32; readFrom's case 32 reads it back as
                // int64.
                output.writeInt64(4, this.duration);
            }

            if (this.hasSinger == true) {
                output.writeString(5, this.singer);
            }

            if (this.hasAlbum == true) {
                output.writeString(6, this.album);
            }

            if (this.hasYear == true) {
                output.writeInt32(7, this.year);
            }

            if (this.hasMimeType == true) {
                output.writeString(8, this.mimeType);
            }

            if (this.hasFileSize == true) {
                output.writeInt64(9, this.fileSize);
            }

            if (this.hasFileId == true) {
                output.writeInt32(10, this.fileId);
            }

            if (this.hasBigImageUrl == true) {
                output.writeString(11, this.bigImageUrl);
            }

            if (this.hasSmallImageUrl == true) {
                output.writeString(12, this.smallImageUrl);
            }

            if (this.hasMusicUrl == true) {
                output.writeString(13, this.musicUrl);
            }

            if (this.hasFromWhere == true) {
                output.writeInt32(14, this.fromWhere);
            }

            if (this.hasCollectFlag == true) {
                // field 15 is the highest number whose tag, 120, still fits in a single byte;
                // computeInt32Size accounts for the tag width itself.
                output.writeInt32(15, this.collectFlag);
            }
        }

        /**
         * returns the stored count and computes it only if none exists yet; a count stored before
         * later setter calls is returned unchanged.
         */
        @Override
        public int getCachedSize() {
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // example: only a 32-character ASCII md5 and duration 240000 set gives 1 + 1 + 32 = 34
            // bytes for the string and 1 + 3 = 4 for the number, 38 in all.
            int size = 0;
            if (this.hasMd5 == true) {
                // a string costs its tag, a varint of its UTF-8 byte length and the bytes
                // themselves, so non-ASCII titles count more bytes than characters.
                size += CodedOutputStreamMicro.computeStringSize(1, this.md5);
            }

            if (this.hasFileName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.fileName);
            }

            if (this.hasTitle == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.title);
            }

            if (this.hasDuration == true) {
                size += CodedOutputStreamMicro.computeInt64Size(4, this.duration);
            }

            if (this.hasSinger == true) {
                size += CodedOutputStreamMicro.computeStringSize(5, this.singer);
            }

            if (this.hasAlbum == true) {
                size += CodedOutputStreamMicro.computeStringSize(6, this.album);
            }

            if (this.hasYear == true) {
                size += CodedOutputStreamMicro.computeInt32Size(7, this.year);
            }

            if (this.hasMimeType == true) {
                size += CodedOutputStreamMicro.computeStringSize(8, this.mimeType);
            }

            if (this.hasFileSize == true) {
                size += CodedOutputStreamMicro.computeInt64Size(9, this.fileSize);
            }

            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(10, this.fileId);
            }

            if (this.hasBigImageUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(11, this.bigImageUrl);
            }

            if (this.hasSmallImageUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(12, this.smallImageUrl);
            }

            if (this.hasMusicUrl == true) {
                size += CodedOutputStreamMicro.computeStringSize(13, this.musicUrl);
            }

            if (this.hasFromWhere == true) {
                size += CodedOutputStreamMicro.computeInt32Size(14, this.fromWhere);
            }

            if (this.hasCollectFlag == true) {
                size += CodedOutputStreamMicro.computeInt32Size(15, this.collectFlag);
            }

            // this is the only assignment to cachedSize after construction, so getCachedSize sees
            // exactly what the last call here computed.
            this.cachedSize = size;
            return size;
        }

        /**
         * loops tag by tag and routes each known tag to its setter, so reading into an instance
         * that already has values overwrites only the fields present in the input and keeps the
         * rest. It returns at end of input, or when the base class declines an unknown tag.
         */
        public PlayInfo readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                // each tag is the field number times 8 plus the wire type: 2 for strings (10, 18,
                // 26 and so on) and 0 for numbers (32, 56, 72 and so on).
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10 is field 1 with wire type 2, the length-prefixed md5 string.
                    case 10: {
                        this.setMd5(input.readString());
                        continue;
                    }
                    case 18: {
                        this.setFileName(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setTitle(input.readString());
                        continue;
                    }
                    case 32: {
                        this.setDuration(input.readInt64());
                        continue;
                    }
                    case 42: {
                        this.setSinger(input.readString());
                        continue;
                    }
                    case 50: {
                        this.setAlbum(input.readString());
                        continue;
                    }
                    case 56: {
                        this.setYear(input.readInt32());
                        continue;
                    }
                    case 66: {
                        this.setMimeType(input.readString());
                        continue;
                    }
                    case 72: {
                        this.setFileSize(input.readInt64());
                        continue;
                    }
                    case 80: {
                        this.setFileId(input.readInt32());
                        continue;
                    }
                    case 90: {
                        this.setBigImageUrl(input.readString());
                        continue;
                    }
                    case 98: {
                        this.setSmallImageUrl(input.readString());
                        continue;
                    }
                    case 106: {
                        this.setMusicUrl(input.readString());
                        continue;
                    }
                    case 112: {
                        this.setFromWhere(input.readInt32());
                        continue;
                    }
                    // tag 120 is field 15 as a varint, the collect flag.
                    case 120: {
                        this.setCollectFlag(input.readInt32());
                        continue;
                    }
                    // unknown tags fall here, and so does a known field number sent with a
                    // different wire type, since the switch matches the whole tag; the base class
                    // skips them and the loop continues.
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
         * builds a fresh PlayInfo and merges the bytes into it through the base class, which ends
         * in readFrom; the cast is needed because that path returns the base type, and malformed
         * input surfaces as InvalidProtocolBufferMicroException.
         */
        public static PlayInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PlayInfo) new PlayInfo().mergeFrom(data);
        }
    }

    /**
     * a track named in a notification, by md5 and file id.
     */
    public static final class MusicNotifyItem extends MessageMicro {
        /**
         * true once setMd5 ran or tag 10 was read; an item may carry only md5, only fileId, both
         * or neither.
         */
        private boolean hasMd5;
        private String md5 = "";
        private boolean hasFileId;
        private int fileId = 0;
        /**
         * -1 until getSerializedSize runs; setters leave it as it was, so the cached count can lag
         * behind the fields.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getMd5() {
            return this.md5;
        }

        public boolean hasMd5() {
            return this.hasMd5;
        }

        public MusicNotifyItem setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public int getFileId() {
            return this.fileId;
        }

        public boolean hasFileId() {
            return this.hasFileId;
        }

        public MusicNotifyItem setFileId(int value) {
            this.hasFileId = true;
            this.fileId = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // md5 goes first as field 1 and fileId second as field 2, matching getSerializedSize's
            // order.
            if (this.hasMd5 == true) {
                output.writeString(1, this.md5);
            }

            if (this.hasFileId == true) {
                output.writeInt32(2, this.fileId);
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
            // example: a 32-character md5 and fileId 1000 give 1 + 1 + 32 = 34 plus 1 + 2 = 3, 37
            // bytes.
            int size = 0;
            if (this.hasMd5 == true) {
                size += CodedOutputStreamMicro.computeStringSize(1, this.md5);
            }

            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.fileId);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * each tag 10 replaces md5 and each tag 16 replaces fileId; the first unknown tag the base
         * class declines ends the read.
         */
        public MusicNotifyItem readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 10: {
                        this.setMd5(input.readString());
                        continue;
                    }
                    // tag 16 is field 2 as a varint.
                    case 16: {
                        this.setFileId(input.readInt32());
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
         * parses one standalone item; items inside PlayMusicNotify are read through readMessage
         * within its readFrom rather than here.
         */
        public static MusicNotifyItem parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (MusicNotifyItem) new MusicNotifyItem().mergeFrom(data);
        }
    }

    /**
     * the center's music.PlayMusicNotify event. notifyType says what happened (1 track changed, 3
     * playing, 4 paused, 5 play failed, 11 and 20 stopped, 21 progress, 22 tracks deleted, 23
     * volume, 24 tracks added, 25 current track); the other fields are filled as the type needs.
     */
    public static final class PlayMusicNotify extends MessageMicro {
        /**
         * the nine scalar fields each pair a has-flag with a value; the two lists at fields 10 and
         * 11 have no flag, and an empty list means absent.
         */
        private boolean hasNotifyType;
        private int notifyType = 0;
        private boolean hasSubType;
        private int subType = 0;
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasPlayInfo;
        /**
         * null until setPlayInfo runs; hasPlayInfo tells whether getPlayInfo returns a message or
         * null.
         */
        private PlayInfo playInfo = null;
        private boolean hasPercent;
        private int percent = 0;
        /**
         * flag and status are carried as raw numbers; nothing here interprets them.
         */
        private boolean hasFlag;
        private int flag = 0;
        private boolean hasVolume;
        private int volume = 0;
        private boolean hasStatus;
        private int status = 0;
        private boolean hasPlayIndex;
        private int playIndex = 0;
        /**
         * both lists start as the shared immutable empty list, so adding to the list from
         * getItemList or getMusicList before addItem or addMusic throws; the adders swap in an
         * ArrayList.
         */
        private List<MusicNotifyItem> item = Collections.emptyList();
        private List<PlayInfo> music = Collections.emptyList();
        /**
         * byte count from the last getSerializedSize, including the nested messages' sizes at that
         * time; a later change to a nested PlayInfo isn't reflected until it is recomputed.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getNotifyType() {
            return this.notifyType;
        }

        public boolean hasNotifyType() {
            return this.hasNotifyType;
        }

        /**
         * notifyType picks which other fields matter to a reader, but nothing here enforces that;
         * any mix of fields is written as set.
         */
        public PlayMusicNotify setNotifyType(int value) {
            this.hasNotifyType = true;
            this.notifyType = value;
            return this;
        }

        public int getSubType() {
            return this.subType;
        }

        public boolean hasSubType() {
            return this.hasSubType;
        }

        public PlayMusicNotify setSubType(int value) {
            this.hasSubType = true;
            this.subType = value;
            return this;
        }

        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public PlayMusicNotify setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        public PlayInfo getPlayInfo() {
            return this.playInfo;
        }

        public boolean hasPlayInfo() {
            return this.hasPlayInfo;
        }

        public PlayMusicNotify setPlayInfo(PlayInfo value) {
            // rejecting null keeps hasPlayInfo true only alongside a real message, which writeTo
            // then writes without a further check.
            if (value == null) {
                throw new NullPointerException();
            }

            this.hasPlayInfo = true;
            this.playInfo = value;
            return this;
        }

        /**
         * progress of the current track in percent (0 to 100)
         */
        public int getPercent() {
            return this.percent;
        }

        public boolean hasPercent() {
            return this.hasPercent;
        }

        public PlayMusicNotify setPercent(int value) {
            this.hasPercent = true;
            this.percent = value;
            return this;
        }

        public int getFlag() {
            return this.flag;
        }

        public boolean hasFlag() {
            return this.hasFlag;
        }

        public PlayMusicNotify setFlag(int value) {
            this.hasFlag = true;
            this.flag = value;
            return this;
        }

        public int getVolume() {
            return this.volume;
        }

        public boolean hasVolume() {
            return this.hasVolume;
        }

        public PlayMusicNotify setVolume(int value) {
            this.hasVolume = true;
            this.volume = value;
            return this;
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        public PlayMusicNotify setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        public int getPlayIndex() {
            return this.playIndex;
        }

        public boolean hasPlayIndex() {
            return this.hasPlayIndex;
        }

        public PlayMusicNotify setPlayIndex(int value) {
            this.hasPlayIndex = true;
            this.playIndex = value;
            return this;
        }

        /**
         * the tracks a type 22 notification removed
         */
        public List<MusicNotifyItem> getItemList() {
            return this.item;
        }

        public int getItemCount() {
            return this.item.size();
        }

        public MusicNotifyItem getItem(int index) {
            return this.item.get(index);
        }

        public PlayMusicNotify addItem(MusicNotifyItem value) {
            // null is rejected before the list is touched, so a failed call leaves the list
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }

            // the first add replaces the shared empty list; later adds reuse this ArrayList.
            if (this.item.isEmpty() == true) {
                this.item = new ArrayList<>();
            }

            this.item.add(value);
            return this;
        }

        /**
         * the tracks a type 24 notification added
         */
        public List<PlayInfo> getMusicList() {
            return this.music;
        }

        public int getMusicCount() {
            return this.music.size();
        }

        public PlayInfo getMusic(int index) {
            return this.music.get(index);
        }

        /**
         * appends in call order; writeTo emits the entries in the same order, so a reader sees
         * them as they were added.
         */
        public PlayMusicNotify addMusic(PlayInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.music.isEmpty() == true) {
                this.music = new ArrayList<>();
            }

            this.music.add(value);
            return this;
        }

        /**
         * writes fields 1 to 9 in number order when flagged, with the nested track at field 4,
         * then one length-prefixed field 10 entry per item and one field 11 entry per added track,
         * keeping list order.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasNotifyType == true) {
                output.writeInt32(1, this.notifyType);
            }

            if (this.hasSubType == true) {
                output.writeInt32(2, this.subType);
            }

            if (this.hasRadioId == true) {
                output.writeInt32(3, this.radioId);
            }

            if (this.hasPlayInfo == true) {
                // the nested message goes out as tag 34, then a length, then PlayInfo's own bytes.
                output.writeMessage(4, this.playInfo);
            }

            if (this.hasPercent == true) {
                output.writeInt32(5, this.percent);
            }

            if (this.hasFlag == true) {
                output.writeInt32(6, this.flag);
            }

            if (this.hasVolume == true) {
                output.writeInt32(7, this.volume);
            }

            if (this.hasStatus == true) {
                output.writeInt32(8, this.status);
            }

            if (this.hasPlayIndex == true) {
                output.writeInt32(9, this.playIndex);
            }

            for (MusicNotifyItem value : this.item) {
                // each item is written separately under tag 82; a list of three items yields three
                // field 10 entries.
                output.writeMessage(10, value);
            }

            for (PlayInfo value : this.music) {
                output.writeMessage(11, value);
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
         * sums the same fields writeTo emits; nested messages count their tag, a length varint and
         * their own size, so the total depends on every nested track and item.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // example: notifyType 21 and percent 50 only give 2 + 2 = 4 bytes; adding a 38-byte
            // PlayInfo adds 1 + 1 + 38 = 40, 44 in all.
            int size = 0;
            if (this.hasNotifyType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.notifyType);
            }

            if (this.hasSubType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.subType);
            }

            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.radioId);
            }

            if (this.hasPlayInfo == true) {
                size += CodedOutputStreamMicro.computeMessageSize(4, this.playInfo);
            }

            if (this.hasPercent == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.percent);
            }

            if (this.hasFlag == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.flag);
            }

            if (this.hasVolume == true) {
                size += CodedOutputStreamMicro.computeInt32Size(7, this.volume);
            }

            if (this.hasStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(8, this.status);
            }

            if (this.hasPlayIndex == true) {
                size += CodedOutputStreamMicro.computeInt32Size(9, this.playIndex);
            }

            for (MusicNotifyItem value : this.item) {
                size += CodedOutputStreamMicro.computeMessageSize(10, value);
            }

            for (PlayInfo value : this.music) {
                size += CodedOutputStreamMicro.computeMessageSize(11, value);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * dispatches each tag; scalar tags overwrite, tag 34 replaces the nested track, and tags
         * 82 and 90 append, so a parse into a non-empty instance adds to its lists.
         */
        public PlayMusicNotify readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setNotifyType(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setSubType(input.readInt32());
                        continue;
                    }
                    case 24: {
                        this.setRadioId(input.readInt32());
                        continue;
                    }
                    // tag 34 is field 4, length-prefixed: a fresh PlayInfo is filled from just
                    // those bytes by readMessage and then stored, so a second tag 34 replaces the
                    // first rather than merging into it.
                    case 34: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.setPlayInfo(value);
                        continue;
                    }
                    case 40: {
                        this.setPercent(input.readInt32());
                        continue;
                    }
                    case 48: {
                        this.setFlag(input.readInt32());
                        continue;
                    }
                    case 56: {
                        this.setVolume(input.readInt32());
                        continue;
                    }
                    case 64: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    case 72: {
                        this.setPlayIndex(input.readInt32());
                        continue;
                    }
                    // tag 82 is field 10: each occurrence reads one MusicNotifyItem and appends
                    // it.
                    case 82: {
                        MusicNotifyItem value = new MusicNotifyItem();
                        input.readMessage(value);
                        this.addItem(value);
                        continue;
                    }
                    // tag 90 is field 11: one PlayInfo per occurrence, appended in stream order.
                    case 90: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.addMusic(value);
                        continue;
                    }
                    // unknown tags are skipped; the loop ends only at tag 0 or when the base class
                    // declines a tag.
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
         * entry point for a whole notification in bytes; nested tracks and items are parsed along
         * with it.
         */
        public static PlayMusicNotify parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PlayMusicNotify) new PlayMusicNotify().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetPlayInfo: what the center plays now.
     */
    public static final class PlayInfoResponse extends MessageMicro {
        /**
         * the nine scalar fields and four nested messages each pair with a has-flag; none is
         * required, so an empty reply parses to all defaults with every flag false.
         */
        private boolean hasPlayState;
        private int playState = 0;
        private boolean hasPercent;
        private int percent = 0;
        private boolean hasPlayInfo;
        /**
         * null until setPlayInfo; the same holds for liveRadio, ondemandRadio and detail, so check
         * the has-flag before using a getter's result.
         */
        private PlayInfo playInfo = null;
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasInfoMode;
        private int infoMode = 0;
        private boolean hasCenterPlayContent;
        private int centerPlayContent = 0;
        private boolean hasCenterPlayStatus;
        private int centerPlayStatus = 0;
        private boolean hasFlag;
        private int flag = 0;
        /**
         * code, flag and the two centerPlay fields are raw numbers; nothing here assigns them
         * meanings.
         */
        private boolean hasCode;
        private int code = 0;
        private boolean hasPlayIndex;
        private int playIndex = 0;
        private boolean hasLiveRadio;
        /**
         * liveRadio, ondemandRadio and detail hold message types from other packages, nested at
         * fields 11, 12 and 13 and sized and written the same way as playInfo.
         */
        private app.proto.records.RecordProtos.Item liveRadio = null;
        private boolean hasOndemandRadio;
        private app.ondemand.OndemandMessages.OndemandRadioInfo ondemandRadio = null;
        private boolean hasDetail;
        private b.l.ProtoMessages.Detail detail = null;
        /**
         * count from the last getSerializedSize, or -1; setters, including the message setters,
         * leave it as it was.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * returns 0 both when the field is unset and when the center sent 0; hasPlayState tells
         * them apart.
         */
        public int getPlayState() {
            return this.playState;
        }

        public boolean hasPlayState() {
            return this.hasPlayState;
        }

        public PlayInfoResponse setPlayState(int value) {
            this.hasPlayState = true;
            this.playState = value;
            return this;
        }

        public int getPercent() {
            return this.percent;
        }

        public boolean hasPercent() {
            return this.hasPercent;
        }

        public PlayInfoResponse setPercent(int value) {
            this.hasPercent = true;
            this.percent = value;
            return this;
        }

        public PlayInfo getPlayInfo() {
            return this.playInfo;
        }

        public boolean hasPlayInfo() {
            return this.hasPlayInfo;
        }

        public PlayInfoResponse setPlayInfo(PlayInfo value) {
            // null is refused with NullPointerException, so the flag is set only together with a
            // real message; the other three message setters follow the same rule.
            if (value == null) {
                throw new NullPointerException();
            }

            this.hasPlayInfo = true;
            this.playInfo = value;
            return this;
        }

        public int getRadioId() {
            return this.radioId;
        }

        public boolean hasRadioId() {
            return this.hasRadioId;
        }

        public PlayInfoResponse setRadioId(int value) {
            this.hasRadioId = true;
            this.radioId = value;
            return this;
        }

        /**
         * 0 when radioId names a file source, otherwise a radio source
         */
        public int getInfoMode() {
            return this.infoMode;
        }

        public boolean hasInfoMode() {
            return this.hasInfoMode;
        }

        public PlayInfoResponse setInfoMode(int value) {
            this.hasInfoMode = true;
            this.infoMode = value;
            return this;
        }

        public int getCenterPlayContent() {
            return this.centerPlayContent;
        }

        public boolean hasCenterPlayContent() {
            return this.hasCenterPlayContent;
        }

        public PlayInfoResponse setCenterPlayContent(int value) {
            this.hasCenterPlayContent = true;
            this.centerPlayContent = value;
            return this;
        }

        public int getCenterPlayStatus() {
            return this.centerPlayStatus;
        }

        public boolean hasCenterPlayStatus() {
            return this.hasCenterPlayStatus;
        }

        public PlayInfoResponse setCenterPlayStatus(int value) {
            this.hasCenterPlayStatus = true;
            this.centerPlayStatus = value;
            return this;
        }

        public int getFlag() {
            return this.flag;
        }

        public boolean hasFlag() {
            return this.hasFlag;
        }

        public PlayInfoResponse setFlag(int value) {
            this.hasFlag = true;
            this.flag = value;
            return this;
        }

        public int getCode() {
            return this.code;
        }

        public boolean hasCode() {
            return this.hasCode;
        }

        public PlayInfoResponse setCode(int value) {
            this.hasCode = true;
            this.code = value;
            return this;
        }

        public int getPlayIndex() {
            return this.playIndex;
        }

        public boolean hasPlayIndex() {
            return this.hasPlayIndex;
        }

        public PlayInfoResponse setPlayIndex(int value) {
            this.hasPlayIndex = true;
            this.playIndex = value;
            return this;
        }

        public app.proto.records.RecordProtos.Item getLiveRadio() {
            return this.liveRadio;
        }

        public boolean hasLiveRadio() {
            return this.hasLiveRadio;
        }

        public PlayInfoResponse setLiveRadio(app.proto.records.RecordProtos.Item value) {
            // refusing null here keeps writeTo from writing field 11 with no message behind it.
            if (value == null) {
                throw new NullPointerException();
            }

            this.hasLiveRadio = true;
            this.liveRadio = value;
            return this;
        }

        public app.ondemand.OndemandMessages.OndemandRadioInfo getOndemandRadio() {
            return this.ondemandRadio;
        }

        public boolean hasOndemandRadio() {
            return this.hasOndemandRadio;
        }

        public PlayInfoResponse setOndemandRadio(app.ondemand.OndemandMessages.OndemandRadioInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.hasOndemandRadio = true;
            this.ondemandRadio = value;
            return this;
        }

        public b.l.ProtoMessages.Detail getDetail() {
            return this.detail;
        }

        public boolean hasDetail() {
            return this.hasDetail;
        }

        public PlayInfoResponse setDetail(b.l.ProtoMessages.Detail value) {
            if (value == null) {
                throw new NullPointerException();
            }

            this.hasDetail = true;
            this.detail = value;
            return this;
        }

        /**
         * writes fields 1 to 13 in number order, each only when flagged; the nested track sits at
         * field 3 between percent and radioId, and the three other messages close the reply at 11,
         * 12 and 13.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasPlayState == true) {
                output.writeInt32(1, this.playState);
            }

            if (this.hasPercent == true) {
                output.writeInt32(2, this.percent);
            }

            if (this.hasPlayInfo == true) {
                // tag 26: field 3 length-prefixed, followed by the PlayInfo's bytes.
                output.writeMessage(3, this.playInfo);
            }

            if (this.hasRadioId == true) {
                output.writeInt32(4, this.radioId);
            }

            if (this.hasInfoMode == true) {
                output.writeInt32(5, this.infoMode);
            }

            if (this.hasCenterPlayContent == true) {
                output.writeInt32(6, this.centerPlayContent);
            }

            if (this.hasCenterPlayStatus == true) {
                output.writeInt32(7, this.centerPlayStatus);
            }

            if (this.hasFlag == true) {
                output.writeInt32(8, this.flag);
            }

            if (this.hasCode == true) {
                output.writeInt32(9, this.code);
            }

            if (this.hasPlayIndex == true) {
                output.writeInt32(10, this.playIndex);
            }

            if (this.hasLiveRadio == true) {
                // tag 90 goes out only when setLiveRadio ran; even an empty nested message still
                // costs 2 bytes, its tag and a zero length.
                output.writeMessage(11, this.liveRadio);
            }

            if (this.hasOndemandRadio == true) {
                output.writeMessage(12, this.ondemandRadio);
            }

            if (this.hasDetail == true) {
                output.writeMessage(13, this.detail);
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
         * counts exactly the flagged fields writeTo emits; each nested message adds its tag byte,
         * a length varint and its own size.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // example: playState 1, percent 37 and radioId 5 give 2 + 2 + 2 = 6 bytes; with code
            // 300 as well, 6 + 3 = 9.
            int size = 0;
            if (this.hasPlayState == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.playState);
            }

            if (this.hasPercent == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.percent);
            }

            if (this.hasPlayInfo == true) {
                size += CodedOutputStreamMicro.computeMessageSize(3, this.playInfo);
            }

            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.radioId);
            }

            if (this.hasInfoMode == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.infoMode);
            }

            if (this.hasCenterPlayContent == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.centerPlayContent);
            }

            if (this.hasCenterPlayStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(7, this.centerPlayStatus);
            }

            if (this.hasFlag == true) {
                size += CodedOutputStreamMicro.computeInt32Size(8, this.flag);
            }

            if (this.hasCode == true) {
                size += CodedOutputStreamMicro.computeInt32Size(9, this.code);
            }

            if (this.hasPlayIndex == true) {
                size += CodedOutputStreamMicro.computeInt32Size(10, this.playIndex);
            }

            if (this.hasLiveRadio == true) {
                // example: a nested message of 10 bytes adds 1 + 1 + 10 = 12.
                size += CodedOutputStreamMicro.computeMessageSize(11, this.liveRadio);
            }

            if (this.hasOndemandRadio == true) {
                size += CodedOutputStreamMicro.computeMessageSize(12, this.ondemandRadio);
            }

            if (this.hasDetail == true) {
                size += CodedOutputStreamMicro.computeMessageSize(13, this.detail);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads tags until the end; scalar tags overwrite, and tags 26, 90, 98 and 106 each build
         * a fresh nested message, fill it through readMessage and store it, replacing any earlier
         * one.
         */
        public PlayInfoResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        this.setPlayState(input.readInt32());
                        continue;
                    }
                    case 16: {
                        this.setPercent(input.readInt32());
                        continue;
                    }
                    // field 3, length-delimited: readMessage limits the nested parse to the bytes
                    // its length prefix announces.
                    case 26: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.setPlayInfo(value);
                        continue;
                    }
                    case 32: {
                        this.setRadioId(input.readInt32());
                        continue;
                    }
                    case 40: {
                        this.setInfoMode(input.readInt32());
                        continue;
                    }
                    case 48: {
                        this.setCenterPlayContent(input.readInt32());
                        continue;
                    }
                    case 56: {
                        this.setCenterPlayStatus(input.readInt32());
                        continue;
                    }
                    case 64: {
                        this.setFlag(input.readInt32());
                        continue;
                    }
                    case 72: {
                        this.setCode(input.readInt32());
                        continue;
                    }
                    case 80: {
                        this.setPlayIndex(input.readInt32());
                        continue;
                    }
                    // tag 90 is field 11, the live radio record, built and filled the same way.
                    case 90: {
                        app.proto.records.RecordProtos.Item value = new app.proto.records.RecordProtos.Item();
                        input.readMessage(value);
                        this.setLiveRadio(value);
                        continue;
                    }
                    // tag 98 is field 12, and tag 106 below is field 13; both follow the same
                    // fresh-instance pattern.
                    case 98: {
                        app.ondemand.OndemandMessages.OndemandRadioInfo value = new app.ondemand.OndemandMessages.OndemandRadioInfo();
                        input.readMessage(value);
                        this.setOndemandRadio(value);
                        continue;
                    }
                    case 106: {
                        b.l.ProtoMessages.Detail value = new b.l.ProtoMessages.Detail();
                        input.readMessage(value);
                        this.setDetail(value);
                        continue;
                    }
                    // unknown fields are skipped one by one; only end of input or a declined tag
                    // returns the reply.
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
         * entry point for a reply in bytes; all four nested messages are parsed with it, and bad
         * bytes raise InvalidProtocolBufferMicroException.
         */
        public static PlayInfoResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PlayInfoResponse) new PlayInfoResponse().mergeFrom(data);
        }
    }

    /**
     * has the same field layout as SetPlayModeResponse, an optional 32-bit mode at field 1, so the
     * bytes of one parse as the other.
     */
    public static final class GetPlayModeResponse extends MessageMicro {
        /**
         * true only after setPlayMode or a parsed tag 8; a mode of 0 set explicitly is still
         * written.
         */
        private boolean hasPlayMode;
        private int playMode = 0;
        /**
         * -1 until getSerializedSize stores a count; setPlayMode doesn't clear it.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getPlayMode() {
            return this.playMode;
        }

        public boolean hasPlayMode() {
            return this.hasPlayMode;
        }

        public GetPlayModeResponse setPlayMode(int value) {
            this.hasPlayMode = true;
            this.playMode = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasPlayMode == true) {
                output.writeInt32(1, this.playMode);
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
            // example: playMode 2 gives 2 bytes; left unset, the reply is 0 bytes long.
            if (this.hasPlayMode == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.playMode);
            }

            this.cachedSize = size;
            return size;
        }

        public GetPlayModeResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 8 is field 1 as a varint; a repeated tag keeps the last value.
                    case 8: {
                        this.setPlayMode(input.readInt32());
                        continue;
                    }
                    default: {
                        // other tags are skipped until end of input or a declined tag.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array yields an instance with hasPlayMode false.
         */
        public static GetPlayModeResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetPlayModeResponse) new GetPlayModeResponse().mergeFrom(data);
        }
    }

    /**
     * same single-field layout as GetPlayModeResponse: an optional 32-bit play mode at field 1.
     */
    public static final class SetPlayModeResponse extends MessageMicro {
        private boolean hasPlayMode;
        private int playMode = 0;
        /**
         * -1 until the size is first computed; setPlayMode leaves it alone, so getCachedSize may
         * report the size from before the last change.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getPlayMode() {
            return this.playMode;
        }

        public boolean hasPlayMode() {
            return this.hasPlayMode;
        }

        public SetPlayModeResponse setPlayMode(int value) {
            this.hasPlayMode = true;
            this.playMode = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and the mode only when flagged, matching getSerializedSize.
            if (this.hasPlayMode == true) {
                output.writeInt32(1, this.playMode);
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
            if (this.hasPlayMode == true) {
                // example: a negative mode such as -1 costs 11 bytes, because int32 varints
                // sign-extend to 10 bytes.
                size += CodedOutputStreamMicro.computeInt32Size(1, this.playMode);
            }

            this.cachedSize = size;
            return size;
        }

        public SetPlayModeResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // the read value passes through setPlayMode, so parsing sets the flag exactly
                    // as a caller would.
                    case 8: {
                        this.setPlayMode(input.readInt32());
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
         * a fresh instance each call; malformed bytes raise InvalidProtocolBufferMicroException.
         */
        public static SetPlayModeResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SetPlayModeResponse) new SetPlayModeResponse().mergeFrom(data);
        }
    }

    /**
     * wraps one optional 32-bit volume as field 1, written and read as a varint with tag 8.
     */
    public static final class GetVolumeResponse extends MessageMicro {
        /**
         * separates a volume of 0 that was sent from one that never arrived.
         */
        private boolean hasVolume;
        private int volume = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getVolume() {
            return this.volume;
        }

        public boolean hasVolume() {
            return this.hasVolume;
        }

        public GetVolumeResponse setVolume(int value) {
            this.hasVolume = true;
            this.volume = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasVolume == true) {
                output.writeInt32(1, this.volume);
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
            // example: volume 100 gives 1 + 1 = 2 bytes; 128 or more takes a second varint byte, 3
            // in all.
            if (this.hasVolume == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.volume);
            }

            this.cachedSize = size;
            return size;
        }

        public GetVolumeResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the volume, so the last one in the input wins.
                    case 8: {
                        this.setVolume(input.readInt32());
                        continue;
                    }
                    default: {
                        // other tags are skipped and the loop keeps going.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * returns a new instance; an empty array gives hasVolume false and volume 0.
         */
        public static GetVolumeResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetVolumeResponse) new GetVolumeResponse().mergeFrom(data);
        }
    }

    /**
     * carries two optional strings, ssid at field 1 and password at field 2, each written as a
     * length-prefixed UTF-8 value.
     */
    public static final class GetWifiConfigResponse extends MessageMicro {
        private boolean hasSsid;
        /**
         * defaults to the empty string; hasSsid separates an empty ssid that was sent from one
         * never set.
         */
        private String ssid = "";
        private boolean hasPassword;
        private String password = "";
        /**
         * -1 until getSerializedSize runs; neither setter resets it.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getSsid() {
            return this.ssid;
        }

        public boolean hasSsid() {
            return this.hasSsid;
        }

        /**
         * stores the string as given and sets the flag; readFrom uses this for tag 10.
         */
        public GetWifiConfigResponse setSsid(String value) {
            this.hasSsid = true;
            this.ssid = value;
            return this;
        }

        public String getPassword() {
            return this.password;
        }

        public boolean hasPassword() {
            return this.hasPassword;
        }

        public GetWifiConfigResponse setPassword(String value) {
            this.hasPassword = true;
            this.password = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // ssid is written before password, the same order getSerializedSize counts in.
            if (this.hasSsid == true) {
                output.writeString(1, this.ssid);
            }

            if (this.hasPassword == true) {
                output.writeString(2, this.password);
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
            // example: an 8-character ASCII ssid and a 12-character password give 1 + 1 + 8 = 10
            // and 1 + 1 + 12 = 14, 24 bytes.
            int size = 0;
            if (this.hasSsid == true) {
                size += CodedOutputStreamMicro.computeStringSize(1, this.ssid);
            }

            if (this.hasPassword == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.password);
            }

            this.cachedSize = size;
            return size;
        }

        public GetWifiConfigResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10 is field 1 with wire type 2, a length-prefixed string; tag 18 below
                    // is field 2.
                    case 10: {
                        this.setSsid(input.readString());
                        continue;
                    }
                    case 18: {
                        this.setPassword(input.readString());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; a declined tag ends the read with whatever has
                        // been filled.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * parses a full reply; the input stream decodes the strings as UTF-8.
         */
        public static GetWifiConfigResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetWifiConfigResponse) new GetWifiConfigResponse().mergeFrom(data);
        }
    }

    /**
     * wraps one optional 32-bit result at field 1; DisableWifiApResponse has the identical layout.
     */
    public static final class EnableWifiApResponse extends MessageMicro {
        /**
         * false until setResult or a parsed tag 8; while false, getResult returns 0, which only
         * this flag separates from a sent 0.
         */
        private boolean hasResult;
        private int result = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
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

        public EnableWifiApResponse setResult(int value) {
            this.hasResult = true;
            this.result = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasResult == true) {
                output.writeInt32(1, this.result);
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
            // example: result 1 takes 2 bytes; unset, the message is empty.
            if (this.hasResult == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.result);
            }

            this.cachedSize = size;
            return size;
        }

        public EnableWifiApResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 8 is field 1 as a varint, and the value goes through setResult.
                    case 8: {
                        this.setResult(input.readInt32());
                        continue;
                    }
                    default: {
                        // skipped tags don't end the loop; only tag 0 or a declined tag does.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * a new instance per call; malformed bytes raise InvalidProtocolBufferMicroException.
         */
        public static EnableWifiApResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (EnableWifiApResponse) new EnableWifiApResponse().mergeFrom(data);
        }
    }

    /**
     * one optional 32-bit result at field 1, encoded exactly as in EnableWifiApResponse.
     */
    public static final class DisableWifiApResponse extends MessageMicro {
        private boolean hasResult;
        private int result = 0;
        /**
         * -1 until getSerializedSize stores a count; setResult doesn't touch it, so the cache can
         * hold the size from before the last change.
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

        public DisableWifiApResponse setResult(int value) {
            this.hasResult = true;
            this.result = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and then the result varint, only when flagged.
            if (this.hasResult == true) {
                output.writeInt32(1, this.result);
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
            // example: result -1 costs 1 + 10 = 11 bytes, since a negative int32 always takes a
            // 10-byte varint.
            if (this.hasResult == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.result);
            }

            this.cachedSize = size;
            return size;
        }

        public DisableWifiApResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        // repeated tag 8 entries overwrite, so the last one read is kept.
                        this.setResult(input.readInt32());
                        continue;
                    }
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            // unrecognised tags are skipped and reading goes on.
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array leaves hasResult false.
         */
        public static DisableWifiApResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DisableWifiApResponse) new DisableWifiApResponse().mergeFrom(data);
        }
    }

    /**
     * carries one optional PlayInfo at field 1, nested as a length-prefixed message.
     */
    public static final class CollectMusicResponse extends MessageMicro {
        private boolean hasPlayInfo;
        /**
         * null until setPlayInfo stores a message; check hasPlayInfo before dereferencing
         * getPlayInfo.
         */
        private PlayInfo playInfo = null;
        /**
         * -1 until getSerializedSize runs; changes inside the nested PlayInfo after that aren't
         * reflected here until it runs again.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public PlayInfo getPlayInfo() {
            return this.playInfo;
        }

        public boolean hasPlayInfo() {
            return this.hasPlayInfo;
        }

        public CollectMusicResponse setPlayInfo(PlayInfo value) {
            // null is refused, so the flag is never set without a message behind it.
            if (value == null) {
                throw new NullPointerException();
            }

            this.hasPlayInfo = true;
            this.playInfo = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasPlayInfo == true) {
                // writes tag 10, the nested size and then the PlayInfo's bytes.
                output.writeMessage(1, this.playInfo);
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
            if (this.hasPlayInfo == true) {
                // example: a 38-byte PlayInfo adds 1 tag byte, 1 length byte and the 38 bytes, 40
                // in all; a PlayInfo of 128 bytes or more needs a 2-byte length.
                size += CodedOutputStreamMicro.computeMessageSize(1, this.playInfo);
            }

            this.cachedSize = size;
            return size;
        }

        public CollectMusicResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10: a fresh PlayInfo is filled from the nested bytes by readMessage and
                    // then stored, replacing any earlier one.
                    case 10: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.setPlayInfo(value);
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; reading ends at tag 0 or at a declined tag.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * parses the reply and its nested track in one call.
         */
        public static CollectMusicResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (CollectMusicResponse) new CollectMusicResponse().mergeFrom(data);
        }
    }

    /**
     * carries a list of PlayInfo, each as its own length-prefixed field 1 entry.
     */
    public static final class CancelCollectMusicResponse extends MessageMicro {
        /**
         * starts as the shared immutable empty list; getPlayInfoList before the first addPlayInfo
         * returns that list, and adding to it directly throws.
         */
        private List<PlayInfo> playInfo = Collections.emptyList();
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<PlayInfo> getPlayInfoList() {
            return this.playInfo;
        }

        public int getPlayInfoCount() {
            return this.playInfo.size();
        }

        public PlayInfo getPlayInfo(int index) {
            // index must lie in 0 to getPlayInfoCount() - 1; otherwise the list's get throws
            // IndexOutOfBoundsException.
            return this.playInfo.get(index);
        }

        public CancelCollectMusicResponse addPlayInfo(PlayInfo value) {
            if (value == null) {
                // null is refused before the list changes.
                throw new NullPointerException();
            }

            // the first add swaps in an ArrayList; every later add appends to it.
            if (this.playInfo.isEmpty() == true) {
                this.playInfo = new ArrayList<>();
            }

            this.playInfo.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // one tag 10 entry per track, in list order; an empty list writes nothing.
            for (PlayInfo value : this.playInfo) {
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
            int size = 0;
            for (PlayInfo value : this.playInfo) {
                // example: two tracks of 38 and 200 bytes give 40 and 1 + 2 + 200 = 203, 243 in
                // all.
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public CancelCollectMusicResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 10 builds a new PlayInfo, fills it through readMessage and appends
                    // it, so the list keeps stream order.
                    case 10: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.addPlayInfo(value);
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
         * entry point from bytes; an empty array yields an empty list.
         */
        public static CancelCollectMusicResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (CancelCollectMusicResponse) new CancelCollectMusicResponse().mergeFrom(data);
        }
    }

    /**
     * carries a list of PlayInfo at field 1; the layout is the same as CancelCollectMusicResponse,
     * and only the accessor names differ.
     */
    public static final class GetCollectMusicListResponse extends MessageMicro {
        /**
         * shared immutable empty list until addMusic swaps in an ArrayList; getMusicList returns
         * the live list.
         */
        private List<PlayInfo> music = Collections.emptyList();
        /**
         * -1 until getSerializedSize stores a count; addMusic doesn't reset it.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<PlayInfo> getMusicList() {
            return this.music;
        }

        public int getMusicCount() {
            return this.music.size();
        }

        public PlayInfo getMusic(int index) {
            return this.music.get(index);
        }

        public GetCollectMusicListResponse addMusic(PlayInfo value) {
            // a null track is refused with NullPointerException.
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.music.isEmpty() == true) {
                this.music = new ArrayList<>();
            }

            this.music.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes each track as a separate tag 10 entry, in list order.
            for (PlayInfo value : this.music) {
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
            // example: three tracks of 10 bytes each give 3 × 12 = 36 bytes, each entry being a
            // tag, a length byte and the body.
            int size = 0;
            for (PlayInfo value : this.music) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public GetCollectMusicListResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // every tag 10 appends one freshly parsed PlayInfo, so parsing into an
                    // instance that already has tracks adds to them.
                    case 10: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.addMusic(value);
                        continue;
                    }
                    default: {
                        // unknown fields are skipped; the read stops at end of input or at a
                        // declined tag.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * a new instance per call; nested tracks are parsed as part of it.
         */
        public static GetCollectMusicListResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetCollectMusicListResponse) new GetCollectMusicListResponse().mergeFrom(data);
        }
    }

    /**
     * a list of tracks at field 1 plus an optional 32-bit total count at field 2; the list may
     * hold fewer entries than the count, and nothing here ties the two together.
     */
    public static final class GetMusicListResponse extends MessageMicro {
        private List<PlayInfo> music = Collections.emptyList();
        /**
         * only the count has a flag; the list is absent when empty.
         */
        private boolean hasTotalCount;
        private int totalCount = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<PlayInfo> getMusicList() {
            return this.music;
        }

        public int getMusicCount() {
            return this.music.size();
        }

        public PlayInfo getMusic(int index) {
            return this.music.get(index);
        }

        /**
         * refuses null, swaps the shared empty list for an ArrayList on the first add, then
         * appends.
         */
        public GetMusicListResponse addMusic(PlayInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.music.isEmpty() == true) {
                this.music = new ArrayList<>();
            }

            this.music.add(value);
            return this;
        }

        public int getTotalCount() {
            return this.totalCount;
        }

        public boolean hasTotalCount() {
            return this.hasTotalCount;
        }

        /**
         * a count of 0 set here is still written, since presence follows the flag.
         */
        public GetMusicListResponse setTotalCount(int value) {
            this.hasTotalCount = true;
            this.totalCount = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // tracks are written first, all as field 1 entries, then the count, so the count
            // follows the list in the bytes.
            for (PlayInfo value : this.music) {
                output.writeMessage(1, value);
            }

            if (this.hasTotalCount == true) {
                output.writeInt32(2, this.totalCount);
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
            // example: two 38-byte tracks and totalCount 150 give 40 + 40 + 1 + 2 = 83 bytes.
            for (PlayInfo value : this.music) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            if (this.hasTotalCount == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.totalCount);
            }

            this.cachedSize = size;
            return size;
        }

        public GetMusicListResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 10 appends a track and tag 16 below sets the count; the two may
                    // arrive interleaved.
                    case 10: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.addMusic(value);
                        continue;
                    }
                    case 16: {
                        this.setTotalCount(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and the loop goes on.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; a reply holding only a count parses to an empty list.
         */
        public static GetMusicListResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetMusicListResponse) new GetMusicListResponse().mergeFrom(data);
        }
    }

    /**
     * a list of tracks at field 1 and an optional 32-bit play index at field 2; nothing here
     * checks that the index falls inside the list.
     */
    public static final class GetCurrPlayMusicListResponse extends MessageMicro {
        private List<PlayInfo> music = Collections.emptyList();
        /**
         * true once setPlayIndex ran or tag 16 was read; without it getPlayIndex returns 0, the
         * same as a sent 0.
         */
        private boolean hasPlayIndex;
        private int playIndex = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<PlayInfo> getMusicList() {
            return this.music;
        }

        public int getMusicCount() {
            return this.music.size();
        }

        public PlayInfo getMusic(int index) {
            return this.music.get(index);
        }

        public GetCurrPlayMusicListResponse addMusic(PlayInfo value) {
            // null is refused before the list is touched.
            if (value == null) {
                throw new NullPointerException();
            }

            // the first add swaps the shared empty list for an ArrayList.
            if (this.music.isEmpty() == true) {
                this.music = new ArrayList<>();
            }

            this.music.add(value);
            return this;
        }

        public int getPlayIndex() {
            return this.playIndex;
        }

        public boolean hasPlayIndex() {
            return this.hasPlayIndex;
        }

        public GetCurrPlayMusicListResponse setPlayIndex(int value) {
            this.hasPlayIndex = true;
            this.playIndex = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // the tracks precede the index in the output, each as its own tag 10 entry.
            for (PlayInfo value : this.music) {
                output.writeMessage(1, value);
            }

            if (this.hasPlayIndex == true) {
                output.writeInt32(2, this.playIndex);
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
            // example: one 38-byte track with playIndex 0 set gives 40 + 2 = 42 bytes; with the
            // index unset, 40.
            for (PlayInfo value : this.music) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            if (this.hasPlayIndex == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.playIndex);
            }

            this.cachedSize = size;
            return size;
        }

        public GetCurrPlayMusicListResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 10 reads one nested track through readMessage and appends it.
                    case 10: {
                        PlayInfo value = new PlayInfo();
                        input.readMessage(value);
                        this.addMusic(value);
                        continue;
                    }
                    // tag 16 is field 2 as a varint; a later tag 16 overwrites the index.
                    case 16: {
                        this.setPlayIndex(input.readInt32());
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
         * entry point from bytes; the list is empty when no tag 10 came.
         */
        public static GetCurrPlayMusicListResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetCurrPlayMusicListResponse) new GetCurrPlayMusicListResponse().mergeFrom(data);
        }
    }

    /**
     * one optional 32-bit count at field 1, written as tag 8 and a varint.
     */
    public static final class GetTotalMusicCountResponse extends MessageMicro {
        /**
         * separates a sent count of 0 from a count that never arrived.
         */
        private boolean hasCount;
        private int count = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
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

        public GetTotalMusicCountResponse setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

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

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            // example: count 5000 costs 1 + 2 = 3 bytes; a count of 16384 or more needs a 3-byte
            // varint.
            if (this.hasCount == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.count);
            }

            this.cachedSize = size;
            return size;
        }

        public GetTotalMusicCountResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the count.
                    case 8: {
                        this.setCount(input.readInt32());
                        continue;
                    }
                    default: {
                        // unrecognised tags are skipped, and the loop ends at tag 0 or at a
                        // declined tag.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; malformed input raises InvalidProtocolBufferMicroException.
         */
        public static GetTotalMusicCountResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetTotalMusicCountResponse) new GetTotalMusicCountResponse().mergeFrom(data);
        }
    }

    /**
     * a radio and the files the phone associates with it.
     */
    public static final class RadioFileGroup extends MessageMicro {
        /**
         * radioId, name, fileListId and assocType each pair a flag with a value; the two number
         * lists have none and are absent when empty.
         */
        private boolean hasRadioId;
        private int radioId = 0;
        private boolean hasName;
        private String name = "";
        private boolean hasFileListId;
        private int fileListId = 0;
        /**
         * fileId and assocHasMusic start as the shared immutable empty list; their adders swap in
         * an ArrayList on the first add.
         */
        private List<Integer> fileId = Collections.emptyList();
        /**
         * kept as a separate list from fileId; nothing here keeps the two the same length or pairs
         * their entries.
         */
        private List<Integer> assocHasMusic = Collections.emptyList();
        private boolean hasAssocType;
        private int assocType = 0;
        /**
         * -1 until getSerializedSize runs; setters and adders leave it as it was.
         */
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

        public RadioFileGroup setRadioId(int value) {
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

        public RadioFileGroup setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public int getFileListId() {
            return this.fileListId;
        }

        public boolean hasFileListId() {
            return this.hasFileListId;
        }

        public RadioFileGroup setFileListId(int value) {
            this.hasFileListId = true;
            this.fileListId = value;
            return this;
        }

        public List<Integer> getFileIdList() {
            return this.fileId;
        }

        public int getFileIdCount() {
            return this.fileId.size();
        }

        /**
         * the list's get checks the index; outside 0 to getFileIdCount() - 1 it throws
         * IndexOutOfBoundsException.
         */
        public int getFileId(int index) {
            return this.fileId.get(index);
        }

        public RadioFileGroup addFileId(int value) {
            // the swap happens on any empty list, so a list the caller emptied through
            // getFileIdList is replaced rather than refilled.
            if (this.fileId.isEmpty() == true) {
                this.fileId = new ArrayList<>();
            }

            this.fileId.add(value);
            return this;
        }

        public List<Integer> getAssocHasMusicList() {
            return this.assocHasMusic;
        }

        public int getAssocHasMusicCount() {
            return this.assocHasMusic.size();
        }

        public int getAssocHasMusic(int index) {
            return this.assocHasMusic.get(index);
        }

        public RadioFileGroup addAssocHasMusic(int value) {
            if (this.assocHasMusic.isEmpty() == true) {
                this.assocHasMusic = new ArrayList<>();
            }

            this.assocHasMusic.add(value);
            return this;
        }

        public int getAssocType() {
            return this.assocType;
        }

        public boolean hasAssocType() {
            return this.hasAssocType;
        }

        public RadioFileGroup setAssocType(int value) {
            this.hasAssocType = true;
            this.assocType = value;
            return this;
        }

        /**
         * writes fields in number order: the three scalars, every file id under tag 32, every
         * assocHasMusic value under tag 40, and assocType last; each list entry carries its own
         * tag.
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

            if (this.hasFileListId == true) {
                output.writeInt32(3, this.fileListId);
            }

            // lists go out unpacked, one tag per value, so 100 ids cost at least 200 bytes.
            for (int value : this.fileId) {
                output.writeInt32(4, value);
            }

            for (int value : this.assocHasMusic) {
                output.writeInt32(5, value);
            }

            if (this.hasAssocType == true) {
                output.writeInt32(6, this.assocType);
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
            // example: radioId 3, name "Jazz" and file ids 10 and 11 give 2 + 6 + 2 + 2 = 12
            // bytes.
            int size = 0;
            if (this.hasRadioId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.radioId);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.name);
            }

            if (this.hasFileListId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.fileListId);
            }

            // each list value is sized on its own, with its tag, matching the unpacked writes
            // above.
            for (int value : this.fileId) {
                size += CodedOutputStreamMicro.computeInt32Size(4, value);
            }

            for (int value : this.assocHasMusic) {
                size += CodedOutputStreamMicro.computeInt32Size(5, value);
            }

            if (this.hasAssocType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.assocType);
            }

            this.cachedSize = size;
            return size;
        }

        public RadioFileGroup readFrom(CodedInputStreamMicro input) throws IOException {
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
                    case 24: {
                        this.setFileListId(input.readInt32());
                        continue;
                    }
                    // tag 32 appends one file id per occurrence; a packed run of field 4 would
                    // arrive as tag 34 and fall to the default branch.
                    case 32: {
                        this.addFileId(input.readInt32());
                        continue;
                    }
                    // tag 40 appends to assocHasMusic the same way, one value per tag.
                    case 40: {
                        this.addAssocHasMusic(input.readInt32());
                        continue;
                    }
                    // tag 48 is field 6; the last occurrence wins.
                    case 48: {
                        this.setAssocType(input.readInt32());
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
         * parses a single group; inside GetCenterFileIdListOfRadioResponse, groups are read
         * through readMessage instead.
         */
        public static RadioFileGroup parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (RadioFileGroup) new RadioFileGroup().mergeFrom(data);
        }
    }

    /**
     * reply to music.GetCenterFileIdListOfRadio: the center's radios with their files, its file
     * ids, its change-music list version with that list's file ids, and the downloads it has
     * dropped.
     */
    public static final class GetCenterFileIdListOfRadioResponse extends MessageMicro {
        /**
         * radios is a list of nested messages and files, assocs and downloadIds are number lists;
         * all four start as the shared immutable empty list and become ArrayLists on their first
         * add.
         */
        private List<RadioFileGroup> radios = Collections.emptyList();
        private List<Integer> files = Collections.emptyList();
        private boolean hasVersion;
        /**
         * the one scalar field, a 64-bit version with its own has-flag; 0 set explicitly is still
         * written.
         */
        private long version = 0L;
        private List<Integer> assocs = Collections.emptyList();
        private List<Integer> downloadIds = Collections.emptyList();
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<RadioFileGroup> getRadios() {
            return this.radios;
        }

        public int getRadiosCount() {
            return this.radios.size();
        }

        /**
         * overloads getRadios: with an index it returns one group, and throws
         * IndexOutOfBoundsException outside 0 to getRadiosCount() - 1.
         */
        public RadioFileGroup getRadios(int index) {
            return this.radios.get(index);
        }

        public GetCenterFileIdListOfRadioResponse addRadios(RadioFileGroup value) {
            // null is refused before the list changes.
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.radios.isEmpty() == true) {
                this.radios = new ArrayList<>();
            }

            this.radios.add(value);
            return this;
        }

        public List<Integer> getFiles() {
            return this.files;
        }

        public int getFilesCount() {
            return this.files.size();
        }

        public int getFiles(int index) {
            return this.files.get(index);
        }

        /**
         * adds one file id; the same empty-list swap applies in addAssocs and addDownloadIds.
         */
        public GetCenterFileIdListOfRadioResponse addFiles(int value) {
            if (this.files.isEmpty() == true) {
                this.files = new ArrayList<>();
            }

            this.files.add(value);
            return this;
        }

        public long getVersion() {
            return this.version;
        }

        public boolean hasVersion() {
            return this.hasVersion;
        }

        public GetCenterFileIdListOfRadioResponse setVersion(long value) {
            this.hasVersion = true;
            this.version = value;
            return this;
        }

        public List<Integer> getAssocs() {
            return this.assocs;
        }

        public int getAssocsCount() {
            return this.assocs.size();
        }

        public int getAssocs(int index) {
            return this.assocs.get(index);
        }

        public GetCenterFileIdListOfRadioResponse addAssocs(int value) {
            if (this.assocs.isEmpty() == true) {
                this.assocs = new ArrayList<>();
            }

            this.assocs.add(value);
            return this;
        }

        public List<Integer> getDownloadIds() {
            return this.downloadIds;
        }

        public int getDownloadIdsCount() {
            return this.downloadIds.size();
        }

        public int getDownloadIds(int index) {
            return this.downloadIds.get(index);
        }

        public GetCenterFileIdListOfRadioResponse addDownloadIds(int value) {
            if (this.downloadIds.isEmpty() == true) {
                this.downloadIds = new ArrayList<>();
            }

            this.downloadIds.add(value);
            return this;
        }

        /**
         * writes every group under tag 10, every file id under tag 16, the version under tag 24
         * when flagged, then the assocs under tag 32 and the download ids under tag 40, all in
         * list order.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (RadioFileGroup value : this.radios) {
                output.writeMessage(1, value);
            }

            for (int value : this.files) {
                output.writeInt32(2, value);
            }

            if (this.hasVersion == true) {
                // version goes out as an int64 varint; a positive value below 2^31 costs no more
                // than it would as an int32.
                output.writeInt64(3, this.version);
            }

            for (int value : this.assocs) {
                output.writeInt32(4, value);
            }

            for (int value : this.downloadIds) {
                output.writeInt32(5, value);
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
            // example: one 12-byte group, files 10 and 11 and version 5 give 14 + 2 + 2 + 2 = 20
            // bytes.
            int size = 0;
            for (RadioFileGroup value : this.radios) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            for (int value : this.files) {
                size += CodedOutputStreamMicro.computeInt32Size(2, value);
            }

            if (this.hasVersion == true) {
                size += CodedOutputStreamMicro.computeInt64Size(3, this.version);
            }

            for (int value : this.assocs) {
                size += CodedOutputStreamMicro.computeInt32Size(4, value);
            }

            for (int value : this.downloadIds) {
                size += CodedOutputStreamMicro.computeInt32Size(5, value);
            }

            this.cachedSize = size;
            return size;
        }

        public GetCenterFileIdListOfRadioResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10 builds a fresh RadioFileGroup, fills it through readMessage and
                    // appends it.
                    case 10: {
                        RadioFileGroup value = new RadioFileGroup();
                        input.readMessage(value);
                        this.addRadios(value);
                        continue;
                    }
                    // tags 16, 32 and 40 each append one number to files, assocs and downloadIds
                    // respectively; tag 24 sets the version.
                    case 16: {
                        this.addFiles(input.readInt32());
                        continue;
                    }
                    case 24: {
                        this.setVersion(input.readInt64());
                        continue;
                    }
                    case 32: {
                        this.addAssocs(input.readInt32());
                        continue;
                    }
                    case 40: {
                        this.addDownloadIds(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped, including packed forms of the number lists
                        // (tags 18, 34 and 42).
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; nested groups are parsed with the reply.
         */
        public static GetCenterFileIdListOfRadioResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetCenterFileIdListOfRadioResponse) new GetCenterFileIdListOfRadioResponse().mergeFrom(data);
        }
    }

    /**
     * reply to music.SearchCenterFileList
     */
    public static final class SearchFileListResponse extends MessageMicro {
        /**
         * a list of search results of another package's message type, each written as a
         * length-prefixed field 1 entry; starts as the shared immutable empty list.
         */
        private List<protocol.music.center.SearchFileInfo> file = Collections.emptyList();
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<protocol.music.center.SearchFileInfo> getFileList() {
            return this.file;
        }

        public int getFileCount() {
            return this.file.size();
        }

        /**
         * returns one result; indexes outside 0 to getFileCount() - 1 throw
         * IndexOutOfBoundsException.
         */
        public protocol.music.center.SearchFileInfo getFile(int index) {
            return this.file.get(index);
        }

        public SearchFileListResponse addFile(protocol.music.center.SearchFileInfo value) {
            // null is refused, so every entry has bytes to write.
            if (value == null) {
                throw new NullPointerException();
            }

            // the first add swaps the shared empty list for an ArrayList.
            if (this.file.isEmpty() == true) {
                this.file = new ArrayList<>();
            }

            this.file.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // one tag 10 entry per result, in list order.
            for (protocol.music.center.SearchFileInfo value : this.file) {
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
            int size = 0;
            // each entry costs its tag, a length varint and the result's own size, so a 50-byte
            // result takes 52.
            for (protocol.music.center.SearchFileInfo value : this.file) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public SearchFileListResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10 builds a fresh result, fills it through readMessage and appends it,
                    // keeping stream order.
                    case 10: {
                        protocol.music.center.SearchFileInfo value = new protocol.music.center.SearchFileInfo();
                        input.readMessage(value);
                        this.addFile(value);
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; the read stops at end of input or at a
                        // declined tag.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array gives an empty list.
         */
        public static SearchFileListResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SearchFileListResponse) new SearchFileListResponse().mergeFrom(data);
        }
    }

    /**
     * a keyword string at field 1 and page number, page size and sort type as 32-bit fields 2 to
     * 4, all optional.
     */
    public static final class SearchRequest extends MessageMicro {
        private boolean hasKeyword;
        /**
         * defaults to the empty string; hasKeyword tells an unsent keyword from a sent empty one.
         */
        private String keyword = "";
        private boolean hasPageNo;
        private int pageNo = 0;
        private boolean hasPageSize;
        private int pageSize = 0;
        private boolean hasSortType;
        private int sortType = 0;
        /**
         * -1 until getSerializedSize runs; the four setters leave it untouched.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getKeyword() {
            return this.keyword;
        }

        public boolean hasKeyword() {
            return this.hasKeyword;
        }

        /**
         * stores the keyword as given and sets the flag; readFrom uses this for tag 10.
         */
        public SearchRequest setKeyword(String value) {
            this.hasKeyword = true;
            this.keyword = value;
            return this;
        }

        public int getPageNo() {
            return this.pageNo;
        }

        public boolean hasPageNo() {
            return this.hasPageNo;
        }

        public SearchRequest setPageNo(int value) {
            this.hasPageNo = true;
            this.pageNo = value;
            return this;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        public boolean hasPageSize() {
            return this.hasPageSize;
        }

        public SearchRequest setPageSize(int value) {
            this.hasPageSize = true;
            this.pageSize = value;
            return this;
        }

        public int getSortType() {
            return this.sortType;
        }

        public boolean hasSortType() {
            return this.hasSortType;
        }

        public SearchRequest setSortType(int value) {
            this.hasSortType = true;
            this.sortType = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // the keyword goes out first as a length-prefixed string, then the three numbers in
            // field order.
            if (this.hasKeyword == true) {
                output.writeString(1, this.keyword);
            }

            if (this.hasPageNo == true) {
                output.writeInt32(2, this.pageNo);
            }

            if (this.hasPageSize == true) {
                output.writeInt32(3, this.pageSize);
            }

            if (this.hasSortType == true) {
                output.writeInt32(4, this.sortType);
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
            // example: keyword "love", pageNo 1 and pageSize 20 give 1 + 1 + 4 = 6 plus 2 + 2, 10
            // bytes; non-ASCII keyword characters count their UTF-8 bytes, at least two each.
            int size = 0;
            if (this.hasKeyword == true) {
                size += CodedOutputStreamMicro.computeStringSize(1, this.keyword);
            }

            if (this.hasPageNo == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.pageNo);
            }

            if (this.hasPageSize == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.pageSize);
            }

            if (this.hasSortType == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.sortType);
            }

            this.cachedSize = size;
            return size;
        }

        public SearchRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10 is the keyword; tags 16, 24 and 32 below are fields 2, 3 and 4 as
                    // varints.
                    case 10: {
                        this.setKeyword(input.readString());
                        continue;
                    }
                    case 16: {
                        this.setPageNo(input.readInt32());
                        continue;
                    }
                    case 24: {
                        this.setPageSize(input.readInt32());
                        continue;
                    }
                    // tag 32 sets the sort type; a repeated tag keeps the last value.
                    case 32: {
                        this.setSortType(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and reading continues.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * builds a request from bytes; fields not in the input keep their defaults with their
         * flags false.
         */
        public static SearchRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SearchRequest) new SearchRequest().mergeFrom(data);
        }
    }

    /**
     * one optional 32-bit return code at field 1.
     */
    public static final class PlayMusicResponse extends MessageMicro {
        /**
         * false until setRetCode or a parsed tag 8; while false, getRetCode returns 0, which only
         * this flag separates from a sent 0.
         */
        private boolean hasRetCode;
        private int retCode = 0;
        /**
         * -1 until getSerializedSize stores a count; setRetCode doesn't clear it.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRetCode() {
            return this.retCode;
        }

        public boolean hasRetCode() {
            return this.hasRetCode;
        }

        public PlayMusicResponse setRetCode(int value) {
            this.hasRetCode = true;
            this.retCode = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and the code varint only when flagged.
            if (this.hasRetCode == true) {
                output.writeInt32(1, this.retCode);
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
            // example: retCode 0 set gives 2 bytes; unset gives 0.
            if (this.hasRetCode == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.retCode);
            }

            this.cachedSize = size;
            return size;
        }

        public PlayMusicResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the code.
                    case 8: {
                        this.setRetCode(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; a declined one ends the read.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; malformed input raises InvalidProtocolBufferMicroException.
         */
        public static PlayMusicResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PlayMusicResponse) new PlayMusicResponse().mergeFrom(data);
        }
    }

    /**
     * one optional 64-bit size at field 1, written as an int64 varint with tag 8.
     */
    public static final class PushBeforeSyncRequest extends MessageMicro {
        private boolean hasSize;
        /**
         * named size, like the local sum in getSerializedSize; in that method size is the byte
         * count and this.size is the carried value.
         */
        private long size = 0L;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public long getSize() {
            return this.size;
        }

        public boolean hasSize() {
            return this.hasSize;
        }

        public PushBeforeSyncRequest setSize(long value) {
            this.hasSize = true;
            this.size = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasSize == true) {
                output.writeInt64(1, this.size);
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
            if (this.hasSize == true) {
                // example: a carried size of 5000000 needs a 4-byte varint, so the field costs 5
                // bytes.
                size += CodedOutputStreamMicro.computeInt64Size(1, this.size);
            }

            this.cachedSize = size;
            return size;
        }

        public PushBeforeSyncRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    case 8: {
                        // tag 8 is read as int64; each occurrence overwrites the value.
                        this.setSize(input.readInt64());
                        continue;
                    }
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            // unknown tags are skipped and the loop continues.
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array leaves hasSize false.
         */
        public static PushBeforeSyncRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (PushBeforeSyncRequest) new PushBeforeSyncRequest().mergeFrom(data);
        }
    }

    /**
     * an md5 string at field 1 and a 32-bit status at field 2, both optional.
     */
    public static final class ExistItem extends MessageMicro {
        private boolean hasMd5;
        /**
         * empty string by default; hasMd5 separates an unsent md5 from an empty one.
         */
        private String md5 = "";
        private boolean hasStatus;
        private int status = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getMd5() {
            return this.md5;
        }

        public boolean hasMd5() {
            return this.hasMd5;
        }

        public ExistItem setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        /**
         * status is stored as a raw number; nothing here limits its range.
         */
        public ExistItem setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // md5 is written before status, the order getSerializedSize counts in.
            if (this.hasMd5 == true) {
                output.writeString(1, this.md5);
            }

            if (this.hasStatus == true) {
                output.writeInt32(2, this.status);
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
            // example: a 32-character md5 and status 1 give 34 + 2 = 36 bytes.
            if (this.hasMd5 == true) {
                size += CodedOutputStreamMicro.computeStringSize(1, this.md5);
            }

            if (this.hasStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.status);
            }

            this.cachedSize = size;
            return size;
        }

        public ExistItem readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10 is the md5 string and tag 16 below the status varint.
                    case 10: {
                        this.setMd5(input.readString());
                        continue;
                    }
                    case 16: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    default: {
                        // other tags are skipped; a declined tag ends the read.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * parses one item; inside CheckMusicExistResponse, items come through readMessage instead.
         */
        public static ExistItem parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (ExistItem) new ExistItem().mergeFrom(data);
        }
    }

    /**
     * a list of ExistItem, each written as a length-prefixed field 1 entry.
     */
    public static final class CheckMusicExistResponse extends MessageMicro {
        /**
         * starts as the shared immutable empty list, and getItems hands out the live list, so
         * adding through it fails until addItem has swapped in an ArrayList.
         */
        private List<ExistItem> item = Collections.emptyList();
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<ExistItem> getItems() {
            return this.item;
        }

        public int getItemCount() {
            return this.item.size();
        }

        public ExistItem getItem(int index) {
            // indexes outside 0 to getItemCount() - 1 throw IndexOutOfBoundsException.
            return this.item.get(index);
        }

        public CheckMusicExistResponse addItem(ExistItem value) {
            // null is refused before the list changes.
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.item.isEmpty() == true) {
                this.item = new ArrayList<>();
            }

            this.item.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // one tag 10 entry per item, in list order.
            for (ExistItem value : this.item) {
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
            int size = 0;
            for (ExistItem value : this.item) {
                // example: two 36-byte items cost 2 × (1 + 1 + 36) = 76 bytes.
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public CheckMusicExistResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 10 reads one ExistItem through readMessage and appends it.
                    case 10: {
                        ExistItem value = new ExistItem();
                        input.readMessage(value);
                        this.addItem(value);
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and the loop continues.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array yields an empty list.
         */
        public static CheckMusicExistResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (CheckMusicExistResponse) new CheckMusicExistResponse().mergeFrom(data);
        }
    }

    /**
     * a download running on the center; status 1 waiting, 2 downloading, 3 failed, 6 cancelled, 7
     * done.
     */
    public static final class DownloadTask extends MessageMicro {
        /**
         * fileId, md5, name, singer, status and progress each pair a has-flag with a value; any
         * subset may be present.
         */
        private boolean hasFileId;
        private int fileId = 0;
        private boolean hasMd5;
        /**
         * string fields default to the empty string, and their has-flags tell unsent from empty.
         */
        private String md5 = "";
        private boolean hasName;
        private String name = "";
        private boolean hasSinger;
        private String singer = "";
        private boolean hasStatus;
        private int status = 0;
        private boolean hasProgress;
        /**
         * progress is a raw 32-bit number; nothing here bounds it.
         */
        private int progress = 0;
        /**
         * -1 until getSerializedSize runs; none of the six setters resets it.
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

        public DownloadTask setFileId(int value) {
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

        public DownloadTask setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        public DownloadTask setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public String getSinger() {
            return this.singer;
        }

        public boolean hasSinger() {
            return this.hasSinger;
        }

        public DownloadTask setSinger(String value) {
            this.hasSinger = true;
            this.singer = value;
            return this;
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        /**
         * status is stored unchecked, so values outside the ones listed on the class are kept and
         * written as given.
         */
        public DownloadTask setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        public int getProgress() {
            return this.progress;
        }

        public boolean hasProgress() {
            return this.hasProgress;
        }

        public DownloadTask setProgress(int value) {
            this.hasProgress = true;
            this.progress = value;
            return this;
        }

        /**
         * writes the six fields in number order when flagged: fileId, then the three strings, then
         * status and progress.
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

            if (this.hasName == true) {
                output.writeString(3, this.name);
            }

            if (this.hasSinger == true) {
                output.writeString(4, this.singer);
            }

            if (this.hasStatus == true) {
                output.writeInt32(5, this.status);
            }

            if (this.hasProgress == true) {
                output.writeInt32(6, this.progress);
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
            // example: fileId 12, a 32-character md5, status 2 and progress 45 give 2 + 34 + 2 + 2
            // = 40 bytes.
            int size = 0;
            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.md5);
            }

            if (this.hasName == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.name);
            }

            if (this.hasSinger == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.singer);
            }

            if (this.hasStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(5, this.status);
            }

            if (this.hasProgress == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.progress);
            }

            this.cachedSize = size;
            return size;
        }

        public DownloadTask readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 8 is fileId; md5, name and singer arrive as tags 18, 26 and 34, each
                    // length-prefixed.
                    case 8: {
                        this.setFileId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setMd5(input.readString());
                        continue;
                    }
                    case 26: {
                        this.setName(input.readString());
                        continue;
                    }
                    case 34: {
                        this.setSinger(input.readString());
                        continue;
                    }
                    // tag 40 is status and tag 48 below is progress, both varints.
                    case 40: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    case 48: {
                        this.setProgress(input.readInt32());
                        continue;
                    }
                    default: {
                        // other tags are skipped; the loop ends at tag 0 or at a declined tag.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point for one task; tasks nested in the request and response classes below are
         * read through readMessage.
         */
        public static DownloadTask parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (DownloadTask) new DownloadTask().mergeFrom(data);
        }
    }

    /**
     * wraps one optional DownloadTask at field 1, nested as a length-prefixed message.
     */
    public static final class NotifyCenterDownloadRadioFileStatusRequest extends MessageMicro {
        private boolean hasDownloadFile;
        /**
         * null until setDownloadFile stores a task; hasDownloadFile tells whether the getter
         * returns one.
         */
        private DownloadTask downloadFile = null;
        /**
         * -1 until getSerializedSize runs; later changes inside the nested task aren't reflected
         * until it runs again.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public DownloadTask getDownloadFile() {
            return this.downloadFile;
        }

        public boolean hasDownloadFile() {
            return this.hasDownloadFile;
        }

        public NotifyCenterDownloadRadioFileStatusRequest setDownloadFile(DownloadTask value) {
            // null is refused, so the flag is never true without a task to write.
            if (value == null) {
                throw new NullPointerException();
            }

            this.hasDownloadFile = true;
            this.downloadFile = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasDownloadFile == true) {
                // writes tag 10, the nested length and then the task's bytes.
                output.writeMessage(1, this.downloadFile);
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
            if (this.hasDownloadFile == true) {
                // example: a 40-byte task adds 1 + 1 + 40 = 42 bytes.
                size += CodedOutputStreamMicro.computeMessageSize(1, this.downloadFile);
            }

            this.cachedSize = size;
            return size;
        }

        public NotifyCenterDownloadRadioFileStatusRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 10 builds a fresh DownloadTask, fills it through readMessage and stores
                    // it, so a second tag 10 replaces the first.
                    case 10: {
                        DownloadTask value = new DownloadTask();
                        input.readMessage(value);
                        this.setDownloadFile(value);
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and reading continues.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; the nested task is parsed with it.
         */
        public static NotifyCenterDownloadRadioFileStatusRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (NotifyCenterDownloadRadioFileStatusRequest) new NotifyCenterDownloadRadioFileStatusRequest().mergeFrom(data);
        }
    }

    /**
     * the center's download tasks
     */
    public static final class GetCenterDownloadRadioFileStatusResponse extends MessageMicro {
        /**
         * a list of DownloadTask at field 1; it starts as the shared immutable empty list, and
         * addStatus swaps in an ArrayList.
         */
        private List<DownloadTask> status = Collections.emptyList();
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<DownloadTask> getStatus() {
            return this.status;
        }

        public int getStatusCount() {
            return this.status.size();
        }

        /**
         * overloads getStatus: with an index it returns one task, and throws
         * IndexOutOfBoundsException outside 0 to getStatusCount() - 1.
         */
        public DownloadTask getStatus(int index) {
            return this.status.get(index);
        }

        public GetCenterDownloadRadioFileStatusResponse addStatus(DownloadTask value) {
            // null is refused before the list changes.
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.status.isEmpty() == true) {
                this.status = new ArrayList<>();
            }

            this.status.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // one tag 10 entry per task, in list order.
            for (DownloadTask value : this.status) {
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
            int size = 0;
            // example: three 40-byte tasks cost 3 × 42 = 126 bytes.
            for (DownloadTask value : this.status) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public GetCenterDownloadRadioFileStatusResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 10 reads one task through readMessage and appends it.
                    case 10: {
                        DownloadTask value = new DownloadTask();
                        input.readMessage(value);
                        this.addStatus(value);
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; a declined tag ends the read.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array gives an empty list.
         */
        public static GetCenterDownloadRadioFileStatusResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetCenterDownloadRadioFileStatusResponse) new GetCenterDownloadRadioFileStatusResponse().mergeFrom(data);
        }
    }

    /**
     * reply to music.StartCenterDownloadRadioFile
     */
    public static final class StartDownloadResponse extends MessageMicro {
        /**
         * false until setResult or a parsed tag 8, which separates a sent 0 from no result at all.
         */
        private boolean hasResult;
        private int result = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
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

        public StartDownloadResponse setResult(int value) {
            this.hasResult = true;
            this.result = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and the result only when flagged.
            if (this.hasResult == true) {
                output.writeInt32(1, this.result);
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
            // example: result 1 gives 2 bytes; result -1 gives 11.
            if (this.hasResult == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.result);
            }

            this.cachedSize = size;
            return size;
        }

        public StartDownloadResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the result.
                    case 8: {
                        this.setResult(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and the loop continues.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; malformed input raises InvalidProtocolBufferMicroException.
         */
        public static StartDownloadResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (StartDownloadResponse) new StartDownloadResponse().mergeFrom(data);
        }
    }

    /**
     * sync state of one file: downloadStatus as in DownloadTask, fileStatus 0 not on the center, 1
     * on the center, 2 downloading there.
     */
    public static final class FileSyncItem extends MessageMicro {
        /**
         * fileId, md5, downloadStatus and fileStatus each pair a has-flag with a value; any of
         * them may be missing.
         */
        private boolean hasFileId;
        private int fileId = 0;
        private boolean hasMd5;
        /**
         * empty string by default; hasMd5 tells an unsent md5 from an empty one.
         */
        private String md5 = "";
        private boolean hasDownloadStatus;
        private int downloadStatus = 0;
        private boolean hasFileStatus;
        private int fileStatus = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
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

        public FileSyncItem setFileId(int value) {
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

        public FileSyncItem setMd5(String value) {
            this.hasMd5 = true;
            this.md5 = value;
            return this;
        }

        public int getDownloadStatus() {
            return this.downloadStatus;
        }

        public boolean hasDownloadStatus() {
            return this.hasDownloadStatus;
        }

        public FileSyncItem setDownloadStatus(int value) {
            this.hasDownloadStatus = true;
            this.downloadStatus = value;
            return this;
        }

        public int getFileStatus() {
            return this.fileStatus;
        }

        public boolean hasFileStatus() {
            return this.hasFileStatus;
        }

        /**
         * stored as given; values other than the ones listed on the class are written unchanged.
         */
        public FileSyncItem setFileStatus(int value) {
            this.hasFileStatus = true;
            this.fileStatus = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes fileId, md5, downloadStatus and fileStatus in that order, each when flagged.
            if (this.hasFileId == true) {
                output.writeInt32(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                output.writeString(2, this.md5);
            }

            if (this.hasDownloadStatus == true) {
                output.writeInt32(3, this.downloadStatus);
            }

            if (this.hasFileStatus == true) {
                output.writeInt32(4, this.fileStatus);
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
            // example: fileId 7, a 32-character md5, downloadStatus 7 and fileStatus 1 give 2 + 34
            // + 2 + 2 = 40 bytes.
            int size = 0;
            if (this.hasFileId == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.fileId);
            }

            if (this.hasMd5 == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.md5);
            }

            if (this.hasDownloadStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.downloadStatus);
            }

            if (this.hasFileStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.fileStatus);
            }

            this.cachedSize = size;
            return size;
        }

        public FileSyncItem readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 8 is fileId, tag 18 the md5 string, and tags 24 and 32 the two status
                    // varints.
                    case 8: {
                        this.setFileId(input.readInt32());
                        continue;
                    }
                    case 18: {
                        this.setMd5(input.readString());
                        continue;
                    }
                    case 24: {
                        this.setDownloadStatus(input.readInt32());
                        continue;
                    }
                    case 32: {
                        this.setFileStatus(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; the loop ends at tag 0 or at a declined tag.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * parses one item; inside GetFileStatusResponse, items arrive through readMessage instead.
         */
        public static FileSyncItem parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (FileSyncItem) new FileSyncItem().mergeFrom(data);
        }
    }

    /**
     * a list of FileSyncItem at field 1, with one length-prefixed entry per item.
     */
    public static final class GetFileStatusResponse extends MessageMicro {
        /**
         * starts as the shared immutable empty list; addFileSyncItem swaps in an ArrayList on the
         * first add.
         */
        private List<FileSyncItem> fileSyncItem = Collections.emptyList();
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<FileSyncItem> getFileSyncItem() {
            return this.fileSyncItem;
        }

        public int getFileSyncItemCount() {
            return this.fileSyncItem.size();
        }

        /**
         * overloads getFileSyncItem: with an index it returns one item, and throws
         * IndexOutOfBoundsException outside 0 to getFileSyncItemCount() - 1.
         */
        public FileSyncItem getFileSyncItem(int index) {
            return this.fileSyncItem.get(index);
        }

        public GetFileStatusResponse addFileSyncItem(FileSyncItem value) {
            // null is refused before the list changes.
            if (value == null) {
                throw new NullPointerException();
            }

            if (this.fileSyncItem.isEmpty() == true) {
                this.fileSyncItem = new ArrayList<>();
            }

            this.fileSyncItem.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // one tag 10 entry per item, in list order.
            for (FileSyncItem value : this.fileSyncItem) {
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
            int size = 0;
            // example: 200 items of 40 bytes each cost 200 × 42 = 8400 bytes.
            for (FileSyncItem value : this.fileSyncItem) {
                size += CodedOutputStreamMicro.computeMessageSize(1, value);
            }

            this.cachedSize = size;
            return size;
        }

        public GetFileStatusResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 10 reads one item through readMessage and appends it.
                    case 10: {
                        FileSyncItem value = new FileSyncItem();
                        input.readMessage(value);
                        this.addFileSyncItem(value);
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and reading goes on.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array gives an empty list.
         */
        public static GetFileStatusResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetFileStatusResponse) new GetFileStatusResponse().mergeFrom(data);
        }
    }

    /**
     * the download device: 1 center.
     */
    public static final class GetDeviceResponse extends MessageMicro {
        /**
         * false until setDevice or a parsed tag 8; until then getDevice returns 0.
         */
        private boolean hasDevice;
        private int device = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getDevice() {
            return this.device;
        }

        public boolean hasDevice() {
            return this.hasDevice;
        }

        /**
         * stored unchecked; values other than the one listed on the class are kept and written as
         * given.
         */
        public GetDeviceResponse setDevice(int value) {
            this.hasDevice = true;
            this.device = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and the device varint only when flagged.
            if (this.hasDevice == true) {
                output.writeInt32(1, this.device);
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
            // example: device 1 gives 2 bytes.
            if (this.hasDevice == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.device);
            }

            this.cachedSize = size;
            return size;
        }

        public GetDeviceResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the device.
                    case 8: {
                        this.setDevice(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; a declined tag ends the read.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; malformed input raises InvalidProtocolBufferMicroException.
         */
        public static GetDeviceResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetDeviceResponse) new GetDeviceResponse().mergeFrom(data);
        }
    }

    /**
     * same single-field layout as GetDeviceResponse: an optional 32-bit device at field 1.
     */
    public static final class SetDeviceResponse extends MessageMicro {
        /**
         * separates a sent device of 0 from one never set.
         */
        private boolean hasDevice;
        private int device = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getDevice() {
            return this.device;
        }

        public boolean hasDevice() {
            return this.hasDevice;
        }

        public SetDeviceResponse setDevice(int value) {
            this.hasDevice = true;
            this.device = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and then the varint, only when flagged, as getSerializedSize counts.
            if (this.hasDevice == true) {
                output.writeInt32(1, this.device);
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
            // example: device 300 costs 1 + 2 = 3 bytes.
            if (this.hasDevice == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.device);
            }

            this.cachedSize = size;
            return size;
        }

        public SetDeviceResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // tag 8 feeds setDevice, so a parse sets the flag just as a caller would.
                    case 8: {
                        this.setDevice(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and reading continues.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array leaves hasDevice false.
         */
        public static SetDeviceResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SetDeviceResponse) new SetDeviceResponse().mergeFrom(data);
        }
    }

    /**
     * one optional 32-bit count at field 1, the same layout as GetTotalMusicCountResponse.
     */
    public static final class GetDownloadMusicCountResponse extends MessageMicro {
        /**
         * tells a sent count of 0 from an unset one.
         */
        private boolean hasCount;
        private int count = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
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

        public GetDownloadMusicCountResponse setCount(int value) {
            this.hasCount = true;
            this.count = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and the count only when flagged.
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

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            // example: count 127 costs 2 bytes and 128 costs 3.
            if (this.hasCount == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.count);
            }

            this.cachedSize = size;
            return size;
        }

        public GetDownloadMusicCountResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the count.
                    case 8: {
                        this.setCount(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; a declined tag ends the read.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; malformed input raises InvalidProtocolBufferMicroException.
         */
        public static GetDownloadMusicCountResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetDownloadMusicCountResponse) new GetDownloadMusicCountResponse().mergeFrom(data);
        }
    }

    /**
     * one optional 32-bit status at field 1; NotifyHasNewAudioRequest and SetHasNoNewAudioRequest
     * share this exact layout, so their bytes are interchangeable.
     */
    public static final class GetIfHasNewAudioResponse extends MessageMicro {
        /**
         * false until setStatus or a parsed tag 8.
         */
        private boolean hasStatus;
        private int status = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        public GetIfHasNewAudioResponse setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and the status only when flagged.
            if (this.hasStatus == true) {
                output.writeInt32(1, this.status);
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
            // example: status 1 gives 2 bytes; unset, the message is empty.
            if (this.hasStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.status);
            }

            this.cachedSize = size;
            return size;
        }

        public GetIfHasNewAudioResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the status.
                    case 8: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and reading continues.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array leaves hasStatus false.
         */
        public static GetIfHasNewAudioResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (GetIfHasNewAudioResponse) new GetIfHasNewAudioResponse().mergeFrom(data);
        }
    }

    /**
     * one optional 32-bit status at field 1, encoded as tag 8 and a varint.
     */
    public static final class NotifyHasNewAudioRequest extends MessageMicro {
        /**
         * separates a sent status of 0 from one never set.
         */
        private boolean hasStatus;
        private int status = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        public NotifyHasNewAudioRequest setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // written only when flagged, in step with getSerializedSize.
            if (this.hasStatus == true) {
                output.writeInt32(1, this.status);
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
            // example: status -1 costs 11 bytes, since negative int32 values take a 10-byte
            // varint.
            if (this.hasStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.status);
            }

            this.cachedSize = size;
            return size;
        }

        public NotifyHasNewAudioRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // the read value goes through setStatus, which sets the flag.
                    case 8: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped; a declined tag ends the read.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; malformed input raises InvalidProtocolBufferMicroException.
         */
        public static NotifyHasNewAudioRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (NotifyHasNewAudioRequest) new NotifyHasNewAudioRequest().mergeFrom(data);
        }
    }

    /**
     * one optional 32-bit status at field 1, the same layout as NotifyHasNewAudioRequest.
     */
    public static final class SetHasNoNewAudioRequest extends MessageMicro {
        /**
         * false until setStatus or a parsed tag 8; once true, the status goes out even when it is
         * 0.
         */
        private boolean hasStatus;
        private int status = 0;
        /**
         * cached byte count, -1 before the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        public SetHasNoNewAudioRequest setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // writes tag 8 and the status varint only when flagged.
            if (this.hasStatus == true) {
                output.writeInt32(1, this.status);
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
            // example: status 0 set gives 2 bytes; unset gives 0.
            if (this.hasStatus == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.status);
            }

            this.cachedSize = size;
            return size;
        }

        public SetHasNoNewAudioRequest readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // each tag 8 overwrites the status, so the last one wins.
                    case 8: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    default: {
                        // unknown tags are skipped and reading continues.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * entry point from bytes; an empty array yields a message with no status.
         */
        public static SetHasNoNewAudioRequest parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (SetHasNoNewAudioRequest) new SetHasNoNewAudioRequest().mergeFrom(data);
        }
    }
}
