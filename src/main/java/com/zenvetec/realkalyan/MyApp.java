/*
 * Application subclass that gives the framework a locale-adjusted base context and turns on
 * multidex class loading as the process starts.
 */
package com.zenvetec.realkalyan;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class MyApp extends MultiDexApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base)); // apply the saved locale
        MultiDex.install(this);
    }
}
