/*
 * Defines an IntentService whose handler runs on the service's worker thread for each start
 * intent. The handler only fetches the APIService from ApiUtils and stores it in mAPIService; the
 * intent's contents are not read.
 */
package unp.com.codezync.unp.unpandroid;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.APIService;
import unp.com.codezync.unp.unpandroid.retrofitpost.data.remote.ApiUtils;

public class BackgroundService extends IntentService {

    private APIService mAPIService;

    /**
     * The system starts the service through this constructor.
     */
    public BackgroundService() {
        super("BackgroundService");
    }

    public BackgroundService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        mAPIService = ApiUtils.getAPIService();

    }
}
