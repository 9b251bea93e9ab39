/*
 * Static helpers start and stop NewLockScreenService and LockScreenService with explicit intents
 * and check whether a service class is running. onReceive is empty, so broadcasts delivered to
 * this receiver have no effect.
 */
package com.example.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
	}
	
	public static void startLockService(Context mContext)
    {   
        Intent startLockscreenIntent = new Intent(mContext, NewLockScreenService.class);
        mContext.startService(startLockscreenIntent);

    }
    public static void stopLockService(Context mContext)
    {
        BootCompleteReceiver.startLockService(mContext);
        Intent intent=new Intent(mContext,NewLockScreenService.class);
        mContext.stopService(intent);
    }
    /**
     * Starts NewLockScreenService before stopping LockScreenService, so the two calls come as a
     * pair. LockScreenService's pager calls this when a pin lock is set.
     */
    public static void StopService(Context mContext)
    {
        BootCompleteReceiver.startLockService(mContext);
        Intent intent=new Intent(mContext,LockScreenService.class);
        mContext.stopService(intent);
    }
	
	
	public static void StartService(Context mContext)
	{
		Intent intent=new Intent(mContext,LockScreenService.class);
		mContext.startService(intent);
	}
	public static boolean isServiceRunning(Class<?> serviceClass,Context mContext)
	{
	    ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
	    // Matches on the fully qualified class name. On Android 8 and later, getRunningServices
	    // reports only this app's own services.
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
	    {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

}
