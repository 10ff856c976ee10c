package com.protocol.tlv.signal;

import com.protocol.tlv.header.TlvAccessHeader;

/**
 * Base of every TLV message: a header plus the subclass's @TlvSignalField fields.
 */
public abstract class TlvSignal {
    private TlvAccessHeader header;

    public TlvAccessHeader getHeader() {
        return header;
    }

    public void setHeader(TlvAccessHeader header) {
        this.header = header;
    }
}
