/*
 * Broadcast receiver that does nothing with any intent it receives except print a fixed line to
 * standard output.
 */
package com.welritro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("rrrrrrrrrrrrrrrrr:::  Broad cast reciever called");
		
	}

}
