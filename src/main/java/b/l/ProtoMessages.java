/*
 * Seven protobuf-micro message classes keep each optional field as a value plus a has-flag that
 * its setter turns on, write only the flagged fields in ascending field-number order, and read
 * them back from tagged wire records. In each class getSerializedSize adds up the same records
 * that writeTo emits and stores the total in memoizedSize, which getCachedSize reuses until the
 * size is computed again. parseFields loops over readTag and dispatches on the tag value, which is
 * the field number shifted left three bits plus the wire type. It returns on tag 0 or when
 * parseUnknownField declines a record. PlayTrackNotify and Item embed a Detail as a
 * length-delimited submessage, while PlayingTracksResp and LabeledItem keep repeated strings in a
 * lazily created list.
 */
package b.l;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Only a holder for the nested message classes; it has no state or behaviour of its own.
 */
public final class ProtoMessages
{
  /**
   * PlayingTracksResp has repeated string field 3 and optional int32 fields 4 and 5.
   */
  public static final class PlayingTracksResp extends MessageMicro
  {
    /**
     * The has-flags record whether a scalar was set or parsed; getters still return 0 when a field
     * is unset, so only the has-method tells an explicit 0 apart from an absent field.
     */
    private boolean hasCount;
    private boolean hasLimit;
    /**
     * Starts as the shared immutable empty list and is swapped for an ArrayList on the first
     * addTag, so adding through getTags().add throws until at least one tag has gone in through
     * addTag.
     */
    private List<String> tags = Collections.emptyList();
    private int count = 0;
    private int limit = 0;
    /**
     * -1 means the size has not been computed. getSerializedSize overwrites it, and no setter or
     * addTag resets it, so getCachedSize can return a stale count after a change until
     * getSerializedSize runs again.
     */
    private int memoizedSize = -1;

    /**
     * Parsing into an instance that already holds data merges: tags are appended, and count and
     * limit are overwritten only when they appear in the input.
     */
    public final MessageMicro mergeFrom(CodedInputStreamMicro input)
      throws IOException
    {
      return parseFields(input);
    }

    /**
     * Returns the internal list itself, so changes made through it are what writeTo and
     * getSerializedSize will see.
     */
    public List<String> getTags()
    {
      return this.tags;
    }

    public PlayingTracksResp addTag(String tag)
    {
      // Null is refused here because writeTo would otherwise fail later, when it encodes the
      // string.
      if (tag == null)
        throw new NullPointerException();
      // The empty check catches the initial immutable list; if the list was later emptied through
      // getTags, a fresh ArrayList replaces it, which changes nothing observable.
      if (this.tags.isEmpty())
        this.tags = new ArrayList();
      this.tags.add(tag);
      return this;
    }

    public int getCount()
    {
      return this.count;
    }

    public boolean hasCount()
    {
      return this.hasCount;
    }

    public PlayingTracksResp setCount(int value)
    {
      this.hasCount = true;
      this.count = value;
      return this;
    }

    public int getLimit()
    {
      return this.limit;
    }

    public boolean hasLimit()
    {
      return this.hasLimit;
    }

    public PlayingTracksResp setLimit(int value)
    {
      this.hasLimit = true;
      this.limit = value;
      return this;
    }

    public final void writeTo(CodedOutputStreamMicro output)
      throws IOException
    {
      // Each tag becomes its own field-3 record in list order; parseFields accepts records in any
      // order, but writing in ascending field number keeps the output canonical.
      Iterator iterator = getTags().iterator();
      while (iterator.hasNext()) {
        String tag = (String)iterator.next();
        output.writeString(3, tag);
      }
      if (hasCount())
        output.writeInt32(4, getCount());
      if (hasLimit())
        output.writeInt32(5, getLimit());
    }

    /**
     * Falls back to getSerializedSize only while memoizedSize is still -1; otherwise it returns
     * the last computed value unchanged.
     */
    public final int getCachedSize()
    {
      if (this.memoizedSize < 0)
        getSerializedSize();
      return this.memoizedSize;
    }

