/*
 * Encodes and decodes messages through one TlvManager. Its type metadata is loaded from
 * MessageBuilder's class list in the instance initializer, so each test starts with a codec that
 * already has the classes registered. voicePacket builds a SendMessageReq with a string, a byte,
 * an int, a long and a byte-array field set, leaving the other fields null. The tests decode that
 * packet whole, then corrupt it at set offsets and expect null.
 */
package com.protocol.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.protocol.tlv.header.TlvAccessHeader;
import com.protocol.tlv.v1.TlvManagerV1;
import com.quadatra.voice.lib.tlv.MessageBuilder;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatReq;
import com.quadatra.voice.lib.tlv.protocol.HeartbeatResp;
import com.quadatra.voice.lib.tlv.protocol.SendMessageReq;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The TLV codec with the client's message classes: each field type both ways, skipped nulls,
 * the decode null cases and 0x99 read as the heartbeat reply.
 */
@RunWith(RobolectricTestRunner.class)
public class TlvManagerTest {
    private final TlvManager tlv = new TlvManager();

    {
        tlv.addTypeMetaCache(MessageBuilder.builderMessageClassList());
    }

    private byte[] voicePacket() {
        SendMessageReq req = new SendMessageReq();
        // buildHeader(5, 3) gives message code 5 and module 3; the header's msgType is set
        // separately to 5.
        req.setHeader(TlvManagerV1.getInstance().buildHeader(5, 3));
        req.getHeader().setMsgType(5);
        // The non-ASCII character makes this 3 bytes in UTF-8, which the length check counts.
        req.setTextMsg("hé");
        req.setMsgType((byte) -2);
        req.setSampleRate(16000);
        req.setTimestemp(1L << 40);
        req.setMsgBody(new byte[]{1, 2, 3});
        return tlv.encodeData(req);
    }

    @Test
    public void roundTripsEachFieldTypeAndSkipsNulls() {
        byte[] data = voicePacket();
        // 24-byte header plus five fields, each with a 5-byte prefix (25), plus their values 3 + 1
        // + 4 + 8 + 3 = 19, for 68 bytes in all.
        assertEquals(24 + 5 * 5 + 3 + 1 + 4 + 8 + 3, data.length);
        // The first four bytes hold the total length as a big-endian int.
        assertEquals(data.length, ByteBuffer.wrap(data).getInt());
        SendMessageReq got = (SendMessageReq) tlv.decode(data);
        TlvAccessHeader h = got.getHeader();
        assertEquals(5, h.getMsgCode());
        assertEquals(3, h.getModuleId());
        assertEquals(5, h.getMsgType());
        assertEquals(data.length, h.getLength());
        assertEquals("hé", got.getTextMsg());
        assertEquals(-2, got.getMsgType().byteValue());
        assertEquals(16000, got.getSampleRate().intValue());
        assertEquals(1L << 40, got.getTimestemp().longValue());
        assertArrayEquals(new byte[]{1, 2, 3}, got.getMsgBody());
        assertNull(got.getVoiceUrl());
        assertNull(got.getAppId());
        // Two headers built in a row must get different message ids.
        assertNotEquals(tlv.buildHeader(5).getMsgId(), tlv.buildHeader(5).getMsgId());
    }

    @Test
    public void heartbeatCodeDecodesAsReply() {
        HeartbeatReq req = MessageBuilder.builderHeartbeatReq("UDP");
        // Bytes encoded from the request decode as the reply class, and the timestamp comes
        // through unchanged.
        HeartbeatResp resp = (HeartbeatResp) tlv.decode(tlv.encodeData(req));
        assertEquals(req.getTimestamp(), resp.getTimestamp());
    }

    @Test
    public void unknownShortOrBrokenBytesGiveNull() {
        byte[] data = voicePacket();
        byte[] unknown = data.clone();
        // Putting 0x7777 at offset 4 leaves a message code that isn't registered.
        ByteBuffer.wrap(unknown).putInt(4, 0x7777);
        assertNull(tlv.decode(unknown));
        // 10 bytes is shorter than the 24-byte header.
        assertNull(tlv.decode(Arrays.copyOf(data, 10)));
        // One byte short of the length the packet declares.
        assertNull(tlv.decode(Arrays.copyOf(data, data.length - 1)));
        byte[] badLength = data.clone();
        // Offset 25 is the first field's 4-byte length, just after its 1-byte tag at 24; 1000 runs
        // past the end of the data.
        ByteBuffer.wrap(badLength).putInt(25, 1000);
        assertNull(tlv.decode(badLength));
        SendMessageReq rate = new SendMessageReq(); // an Integer field of 3 bytes, framed right
        rate.setHeader(tlv.buildHeader(5));
        rate.setSampleRate(16000);
        ByteBuffer badSize = ByteBuffer.wrap(Arrays.copyOf(tlv.encodeData(rate), 24 + 5 + 3));
        // The total length is set to 32 and the field length to 3, so the frame fits exactly but
        // holds only 3 bytes for an Integer field.
        badSize.putInt(0, 24 + 5 + 3).putInt(25, 3);
        assertNull(tlv.decode(badSize.array()));
    }
}
