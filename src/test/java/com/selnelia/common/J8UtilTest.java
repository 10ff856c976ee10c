/*
 * Checks that J8Util.decodeString returns exactly the login JSON that was passed to encodeString.
 * The loop runs 40 rounds because the encoder's output may differ on each call.
 */
package com.selnelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login codec: random padding of 1 to 8 characters each side, outer spaces trimmed. */
@RunWith(RobolectricTestRunner.class)
public class J8UtilTest {

    @Test
    public void decodeUndoesEncode() {
        String json = "{\"protocol\":\"12000\",\"userID\":\"123456\",\"token\":\"a1b2\",\"package\":\"21200001\"}";
        for (int i = 0; i < 40; i++) {
            // A leading space and a trailing newline are added before encoding, so the assertion
            // below also shows that decoding drops them.
            String encoded = J8Util.encodeString(" " + json + "\n");
            assertFalse(encoded.contains("userID"));
            // Appending "\r\n" after encoding must not change the decoded result either.
            assertEquals(json, J8Util.decodeString(encoded + "\r\n"));
        }
    }
}
