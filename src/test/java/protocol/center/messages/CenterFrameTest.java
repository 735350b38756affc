/*
 * Builds CenterRequest and CenterResponse frames, serializes them and parses them back. A
 * PlayMusicRequest is encoded first, carried as the request's data bytes, and then decoded from
 * getData in a second parse. That body covers negative varints, repeated scalars and strings, and
 * nested and repeated messages. The response test checks presence: set fields report has* even
 * when set to 0, unset ones don't, and an empty input yields defaults.
 */
package protocol.center.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import com.google.protobuf.micro.ByteStringMicro;

import app.protocol.MusicNotify;
import protocol.music.messages.ImageGroup;
import protocol.music.messages.MusicFilter;
import protocol.music.messages.PlayMusicRequest;

/** The frames CenterMsgDispatcher sends to the center and reads back, with a command body as data. */
public class CenterFrameTest {

    @Test
    public void requestFrameCarriesACommandBodyWithNestedAndRepeatedFields() throws Exception {
        // type -10 and musicId -4 are negative, so they go out as 10-byte varints; the first
        // fileItem's duration, 1L << 33, needs more than 32 bits, so it exercises a 64-bit field.
        PlayMusicRequest body = new PlayMusicRequest().setType(-10).setKey("list")
                .addMusicId(3).addMusicId(-4).addMusicKey("k1").addMusicKey("k2")
                .setFilter(new MusicFilter().setStart(0).setEnd(20).setFilterKey("\u5468"))
                .addBigImgGroup(new ImageGroup().setHost("http://img").addIndex("0").addIndex("1"))
                .addFileItem(new MusicNotify.PlayInfo().setTitle("one").setDuration(1L << 33))
                .addFileItem(new MusicNotify.PlayInfo().setTitle("two").setFileId(-1));
        // buildPacket passes the addresses as they are; a null one stays unset
        byte[] frame = new CenterRequest().setReqId(42).setCmd("music.PlayMusic").setTimestamp(1700000000000L)
                .setDestAddress(null).setSrcAddress("phone").setName("user").setToken("t0k")
                .setData(ByteStringMicro.copyFrom(body.toByteArray())).toByteArray();

        CenterRequest request = CenterRequest.parseFrom(frame);
        assertEquals(42, request.getReqId());
        assertEquals("music.PlayMusic", request.getCmd());
        assertEquals(1700000000000L, request.getTimestamp());
        assertFalse(request.hasDestAddress());
        assertEquals("phone", request.getSrcAddress());
        assertEquals("user", request.getName());
        assertEquals("t0k", request.getToken());

        // The data field holds opaque bytes; the body is decoded only here, by a separate
        // PlayMusicRequest parse.
        PlayMusicRequest read = PlayMusicRequest.parseFrom(request.getData().toByteArray());
        assertEquals(-10, read.getType());
        assertEquals(Arrays.asList(3, -4), read.getMusicIdList());
        assertEquals(Arrays.asList("k1", "k2"), read.getMusicKeyList());
        // hasStart is true although start was set to 0, so the setter marks presence whatever the
        // value.
        assertTrue(read.getFilter().hasStart());
        assertEquals(20, read.getFilter().getEnd());
        assertEquals("\u5468", read.getFilter().getFilterKey());
        assertEquals("http://img", read.getBigImgGroup(0).getHost());
        assertEquals(Arrays.asList("0", "1"), read.getBigImgGroup(0).getIndexList());
        // No thumbGroup was ever added, so its list comes back with no elements.
        assertEquals(0, read.getThumbGroupCount());
        assertEquals("one", read.getFileItem(0).getTitle());
        assertEquals(1L << 33, read.getFileItem(0).getDuration());
        assertEquals("two", read.getFileItem(1).getTitle());
        assertEquals(-1, read.getFileItem(1).getFileId());
        // Only the second fileItem lacks duration: presence is kept per element and is not shared
        // across the repeated list.
        assertFalse(read.getFileItem(1).hasDuration());
    }

    @Test
    public void responseFrameTellsPresentFieldsFromAbsentOnes() throws Exception {
        byte[] frame = new CenterResponse().setReqId(42).setCmd("music.PlayMusic").setTimestamp(5L)
                .setSourceId("center").setSessionKey("key").setFlags(0).setAck(1)
                .setPayload(ByteStringMicro.copyFrom(new byte[] {1, 0, -1})).toByteArray();
        CenterResponse response = CenterResponse.parseFrom(frame);
        assertEquals(42, response.getReqId());
        assertEquals("center", response.getSourceId());
        assertEquals("key", response.getSessionKey());
        assertTrue(response.hasFlags()); // a field set to 0 is still sent
        assertEquals(1, response.getAck());
        // targetId and flagged were never set, so they were not written and parse as absent.
        assertFalse(response.hasTargetId());
        assertFalse(response.hasFlagged());
        assertArrayEquals(new byte[] {1, 0, -1}, response.getPayload());

        // A zero-length frame is a valid message with every field absent.
        CenterResponse empty = CenterResponse.parseFrom(new byte[0]);
        assertFalse(empty.hasReqId() || empty.hasCmd() || empty.hasAck() || empty.hasPayload());
        // An unset string reads as "" and unset bytes as an empty ByteStringMicro, but an unset
        // message field such as filter reads as null, so callers must check before dereferencing
        // it.
        assertEquals("", empty.getCmd());
        assertEquals(0, empty.getPayloadMicro().size());
        assertNull(PlayMusicRequest.parseFrom(new byte[0]).getFilter());
    }
}
