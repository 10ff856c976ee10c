package com.quadatra.voice.lib.tlv.protocolv1.info;

import com.protocol.tlv.signal.TlvSignal;

/**
 * Listed by MessageBuilderV1.builderMessageClassList; no caller builds or reads it.
 */
public class GetTroopsInfoResp extends TlvSignal {
}
