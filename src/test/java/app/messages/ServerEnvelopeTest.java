/*
 * Round-trips the two envelope records through their byte form. One test checks the exact bytes
 * for fields numbered above 15 and reads every request field back after writing. The other parses
 * a reply from a buffer longer than the message by giving an explicit length.
 */
package app.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.google.protobuf.micro.ByteStringMicro;

import app.messages.Messages.LargeRecord;
import app.messages.Messages.MixedRecord;

/** The envelopes SendManager wraps a server command in (LargeRecord) and reads the reply from (MixedRecord). */
public class ServerEnvelopeTest {

    @Test
    public void requestEnvelopeRoundTripsAndUsesTwoByteTagsAbove15() throws Exception {
        // fields 25 (note) and 27 (rank): tags 25 << 3 | 2 = 202 and 27 << 3 | 0 = 216, two varint bytes each
        assertArrayEquals(new byte[] {(byte) 0xCA, 0x01, 0x01, 'x', (byte) 0xD8, 0x01, 0x07},
                new LargeRecord().setNote("x").setRank(7).toByteArray());

        // -30 is a byte with its top bit set, so the payload check covers bytes outside 0 to 127.
        byte[] body = {10, 20, -30};
        byte[] data = new LargeRecord().setLevel(1001).setPayload(ByteStringMicro.copyFrom(body))
                .setStamp(1700000000123L).setName("/user/login").setNote("\u6e20\u9053")
                .setTitle("device-1").setCode(-2).setRank(3).setKind(4).toByteArray();
        LargeRecord read = new LargeRecord();
        read.mergeFrom(data);
        assertEquals(1001, read.getLevel());
        assertArrayEquals(body, read.getPayload().toByteArray());
        // 1700000000123 is above the int limit of about 2.1 billion, so this shows the stamp keeps
        // all 64 bits.
        assertEquals(1700000000123L, read.getStamp());
        assertEquals("/user/login", read.getName());
        assertEquals("\u6e20\u9053", read.getNote());
        assertEquals("device-1", read.getTitle());
        // Checks that a negative code survives the round trip.
        assertEquals(-2, read.getCode());
        assertEquals(3, read.getRank());
        assertEquals(4, read.getKind());
    }

    @Test
    public void replyEnvelopeIsReadUpToTheUnpaddedLength() throws Exception {
        byte[] reply = new MixedRecord().setNumber(1).setCount(2).setRank(-1).setLabel("\u5931\u8d25")
                .setPayload(ByteStringMicro.copyFrom(new byte[] {5, 6})).toByteArray();
        // decodeResponse drops the cipher's padding by length; the padding bytes would not parse
        byte[] decrypted = new byte[reply.length + 3];
        System.arraycopy(reply, 0, decrypted, 0, reply.length);
        MixedRecord read = new MixedRecord();
        // The length argument, decrypted.length - 3, ends the read exactly where reply ends, so
        // the three trailing bytes are never parsed.
        read.mergeFrom(decrypted, 0, decrypted.length - 3);
        assertEquals(-1, read.getRank());
        assertEquals("\u5931\u8d25", read.getLabel());
        assertArrayEquals(new byte[] {5, 6}, read.getPayload().toByteArray());
        assertEquals(2, read.getCount());

        // Only rank is set, and to 0. The record still parses, and the unset payload and label
        // come back absent and empty.
        MixedRecord noData = MixedRecord.parseFrom(new MixedRecord().setRank(0).toByteArray());
        assertFalse(noData.hasPayload());
        assertEquals("", noData.getLabel());
    }
}
