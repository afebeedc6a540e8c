package com.dorraria.comm.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import appserver.FeedRoutes;

/** The search answers' field: what the server encodes, the app decodes; anything else fails to decode. */
@RunWith(RobolectricTestRunner.class)
public class AesStringDecoderTest {

    @Test
    public void answersEncodedByTheServerDecode() throws Exception {
        String answers = "[{\"aid\":\"q1001\",\"answer\":\"<p>x = 2 或 x = 3</p>\",\"collect\":false}]";
        // A round trip must return exactly the text the server encoded.
        assertEquals(answers, AesStringDecoder.decode2(FeedRoutes.encodeField(answers)));
        // Plain JSON is not valid encoded input. Any exception type is accepted.
        assertThrows(Exception.class, () -> AesStringDecoder.decode2(answers));
    }
}
