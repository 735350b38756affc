/*
 * Defines the protobuf-micro messages the phone reads from and sends to the center. Each nested
 * class keeps a value and a has-flag per field, parses tag by tag in readFrom, and stores the size
 * from getSerializedSize in cachedSize. parseFrom(byte[]) is the usual entry: a fresh instance is
 * handed to the inherited mergeFrom(byte[]), which reaches this class's mergeFrom override and so
 * readFrom. CommonUserResponse holds CommonUser messages as a repeated length-delimited field.
 * Setters change a message's content but never reset cachedSize.
 */
package app.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * holder for the messages the center answers to its device and account commands (users, ids,
 * Bluetooth info, SIM, versions, standby time). Each optional field has a has-flag that only its
 * setter sets; writeTo emits set fields in field-number order and getSerializedSize counts the same
 * bytes.
 */
public final class BleProtocol {
    /**
     * reply to AddUser: result 0 added, 1 the user exists, other values failed.
     */
    public static final class AddUserResponse extends MessageMicro {
        /**
         * Stays false until setResult runs, either directly or from a field-1 read, so an explicit
         * 0 can be told apart from an absent result.
         */
        private boolean hasResult;
        /**
         * Returned by getResult when the field never arrived, the same as an explicit 0; only
         * hasResult tells the two apart.
         */
        private int result = 0;
        /**
         * -1 means no size computed yet; any other value is the result of the last
         * getSerializedSize call.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            // Routing the stream overload to readFrom makes the inherited byte[] overload parse
            // with this class's tag table as well.
            return this.readFrom(input);
        }

        public int getResult() {
            return this.result;
        }

        public boolean hasResult() {
            return this.hasResult;
        }

        public AddUserResponse setResult(int value) {
            // The flag is set even for 0, so a set 0 is still written: result 0 serializes as the
            // two bytes 0x08 0x00.
            this.hasResult = true;
            this.result = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasResult() == true) {
                // int32 goes out as a varint: 1 gives 0x08 0x01, while a negative result is
                // sign-extended to a 10-byte varint.
                output.writeInt32(1, this.getResult());
            }
        }

        @Override
        public int getCachedSize() {
            // The size is computed only while cachedSize is still -1; a setter called after that
            // is not seen here until getSerializedSize runs again.
            if (this.cachedSize < 0) {
                this.getSerializedSize();
            }

            return this.cachedSize;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public int getSerializedSize() {
            int size = 0;
            if (this.hasResult() == true) {
                // For result 1 this adds 2: one tag byte and one varint byte.
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getResult());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public AddUserResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                // readTag yields 0 once the input is exhausted, which the case below turns into a
                // normal end.
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        // An explicit 0 on the wire still sets hasResult, because the setter is
                        // used.
                        this.setResult(input.readInt32());
                        continue;
                    }
                    default: {
                        // A false return ends parsing at that tag and returns the fields read so
                        // far.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        public static AddUserResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // The cast holds because mergeFrom returns the this of readFrom, the instance created
            // here.
            return (AddUserResponse) new AddUserResponse().mergeFrom(data);
        }
    }

    /**
     * reply to GetCenterBleInfo: the center's name, its Bluetooth MAC as 12 hex digits without
     * separators, and its id.
     */
    public static final class BleInfoMessage extends MessageMicro {
        /**
         * Each string field pairs with a flag; unset fields read as "" and are left out of the
         * output.
         */
        private boolean hasName;
        private String name = "";
        private boolean hasMacAddress;
        private String macAddress = "";
        private boolean hasCenterId;
        private String centerId = "";
        /**
         * Same meaning as in the other messages: -1 until a size is computed.
         */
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

        public BleInfoMessage setName(String value) {
            this.hasName = true;
            // Stores the given string as it is; the setter makes no check of its length or format.
            this.name = value;
            return this;
        }

        public String getMacAddress() {
            return this.macAddress;
        }

        public boolean hasMacAddress() {
            return this.hasMacAddress;
        }

        public BleInfoMessage setMacAddress(String value) {
            this.hasMacAddress = true;
            this.macAddress = value;
            return this;
        }

        public String getCenterId() {
            return this.centerId;
        }

        public boolean hasCenterId() {
            return this.hasCenterId;
        }

