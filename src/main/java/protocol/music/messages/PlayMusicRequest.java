package protocol.music.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.protocol.MusicNotify;

/**
 * Body of "music.PlayMusic". type says what to play (-3 the given ids, -5 radio files, -9 ids
 * directly, -10 and -11 a filtered range of the list named by key); the other fields carry the
 * songs for that type. fileItem holds the radio files in order, and the image groups refer to them
 * by position.
 *
 * Fields: 1 int32 type, 2 string key, 3 int32 mode, 4 repeated int32 musicId, 5 repeated string
 * musicKey, 6 MusicFilter filter, 7 repeated ImageGroup bigImgGroup, 8 repeated ImageGroup
 * thumbGroup, 9 repeated PlayInfo fileItem.
 */
public final class PlayMusicRequest extends MessageMicro {
    private boolean hasType;
    private int type = 0;
    private boolean hasKey;
    private String key = "";
    private boolean hasMode;
    private int mode = 0;
    private List<Integer> musicId = Collections.emptyList();
    private List<String> musicKey = Collections.emptyList();
    private boolean hasFilter;
    private MusicFilter filter = null;
    private List<ImageGroup> bigImgGroup = Collections.emptyList();
    private List<ImageGroup> thumbGroup = Collections.emptyList();
    private List<MusicNotify.PlayInfo> fileItem = Collections.emptyList();
    /**
     * -1 until getSerializedSize has run; the setters leave it alone.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public int getType() {
        return this.type;
    }

    public boolean hasType() {
        return this.hasType;
    }

    public PlayMusicRequest setType(int value) {
        this.hasType = true;
        this.type = value;
        return this;
    }

    public String getKey() {
        return this.key;
    }

    public boolean hasKey() {
        return this.hasKey;
    }

    public PlayMusicRequest setKey(String value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasKey = false;
            this.key = "";
            return this;
        }
        this.hasKey = true;
        this.key = value;
        return this;
    }

    public int getMode() {
        return this.mode;
    }

    public boolean hasMode() {
        return this.hasMode;
    }

    public PlayMusicRequest setMode(int value) {
        this.hasMode = true;
        this.mode = value;
        return this;
    }

    public List<Integer> getMusicIdList() {
        return this.musicId;
    }

    public int getMusicIdCount() {
        return this.musicId.size();
    }

    public int getMusicId(int position) {
        return this.musicId.get(position);
    }

    public PlayMusicRequest addMusicId(int value) {
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.musicId.isEmpty()) {
            this.musicId = new ArrayList<Integer>();
        }
        this.musicId.add(value);
        return this;
    }

    public List<String> getMusicKeyList() {
        return this.musicKey;
    }

    public int getMusicKeyCount() {
        return this.musicKey.size();
    }

    public String getMusicKey(int position) {
        return this.musicKey.get(position);
    }

    public PlayMusicRequest addMusicKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.musicKey.isEmpty()) {
            this.musicKey = new ArrayList<String>();
        }
        this.musicKey.add(value);
        return this;
    }

    public MusicFilter getFilter() {
        return this.filter;
    }

    public boolean hasFilter() {
        return this.hasFilter;
    }

    public PlayMusicRequest setFilter(MusicFilter value) {
        // null leaves the field unset, so it is not written.
        if (value == null) {
            this.hasFilter = false;
            this.filter = null;
            return this;
        }
        this.hasFilter = true;
        this.filter = value;
        return this;
    }

    public List<ImageGroup> getBigImgGroupList() {
        return this.bigImgGroup;
    }

    public int getBigImgGroupCount() {
        return this.bigImgGroup.size();
    }

    public ImageGroup getBigImgGroup(int position) {
        return this.bigImgGroup.get(position);
    }

    public PlayMusicRequest addBigImgGroup(ImageGroup value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.bigImgGroup.isEmpty()) {
            this.bigImgGroup = new ArrayList<ImageGroup>();
        }
        this.bigImgGroup.add(value);
        return this;
    }

    public List<ImageGroup> getThumbGroupList() {
        return this.thumbGroup;
    }

    public int getThumbGroupCount() {
        return this.thumbGroup.size();
    }

    public ImageGroup getThumbGroup(int position) {
        return this.thumbGroup.get(position);
    }

    public PlayMusicRequest addThumbGroup(ImageGroup value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.thumbGroup.isEmpty()) {
            this.thumbGroup = new ArrayList<ImageGroup>();
        }
        this.thumbGroup.add(value);
        return this;
    }

    public List<MusicNotify.PlayInfo> getFileItemList() {
        return this.fileItem;
    }

    public int getFileItemCount() {
        return this.fileItem.size();
    }

    public MusicNotify.PlayInfo getFileItem(int position) {
        return this.fileItem.get(position);
    }

    public PlayMusicRequest addFileItem(MusicNotify.PlayInfo value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // the shared empty list cannot grow, so the first add swaps in an ArrayList.
        if (this.fileItem.isEmpty()) {
            this.fileItem = new ArrayList<MusicNotify.PlayInfo>();
        }
        this.fileItem.add(value);
        return this;
    }

    /**
     * writes the set fields in field-number order; repeated entries in list order.
     */
    @Override
    public void writeTo(CodedOutputStreamMicro output) throws IOException {
        if (this.hasType) {
            output.writeInt32(1, this.type);
        }
        if (this.hasKey) {
            output.writeString(2, this.key);
        }
        if (this.hasMode) {
            output.writeInt32(3, this.mode);
        }
        for (Integer value : this.musicId) {
            output.writeInt32(4, value);
        }
        for (String value : this.musicKey) {
            output.writeString(5, value);
        }
        if (this.hasFilter) {
            output.writeMessage(6, this.filter);
        }
        for (ImageGroup value : this.bigImgGroup) {
            output.writeMessage(7, value);
        }
        for (ImageGroup value : this.thumbGroup) {
            output.writeMessage(8, value);
        }
        for (MusicNotify.PlayInfo value : this.fileItem) {
            output.writeMessage(9, value);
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
     * counts exactly the bytes writeTo emits, tags included.
     */
    @Override
    public int getSerializedSize() {
        int size = 0;
        if (this.hasType) {
            size += CodedOutputStreamMicro.computeInt32Size(1, this.type);
        }
        if (this.hasKey) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.key);
        }
        if (this.hasMode) {
            size += CodedOutputStreamMicro.computeInt32Size(3, this.mode);
        }
        for (Integer value : this.musicId) {
            size += CodedOutputStreamMicro.computeInt32Size(4, value);
        }
        for (String value : this.musicKey) {
            size += CodedOutputStreamMicro.computeStringSize(5, value);
        }
        if (this.hasFilter) {
            size += CodedOutputStreamMicro.computeMessageSize(6, this.filter);
        }
        for (ImageGroup value : this.bigImgGroup) {
            size += CodedOutputStreamMicro.computeMessageSize(7, value);
        }
        for (ImageGroup value : this.thumbGroup) {
            size += CodedOutputStreamMicro.computeMessageSize(8, value);
        }
        for (MusicNotify.PlayInfo value : this.fileItem) {
            size += CodedOutputStreamMicro.computeMessageSize(9, value);
        }
        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of input (tag 0). Case values are (field number << 3) | wire
     * type. A scalar read twice keeps the last value; repeated entries append. Unknown tags go
     * to parseUnknownField, and reading stops when it declines one.
     */
    public PlayMusicRequest readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.setType(input.readInt32());
                    break;
                case 18:
                    this.setKey(input.readString());
                    break;
                case 24:
                    this.setMode(input.readInt32());
                    break;
                case 32:
                    this.addMusicId(input.readInt32());
                    break;
                case 42:
                    this.addMusicKey(input.readString());
                    break;
                case 50: {
                    MusicFilter value = new MusicFilter();
                    input.readMessage(value);
                    this.setFilter(value);
                    break;
                }
                case 58: {
                    ImageGroup value = new ImageGroup();
                    input.readMessage(value);
                    this.addBigImgGroup(value);
                    break;
                }
                case 66: {
                    ImageGroup value = new ImageGroup();
                    input.readMessage(value);
                    this.addThumbGroup(value);
                    break;
                }
                case 74: {
                    MusicNotify.PlayInfo value = new MusicNotify.PlayInfo();
                    input.readMessage(value);
                    this.addFileItem(value);
                    break;
                }
                default:
                    if (!this.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PlayMusicRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferMicroException {
        return (PlayMusicRequest) new PlayMusicRequest().mergeFrom(data);
    }
}
