/*
 * Gathers device, network and layout details into a form-style request body, posts it to an ad
 * server and hands the response text to Ad.getAd for parsing. fetchAd drives the flow: it first
 * lets isNetworkAvailable refresh the shared proxyEnabled flag, then getConnection reads that flag
 * to choose a direct or proxied connection and attaches the cookie from getCookie. All state sits
 * in static fields, so the device id and cookie are worked out once and reused, and the network
 * verdict is refreshed at most every two minutes.
 */
package com.evranex.adsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.MessageDigest;

/**
 * 该类用于处理广告SDK的网络连接和通讯
 *
 */
public class AdFetcher {
	
	/**
	 * When true, fetchAd makes no network call and passes a null response to Ad.getAd.
	 */
	private static boolean offlineMode = false;
	
	/**
	 * Holds the hashed id after the first getDeviceId call, not the raw subscriber or Android id.
	 */
	private static String 		cachedDeviceId = null;
	/**
	 * An empty value counts the same as null, so getCookie reloads or regenerates it.
	 */
	private static String		cachedCookie   = null;
	
	/**
	 * Written by isNetworkAvailable and read by getConnection; a failed probe also sets it to
	 * true.
	 */
	private static boolean proxyEnabled = false; //用于标识当前网络是否是cmwap
	private static long lastNetworkCheck = 0; //用于记录上次判断过网络状态的时间戳
	