    public final int getSerializedSize()
    {
      int i = 0;
      // Sums the payload of every tag, where each payload is a varint length prefix plus the
      // string's UTF-8 bytes.
      for (int k = 0; k < getTags().size(); k++)
      {
        String tag = getTags().get(k);
        i += CodedOutputStreamMicro.computeStringSizeNoTag(tag);
      }
      // Adds one tag byte per element, because tag 26 fits in a single varint byte. Example: tags
      // "ab" and "c" give payloads of 3 and 2, so i = 5 and j = 7; count = 300 then adds 1 tag
      // byte plus 2 varint bytes, for 10 in total.
      int j = i + 1 * getTags().size();
      // A negative int32 is sign-extended to 64 bits on the wire, so it costs ten varint bytes
      // plus the tag.
      if (hasCount())
        j += CodedOutputStreamMicro.computeInt32Size(4, getCount());
      if (hasLimit())
        j += CodedOutputStreamMicro.computeInt32Size(5, getLimit());
      this.memoizedSize = j;
      return j;
    }

    public PlayingTracksResp parseFields(CodedInputStreamMicro input)
      throws IOException
    {
      while (true)
      {
        // Tag 26 is field 3 with the length-delimited wire type (3 << 3 | 2), 32 is field 4 as a
        // varint and 40 is field 5 as a varint.
        int fieldTag = input.readTag();
        String tag;
        switch (fieldTag)
        {
        // An unrecognised tag lands here. If parseUnknownField skips the record and returns true,
        // the loop continues; if it returns false, control falls through into case 0 and parsing
        // ends with whatever was read so far.
        default:
          if (parseUnknownField(input, fieldTag))
            break;
        // readTag returns 0 at the end of input, which ends the loop normally.
        case 0:
          return this;
        case 26:
          tag = input.readString();
          // Each occurrence appends, so repeated field-3 records keep their wire order.
          addTag(tag);
          break;
        case 32:
          int count = input.readInt32();
          // A repeated scalar record overwrites the earlier value, so the last one wins.
          setCount(count);
          break;
        case 40:
          int limit = input.readInt32();
          // The final case needs no break: leaving the switch simply starts the next pass of the
          // loop.
          setLimit(limit);
        }
      }
    }

    public static PlayingTracksResp parseFrom(byte[] data)
      throws IOException
    {
      // The inherited byte-array mergeFrom wraps the data in an input stream and calls back into
      // mergeFrom above; the cast is needed because it returns MessageMicro, and malformed data is
      // reported through the declared IOException.
      return (PlayingTracksResp)new PlayingTracksResp().mergeFrom(data);
    }
  }

  /**
   * Carries one optional int32 as field 1, the same wire layout as ValueHolder, so bytes written
   * by either class parse into the other.
   */
  public static final class ValueMessage extends MessageMicro
  {
    private boolean hasValue;
    private int value = 0;
    private int memoizedSize = -1;

    public final MessageMicro mergeFrom(CodedInputStreamMicro input)
      throws IOException
    {
      return parseFields(input);
    }

    public int getValue()
    {
      return this.value;
    }

    public boolean hasValue()
    {
      return this.hasValue;
    }

    public ValueMessage setValue(int value)
    {
      this.hasValue = true;
      this.value = value;
      return this;
    }

    public final void writeTo(CodedOutputStreamMicro output)
      throws IOException
    {
      if (hasValue())
        output.writeInt32(1, getValue());
    }

    public final int getCachedSize()
    {
      if (this.memoizedSize < 0)
        getSerializedSize();
      return this.memoizedSize;
    }

    public final int getSerializedSize()
    {
      int i = 0;
      // Stays 0 when the value is unset, so an empty message serializes to zero bytes; value = 1
      // gives 1 tag byte plus 1 varint byte = 2.
      if (hasValue())
        i = 0 + CodedOutputStreamMicro.computeInt32Size(1, getValue());
      this.memoizedSize = i;
      return i;
    }

    public ValueMessage parseFields(CodedInputStreamMicro input)
      throws IOException
    {
      while (true)
      {
        int fieldTag = input.readTag();
        switch (fieldTag)
        {
        default:
          if (parseUnknownField(input, fieldTag))
            break;
        case 0:
          return this;
        // Tag 8 is field 1 as a varint. Field 1 sent with any other wire type does not match here
        // and goes to the default branch.
        case 8:
          int value = input.readInt32();
          setValue(value);
        }
      }
    }
  }

