package com.google.protobuf.micro;

import java.io.IOException;

/**
 * Thrown when bytes handed to a message do not form a valid protobuf encoding: the input ends
 * inside a field, a varint runs too long, a length is negative, a tag is zero or carries an
 * unknown wire type, or nesting goes deeper than the reader allows.
 */
public class InvalidProtocolBufferMicroException extends IOException {

    private static final long serialVersionUID = 1L;

    public InvalidProtocolBufferMicroException(String description) {
        super(description);
    }

    static InvalidProtocolBufferMicroException truncatedMessage() {
        return new InvalidProtocolBufferMicroException(
                "The input ended in the middle of a field, or a length-delimited field claims more bytes than remain.");
    }

    static InvalidProtocolBufferMicroException negativeSize() {
        return new InvalidProtocolBufferMicroException("A length-delimited field has a negative length.");
    }

    static InvalidProtocolBufferMicroException malformedVarint() {
        return new InvalidProtocolBufferMicroException("A varint is longer than 10 bytes.");
    }

    static InvalidProtocolBufferMicroException invalidTag() {
        return new InvalidProtocolBufferMicroException("A tag has field number 0.");
    }

    static InvalidProtocolBufferMicroException invalidEndTag() {
        return new InvalidProtocolBufferMicroException("An end-group tag does not match the group it closes.");
    }

    static InvalidProtocolBufferMicroException invalidWireType() {
        return new InvalidProtocolBufferMicroException("A tag has a wire type that does not exist.");
    }

    static InvalidProtocolBufferMicroException recursionLimitExceeded() {
        return new InvalidProtocolBufferMicroException("Messages are nested deeper than the reader allows.");
    }
}
