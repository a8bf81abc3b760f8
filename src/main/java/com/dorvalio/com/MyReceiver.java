package com.dorvalio.com;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// the "end study" action of MyService's notification: stopping the service uploads the time and closes the timer
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context, MyService.class));
    }
}