  /**
   * Same single-field layout and parsing as ValueMessage, with a static parseFrom entry point
   * added.
   */
  public static final class ValueHolder extends MessageMicro
  {
    private boolean hasValue;
    private int value = 0;
    private int memoizedSize = -1;

    public final MessageMicro mergeFrom(CodedInputStreamMicro input)
      throws IOException
    {
      return parseFields(input);
    }

    public int getValue()
    {
      return this.value;
    }

    public boolean hasValue()
    {
      return this.hasValue;
    }

    public ValueHolder setValue(int value)
    {
      this.hasValue = true;
      this.value = value;
      return this;
    }

    public final void writeTo(CodedOutputStreamMicro output)
      throws IOException
    {
      if (hasValue())
        output.writeInt32(1, getValue());
    }

    public final int getCachedSize()
    {
      if (this.memoizedSize < 0)
        getSerializedSize();
      return this.memoizedSize;
    }

    public final int getSerializedSize()
    {
      int i = 0;
      // Example: value = 150 needs two varint bytes, so the size is 1 tag byte plus 2 = 3.
      if (hasValue())
        i = 0 + CodedOutputStreamMicro.computeInt32Size(1, getValue());
      this.memoizedSize = i;
      return i;
    }

    public ValueHolder parseFields(CodedInputStreamMicro input)
      throws IOException
    {
      while (true)
      {
        int fieldTag = input.readTag();
        switch (fieldTag)
        {
        default:
          if (parseUnknownField(input, fieldTag))
            break;
        case 0:
          return this;
        case 8:
          int value = input.readInt32();
          setValue(value);
        }
      }
    }

    public static ValueHolder parseFrom(byte[] data)
      throws IOException
    {
      // An empty array yields an instance whose hasValue is false and whose getValue is 0, since
      // the first readTag already returns 0.
      return (ValueHolder)new ValueHolder().mergeFrom(data);
    }
  }

  /**
   * PlayTrackNotify has int32 fields 1, 2, 3, 5, 12 and 24, plus a nested Detail at field 7.
   */
  public static final class PlayTrackNotify extends MessageMicro
  {
    private boolean hasLevel;
    private boolean hasOffset;
    private boolean hasWindow;
    private boolean hasLimit;
    private boolean hasDetail;
    private boolean hasFlags;
    private boolean hasTimeout;
    private int level = 0;
    private int offset = 0;
    private int window = 0;
    private int limit = 0;
    /**
     * Null until set or parsed; writeTo and getSerializedSize test hasDetail rather than comparing
     * the field with null.
     */
    private ProtoMessages.Detail detail = null;
    private int flags = 0;
    private int timeout = 0;
    private int memoizedSize = -1;

    public final MessageMicro mergeFrom(CodedInputStreamMicro input)
      throws IOException
    {
      return parseFields(input);
    }

    public int getLevel()
    {
      return this.level;
    }

    public boolean hasLevel()
    {
      return this.hasLevel;
    }

    public PlayTrackNotify setLevel(int value)
    {
      this.hasLevel = true;
      this.level = value;
      return this;
    }

    public int getOffset()
    {
      return this.offset;
    }

    public boolean hasOffset()
    {
      return this.hasOffset;
    }

    public PlayTrackNotify setOffset(int value)
    {
      this.hasOffset = true;
      this.offset = value;
      return this;
    }

    public int getWindow()
    {
      return this.window;
    }

    public boolean hasWindow()
    {
      return this.hasWindow;
    }

    public PlayTrackNotify setWindow(int value)
    {
      this.hasWindow = true;
      this.window = value;
      return this;
    }

    public int getLimit()
    {
      return this.limit;
    }

    public boolean hasLimit()
    {
      return this.hasLimit;
    }

    public PlayTrackNotify setLimit(int value)
    {
      this.hasLimit = true;
      this.limit = value;
      return this;
    }

    public boolean hasDetail()
    {
      return this.hasDetail;
    }

