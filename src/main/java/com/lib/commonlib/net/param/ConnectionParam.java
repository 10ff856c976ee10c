/*
 * Plain value holder filled through its Builder. create returns a Builder, each setter writes
 * straight into one ConnectionParam, and build hands that same object back. Fields that are never
 * set stay null or 0.
 */
package com.lib.commonlib.net.param;

/**
 * Where and how to connect: address, type ("TCP" or "UDP") and, for UDP, the session id.
 */
public class ConnectionParam {
    private String ip;
    private int port;
    private String type;
    private String sessionId;

    public static Builder create() {
        return new Builder();
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public String getType() {
        return type;
    }

    public String getSessionId() {
        return sessionId;
    }

    public static class Builder {
        /**
         * build returns this object itself, so setter calls made after build change the param
         * already handed out.
         */
        private final ConnectionParam param = new ConnectionParam();

        public Builder setAddress(String ip, int port) {
            param.ip = ip;
            param.port = port;
            return this;
        }

        public Builder setType(String type) {
            param.type = type;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            param.sessionId = sessionId;
            return this;
        }

        public ConnectionParam build() {
            return param;
        }
    }
}
