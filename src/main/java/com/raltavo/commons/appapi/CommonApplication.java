/*
 * Sets up process-wide state when the application starts. onCreate first stores the package name,
 * which getVersionName needs, then overwrites the AppConstants values from string resources. It
 * builds a DirectoryHolder over the storage directory at mp3Path and decides whether this is a
 * first launch. It then fills the static deviceInfo record with the version name, device model, OS
 * release, platform string and current network type.
 */
package com.raltavo.commons.appapi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import com.raltavo.commons.types.ItemInfo;
import com.raltavo.commons.util.DirectoryHolder;
import com.raltavo.commons.util.StorageDirectory;
import com.fenvofen.ebookqszhanzheng.R;

import java.io.File;

public class CommonApplication extends Application
{
    /**
     * Empty until onCreate fills it from the package info.
     */
    public static String versionName = "";
    private static String packageName = null;
    private static ItemInfo deviceInfo = new ItemInfo();


    private DirectoryHolder resourceManager;
    private SharedPreferences prefs;
    private boolean isFirstLaunch;    

    /**
     * Uses the static packageName, so it must run after onCreate assigns it; a missing package
     * becomes a RuntimeException that aborts startup.
     */
    private static String getVersionName(Context context){
        try {
            return String.valueOf(context.getPackageManager().
                    getPackageInfo(packageName, 0).versionName);	
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("CommonApplication", "Could not retrieve package info", e);
            throw new RuntimeException(e);
        }
    }

    protected void loadStrings(Resources resources)
    {
        AppConstants.platform = resources.getString(R.string.AF);
        AppConstants.utilsDir = resources.getString(R.string.MP3_DIRPATH);
        AppConstants.mp3Dir = resources.getString(R.string.MP3_NAME);
        // Recomputed here because the AppConstants static initializer built mp3Path from the old
        // defaults.
        AppConstants.mp3Path = AppConstants.utilsDir + "/" + AppConstants.mp3Dir;            
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        packageName = getPackageName();        
        Resources resources = getResources();
        loadStrings(resources);
        versionName = getVersionName(this);
        try
        {
            Log.d("CommonApplication", "Attempting to load RemoteResourceManager(cache)");
            // If StorageDirectory.getInstance throws IllegalStateException, the holder is built
            // with null instead.
            resourceManager = new DirectoryHolder(StorageDirectory.getInstance(AppConstants.mp3Path));
        }
        catch(IllegalStateException illegalstateexception)
        {
            Log.d("CommonApplication", "Falling back to NullDiskCache for RemoteResourceManager");
            resourceManager = new DirectoryHolder(null);
        }
        // The default SharedPreferences file is named after the package with a _preferences
        // suffix, so its absence means no preference has been written yet.
        isFirstLaunch = !new File("/data/data/" + packageName + "/shared_prefs/" + packageName + "_preferences.xml").exists();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Fields are filled by position, not by meaning: author gets the version name, summary the
        // model, date the OS release and title the platform.
        deviceInfo.setAuthor(versionName);
        deviceInfo.setSummary(Build.MODEL);
        deviceInfo.setDate(Build.VERSION.RELEASE);
        deviceInfo.setTitle(AppConstants.platform);		

        String netType = "";
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // netType stays empty when there is no active or available network, and for types other
        // than Wi-Fi or mobile.
        if(networkInfo != null && networkInfo.isAvailable())
        {
            switch(networkInfo.getType())
            {
            case ConnectivityManager.TYPE_WIFI:
                netType = "WIFI";
                break;

            case ConnectivityManager.TYPE_MOBILE:
                netType = "MOBILE";
                break;

            default:
                netType = "";                
            }
        }
        deviceInfo.setCategory(netType);		

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        resources.getBoolean(R.bool.use_dumpcatcher);
        resources.getBoolean(R.bool.use_android_log);
        resources.getString(R.string.dumpcatcher_product_id);
        resources.getString(R.string.dumpcatcher_url);
        resources.getString(R.string.channelID);
    }
}
