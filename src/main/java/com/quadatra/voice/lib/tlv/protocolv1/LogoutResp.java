package com.quadatra.voice.lib.tlv.protocolv1;

import com.protocol.tlv.signal.TlvSignal;

/**
 * Listed by MessageBuilderV1.builderMessageClassList; no caller builds or reads it.
 */
public class LogoutResp extends TlvSignal {
}
