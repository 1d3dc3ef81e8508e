/*
 * Initialises the database off the main thread and then starts the price requests it returns. The
 * listener hears of the start before the background work begins. It hears of the end only after a
 * request has been sent for every returned entry. Both callbacks are skipped when no listener was
 * given.
 */
package com.galderel.android;

import android.os.AsyncTask;

import com.galderel.android.entities.company.CompanyManager;
import com.galderel.android.task.requestprices.RequestPriceTask;
import com.galderel.android.utilities.database.InitDatabaseUtils;

import java.util.List;

public class InitDbTask extends AsyncTask<Void, Boolean, List<RequestPriceTask.RequestPriceInfo>> {

    private static final String TAG = InitDbTask.class.getName();

    private final DbInitialisingListener dbInitialisingListener;

    private final CompanyManager companyManager;

    public InitDbTask(DbInitialisingListener dbInitialisingListener, CompanyManager companyManager) {
        this.dbInitialisingListener = dbInitialisingListener;
        this.companyManager = companyManager;
    }

    @Override
    protected List<RequestPriceTask.RequestPriceInfo> doInBackground(Void... params) {
        // Runs on the worker thread; the returned list describes the price requests that
        // onPostExecute sends.
        return InitDatabaseUtils.initializeDatabase(companyManager);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (dbInitialisingListener != null) {
            dbInitialisingListener.onDbInitialisingStarted();
        }
    }

    @Override
    protected void onPostExecute(List<RequestPriceTask.RequestPriceInfo> requestPriceInfoList) {
        super.onPostExecute(requestPriceInfoList);
        // Each request is started before onDbInitialised fires, so the listener is told only once
        // all have been sent.
        for (RequestPriceTask.RequestPriceInfo priceInfo: requestPriceInfoList) {
            RequestPriceTask requestPriceTask = new RequestPriceTask(priceInfo);
            requestPriceTask.sendDTOPriceRequest();
        }
        if (dbInitialisingListener != null) {
            dbInitialisingListener.onDbInitialised();
        }
    }
}
