/*
 * Deletes a file or a whole directory tree, and throttles repeated actions through one static
 * timestamp shared by all callers.
 */
package com.lantevik.plugin;

import java.io.File;

/**
 * 文件工具类
 * 提供文件删除和防重复调用的工具方法
 */
public class FileUtil {

    // 上次调用时间戳，用于防重复调用
    private static long lastCallTime = 0L;

    /**
     * 递归删除文件或目录
     * @param file 要删除的文件或目录
     * @return 删除是否成功
     */
    public static boolean deleteRecursive(File file) {
        boolean success = false;

        // 如果是目录，先递归删除所有子文件和子目录
        if (file.isDirectory()) {
            String[] fileList = file.list();

            for(int i = 0; i < fileList.length; ++i) {
                // Children go first because File.delete fails on a non-empty directory; the first
                // failure stops the walk, leaving the rest in place.
                success = deleteRecursive(new File(file, fileList[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // 删除当前文件或空目录
        success = file.delete();
        return success;
    }

    /**
     * 防重复调用检查
     * 如果在1秒内重复调用，则返回true表示应该忽略此次调用
     * @return true表示是重复调用，应该被忽略；false表示正常调用
     */
    public static synchronized boolean isThrottled() {
        long currentTime = System.currentTimeMillis();

        // 如果距离上次调用不足1秒，则认为是重复调用
        if (currentTime - lastCallTime < 1000L) {
            // Only accepted calls move the timestamp: if the last was at 5000 ms, a call at 5800
            // is throttled and one at 6000 passes.
            return true;
        } else {
            // 更新上次调用时间
            lastCallTime = currentTime;
            return false;
        }
    }
}
