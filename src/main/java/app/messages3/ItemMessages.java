/*
 * Defines eight protobuf-micro message types: ItemBatch and RecordBatch hold a repeated nested
 * message (Item or Record) plus one optional int32, while Item, Range, Limit, Stamp, Record and
 * Summary hold only scalar or string fields. Each field pairs a value with a presence flag that
 * its setter raises, and writeTo and getSerializedSize emit or count only flagged fields, in
 * field-number order. readFrom loops over wire tags until the input ends, sending known tags to
 * setters or adders and other tags to parseUnknownField. getSerializedSize stores its result in
 * cachedSize, and getCachedSize reuses that value, computing it first if it is still -1.
 * ItemBatch, Limit and RecordBatch also offer parseFrom(byte[]).
 */
package app.messages3;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the message classes as static nested types and has no state of its own.
 */
public final class ItemMessages {
  /**
   * Carries repeated Item messages under field 1 and an optional int32 cursor under field 2.
   */
  public static final class ItemBatch extends MessageMicro {
    /**
     * Starts as the shared immutable empty list, so getItems().add on a fresh batch would throw;
     * elements must go through addItem, which swaps in an ArrayList.
     */
    private List<Item> items = Collections.emptyList();
    private boolean hasCursor;
    private int cursor = 0;
    
    /**
     * A value of -1 means no size has been computed yet. Only getSerializedSize updates it, and
     * neither the setters nor addItem reset it, so it reflects the fields as they were at the last
     * size computation.
     */
    private int cachedSize = -1;
    /**
     * MessageMicro's mergeFrom entry points arrive here, so both parseFrom and stream parsing run
     * readFrom. They merge into this instance and do not clear it first.
     */
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public List<Item> getItems() {
      return items;
    }
    /**
     * Rejecting null keeps null elements out of the loops in writeTo and getSerializedSize.
     */
    public ItemBatch addItem(Item value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // An empty list is replaced with a fresh ArrayList before adding, which covers the initial
      // immutable placeholder.
      if (items.isEmpty()) {
        items = new ArrayList<Item>();
      }
      items.add(value);
      return this;
    }
    public int getCursor() {
      return cursor;
    }
    public boolean hasCursor() {
      return hasCursor;
    }
    public ItemBatch setCursor(int value) {
      hasCursor = true;
      cursor = value;
      return this;
    }
    /**
     * Elements are written first as length-delimited field 1 entries, then the cursor. This order
     * matches getSerializedSize.
     */
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      for (Item element : getItems()) {
        output.writeMessage(1, element);
      }
      if (hasCursor()) {
        output.writeInt32(2, getCursor());
      }
    }

    /**
     * Computes the size only when none is stored yet. After later changes it can return the old
     * value until getSerializedSize runs again.
     */
    @Override
    public int getCachedSize() {
      if (cachedSize < 0) {
        getSerializedSize();
      }
      return cachedSize;
    }

