/*
 * Hands out two executors from one lazily created, synchronized singleton. One is an unbounded
 * cached pool for many short tasks. The other is a fixed pool sized to the CPU count, and it is
 * created again if someone has shut it down.
 */
package com.evvilio.eshop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {
    private static ThreadPoolManager instance ;
    /**
     * Read once per instance; with 8 cores the fixed pool runs 8 threads and queues further tasks.
     */
    private final int cpuCount = Runtime.getRuntime().availableProcessors();
    private ExecutorService fixedThreadPool;

    // 创建  无大小限制的线程池, 适用于耗时少, 任务量大的情况
    private ExecutorService cachedThreadPool ;


    private ThreadPoolManager() {
    }

    // 单例模式获得其实例
    public synchronized static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    // 获取不限定线程数量的线程池
    public ExecutorService getCachedThreadPool(){
        // Created on first request and never recreated, so shutting it down leaves later callers
        // with a dead executor.
        if(cachedThreadPool==null){
            cachedThreadPool = Executors.newCachedThreadPool();
        }
        return cachedThreadPool;
    }

    // 获取固定线程数量的Pool
    public ExecutorService getFixedThreadPool(){
        // A shut-down pool is replaced, so callers can call shutdown() on the fixed pool and still
        // obtain a working one later.
        if(fixedThreadPool==null||fixedThreadPool.isShutdown()) {
            fixedThreadPool = Executors.newFixedThreadPool(cpuCount);
        }
        return fixedThreadPool;
    }

}
