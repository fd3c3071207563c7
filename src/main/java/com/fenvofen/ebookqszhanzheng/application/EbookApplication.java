/*
 * Builds the app-wide objects when the process starts. onCreate reads the inherited version name
 * and passes it, with this application, to a new AppHttpApi. It registers this application in a
 * ContextHolder and wraps the API in the AppModule that getAppModule returns.
 */
package com.fenvofen.ebookqszhanzheng.application;

import android.content.res.Resources;

import com.raltavo.commons.appapi.CommonApplication;
import com.raltavo.commons.appapi.ContextHolder;
import com.fenvofen.ebookqszhanzheng.AppHttpApi;
import com.fenvofen.ebookqszhanzheng.AppModule;

public class EbookApplication extends CommonApplication {
   private AppModule appModule;

   /**
    * Returns null until onCreate has run.
    */
   public final AppModule getAppModule() {
      return this.appModule;
   }

   @Override
   protected final void loadStrings(Resources resources) {
      super.loadStrings(resources);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      String version = EbookApplication.versionName;
      AppHttpApi httpApi = new AppHttpApi(version, this);
      new ContextHolder(this);
      this.appModule = new AppModule(httpApi);
   }
}