        public BleInfoMessage setCenterId(String value) {
            this.hasCenterId = true;
            this.centerId = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            // Fields are emitted as 1, 2, 3 regardless of the order their setters ran.
            if (this.hasName() == true) {
                output.writeString(1, this.getName());
            }

            if (this.hasMacAddress() == true) {
                // A set but empty MAC is still written, as tag 0x12 and length 0.
                output.writeString(2, this.getMacAddress());
            }

            if (this.hasCenterId() == true) {
                output.writeString(3, this.getCenterId());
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
            if (this.hasName() == true) {
                // A string costs tag plus length varint plus its UTF-8 bytes: name "hub" gives
                // 1+1+3 = 5, and a 12-digit MAC gives 1+1+12 = 14.
                size += CodedOutputStreamMicro.computeStringSize(1, this.getName());
            }

            if (this.hasMacAddress() == true) {
                size += CodedOutputStreamMicro.computeStringSize(2, this.getMacAddress());
            }

            if (this.hasCenterId() == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.getCenterId());
            }

            // Recorded so getCachedSize can answer without walking the fields again.
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public BleInfoMessage readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // Each string field uses wire type 2, so its tag is the field number times
                        // 8 plus 2.
                        this.setName(input.readString());
                        continue;
                    }
                    // 18 = (2 << 3) | 2
                    case 18: {
                        // Reads whatever string arrives; the 12-digit form described for the MAC
                        // is not checked here.
                        this.setMacAddress(input.readString());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        this.setCenterId(input.readString());
                        continue;
                    }
                    default: {
                        // Unknown tags, including fields a newer center might add, are skipped
                        // rather than rejected.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        public static BleInfoMessage parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Returns a new message for each call; nothing is shared between parses.
            return (BleInfoMessage) new BleInfoMessage().mergeFrom(data);
        }
    }

