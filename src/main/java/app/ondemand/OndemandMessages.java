/*
 * Defines two protocol buffer messages for on-demand programs: OndemandRadioInfo, with seven
 * optional scalar fields, and OndemandRadioNotify, which wraps two int32 fields, one nested
 * OndemandRadioInfo under field 3 and a repeated list of them under field 4. Both classes follow
 * one pattern: setters raise a has flag, writeTo and getSerializedSize emit only flagged fields in
 * field order, and readFrom dispatches on each raw tag until the input ends. OndemandRadioNotify
 * reads nested records by creating a fresh OndemandRadioInfo per record and letting
 * input.readMessage fill it. Each instance caches its last computed size in cachedSize.
 */
package app.ondemand;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * on-demand radio messages exchanged with the center; entity.OndemandInfo converts to and from
 * OndemandRadioInfo.
 */
public final class OndemandMessages {
    /**
     * one on-demand program: id, title, channel title, small and large cover, duration in seconds
     * and update time.
     */
    public static final class OndemandRadioInfo extends MessageMicro {
        private boolean hasId;
        private int id = 0;
        private boolean hasTitle;
        private String title = "";
        private boolean hasChannelTitle;
        private String channelTitle = "";
        private boolean hasSmallThumb;
        private String smallThumb = "";
        private boolean hasLargeThumb;
        private String largeThumb = "";
        private boolean hasDuration;
        private int duration = 0;
        private boolean hasUpdateTime;
        private String updateTime = "";
        /**
         * Stays at minus one until getSerializedSize first runs. No setter resets it, so after a
         * change getCachedSize can return the size of the earlier contents.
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
         * Sets the flag alongside the value, so even an id of 0 is written. readFrom calls these
         * same setters, so any decoded field is marked present.
         */
        public OndemandRadioInfo setId(int value) {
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

        /**
         * A string field is marked present even when set to the empty string, which then costs two
         * bytes on the wire: tag 18 and a zero length.
         */
        public OndemandRadioInfo setTitle(String value) {
            this.hasTitle = true;
            this.title = value;
            return this;
        }

        public String getChannelTitle() {
            return this.channelTitle;
        }

        public boolean hasChannelTitle() {
            return this.hasChannelTitle;
        }

        public OndemandRadioInfo setChannelTitle(String value) {
            this.hasChannelTitle = true;
            this.channelTitle = value;
            return this;
        }

        public String getSmallThumb() {
            return this.smallThumb;
        }

        public boolean hasSmallThumb() {
            return this.hasSmallThumb;
        }

        public OndemandRadioInfo setSmallThumb(String value) {
            this.hasSmallThumb = true;
            this.smallThumb = value;
            return this;
        }

        public String getLargeThumb() {
            return this.largeThumb;
        }

        public boolean hasLargeThumb() {
            return this.hasLargeThumb;
        }

        public OndemandRadioInfo setLargeThumb(String value) {
            this.hasLargeThumb = true;
            this.largeThumb = value;
            return this;
        }

        public int getDuration() {
            return this.duration;
        }

        public boolean hasDuration() {
            return this.hasDuration;
        }

        public OndemandRadioInfo setDuration(int value) {
            this.hasDuration = true;
            this.duration = value;
            return this;
        }

        public String getUpdateTime() {
            return this.updateTime;
        }

        public boolean hasUpdateTime() {
            return this.hasUpdateTime;
        }

        public OndemandRadioInfo setUpdateTime(String value) {
            this.hasUpdateTime = true;
            this.updateTime = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Fields go out in ascending number order, the same order in which getSerializedSize
            // counts them.
            if (this.hasId() == true) {
                output.writeInt32(1, this.getId());
            }

            if (this.hasTitle() == true) {
                output.writeString(2, this.getTitle());
            }

            if (this.hasChannelTitle() == true) {
                output.writeString(3, this.getChannelTitle());
            }

            if (this.hasSmallThumb() == true) {
                output.writeString(4, this.getSmallThumb());
            }

            if (this.hasLargeThumb() == true) {
                output.writeString(5, this.getLargeThumb());
            }

            if (this.hasDuration() == true) {
                output.writeInt32(6, this.getDuration());
            }

            if (this.hasUpdateTime() == true) {
                output.writeString(7, this.getUpdateTime());
            }
        }

        /**
         * Computes the size only on first use; later calls reuse cachedSize without looking at the
         * fields again.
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
            int size = 0;
            if (this.hasId() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getId());
            }

            if (this.hasTitle() == true) {
                // Counts the tag, the length varint and the UTF-8 bytes. A title of "abc" under
                // field 2 takes 1 + 1 + 3 = 5 bytes, and a character outside ASCII adds more than
                // one byte.
                size += CodedOutputStreamMicro.computeStringSize(2, this.getTitle());
            }

            if (this.hasChannelTitle() == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.getChannelTitle());
            }

            if (this.hasSmallThumb() == true) {
                size += CodedOutputStreamMicro.computeStringSize(4, this.getSmallThumb());
            }

            if (this.hasLargeThumb() == true) {
                size += CodedOutputStreamMicro.computeStringSize(5, this.getLargeThumb());
            }

            if (this.hasDuration() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(6, this.getDuration());
            }

            if (this.hasUpdateTime() == true) {
                size += CodedOutputStreamMicro.computeStringSize(7, this.getUpdateTime());
            }

            // Stored so that a later getCachedSize can reuse the total without recounting the
            // fields.
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public OndemandRadioInfo readFrom(CodedInputStreamMicro input) throws IOException {
            // Each pass reads one tag and dispatches on the whole tag value, field number and wire
            // type together. A field sent with an unexpected wire type therefore matches no case:
            // field 1 sent as a length-delimited value arrives as tag 10 and goes to
            // parseUnknownField rather than setId.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag yields 0 at the end of the input, which ends reading and returns
                    // this same instance with whatever fields were set.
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
                        this.setTitle(input.readString());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        this.setChannelTitle(input.readString());
                        continue;
                    }
                    // 34 = (4 << 3) | 2
                    case 34: {
                        this.setSmallThumb(input.readString());
                        continue;
                    }
                    // 42 = (5 << 3) | 2
                    case 42: {
                        this.setLargeThumb(input.readString());
                        continue;
                    }
                    // 48 = (6 << 3) | 0
                    case 48: {
                        this.setDuration(input.readInt32());
                        continue;
                    }
                    // 58 = (7 << 3) | 2
                    case 58: {
                        this.setUpdateTime(input.readString());
                        continue;
                    }
                    default: {
                        // When parseUnknownField reports false, reading stops early and the fields
                        // already read stay set.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        /**
         * Starts from a fresh instance, so no earlier state mixes in. The cast holds because
         * mergeFrom returns what readFrom returns, which is this on every path.
         */
        public static OndemandRadioInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (OndemandRadioInfo) new OndemandRadioInfo().mergeFrom(data);
        }
    }

