package com.quadatra.voice.lib.tlv.protocolv1;

import com.protocol.tlv.annotation.TlvMsg;
import com.protocol.tlv.signal.TlvSignal;

/**
 * Heartbeat; only a header.
 */
@TlvMsg(moduleId = 0xB400, msgCode = 0x01)
public class HeartbeatReq extends TlvSignal {
}
