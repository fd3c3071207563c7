/*
 * Drives a mobile ad slot as a set of step methods linked by two status fields: recvAdStatus
 * chains fetch, material download, impression tracking and timed refresh, while clkTrackStatus
 * chains click tracking after a tap. Each step resets its status, does blocking network or file
 * work, then names the next step or posts a numbered message. The worker threads started by
 * start() or startFullScreenAd() are handed this engine. Results reach the UI through
 * handleMessage on the Handler's thread, which updates the views and listener and sets the next
 * status. Response fields live in shared StringBuffers that the XML parser fills in place and that
 * later steps and touch handling read.
 */
package com.ixrilix.android.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParserException;

public class AdEngine implements Handler.Callback {
	Context context;

	/* UI data */
	private AdView adView;
	private ContentView contentView;
	/**
	 * Created in the constructor with this engine as its callback, so it binds to the constructing
	 * thread's Looper. postMessage from any thread therefore runs handleMessage on that thread,
	 * and that is where views and the listener are touched.
	 */
	private Handler handler;

	/* Controlling signals */
	ERecvAdStatus recvAdStatus = ERecvAdStatus.EReceiveAd;
	/**
	 * Kept separate from recvAdStatus so a click can be tracked while the fetch and impression
	 * chain is mid-cycle. Tap handlers set a start state, and each click step either advances it
	 * or leaves it EIdle once its queue is empty.
	 */
	EClkTrack clkTrackStatus = EClkTrack.EIdle;
	/**
	 * Derived from the response format in onReceiveAd. It decides whether material is text, a
	 * decoded bitmap or a GIF engine, both in onGetImgMaterial and when handleMessage displays it.
	 */
	EAdModel adModel = EAdModel.EAdNONE;

	/* http response params */
	StringBuffer adId = new StringBuffer();// 广告计划id
	/**
	 * These are StringBuffers rather than Strings because XmlEngine.readXmlInfo receives them as
	 * arguments and writes into them. onReceiveAd empties them before each parse so one response's
	 * values do not leak into the next.
	 */
	StringBuffer adFormat = new StringBuffer();// 广告计划格式
	StringBuffer clickUrl = new StringBuffer();// 点击URL
	StringBuffer trackBase = new StringBuffer();// 该广告计划所有Track Link根URL
	StringBuffer impUrl = new StringBuffer();// 第三方监测曝光URL
	StringBuffer clkTrackUrls = new StringBuffer();// 第三方监测点击URL
	StringBuffer fcParams = new StringBuffer();// 频次控制参数
	StringBuffer refreshInterval = new StringBuffer();// 素材刷新间隔（单位为秒）
	// 广告计划特殊参数
	StringBuffer adTitle = new StringBuffer();// 广告名称
	StringBuffer adDescription = new StringBuffer();// 广告描述
	/**
	 * Works as an on/off switch for background taps: onClickBackground opens clickUrl only when
	 * this buffer is non-empty, whatever it contains.
	 */
	StringBuffer clickUrlFlag = new StringBuffer();
	StringBuffer imgUrl = new StringBuffer();// 图片广告素材URL
	StringBuffer txtContent = new StringBuffer();// 文本广告素材内容
	StringBuffer btnAction = new StringBuffer();// Btn Action: sms/call/down
	/**
	 * btnX through btnHeight are parsed with Integer.valueOf in onTouchEvent whenever btnAction is
	 * non-empty, so in that case all four must hold decimal integers.
	 */
	StringBuffer btnX = new StringBuffer();// integer
	StringBuffer btnY = new StringBuffer();// integer
	StringBuffer btnWidth = new StringBuffer();// integer
	StringBuffer btnHeight = new StringBuffer();// integer
	StringBuffer btnClkTrackUrls = new StringBuffer();// 第三方监测点击URL
	StringBuffer downloadUrl = new StringBuffer();// 点击下载URL
	StringBuffer smsTo = new StringBuffer();// 短信接收方手机号码
	StringBuffer smsBody = new StringBuffer();// 短信内容
	StringBuffer telNumber = new StringBuffer();// Phone Call
	// 全屏广告相关
	StringBuffer fullScreenImgUrl = new StringBuffer();// map ad imgUrl
	StringBuffer fullScreenClickUrl = new StringBuffer();// map ad targetUrl
	StringBuffer fullScreenImpTrackUrls = new StringBuffer();// map ad impUrl
																// list
	StringBuffer fullScreenClkTrackUrls = new StringBuffer();// map ad clkUrl
																// list

	/* http request params */
	StringBuffer adspaceId = new StringBuffer();
	/**
	 * Filled from the telephony device id when the engine starts and sent as the muid query value.
	 * It stays empty if the platform returns null.
	 */
	StringBuffer deviceId = new StringBuffer();
	private StringBuffer phoneModel = new StringBuffer();
	HttpEngine httpEngine = null;

	/* general data */
	private AdListener adListener = null;
	GifEngine gifEngine = null;
	private boolean started = false;
	boolean stopped = false;
	/**
	 * Becomes true after a banner is shown and false after a failed fetch; hasAd() exposes it.
	 */
	private boolean adReady = false;
	/**
	 * Set on the first display and never cleared. From then on, handleMessage reports later
	 * displays and failures as refresh events instead of first-receipt events.
	 */
	private boolean adDisplayed = false;
	private boolean fullScreenStarted = false;
	private FullScreenAdView fullScreenAdView;