    /**
     * the center's ondemand.PlayOndemandRadioNotify: what happened (notifyType), the play status,
     * the current program and the program list.
     */
    public static final class OndemandRadioNotify extends MessageMicro {
        private boolean hasNotifyType;
        private int notifyType = 0;
        private boolean hasStatus;
        private int status = 0;
        private boolean hasOndemandRadioInfo;
        /**
         * Null until field 3 is set or read. getOndemandRadioInfo returns null in that case, so
         * check hasOndemandRadioInfo first.
         */
        private OndemandRadioInfo ondemandRadioInfo = null;
        /**
         * Starts as the shared immutable empty list, so the list returned by
         * getOndemandRadioInfoList cannot be added to before the first addOndemandRadioInfoList
         * call. After that call the getter returns the live ArrayList, and changes made to it show
         * up in writeTo.
         */
        private List<OndemandRadioInfo> ondemandRadioInfoList = Collections.emptyList();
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

        public OndemandRadioNotify setNotifyType(int value) {
            this.hasNotifyType = true;
            this.notifyType = value;
            return this;
        }

        public int getStatus() {
            return this.status;
        }

        public boolean hasStatus() {
            return this.hasStatus;
        }

        public OndemandRadioNotify setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        public OndemandRadioInfo getOndemandRadioInfo() {
            return this.ondemandRadioInfo;
        }

