/*
 * A background thread that picks a location provider, stores that provider's last known fix in
 * lastLocation, and registers a LocationUpdateListener for later updates. With coarse permission
 * it looks for an enabled coarse-accuracy provider. If none was found and fine permission is
 * granted, it looks for a fine one. If neither search succeeds, it only logs a warning and
 * lastLocation stays null.
 */
package com.evranex.adsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationProvider extends Thread {
	/**
	 * This is package-visible so classes in the package can read it. It stays null until run finds
	 * a provider, and also when that provider has no last known fix.
	 */
	Location lastLocation;
	private Context context;

	public LocationProvider(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String llp = null;
		LocationManager lm = null;

		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) 
			      == PackageManager.PERMISSION_GRANTED){
			lm = (LocationManager) 
					context.getSystemService(Context.LOCATION_SERVICE);
			
			Criteria c = new Criteria();
			c.setAccuracy(Criteria.ACCURACY_COARSE);
			c.setAltitudeRequired(false);
			c.setBearingRequired(false);
			c.setCostAllowed(true);
		
		
			// With enabledOnly set to true, only a currently enabled provider is returned, or null
			// if there is none.
			llp = lm.getBestProvider(c, true);
		}

		
		if ( llp == null && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) 
			      == PackageManager.PERMISSION_GRANTED) {
			
			lm = (LocationManager) 
					context.getSystemService(Context.LOCATION_SERVICE);
			
			Criteria c = new Criteria();
			c.setAccuracy(Criteria.ACCURACY_FINE);
			c.setAltitudeRequired(false);
			c.setBearingRequired(false);
			c.setCostAllowed(true);
		
		
			llp = lm.getBestProvider(c, true);
			

		}

		
		if (llp == null) {
			Log.w("CASEE-AD", "cannot get location provider.");
			
		}else{
			lastLocation = lm.getLastKnownLocation(llp);
			
			// Updates arrive at most every 900000 ms (15 minutes) and 700 m. They are delivered on
			// the main looper because this thread has no looper of its own.
			lm.requestLocationUpdates(llp, 
				15 * 60 * 1000L, 
				700.0f, new LocationUpdateListener(this), 
				context.getMainLooper());
	
		}

	}

}