    public ProtoMessages.Detail getDetail()
    {
      return this.detail;
    }

    public PlayTrackNotify setDetail(ProtoMessages.Detail detail)
    {
      // Rejecting null keeps the rule that hasDetail being true always comes with a non-null
      // detail for writeTo and the size computation.
      if (detail == null)
        throw new NullPointerException();
      this.hasDetail = true;
      this.detail = detail;
      return this;
    }

    public int getFlags()
    {
      return this.flags;
    }

    public boolean hasFlags()
    {
      return this.hasFlags;
    }

    public PlayTrackNotify setFlags(int value)
    {
      this.hasFlags = true;
      this.flags = value;
      return this;
    }

    public int getTimeout()
    {
      return this.timeout;
    }

    public boolean hasTimeout()
    {
      return this.hasTimeout;
    }

    public PlayTrackNotify setTimeout(int value)
    {
      this.hasTimeout = true;
      this.timeout = value;
      return this;
    }

    public final void writeTo(CodedOutputStreamMicro output)
      throws IOException
    {
      // Each record is guarded by its has-flag, and the order from field 1 up to field 24 follows
      // the field numbers.
      if (hasLevel())
        output.writeInt32(1, getLevel());
      if (hasOffset())
        output.writeInt32(2, getOffset());
      if (hasWindow())
        output.writeInt32(3, getWindow());
      if (hasLimit())
        output.writeInt32(5, getLimit());
      // Written as a length-delimited nested message whose length prefix the library takes from
      // the Detail's cached size. Computing this message's size first refreshes that cache;
      // changing the Detail afterwards can leave the prefix out of step.
      if (hasDetail())
        output.writeMessage(7, getDetail());
      if (hasFlags())
        output.writeInt32(12, getFlags());
      // Field 24 needs a two-byte tag, because 24 << 3 = 192 exceeds the 127 that fits in one
      // varint byte.
      if (hasTimeout())
        output.writeInt32(24, getTimeout());
    }

    public final int getCachedSize()
    {
      if (this.memoizedSize < 0)
        getSerializedSize();
      return this.memoizedSize;
    }

    public final int getSerializedSize()
    {
      int i = 0;
      if (hasLevel())
        i = 0 + CodedOutputStreamMicro.computeInt32Size(1, getLevel());
      if (hasOffset())
        i += CodedOutputStreamMicro.computeInt32Size(2, getOffset());
      if (hasWindow())
        i += CodedOutputStreamMicro.computeInt32Size(3, getWindow());
      if (hasLimit())
        i += CodedOutputStreamMicro.computeInt32Size(5, getLimit());
      // Counts the tag, a varint length and the Detail's own serialized size; this call also
      // refreshes the Detail's memoizedSize.
      if (hasDetail())
        i += CodedOutputStreamMicro.computeMessageSize(7, getDetail());
      if (hasFlags())
        i += CodedOutputStreamMicro.computeInt32Size(12, getFlags());
      // Example: timeout = 5 adds 2 tag bytes plus 1 value byte = 3.
      if (hasTimeout())
        i += CodedOutputStreamMicro.computeInt32Size(24, getTimeout());
      this.memoizedSize = i;
      return i;
    }

    public PlayTrackNotify parseFields(CodedInputStreamMicro input)
      throws IOException
    {
      while (true)
      {
        int fieldTag = input.readTag();
        switch (fieldTag)
        {
        default:
          if (parseUnknownField(input, fieldTag))
            break;
        case 0:
          return this;
        case 8:
          int level = input.readInt32();
          setLevel(level);
          break;
        case 16:
          int offset = input.readInt32();
          setOffset(offset);
          break;
        case 24:
          int window = input.readInt32();
          setWindow(window);
          break;
        case 40:
          int limit = input.readInt32();
          setLimit(limit);
          break;
        // Tag 58 is field 7, length-delimited. readMessage reads the length and merges exactly
        // that many bytes into a new Detail, so a second field-7 record replaces the earlier
        // Detail instead of merging into it.
        case 58:
          ProtoMessages.Detail detail = new ProtoMessages.Detail();
          input.readMessage(detail);
          setDetail(detail);
          break;
        case 96:
          int flags = input.readInt32();
          setFlags(flags);
          break;
        // 192 = 24 << 3 | 0, the varint tag for field 24.
        case 192:
          int timeout = input.readInt32();
          setTimeout(timeout);
        }
      }
    }