        public boolean hasOndemandRadioInfo() {
            return this.hasOndemandRadioInfo;
        }

        /**
         * Stores the reference it is given, so later changes to that OndemandRadioInfo show up
         * when this message is written.
         */
        public OndemandRadioNotify setOndemandRadioInfo(OndemandRadioInfo value) {
            this.hasOndemandRadioInfo = true;
            this.ondemandRadioInfo = value;
            return this;
        }

        public List<OndemandRadioInfo> getOndemandRadioInfoList() {
            return this.ondemandRadioInfoList;
        }

        public int getOndemandRadioInfoCount() {
            return this.ondemandRadioInfoList.size();
        }

        public OndemandRadioNotify addOndemandRadioInfoList(OndemandRadioInfo value) {
            // Null is refused before any list swap, so a rejected call leaves the message
            // unchanged.
            if (value == null) {
                throw new NullPointerException();
            }

            // the shared empty list cannot be added to, so the first add swaps in an ArrayList.
            if (this.ondemandRadioInfoList.isEmpty() == true) {
                this.ondemandRadioInfoList = new ArrayList<>();
            }

            // Appends in call order, and writeTo keeps that order, so records go out as repeated
            // field 4 in the order they were added. The same instance may be added more than once
            // and is then written once per add.
            this.ondemandRadioInfoList.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Writes the scalars first, then the single nested record, then one field-4 record per
            // list element. An empty list writes nothing for field 4.
            if (this.hasNotifyType() == true) {
                output.writeInt32(1, this.getNotifyType());
            }

            if (this.hasStatus() == true) {
                output.writeInt32(2, this.getStatus());
            }

            if (this.hasOndemandRadioInfo() == true) {
                // Written as a length-delimited record: tag 26, then the nested message's length,
                // then its own fields.
                output.writeMessage(3, this.getOndemandRadioInfo());
            }

            for (OndemandRadioInfo element : this.ondemandRadioInfoList) {
                output.writeMessage(4, element);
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
            if (this.hasNotifyType() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getNotifyType());
            }

            if (this.hasStatus() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.getStatus());
            }

            if (this.hasOndemandRadioInfo() == true) {
                // computeMessageSize counts the tag, the length varint and the nested size. A
                // nested info holding only id 5 is 2 bytes, so field 3 adds 1 + 1 + 2 = 4.
                size += CodedOutputStreamMicro.computeMessageSize(3, this.getOndemandRadioInfo());
            }

            // Each list element is counted on its own with tag 34, so three nested records of 4
            // bytes each add 3 × (1 + 1 + 4) = 18 bytes.
            for (OndemandRadioInfo element : this.ondemandRadioInfoList) {
                size += CodedOutputStreamMicro.computeMessageSize(4, element);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public OndemandRadioNotify readFrom(CodedInputStreamMicro input) throws IOException {
            // Fields 3 and 4 carry the same nested type but are routed differently: tag 26
            // replaces the single program, while tag 34 appends to the list.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setNotifyType(input.readInt32());
                        continue;
                    }
                    // 16 = (2 << 3) | 0
                    case 16: {
                        this.setStatus(input.readInt32());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        // A new OndemandRadioInfo is created for each record, so a repeated field
                        // 3 replaces the earlier object instead of merging into it.
                        OndemandRadioInfo value = new OndemandRadioInfo();
                        input.readMessage(value);
                        this.setOndemandRadioInfo(value);
                        continue;
                    }
                    // 34 = (4 << 3) | 2
                    case 34: {
                        // Each record gets a fresh instance, so list elements never share state
                        // even when the input repeats identical bytes.
                        OndemandRadioInfo value = new OndemandRadioInfo();
                        input.readMessage(value);
                        this.addOndemandRadioInfoList(value);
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
         * Decodes the nested records along with the outer fields in a single pass over the byte
         * array.
         */
        public static OndemandRadioNotify parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (OndemandRadioNotify) new OndemandRadioNotify().mergeFrom(data);
        }
    }
}
