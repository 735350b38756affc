/*
 * Groups eight protocol-buffer messages as static nested classes, each converting its fields to
 * and from the wire format through the protobuf micro runtime. Six of them hold optional scalar or
 * string fields guarded by presence flags that setters raise, so writeTo and getSerializedSize
 * emit or count only flagged fields, in field-number order. Sequence holds no field at all.
 * ProfileList nests Profile messages as a repeated field, adding one for each occurrence of its
 * tag while parsing and writing each with a length prefix. Every class keeps a cachedSize that
 * getSerializedSize refreshes and getCachedSize fills on first use while it is -1.
 */
package app.wire.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * replies of the server's product and WeChat pay commands (ProductPayHandler).
 */
public final class WireMessages {
    /**
     * one product: id, name, price in fen, and months of service.
     */
    public static final class Profile extends MessageMicro {
        /**
         * Presence flag for field 1. A productId of 0 is written when this is true and omitted
         * when it is false, although getProductId returns 0 in both cases.
         */
        private boolean hasProductId;
        private int productId = 0;
        private boolean hasName;
        private String name = "";
        private boolean hasPrice;
        private int price = 0;
        private boolean hasMonths;
        private int months = 0;
        /**
         * -1 until the first size computation. The setters leave it untouched, so getCachedSize
         * can lag behind a later change until getSerializedSize runs.
         */
        private int cachedSize = -1;

        /**
         * Delegates to readFrom, which merges onto this object: fields present in the input
         * overwrite, and fields absent keep their current value and flag.
         */
        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getProductId() {
            return this.productId;
        }

        public boolean hasProductId() {
            return this.hasProductId;
        }

        public Profile setProductId(int value) {
            this.hasProductId = true;
            this.productId = value;
            return this;
        }

        public String getName() {
            return this.name;
        }

        public boolean hasName() {
            return this.hasName;
        }

        /**
         * The string is stored as given and counted by its UTF-8 length at size time, so a
         * two-byte character such as é adds two bytes, not one.
         */
        public Profile setName(String value) {
            this.hasName = true;
            this.name = value;
            return this;
        }

        public int getPrice() {
            return this.price;
        }

        public boolean hasPrice() {
            return this.hasPrice;
        }

        public Profile setPrice(int value) {
            this.hasPrice = true;
            this.price = value;
            return this;
        }

        public int getMonths() {
            return this.months;
        }

        public boolean hasMonths() {
            return this.hasMonths;
        }

        public Profile setMonths(int value) {
            this.hasMonths = true;
            this.months = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Fields are written in field-number order, 1 to 4. readFrom accepts them in any order
            // because it switches on each tag.
            if (this.hasProductId() == true) {
                output.writeInt32(1, this.getProductId());
            }

            if (this.hasName() == true) {
                output.writeString(2, this.getName());
            }

            if (this.hasPrice() == true) {
                output.writeInt32(3, this.getPrice());
            }

            if (this.hasMonths() == true) {
                output.writeInt32(4, this.getMonths());
            }
        }

        @Override
        public int getCachedSize() {
            // Computes the size once on first use; after that the stored value is returned without
            // recounting the four fields.
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // A product with id 5, name "Pro", price 1999 and 12 months totals 2 + 5 + 3 + 2 = 12
            // bytes. The price needs two varint bytes because 1999 exceeds 127.
            int size = 0;
            if (this.hasProductId() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getProductId());
            }

            if (this.hasName() == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.getName());
            }

            if (this.hasPrice() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(3, this.getPrice());
            }

