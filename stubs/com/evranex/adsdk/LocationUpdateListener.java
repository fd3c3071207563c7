// Stand-in for the CASEE ad SDK's location listener: each fix becomes the provider's last location.
package com.evranex.adsdk;

import android.location.Location;
import android.location.LocationListener;

class LocationUpdateListener implements LocationListener {

	private final LocationProvider provider;

	LocationUpdateListener(LocationProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onLocationChanged(Location location) {
		provider.lastLocation = location;
	}
}
