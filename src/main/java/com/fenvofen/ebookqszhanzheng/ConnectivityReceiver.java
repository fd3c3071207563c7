/*
 * Broadcast receiver tied to the one AppHttpApi it is given at construction.
 */
package com.fenvofen.ebookqszhanzheng;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by AppHttpApi for connectivity changes: each one hands the current network setting
 * to the API's requester and the image loader.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

	private AppHttpApi api;

	ConnectivityReceiver(AppHttpApi api) {
		this.api = api;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Context and intent are unused, so every delivered broadcast reapplies the setting,
		// whatever its action.
		AppHttpApi.applyNetworkSetting(api);
	}
}
