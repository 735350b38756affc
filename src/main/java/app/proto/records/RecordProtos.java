/*
 * Defines four protobuf-micro message types built around a shared Item record. Item carries int32
 * and string fields, ItemList holds a repeated Item, Wrapper pairs a code with one nested Item,
 * and Query combines limit, offset and depth integers with an Item used as a filter. Each type
 * serializes its present fields in field-number order in writeTo and computes and caches its byte
 * size in getSerializedSize for getCachedSize. mergeFrom decodes by switching on wire tags,
 * building each nested Item empty and filling it through input.readMessage. Query and ItemList
 * also offer parseFrom for whole byte arrays.
 */
package app.proto.records;

import com.google.protobuf.micro.MessageMicro;

public final class RecordProtos {
  public static final class Query extends MessageMicro {
    public int getLimit() {
      return limit_;
    }

    public boolean hasLimit() {
      return hasLimit_;
    }

    /**
     * Setting a value marks it present, so a limit of 0 is still written; no method in Query
     * clears a has-flag once it is set.
     */
    public Query setLimit(int value) {
      hasLimit_ = true;
      limit_ = value;
      return this;
    }

    public int getOffset() {
      return offset_;
    }

    public boolean hasOffset() {
      return hasOffset_;
    }

    public Query setOffset(int value) {
      hasOffset_ = true;
      offset_ = value;
      return this;
    }

    /**
     * Tells a set filter apart from none: getFilter returns null until setFilter or parsing
     * supplies one.
     */
    public boolean hasFilter() {
      return hasFilter_;
    }

    public app.proto.records.RecordProtos.Item getFilter() {
      return filter_;
    }

    /**
     * Rejecting null keeps hasFilter_ true paired with a non-null filter_, which writeTo and
     * getSerializedSize depend on when they pass the filter on.
     */
    public Query setFilter(app.proto.records.RecordProtos.Item value) {
      if (value == null) {
        throw new NullPointerException();
      }
      hasFilter_ = true;
      filter_ = value;
      return this;
    }

    public int getDepth() {
      return depth_;
    }

    public boolean hasDepth() {
      return hasDepth_;
    }

    public Query setDepth(int value) {
      hasDepth_ = true;
      depth_ = value;
      return this;
    }

