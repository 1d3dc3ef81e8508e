package com.galderel.android.task;

import androidx.annotation.Nullable;

import com.galderel.android.GalderelException;

public interface ITaskListener {

    void willStartTask();

    /**
     * @param e : null if task finished successfully, otherwise contains information about error
     */
    void didFinishTask(@Nullable GalderelException e);

}
