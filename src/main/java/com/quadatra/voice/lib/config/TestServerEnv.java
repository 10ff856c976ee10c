package com.quadatra.voice.lib.config;

/**
 * The test server (env 1): VOICE_TEST_HOST and VOICE_TEST_PORT.
 */
public class TestServerEnv extends ServerEnv {

    public TestServerEnv() {
        super("VOICE_TEST_HOST", "VOICE_TEST_PORT");
    }
}