    /**
     * reply to GetIccId: success when a SIM card is in the center, value its ICCID, and the
     * center's phone number if known.
     */
    public static final class BooleanStringResult extends MessageMicro {
        private boolean hasSuccess;
        /**
         * isSuccess returns false both when the center said false and when the field was absent;
         * hasSuccess separates the two.
         */
        private boolean success = false;
        private boolean hasValue;
        /**
         * Holds the string of field 2, empty when absent; whether it is meaningful depends on
         * success, which the parser does not enforce.
         */
        private String value = "";
        private boolean hasCenterPhoneNum;
        private String centerPhoneNum = "";
        /**
         * -1 until the first size computation.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public boolean isSuccess() {
            return this.success;
        }

        public boolean hasSuccess() {
            return this.hasSuccess;
        }

        public BooleanStringResult setSuccess(boolean value) {
            this.hasSuccess = true;
            this.success = value;
            return this;
        }

        public String getValue() {
            return this.value;
        }

        public boolean hasValue() {
            return this.hasValue;
        }

        public BooleanStringResult setValue(String value) {
            this.hasValue = true;
            this.value = value;
            return this;
        }

        public String getCenterPhoneNum() {
            return this.centerPhoneNum;
        }

        public boolean hasCenterPhoneNum() {
            return this.hasCenterPhoneNum;
        }

        public BooleanStringResult setCenterPhoneNum(String value) {
            this.hasCenterPhoneNum = true;
            this.centerPhoneNum = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasSuccess() == true) {
                // A bool is a one-byte varint, so true gives 0x08 0x01 and false 0x08 0x00.
                output.writeBool(1, this.isSuccess());
            }

            if (this.hasValue() == true) {
                // Written whenever set, even when success is false.
                output.writeString(2, this.getValue());
            }

            if (this.hasCenterPhoneNum() == true) {
                output.writeString(3, this.getCenterPhoneNum());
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
            if (this.hasSuccess() == true) {
                // Always 2 bytes when set, whatever the value.
                size += CodedOutputStreamMicro.computeBoolSize(1, this.isSuccess());
            }

            if (this.hasValue() == true) {
                // For a 20-digit value this adds 1+1+20 = 22 bytes.
                size += CodedOutputStreamMicro.computeStringSize(2, this.getValue());
            }

            if (this.hasCenterPhoneNum() == true) {
                size += CodedOutputStreamMicro.computeStringSize(3, this.getCenterPhoneNum());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public BooleanStringResult readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        // readBool accepts any nonzero varint as true.
                        this.setSuccess(input.readBool());
                        continue;
                    }
                    // 18 = (2 << 3) | 2
                    case 18: {
                        this.setValue(input.readString());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        // A phone number field that is missing leaves centerPhoneNum as "".
                        this.setCenterPhoneNum(input.readString());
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

        public static BooleanStringResult parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            return (BooleanStringResult) new BooleanStringResult().mergeFrom(data);
        }
    }

    /**
     * reply to GetCenterAppId: the center's app id, its version number and version name, and the
     * kind of upgrade it asks for.
     */
    public static final class CenterAppIdResponse extends MessageMicro {
        private boolean hasCenterAppId;
        /**
         * Three int32 fields and one string; each int reads as 0 when absent.
         */
        private int centerAppId = 0;
        private boolean hasCenterVersion;
        private int centerVersion = 0;
        private boolean hasVersion;
        private String version = "";
        private boolean hasUpgradeType;
        private int upgradeType = 0;
        /**
         * -1 marks the size as not yet computed.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getCenterAppId() {
            return this.centerAppId;
        }

        public boolean hasCenterAppId() {
            return this.hasCenterAppId;
        }

        public CenterAppIdResponse setCenterAppId(int value) {
            this.hasCenterAppId = true;
            this.centerAppId = value;
            return this;
        }

        public int getCenterVersion() {
            return this.centerVersion;
        }

        public boolean hasCenterVersion() {
            return this.hasCenterVersion;
        }

        public CenterAppIdResponse setCenterVersion(int value) {
            this.hasCenterVersion = true;
            this.centerVersion = value;
            return this;
        }

        public String getVersion() {
            return this.version;
        }

        public boolean hasVersion() {
            return this.hasVersion;
        }

        public CenterAppIdResponse setVersion(String value) {
            this.hasVersion = true;
            this.version = value;
            return this;
        }

        public int getUpgradeType() {
            return this.upgradeType;
        }

        public boolean hasUpgradeType() {
            return this.hasUpgradeType;
        }

        public CenterAppIdResponse setUpgradeType(int value) {
            this.hasUpgradeType = true;
            this.upgradeType = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCenterAppId() == true) {
                // Fields 1, 2 and 4 are varints and field 3 is length-delimited, so the wire types
                // differ inside one message.
                output.writeInt32(1, this.getCenterAppId());
            }

            if (this.hasCenterVersion() == true) {
                output.writeInt32(2, this.getCenterVersion());
            }

            if (this.hasVersion() == true) {
                output.writeString(3, this.getVersion());
            }

            if (this.hasUpgradeType() == true) {
                // upgradeType is written whenever set, even as 0.
                output.writeInt32(4, this.getUpgradeType());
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
            if (this.hasCenterAppId() == true) {
                // Varint length grows with the value: appId 7 adds 1+1, and centerVersion 300 adds
                // 1+2 because 300 needs two varint bytes; together 5.
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getCenterAppId());
            }

            if (this.hasCenterVersion() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(2, this.getCenterVersion());
            }

            if (this.hasVersion() == true) {
                // The version string adds tag, length and its UTF-8 bytes, e.g. "1.2" adds 5.
                size += CodedOutputStreamMicro.computeStringSize(3, this.getVersion());
            }

            if (this.hasUpgradeType() == true) {
                size += CodedOutputStreamMicro.computeInt32Size(4, this.getUpgradeType());
            }

            // cachedSize always ends up equal to the value returned.
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public CenterAppIdResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        // readInt32 keeps the low 32 bits of the varint, so a 10-byte negative
                        // encoding reads back as the same negative int.
                        this.setCenterAppId(input.readInt32());
                        continue;
                    }
                    // 16 = (2 << 3) | 0
                    case 16: {
                        this.setCenterVersion(input.readInt32());
                        continue;
                    }
                    // 26 = (3 << 3) | 2
                    case 26: {
                        this.setVersion(input.readString());
                        continue;
                    }
                    // 32 = (4 << 3) | 0
                    case 32: {
                        // Field 4 is read like fields 1 and 2; nothing checks that the upgrade
                        // type is a known code.
                        this.setUpgradeType(input.readInt32());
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

        public static CenterAppIdResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // A byte array holding only unknown fields still parses, leaving every has-flag false.
            return (CenterAppIdResponse) new CenterAppIdResponse().mergeFrom(data);
        }
    }

    /**
     * reply to version.GetCenterAppVersionInfo: version name and the auto-upgrade flag (1 on).
     */
    public static final class CenterAppVersionInfo extends MessageMicro {
        private boolean hasVersion;
        /**
         * Version name from field 1; "" when absent.
         */
        private String version = "";
        private boolean hasAutoUpgrade;
        /**
         * An int rather than a bool, so values other than 0 and 1 pass through as they are.
         */
        private int autoUpgrade = 0;
        /**
         * -1 until getSerializedSize has run.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getVersion() {
            return this.version;
        }

        public boolean hasVersion() {
            return this.hasVersion;
        }

        public CenterAppVersionInfo setVersion(String value) {
            this.hasVersion = true;
            this.version = value;
            return this;
        }

        public int getAutoUpgrade() {
            return this.autoUpgrade;
        }

        public boolean hasAutoUpgrade() {
            return this.hasAutoUpgrade;
        }

        public CenterAppVersionInfo setAutoUpgrade(int value) {
            this.hasAutoUpgrade = true;
            this.autoUpgrade = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasVersion() == true) {
                // The string field is written before the int field, matching their numbers 1 and
                // 2.
                output.writeString(1, this.getVersion());
            }

            if (this.hasAutoUpgrade() == true) {
                // autoUpgrade 1 gives the bytes 0x10 0x01.
                output.writeInt32(2, this.getAutoUpgrade());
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
            if (this.hasVersion() == true) {
                // The name "2.0.1" adds 1+1+5 = 7 bytes.
                size += CodedOutputStreamMicro.computeStringSize(1, this.getVersion());
            }

            if (this.hasAutoUpgrade() == true) {
                // Adds 2 bytes for any autoUpgrade from 0 to 127.
                size += CodedOutputStreamMicro.computeInt32Size(2, this.getAutoUpgrade());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public CenterAppVersionInfo readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // Field 1 here is a string, unlike field 1 of CenterAppIdResponse, so the
                        // two replies cannot be parsed with each other's class.
                        this.setVersion(input.readString());
                        continue;
                    }
                    // 16 = (2 << 3) | 0
                    case 16: {
                        // Tag 16 is field 2 as a varint.
                        this.setAutoUpgrade(input.readInt32());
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

        public static CenterAppVersionInfo parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Parsing fresh bytes yields a message whose has-flags reflect only what the center
            // sent.
            return (CenterAppVersionInfo) new CenterAppVersionInfo().mergeFrom(data);
        }
    }

    /**
     * reply to GetCenterID.
     */
    public static final class CenterIdResponse extends MessageMicro {
        private boolean hasCenterId;
        /**
         * The only field; "" until set or read.
         */
        private String centerId = "";
        /**
         * -1 means the size has not been computed.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getCenterId() {
            return this.centerId;
        }

        public boolean hasCenterId() {
            return this.hasCenterId;
        }

        public CenterIdResponse setCenterId(String value) {
            this.hasCenterId = true;
            // Setting replaces any earlier id and marks it present.
            this.centerId = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasCenterId() == true) {
                // An unset id gives an empty serialized message.
                output.writeString(1, this.getCenterId());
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
            if (this.hasCenterId() == true) {
                // An id of 16 characters gives 1+1+16 = 18 bytes.
                size += CodedOutputStreamMicro.computeStringSize(1, this.getCenterId());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public CenterIdResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // The id arrives as length-delimited field 1, tag 10.
                        this.setCenterId(input.readString());
                        continue;
                    }
                    default: {
                        if (this.parseUnknownField(input, tag) == true) {
                            // Fields other than the id are skipped.
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        public static CenterIdResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Used on the raw bytes of the reply to GetCenterID.
            return (CenterIdResponse) new CenterIdResponse().mergeFrom(data);
        }
    }

    /**
     * one user registered on the center.
     */
    public static final class CommonUser extends MessageMicro {
        private boolean hasPhoneNum;
        /**
         * The user's phone number; "" when absent.
         */
        private String phoneNum = "";
        /**
         * Refreshed by getSerializedSize; CommonUserResponse's size and write paths read it for
         * the length prefix.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getPhoneNum() {
            return this.phoneNum;
        }

        public boolean hasPhoneNum() {
            return this.hasPhoneNum;
        }

        public CommonUser setPhoneNum(String value) {
            this.hasPhoneNum = true;
            // Stored as given; any number format is passed through unchanged.
            this.phoneNum = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasPhoneNum() == true) {
                // A user with no phone set serializes to zero bytes and is still a valid element
                // of the list.
                output.writeString(1, this.getPhoneNum());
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
            if (this.hasPhoneNum() == true) {
                // "12345" gives 1+1+5 = 7 bytes.
                size += CodedOutputStreamMicro.computeStringSize(1, this.getPhoneNum());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public CommonUser readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // Field 1 is length-delimited, so its tag is 10.
                        this.setPhoneNum(input.readString());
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

        public static CommonUser parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // A user can be parsed alone, though inside CommonUserResponse each one arrives
            // through readMessage instead.
            return (CommonUser) new CommonUser().mergeFrom(data);
        }
    }

    /**
     * reply to GetAllCommonUser.
     */
    public static final class CommonUserResponse extends MessageMicro {
        /**
         * Starts as the shared immutable empty list, so no list is allocated for a reply with no
         * users.
         */
        private List<CommonUser> users = Collections.emptyList();
        /**
         * -1 until computed; for this message the value depends on each user's size too.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public List<CommonUser> getUsers() {
            // Returns the field itself, not a copy; while empty it is the immutable shared list,
            // so adding through it fails. Use addUser instead.
            return this.users;
        }

        public int getUsersCount() {
            return this.users.size();
        }

        public CommonUserResponse addUser(CommonUser value) {
            // Rejecting null keeps writeTo and getSerializedSize from meeting a null element.
            if (value == null) {
                throw new NullPointerException();
            }

            // the shared empty list cannot be added to, so the first add swaps in an ArrayList.
            if (this.users.isEmpty() == true) {
                // Also runs when an ArrayList has become empty, replacing it with a new one; only
                // the list reference changes.
                this.users = new ArrayList<>();
            }

            this.users.add(value);
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            for (CommonUser element : this.users) {
                // writeMessage writes a length prefix taken from each user's getCachedSize before
                // the user's fields, so getSerializedSize must have run after the last change to
                // any user.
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
            for (CommonUser element : this.users) {
                // computeMessageSize asks each user for its fresh serialized size: one user with
                // phone "12345" has an inner size of 7 and adds 1+1+7 = 9.
                size += CodedOutputStreamMicro.computeMessageSize(1, element);
            }

            // An empty list leaves the size at 0, and writeTo then writes nothing.
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public CommonUserResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // Each tag-10 field yields a new CommonUser, so users keep the order they
                        // arrived in, duplicates included.
                        CommonUser value = new CommonUser();
                        // readMessage reads the length prefix and parses only that many bytes into
                        // value, through value's own readFrom.
                        input.readMessage(value);
                        this.addUser(value);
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

        public static CommonUserResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // A reply holding only unknown fields parses as an empty user list.
            return (CommonUserResponse) new CommonUserResponse().mergeFrom(data);
        }
    }

    /**
     * reply to audio.openExternalPalyer; it carries no field the phone reads.
     */
    public static final class ExternalPlayerMsg extends MessageMicro {
        /**
         * -1 until computed; once computed it is always 0.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * Declares no fields, so nothing is written, and the serialized form is zero bytes.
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
            // The size is always 0, because there is no field to count.
            int size = 0;
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public ExternalPlayerMsg readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        // Every field the center sends here is unknown to this class and is
                        // skipped until the input ends.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        public static ExternalPlayerMsg parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Parsing only consumes the reply; the result carries no data to read.
            return (ExternalPlayerMsg) new ExternalPlayerMsg().mergeFrom(data);
        }
    }

    /**
     * reply to evvero.upgradeapp.RestartUpgradeApp; it carries no field the phone reads.
     */
    public static final class RestartUpgradeResponse extends MessageMicro {
        /**
         * Ends up 0 after the first computation, like every message without fields.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * No field is written; an empty body is the whole message.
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
            // Nothing to count, so the size is 0 and cachedSize becomes 0.
            int size = 0;
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public RestartUpgradeResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        // Any field in the reply is skipped; only a false return from the skip
                        // ends parsing early.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        public static RestartUpgradeResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Returns an instance that reads the same no matter what bytes the reply held.
            return (RestartUpgradeResponse) new RestartUpgradeResponse().mergeFrom(data);
        }
    }

    /**
     * reply to version.SetCenterAppAutoUpgrade; it carries no field the phone reads.
     */
    public static final class SetCenterAutoUpgradeResponse extends MessageMicro {
        /**
         * -1 until getSerializedSize sets it to 0.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        /**
         * With no fields declared, the message serializes to zero bytes.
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
            // Always 0; getCachedSize therefore also returns 0 after its first call.
            int size = 0;
            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public SetCenterAutoUpgradeResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    default: {
                        // Fields of the reply are discarded one by one until the input ends.
                        if (this.parseUnknownField(input, tag) == true) {
                            continue;
                        }

                        return this;
                    }
                }
            }
        }

        public static SetCenterAutoUpgradeResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Parsing checks only that the bytes are well-formed fields; no content is kept.
            return (SetCenterAutoUpgradeResponse) new SetCenterAutoUpgradeResponse().mergeFrom(data);
        }
    }

    /**
     * reply to GetStandbyTime: minutes, 0 off. Same layout as app.protocol.IntValue.
     */
    public static final class StandbyTimeResponse extends MessageMicro {
        private boolean hasStandbyTime;
        /**
         * Minutes from field 1; 0 both when absent and when explicitly off, so use hasStandbyTime
         * to tell them apart.
         */
        private int standbyTime = 0;
        /**
         * -1 until the first getSerializedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public int getStandbyTime() {
            return this.standbyTime;
        }

        public boolean hasStandbyTime() {
            return this.hasStandbyTime;
        }

        public StandbyTimeResponse setStandbyTime(int value) {
            this.hasStandbyTime = true;
            // Setting 0 still marks the field present, so "off" is written out explicitly.
            this.standbyTime = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasStandbyTime() == true) {
                // 30 minutes gives the bytes 0x08 0x1e.
                output.writeInt32(1, this.getStandbyTime());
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
            if (this.hasStandbyTime() == true) {
                // Values from 0 to 127 take 2 bytes; 600 minutes takes 3, since 600 needs two
                // varint bytes.
                size += CodedOutputStreamMicro.computeInt32Size(1, this.getStandbyTime());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public StandbyTimeResponse readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 8 = (1 << 3) | 0
                    case 8: {
                        // A negative value on the wire is kept as it is; no range check is made.
                        this.setStandbyTime(input.readInt32());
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

        public static StandbyTimeResponse parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Used on the reply bytes of GetStandbyTime.
            return (StandbyTimeResponse) new StandbyTimeResponse().mergeFrom(data);
        }
    }

    /**
     * SubmitPhoneSupportedVerList: the phone's version name and the center versions it supports.
     */
    public static final class SupportedVersionList extends MessageMicro {
        private boolean hasVersionName;
        /**
         * Field 1, the phone's version name; "" when unset.
         */
        private String versionName = "";
        private boolean hasSupportedVers;
        /**
         * Field 2, a single string; this class does not split or check its content.
         */
        private String supportedVers = "";
        /**
         * -1 until computed; refresh it after the last setter before relying on getCachedSize.
         */
        private int cachedSize = -1;

