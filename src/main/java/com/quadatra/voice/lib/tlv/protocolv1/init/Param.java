package com.quadatra.voice.lib.tlv.protocolv1.init;

/**
 * Listed by MessageBuilderV1.builderMessageClassList; no caller builds or reads it.
 */
public class Param {
}
