/*
 * Holds mutable static path and platform defaults that CommonApplication.loadStrings replaces from
 * string resources.
 */
package com.raltavo.commons.appapi;

public final class AppConstants
{
    public static String platform = "ANDROID";
    public static String utilsDir = "apputils";
    public static String mp3Dir = "appmp3";
    public static String mp3Path;   
    
    static
    {
    	mp3Path = utilsDir + "/" + mp3Dir;
    }
}
