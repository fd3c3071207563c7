// Stand-in for part of the banner ad SDK: the ad server's reply, plain XML with one element per field, named as AdEngine's fields
// (adId, adFormat, clickUrl, ... fullScreenClkTrackUrls).
package com.ixrilix.android.ads;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

final class XmlEngine {

	private static final String[] FIELDS = { "adId", "adFormat", "clickUrl", "trackBase", "impUrl",
			"clkTrackUrls", "fcParams", "refreshInterval", "adTitle", "adDescription", "clickUrlFlag",
			"imgUrl", "txtContent", "btnAction", "btnX", "btnY", "btnWidth", "btnHeight",
			"btnClkTrackUrls", "downloadUrl", "smsTo", "smsBody", "telNumber", "fullScreenImgUrl",
			"fullScreenClickUrl", "fullScreenImpTrackUrls", "fullScreenClkTrackUrls" };

	private final HashMap values = new HashMap();

	void parseXmlStream(InputStream in) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		String name = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG) {
				name = parser.getName();
			} else if (event == XmlPullParser.TEXT && name != null) {
				values.put(name, parser.getText().trim());
			} else if (event == XmlPullParser.END_TAG) {
				name = null;
			}
		}
	}

	/**
	 * Appends each field's value, in FIELDS order, to the buffer in the same place.
	 */
	void readXmlInfo(StringBuffer... buffers) {
		for (int i = 0; i < FIELDS.length; i++) {
			String value = (String) values.get(FIELDS[i]);
			if (value != null) {
				buffers[i].append(value);
			}
		}
	}
}
