/*
 * Wraps every subclass's base context with LocaleHelper.onAttach before attaching it.
 */
package com.zenvetec.realkalyan;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
