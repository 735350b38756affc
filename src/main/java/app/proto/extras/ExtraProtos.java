/*
 * Defines three protobuf-micro message types: Label holds one optional string, Detail holds an
 * optional int32 and three optional strings, and DetailList holds a repeated list of Detail. Each
 * type writes its present fields in field-number order in writeTo. getSerializedSize computes the
 * encoded size and stores it in cachedSize, which getCachedSize reads. mergeFrom rebuilds a
 * message by switching on raw wire tags. DetailList decodes each nested Detail by creating an
 * empty one and passing it to input.readMessage.
 */
package app.proto.extras;

import com.google.protobuf.micro.MessageMicro;

public final class ExtraProtos {
  public static final class Label extends MessageMicro {
    public String getText() {
      return text_;
    }

    public boolean hasText() {
      return hasText_;
    }

    /**
     * Marks the field present even when the value equals the empty-string default, so writeTo
     * still emits it; hasText is the only way to tell an explicit empty text from an unset one.
     */
    public Label setText(String value) {
      hasText_ = true;
      text_ = value;
      return this;
    }

    @Override
    public void writeTo(final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      // Only fields flagged by a setter or by parsing are written, so an untouched Label encodes
      // to zero bytes.
      if (hasText()) {
        output.writeString(11, getText());
      }
    }

    @Override
    public int getCachedSize() {
      // A negative cachedSize means no size has been computed yet. Setters do not reset it, so
      // after a change this returns the value from the last getSerializedSize call until that
      // method runs again.
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasText()) {
        // Example: text "abc" costs 1 tag byte, 1 length byte and 3 UTF-8 bytes, 5 in all.
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(11, getText());
      }
      cachedSize = size;
      return size;
    }

    @Override
    public Label mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        // readTag yields 0 once the input is exhausted, which is what ends the loop through case
        // 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Fields this type does not know are handed to the base class; a false result stops
            // parsing and keeps whatever was read so far.
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 90 is field 11 with wire type 2 (length-delimited), since 11 << 3 | 2 = 90. A repeated
          // occurrence overwrites the earlier text.
          case 90: {
            setText(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Value returned by getText while hasText_ is false.
     */
    private String text_ = "";
    private int cachedSize = -1;

    private boolean hasText_;
  }

  public static final class DetailList extends MessageMicro {
    /**
     * Returns the backing list itself: before the first addDetail it is the immutable empty list,
     * afterwards changes made through it show up in writeTo and getSerializedSize.
     */
    public java.util.List<app.proto.extras.ExtraProtos.Detail> getDetails() {
      return details_;
    }

    public DetailList addDetail(app.proto.extras.ExtraProtos.Detail value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The initial list is the immutable Collections.emptyList, so the first add swaps in a
      // mutable ArrayList; later adds find it non-empty and reuse it.
      if (details_.isEmpty()) {
        details_ = new java.util.ArrayList<app.proto.extras.ExtraProtos.Detail>();
      }
      details_.add(value);
      return this;
    }

    @Override
    public void writeTo(final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      // Each element is written as field 10 in insertion order; an empty list writes nothing.
      for (app.proto.extras.ExtraProtos.Detail element : getDetails()) {
        output.writeMessage(10, element);
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      // Each entry adds a tag byte, a length prefix and the element's own size; two Details of 5
      // bytes each give 2 × (1 + 1 + 5) = 14.
      for (app.proto.extras.ExtraProtos.Detail element : getDetails()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeMessageSize(10, element);
      }
      cachedSize = size;
      return size;
    }

    @Override
    public DetailList mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // 82 is field 10 with wire type 2. Each occurrence appends a new Detail, so merging into
          // a non-empty list keeps the earlier entries.
          case 82: {
            app.proto.extras.ExtraProtos.Detail value = new app.proto.extras.ExtraProtos.Detail();
            input.readMessage(value);
            addDetail(value);
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh DetailList; the cast narrows the result of the
     * inherited byte-array mergeFrom.
     */
    public static DetailList parseFrom(final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (DetailList) new DetailList().mergeFrom(data);
    }

    private java.util.List<app.proto.extras.ExtraProtos.Detail> details_ =
      java.util.Collections.emptyList();
    private int cachedSize = -1;
  }

  public static final class Detail extends MessageMicro {
    public int getLevel() {
      return level_;
    }

    public boolean hasLevel() {
      return hasLevel_;
    }

    /**
     * Flags the field present, so even a level of 0 is written.
     */
    public Detail setLevel(int value) {
      hasLevel_ = true;
      level_ = value;
      return this;
    }

    public String getAlias() {
      return alias_;
    }

    public boolean hasAlias() {
      return hasAlias_;
    }

    public Detail setAlias(String value) {
      hasAlias_ = true;
      alias_ = value;
      return this;
    }

    public String getOrigin() {
      return origin_;
    }

    public boolean hasOrigin() {
      return hasOrigin_;
    }

    public Detail setOrigin(String value) {
      hasOrigin_ = true;
      origin_ = value;
      return this;
    }

    public String getNote() {
      return note_;
    }

    public boolean hasNote() {
      return hasNote_;
    }

    public Detail setNote(String value) {
      hasNote_ = true;
      note_ = value;
      return this;
    }

    @Override
    public void writeTo(final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasLevel()) {
        // Fields are written in ascending field number, 11 to 14, the same order in which
        // getSerializedSize sums them.
        output.writeInt32(11, getLevel());
      }
      if (hasAlias()) {
        output.writeString(12, getAlias());
      }
      if (hasOrigin()) {
        output.writeString(13, getOrigin());
      }
      if (hasNote()) {
        output.writeString(14, getNote());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasLevel()) {
        // An int32 is sized as a varint. A negative level is sign-extended to 10 bytes, so level
        // -1 costs 1 + 10 = 11 bytes, while level 5 costs 2.
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(11, getLevel());
      }
      if (hasAlias()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(12, getAlias());
      }
      if (hasOrigin()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(13, getOrigin());
      }
      if (hasNote()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(14, getNote());
      }
      cachedSize = size;
      return size;
    }

    @Override
    public Detail mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tags are field << 3 | wire type: 88 is field 11 as a varint; 98, 106 and 114 are
          // fields 12 to 14 as length-delimited strings.
          case 88: {
            setLevel(input.readInt32());
            break;
          }
          case 98: {
            setAlias(input.readString());
            break;
          }
          case 106: {
            setOrigin(input.readString());
            break;
          }
          case 114: {
            setNote(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Defaults that the getters report while the matching has-flag is false.
     */
    private int level_ = 0;
    private String alias_ = "";
    private String origin_ = "";
    private String note_ = "";
    private int cachedSize = -1;

    private boolean hasLevel_;

    private boolean hasAlias_;

    private boolean hasOrigin_;

    private boolean hasNote_;
  }
}
