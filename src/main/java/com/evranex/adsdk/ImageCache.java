/*
 * Loads a Drawable for a URL, using the app's cache directory as a disk cache keyed by the URL's
 * last path segment and trimmed toward 20 files. getImage first decodes a matching cached file. On
 * a miss it downloads with 10-second timeouts, lets clearCache drop the oldest files as ordered by
 * FileComparator, writes the bytes with writeStreamToFile and decodes the saved copy. A null or
 * empty URL, or any failure during the download, gives null.
 */
package com.evranex.adsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageCache {
	
	/**
	 * Copies the stream to the file in 1 KB chunks. On any failure the partial file is deleted, so
	 * a broken image is never served from the cache later. The caller still owns the input stream
	 * and must close it.
	 */
	private static void writeStreamToFile(InputStream input, String file) {
   	   	FileOutputStream fos= null;
    	try{
    		
    		fos = new FileOutputStream(new File(file));
    		byte[] buf= new byte[1024];
    		int len = 0;
    		while ((len = input.read(buf)) != -1) {
    			fos.write(buf, 0, len);
    		}
    		fos.flush();
    	}catch(Exception ex){
			new File(file).delete();
		}finally{
			if(fos != null){
		    	try {
		    		fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    		
	}  
	
	/**
	 * Sorts the files oldest first by modification time and deletes the oldest files.length - 19
	 * of them. With 20 files that removes one, so the next download brings the count back to 20.
	 * With fewer than 20 files the count is zero or negative and nothing is deleted.
	 */
	public static void clearCache(File[] files) {
		List list = new ArrayList();
		for (File item : files) {
			list.add(item);
		}

		Collections.sort(list, new FileComparator());

		// keep the newest files so that one more fits under the limit of 20
		int deleteCount = files.length - 20 + 1;
		for (int i = 0; i < deleteCount; ++i) {
			((File) list.get(i)).delete();
		}
	}  
	
	public static Drawable getImage(Context ctx, String url){
		if (url == null || "".equals(url))
			return null;
		Drawable d = null;
		File cacheDir= ctx.getCacheDir();
		File[] files = cacheDir.listFiles();
        String fileName =null;
        if (url != null && !"".equals(url)) 
            fileName = url.substring(url.lastIndexOf("/") + 1);
        
        if(files != null){
        	for(int i=0;i<files.length;i++) {
        		File file = files[i];
        		// Names are compared ignoring case. A file that fails to decode falls through to
        		// the next match and then to the download.
        		if (file.getName().equalsIgnoreCase(fileName)) {
        			FileInputStream fileInput = null;
        			try {
						Log.i("IMAGECACHE", "read img from cache");

        	            fileInput = new FileInputStream(file);
        				d = Drawable.createFromStream(fileInput, null);
        				if(d != null){
        					return d;
        				}
        			} catch (FileNotFoundException e) {
        				e.printStackTrace();
        				continue;
        			}finally{
            			if(fileInput != null){
		        	    	try {
		        	    		fileInput.close();
		        			} catch (IOException e) {
		        				e.printStackTrace();
		        			}
        				}
            			
        			}
        		}
        	}
        }

        
        try {
            URL url2 = new URL(url);
            URLConnection urlConn = url2.openConnection();
            urlConn.setConnectTimeout(10000);
            urlConn.setReadTimeout(10000);
            urlConn.setUseCaches(true);
            urlConn.connect();
            
            InputStream input = null;
            try {
				input = urlConn.getInputStream();
				// Trimming happens only once the connection yields a stream, so a request that
				// fails earlier leaves the cache as it was.
				if(files != null && files.length >= 20){
					clearCache(files);
				}
				if (input != null) {
					// The image is decoded from the written file and not from the network stream.
					// If writing failed, the file was deleted, so opening it throws and the method
					// returns null.
					writeStreamToFile(input, cacheDir.getPath() + "/" + fileName);
			        File file = new File(cacheDir.getPath() + "/" + fileName);
			        FileInputStream fileIn = new FileInputStream(file);
			        try {
			        	d = Drawable.createFromStream(fileIn, null);
			        } finally {
			        	fileIn.close();
			        }
				}
            } finally {
					if (input != null) {
						input.close();
					}
				
			}
        } catch (Exception e) {
        	// Any network, file or decode error here ends in a null result.
        	Log.e("IMAGECACHE", e.getMessage(), e);
        	d = null;
        }
        
		return d;
	}

	/**
	 * Orders files by lastModified ascending, so the oldest come first.
	 */
	static class FileComparator implements Comparator {

		@Override
		public int compare(Object left, Object right) {
			if (left == null && right == null) {
				return 0;
			} else {
				long leftModified = ((File) left).lastModified();
				long rightModified = ((File) right).lastModified();
				return leftModified < rightModified ? -1 : (leftModified == rightModified ? 0 : 1);
			}
		}
	}
}
