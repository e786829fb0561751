/*
 * A broadcast receiver whose onReceive does nothing, so any intent delivered to it is ignored.
 */
package com.tellerel.homewear.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PersonalInfoRefreshBroadCast extends BroadcastReceiver {


    public PersonalInfoRefreshBroadCast(){

    }


    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
