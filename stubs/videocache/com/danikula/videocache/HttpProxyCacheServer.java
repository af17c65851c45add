/*
 * Stand-in for the video cache library the SDK was written against, which no registry serves.
 * Written from the SDK's own calls (VideoCacheHelper, VideoAdDialog), not from that library: a
 * proxy on 127.0.0.1 that fetches a URL, streams it to the client while writing it to a file
 * under the app's cache directory, tells that URL's listeners the percentage cached, and keeps at
 * most maxCacheFilesCount files. Range requests are not served: every answer is the whole file.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {

    private final File cacheDir;
    private final int maxCacheFilesCount;
    private final ServerSocket serverSocket;
    private final ConcurrentHashMap<String, List<CacheListener>> listeners = new ConcurrentHashMap<String, List<CacheListener>>();

    private HttpProxyCacheServer(File cacheDir, int maxCacheFilesCount) {
        this.cacheDir = cacheDir;
        this.maxCacheFilesCount = maxCacheFilesCount;
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("The video cache proxy could not start", e);
        }
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        final Socket socket = serverSocket.accept();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(socket);
                            }
                        }, "VideoCacheProxy").start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, "VideoCacheProxyAcceptor");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * The cached file's URI once the whole file is cached; before that, the proxy's URL for it.
     */
    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + Uri.encode(url);
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.putIfAbsent(url, new CopyOnWriteArrayList<CacheListener>());
        listeners.get(url).add(listener);
    }

    private File cacheFile(String url) {
        // Cache files are named by the hex of url.hashCode() with no extension, while the library
        // by default names them by an MD5 of the URL plus its extension.
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }

    private void serve(Socket socket) {
        File partial = null;
        InputStream in = null;
        OutputStream cache = null;
        try {
            // The request line is "GET /<encoded url> HTTP/1.1"; the headers after it are not needed.
            String requestLine = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
            String url = Uri.decode(requestLine.split(" ")[1].substring(1));
            File file = cacheFile(url);
            long length;
            if (file.exists()) {
                file.setLastModified(System.currentTimeMillis());
                in = new FileInputStream(file);
                length = file.length();
            } else {
                URLConnection connection = new URL(url).openConnection();
                in = connection.getInputStream();
                length = connection.getContentLength();
                // The system may have emptied the cache directory meanwhile.
                cacheDir.mkdirs();
                partial = new File(cacheDir, file.getName() + ".download");
                cache = new FileOutputStream(partial);
            }
            OutputStream out = socket.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\n"
                    + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                    + "Connection: close\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[8 * 1024];
            long cached = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                if (cache != null) {
                    cache.write(buffer, 0, count);
                    cached += count;
                    if (length > 0 && cached < length) {
                        // Listeners are called here on the serving thread, while the library posts
                        // these calls to the main thread.
                        notifyListeners(partial, url, (int) (cached * 100 / length));
                    }
                }
            }
            out.flush();
            if (cache != null) {
                cache.close();
                if (partial.renameTo(file)) {
                    partial = null;
                    trim();
                    notifyListeners(file, url, 100);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (cache != null) {
                    cache.close();
                }
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A download that did not finish leaves no file behind.
            if (partial != null) {
                partial.delete();
            }
        }
    }

    private void notifyListeners(File file, String url, int percentsAvailable) {
        List<CacheListener> urlListeners = listeners.get(url);
        if (urlListeners != null) {
            for (CacheListener listener : urlListeners) {
                listener.onCacheAvailable(file, url, percentsAvailable);
            }
        }
    }

    // Removes the least recently used files until at most maxCacheFilesCount are left.
    private synchronized void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.valueOf(a.lastModified()).compareTo(b.lastModified());
            }
        });
        int count = 0;
        for (File file : files) {
            if (!file.getName().endsWith(".download")) {
                count++;
            }
        }
        for (int i = 0; i < files.length && count > maxCacheFilesCount; i++) {
            if (!files[i].getName().endsWith(".download") && files[i].delete()) {
                count--;
            }
        }
    }

    public static final class Builder {

        private final File cacheDir;
        /**
         * Without maxCacheFilesCount this stub keeps up to 1000 files, while the library's builder
         * by default limits the cache by total size, 512 MB, not by count.
         */
        private int maxCacheFilesCount = 1000;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheFilesCount(int maxCacheFilesCount) {
            this.maxCacheFilesCount = maxCacheFilesCount;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheDir, maxCacheFilesCount);
        }
    }
}