    /**
     * Each element contributes a tag byte, a length varint and its own body size.
     * computeMessageSize obtains that body size from the element, which also refreshes the
     * element's cache. Example: one Item with id 5 (a 2-byte body) plus cursor 3 gives (1+1+2) +
     * (1+1) = 6.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      for (Item element : getItems()) {
        size += CodedOutputStreamMicro
          .computeMessageSize(1, element);
      }
      if (hasCursor()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(2, getCursor());
      }
      cachedSize = size;
      return size;
    }

    /**
     * A tag is the field number shifted left three bits, OR'd with the wire type. Here 10 is field
     * 1 length-delimited and 16 is field 2 varint, and a zero tag means the input is exhausted.
     * Each field-1 entry is appended, so merging adds to any items already present. If the cursor
     * appears again, the later value wins.
     */
    public ItemBatch readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // Unrecognised tags are skipped by parseUnknownField. A false result stops parsing and
            // keeps whatever has been read so far.
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            Item element = new Item();
            input.readMessage(element);
            addItem(element);
            break;
          }
          case 16: {
            setCursor(input.readInt32());
            break;
          }
        }
      }
    }
    /**
     * Parses a fresh batch from a whole byte array through the inherited mergeFrom overload, which
     * leads to readFrom.
     */
    public static ItemBatch parseFrom(byte[] data) throws IOException {
      return (ItemBatch) (new ItemBatch()).mergeFrom(data);
    }
  }
  
  /**
   * Carries an int32 id (field 1), an int32 count (field 2) and a string label (field 3), each
   * sent only after its setter has run.
   */
  public static final class Item extends MessageMicro {
    /**
     * The has-flags are raised by setters and never cleared in this class. Presence, not the
     * value, decides output, so an id set to 0 is still written.
     */
    private boolean hasId;
    private int id = 0;
    private boolean hasCount;
    private int count = 0;
    private boolean hasLabel;
    private String label = "";
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public int getId() {
      return id;
    }
    public boolean hasId() {
      return hasId;
    }
    public Item setId(int value) {
      hasId = true;
      id = value;
      return this;
    }
    public int getCount() {
      return count;
    }
    public boolean hasCount() {
      return hasCount;
    }
    public Item setCount(int value) {
      hasCount = true;
      count = value;
      return this;
    }
    public String getLabel() {
      return label;
    }
    public boolean hasLabel() {
      return hasLabel;
    }
    public Item setLabel(String value) {
      hasLabel = true;
      label = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasId()) {
        output.writeInt32(1, getId());
      }
      if (hasCount()) {
        output.writeInt32(2, getCount());
      }
      if (hasLabel()) {
        output.writeString(3, getLabel());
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
     * Example: id 5, count 1 and label "ab" give 2 + 2 + (1 tag + 1 length + 2 bytes) = 8. A
     * negative int32 is sign-extended to 64 bits, so its value takes ten varint bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasId()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(1, getId());
      }
      if (hasCount()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(2, getCount());
      }
      if (hasLabel()) {
        size += CodedOutputStreamMicro
          .computeStringSize(3, getLabel());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Tags 8, 16 and 26 are fields 1 and 2 as varints and field 3 as length-delimited. A repeated
     * field overwrites the earlier value.
     */
    public Item readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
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
            setId(input.readInt32());
            break;
          }
          case 16: {
            setCount(input.readInt32());
            break;
          }
          case 26: {
            setLabel(input.readString());
            break;
          }
        }
      }
    }
  }
  
  /**
   * Carries an optional int32 start and end under fields 1 and 2. Nothing here checks or orders
   * the two values.
   */
  public static final class Range extends MessageMicro {
    private boolean hasStart;
    private int start = 0;
    private boolean hasEnd;
    private int end = 0;
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public int getStart() {
      return start;
    }
    public boolean hasStart() {
      return hasStart;
    }
    public Range setStart(int value) {
      hasStart = true;
      start = value;
      return this;
    }
    public int getEnd() {
      return end;
    }
    public boolean hasEnd() {
      return hasEnd;
    }
    public Range setEnd(int value) {
      hasEnd = true;
      end = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasStart()) {
        output.writeInt32(1, getStart());
      }
      if (hasEnd()) {
        output.writeInt32(2, getEnd());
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
      if (hasStart()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(1, getStart());
      }
      if (hasEnd()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(2, getEnd());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Uses the same tag scheme as Item: 8 and 16 carry start and end as varints.
     */
    public Range readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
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
            setStart(input.readInt32());
            break;
          }
          case 16: {
            setEnd(input.readInt32());
            break;
          }
        }
      }
    }
  }
  
  /**
   * Holds one optional int32 under field 10. Its tag, (10 << 3) | 0 = 80, still fits in one byte.
   */
  public static final class Limit extends MessageMicro {
    private boolean hasMax;
    private int max = 0;
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public int getMax() {
      return max;
    }
    public boolean hasMax() {
      return hasMax;
    }
    public Limit setMax(int value) {
      hasMax = true;
      max = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasMax()) {
        output.writeInt32(10, getMax());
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
     * Example: max 300 gives 1 tag byte plus 2 varint bytes, so 3 bytes in total.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasMax()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(10, getMax());
      }
      cachedSize = size;
      return size;
    }

    public Limit readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Tag 80 is field 10 with the varint wire type.
          case 80: {
            setMax(input.readInt32());
            break;
          }
        }
      }
    }
    /**
     * Builds a new Limit from a complete byte array through mergeFrom and readFrom.
     */
    public static Limit parseFrom(byte[] data) throws IOException {
      return (Limit) (new Limit()).mergeFrom(data);
    }
  }
  
  /**
   * Holds one optional int64 under field 10, written and read as a 64-bit varint.
   */
  public static final class Stamp extends MessageMicro {
    private boolean hasValue;
    private long value = 0L;
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public long getValue() {
      return value;
    }
    public boolean hasValue() {
      return hasValue;
    }
    /**
     * The parameter shares the field's name, so the assignment needs this.value.
     */
    public Stamp setValue(long value) {
      hasValue = true;
      this.value = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasValue()) {
        output.writeInt64(10, getValue());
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
     * The int64 size covers the full 64-bit range, up to ten value bytes for large or negative
     * numbers.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasValue()) {
        size += CodedOutputStreamMicro
          .computeInt64Size(10, getValue());
      }
      cachedSize = size;
      return size;
    }

    public Stamp readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 80: {
            setValue(input.readInt64());
            break;
          }
        }
      }
    }
  }
  
  /**
   * Carries int32 width, height and depth and a string label under fields 10 to 13. Here label is
   * field 13, whereas Item uses field 3.
   */
  public static final class Record extends MessageMicro {
    private boolean hasWidth;
    private int width = 0;
    private boolean hasHeight;
    private int height = 0;
    private boolean hasDepth;
    private int depth = 0;
    private boolean hasLabel;
    private String label = "";
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public int getWidth() {
      return width;
    }
    public boolean hasWidth() {
      return hasWidth;
    }
    public Record setWidth(int value) {
      hasWidth = true;
      width = value;
      return this;
    }
    public int getHeight() {
      return height;
    }
    public boolean hasHeight() {
      return hasHeight;
    }
    public Record setHeight(int value) {
      hasHeight = true;
      height = value;
      return this;
    }
    public int getDepth() {
      return depth;
    }
    public boolean hasDepth() {
      return hasDepth;
    }
    public Record setDepth(int value) {
      hasDepth = true;
      depth = value;
      return this;
    }
    public String getLabel() {
      return label;
    }
    public boolean hasLabel() {
      return hasLabel;
    }
    public Record setLabel(String value) {
      hasLabel = true;
      label = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasWidth()) {
        output.writeInt32(10, getWidth());
      }
      if (hasHeight()) {
        output.writeInt32(11, getHeight());
      }
      if (hasDepth()) {
        output.writeInt32(12, getDepth());
      }
      if (hasLabel()) {
        output.writeString(13, getLabel());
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
      if (hasWidth()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(10, getWidth());
      }
      if (hasHeight()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(11, getHeight());
      }
      if (hasDepth()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(12, getDepth());
      }
      if (hasLabel()) {
        size += CodedOutputStreamMicro
          .computeStringSize(13, getLabel());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Tags 80, 88 and 96 are fields 10 to 12 as varints. Tag 106 is (13 << 3) | 2, the
     * length-delimited label.
     */
    public Record readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 80: {
            setWidth(input.readInt32());
            break;
          }
          case 88: {
            setHeight(input.readInt32());
            break;
          }
          case 96: {
            setDepth(input.readInt32());
            break;
          }
          case 106: {
            setLabel(input.readString());
            break;
          }
        }
      }
    }
  }
  
  /**
   * Carries repeated Record messages under field 10 and an optional int32 total under field 11.
   * The total is set on its own and is not derived from the list size.
   */
  public static final class RecordBatch extends MessageMicro {
    /**
     * Shares the same immutable empty placeholder rule as ItemBatch, so records must be added
     * through addRecord.
     */
    private List<Record> records = Collections.emptyList();
    private boolean hasTotal;
    private int total = 0;
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public List<Record> getRecords() {
      return records;
    }
    public RecordBatch addRecord(Record value) {
      if (value == null) {
        throw new NullPointerException();
      }
      if (records.isEmpty()) {
        records = new ArrayList<Record>();
      }
      records.add(value);
      return this;
    }
    public int getTotal() {
      return total;
    }
    public boolean hasTotal() {
      return hasTotal;
    }
    public RecordBatch setTotal(int value) {
      hasTotal = true;
      total = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      for (Record element : getRecords()) {
        output.writeMessage(10, element);
      }
      if (hasTotal()) {
        output.writeInt32(11, getTotal());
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
     * Each record adds a tag byte, a length varint and its own serialized size, which also
     * refreshes that record's cache.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      for (Record element : getRecords()) {
        size += CodedOutputStreamMicro
          .computeMessageSize(10, element);
      }
      if (hasTotal()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(11, getTotal());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Tag 82 is (10 << 3) | 2, a length-delimited Record that is appended. Tag 88 is field 11 as a
     * varint.
     */
    public RecordBatch readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 82: {
            Record element = new Record();
            input.readMessage(element);
            addRecord(element);
            break;
          }
          case 88: {
            setTotal(input.readInt32());
            break;
          }
        }
      }
    }
    /**
     * Builds a new RecordBatch from a complete byte array through mergeFrom and readFrom.
     */
    public static RecordBatch parseFrom(byte[] data) throws IOException {
      return (RecordBatch) (new RecordBatch()).mergeFrom(data);
    }
  }
  
  /**
   * Carries an int64 totalBytes and int32 count and offset under fields 10 to 12. Only totalBytes
   * uses the 64-bit encoding.
   */
  public static final class Summary extends MessageMicro {
    private boolean hasTotalBytes;
    private long totalBytes = 0L;
    private boolean hasCount;
    private int count = 0;
    private boolean hasOffset;
    private int offset = 0;
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public long getTotalBytes() {
      return totalBytes;
    }
    public boolean hasTotalBytes() {
      return hasTotalBytes;
    }
    public Summary setTotalBytes(long value) {
      hasTotalBytes = true;
      totalBytes = value;
      return this;
    }
    public int getCount() {
      return count;
    }
    public boolean hasCount() {
      return hasCount;
    }
    public Summary setCount(int value) {
      hasCount = true;
      count = value;
      return this;
    }
    public int getOffset() {
      return offset;
    }
    public boolean hasOffset() {
      return hasOffset;
    }
    public Summary setOffset(int value) {
      hasOffset = true;
      offset = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasTotalBytes()) {
        output.writeInt64(10, getTotalBytes());
      }
      if (hasCount()) {
        output.writeInt32(11, getCount());
      }
      if (hasOffset()) {
        output.writeInt32(12, getOffset());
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
      if (hasTotalBytes()) {
        size += CodedOutputStreamMicro
          .computeInt64Size(10, getTotalBytes());
      }
      if (hasCount()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(11, getCount());
      }
      if (hasOffset()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(12, getOffset());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Tag 80 reads totalBytes as int64, while 88 and 96 read count and offset as int32. A later
     * repeat of any field overwrites the earlier value.
     */
    public Summary readFrom(CodedInputStreamMicro input) throws IOException {
      int tag = 0;
      while (true) {
        tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          case 80: {
            setTotalBytes(input.readInt64());
            break;
          }
          case 88: {
            setCount(input.readInt32());
            break;
          }
          case 96: {
            setOffset(input.readInt32());
            break;
          }
        }
      }
    }
  }
  
}