    public static PlayTrackNotify parseFrom(byte[] data)
      throws IOException
    {
      // Same route as the other parseFrom methods: a fresh instance, the inherited byte-array
      // mergeFrom, then a cast back to this type.
      return (PlayTrackNotify)new PlayTrackNotify().mergeFrom(data);
    }
  }

  /**
   * Holds int32 fields 1, 3, 5 and 6, a string at field 2 and a nested Detail at field 4, all in
   * the flag-guarded pattern used throughout.
   */
  public static final class Item extends MessageMicro
  {
    private boolean hasKind;
    private boolean hasName;
    private boolean hasCount;
    private boolean hasDetail;
    private boolean hasPriority;
    private boolean hasFlags;
    private int kind = 0;
    /**
     * getName returns this empty default for as long as hasName is false.
     */
    private String name = "";
    private int count = 0;
    private ProtoMessages.Detail detail = null;
    private int priority = 0;
    private int flags = 0;
    private int memoizedSize = -1;

    public final MessageMicro mergeFrom(CodedInputStreamMicro input)
      throws IOException
    {
      return parseFields(input);
    }

    public int getKind()
    {
      return this.kind;
    }

    public boolean hasKind()
    {
      return this.hasKind;
    }

    public Item setKind(int value)
    {
      this.hasKind = true;
      this.kind = value;
      return this;
    }

    public String getName()
    {
      return this.name;
    }

    public boolean hasName()
    {
      return this.hasName;
    }

    public Item setName(String value)
    {
      this.hasName = true;
      this.name = value;
      return this;
    }

    public int getCount()
    {
      return this.count;
    }

    public boolean hasCount()
    {
      return this.hasCount;
    }

    public Item setCount(int value)
    {
      this.hasCount = true;
      this.count = value;
      return this;
    }

    public boolean hasDetail()
    {
      return this.hasDetail;
    }

    public ProtoMessages.Detail getDetail()
    {
      return this.detail;
    }

    public Item setDetail(ProtoMessages.Detail detail)
    {
      if (detail == null)
        throw new NullPointerException();
      this.hasDetail = true;
      this.detail = detail;
      return this;
    }

    public int getPriority()
    {
      return this.priority;
    }

    public boolean hasPriority()
    {
      return this.hasPriority;
    }

    public Item setPriority(int value)
    {
      this.hasPriority = true;
      this.priority = value;
      return this;
    }

    public int getFlags()
    {
      return this.flags;
    }

    public boolean hasFlags()
    {
      return this.hasFlags;
    }

    public Item setFlags(int value)
    {
      this.hasFlags = true;
      this.flags = value;
      return this;
    }

    public final void writeTo(CodedOutputStreamMicro output)
      throws IOException
    {
      if (hasKind())
        output.writeInt32(1, getKind());
      if (hasName())
        output.writeString(2, getName());
      if (hasCount())
        output.writeInt32(3, getCount());
      if (hasDetail())
        output.writeMessage(4, getDetail());
      if (hasPriority())
        output.writeInt32(5, getPriority());
      if (hasFlags())
        output.writeInt32(6, getFlags());
    }

    public final int getCachedSize()
    {
      if (this.memoizedSize < 0)
        getSerializedSize();
      return this.memoizedSize;
    }

    public final int getSerializedSize()
    {
      int i = 0;
      if (hasKind())
        i = 0 + CodedOutputStreamMicro.computeInt32Size(1, getKind());
      // computeStringSize counts the tag, the length varint and the UTF-8 bytes; for example, name
      // "abc" costs 1 + 1 + 3 = 5.
      if (hasName())
        i += CodedOutputStreamMicro.computeStringSize(2, getName());
      if (hasCount())
        i += CodedOutputStreamMicro.computeInt32Size(3, getCount());
      if (hasDetail())
        i += CodedOutputStreamMicro.computeMessageSize(4, getDetail());
      if (hasPriority())
        i += CodedOutputStreamMicro.computeInt32Size(5, getPriority());
      if (hasFlags())
        i += CodedOutputStreamMicro.computeInt32Size(6, getFlags());
      this.memoizedSize = i;
      return i;
    }

