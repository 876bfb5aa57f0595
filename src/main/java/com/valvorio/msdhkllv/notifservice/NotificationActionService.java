/*
 * Relays each notification button press as an app-wide broadcast on Static.MUSICCONTROLL, carrying
 * the pressed button's action string under Static.ACTIONNAME.
 */
package com.valvorio.msdhkllv.notifservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valvorio.msdhkllv.modul.Static;

public class NotificationActionService extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.sendBroadcast(new Intent(Static.MUSICCONTROLL).putExtra(Static.ACTIONNAME, intent.getAction()));
        Log.e("NOTIFFILTER", intent.getAction());
    }
}