            if (this.hasMonths() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.getMonths());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Profile readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                // The loop ends only when readTag returns 0 or when an unknown field cannot be
                // skipped. Reading into an existing Profile keeps any field the input does not
                // carry.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setProductId(input.readInt32());
                        continue;
                    }
                    // 18 = (2 << 3) | 2
                    case 18: {
                        this.setName(input.readString());
                        continue;
                    }
                    // 24 = (3 << 3) | 0
                    case 24: {
                        this.setPrice(input.readInt32());
                        continue;
                    }
                    // 32 = (4 << 3) | 0
                    case 32: {
                        this.setMonths(input.readInt32());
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

        public static Profile parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Starts from a fresh Profile, so fields absent from the data keep their defaults and
            // their presence flags stay false.
            return (Profile) new Profile().mergeFrom(data);
        }
    }

    /**
     * reply to client.QueryProductInfo.
     */
    public static final class ProfileList extends MessageMicro {
        /**
         * Starts as the shared immutable empty list and is replaced by an ArrayList on the first
         * add. getProfiles returns this list itself, so before any add it cannot be modified
         * through the returned reference.
         */
        private List<Profile> profiles = Collections.emptyList();
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            // Merging appends: profiles already in the list stay, and parsed ones follow them.
            return this.readFrom(input);
        }

        public List<Profile> getProfiles() {
            return this.profiles;
        }

        /**
         * Counts the current list; this is 0 before the first add, while the empty list is still
         * in place.
         */
        public int getProfilesCount() {
            return this.profiles.size();
        }

        public ProfileList addProfile(Profile value) {
            // Rejecting null here keeps every stored element usable by writeTo and
            // getSerializedSize, which call into each one.
            if (value == null) {
                throw new NullPointerException();
            }

            // the shared empty list cannot be added to, so the first add swaps in an ArrayList.
            if (this.profiles.isEmpty() == true) {
                this.profiles = new ArrayList<>();
            }

            // Once the list holds an element the emptiness check is false, so later adds reuse the
            // same ArrayList.
            this.profiles.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Each Profile becomes its own field-1 entry, in list order: a tag, a varint length
            // and the Profile's bytes. An empty list writes nothing.
            for (Profile element : this.profiles) {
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
            for (Profile element : this.profiles) {
                // computeMessageSize counts the tag, the length prefix and the element's size. Two
                // Profiles of 12 bytes each give 2 × (1 + 1 + 12) = 28 bytes.
                size += CodedOutputStreamMicro.computeMessageSize(1, element);
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public ProfileList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // A new Profile for each occurrence keeps the entries apart. readMessage
                        // reads the length prefix and parses only that many bytes into the Profile
                        // before it is appended.
                        Profile value = new Profile();
                        input.readMessage(value);
                        this.addProfile(value);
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

        public static ProfileList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Empty data gives zero profiles and leaves the shared empty list in place.
            return (ProfileList) new ProfileList().mergeFrom(data);
        }
    }

    /**
     * reply to weixin.PayGetOrderInfo: result 0 ok, the order id and the order info as JSON for the
     * pay SDK.
     */
    public static final class Summary extends MessageMicro {
        /**
         * Presence flag for result. A result of 0 is still sent when set, as two bytes: tag 8 and
         * the value 0.
         */
        private boolean hasResult;
        private int result = 0;
        private boolean hasOrderId;
        private String orderId = "";
        private boolean hasOrderInfo;
        private String orderInfo = "";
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

        public Summary setResult(int value) {
            this.hasResult = true;
            this.result = value;
            return this;
        }

        public String getOrderId() {
            return this.orderId;
        }

        public boolean hasOrderId() {
            return this.hasOrderId;
        }

        /**
         * orderId is stored as given, and getSerializedSize counts its UTF-8 bytes, so a
         * 32-character ASCII id adds 1 + 1 + 32 = 34 bytes.
         */
        public Summary setOrderId(String value) {
            this.hasOrderId = true;
            this.orderId = value;
            return this;
        }

        public String getOrderInfo() {
            return this.orderInfo;
        }

        public boolean hasOrderInfo() {
            return this.hasOrderInfo;
        }

        public Summary setOrderInfo(String value) {
            this.hasOrderInfo = true;
            this.orderInfo = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Fields go out as result, orderId, orderInfo. Each is skipped entirely when its flag
            // is false, so an empty Summary writes zero bytes.
            if (this.hasResult() == true) {
                output.writeInt32(1, this.getResult());
            }

            if (this.hasOrderId() == true) {
                output.writeString(2, this.getOrderId());
            }

            if (this.hasOrderInfo() == true) {
                output.writeString(3, this.getOrderInfo());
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
            if (this.hasResult() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getResult());
            }

            if (this.hasOrderId() == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.getOrderId());
            }

            if (this.hasOrderInfo() == true) {
                // An orderInfo of 200 ASCII characters needs a two-byte length varint, so field 3
                // adds 1 + 2 + 200 = 203 bytes.
                size += CodedOutputStreamMicro.computeStringSize(3, this.getOrderInfo());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Summary readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        // The result is read as a signed 32-bit varint, so a negative result in
                        // the input arrives intact.
                        this.setResult(input.readInt32());
                        continue;
                    }
                    // 18 = (2 << 3) | 2
                    case 18: {
                        this.setOrderId(input.readString());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        this.setOrderInfo(input.readString());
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

        public static Summary parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Summary) new Summary().mergeFrom(data);
        }
    }

    /**
     * reply to weixin.PayFail; it carries no field the phone reads.
     */
    public static final class Sequence extends MessageMicro {
        /**
         * With no fields to count, the value computed here is always 0.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Writes nothing, so a serialized Sequence is zero bytes long.
         */
        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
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
            // No field contributes, so the size stays 0 and getCachedSize returns 0 once it has
            // been computed.
            int size = 0;
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Sequence readFrom(CodedInputStreamMicro input) throws IOException {
            // With no known field, each nonzero tag goes to parseUnknownField and is skipped, so
            // any well-formed input yields the same empty message.
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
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

        public static Sequence parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Sequence) new Sequence().mergeFrom(data);
        }
    }

    /**
     * reply to weixin.QueryPayResult: the pay status.
     */
    public static final class Range extends MessageMicro {
        /**
         * Presence flag for status. An unset status is omitted from the wire and reads back as 0,
         * the same as a status explicitly set to 0.
         */
        private boolean hasStatus;
        private int status = 0;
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

        public Range setStatus(int value) {
            this.hasStatus = true;
            this.status = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasStatus() == true) {
                output.writeInt32(1, this.getStatus());
            }
        }

        @Override
        public int getCachedSize() {
            // Returns the stored total, computing it first while it is still -1. A later setStatus
            // leaves it unchanged until getSerializedSize runs.
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            // One-byte tag plus a varint: status 2 gives 2 bytes, and status 200 gives 3 bytes
            // because 200 exceeds the one-byte varint limit of 127.
            int size = 0;
            if (this.hasStatus() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getStatus());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Range readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        // setStatus raises hasStatus, so a parsed status of 0 still reports
                        // hasStatus true and is written again by writeTo.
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

        public static Range parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // An empty array yields a Range with hasStatus false, because readTag returns 0 at
            // once.
            return (Range) new Range().mergeFrom(data);
        }
    }

    /**
     * reply to client.DeliverProduct: 0 ok.
     */
    public static final class Revision extends MessageMicro {
        /**
         * Presence flag for revision; getRevision alone cannot tell an unset reply from one
         * carrying 0.
         */
        private boolean hasRevision;
        private int revision = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getRevision() {
            return this.revision;
        }

        public boolean hasRevision() {
            return this.hasRevision;
        }

        /**
         * Returns this so calls can chain; new Revision().setRevision(0) yields a message that
         * writes 2 bytes.
         */
        public Revision setRevision(int value) {
            this.hasRevision = true;
            this.revision = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasRevision() == true) {
                output.writeInt32(1, this.getRevision());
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
            if (this.hasRevision() == true) {
                // A revision of -1 is sign-extended by computeInt32Size to ten varint bytes, so
                // the field costs 11 bytes.
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getRevision());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Revision readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setRevision(input.readInt32());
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

        public static Revision parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Fields absent from the data leave hasRevision false, so check it before relying on
            // the 0 that getRevision returns.
            return (Revision) new Revision().mergeFrom(data);
        }
    }

    /**
     * reply to weinxin.Refund: 0 ok.
     */
    public static final class Ordinal extends MessageMicro {
        /**
         * Presence flag for ordinal. It is raised only by setOrdinal, called either directly or
         * from readFrom on tag 8, and nothing clears it.
         */
        private boolean hasOrdinal;
        private int ordinal = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getOrdinal() {
            return this.ordinal;
        }

        public boolean hasOrdinal() {
            return this.hasOrdinal;
        }

        public Ordinal setOrdinal(int value) {
            this.hasOrdinal = true;
            this.ordinal = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasOrdinal() == true) {
                output.writeInt32(1, this.getOrdinal());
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
            if (this.hasOrdinal() == true) {
                // An ordinal explicitly set to 0 counts 2 bytes, one for the tag and one for the
                // varint 0; an unset ordinal counts nothing.
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getOrdinal());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Ordinal readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        this.setOrdinal(input.readInt32());
                        continue;
                    }
                    default: {
                        // writeTo emits only field 1, so fields skipped here do not reappear when
                        // the message is serialized again.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        public static Ordinal parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // A fresh Ordinal is parsed, so empty data gives hasOrdinal false and getOrdinal 0.
            return (Ordinal) new Ordinal().mergeFrom(data);
        }
    }

    /**
     * reply to client.QueryProductState: the product state, 0 none.
     */
    public static final class Version extends MessageMicro {
        /**
         * Presence flag for state. An unset state and a state of 0 both read as 0 through
         * getState, and only this flag keeps them apart on the wire.
         */
        private boolean hasState;
        private int state = 0;
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getState() {
            return this.state;
        }

        public boolean hasState() {
            return this.hasState;
        }

        public Version setState(int value) {
            this.hasState = true;
            this.state = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Field 1 is the only output; a state of 3 writes two bytes, the tag 8 and the value
            // 3.
            if (this.hasState() == true) {
                output.writeInt32(1, this.getState());
            }
        }

        @Override
        public int getCachedSize() {
            // While cachedSize is -1 the size is computed and stored first. Afterwards the stored
            // total is returned as is, even if setState has run since.
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasState() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getState());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public Version readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        // A later tag-8 field replaces state, so merging several encoded Versions
                        // in sequence keeps the state of the last one.
                        this.setState(input.readInt32());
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

        public static Version parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (Version) new Version().mergeFrom(data);
        }
    }
}