        @Override
        public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
            return this.readFrom(input);
        }

        public String getVersionName() {
            return this.versionName;
        }

        public boolean hasVersionName() {
            return this.hasVersionName;
        }

        public SupportedVersionList setVersionName(String value) {
            // The phone sends this message, so a setter that never runs leaves its field out of
            // the bytes entirely.
            this.hasVersionName = true;
            this.versionName = value;
            return this;
        }

        public String getSupportedVers() {
            return this.supportedVers;
        }

        public boolean hasSupportedVers() {
            return this.hasSupportedVers;
        }

        public SupportedVersionList setSupportedVers(String value) {
            this.hasSupportedVers = true;
            this.supportedVers = value;
            return this;
        }

        @Override
        @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
                throws IOException {
            if (this.hasVersionName() == true) {
                // Version name first, then the supported versions, each as a length-delimited
                // string.
                output.writeString(1, this.getVersionName());
            }

            if (this.hasSupportedVers() == true) {
                // Even an empty supported list is written if its setter ran, as tag 0x12 and
                // length 0.
                output.writeString(2, this.getSupportedVers());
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
            if (this.hasVersionName() == true) {
                // "1.0" adds 1+1+3 = 5 bytes.
                size += CodedOutputStreamMicro.computeStringSize(1, this.getVersionName());
            }

            if (this.hasSupportedVers() == true) {
                // A long list may need a 2-byte length: 200 bytes of text add 1+2+200 = 203.
                size += CodedOutputStreamMicro.computeStringSize(2, this.getSupportedVers());
            }

            this.cachedSize = size;
            return size;
        }

        /**
         * reads fields until the end of the input; a field read twice keeps the last value,
         * repeated fields append, and tags this message does not know are skipped.
         */
        public SupportedVersionList readFrom(CodedInputStreamMicro input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        return this;
                    }
                    // 10 = (1 << 3) | 2
                    case 10: {
                        // Parsing this message, for example in tests, restores both strings and
                        // their flags.
                        this.setVersionName(input.readString());
                        continue;
                    }
                    // 18 = (2 << 3) | 2
                    case 18: {
                        this.setSupportedVers(input.readString());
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

        public static SupportedVersionList parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
            // Builds a new instance from the bytes, with flags set only for fields present.
            return (SupportedVersionList) new SupportedVersionList().mergeFrom(data);
        }
    }
}
