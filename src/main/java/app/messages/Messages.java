/*
 * Defines small protocol-buffer message classes on the micro protobuf runtime, one nested class
 * per message shape. Each class keeps every field beside a private presence flag that its setter
 * turns on. readFrom feeds wire data into those same setters, so parsed and hand-built instances
 * share one state. writeTo emits only flagged fields in ascending field-number order, and
 * getSerializedSize sums the same fields with the matching compute helpers, storing the total that
 * getCachedSize reuses. ListMessage nests NamedValue as a repeated field, and unknown tags are
 * skipped through the inherited parseUnknownField helper.
 */
package app.messages;

/**
 * Serves only as a namespace: it has no state of its own, and the nested classes do not share
 * fields, so each can be changed alone as long as its field numbers, tags and size sums stay in
 * step.
 */
public final class Messages {

  /**
   * Two optional strings, field 1 and field 2, both length-delimited, so a populated instance is
   * two tag-length-bytes runs on the wire.
   */
  public static final class TextPair extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence for field 1; only setFirst sets it and nothing in this class clears it, so writeTo
     * and getSerializedSize test this flag instead of comparing the value with the empty default.
     */
    private boolean hasFirst;

    private java.lang.String first_ = "";

    private boolean hasSecond;

    private java.lang.String second_ = "";

    /**
     * Holds -1 until getSerializedSize runs; setters leave it alone, so after a change it still
     * holds the size from the last getSerializedSize call until that method runs again.
     */
    private int cachedSize = -1;

    public boolean hasFirst() {
      return hasFirst;
    }

    public java.lang.String getFirst() {
      return first_;
    }

    /**
     * Sets the flag even for an empty string, so an explicit "" is still written as a 2-byte entry
     * (tag 10, length 0) while an unset field costs nothing.
     */
    public TextPair setFirst(java.lang.String
         value) {
      hasFirst = true;
      first_ = value;
      return this;
    }

    public boolean hasSecond() {
      return hasSecond;
    }

    public java.lang.String getSecond() {
      return second_;
    }

    public TextPair setSecond(java.lang.String
         value) {
      hasSecond = true;
      second_ = value;
      return this;
    }

