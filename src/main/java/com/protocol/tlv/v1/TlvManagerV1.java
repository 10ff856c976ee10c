/*
 * Builds protocol v1 headers by taking a normal TlvManager header and adding the module id.
 */
package com.protocol.tlv.v1;

import com.protocol.tlv.TlvManager;
import com.protocol.tlv.header.TlvAccessHeader;

/**
 * Header builder for protocolv1, whose messages name their module explicitly.
 */
public class TlvManagerV1 {
    private static final TlvManagerV1 instance = new TlvManagerV1();

    public static TlvManagerV1 getInstance() {
        return instance;
    }

    public TlvAccessHeader buildHeader(int msgCode, int moduleId) {
        // Uses TlvManager's shared message-id counter, so v1 headers never repeat an id handed out
        // by either builder.
        TlvAccessHeader header = TlvManager.getInstance().buildHeader(msgCode);
        header.setModuleId(moduleId);
        return header;
    }
}
