// Stand-in for the CASEE ad SDK's ad: read from the server's JSON reply
// {"type": 0 for icon and text or 1 for an image, "text", "icon" (image url), "link"}.
package com.evranex.adsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Ad {

	public String testingText = "测试广告";
	private Context context;
	private int type;
	private String text;
	private String iconUrl;
	String link;

	/**
	 * The ad in the reply, or null for a null or malformed reply.
	 */
	public static Ad getAd(Context context, String reply) {
		if (reply == null) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(reply);
			Ad ad = new Ad();
			ad.context = context;
			ad.type = json.getInt("type");
			ad.text = json.optString("text");
			ad.iconUrl = json.optString("icon");
			ad.link = json.optString("link");
			return ad;
		} catch (JSONException e) {
			Log.w("CASEE-AD", "bad ad reply", e);
			return null;
		}
	}

	public int getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	public Drawable getIcon() {
		return ImageCache.getImage(context, iconUrl);
	}

	/**
	 * The commend badge: a plain square of 12 dp.
	 */
	public Bitmap getCaseeCommendIcon(float density) {
		int size = Math.max(1, (int) (12 * density));
		Bitmap badge = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		badge.eraseColor(0xFFFFC107);
		return badge;
	}
}
