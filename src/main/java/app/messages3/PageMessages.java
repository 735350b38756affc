/*
 * Defines two protobuf-micro messages: PageRef carries one optional int32 page id under field 1,
 * and PageInfo carries four optional strings under fields 11 to 14 and an int32 revision under
 * field 15. Each setter raises a presence flag, and writeTo and getSerializedSize emit or count
 * only flagged fields, in field-number order. getSerializedSize stores its result in cachedSize
 * for getCachedSize. readFrom consumes tags until the input ends, sending known tags to setters
 * and other tags to parseUnknownField, and each class's parseFrom(byte[]) builds a fresh instance
 * through it.
 */
package app.messages3;

import com.google.protobuf.micro.CodedInputStreamMicro;
import com.google.protobuf.micro.CodedOutputStreamMicro;
import com.google.protobuf.micro.MessageMicro;

import java.io.IOException;

public final class PageMessages {
  /**
   * Holds a single optional int32 page id under field 1.
   */
  public static final class PageRef extends MessageMicro {
    private boolean hasPageId;
    private int pageId = 0;
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public int getPageId() {
      return pageId;
    }
    public boolean hasPageId() {
      return hasPageId;
    }
    public PageRef setPageId(int value) {
      hasPageId = true;
      pageId = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasPageId()) {
        output.writeInt32(1, getPageId());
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
     * Example: page id 5 gives 1 tag byte plus 1 varint byte, so 2 bytes. A negative id takes
     * eleven bytes.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasPageId()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(1, getPageId());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Tag 8 is field 1 as a varint. A zero tag ends parsing, and a false result from
     * parseUnknownField stops parsing early.
     */
    public PageRef readFrom(CodedInputStreamMicro input) throws IOException {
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
            setPageId(input.readInt32());
            break;
          }
        }
      }
    }
    /**
     * Builds a new PageRef from a complete byte array through the inherited mergeFrom, which runs
     * readFrom.
     */
    public static PageRef parseFrom(byte[] data) throws IOException {
      return (PageRef) (new PageRef()).mergeFrom(data);
    }
  }
  
  /**
   * Holds name, path, summary and owner strings under fields 11 to 14 and an int32 revision under
   * field 15. All five tags still fit in one byte.
   */
  public static final class PageInfo extends MessageMicro {
    /**
     * The has-flags rather than the values decide output, so a name set to "" is still written as
     * an empty length-delimited field.
     */
    private boolean hasName;
    private String name = "";
    private boolean hasPath;
    private String path = "";
    private boolean hasSummary;
    private String summary = "";
    private boolean hasOwner;
    private String owner = "";
    private boolean hasRevision;
    private int revision = 0;
    
    private int cachedSize = -1;
    @Override public MessageMicro mergeFrom(CodedInputStreamMicro input) throws IOException { return readFrom(input); }
    public String getName() {
      return name;
    }
    public boolean hasName() {
      return hasName;
    }
    public PageInfo setName(String value) {
      hasName = true;
      name = value;
      return this;
    }
    public String getPath() {
      return path;
    }
    public boolean hasPath() {
      return hasPath;
    }
    public PageInfo setPath(String value) {
      hasPath = true;
      path = value;
      return this;
    }
    public String getSummary() {
      return summary;
    }
    public boolean hasSummary() {
      return hasSummary;
    }
    public PageInfo setSummary(String value) {
      hasSummary = true;
      summary = value;
      return this;
    }
    public String getOwner() {
      return owner;
    }
    public boolean hasOwner() {
      return hasOwner;
    }
    public PageInfo setOwner(String value) {
      hasOwner = true;
      owner = value;
      return this;
    }
    public int getRevision() {
      return revision;
    }
    public boolean hasRevision() {
      return hasRevision;
    }
    public PageInfo setRevision(int value) {
      hasRevision = true;
      revision = value;
      return this;
    }
    @Override public void writeTo(CodedOutputStreamMicro output) throws IOException {
      if (hasName()) {
        output.writeString(11, getName());
      }
      if (hasPath()) {
        output.writeString(12, getPath());
      }
      if (hasSummary()) {
        output.writeString(13, getSummary());
      }
      if (hasOwner()) {
        output.writeString(14, getOwner());
      }
      if (hasRevision()) {
        output.writeInt32(15, getRevision());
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
     * Example: name "ab" and revision 3 give (1 tag + 1 length + 2 bytes) + (1 + 1) = 6.
     */
    @Override
    public int getSerializedSize() {
      int size = 0;
      if (hasName()) {
        size += CodedOutputStreamMicro
          .computeStringSize(11, getName());
      }
      if (hasPath()) {
        size += CodedOutputStreamMicro
          .computeStringSize(12, getPath());
      }
      if (hasSummary()) {
        size += CodedOutputStreamMicro
          .computeStringSize(13, getSummary());
      }
      if (hasOwner()) {
        size += CodedOutputStreamMicro
          .computeStringSize(14, getOwner());
      }
      if (hasRevision()) {
        size += CodedOutputStreamMicro
          .computeInt32Size(15, getRevision());
      }
      cachedSize = size;
      return size;
    }

    /**
     * Tags 90, 98, 106 and 114 are fields 11 to 14 as length-delimited strings, and 120 is field
     * 15 as a varint. A repeated field keeps its last value.
     */
    public PageInfo readFrom(CodedInputStreamMicro input) throws IOException {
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
          case 90: {
            setName(input.readString());
            break;
          }
          case 98: {
            setPath(input.readString());
            break;
          }
          case 106: {
            setSummary(input.readString());
            break;
          }
          case 114: {
            setOwner(input.readString());
            break;
          }
          case 120: {
            setRevision(input.readInt32());
            break;
          }
        }
      }
    }
    /**
     * Builds a new PageInfo from a complete byte array through mergeFrom and readFrom.
     */
    public static PageInfo parseFrom(byte[] data) throws IOException {
      return (PageInfo) (new PageInfo()).mergeFrom(data);
    }
  }
  
}