	/* Track URLs */
	LinkedList thdClkTrackQueue = new LinkedList();
	/**
	 * Third-party tracking URLs split from the response. Each send step pops one URL from the
	 * tail, so a queue of N URLs takes N step calls and is sent last-to-first.
	 */
	LinkedList thdImpTrackQueue = new LinkedList();
	LinkedList btnThdClkTrackQueue = new LinkedList();
	LinkedList fullScreenThdImpQueue = new LinkedList();
	LinkedList fullScreenThdClkQueue = new LinkedList();

	/* test data */
	boolean useLocalConfig = false;

	/**
	 * 初始化广告引擎
	 */
	public AdEngine(Context context, AdView adView, ContentView contentView) {
		super();

		this.context = context;
		this.adView = adView;
		this.contentView = contentView;
		httpEngine = new HttpEngine(context);
		// Must run on a thread that has a Looper, because a Handler built without one binds to the
		// current thread's looper.
		handler = new Handler(this);
	}

	/**
	 * 构建请求URL中使用的ma参数
	 */
	final String buildMaParams() {
		// Because the result starts empty, any failure below yields an empty ma suffix instead of
		// aborting the caller's request.
		String result = "";

		try {
			String osName = Build.VERSION.RELEASE;
			osName = "Android_" + osName;

			// Eight comma-separated values in a fixed order. The MAC slot is always empty, and
			// gender becomes "2" only for EFemale, so any other gender value reports "1".
			result += String.format(
					"&ma=%s,%s,%s,%s,%s,%s,%s,%s",
					new Object[] {
							"2.1.1", // ES-P-SDKVER
							osName, // ES-P-OSVER
							"", // ES-P-DID-Mac
							phoneModel.toString(), // ES-P-MODEL
							AdManager.getResolution(), // ES-P-ORS
							AdManager.getGender() == AdManager.EGender.EFemale ? "2" : "1", // ES-P-GENDER
							AdManager.getPostalCode(), // ES-P-LOC
							AdManager.getBirthday() // ES-P-YOB
					});
		} catch (Exception ex) {
			String errMsg = "Failed to getMaParams, err = " + ex.toString();
			AdLog.writeLog(errMsg);
			android.util.Log.e("BannerSdkError", errMsg);		
		}

		return result;
	}

	/**
	 * 通过消息机制发送消息更新UI
	 * 
	 * @param msgType
	 *            msg type
	 * @param detailInfo
	 *            Detailed information for a message
	 */
	final void postMessage(int msgType, Object detailInfo) {
		Message msg = new Message();
		msg.what = msgType;
		msg.obj = detailInfo;

		// sendMessage only queues the message to the handler's thread and returns at once, so
		// callers carry on before the UI update happens.
		handler.sendMessage(msg);
	}

	/**
	 * 打开URL（仅当URL不为空时）
	 */
	private void openUrl(String url) {
		// An empty URL is ignored, so a tap on an ad with no target opens nothing here.
		if (url.length() > 0) {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		}
	}

	/**
	 * 更新投放计划ID
	 * 
	 * @param fullScreenAd
	 *            是否为全屏广告
	 */
	private void updateAdspaceId(boolean fullScreenAd) {
		// Clearing first makes the buffer hold exactly one id; the flag picks which AdManager id
		// is loaded.
		adspaceId.setLength(0);
		adspaceId.append(fullScreenAd ? AdManager.getFullScreenAdspaceId()
				: AdManager.getAdspaceId());
	}

