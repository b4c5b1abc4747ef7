/*
 * Broadcast receiver whose onReceive reads the incoming intent's action and does nothing further
 * with it.
 */
package com.valvaren.examtestingengine.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LinkReciever extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
    }
}
