/*
 * Checks VideoCacheHelper's pre-caching through the video proxy and the local AdServer. preCache
 * gives the helper a fresh URL, waits until its listener reports 100 percent for that URL, and
 * returns the file that the listener named. The map of finished files is concurrent because the
 * listener may be called on a thread other than the one that polls it.
 */
package com.oblalio.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.net.Uri;

import com.danikula.videocache.CacheListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheHelperTest {

    private Activity host;
    private final Map<String, File> cached = new ConcurrentHashMap<String, File>();

    @Before
    public void setUp() throws Exception {
        host = Await.host();
    }

    /** Caches the video under a URL of its own and gives the cached file. */
    private File preCache(final String url) throws Exception {
        VideoAdInfo info = new VideoAdInfo();
        info.setVideoUrl(url);
        VideoCacheHelper.preCache(host, info, new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                if (percentsAvailable == 100) {
                    cached.put(url, cacheFile);
                }
            }
        });
        Await.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cached.containsKey(url);
            }
        });
        return cached.get(url);
    }

    @Test
    public void theProxyStreamsTheVideoAndCachesIt() throws Exception {
        // The timestamp query gives each call a new URL, and so a new cache file name. AdServer's
        // /media/ handler keeps only the path's last name, so it still serves video.mp4. A URL
        // that is already cached is served from its file with no listener call, so preCache would
        // never see 100.
        String url = "https://ad.example/media/video.mp4?" + System.nanoTime();
        File file = preCache(url);
        assertArrayEquals(Files.readAllBytes(new File("stubs/adserver/media/video.mp4").toPath()), Files.readAllBytes(file.toPath()));
        // Once the file is cached, getProxyUrl gives the file's own URI rather than a proxy
        // address.
        assertEquals(Uri.fromFile(file).toString(), VideoCacheHelper.getCache(host).getProxyUrl(url));
    }

    @Test
    public void keepsAtMostTenFiles() throws Exception {
        File file = null;
        // After eleven downloads ten finished files must remain, so one is dropped. Partial files
        // ending in .download are not counted by the proxy's trim and are filtered out of the
        // listing.
        for (int i = 0; i < 11; i++) {
            file = preCache("https://ad.example/media/video.mp4?" + System.nanoTime());
        }
        String[] files = file.getParentFile().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return !name.endsWith(".download");
            }
        });
        assertEquals(10, files.length);
    }
}