    @Override
    public void writeTo(final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      // Fields go out in order 1 to 4 and absent ones are skipped entirely, so an empty Query
      // encodes to zero bytes.
      if (hasLimit()) {
        output.writeInt32(1, getLimit());
      }
      if (hasOffset()) {
        output.writeInt32(2, getOffset());
      }
      if (hasFilter()) {
        // The filter is written as field 3, length-delimited, with the Item's own encoding inside.
        output.writeMessage(3, getFilter());
      }
      if (hasDepth()) {
        output.writeInt32(4, getDepth());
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
      // Example: with only limit 10 and offset 20 set, the size is 2 + 2 = 4 bytes, one tag byte
      // and one varint byte for each.
      int size = 0;
      if (hasLimit()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(1, getLimit());
      }
      if (hasOffset()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(2, getOffset());
      }
      if (hasFilter()) {
        // Adds the Item's tag, its length prefix and its body size.
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(3, getFilter());
      }
      if (hasDepth()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(4, getDepth());
      }
      cachedSize = size;
      return size;
    }

    @Override
    public Query mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        // A tag of 0 signals the end of input and returns the message built so far.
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
          case 8: {
            setLimit(input.readInt32());
            break;
          }
          case 16: {
            setOffset(input.readInt32());
            break;
          }
          // 26 is field 3 with wire type 2. A fresh Item is filled and then replaces any earlier
          // filter, so a repeated filter field keeps only the last one instead of combining them.
          case 26: {
            app.proto.records.RecordProtos.Item value = new app.proto.records.RecordProtos.Item();
            input.readMessage(value);
            setFilter(value);
            break;
          }
          case 32: {
            setDepth(input.readInt32());
            break;
          }
        }
      }
    }

    /**
     * Builds a new Query on each call, so separate parses share no state; the cast narrows the
     * inherited byte-array mergeFrom result.
     */
    public static Query parseFrom(final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (Query) new Query().mergeFrom(data);
    }

    private int limit_ = 0;
    private int offset_ = 0;
    /**
     * Stays null until set; read only when hasFilter_ is true.
     */
    private app.proto.records.RecordProtos.Item filter_ = null;
    private int depth_ = 0;
    private int cachedSize = -1;

    private boolean hasLimit_;

    private boolean hasOffset_;

    private boolean hasFilter_;

    private boolean hasDepth_;
  }

  public static final class Wrapper extends MessageMicro {
    public int getCode() {
      return code_;
    }

    public boolean hasCode() {
      return hasCode_;
    }

    public Wrapper setCode(int value) {
      hasCode_ = true;
      code_ = value;
      return this;
    }

    public boolean hasItem() {
      return hasItem_;
    }

    public app.proto.records.RecordProtos.Item getItem() {
      return item_;
    }

    /**
     * Same null guard as Query.setFilter: hasItem_ true implies a non-null item_.
     */
    public Wrapper setItem(app.proto.records.RecordProtos.Item value) {
      if (value == null) {
        throw new NullPointerException();
      }
      hasItem_ = true;
      item_ = value;
      return this;
    }

    @Override
    public void writeTo(final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      // Code goes out as field 1 before the nested item as field 2; an unset Wrapper writes
      // nothing.
      if (hasCode()) {
        output.writeInt32(1, getCode());
      }
      if (hasItem()) {
        output.writeMessage(2, getItem());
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
      if (hasCode()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(1, getCode());
      }
      if (hasItem()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeMessageSize(2, getItem());
      }
      cachedSize = size;
      return size;
    }

    @Override
    public Wrapper mergeFrom(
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
          // 8 is field 1 as a varint.
          case 8: {
            setCode(input.readInt32());
            break;
          }
          // 18 is field 2, length-delimited; the nested Item is decoded completely before it
          // replaces item_.
          case 18: {
            app.proto.records.RecordProtos.Item value = new app.proto.records.RecordProtos.Item();
            input.readMessage(value);
            setItem(value);
            break;
          }
        }
      }
    }

    private int code_ = 0;
    private app.proto.records.RecordProtos.Item item_ = null;
    private int cachedSize = -1;

    private boolean hasCode_;

    private boolean hasItem_;
  }

  public static final class ItemList extends MessageMicro {
    /**
     * Returns the backing list: the immutable empty list until the first addItem, then the live
     * ArrayList that writeTo serializes.
     */
    public java.util.List<app.proto.records.RecordProtos.Item> getItems() {
      return items_;
    }

    /**
     * Counts the entries added so far; 0 for a new list or one parsed from input with no field-1
     * records.
     */
    public int getItemCount() {
      return items_.size();
    }

    public ItemList addItem(app.proto.records.RecordProtos.Item value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // The immutable starting list cannot take an add, so the first item swaps in an ArrayList;
      // later adds reuse it.
      if (items_.isEmpty()) {
        items_ = new java.util.ArrayList<app.proto.records.RecordProtos.Item>();
      }
      items_.add(value);
      return this;
    }

    @Override
    public void writeTo(final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      // Writes one field-1 record per element in insertion order, and mergeFrom appends them back
      // in the same order.
      for (app.proto.records.RecordProtos.Item element : getItems()) {
        output.writeMessage(1, element);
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
      // Each element costs tag + length prefix + body; three Items with no fields set give 3 × (1
      // + 1 + 0) = 6 bytes.
      for (app.proto.records.RecordProtos.Item element : getItems()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro
          .computeMessageSize(1, element);
      }
      cachedSize = size;
      return size;
    }

    @Override
    public ItemList mergeFrom(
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
          // 10 is field 1 with wire type 2. Each occurrence appends, so merging into a list that
          // already has items keeps them.
          case 10: {
            app.proto.records.RecordProtos.Item value = new app.proto.records.RecordProtos.Item();
            input.readMessage(value);
            addItem(value);
            break;
          }
        }
      }
    }

    /**
     * Parses a whole byte array into a fresh ItemList, casting the inherited mergeFrom result to
     * this type.
     */
    public static ItemList parseFrom(final byte[] data) throws com.google.protobuf.micro.InvalidProtocolBufferMicroException {
      return (ItemList) new ItemList().mergeFrom(data);
    }

    /**
     * Collections.emptyList is a shared immutable instance, so no list is allocated until an item
     * is added.
     */
    private java.util.List<app.proto.records.RecordProtos.Item> items_ =
      java.util.Collections.emptyList();
    private int cachedSize = -1;
  }

  public static final class Item extends MessageMicro {
    public int getCode() {
      return code_;
    }

    public boolean hasCode() {
      return hasCode_;
    }

    /**
     * Like every Item setter, this sets the has-flag, so a code of 0 is still written.
     */
    public Item setCode(int value) {
      hasCode_ = true;
      code_ = value;
      return this;
    }

    public int getRank() {
      return rank_;
    }

    public boolean hasRank() {
      return hasRank_;
    }

    public Item setRank(int value) {
      hasRank_ = true;
      rank_ = value;
      return this;
    }

    public String getName() {
      return name_;
    }

    public boolean hasName() {
      return hasName_;
    }

    public Item setName(String value) {
      hasName_ = true;
      name_ = value;
      return this;
    }

    public String getTitle() {
      return title_;
    }

    public boolean hasTitle() {
      return hasTitle_;
    }

    public Item setTitle(String value) {
      hasTitle_ = true;
      title_ = value;
      return this;
    }

    public String getSummary() {
      return summary_;
    }

    public boolean hasSummary() {
      return hasSummary_;
    }

    public Item setSummary(String value) {
      hasSummary_ = true;
      summary_ = value;
      return this;
    }

    public String getUrl() {
      return url_;
    }

    public boolean hasUrl() {
      return hasUrl_;
    }

    public Item setUrl(String value) {
      hasUrl_ = true;
      url_ = value;
      return this;
    }

    public int getScore() {
      return score_;
    }

    public boolean hasScore() {
      return hasScore_;
    }

    public Item setScore(int value) {
      hasScore_ = true;
      score_ = value;
      return this;
    }

    @Override
    public void writeTo(final com.google.protobuf.micro.CodedOutputStreamMicro output)
        throws java.io.IOException {
      // Writes the seven fields in order 1 to 7, the ints as varints and the strings
      // length-delimited, each only if its has-flag is set.
      if (hasCode()) {
        output.writeInt32(1, getCode());
      }
      if (hasRank()) {
        output.writeInt32(2, getRank());
      }
      if (hasName()) {
        output.writeString(3, getName());
      }
      if (hasTitle()) {
        output.writeString(4, getTitle());
      }
      if (hasSummary()) {
        output.writeString(5, getSummary());
      }
      if (hasUrl()) {
        output.writeString(6, getUrl());
      }
      if (hasScore()) {
        output.writeInt32(7, getScore());
      }
    }

    @Override
    public int getCachedSize() {
      // Computes the size on the first call only; later setter calls do not clear cachedSize.
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      // Example: code 3, name "ab" and score 100 give 2 + (1 + 1 + 2) + 2 = 8 bytes; 100 needs one
      // varint byte because it is below 128.
      if (hasCode()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(1, getCode());
      }
      if (hasRank()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(2, getRank());
      }
      if (hasName()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(3, getName());
      }
      if (hasTitle()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(4, getTitle());
      }
      if (hasSummary()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(5, getSummary());
      }
      if (hasUrl()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeStringSize(6, getUrl());
      }
      if (hasScore()) {
        size += com.google.protobuf.micro.CodedOutputStreamMicro.computeInt32Size(7, getScore());
      }
      cachedSize = size;
      return size;
    }

    @Override
    public Item mergeFrom(
        final com.google.protobuf.micro.CodedInputStreamMicro input)
        throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unknown tags go to the base class; a false result ends the parse early with the
            // fields read so far.
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tags pair field number and wire type: 8, 16 and 56 are fields 1, 2 and 7 as varints;
          // 26, 34, 42 and 50 are fields 3 to 6 as strings.
          case 8: {
            setCode(input.readInt32());
            break;
          }
          case 16: {
            setRank(input.readInt32());
            break;
          }
          case 26: {
            setName(input.readString());
            break;
          }
          case 34: {
            setTitle(input.readString());
            break;
          }
          case 42: {
            setSummary(input.readString());
            break;
          }
          case 50: {
            setUrl(input.readString());
            break;
          }
          case 56: {
            setScore(input.readInt32());
            break;
          }
        }
      }
    }

    /**
     * Defaults that the getters return while the matching has-flag is false.
     */
    private int code_ = 0;
    private int rank_ = 0;
    private String name_ = "";
    private String title_ = "";
    private String summary_ = "";
    private String url_ = "";
    private int score_ = 0;
    private int cachedSize = -1;

    private boolean hasCode_;

    private boolean hasRank_;

    private boolean hasName_;

    private boolean hasTitle_;

    private boolean hasSummary_;

    private boolean hasUrl_;

    private boolean hasScore_;
  }
}