	/**
	 * 获取频次调控参数
	 * 
	 * @return FC参数
	 */
	final String getFcParams() {
		// Returns null when the file is missing or unreadable, since the exception is only logged.
		String fcParmas = null;
		InputStreamReader reader = null;
		FileInputStream inputStream = null;

		try {
			File file = context.getFileStreamPath("ixrilixFC.fc");
			// The array is sized by the file length in bytes and filled by a single read.
			// onReceiveAd writes this file from the previous response's fcParams.
			char[] chars = new char[(int) file.length()];

			inputStream = context.openFileInput("ixrilixFC.fc");
			reader = new InputStreamReader(inputStream);
			reader.read(chars);

			fcParmas = new String(chars);
		} catch (Exception ex) {
			AdLog.writeLog("Exceptions in getFcParams 1, err = "
					+ ex.toString());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}

				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				AdLog.writeLog("Exceptions in getFcParams 2, err = "
						+ ex.toString());
			}
		}

		return fcParmas;
	}

	/**
	 * 获取本地测试模式参数
	 * 
	 * @return 本地测试模式参数
	 */
	static String readLocalConfig() {
		String ixriLixConfig = null;
		InputStreamReader reader = null;
		FileInputStream inputStream = null;

		try {
			// Every failure is swallowed and yields null; in that case onReceiveAd makes no
			// request.
			File file = new File("/sdcard/IxriLixConfig.txt");
			char[] chars = new char[(int) file.length()];

			inputStream = new FileInputStream(file);
			reader = new InputStreamReader(inputStream);
			reader.read(chars);

			ixriLixConfig = new String(chars);
		} catch (Exception ex) {
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception ex) {
			}
		}

		return ixriLixConfig;
	}

	/**
	 * 请求广告服务器并读取广告信息
	 */
	void onReceiveAd() {
		AdLog.writeLog("++ onReceiveAd");
		// Reset first so the worker does not rerun the fetch. Only the success branches below, or
		// handleMessage, set a new state.
		recvAdStatus = ERecvAdStatus.EIdle;
		InputStream inputStream = null;

		try {
			if (useLocalConfig) {
				String localConfig = readLocalConfig();
				if (localConfig != null) {
					// In local-config mode the file content itself is the request URL, skipping
					// the fc, adspace and ma parameters built in the other branch.
					inputStream = httpEngine.requestGet(localConfig,
							adspaceId.toString());
				}
			} else {
				String fc = getFcParams();
				// A stored value that contains a space is discarded and sent as empty.
				if (fc != null && -1 != fc.indexOf(" ")) {
					fc = "";
				}
				AdLog.writeLog("FC:" + fc);

				// Re-reads the id from AdManager while keeping the mode: a full-screen engine
				// stays full-screen, and anything else reloads the banner id.
				updateAdspaceId(adspaceId.toString().equals(
						AdManager.getFullScreenAdspaceId()));

				// cb carries a fresh random number on each request; adspaceId is formatted through
				// its toString.
				String url = String.format(
						"http://adserver.example/a.htm?pv=1&sp=%s,0,0,0,0,1,1,10&ec=utf-8&cb=%d&fc=%s&ts=1262152690.23&stt=4&mpid=100&muid=%s",
						adspaceId, Integer.valueOf(Utils.GetRandomNumber()),
						fc, deviceId.toString());
				url = url + buildMaParams();
				AdLog.writeLog("AdserverUlr:" + url);

				inputStream = httpEngine.requestGet(url, adspaceId.toString());
			}

			// Every response buffer and track queue is cleared before parsing, so fields missing
			// from the new response read as empty instead of stale.
			adId.setLength(0);
			adFormat.setLength(0);
			imgUrl.setLength(0);
			clickUrl.setLength(0);
			trackBase.setLength(0);
			impUrl.setLength(0);
			clkTrackUrls.setLength(0);
			fcParams.setLength(0);
			refreshInterval.setLength(0);
			txtContent.setLength(0);
			clickUrlFlag.setLength(0);
			thdClkTrackQueue.clear();
			thdImpTrackQueue.clear();
			btnThdClkTrackQueue.clear();
			btnAction.setLength(0);
			btnX.setLength(0);
			btnY.setLength(0);
			btnWidth.setLength(0);
			btnHeight.setLength(0);
			btnClkTrackUrls.setLength(0);
			downloadUrl.setLength(0);
			smsTo.setLength(0);
			smsBody.setLength(0);
			telNumber.setLength(0);
			fullScreenThdImpQueue.clear();
			fullScreenThdClkQueue.clear();
			fullScreenImgUrl.setLength(0);
			fullScreenClickUrl.setLength(0);
			fullScreenImpTrackUrls.setLength(0);
			fullScreenClkTrackUrls.setLength(0);

			AdLog.writeLog("++ readAdserverInfo");

			XmlEngine xmlEngine = new XmlEngine();
			xmlEngine.parseXmlStream(inputStream);
			// readXmlInfo writes into the buffers it is passed. The argument order must match its
			// parameter order exactly, because every argument is a StringBuffer and the compiler
			// would not catch a swap.
			xmlEngine.readXmlInfo(adId, adFormat, clickUrl, trackBase, impUrl,
					clkTrackUrls, fcParams, refreshInterval, adTitle,
					adDescription, clickUrlFlag, imgUrl, txtContent, btnAction,
					btnX, btnY, btnWidth, btnHeight, btnClkTrackUrls,
					downloadUrl, smsTo, smsBody, telNumber, fullScreenImgUrl,
					fullScreenClickUrl, fullScreenImpTrackUrls,
					fullScreenClkTrackUrls);

			// Matching ignores case, so "GIF" selects EAdGIF; any other value, including empty,
			// gives EAdNONE.
			if (adFormat.toString().compareToIgnoreCase("txt") == 0) {
				adModel = EAdModel.EAdTXT;
			} else if (adFormat.toString().compareToIgnoreCase("jpg") == 0) {
				adModel = EAdModel.EAdJPG;
			} else if (adFormat.toString().compareToIgnoreCase("png") == 0) {
				adModel = EAdModel.EAdPNG;
			} else if (adFormat.toString().compareToIgnoreCase("gif") == 0) {
				adModel = EAdModel.EAdGIF;
			} else {
				adModel = EAdModel.EAdNONE;
			}

			// 保存频次调控参数
			String fc = fcParams.toString();
			AdLog.writeLog("saveFcParams : " + fc);

			FileOutputStream outputStream = null;
			OutputStreamWriter writer = null;
			try {
				outputStream = context.openFileOutput("ixrilixFC.fc",
						Context.MODE_PRIVATE);
				writer = new OutputStreamWriter(outputStream);
				writer.write(fc);
				writer.flush();
			} catch (Exception ex) {
				AdLog.writeLog("Exceptions in saveFcParams, err = "
						+ ex.toString());
			} finally {
				try {
					if (writer != null) {
						writer.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException ex) {
				}
			}

			AdLog.writeLog(adFormat + " : ");
			AdLog.writeLog("ImpUrl:" + impUrl.toString());
			AdLog.writeLog("ClkUrl:" + clickUrl.toString());
			AdLog.writeLog("FC:" + fcParams.toString());
			AdLog.writeLog("FullScreenImgAddr:" + fullScreenImgUrl.toString());
			if (EAdModel.EAdTXT != adModel
					&& EAdModel.EAdNONE != adModel) {
				AdLog.writeLog("ImgAddr:" + imgUrl.toString());
			}
			AdLog.writeLog("-- readAdserverInfo");

			// A full-screen slot always goes to image download. A text banner needs no download
			// and goes straight to display through message 1. jpg, png and gif go to image
			// download, and anything else throws so the catch reports failure.
			if (adspaceId.toString().equals(AdManager.getFullScreenAdspaceId())) {
				recvAdStatus = ERecvAdStatus.EGetFullScreenImgMaterial;
			} else if (EAdModel.EAdTXT == adModel) {
				postMessage(1, txtContent.toString());
			} else {
				if (EAdModel.EAdJPG != adModel
						&& EAdModel.EAdPNG != adModel
						&& EAdModel.EAdGIF != adModel) {
					// Thrown only to jump to the catch below, which posts message 2; that message
					// leads to a refresh.
					throw new XmlPullParserException("Invalidate mAdModel");
				}
				recvAdStatus = ERecvAdStatus.EGetImgMaterial;
			}

			// Skipped when the exception above is thrown, so an invalid format leaves every track
			// queue empty.
			Utils.splitTrackUrl(clkTrackUrls.toString(), thdClkTrackQueue);
			Utils.splitTrackUrl(impUrl.toString(), thdImpTrackQueue);
			Utils.splitTrackUrl(btnClkTrackUrls.toString(), btnThdClkTrackQueue);
			Utils.splitTrackUrl(fullScreenImpTrackUrls.toString(),
					fullScreenThdImpQueue);
			Utils.splitTrackUrl(fullScreenClkTrackUrls.toString(),
					fullScreenThdClkQueue);
		} catch (Exception ex) {
			String errMsg = "Exceptions in onReceiveAd, err = " + ex.toString();
			// Failure is reported with the code that matches the slot: 5 for full-screen, 2 for
			// banner.
			if (adspaceId.toString().equals(AdManager.getFullScreenAdspaceId())) {
				postMessage(5, errMsg);
			} else {
				postMessage(2, errMsg);
			}
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			// Runs on every path, including when no request was made and inputStream is still
			// null.
			httpEngine.closeStream(inputStream);
			AdLog.writeLog("-- onReceiveAd");
		}
	}

	/**
	 * 获取全屏广告素材
	 */
	void onGetFullScreenImgMaterial() {
		AdLog.writeLog("++ onGetFullScreenImgMaterial");
		recvAdStatus = ERecvAdStatus.EIdle;
		InputStream inputStream = null;

		try {
			// The image is taken from fullScreenImgUrl, whatever the format fields say.
			inputStream = httpEngine.requestGet(fullScreenImgUrl.toString());
			Bitmap bitmap = Utils.convertStreamToBitmap(inputStream);
			// A decode that returns null is reported through message 5, the same as an exception.
			if (bitmap != null) {
				postMessage(4, bitmap);
			} else {
				postMessage(5, "Full Screen AdMaterial is null");
			}
		} catch (Exception ex) {
			String errMsg = "Failed to get full-screen ad material, err = "
					+ ex.toString();
			postMessage(5, errMsg);
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			httpEngine.closeStream(inputStream);
			AdLog.writeLog("-- onGetFullScreenImgMaterial");
		}
	}

	/**
	 * 获取广告素材
	 */
	void onGetImgMaterial() {
		AdLog.writeLog("++ onGetImgMaterial");
		recvAdStatus = ERecvAdStatus.EIdle;
		InputStream inputStream = null;

		try {
			// For EAdTXT or EAdNONE no branch below matches: the stream is opened and closed, no
			// message is posted, and recvAdStatus stays EIdle.
			inputStream = httpEngine.requestGet(imgUrl.toString());

			if (EAdModel.EAdJPG == adModel) {
				Bitmap bitmap = Utils.convertStreamToBitmap(inputStream);
				if (bitmap != null) {
					postMessage(1, bitmap);
				} else {
					postMessage(2, "JPG AdMaterial is null");
				}
			} else if (EAdModel.EAdPNG == adModel) {
				Bitmap bitmap = Utils.convertStreamToBitmap(inputStream);
				if (bitmap != null) {
					postMessage(1, bitmap);
				} else {
					postMessage(2, "PNG AdMaterial is null");
				}
			} else if (EAdModel.EAdGIF == adModel) {
				// The GIF bytes are copied one at a time into memory because
				// GifEngine.CreateGifImage takes the complete byte array.
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				int read;
				while ((read = inputStream.read()) != -1) {
					byteStream.write(read);
				}
				gifEngine = GifEngine.CreateGifImage(byteStream.toByteArray());
				if (gifEngine != null) {
					postMessage(1, gifEngine);
				} else {
					postMessage(2, "GIF AdMaterial is null");
				}
				byteStream.close();
			}
		} catch (Exception ex) {
			String errMsg = "Failed to get ad material, err = " + ex.toString();
			postMessage(2, errMsg);
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			httpEngine.closeStream(inputStream);
			AdLog.writeLog("-- onGetImgMaterial, AdModel = " + adModel);
		}
	}

	/**
	 * 发送全屏广告曝光Track
	 */
	void onSendFullScreenImpTrack() {
		AdLog.writeLog("++ onSendFullScreenImpTrack");

		try {
			// The track URL is trackBase plus a numeric code, ",0,0,0" and the ma suffix. The
			// status advances in finally even if sending failed, so a lost track never stalls the
			// chain.
			String url = trackBase.toString() + "203" + ",0,0,0"
					+ buildMaParams();
			httpEngine.requestSend(url);
		} catch (Exception ex) {
			String errMsg = "Exceptions in onSendFullScreenImpTrack, err = "
					+ ex.toString();
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			recvAdStatus = ERecvAdStatus.ESendFullScreenThdImpTrack;
			AdLog.writeLog("-- onSendFullScreenImpTrack");
		}
	}

	/**
	 * 发送全屏广告第三方曝光Track
	 */
	void onSendFullScreenThdImpTrack() {
		recvAdStatus = ERecvAdStatus.EIdle;
		int size = fullScreenThdImpQueue.size();
		AdLog.writeLog("++ onSendFullScreenThdImpTrack, Size of list is "
				+ size);

		if (size > 0) {
			try {
				// Pops from the tail, and finally selects this same step again, so each call sends
				// one URL until the queue is empty.
				String url = (String) fullScreenThdImpQueue.get(size - 1);
				fullScreenThdImpQueue.removeLast();
				httpEngine.requestSend(url);
			} catch (Exception ex) {
				String errMsg = "Failed to onSendFullScreenThdImpTrack, err = "
						+ ex.toString();
				AdLog.writeLog(errMsg);
				Log.e("BannerSdkError", errMsg);
			} finally {
				recvAdStatus = ERecvAdStatus.ESendFullScreenThdImpTrack;
			}
		} else {
			// Once the queue is drained, the chain moves to EGetImgMaterial instead of scheduling
			// a refresh.
			recvAdStatus = ERecvAdStatus.EGetImgMaterial;
		}

		AdLog.writeLog("-- onSendFullScreenThdImpTrack");
	}

	/**
	 * 发送曝光Track
	 */
	void onSendImpTrack() {
		AdLog.writeLog("++ onSendImpTrack");

		try {
			String url = trackBase.toString() + "2" + ",0,0,0"
					+ buildMaParams();
			httpEngine.requestSend(url);
		} catch (Exception ex) {
			String errMsg = "Exceptions in onSendImpTrack, err = "
					+ ex.toString();
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			recvAdStatus = ERecvAdStatus.ESendThdImpTrack;
			AdLog.writeLog("-- onSendImpTrack");
		}
	}

	/**
	 * 发送第三方曝光Track，发送完毕后刷新广告
	 */
	void onSendThdImpTrack() {
		recvAdStatus = ERecvAdStatus.EIdle;
		int size = thdImpTrackQueue.size();
		AdLog.writeLog("++ onSendThdImpTrack, Size of list is " + size);

		if (size > 0) {
			try {
				String url = (String) thdImpTrackQueue.get(size - 1);
				thdImpTrackQueue.removeLast();
				httpEngine.requestSend(url);
			} catch (Exception ex) {
				String errMsg = "Failed to onSendThdImpTrack, err = "
						+ ex.toString();
				AdLog.writeLog(errMsg);
				Log.e("BannerSdkError", errMsg);
			} finally {
				recvAdStatus = ERecvAdStatus.ESendThdImpTrack;
			}
		} else {
			// An empty queue ends the impression chain: message 3 makes handleMessage set
			// ERefreshAd on the handler thread.
			postMessage(3, "RefreshAd");
		}

		AdLog.writeLog("-- onSendThdImpTrack");
	}

	/**
	 * 等待刷新间隔后重新获取广告，间隔无效时使用15秒
	 */
	void onRefreshAd() {
		AdLog.writeLog("++ onRefreshAd");

		int delay;
		try {
			// For example, "30" gives a 30000 ms wait, while an empty or non-numeric value throws
			// and falls back to 15 seconds.
			delay = Integer.valueOf(refreshInterval.toString());
		} catch (Exception ex) {
			delay = 15;
		}

		try {
			// Sleeps on the calling thread and blocks it for the whole interval; an interrupt just
			// ends the wait early.
			Thread.sleep(delay * 1000);
		} catch (Exception ex) {
		} finally {
			// Set in finally so the next fetch is scheduled even if the sleep was interrupted.
			recvAdStatus = ERecvAdStatus.EReceiveAd;
			AdLog.writeLog("-- onRefreshAd, delay = " + delay);
		}
	}

	/**
	 * 发送点击Track
	 */
	void onSendClkTrack() {
		AdLog.writeLog("++ onSendClkTrack");
		clkTrackStatus = EClkTrack.EIdle;

		try {
			String url = trackBase.toString() + "1" + ",0,0,0"
					+ buildMaParams();
			httpEngine.requestSend(url);
		} catch (Exception ex) {
			String errMsg = "Exceptions in onSendClkTrack, err = "
					+ ex.toString();
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			// Moves on to the third-party click queue whether or not the send above succeeded.
			clkTrackStatus = EClkTrack.ESendThdClkTrack;
			AdLog.writeLog("-- onSendClkTrack");
		}
	}

	/**
	 * 发送第三方点击Track
	 */
	void onSendThdClkTrack() {
		clkTrackStatus = EClkTrack.EIdle;
		int size = thdClkTrackQueue.size();
		AdLog.writeLog("++ onSendThdClkTrack, Size of list is " + size);

		// With an empty queue the status stays EIdle from the first line, which ends the click
		// chain.
		if (size > 0) {
			try {
				String url = (String) thdClkTrackQueue.get(size - 1);
				thdClkTrackQueue.removeLast();
				httpEngine.requestSend(url);
			} catch (Exception ex) {
				String errMsg = "Failed to onSendThdClkTrack, err = "
						+ ex.toString();
				AdLog.writeLog(errMsg);
				Log.e("BannerSdkError", errMsg);
			} finally {
				clkTrackStatus = EClkTrack.ESendThdClkTrack;
				AdLog.writeLog("-- onSendThdClkTrack");
			}
		}
	}

	/**
	 * 发送按钮点击Track
	 */
	void onSendBtnClkTrack() {
		AdLog.writeLog("++ onSendBtnClkTrack");
		clkTrackStatus = EClkTrack.EIdle;

		try {
			// Same URL scheme as the other tracks, with its own numeric code; it hands over to the
			// button's third-party queue.
			String url = trackBase.toString() + "200" + ",0,0,0"
					+ buildMaParams();
			httpEngine.requestSend(url);
		} catch (Exception ex) {
			String errMsg = "Exceptions in onSendBtnClkTrack, err = "
					+ ex.toString();
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			clkTrackStatus = EClkTrack.ESendBtnThdClkTrack;
			AdLog.writeLog("-- onSendBtnClkTrack");
		}
	}

	/**
	 * 发送按钮第三方点击Track
	 */
	void onSendBtnThdClkTrack() {
		clkTrackStatus = EClkTrack.EIdle;
		int size = btnThdClkTrackQueue.size();
		AdLog.writeLog("++ onSendBtnThdClkTrack, Size of list is " + size);

		// Drains btnThdClkTrackQueue one URL per call from the tail; once the queue is empty the
		// status stays EIdle.
		if (size > 0) {
			try {
				String url = (String) btnThdClkTrackQueue.get(size - 1);
				btnThdClkTrackQueue.removeLast();
				httpEngine.requestSend(url);
			} catch (Exception ex) {
				String errMsg = "Failed to onSendBtnThdClkTrack, err = "
						+ ex.toString();
				AdLog.writeLog(errMsg);
				Log.e("BannerSdkError", errMsg);
			} finally {
				clkTrackStatus = EClkTrack.ESendBtnThdClkTrack;
				AdLog.writeLog("-- onSendBtnThdClkTrack");
			}
		}
	}

	/**
	 * 发送全屏广告点击Track
	 */
	void onSendFullScreenClkTrack() {
		AdLog.writeLog("++ onSendFullScreenClkTrack");
		clkTrackStatus = EClkTrack.EIdle;

		try {
			String url = trackBase.toString() + "204" + ",0,0,0"
					+ buildMaParams();
			httpEngine.requestSend(url);
		} catch (Exception ex) {
			String errMsg = "Exceptions in onSendFullScreenClkTrack, err = "
					+ ex.toString();
			AdLog.writeLog(errMsg);
			Log.e("BannerSdkError", errMsg);
		} finally {
			clkTrackStatus = EClkTrack.ESendFullScreenThdClkTrack;
			AdLog.writeLog("-- onSendFullScreenClkTrack");
		}
	}

	/**
	 * 发送全屏广告第三方点击Track
	 */
	void onSendFullScreenThdClkTrack() {
		clkTrackStatus = EClkTrack.EIdle;
		int size = fullScreenThdClkQueue.size();
		AdLog.writeLog("++ onSendFullScreenThdClkTrack, Size of list is "
				+ size);

		// Drains the full-screen click queue one URL per call; once the queue is empty the status
		// stays EIdle.
		if (size > 0) {
			try {
				String url = (String) fullScreenThdClkQueue.get(size - 1);
				fullScreenThdClkQueue.removeLast();
				httpEngine.requestSend(url);
			} catch (Exception ex) {
				String errMsg = "Failed to onSendFullScreenThdClkTrack, err = "
						+ ex.toString();
				AdLog.writeLog(errMsg);
				Log.e("BannerSdkError", errMsg);
			} finally {
				clkTrackStatus = EClkTrack.ESendFullScreenThdClkTrack;
				AdLog.writeLog("-- onSendFullScreenThdClkTrack");
			}
		}
	}

	/**
	 * 析构函数
	 */
	@Override
	protected void finalize() {
		// Closes both log files opened by start() or startFullScreenAd() when the engine is
		// garbage-collected.
		AdLog.uninitLog();
		AdLog.uninitDebugLog();
	}

	/**
	 * 接收消息进行处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Codes posted by the step methods: 1 show banner, 2 banner failure, 3 refresh, 4 show
		// full-screen, 5 full-screen failure.
		switch (msg.what) {
		case 1: {// 显示广告
			if (adListener != null) {
				if (true == adDisplayed) {
					adListener.onRefreshAd(adView);
				} else {
					adListener.onReceiveAd(adView);
				}
			}

			AdLog.writeLog("++ onDisplayAd, mAdModel = " + adModel);
			adDisplayed = true;

			// Text ads read txtContent directly rather than msg.obj. Image and GIF material arrive
			// in msg.obj and are cast according to the current adModel, so adModel must not change
			// between posting and handling.
			if (EAdModel.EAdTXT == adModel) {
				String text = txtContent.toString();
				contentView.setContent(text);
			} else if (EAdModel.EAdJPG == adModel || EAdModel.EAdPNG == adModel) {
				Bitmap bitmap = (Bitmap) msg.obj;
				contentView.setContent(bitmap);
			} else if (EAdModel.EAdGIF == adModel) {
				GifEngine engine = (GifEngine) msg.obj;
				contentView.setContent(engine);
			}

			adReady = true;
			// Displaying the ad starts the impression chain.
			recvAdStatus = ERecvAdStatus.ESendImpTrack;

			AdLog.writeLog("-- onDisplayAd");

			break;
		}
		case 2: {// 获取广告失败，随后刷新广告
			if (adListener != null) {
				if (true == adDisplayed) {
					adListener.onFailedToRefreshAd(adView);
				} else {
					adListener.onFailedToReceiveAd(adView);
				}
			}

			// No break: a failure falls through into case 3, so a failed fetch still schedules a
			// refresh after the interval.
			adReady = false;
		}
		case 3: {// 刷新广告
			recvAdStatus = ERecvAdStatus.ERefreshAd;
			break;
		}
		case 4: {// 显示全屏广告
			if (adListener != null) {
				adListener.onReceiveFullScreenAd(adView);
			}

			AdLog.writeLog("++ onDisplayFullScreenAd");

			Bitmap bitmap = (Bitmap) msg.obj;
			// fullScreenAdView must have been set with setFullScreenAdView before message 4
			// arrives.
			fullScreenAdView.setImageBitmap(bitmap);
			recvAdStatus = ERecvAdStatus.ESendFullScreenImpTrack;

			AdLog.writeLog("-- onDisplayFullScreenAd");

			break;
		}
		case 5: {// 获取全屏广告失败
			if (adListener != null) {
				adListener.onFailedToReceiveFullScreenAd(adView);
			}

			// After a full-screen failure the chain moves to EGetImgMaterial, the same step
			// reached when the full-screen impression queue drains; execution then falls into
			// default, which does nothing.
			recvAdStatus = ERecvAdStatus.EGetImgMaterial;
		}
		default:
			break;
		}

		// Returning true marks every message as handled, including unknown codes.
		return true;
	}

	/**
	 * 判断广告是否准备好
	 * 
	 * @return true: 广告数据已经准备就绪 false: 广告数据尚未准备就绪
	 */
	public boolean hasAd() {
		return adReady;
	}

	/**
	 * 点击时的响应方法
	 */
	public void onClickBackground() {
		AdLog.writeLog("++ onClick");

		if (clickUrlFlag.length() > 0) {
			openUrl(clickUrl.toString());
			// The click chain starts whenever the flag is set, even if openUrl ignored an empty
			// clickUrl.
			clkTrackStatus = EClkTrack.ESendClkTrack;

			AdLog.writeLog("-- onClick");
		}
	}

	/**
	 * 全屏广告点击事件响应方法
	 */
	public void onClickFullScreenAd() {
		AdLog.writeLog("++ onFullScreenClick");

		openUrl(fullScreenClickUrl.toString());
		// Unlike background clicks, there is no flag check here, so every full-screen tap starts
		// the full-screen click chain.
		clkTrackStatus = EClkTrack.ESendFullScreenClkTrack;

		AdLog.writeLog("-- onFullScreenClick");
	}

	/**
	 * 触屏事件响应方法，点击按钮区域时执行按钮动作，否则按背景点击处理
	 */
	public void onTouchEvent(MotionEvent e) {
		float pointX = e.getX();
		float pointY = e.getY();

		// Example: btnX=10, btnY=20, btnWidth=100, btnHeight=40 gives Rect(10,20,110,60). A tap at
		// (50,30) hits the button, while (110,30) misses because Rect.contains excludes the right
		// and bottom edges, so it goes to onClickBackground.
		if (btnAction.length() > 0) {
			int x = Integer.valueOf(btnX.toString()).intValue();
			int y = Integer.valueOf(btnY.toString()).intValue();
			int width = Integer.valueOf(btnWidth.toString()).intValue();
			int height = Integer.valueOf(btnHeight.toString()).intValue();

			Rect rectangle = new Rect(x, y, x + width, y + height);

			if (rectangle.contains((int) pointX, (int) pointY)) {
				// Button tracking starts on any hit inside the rectangle, whichever action runs
				// and whether or not the listener approves an SMS.
				clkTrackStatus = EClkTrack.ESendBtnClkTrack;

				if (btnAction.toString().equalsIgnoreCase("down")) {
					openUrl(downloadUrl.toString());
				}

				else if (btnAction.toString().equalsIgnoreCase("sms")) {
					// The SMS composer opens only if a listener exists and its OnRecvSms returns
					// true. The intent prefills recipient and body, and the user's messaging app
					// does the sending.
					if (adListener != null
							&& adListener.OnRecvSms(adView, "SMS:" + smsBody + " To:"
							+ smsTo) == true) {
						String phoneNumber = smsTo.toString();
						String message = smsBody.toString();

						AdLog.writeLog("++ sendSms<" + phoneNumber + ","
								+ message + ">");

						Uri uri = Uri.parse("smsto:" + phoneNumber);
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						it.putExtra("sms_body", message);

						context.startActivity(it);

						AdLog.writeLog("-- sendSms");
					}
				} else if (btnAction.toString().equalsIgnoreCase("call")) {
					// ACTION_DIAL opens the dialer with the number filled in rather than placing
					// the call. An unknown action string does nothing beyond setting the tracking
					// status.
					Uri uri = Uri.parse("tel:" + telNumber.toString());
					Intent it = new Intent(Intent.ACTION_DIAL, uri);

					context.startActivity(it);
				}
			} else {
				onClickBackground();
			}
		} else {
			onClickBackground();
		}
	}

	/**
	 * 设置广告监听器
	 */
	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/**
	 * 设置默认的背景颜色
	 */
	public void setBackgroundColor(int color) {
		if (contentView != null) {
			contentView.setBackgroundColor(color);
		}
	}

	/**
	 * 设置默认的图像
	 */
	public void setDefaultImage(Bitmap bitmap) {
		if (contentView != null) {
			contentView.setDefaultImage(bitmap);
		}
	}

	/**
	 * 设置默认地址
	 */
	public void setDefaultUrl(String url) {
		// Also sets clickUrlFlag so background taps open this URL. onReceiveAd clears both buffers
		// before each parse, so the default holds only until a response is parsed.
		clickUrl.setLength(0);
		clickUrl.append(url);

		clickUrlFlag.setLength(0);
		clickUrlFlag.append("2");
	}

	/**
	 * 设置字体
	 */
	public void setFont(Typeface typeface) {
		if (contentView != null) {
			contentView.setFont(typeface);
		}
	}

	/**
	 * 设置全屏广告控件
	 */
	public void setFullScreenAdView(FullScreenAdView fullScreenAdView) {
		this.fullScreenAdView = fullScreenAdView;
	}

	/**
	 * 设置字体颜色
	 */
	public void setPenColor(int color) {
		if (contentView != null) {
			contentView.setPenColor(color);
		}
	}

	/**
	 * 启动广告引擎
	 */
	public void start() {
		// Runs once per engine. It captures the device id, and the model with spaces replaced by
		// underscores, for request parameters; names the log files after the banner adspace id;
		// and starts a fetch thread and a report thread on this engine.
		if (false == started) {
			updateAdspaceId(false);

			String deviceIdString = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			if (null != deviceIdString) {
				deviceId.append(deviceIdString);
			}

			phoneModel.append(Build.MODEL.replaceAll(" ", "_"));

			AdLog.initLog("BannerSdk_" + adspaceId + ".txt");
			// 初始化debug输出日志文件
			AdLog.initDebugLog("BannerSdkOutput_" + adspaceId + ".txt");

			new FetchThread(this).start();
			new ReportThread(this).start();

			started = true;
		}
	}

	/**
	 * 启动全屏广告
	 */
	public void startFullScreenAd() {
		if (false == fullScreenStarted) {
			// Same setup as start(), but with the full-screen adspace id and its own one-time
			// flag. Both methods write the shared adspaceId, so whichever runs last decides which
			// slot onReceiveAd requests.
			updateAdspaceId(true);

			String deviceIdString = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			if (null != deviceIdString) {
				deviceId.append(deviceIdString);
			}

			phoneModel.append(Build.MODEL.replaceAll(" ", "_"));

			AdLog.initLog("BannerSdk_" + adspaceId + ".txt");
			// 初始化debug输出日志文件
			AdLog.initDebugLog("BannerSdkOutput_" + adspaceId + ".txt");

			new FetchThread(this).start();
			new ReportThread(this).start();

			fullScreenStarted = true;
		}
	}

	/**
	 * 停止广告引擎
	 */
	public void stop() {
		// Only raises the package-visible flag; this method neither interrupts the started threads
		// nor changes any status field.
		stopped = true;
	}
}
