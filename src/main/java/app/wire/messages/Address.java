/*
 * Holds three optional string fields, street, city and postalCode, as fields 1 to 3, and moves
 * them to and from the protobuf micro wire format. Each setter sets a value and its has-flag
 * together. writeTo and getSerializedSize visit the fields in number order, read them through the
 * has- and get-methods, and include only flagged ones. readFrom feeds each known tag back into the
 * matching setter, and getCachedSize reuses the last computed size.
 */
package app.wire.messages;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.InvalidProtocolBufferMicroException;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

/**
 * client.DeliverProduct request: receiver, product id and phone number.
 */
public final class Address extends MessageMicro {
    /**
     * The setters set these flags and nothing here clears them; an unset field and one set to the
     * empty string both return "" from their getter, but only the set one is written.
     */
    private boolean hasStreet;
    private String street = "";
    private boolean hasCity;
    private String city = "";
    private boolean hasPostalCode;
    private String postalCode = "";
    /**
     * -1 marks no size computed yet; getSerializedSize stores each new result, and the setters do
     * not reset it.
     */
    private int cachedSize = -1;

    @Override
    public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException {
        return this.readFrom(input);
    }

    public String getStreet() {
        return this.street;
    }

    public boolean hasStreet() {
        return this.hasStreet;
    }

    public Address setStreet(String value) {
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

    public Address setCity(String value) {
        this.hasCity = true;
        this.city = value;
        return this;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    public boolean hasPostalCode() {
        return this.hasPostalCode;
    }

    public Address setPostalCode(String value) {
        this.hasPostalCode = true;
        this.postalCode = value;
        return this;
    }

    @Override
    @SuppressWarnings("PointlessBooleanExpression") public void writeTo(CodedOutputStreamMicro output)
            throws IOException {
        // Each string is written as a tag byte, a varint length and its UTF-8 bytes, in field
        // order 1, 2, 3.
        if (this.hasStreet() == true) {
            output.writeString(1, this.getStreet());
        }

        if (this.hasCity() == true) {
            output.writeString(2, this.getCity());
        }

        if (this.hasPostalCode() == true) {
            output.writeString(3, this.getPostalCode());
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
        // Example: a street of 10 ASCII bytes, city unset and a postalCode of 5 ASCII bytes give 1
        // + 1 + 10 and 1 + 1 + 5, 19 bytes in all.
        int size = 0;
        if (this.hasStreet() == true) {
            size += CodedOutputStreamMicro.computeStringSize(1, this.getStreet());
        }

        if (this.hasCity() == true) {
            size += CodedOutputStreamMicro.computeStringSize(2, this.getCity());
        }

        if (this.hasPostalCode() == true) {
            size += CodedOutputStreamMicro.computeStringSize(3, this.getPostalCode());
        }

        this.cachedSize = size;
        return size;
    }

    /**
     * reads fields until the end of the input; a field read twice keeps the last value, repeated
     * fields append, and tags this message does not know are skipped.
     */
    public Address readFrom(CodedInputStreamMicro input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // 10 = (1 << 3) | 2
                case 10: {
                    this.setStreet(input.readString());
                    continue;
                }
                // 18 = (2 << 3) | 2
                case 18: {
                    this.setCity(input.readString());
                    continue;
                }
                // 26 = (3 << 3) | 2
                case 26: {
                    this.setPostalCode(input.readString());
                    continue;
                }
                default: {
                    if (this.parseUnknownField(input, tag) == true) {
                        continue;
                    }

                    // parseUnknownField reported false, so reading stops and the fields already
                    // read are kept.
                    return this;
                }
            }
        }
    }

    /**
     * The cast holds because the overridden mergeFrom returns this; bytes that cannot be parsed
     * raise InvalidProtocolBufferMicroException.
     */
    public static Address parseFrom(byte[] data) throws InvalidProtocolBufferMicroException {
        return (Address) new Address().mergeFrom(data);
    }
}