    public Item parseFields(CodedInputStreamMicro input)
      throws IOException
    {
      while (true)
      {
        int fieldTag = input.readTag();
        switch (fieldTag)
        {
        default:
          if (parseUnknownField(input, fieldTag))
            break;
        case 0:
          return this;
        case 8:
          int kind = input.readInt32();
          setKind(kind);
          break;
        // Tag 18 is field 2, length-delimited (2 << 3 | 2).
        case 18:
          String name = input.readString();
          setName(name);
          break;
        case 24:
          int count = input.readInt32();
          setCount(count);
          break;
        // Tag 34 is field 4, length-delimited; as in PlayTrackNotify, each record gets a new
        // Detail that replaces the previous one.
        case 34:
          ProtoMessages.Detail detail = new ProtoMessages.Detail();
          input.readMessage(detail);
          setDetail(detail);
          break;
        case 40:
          int priority = input.readInt32();
          setPriority(priority);
          break;
        case 48:
          int flags = input.readInt32();
          setFlags(flags);
        }
      }
    }
  }

  /**
   * Holds kind at field 2, repeated strings at field 3 and count at field 4; there is no field 1,
   * so tag 8 is passed to parseUnknownField.
   */
  public static final class LabeledItem extends MessageMicro
  {
    private boolean hasKind;
    private boolean hasCount;
    private int kind = 0;
    /**
     * The same lazy-list rule as PlayingTracksResp applies: add only through addLabel.
     */
    private List<String> labels = Collections.emptyList();
    private int count = 0;
    private int memoizedSize = -1;

    public final MessageMicro mergeFrom(CodedInputStreamMicro input)
      throws IOException
    {
      return parseFields(input);
    }

    public int getKind()
    {
      return this.kind;
    }

    public boolean hasKind()
    {
      return this.hasKind;
    }

    public LabeledItem setKind(int value)
    {
      this.hasKind = true;
      this.kind = value;
      return this;
    }

    /**
     * Returns the internal list itself, which is the shared immutable empty list until the first
     * addLabel.
     */
    public List<String> getLabels()
    {
      return this.labels;
    }

    public LabeledItem addLabel(String label)
    {
      if (label == null)
        throw new NullPointerException();
      if (this.labels.isEmpty())
        this.labels = new ArrayList();
      this.labels.add(label);
      return this;
    }

    public int getCount()
    {
      return this.count;
    }

    public boolean hasCount()
    {
      return this.hasCount;
    }

    public LabeledItem setCount(int value)
    {
      this.hasCount = true;
      this.count = value;
      return this;
    }

    public final void writeTo(CodedOutputStreamMicro output)
      throws IOException
    {
      // Kind is written before the labels so that the output stays in ascending field order.
      if (hasKind())
        output.writeInt32(2, getKind());
      Iterator iterator = getLabels().iterator();
      while (iterator.hasNext()) {
        String label = (String)iterator.next();
        output.writeString(3, label);
      }
      if (hasCount())
        output.writeInt32(4, getCount());
    }

    public final int getCachedSize()
    {
      if (this.memoizedSize < 0)
        getSerializedSize();
      return this.memoizedSize;
    }

    /**
     * j holds the kind record, i the label payloads, and k adds one tag byte per label. Example:
     * kind = 2 with labels "x" and "yz" gives j = 2 and i = 2 + 3 = 5, so k = 7 + 2 = 9.
     */
    public final int getSerializedSize()
    {
      int i = 0;
      int j = 0;
      if (hasKind())
        j = 0 + CodedOutputStreamMicro.computeInt32Size(2, getKind());
      for (int k = 0; k < getLabels().size(); k++)
      {
        String label = getLabels().get(k);
        i += CodedOutputStreamMicro.computeStringSizeNoTag(label);
      }
      int k = j + i;
      k += 1 * getLabels().size();
      if (hasCount())
        k += CodedOutputStreamMicro.computeInt32Size(4, getCount());
      this.memoizedSize = k;
      return k;
    }

