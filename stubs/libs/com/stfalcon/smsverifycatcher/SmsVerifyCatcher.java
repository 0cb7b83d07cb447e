// Stand-in for the SMS verify catcher library's SmsVerifyCatcher, which is not served here:
// onStart asks for RECEIVE_SMS and READ_SMS when they are missing (request code 12) and otherwise
// registers a receiver for incoming SMS that hands each message body to the listener; onStop
// unregisters it; the permission result registers it once both are granted.
package com.stfalcon.smsverifycatcher;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsMessage;

public class SmsVerifyCatcher {
    private static final int PERMISSION_REQUEST_CODE = 12;
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private final Activity activity;
    private final OnSmsCatchListener<String> listener;
    private final BroadcastReceiver smsReceiver;

    public SmsVerifyCatcher(Activity activity, OnSmsCatchListener<String> listener) {
        this.activity = activity;
        this.listener = listener;
        this.smsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
                if (messages == null) {
                    return;
                }
                for (SmsMessage message : messages) {
                    if (message != null && message.getMessageBody() != null) {
                        SmsVerifyCatcher.this.listener.onSmsCatch(message.getMessageBody());
                    }
                }
            }
        };
    }

    public void onStart() {
        if (isGranted(Manifest.permission.RECEIVE_SMS) && isGranted(Manifest.permission.READ_SMS)) {
            registerReceiver();
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
                    PERMISSION_REQUEST_CODE);
        }
    }

    public void onStop() {
        try {
            activity.unregisterReceiver(smsReceiver);
        } catch (IllegalArgumentException e) {
            // Never registered (permission refused or still pending).
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        boolean receiveGranted = false;
        boolean readGranted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (Manifest.permission.RECEIVE_SMS.equals(permissions[i])) {
                receiveGranted = granted;
            } else if (Manifest.permission.READ_SMS.equals(permissions[i])) {
                readGranted = granted;
            }
        }
        if (receiveGranted && readGranted) {
            registerReceiver();
        }
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void registerReceiver() {
        activity.registerReceiver(smsReceiver, new IntentFilter(SMS_RECEIVED));
    }
}
