/*
 * Holds four lazily created executors shared by the ad code. Three are fixed pools of three
 * threads, for video caching, ad info building and statistics; the fourth is a single-thread
 * executor for requests. Each getter creates its executor on first use under the class lock and
 * returns the same instance afterwards. Threads are named by the pool name and a counter.
 */
package com.oblalio.ad;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ThreadPools {

    public static final ExecutorService getVideoCacheExecutors() {
        if (videoCacheExecutors == null) {
            synchronized (ThreadPools.class) {
                if (videoCacheExecutors == null) {
                    // At most three cache tasks run at once; further tasks wait in the pool's
                    // queue.
                    videoCacheExecutors = Executors.newFixedThreadPool(3, new ThreadFactoryImpl("VideoCache"));
                }
            }
        }
        return videoCacheExecutors;
    }

    public static final ExecutorService getAdInfoBuilderExecutors() {
        if (adInfoBuilderExecutors == null) {
            synchronized (ThreadPools.class) {
                if (adInfoBuilderExecutors == null) {
                    adInfoBuilderExecutors = Executors.newFixedThreadPool(3, new ThreadFactoryImpl("AdInfoBuilder"));
                }
            }
        }
        return adInfoBuilderExecutors;
    }

    public static final ExecutorService getStatisticExecutors() {
        if (statisticExecutors == null) {
            synchronized (ThreadPools.class) {
                if (statisticExecutors == null) {
                    statisticExecutors = Executors.newFixedThreadPool(3, new ThreadFactoryImpl("Statistic"));
                }
            }
        }
        return statisticExecutors;
    }

    public static final ExecutorService getRequestExecutors() {
        if (requestExecutors == null) {
            synchronized (ThreadPools.class) {
                if (requestExecutors == null) {
                    // A single thread runs request tasks one at a time in submission order.
                    requestExecutors = Executors.newSingleThreadExecutor(new ThreadFactoryImpl("Request"));
                }
            }
        }
        return requestExecutors;
    }

    private static ExecutorService adInfoBuilderExecutors;
    private static ExecutorService videoCacheExecutors;
    private static ExecutorService requestExecutors;
    private static ExecutorService statisticExecutors;

    private static final class ThreadFactoryImpl implements ThreadFactory {
        /**
         * The counter starts at 1, so a pool's first thread is named like "Statistic #1"; each
         * factory counts on its own.
         */
        private final AtomicInteger mCount = new AtomicInteger(1);
        private final String       name;

        public ThreadFactoryImpl(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, name + " #" + mCount.getAndIncrement());
        }
    }

    /**
     * Private constructor; only the static getters are used.
     */
    private ThreadPools() {
    }
}