    public LabeledItem parseFields(CodedInputStreamMicro input)
      throws IOException
    {
      while (true)
      {
        int fieldTag = input.readTag();
        String label;
        switch (fieldTag)
        {
        default:
          if (parseUnknownField(input, fieldTag))
            break;
        case 0:
          return this;
        // Tag 16 is field 2 as a varint, 26 is field 3 length-delimited and 32 is field 4 as a
        // varint.
        case 16:
          int kind = input.readInt32();
          setKind(kind);
          break;
        case 26:
          label = input.readString();
          // Appends in wire order; the scalar fields simply take the last value seen.
          addLabel(label);
          break;
        case 32:
          int count = input.readInt32();
          setCount(count);
        }
      }
    }
  }

  /**
   * Holds int64 fields 2 and 4, strings at fields 3 and 5 to 9, and int32 fields 10 and 11; no
   * field 1 is written or recognised.
   */
  public static final class Detail extends MessageMicro
  {
    private boolean hasTimestamp;
    private boolean hasName;
    private boolean hasDuration;
    private boolean hasSummary;
    private boolean hasOwner;
    private boolean hasRegion;
    private boolean hasLabel;
    private boolean hasNote;
    private boolean hasPriority;
    private boolean hasRank;
    /**
     * timestamp and duration are longs sent as int64 varints, so a negative value or a very large
     * one takes up to ten bytes.
     */
    private long timestamp = 0L;
    private String name = "";
    private long duration = 0L;
    private String summary = "";
    private String owner = "";
    private String region = "";
    private String label = "";
    private String note = "";
    private int priority = 0;
    private int rank = 0;
    private int memoizedSize = -1;

    public final MessageMicro mergeFrom(CodedInputStreamMicro input)
      throws IOException
    {
      return parseFields(input);
    }

    public long getTimestamp()
    {
      return this.timestamp;
    }

    public boolean hasTimestamp()
    {
      return this.hasTimestamp;
    }

    public Detail setTimestamp(long value)
    {
      this.hasTimestamp = true;
      this.timestamp = value;
      return this;
    }

    public String getName()
    {
      return this.name;
    }

    public boolean hasName()
    {
      return this.hasName;
    }

    public Detail setName(String value)
    {
      this.hasName = true;
      this.name = value;
      return this;
    }

    public long getDuration()
    {
      return this.duration;
    }

    public boolean hasDuration()
    {
      return this.hasDuration;
    }

    public Detail setDuration(long value)
    {
      this.hasDuration = true;
      this.duration = value;
      return this;
    }

    public String getSummary()
    {
      return this.summary;
    }

    public boolean hasSummary()
    {
      return this.hasSummary;
    }

    public Detail setSummary(String value)
    {
      this.hasSummary = true;
      this.summary = value;
      return this;
    }

    public String getOwner()
    {
      return this.owner;
    }

    public boolean hasOwner()
    {
      return this.hasOwner;
    }

    public Detail setOwner(String value)
    {
      this.hasOwner = true;
      this.owner = value;
      return this;
    }

    public String getRegion()
    {
      return this.region;
    }

    public boolean hasRegion()
    {
      return this.hasRegion;
    }

    public Detail setRegion(String value)
    {
      this.hasRegion = true;
      this.region = value;
      return this;
    }

    public String getLabel()
    {
      return this.label;
    }

    public boolean hasLabel()
    {
      return this.hasLabel;
    }

    public Detail setLabel(String value)
    {
      this.hasLabel = true;
      this.label = value;
      return this;
    }

    public String getNote()
    {
      return this.note;
    }

    public boolean hasNote()
    {
      return this.hasNote;
    }

    public Detail setNote(String value)
    {
      this.hasNote = true;
      this.note = value;
      return this;
    }

    public int getPriority()
    {
      return this.priority;
    }

    public boolean hasPriority()
    {
      return this.hasPriority;
    }

    public Detail setPriority(int value)
    {
      this.hasPriority = true;
      this.priority = value;
      return this;
    }

