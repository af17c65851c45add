/*
 * Checks the HTTP layer both against the local AdServer and on literal strings. sPost returns the
 * answer's text, which HttpResponse then parses. aPost delivers its HttpResponse to a callback.
 * The envelope tests pin how HttpResponse reads status, description and content. The last test
 * covers edge cases of RSA's encoderEx and decoderEx.
 */
package com.oblalio.ad.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.oblalio.ad.Await;
import com.oblalio.ad.util.RSA;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {

    @Test
    public void postsTheFormAndReadsTheGzipAnswer() throws Exception {
        Await.host();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("did", "d1");
        HttpResponse exit = new HttpResponse(HttpExecutor.sPost(HttpUtil.FETCH_EXIT_AD, params, false), false);
        // The map {did: d1} is posted as a form that begins did=d1&. The server's gzipped answer
        // reads here as plain JSON.
        Await.received("cmd 103: did=d1&");
        assertEquals("https://ad.example/media/exit.png", exit.getContent().getString("ad_img"));

        final List<Object> answers = new ArrayList<Object>();
        HttpExecutor.aPost(HttpUtil.FETCH_VIDEO_AD, params, false, new HttpResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                // A callback off the main thread stores a String instead, so the cast below fails;
                // the response must arrive on the main looper.
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off the main thread");
            }

            @Override
            public void onError(Exception e) {
                answers.add(e);
            }
        });
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });
        assertEquals("1001", ((HttpResponse) answers.get(0)).getContent().getString("video_id"));
    }

    @Test
    public void theEnvelopeRules() throws Exception {
        // Without a status field, getStatus gives -1.
        assertEquals(-1, new HttpResponse("{\"content\":\"{}\"}", false).getStatus());
        HttpResponse error = new HttpResponse("{\"status\":-1,\"description\":\"no ad\",\"content\":{\"retry\":1}}", false);
        assertFalse(error.isOk());
        assertEquals("no ad", error.getDescription());
        assertEquals(1, error.getContent().getInt("retry"));
        // With status -1, content given as a string is not parsed, so the content object is empty.
        // An object, as with retry above, is read as it is.
        assertEquals(0, new HttpResponse("{\"status\":-1,\"content\":\"{\\\"retry\\\":1}\"}", false).getContent().length());
        // An empty answer text counts as ok.
        assertTrue(new HttpResponse("", false).isOk());
        try {
            // With status 0, string content must parse as JSON, or the constructor throws
            // JSONException.
            new HttpResponse("{\"status\":0,\"content\":\"not json\"}", false);
            fail();
        } catch (JSONException expected) {
        }
    }

    @Test
    public void theContentCipherRules() {
        // An empty string encodes to an empty string, and malformed input decodes to null rather
        // than throwing.
        assertEquals("", RSA.encoderEx(""));
        assertNull(RSA.decoderEx("AAAA^^AAAA"));
    }
}
