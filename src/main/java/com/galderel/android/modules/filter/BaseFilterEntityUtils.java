/*
 * Saves a module's filter entity to that module's filter cache file in the background, using a
 * FileUtil write task run on AsyncTask's shared thread pool.
 */
package com.galderel.android.modules.filter;

import android.os.AsyncTask;

import com.galderel.android.utilities.FileUtil;

public final class BaseFilterEntityUtils {

    private BaseFilterEntityUtils() {
    }

    public static void writeToDisk(BaseFilterEntity filterEntity, String Module_Name) {
        String filteringCachedFilePath = FileUtil.getFilteringCachedFilePath(Module_Name);
        FileUtil.WriteToDiskTask WRITE_TO_DISK_TASK = new FileUtil.WriteToDiskTask();
        FileUtil.WriteToDiskTaskInput[] writeToDiskTaskInputs = new FileUtil.WriteToDiskTaskInput[]{
                new FileUtil.WriteToDiskTaskInput(filterEntity, filteringCachedFilePath)
        };
        // A new task is built on each call because an AsyncTask instance can run only once. The
        // method returns before the write finishes.
        WRITE_TO_DISK_TASK.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, writeToDiskTaskInputs);
    }
}