    public int getRank()
    {
      return this.rank;
    }

    public boolean hasRank()
    {
      return this.hasRank;
    }

    public Detail setRank(int value)
    {
      this.hasRank = true;
      this.rank = value;
      return this;
    }

    public final void writeTo(CodedOutputStreamMicro output)
      throws IOException
    {
      // Written in ascending order from field 2 to field 11, each record only when its has-flag is
      // set.
      if (hasTimestamp())
        output.writeInt64(2, getTimestamp());
      if (hasName())
        output.writeString(3, getName());
      if (hasDuration())
        output.writeInt64(4, getDuration());
      if (hasSummary())
        output.writeString(5, getSummary());
      if (hasOwner())
        output.writeString(6, getOwner());
      if (hasRegion())
        output.writeString(7, getRegion());
      if (hasLabel())
        output.writeString(8, getLabel());
      if (hasNote())
        output.writeString(9, getNote());
      if (hasPriority())
        output.writeInt32(10, getPriority());
      if (hasRank())
        output.writeInt32(11, getRank());
    }

    public final int getCachedSize()
    {
      if (this.memoizedSize < 0)
        getSerializedSize();
      return this.memoizedSize;
    }

    public final int getSerializedSize()
    {
      int i = 0;
      // Example: timestamp = 1000 costs 1 tag byte plus 2 varint bytes = 3, and label "ok" costs 1
      // + 1 + 2 = 4.
      if (hasTimestamp())
        i = 0 + CodedOutputStreamMicro.computeInt64Size(2, getTimestamp());
      if (hasName())
        i += CodedOutputStreamMicro.computeStringSize(3, getName());
      if (hasDuration())
        i += CodedOutputStreamMicro.computeInt64Size(4, getDuration());
      if (hasSummary())
        i += CodedOutputStreamMicro.computeStringSize(5, getSummary());
      if (hasOwner())
        i += CodedOutputStreamMicro.computeStringSize(6, getOwner());
      if (hasRegion())
        i += CodedOutputStreamMicro.computeStringSize(7, getRegion());
      if (hasLabel())
        i += CodedOutputStreamMicro.computeStringSize(8, getLabel());
      if (hasNote())
        i += CodedOutputStreamMicro.computeStringSize(9, getNote());
      if (hasPriority())
        i += CodedOutputStreamMicro.computeInt32Size(10, getPriority());
      if (hasRank())
        i += CodedOutputStreamMicro.computeInt32Size(11, getRank());
      this.memoizedSize = i;
      return i;
    }

    public Detail parseFields(CodedInputStreamMicro input)
      throws IOException
    {
      while (true)
      {
        // Tags 16 and 32 are the int64 varints of fields 2 and 4, tag 26 and tags 42 to 74 in
        // steps of 8 are the strings of fields 3 and 5 to 9, and tags 80 and 88 are the int32
        // varints of fields 10 and 11.
        int fieldTag = input.readTag();
        switch (fieldTag)
        {
        default:
          if (parseUnknownField(input, fieldTag))
            break;
        case 0:
          return this;
        case 16:
          // readInt64 matches the writeInt64 in writeTo, so the full 64-bit value comes back
          // unchanged.
          long timestamp = input.readInt64();
          setTimestamp(timestamp);
          break;
        case 26:
          String name = input.readString();
          setName(name);
          break;
        case 32:
          long duration = input.readInt64();
          setDuration(duration);
          break;
        case 42:
          String summary = input.readString();
          setSummary(summary);
          break;
        case 50:
          String owner = input.readString();
          setOwner(owner);
          break;
        case 58:
          String region = input.readString();
          setRegion(region);
          break;
        case 66:
          String label = input.readString();
          setLabel(label);
          break;
        case 74:
          String note = input.readString();
          setNote(note);
          break;
        case 80:
          // Parsed values overwrite anything set before mergeFrom was called and turn on the
          // matching has-flag, exactly as the setters do.
          int priority = input.readInt32();
          setPriority(priority);
          break;
        case 88:
          int rank = input.readInt32();
          setRank(rank);
        }
      }
    }
  }
}
