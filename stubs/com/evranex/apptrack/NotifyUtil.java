// Stand-in for the version tracker's property files: assets, and app-private files.
package com.evranex.apptrack;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

class NotifyUtil {

	private final Context context;

	NotifyUtil(Context context) {
		this.context = context;
	}

	Properties getPropertiesFromAsset(String name) throws IOException {
		return load(context.getAssets().open(name));
	}

	/**
	 * The properties saved under name, or null before the first save.
	 */
	Properties getCaseeProperties(String name) throws IOException {
		InputStream in;
		try {
			in = context.openFileInput(name);
		} catch (FileNotFoundException e) {
			return null;
		}
		return load(in);
	}

	private static Properties load(InputStream in) throws IOException {
		try {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} finally {
			in.close();
		}
	}

	void saveCaseeProperties(String name, Properties properties) throws IOException {
		OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
	}
}