    /**
     * Reads into this existing instance, so fields already set stay as they are unless the input
     * carries them again, in which case the later value replaces them.
     */
    public TextPair mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Loops over tags until the stream ends; each tag is the field number shifted left three bits,
     * ORed with the wire type, which is why field 1 as a string appears as 10 (1<<3|2) and field 2
     * as 18 (2<<3|2).
     */
    public TextPair readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          // A tag of 0 is what the input reports at end of data, so this is the normal exit once
          // every field has been consumed.
          case 0: return this;
          default: {
            // Any tag this class does not know is handed to the inherited skip helper; a false
            // result stops parsing and returns what has been read so far.
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          // When the same field occurs twice in the input, the second readString overwrites the
          // first through the setter, so the last occurrence wins.
          case 10: {
            setFirst(input.readString());
            break;
          }
          case 18: {
            setSecond(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Field order here must match getSerializedSize; both walk fields 1 then 2, and a field is
     * written only when its flag is set.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasFirst()) {
        output.writeString(1, getFirst());
      }
      if (hasSecond()) {
        output.writeString(2, getSecond());
      }
    }

    /**
     * Computes the size lazily on first use and reuses it afterwards; because setters do not reset
     * the cache, call getSerializedSize after changes if an up-to-date figure is needed.
     */
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Each string costs tag bytes plus a length varint plus the UTF-8 bytes; for first "abc" and
     * second unset the sum is 1 + 1 + 3 = 5, and that value is also stored in cachedSize.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasFirst()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(1, getFirst());
      }
      if (hasSecond()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(2, getSecond());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Builds a fresh instance and fills it from the whole array through the inherited byte-array
     * mergeFrom, whose result the cast narrows back to this class.
     */
    public static app.messages.Messages.TextPair parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.TextPair) new app.messages.Messages.TextPair().mergeFrom(
          data);
    }
  }

  /**
   * One optional 32-bit integer in field 1, carried as a varint with tag 8 (1<<3|0).
   */
  public static final class IntMessage extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence flag for value_, set only by setValue, so an explicit 0 is distinguishable from an
     * absent field.
     */
    private boolean hasValue;

    private int value_ = 0;

    private int cachedSize = -1;

    public boolean hasValue() {
      return hasValue;
    }

    public int getValue() {
      return value_;
    }

    /**
     * Marks the field present even for 0, so a set zero is written as two bytes (tag 8, varint 0).
     */
    public IntMessage setValue(int
         value) {
      hasValue = true;
      value_ = value;
      return this;
    }

    public IntMessage mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    public IntMessage readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      // Same end-of-data and unknown-field handling as the other readers; only tag 8 is recognised
      // here.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 8: {
            // readInt32 decodes the varint and keeps the low 32 bits, and a repeated field 1 in
            // the input replaces the earlier value.
            setValue(input.readInt32());
            break;
          }
        }
      }
    }

    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      // A negative value is sign-extended to 64 bits for the varint, so it takes ten bytes after
      // the tag.
      if (hasValue()) {
        output.writeInt32(1, getValue());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For value 5 the result is 1 tag byte + 1 value byte = 2; for -1 it is 1 + 10 = 11; with the
     * flag clear it is 0.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasValue()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(1, getValue());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * A 64-bit count in field 5 (varint, tag 40) plus a repeated list of NamedValue elements in
   * field 6, each a length-delimited nested message with tag 50.
   */
  public static final class ListMessage extends
      com.google.protobuf.micro.MessageMicro {

    private boolean hasCount;

    /**
     * Stays 0 with hasCount false until setCount or a parsed tag 40 supplies a value.
     */
    private long count_ = 0L;

    /**
     * Starts as the shared immutable empty list so an instance with no items allocates nothing;
     * addItem swaps in a real list on first use.
     */
    private java.util.List<app.messages.Messages.NamedValue> item_ = java.util.Collections.emptyList();

    private int cachedSize = -1;

    public boolean hasCount() {
      return hasCount;
    }

    public long getCount() {
      return count_;
    }

    public ListMessage setCount(long
         value) {
      hasCount = true;
      count_ = value;
      return this;
    }

    /**
     * Returns the internal list itself, not a copy; before the first addItem it is the immutable
     * empty list, so adding through it then throws UnsupportedOperationException.
     */
    public java.util.List<app.messages.Messages.NamedValue>
        getItemList() {
      return item_;
    }

    /**
     * The only way elements enter the list, both for callers and for readFrom, so the null check
     * and lazy allocation cover every path.
     */
    public ListMessage addItem(app.messages.Messages.NamedValue value) {
      // Rejects null up front, which keeps writeTo and getSerializedSize from meeting a null
      // element later.
      if (value == null) {
        throw new NullPointerException();
      }
      // Replaces the shared empty list on the first add; afterwards the list is never empty again
      // because nothing removes elements, so this branch runs once per instance.
      if (item_.isEmpty()) {
        item_ = new java.util.ArrayList<app.messages.Messages.NamedValue>();
      }
      item_.add(value);
      return this;
    }

    public ListMessage mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    public ListMessage readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      // Field 5 and field 6 are decoded here; field numbers are scoped per message, so tag 40
      // meaning count here does not clash with tag 40 meaning amount inside NamedValue.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          // 40 is 5<<3|0, a varint; a repeated tag overwrites the earlier count.
          case 40: {
            setCount(input.readInt64());
            break;
          }
          // 50 is 6<<3|2; every occurrence creates a new element and appends it, so repeated
          // entries accumulate in wire order rather than replacing each other.
          case 50: {
            final app.messages.Messages.NamedValue item = new app.messages.Messages.NamedValue();
            // readMessage reads the length prefix and parses only that many bytes into the new
            // element, so the element's own zero-tag exit ends at the nested boundary, not at the
            // end of the outer input.
            input.readMessage(item);
            addItem(item);
            break;
          }
        }
      }
    }

    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasCount()) {
        output.writeInt64(5, getCount());
      }
      // Writes one tag-6 entry per element in list order; an empty list writes nothing, so a round
      // trip keeps element order and count.
      for (app.messages.Messages.NamedValue element : getItemList()) {
        output.writeMessage(6, element);
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Mirrors writeTo; for count 3 (2 bytes) and one element whose body is 4 bytes,
     * computeMessageSize adds tag 1 + length 1 + body 4 = 6, giving 8 in total.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasCount()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt64Size(5, getCount());
      }
      // Each element is sized with its tag and its own length prefix, so two elements of body 4
      // add 12 bytes, not 8.
      for (app.messages.Messages.NamedValue element : getItemList()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeMessageSize(6, element);
      }
      cachedSize = size;
      return size;
    }

    /**
     * Parses a top-level ListMessage from a complete byte array; nested items come in through
     * addItem via readFrom.
     */
    public static app.messages.Messages.ListMessage parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.ListMessage) new app.messages.Messages.ListMessage().mergeFrom(
          data);
    }
  }

  /**
   * An optional name in field 4 (string, tag 34) and a 64-bit amount in field 5 (varint, tag 40);
   * ListMessage reads instances of it as nested elements.
   */
  public static final class NamedValue extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of name_; only setName sets it, so an unset name is omitted on the wire rather than
     * written as an empty string.
     */
    private boolean hasName;

    private java.lang.String name_ = "";

    /**
     * Presence of amount_; with it clear the amount is left out of both writeTo and the size sum.
     */
    private boolean hasAmount;

    private long amount_ = 0L;

    private int cachedSize = -1;

    public boolean hasName() {
      return hasName;
    }

    public java.lang.String getName() {
      return name_;
    }

    /**
     * Stores the reference as given and flags it present, so even "" is written as tag 34 plus a
     * zero length.
     */
    public NamedValue setName(java.lang.String
         value) {
      hasName = true;
      name_ = value;
      return this;
    }

    public boolean hasAmount() {
      return hasAmount;
    }

    public long getAmount() {
      return amount_;
    }

    /**
     * Accepts any long; negative amounts are sign-extended and cost ten varint bytes.
     */
    public NamedValue setAmount(long
         value) {
      hasAmount = true;
      amount_ = value;
      return this;
    }

    public NamedValue mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags 34 (4<<3|2) and 40 (5<<3|0) are the two known fields; anything else goes to the
     * inherited skip helper.
     */
    public NamedValue readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 34: {
            setName(input.readString());
            break;
          }
          case 40: {
            setAmount(input.readInt64());
            break;
          }
        }
      }
    }

    /**
     * Emits name before amount, matching the order getSerializedSize adds them.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasName()) {
        output.writeString(4, getName());
      }
      if (hasAmount()) {
        output.writeInt64(5, getAmount());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For name "ab" and amount 300 the sum is (1 + 1 + 2) + (1 + 2) = 7, since 300 needs two
     * varint bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasName()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(4, getName());
      }
      if (hasAmount()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt64Size(5, getAmount());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * Three optional strings in fields 11, 12 and 13; all three tags (90, 98, 106) are below 128, so
   * each still needs only one tag byte.
   */
  public static final class TripleText extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Each has-flag here guards its own string; the three are independent, so any subset may be
     * present.
     */
    private boolean hasFirst;

    private java.lang.String first_ = "";

    private boolean hasSecond;

    private java.lang.String second_ = "";

    private boolean hasThird;

    private java.lang.String third_ = "";

    /**
     * Same -1 sentinel as the other classes, refreshed only when getSerializedSize runs.
     */
    private int cachedSize = -1;

    public boolean hasFirst() {
      return hasFirst;
    }

    public java.lang.String getFirst() {
      return first_;
    }

    /**
     * Flags field 11 present regardless of the value passed, including "".
     */
    public TripleText setFirst(java.lang.String
         value) {
      hasFirst = true;
      first_ = value;
      return this;
    }

    public boolean hasSecond() {
      return hasSecond;
    }

    public java.lang.String getSecond() {
      return second_;
    }

    public TripleText setSecond(java.lang.String
         value) {
      hasSecond = true;
      second_ = value;
      return this;
    }

    public boolean hasThird() {
      return hasThird;
    }

    public java.lang.String getThird() {
      return third_;
    }

    public TripleText setThird(java.lang.String
         value) {
      hasThird = true;
      third_ = value;
      return this;
    }

    public TripleText mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    public TripleText readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      // Tag values are 11<<3|2 = 90, 12<<3|2 = 98 and 13<<3|2 = 106; duplicates overwrite through
      // the setters.
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 90: {
            setFirst(input.readString());
            break;
          }
          case 98: {
            setSecond(input.readString());
            break;
          }
          case 106: {
            setThird(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Fields go out in ascending number, 11 then 12 then 13, and only those whose flags are set.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasFirst()) {
        output.writeString(11, getFirst());
      }
      if (hasSecond()) {
        output.writeString(12, getSecond());
      }
      if (hasThird()) {
        output.writeString(13, getThird());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * With first "hi", second unset and third "" the total is (1 + 1 + 2) + 0 + (1 + 1 + 0) = 6.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasFirst()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(11, getFirst());
      }
      if (hasSecond()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(12, getSecond());
      }
      if (hasThird()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(13, getThird());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * One optional string in field 6, tag 50 (6<<3|2).
   */
  public static final class StringMessage extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of text_; an unset text leaves the encoded message empty, zero bytes long.
     */
    private boolean hasText;

    private java.lang.String text_ = "";

    private int cachedSize = -1;

    public boolean hasText() {
      return hasText;
    }

    public java.lang.String getText() {
      return text_;
    }

    /**
     * Flags the field present even for "", which then encodes as the two bytes tag 50 and length
     * 0.
     */
    public StringMessage setText(java.lang.String
         value) {
      hasText = true;
      text_ = value;
      return this;
    }

    public StringMessage mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Only tag 50 is recognised; other tags are skipped, and a zero tag ends the read.
     */
    public StringMessage readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 50: {
            setText(input.readString());
            break;
          }
        }
      }
    }

    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasText()) {
        output.writeString(6, getText());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For text "hello" the size is 1 tag + 1 length + 5 bytes = 7.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasText()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(6, getText());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * A 64-bit number in field 8 (varint, tag 64) and a label string in field 9 (tag 74).
   */
  public static final class NumberLabel extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of number_, so 0 set explicitly is still written while an unset number is not.
     */
    private boolean hasNumber;

    private long number_ = 0L;

    /**
     * Presence of label_, independent of hasNumber.
     */
    private boolean hasLabel;

    private java.lang.String label_ = "";

    private int cachedSize = -1;

    public boolean hasNumber() {
      return hasNumber;
    }

    public long getNumber() {
      return number_;
    }

    /**
     * Takes the full long range; negative values encode in ten varint bytes.
     */
    public NumberLabel setNumber(long
         value) {
      hasNumber = true;
      number_ = value;
      return this;
    }

    public boolean hasLabel() {
      return hasLabel;
    }

    public java.lang.String getLabel() {
      return label_;
    }

    public NumberLabel setLabel(java.lang.String
         value) {
      hasLabel = true;
      label_ = value;
      return this;
    }

    public NumberLabel mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * 64 is 8<<3|0 and 74 is 9<<3|2; a repeated field keeps only its last value.
     */
    public NumberLabel readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 64: {
            setNumber(input.readInt64());
            break;
          }
          case 74: {
            setLabel(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Number is written before label, matching the order in getSerializedSize.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasNumber()) {
        output.writeInt64(8, getNumber());
      }
      if (hasLabel()) {
        output.writeString(9, getLabel());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For number 1 and label "ok" the sum is (1 + 1) + (1 + 1 + 2) = 6.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasNumber()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt64Size(8, getNumber());
      }
      if (hasLabel()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(9, getLabel());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Parses a whole byte array into a new NumberLabel through the inherited byte-array mergeFrom.
     */
    public static app.messages.Messages.NumberLabel parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.NumberLabel) new app.messages.Messages.NumberLabel().mergeFrom(
          data);
    }
  }

  /**
   * Two optional strings in fields 6 and 17; field 17's tag is 138, which exceeds 127 and so takes
   * two varint bytes.
   */
  public static final class TextAndTag extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Flag for field 6; as elsewhere, only the setter changes it.
     */
    private boolean hasFirst;

    private java.lang.String first_ = "";

    /**
     * Flag for field 17, checked by writeTo and getSerializedSize before the string is touched.
     */
    private boolean hasSecond;

    private java.lang.String second_ = "";

    private int cachedSize = -1;

    public boolean hasFirst() {
      return hasFirst;
    }

    public java.lang.String getFirst() {
      return first_;
    }

    public TextAndTag setFirst(java.lang.String
         value) {
      hasFirst = true;
      first_ = value;
      return this;
    }

    public boolean hasSecond() {
      return hasSecond;
    }

    public java.lang.String getSecond() {
      return second_;
    }

    /**
     * Marks field 17 present; even an empty value then costs 3 bytes (2 tag bytes, 1 length byte).
     */
    public TextAndTag setSecond(java.lang.String
         value) {
      hasSecond = true;
      second_ = value;
      return this;
    }

    public TextAndTag mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * 50 is 6<<3|2 and 138 is 17<<3|2; readTag returns the full decoded tag, so the two-byte
     * encoding still arrives as one int.
     */
    public TextAndTag readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 50: {
            setFirst(input.readString());
            break;
          }
          case 138: {
            setSecond(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Fields go out as 6 then 17, the same order used for sizing.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasFirst()) {
        output.writeString(6, getFirst());
      }
      if (hasSecond()) {
        output.writeString(17, getSecond());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For first "a" and second "x" the total is (1 + 1 + 1) + (2 + 1 + 1) = 7, the extra byte
     * coming from the two-byte tag of field 17.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasFirst()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(6, getFirst());
      }
      if (hasSecond()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(17, getSecond());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * A 64-bit time in field 8 and a label in field 9, laid out on the wire exactly like
   * NumberLabel, so either class can parse the other's bytes.
   */
  public static final class TimedLabel extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of time_, letting an explicit 0 be written and an absent time be omitted.
     */
    private boolean hasTime;

    private long time_ = 0L;

    private boolean hasLabel;

    private java.lang.String label_ = "";

    private int cachedSize = -1;

    public boolean hasTime() {
      return hasTime;
    }

    public long getTime() {
      return time_;
    }

    /**
     * Stores any long; the flag is set even when the value is 0.
     */
    public TimedLabel setTime(long
         value) {
      hasTime = true;
      time_ = value;
      return this;
    }

    public boolean hasLabel() {
      return hasLabel;
    }

    public java.lang.String getLabel() {
      return label_;
    }

    public TimedLabel setLabel(java.lang.String
         value) {
      hasLabel = true;
      label_ = value;
      return this;
    }

    public TimedLabel mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags 64 (8<<3|0) and 74 (9<<3|2); other tags are skipped by the inherited helper.
     */
    public TimedLabel readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 64: {
            setTime(input.readInt64());
            break;
          }
          case 74: {
            setLabel(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Time before label, matching the size sum in getSerializedSize.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasTime()) {
        output.writeInt64(8, getTime());
      }
      if (hasLabel()) {
        output.writeString(9, getLabel());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For time 1000 and no label the sum is 1 tag + 2 varint bytes = 3, since 1000 needs two 7-bit
     * groups.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasTime()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt64Size(8, getTime());
      }
      if (hasLabel()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(9, getLabel());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fills a new TimedLabel from a complete byte array and narrows the inherited result to this
     * class.
     */
    public static app.messages.Messages.TimedLabel parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.TimedLabel) new app.messages.Messages.TimedLabel().mergeFrom(
          data);
    }
  }

  /**
   * Three strings in fields 6, 17 and 18 and a 32-bit count in field 19; fields 17 to 19 have tags
   * above 127 and cost two tag bytes each.
   */
  public static final class TextRecord extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Each presence flag in this class is set only by its own setter, so any subset of the four
     * fields may be present.
     */
    private boolean hasFirst;

    private java.lang.String first_ = "";

    private boolean hasSecond;

    private java.lang.String second_ = "";

    private boolean hasThird;

    private java.lang.String third_ = "";

    /**
     * Presence of count_, separate from the string flags.
     */
    private boolean hasCount;

    private int count_ = 0;

    private int cachedSize = -1;

    public boolean hasFirst() {
      return hasFirst;
    }

    public java.lang.String getFirst() {
      return first_;
    }

    public TextRecord setFirst(java.lang.String
         value) {
      hasFirst = true;
      first_ = value;
      return this;
    }

    public boolean hasSecond() {
      return hasSecond;
    }

    public java.lang.String getSecond() {
      return second_;
    }

    public TextRecord setSecond(java.lang.String
         value) {
      hasSecond = true;
      second_ = value;
      return this;
    }

    public boolean hasThird() {
      return hasThird;
    }

    public java.lang.String getThird() {
      return third_;
    }

    public TextRecord setThird(java.lang.String
         value) {
      hasThird = true;
      third_ = value;
      return this;
    }

    public boolean hasCount() {
      return hasCount;
    }

    public int getCount() {
      return count_;
    }

    /**
     * Flags field 19 even for 0; an explicit zero then costs 3 bytes (2 tag bytes, 1 value byte).
     */
    public TextRecord setCount(int
         value) {
      hasCount = true;
      count_ = value;
      return this;
    }

    public TextRecord mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags are 6<<3|2 = 50, 17<<3|2 = 138, 18<<3|2 = 146 and 19<<3|0 = 152.
     */
    public TextRecord readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 50: {
            setFirst(input.readString());
            break;
          }
          case 138: {
            setSecond(input.readString());
            break;
          }
          case 146: {
            setThird(input.readString());
            break;
          }
          case 152: {
            setCount(input.readInt32());
            break;
          }
        }
      }
    }

    /**
     * Writes fields 6, 17, 18 and 19 in that order, each only when flagged.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasFirst()) {
        output.writeString(6, getFirst());
      }
      if (hasSecond()) {
        output.writeString(17, getSecond());
      }
      if (hasThird()) {
        output.writeString(18, getThird());
      }
      if (hasCount()) {
        output.writeInt32(19, getCount());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For first "a", second "b", third unset and count 1 the total is 3 + 4 + 0 + 3 = 10.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasFirst()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(6, getFirst());
      }
      if (hasSecond()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(17, getSecond());
      }
      if (hasThird()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(18, getThird());
      }
      if (hasCount()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(19, getCount());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * A 32-bit code in field 6 (varint, tag 48) and a label in field 7 (string, tag 58).
   */
  public static final class IntText extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of code_, so 0 can be sent on purpose.
     */
    private boolean hasCode;

    private int code_ = 0;

    private boolean hasLabel;

    private java.lang.String label_ = "";

    private int cachedSize = -1;

    public boolean hasCode() {
      return hasCode;
    }

    public int getCode() {
      return code_;
    }

    /**
     * Sets the flag for any int; negative codes cost ten varint bytes after the tag.
     */
    public IntText setCode(int
         value) {
      hasCode = true;
      code_ = value;
      return this;
    }

    public boolean hasLabel() {
      return hasLabel;
    }

    public java.lang.String getLabel() {
      return label_;
    }

    public IntText setLabel(java.lang.String
         value) {
      hasLabel = true;
      label_ = value;
      return this;
    }

    public IntText mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * 48 is 6<<3|0 and 58 is 7<<3|2; a repeated tag replaces the earlier value.
     */
    public IntText readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 48: {
            setCode(input.readInt32());
            break;
          }
          case 58: {
            setLabel(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Code is written before label; keep this order in step with getSerializedSize.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasCode()) {
        output.writeInt32(6, getCode());
      }
      if (hasLabel()) {
        output.writeString(7, getLabel());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For code 200 and label "x" the sum is (1 + 2) + (1 + 1 + 1) = 6, as 200 needs two varint
     * bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasCode()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(6, getCode());
      }
      if (hasLabel()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(7, getLabel());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Creates an IntText from a whole byte array through the inherited byte-array mergeFrom.
     */
    public static app.messages.Messages.IntText parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.IntText) new app.messages.Messages.IntText().mergeFrom(
          data);
    }
  }

  /**
   * One optional string in field 6 with tag 50, the same wire layout as StringMessage, so bytes
   * from either class parse into the other.
   */
  public static final class SingleText extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of text_; an instance with the flag clear serializes to zero bytes.
     */
    private boolean hasText;

    private java.lang.String text_ = "";

    private int cachedSize = -1;

    public boolean hasText() {
      return hasText;
    }

    public java.lang.String getText() {
      return text_;
    }

    /**
     * Flags the field present whatever the value, including "".
     */
    public SingleText setText(java.lang.String
         value) {
      hasText = true;
      text_ = value;
      return this;
    }

    public SingleText mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Only tag 50 is known; other tags go to the inherited skip helper.
     */
    public SingleText readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 50: {
            setText(input.readString());
            break;
          }
        }
      }
    }

    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasText()) {
        output.writeString(6, getText());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For text "abcd" the size is 1 + 1 + 4 = 6.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasText()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(6, getText());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * Two optional strings in fields 1 and 2, matching TextPair's wire layout tag for tag.
   */
  public static final class LabelPair extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of first_, set only by setFirst.
     */
    private boolean hasFirst;

    private java.lang.String first_ = "";

    /**
     * Presence of second_, set only by setSecond.
     */
    private boolean hasSecond;

    private java.lang.String second_ = "";

    private int cachedSize = -1;

    public boolean hasFirst() {
      return hasFirst;
    }

    public java.lang.String getFirst() {
      return first_;
    }

    public LabelPair setFirst(java.lang.String
         value) {
      hasFirst = true;
      first_ = value;
      return this;
    }

    public boolean hasSecond() {
      return hasSecond;
    }

    public java.lang.String getSecond() {
      return second_;
    }

    public LabelPair setSecond(java.lang.String
         value) {
      hasSecond = true;
      second_ = value;
      return this;
    }

    public LabelPair mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags 10 (1<<3|2) and 18 (2<<3|2); the last occurrence of each field wins.
     */
    public LabelPair readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            setFirst(input.readString());
            break;
          }
          case 18: {
            setSecond(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Writes field 1 then field 2, only when flagged.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasFirst()) {
        output.writeString(1, getFirst());
      }
      if (hasSecond()) {
        output.writeString(2, getSecond());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For first "" (flagged) and second "yz" the sum is (1 + 1 + 0) + (1 + 1 + 2) = 6.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasFirst()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(1, getFirst());
      }
      if (hasSecond()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(2, getSecond());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Parses a full byte array into a fresh LabelPair.
     */
    public static app.messages.Messages.LabelPair parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.LabelPair) new app.messages.Messages.LabelPair().mergeFrom(
          data);
    }
  }

  /**
   * Nine optional fields: int32 fields 8, 9, 31 and 32 and string fields 10, 11, 33, 34 and 35;
   * the fields numbered 31 and above have tags over 127 and need two tag bytes each.
   */
  public static final class CheckVersionResult extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Each presence flag in this class pairs with one value field and is set only by that field's
     * setter, so any mix of the nine fields may be present.
     */
    private boolean hasMode;

    private int mode_ = 0;

    private boolean hasLevel;

    private int level_ = 0;

    /**
     * Presence of title_, field 10.
     */
    private boolean hasTitle;

    private java.lang.String title_ = "";

    private boolean hasSubtitle;

    private java.lang.String subtitle_ = "";

    /**
     * Presence of count_, field 31, whose tag 248 is a two-byte varint.
     */
    private boolean hasCount;

    private int count_ = 0;

    private boolean hasLimit;

    private int limit_ = 0;

    private boolean hasNote;

    private java.lang.String note_ = "";

    /**
     * Presence of tag_; the field is unrelated to the local tag variable in readFrom, which holds
     * the wire tag.
     */
    private boolean hasTag;

    private java.lang.String tag_ = "";

    private boolean hasCaption;

    private java.lang.String caption_ = "";

    /**
     * Same -1 sentinel and refresh rule as the other classes.
     */
    private int cachedSize = -1;

    public boolean hasMode() {
      return hasMode;
    }

    public int getMode() {
      return mode_;
    }

    /**
     * Flags field 8 present for any int, including 0.
     */
    public CheckVersionResult setMode(int
         value) {
      hasMode = true;
      mode_ = value;
      return this;
    }

    public boolean hasLevel() {
      return hasLevel;
    }

    public int getLevel() {
      return level_;
    }

    public CheckVersionResult setLevel(int
         value) {
      hasLevel = true;
      level_ = value;
      return this;
    }

    public boolean hasTitle() {
      return hasTitle;
    }

    public java.lang.String getTitle() {
      return title_;
    }

    public CheckVersionResult setTitle(java.lang.String
         value) {
      hasTitle = true;
      title_ = value;
      return this;
    }

    public boolean hasSubtitle() {
      return hasSubtitle;
    }

    public java.lang.String getSubtitle() {
      return subtitle_;
    }

    public CheckVersionResult setSubtitle(java.lang.String
         value) {
      hasSubtitle = true;
      subtitle_ = value;
      return this;
    }

    public boolean hasCount() {
      return hasCount;
    }

    public int getCount() {
      return count_;
    }

    /**
     * Flags field 31; a count of 1 then costs 2 tag bytes plus 1 value byte.
     */
    public CheckVersionResult setCount(int
         value) {
      hasCount = true;
      count_ = value;
      return this;
    }

    public boolean hasLimit() {
      return hasLimit;
    }

    public int getLimit() {
      return limit_;
    }

    public CheckVersionResult setLimit(int
         value) {
      hasLimit = true;
      limit_ = value;
      return this;
    }

    public boolean hasNote() {
      return hasNote;
    }

    public java.lang.String getNote() {
      return note_;
    }

    public CheckVersionResult setNote(java.lang.String
         value) {
      hasNote = true;
      note_ = value;
      return this;
    }

    public boolean hasTag() {
      return hasTag;
    }

    public java.lang.String getTag() {
      return tag_;
    }

    public CheckVersionResult setTag(java.lang.String
         value) {
      hasTag = true;
      tag_ = value;
      return this;
    }

    public boolean hasCaption() {
      return hasCaption;
    }

    public java.lang.String getCaption() {
      return caption_;
    }

    public CheckVersionResult setCaption(java.lang.String
         value) {
      hasCaption = true;
      caption_ = value;
      return this;
    }

    public CheckVersionResult mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags are field<<3 plus wire type: 64, 72 for fields 8 and 9; 82, 90 for strings 10 and 11;
     * 248, 256 for varints 31 and 32; 266, 274, 282 for strings 33 to 35.
     */
    public CheckVersionResult readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        // This local holds the wire tag for the current field and is separate from the tag_
        // message field.
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 64: {
            setMode(input.readInt32());
            break;
          }
          case 72: {
            setLevel(input.readInt32());
            break;
          }
          case 82: {
            setTitle(input.readString());
            break;
          }
          case 90: {
            setSubtitle(input.readString());
            break;
          }
          // 248 is 31<<3|0; values above 127 here still arrive as one int because readTag decodes
          // the full varint.
          case 248: {
            setCount(input.readInt32());
            break;
          }
          case 256: {
            setLimit(input.readInt32());
            break;
          }
          case 266: {
            setNote(input.readString());
            break;
          }
          case 274: {
            setTag(input.readString());
            break;
          }
          case 282: {
            setCaption(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Writes fields in ascending number, 8 through 35, matching the order of the size sum.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasMode()) {
        output.writeInt32(8, getMode());
      }
      if (hasLevel()) {
        output.writeInt32(9, getLevel());
      }
      if (hasTitle()) {
        output.writeString(10, getTitle());
      }
      if (hasSubtitle()) {
        output.writeString(11, getSubtitle());
      }
      if (hasCount()) {
        output.writeInt32(31, getCount());
      }
      if (hasLimit()) {
        output.writeInt32(32, getLimit());
      }
      if (hasNote()) {
        output.writeString(33, getNote());
      }
      if (hasTag()) {
        output.writeString(34, getTag());
      }
      if (hasCaption()) {
        output.writeString(35, getCaption());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For mode 1, title "ab" and count 1 the total is (1 + 1) + (1 + 1 + 2) + (2 + 1) = 9.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasMode()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(8, getMode());
      }
      if (hasLevel()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(9, getLevel());
      }
      if (hasTitle()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(10, getTitle());
      }
      if (hasSubtitle()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(11, getSubtitle());
      }
      // Fields 31 and up start the two-byte tag range, so each adds one more byte than a
      // low-numbered field of the same value.
      if (hasCount()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(31, getCount());
      }
      if (hasLimit()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(32, getLimit());
      }
      if (hasNote()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(33, getNote());
      }
      if (hasTag()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(34, getTag());
      }
      if (hasCaption()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(35, getCaption());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Parses a full byte array into a new CheckVersionResult through the inherited byte-array
     * mergeFrom.
     */
    public static app.messages.Messages.CheckVersionResult parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.CheckVersionResult) new app.messages.Messages.CheckVersionResult().mergeFrom(
          data);
    }
  }

  /**
   * Four optional 32-bit integers in fields 8 to 11, each a varint with a one-byte tag.
   */
  public static final class IntQuad extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Presence of first_; the four flags are independent, so any subset may be sent.
     */
    private boolean hasFirst;

    private int first_ = 0;

    private boolean hasSecond;

    private int second_ = 0;

    private boolean hasThird;

    private int third_ = 0;

    private boolean hasFourth;

    private int fourth_ = 0;

    private int cachedSize = -1;

    public boolean hasFirst() {
      return hasFirst;
    }

    public int getFirst() {
      return first_;
    }

    /**
     * Flags field 8 present for any int; negatives encode in ten bytes.
     */
    public IntQuad setFirst(int
         value) {
      hasFirst = true;
      first_ = value;
      return this;
    }

    public boolean hasSecond() {
      return hasSecond;
    }

    public int getSecond() {
      return second_;
    }

    public IntQuad setSecond(int
         value) {
      hasSecond = true;
      second_ = value;
      return this;
    }

    public boolean hasThird() {
      return hasThird;
    }

    public int getThird() {
      return third_;
    }

    public IntQuad setThird(int
         value) {
      hasThird = true;
      third_ = value;
      return this;
    }

    public boolean hasFourth() {
      return hasFourth;
    }

    public int getFourth() {
      return fourth_;
    }

    public IntQuad setFourth(int
         value) {
      hasFourth = true;
      fourth_ = value;
      return this;
    }

    public IntQuad mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags 64, 72, 80 and 88 are fields 8, 9, 10 and 11 shifted left three bits with wire type 0.
     */
    public IntQuad readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 64: {
            setFirst(input.readInt32());
            break;
          }
          case 72: {
            setSecond(input.readInt32());
            break;
          }
          case 80: {
            setThird(input.readInt32());
            break;
          }
          case 88: {
            setFourth(input.readInt32());
            break;
          }
        }
      }
    }

    /**
     * Writes fields 8 to 11 in order, each only when flagged.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasFirst()) {
        output.writeInt32(8, getFirst());
      }
      if (hasSecond()) {
        output.writeInt32(9, getSecond());
      }
      if (hasThird()) {
        output.writeInt32(10, getThird());
      }
      if (hasFourth()) {
        output.writeInt32(11, getFourth());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For first 1, second unset, third 150 and fourth -1 the sum is 2 + 0 + 3 + 11 = 16.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasFirst()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(8, getFirst());
      }
      if (hasSecond()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(9, getSecond());
      }
      if (hasThird()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(10, getThird());
      }
      if (hasFourth()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(11, getFourth());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * One optional byte-string in field 1, length-delimited with tag 10.
   */
  public static final class BytesMessage extends
      com.google.protobuf.micro.MessageMicro {

    private boolean hasData;

    /**
     * Defaults to the library's shared empty byte string, so getData never returns null before a
     * set.
     */
    private com.google.protobuf.micro.ByteStringMicro data_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

    private int cachedSize = -1;

    public boolean hasData() {
      return hasData;
    }

    public com.google.protobuf.micro.ByteStringMicro
        getData() {
      return data_;
    }

    /**
     * Stores the given byte string and flags it present; an empty one is still written as tag plus
     * zero length.
     */
    public BytesMessage setData(com.google.protobuf.micro.ByteStringMicro
         value) {
      hasData = true;
      data_ = value;
      return this;
    }

    public BytesMessage mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tag 10 (1<<3|2) is read as raw bytes rather than text; other tags are skipped.
     */
    public BytesMessage readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            setData(input.readBytes());
            break;
          }
        }
      }
    }

    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasData()) {
        output.writeBytes(1, getData());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For a 3-byte payload the size is 1 tag + 1 length + 3 = 5.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasData()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeBytesSize(1, getData());
      }
      cachedSize = size;
      return size;
    }
  }

  /**
   * Integers in fields 11, 12 and 14, a byte payload in field 13 and a string label in field 15,
   * all with one-byte tags.
   */
  public static final class MixedRecord extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Each presence flag here guards one field and is set only by that field's setter.
     */
    private boolean hasNumber;

    private int number_ = 0;

    private boolean hasCount;

    private int count_ = 0;

    private boolean hasPayload;

    /**
     * Starts as the shared empty byte string, so getPayload is non-null even before setPayload.
     */
    private com.google.protobuf.micro.ByteStringMicro payload_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

    private boolean hasRank;

    private int rank_ = 0;

    private boolean hasLabel;

    private java.lang.String label_ = "";

    private int cachedSize = -1;

    public boolean hasNumber() {
      return hasNumber;
    }

    public int getNumber() {
      return number_;
    }

    public MixedRecord setNumber(int
         value) {
      hasNumber = true;
      number_ = value;
      return this;
    }

    public boolean hasCount() {
      return hasCount;
    }

    public int getCount() {
      return count_;
    }

    public MixedRecord setCount(int
         value) {
      hasCount = true;
      count_ = value;
      return this;
    }

    public boolean hasPayload() {
      return hasPayload;
    }

    public com.google.protobuf.micro.ByteStringMicro
        getPayload() {
      return payload_;
    }

    /**
     * Flags field 13 present for any byte string, including an empty one.
     */
    public MixedRecord setPayload(com.google.protobuf.micro.ByteStringMicro
         value) {
      hasPayload = true;
      payload_ = value;
      return this;
    }

    public boolean hasRank() {
      return hasRank;
    }

    public int getRank() {
      return rank_;
    }

    public MixedRecord setRank(int
         value) {
      hasRank = true;
      rank_ = value;
      return this;
    }

    public boolean hasLabel() {
      return hasLabel;
    }

    public java.lang.String getLabel() {
      return label_;
    }

    public MixedRecord setLabel(java.lang.String
         value) {
      hasLabel = true;
      label_ = value;
      return this;
    }

    public MixedRecord mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags 88 and 96 (fields 11 and 12, varint), 106 (field 13, bytes), 112 (field 14, varint) and
     * 122 (field 15, string).
     */
    public MixedRecord readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 88: {
            setNumber(input.readInt32());
            break;
          }
          case 96: {
            setCount(input.readInt32());
            break;
          }
          case 106: {
            setPayload(input.readBytes());
            break;
          }
          case 112: {
            setRank(input.readInt32());
            break;
          }
          case 122: {
            setLabel(input.readString());
            break;
          }
        }
      }
    }

    /**
     * Writes fields 11 to 15 in ascending order, matching getSerializedSize.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasNumber()) {
        output.writeInt32(11, getNumber());
      }
      if (hasCount()) {
        output.writeInt32(12, getCount());
      }
      if (hasPayload()) {
        output.writeBytes(13, getPayload());
      }
      if (hasRank()) {
        output.writeInt32(14, getRank());
      }
      if (hasLabel()) {
        output.writeString(15, getLabel());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For number 1, a 2-byte payload and label "a" the total is 2 + (1 + 1 + 2) + (1 + 1 + 1) = 9.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasNumber()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(11, getNumber());
      }
      if (hasCount()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(12, getCount());
      }
      if (hasPayload()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeBytesSize(13, getPayload());
      }
      if (hasRank()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(14, getRank());
      }
      if (hasLabel()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(15, getLabel());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Fills a new MixedRecord from a whole byte array and narrows the inherited result to this
     * class.
     */
    public static app.messages.Messages.MixedRecord parseFrom(
        final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (app.messages.Messages.MixedRecord) new app.messages.Messages.MixedRecord().mergeFrom(
          data);
    }
  }

  /**
   * Nine optional fields: int32 fields 10, 11, 12 and 27, an int64 in field 13, strings in fields
   * 14, 15 and 25 and bytes in field 26; fields 25 to 27 take two-byte tags.
   */
  public static final class LargeRecord extends
      com.google.protobuf.micro.MessageMicro {

    /**
     * Each has-flag in this class pairs with one value and is set only by its setter.
     */
    private boolean hasCode;

    private int code_ = 0;

    private boolean hasKind;

    private int kind_ = 0;

    private boolean hasLevel;

    private int level_ = 0;

    /**
     * Presence of stamp_, the only 64-bit field in this class.
     */
    private boolean hasStamp;

    private long stamp_ = 0L;

    private boolean hasName;

    private java.lang.String name_ = "";

    private boolean hasTitle;

    private java.lang.String title_ = "";

    private boolean hasNote;

    private java.lang.String note_ = "";

    private boolean hasPayload;

    /**
     * Defaults to the shared empty byte string, so getPayload never returns null before a set.
     */
    private com.google.protobuf.micro.ByteStringMicro payload_ = com.google.protobuf.micro.ByteStringMicro.EMPTY;

    private boolean hasRank;

    private int rank_ = 0;

    private int cachedSize = -1;

    public boolean hasCode() {
      return hasCode;
    }

    public int getCode() {
      return code_;
    }

    public LargeRecord setCode(int
         value) {
      hasCode = true;
      code_ = value;
      return this;
    }

    public boolean hasKind() {
      return hasKind;
    }

    public int getKind() {
      return kind_;
    }

    public LargeRecord setKind(int
         value) {
      hasKind = true;
      kind_ = value;
      return this;
    }

    public boolean hasLevel() {
      return hasLevel;
    }

    public int getLevel() {
      return level_;
    }

    public LargeRecord setLevel(int
         value) {
      hasLevel = true;
      level_ = value;
      return this;
    }

    public boolean hasStamp() {
      return hasStamp;
    }

    public long getStamp() {
      return stamp_;
    }

    /**
     * Accepts the full long range; the flag is set even for 0.
     */
    public LargeRecord setStamp(long
         value) {
      hasStamp = true;
      stamp_ = value;
      return this;
    }

    public boolean hasName() {
      return hasName;
    }

    public java.lang.String getName() {
      return name_;
    }

    public LargeRecord setName(java.lang.String
         value) {
      hasName = true;
      name_ = value;
      return this;
    }

    public boolean hasTitle() {
      return hasTitle;
    }

    public java.lang.String getTitle() {
      return title_;
    }

    public LargeRecord setTitle(java.lang.String
         value) {
      hasTitle = true;
      title_ = value;
      return this;
    }

    public boolean hasNote() {
      return hasNote;
    }

    public java.lang.String getNote() {
      return note_;
    }

    public LargeRecord setNote(java.lang.String
         value) {
      hasNote = true;
      note_ = value;
      return this;
    }

    public boolean hasPayload() {
      return hasPayload;
    }

    public com.google.protobuf.micro.ByteStringMicro
        getPayload() {
      return payload_;
    }

    public LargeRecord setPayload(com.google.protobuf.micro.ByteStringMicro
         value) {
      hasPayload = true;
      payload_ = value;
      return this;
    }

    public boolean hasRank() {
      return hasRank;
    }

    public int getRank() {
      return rank_;
    }

    public LargeRecord setRank(int
         value) {
      hasRank = true;
      rank_ = value;
      return this;
    }

    public LargeRecord mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      return this.readFrom(input);
    }

    /**
     * Tags: 80, 88, 96 for fields 10 to 12; 104 for the int64 field 13; 114, 122 for strings 14
     * and 15; 202 for string 25; 210 for bytes 26; 216 for varint 27.
     */
    public LargeRecord readFrom(
            final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0: return this;
          default: {
            if (!parseUnknownField(
                input, tag)) {
              return this;
            }
            break;
          }
          case 80: {
            setCode(input.readInt32());
            break;
          }
          case 88: {
            setKind(input.readInt32());
            break;
          }
          case 96: {
            setLevel(input.readInt32());
            break;
          }
          case 104: {
            setStamp(input.readInt64());
            break;
          }
          case 114: {
            setName(input.readString());
            break;
          }
          case 122: {
            setTitle(input.readString());
            break;
          }
          // 202 is 25<<3|2 and needs two varint bytes on the wire, though readTag hands it back as
          // one int.
          case 202: {
            setNote(input.readString());
            break;
          }
          case 210: {
            setPayload(input.readBytes());
            break;
          }
          case 216: {
            setRank(input.readInt32());
            break;
          }
        }
      }
    }

    /**
     * Writes fields 10 through 27 in ascending order, each only when flagged.
     */
    public void writeTo(
        final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      if (hasCode()) {
        output.writeInt32(10, getCode());
      }
      if (hasKind()) {
        output.writeInt32(11, getKind());
      }
      if (hasLevel()) {
        output.writeInt32(12, getLevel());
      }
      if (hasStamp()) {
        output.writeInt64(13, getStamp());
      }
      if (hasName()) {
        output.writeString(14, getName());
      }
      if (hasTitle()) {
        output.writeString(15, getTitle());
      }
      if (hasNote()) {
        output.writeString(25, getNote());
      }
      if (hasPayload()) {
        output.writeBytes(26, getPayload());
      }
      if (hasRank()) {
        output.writeInt32(27, getRank());
      }
    }

    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * For code 1, stamp 1000 and note "a" the total is 2 + (1 + 2) + (2 + 1 + 1) = 9, the note
     * paying two tag bytes because field 25's tag exceeds 127.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasCode()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(10, getCode());
      }
      if (hasKind()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(11, getKind());
      }
      if (hasLevel()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(12, getLevel());
      }
      if (hasStamp()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt64Size(13, getStamp());
      }
      if (hasName()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(14, getName());
      }
      if (hasTitle()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(15, getTitle());
      }
      if (hasNote()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeStringSize(25, getNote());
      }
      if (hasPayload()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeBytesSize(26, getPayload());
      }
      if (hasRank()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeInt32Size(27, getRank());
      }
      cachedSize = size;
      return size;
    }
  }
}
