package com.quadatra.voice.lib.config;

/**
 * The online server (env 0): VOICE_ONLINE_HOST and VOICE_ONLINE_PORT.
 */
public class OnlineServerEnv extends ServerEnv {

    public OnlineServerEnv() {
        super("VOICE_ONLINE_HOST", "VOICE_ONLINE_PORT");
    }
}
