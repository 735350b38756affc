/*
 * Checks the micro protobuf runtime byte for byte against the wire format. One test writes every
 * scalar, string, bytes and nested-message kind through CodedOutputStreamMicro. It compares the
 * result and the computed sizes with a hand-built array, then reads the array back tag by tag with
 * CodedInputStreamMicro. A second test feeds CenterResponse and PlayMusicRequest fields they don't
 * declare, including a group, and checks that the declared fields survive. The last test feeds
 * broken frames and every truncation of a valid CenterRequest, and requires
 * InvalidProtocolBufferMicroException wherever a parse can't end cleanly.
 */
package com.google.protobuf.micro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import protocol.center.messages.CenterRequest;
import protocol.center.messages.CenterResponse;
import protocol.music.messages.PlayMusicRequest;

/**
 * The runtime against the protobuf wire format: bytes of every field kind the messages use,
 * unknown fields of a newer peer, and input that must be refused.
 */
public class WireFormatTest {

    /**
     * Keeps the low 8 bits of each int, so the bytes can be written as 0x00 to 0xFF; 0xFF becomes
     * the byte -1.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void everyFieldKindHasTheSpecBytesAndReadsBack() throws Exception {
        CenterRequest nested = new CenterRequest().setReqId(1);
        byte[] expected = bytes(
                0x08, 0x96, 0x01,                                     // 1 int32 150
                0x10, 0xFE, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01, // 2 int32 -2: 10 bytes
                0x18, 0x80, 0xBC, 0xC1, 0x96, 0x0B,                   // 3 int64 3000000000
                0x20, 0x01,                                           // 4 bool true
                0x2A, 0x04, 0x61, 0xE9, 0x9F, 0xB3,                   // 5 string "a\u97f3" in UTF-8
                0x32, 0x02, 0x00, 0xFF,                               // 6 bytes {0, -1}
                0x39, 0, 0, 0, 0, 0, 0, 0xF8, 0x3F,                   // 7 double 1.5, little-endian
                0x45, 0, 0, 0, 0xC0,                                  // 8 float -2.0, little-endian
                0x4A, 0x02, 0x08, 0x01,                               // 9 message {reqId 1}
                0x80, 0x01, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01); // 16 int64 -1
        // The compute*Size helpers must predict the encoder exactly. Here they add up to 62: 11
        // for the sign-extended int32 -2, and 2 tag bytes for field 16, since 16 << 3 = 128 no
        // longer fits in one varint byte.
        int size = CodedOutputStreamMicro.computeInt32Size(1, 150)
                + CodedOutputStreamMicro.computeInt32Size(2, -2)
                + CodedOutputStreamMicro.computeInt64Size(3, 3000000000L)
                + CodedOutputStreamMicro.computeBoolSize(4, true)
                + CodedOutputStreamMicro.computeStringSize(5, "a\u97f3")
                + CodedOutputStreamMicro.computeBytesSize(6, ByteStringMicro.copyFrom(bytes(0, 0xFF)))
                + CodedOutputStreamMicro.computeDoubleSize(7, 1.5)
                + CodedOutputStreamMicro.computeFloatSize(8, -2.0f)
                + CodedOutputStreamMicro.computeMessageSize(9, nested)
                + CodedOutputStreamMicro.computeInt64Size(16, -1L);
        assertEquals(expected.length, size);

        // The buffer is sized from the computed total, so a size that is too small fails while
        // writing, and one that is too large leaves space that checkNoSpaceLeft rejects.
        byte[] written = new byte[size];
        CodedOutputStreamMicro out = CodedOutputStreamMicro.newInstance(written);
        out.writeInt32(1, 150);
        out.writeInt32(2, -2);
        out.writeInt64(3, 3000000000L);
        out.writeBool(4, true);
        out.writeString(5, "a\u97f3");
        out.writeBytes(6, ByteStringMicro.copyFrom(bytes(0, 0xFF)));
        out.writeDouble(7, 1.5);
        out.writeFloat(8, -2.0f);
        out.writeMessage(9, nested);
        out.writeInt64(16, -1L);
        out.checkNoSpaceLeft();
        assertArrayEquals(expected, written);

        // Each readTag returns field number << 3 | wire type: 8 is field 1 varint, 42 is 5 << 3 |
        // 2 (length-delimited), 57 is 7 << 3 | 1 (fixed64) and 69 is 8 << 3 | 5 (fixed32).
        CodedInputStreamMicro in = CodedInputStreamMicro.newInstance(expected);
        assertEquals(8, in.readTag());
        assertEquals(150, in.readInt32());
        assertEquals(16, in.readTag());
        // The 10-byte varint of -2 must come back as the int -2, so readInt32 keeps only the low
        // 32 bits of the 64-bit value.
        assertEquals(-2, in.readInt32());
        assertEquals(24, in.readTag());
        assertEquals(3000000000L, in.readInt64());
        assertEquals(32, in.readTag());
        assertTrue(in.readBool());
        assertEquals(42, in.readTag());
        assertEquals("a\u97f3", in.readString());
        assertEquals(50, in.readTag());
        assertArrayEquals(bytes(0, 0xFF), in.readBytes().toByteArray());
        assertEquals(57, in.readTag());
        assertEquals(1.5, in.readDouble(), 0.0);
        assertEquals(69, in.readTag());
        assertEquals(-2.0f, in.readFloat(), 0.0f);
        assertEquals(74, in.readTag());
        CenterRequest readNested = new CenterRequest();
        // readMessage bounds the nested parse by its 2-byte length prefix; the next tag, 128,
        // being read from the outer frame shows that the outer limit is restored afterwards.
        in.readMessage(readNested);
        assertEquals(1, readNested.getReqId());
        assertEquals(128, in.readTag());
        assertEquals(-1L, in.readInt64());
        // 0 from readTag means the input is used up; it is not a field.
        assertEquals(0, in.readTag());
    }

    @Test
    public void unknownFieldsOfANewerPeerAreSkipped() throws Exception {
        // Tags 0xA0 0x01 to 0xC3 0x01 are fields 20 to 24 with wire types 0, 1, 2, 5 and 3.
        // CenterResponse declares none of them, so the parser must skip each one by its wire type.
        // The cmd and payload that follow prove that each skip consumed exactly the right number
        // of bytes.
        CenterResponse response = CenterResponse.parseFrom(bytes(
                0x08, 0x07,                                   // reqId 7
                0xA0, 0x01, 0x05,                             // 20 varint
                0xA9, 0x01, 1, 2, 3, 4, 5, 6, 7, 8,           // 21 fixed64
                0xB2, 0x01, 0x03, 0x61, 0x62, 0x63,           // 22 length-delimited
                0xBD, 0x01, 1, 2, 3, 4,                       // 23 fixed32
                0xC3, 0x01, 0x08, 0x01, 0xC4, 0x01,           // 24 group holding a varint
                0x12, 0x01, 0x61,                             // cmd "a"
                0x52, 0x02, 0x01, 0x02));                     // payload {1, 2}
        // The 0x08 0x01 inside group 24 has reqId's tag, yet reqId stays 7: a skipped group's
        // contents are consumed up to its end tag 0xC4 0x01 and never applied.
        assertEquals(7, response.getReqId());
        assertEquals("a", response.getCmd());
        assertArrayEquals(bytes(1, 2), response.getPayload());
        assertFalse(response.hasFlags());

        // an unknown field inside a nested message ends at the nested message's end
        PlayMusicRequest request = PlayMusicRequest.parseFrom(bytes(
                0x4A, 0x03, 0xF0, 0x01, 0x01,                 // fileItem {30: 1}
                0x08, 0xFD, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01)); // type -3
        // 0xF0 0x01 is field 30 varint inside the 3-byte fileItem. Its skip stops at the nested
        // limit, so the outer parser still sees type's tag 0x08 and reads -3 from its 10-byte
        // varint.
        assertEquals(1, request.getFileItemCount());
        assertEquals(-3, request.getType());
    }

    @Test
    public void malformedInputIsRefused() throws Exception {
        // Each case breaks one rule: a varint longer than 10 bytes, field number 0, wire type 6, a
        // negative length, an end-group tag with no open group or with another field's number, a
        // group or nested message cut off by the end of input, or a 3-byte string running past a
        // 2-byte nested limit.
        byte[][] cases = {
                bytes(0x08, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0x01), // 11-byte varint
                bytes(0x00, 0x01),                            // field number 0
                bytes(0x0E, 0x01),                            // wire type 6
                bytes(0x12, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F),    // length -1
                bytes(0x0C),                                  // end-group with no group
                bytes(0x0B, 0x08, 0x01),                      // group never closed
                bytes(0x0B, 0x08, 0x01, 0x14),                // group closed by another field's end tag
                bytes(0x4A, 0x05, 0x08, 0x01),                // nested message longer than the input
                bytes(0x4A, 0x02, 0x12, 0x03, 0x61, 0x62, 0x63), // nested field runs past the nested end
        };
        for (byte[] data : cases) {
            try {
                PlayMusicRequest.parseFrom(data);
                // fail throws AssertionError, which the catch does not take, so any case that
                // parses stops the test.
                fail("parsed " + java.util.Arrays.toString(data));
            } catch (InvalidProtocolBufferMicroException expected) {
                // refused
            }
        }

        // every cut of a valid frame either ends on a field boundary or is refused
        byte[] whole = new CenterRequest().setReqId(-5).setCmd("music.PlayMusic").setTimestamp(1L << 40)
                .setData(ByteStringMicro.copyFrom(bytes(9, 8, 7))).toByteArray();
        int refused = 0;
        for (int cut = 1; cut < whole.length; cut++) {
            byte[] prefix = java.util.Arrays.copyOf(whole, cut);
            try {
                // A prefix that parses must re-encode to exactly itself, so a parser that silently
                // drops a partly read field fails here instead of passing.
                assertArrayEquals(prefix, CenterRequest.parseFrom(prefix).toByteArray());
            } catch (InvalidProtocolBufferMicroException expected) {
                refused++;
            }
        }
        // Exactly four cuts may parse; every other cut, from 1 up to one byte short of the full
        // length, must throw.
        assertEquals(whole.length - 4, refused);
    }
}
