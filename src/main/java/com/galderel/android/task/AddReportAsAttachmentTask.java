/*
 * Saves one or more ReportAsAttachmentData items as attachments in the repository on a background
 * thread. Afterwards, on the main thread, it gives the first item's attach-to id to the optional
 * listener.
 */
package com.galderel.android.task;

import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galderel.android.repository.IRepository;
import com.galderel.android.repository.RepositoryProvider;

import java.util.Collections;
import java.util.List;

public class AddReportAsAttachmentTask extends AsyncTask<Void, Void, Void> {
    private final List<ReportAsAttachmentData> dataList;
    private final Listener listener;

    public AddReportAsAttachmentTask(ReportAsAttachmentData data, Listener listener) {
        // singletonList holds exactly this one item and cannot be changed later.
        dataList = Collections.singletonList(data);
        this.listener = listener;
    }

    public AddReportAsAttachmentTask(@NonNull List<ReportAsAttachmentData> dataList, @Nullable Listener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        IRepository repository = RepositoryProvider.getRepository();
        // With no repository nothing is saved, yet onPostExecute still calls the listener as if
        // the save had happened.
        if (repository != null) {
            for (ReportAsAttachmentData data : dataList) {
                // Each item is converted and saved one by one, in list order.
                repository.newOrUpdateObj(data.toAttachment());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (listener != null && !dataList.isEmpty()) {
            // Only the first item's id is reported; an empty list has no id, so the listener is
            // not called.
            listener.onFinish(dataList.get(0).getAttachToId());
        }
    }

    public interface Listener {
        void onFinish(@NonNull String attachToId);
    }
}
