// Stand-in for Azure Notification Hubs' NotificationsHandler, which is not served here: a
// BroadcastReceiver that hands each delivered intent's extras to onReceive(Context, Bundle).
package com.microsoft.windowsazure.notifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotificationsHandler extends BroadcastReceiver {

    public void onReceive(Context context, Bundle bundle) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        onReceive(context, extras != null ? extras : new Bundle());
    }
}
