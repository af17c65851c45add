/*
 * Checks how PhoneHelper.getSuitableImgUrl rewrites image URLs. A data.x URL such as
 * .../data.x/2016/8/19/a.jpg becomes .../pic.x/2016_8_19/a.jpg/300/ followed by a parameter
 * segment. With way 1 that segment is the Base64 of JSON holding project, width, height and way;
 * with way 3 it is plain JSON holding width and height. Other URLs pass unchanged, and null gives
 * an empty string.
 */
package com.oblalio.ad.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PhoneHelperTest {

    @Test
    public void suitableImageUrlsRewriteDataXPaths() {
        String url = "http://i.media-cdn.example/data.x/2016/8/19/a.jpg";
        String json = "{\"project\":\"duoduo\",\"width\":300,\"height\":200,\"way\":1}";
        assertEquals("http://i.media-cdn.example/pic.x/2016_8_19/a.jpg/300/"
                + Base64.getEncoder().encodeToString(json.getBytes()) + "/", PhoneHelper.getSuitableImgUrl(url, 300, 200, 1));
        assertEquals("http://i.media-cdn.example/pic.x/2016_8_19/a.jpg/300/{\"width\":300,\"height\":200}/",
                PhoneHelper.getSuitableImgUrl(url, 300, 200, 3));
        assertEquals("https://ad.example/media/ad.png", PhoneHelper.getSuitableImgUrl("https://ad.example/media/ad.png", 300, 200));
        assertEquals("", PhoneHelper.getSuitableImgUrl(null, 300, 200));
    }
}