	/**
	 * Keys are appended in a fixed order and keep their place even when empty, e.g. with no
	 * location and no network permission the body holds "&ll=&v=2.3" and "&nt=&pa=". The view
	 * fields come last and only when a view is given.
	 */
	static String buildRequestParams(Context context, CaseeAdView view) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("did=").append(getDeviceId(context));
		sb.append("&ll=");
		if(CaseeAdView.locationProvider != null){
			LocationProvider provider = CaseeAdView.locationProvider;
			// If a provider exists but has no fix yet, ll stays empty.
			sb.append(provider.lastLocation != null ? provider.lastLocation.getLatitude() + "," + provider.lastLocation.getLongitude() : "");
		}
		sb.append("&v=").append("2.3");
		sb.append("&osv=").append(android.os.Build.VERSION.RELEASE);
		sb.append("&ml=").append(android.os.Build.MODEL);
		sb.append("&bid=").append(android.os.Build.ID);
		sb.append("&nt=");
        // nt is empty without the network-state permission, without a connectivity service or
        // without an active network.
        if(context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED){
        	sb.append("");
        }else{
        	final ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conManager == null){
            	sb.append("");
            }else{
	            NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
	            sb.append(networkinfo == null ? "" : networkinfo.getTypeName());
            }
        }
		sb.append("&pa=").append(context.getPackageName());
		if(view != null){
    		sb.append("&ver=").append(view.isVertical());
    		sb.append("&h=").append(view.getAdViewHeight());
    		sb.append("&w=").append(view.getAdViewWidth());
    	}

		return sb.toString();
	}
	
	/**
	 * 将由字节组成的数组转换成16进制的字符串
	 * 
	 * @param b
	 * @return
	 */
	public static String convertToHex(byte[] b) {
        // Each byte becomes exactly two lowercase hex digits, high nibble first, so a 16-byte
        // digest gives 32 characters.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // The byte is sign-extended before the shift, so the mask keeps only the upper four
            // bits: for 0xAF (-81), 0xFFFFFFAF >>> 4 is 0x0FFFFFFA, masked to 10, printed as 'a'.
            int high = b[i] >>> 4 & 0x0F;
            boolean flag = false;
            // The first pass prints the high nibble and loads the low one; the flag stops the loop
            // after the second digit.
            for (int j = 0; j < 2; j++) {
                if (high >= 0 && high <= 9) {
                    sb.append((char) (high + '0'));
                } else {
                    sb.append((char) (high - 10 + 'a'));
                }
                high = b[i] & 0x0F;
                if(flag){
                    break;
                } else{
                    flag = true;
                }
            }
        }
        return sb.toString();
    }
	
	/**
	 * 获取广告
	 * 
	 * @param context
	 * @param view
	 * @return
	 */
	public static Ad fetchAd(Context context, CaseeAdView view) {
		// Any failure, including a null connection, an I/O error or an exception from parsing, is
		// caught below, logged and turned into a null result.
		Ad ad = null;
		HttpURLConnection conn = null;
		BufferedWriter writer = null;
		BufferedReader reader = null;
		if(offlineMode){
			ad = Ad.getAd(context, null);
		} else{
			// Must run before getConnection, which reads the flag this call may update; when the
			// two-minute window has passed it blocks for the probe.
			AdFetcher.isNetworkAvailable(context);//判断当前网络是否为cmwap
			try{
				StringBuilder sb = new StringBuilder();
				sb.append("http://wap.casee.cn/mo/SiteAd.ad?b=1&m=");
				// The query names the mode and the site id; device and layout details travel in
				// the POST body instead.
				if( CaseeAdView.isTestMode() )
					sb.append("test");
				sb.append("&s=").append(CaseeAdView.getSiteId());
				String url = sb.toString();
				// A null connection makes the next line throw, which the outer catch turns into a
				// null ad.
				conn = AdFetcher.getConnection(context, url);
				OutputStream os = conn.getOutputStream();
				writer = new BufferedWriter(new OutputStreamWriter(os));
				writer.write(buildRequestParams(context, view));
				writer.flush();
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder content = new StringBuilder(); 
				String line; 
				try {
					// readLine drops line terminators, so a multi-line response reaches Ad.getAd
					// joined into one line.
					while( (line = reader.readLine()) != null ) { 
						content.append(line); 
					}
					ad = Ad.getAd(context, content.toString());
				} finally {
					reader.close();					
				}				
			} catch (Exception e) {
				ad = null;
				Log.e("CASEE-AD", e.getMessage(), e);
			} finally {
				if(writer != null)
					try { writer.close(); } 	catch (Exception e) { e.printStackTrace(); }
				if(conn != null) conn.disconnect();
			}
		}

		return ad;
	}
	
	/**
	 * 创建与服务器端的POST连接，请求中带有本地保存的cookie；当前网络为cmwap时通过代理连接。
	 * 
	 * @param context  calling context
	 * @param urlToConnect url string
	 * @return HttpURLConnection 可直接做post，创建失败时返回null
	 */
	public static HttpURLConnection getConnection(Context context, String urlToConnect){
		// A null URL returns null without touching the network; both branches set up the same POST
		// with user agent, cookie and 20-second timeouts, and differ only in routing through a
		// fixed HTTP proxy on port 80.
		HttpURLConnection conn = null;
		if(urlToConnect == null) return conn;
		try{
			if(!proxyEnabled){//使用常规的httpURLConnection
				URL url = new URL( urlToConnect );
				conn = (HttpURLConnection)url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("User-Agent", "Android-CASEE-ADSDK");		
				conn.setRequestProperty("Cookie", AdFetcher.getCookie(context));
				conn.setConnectTimeout(20 * 1000);
				conn.setReadTimeout(20 * 1000);
			} else {//通过cmwap代理连接
				URL url = new URL( urlToConnect );
				//代理只用于本连接，不改变全局设置
				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("10.0.0.172", 80));
				conn = (HttpURLConnection) url.openConnection(proxy);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setRequestProperty("User-Agent", "Android-CASEE-ADSDK");		
				conn.setRequestProperty("Cookie", AdFetcher.getCookie(context));
				conn.setConnectTimeout(20 * 1000);
				conn.setReadTimeout(20 * 1000);
			}
		}catch(Exception e){
			// Errors are only logged, so the caller gets whatever conn held when the exception
			// occurred.
			Log.e("CASEE-AD", e.getMessage(), e);
		}

		return conn;
	}
	
	/**
	 * 获取写在本地files/casee_cookie.txt文件中的cookie，没有则新创建一个
	 * 
	 * @param context
	 * @return
	 */
	public static String getCookie(Context context){
		// Storage is touched only while the cache is empty; afterwards the static value is
		// returned.
		if(cachedCookie == null || "".equals(cachedCookie)){
			FileInputStream fis = null;
	        InputStreamReader isr = null;
	        FileOutputStream fos = null;
	        OutputStreamWriter out = null;
	        try{
	            // A single read of up to 255 characters; on an empty file read returns -1, the
	            // String constructor throws, and the empty catch leaves the cache unset so a new
	            // cookie is generated.
	            char[] buffer = new char[255];
                fis  = context.openFileInput("casee_cookie.txt");
                isr = new InputStreamReader(fis);
                int count = isr.read(buffer);
                cachedCookie = new String(buffer, 0, count);
	        }catch(Exception e){
	        }finally{
                try{
                    if( fis != null )
                        fis.close();
                    if( isr != null )
                        isr.close();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
            
	        try{
                if( cachedCookie == null || "".equals( cachedCookie ) ) {
                    // A new cookie is caseeuid= followed by the millisecond clock, and is stored
                    // so later runs reuse it.
                    cachedCookie = "caseeuid=" + System.currentTimeMillis() + "; Path=/";
                    fos  = context.openFileOutput("casee_cookie.txt", Context.MODE_PRIVATE);
                    out = new OutputStreamWriter(fos);
                    out.write(AdFetcher.cachedCookie);
                    out.flush();
                }
            } catch( Exception e ) {
                e.printStackTrace();
            } finally{
                try{
                    if( fos != null )
                        fos.close();
                    if( out != null )
                        out.close();
                }catch(IOException e){
                    e.printStackTrace();
                }    
            }
		}
		return cachedCookie;
	}
	
	/**
	 * 获取设备唯一标识号，没有则新创建一个
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context){
		if(cachedDeviceId != null && !"".equals(cachedDeviceId))
			return cachedDeviceId;

		// Sources are tried in order: the subscriber id when READ_PHONE_STATE is granted, then the
		// ANDROID_ID setting, then the literal "android_id", so the value hashed below is never
		// empty.
		if(context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
			cachedDeviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		}

		if(cachedDeviceId == null || "".equals(cachedDeviceId)){
			cachedDeviceId = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}

		if(cachedDeviceId == null || "".equals(cachedDeviceId)){
			cachedDeviceId = "android_id";
		}

		if(cachedDeviceId == null) cachedDeviceId = "";

		if(cachedDeviceId == null || "".equals(cachedDeviceId)){
			Log.i("CASEE-AD", "cannot get device id.");
		}
		
		
		try{
	        byte[] cache;
	        StringBuffer sb = new StringBuffer(cachedDeviceId);  
	        // A fixed suffix is appended before hashing, so the id sent in requests is the MD5 of
	        // raw id plus suffix as 32 hex characters.
	        sb.append( "CASEE2010" );
	        cache = sb.toString().getBytes();
	        
	        MessageDigest m=MessageDigest.getInstance("MD5");

	        cachedDeviceId = convertToHex(m.digest(cache)); 
	        
			
		}catch(Exception e){
			// If MD5 is unavailable, a 32-character constant keeps the id the same length.
			cachedDeviceId = "00000000000000000000000000000000";
		}
		
		if(true){
			Log.i("CASEE-AD", "create device id=" + cachedDeviceId);
		}
		
		return cachedDeviceId;
	}
	
	/** 
     * 判断网络链接的状态
     */
    public static void isNetworkAvailable(Context context){
        //仅当距上次检查2分钟后，才进行判断
        if(System.currentTimeMillis() - lastNetworkCheck < 2 * 60 * 1000) return;
        
        // Only HTTP 200 counts as a direct connection; any other status or any exception switches
        // later requests to the proxy.
        HttpURLConnection conn = null;
        try {   
            URL url = new URL("http://wap.casee.cn/wlogo.gif");//尝试访问一个图片   
            conn = (HttpURLConnection) url   
                    .openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            if(conn == null || conn.getResponseCode() != 200)    
                proxyEnabled = true;
            else
                proxyEnabled = false;
        } catch (Exception ex) {   
            proxyEnabled = true;   
        } finally{
            if(conn != null) conn.disconnect();
            // Updated even after a failure, so a failed probe also suppresses checks for two
            // minutes.
            lastNetworkCheck = System.currentTimeMillis();   
        }
        
        if(proxyEnabled){
            Log.e("CASEE-AD", "network cmwap");
        }else{
            Log.e("CASEE-AD", "network cmnet or wifi");
        }
    } 
}
