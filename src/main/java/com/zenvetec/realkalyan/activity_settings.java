/*
 * Language picker shown before login. Each of the eight tiles records its language code,
 * highlights itself and resets the others, and Continue applies the chosen code through
 * LocaleHelper and opens the login screen. selectedLang is the state shared by the tile handlers
 * and the Continue handler; it starts as en with the English tile highlighted. A user who already
 * has a stored token is sent from onStart straight to the main screen.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.zenvetec.realkalyan.storage.ShareprefManager;

public class activity_settings extends BaseActivity {

    /**
     * One tile and one label per language. selectLanguage and resetAll need all eight to be bound
     * in onCreate before the first call.
     */
    private RelativeLayout englishLayout, hindiLayout, banglaLayout,
            kannadaLayout, teluguLayout, gujratiLayout,
            marathiLayout, tamilLayout;
    private TextView englishText, hindiText, banglaText,
            kannadaText, teluguText, gujratiText,
            marathiText, tamilText;

    /**
     * The language code handed to LocaleHelper on Continue; it stays en unless a tile was tapped.
     */
    private String selectedLang = "en";   // DEFAULT ENGLISH

    @Override
    protected void onStart() {
        // Runs on every start, including a return to this screen, so a non-empty token always
        // skips the picker. NEW_TASK with CLEAR_TASK replaces the whole task, so Back cannot come
        // back here.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("TOKEN", activity_settings.this))) {
            startActivity(
                    new Intent(activity_settings.this, ZENVETECMain_Screen.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            );
        }
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        englishLayout = findViewById(R.id.English);
        hindiLayout = findViewById(R.id.hindi);
        banglaLayout = findViewById(R.id.bangla);
        kannadaLayout = findViewById(R.id.kanada);
        teluguLayout = findViewById(R.id.telugu);
        gujratiLayout = findViewById(R.id.gujrati);
        marathiLayout = findViewById(R.id.marathi);
        tamilLayout = findViewById(R.id.tamil);

        englishText = findViewById(R.id.englishtext);
        hindiText = findViewById(R.id.hinditext);
        banglaText = findViewById(R.id.banglatext);
        kannadaText = findViewById(R.id.kanadatext);
        teluguText = findViewById(R.id.telugutext);
        gujratiText = findViewById(R.id.gujratitext);
        marathiText = findViewById(R.id.marathitext);
        tamilText = findViewById(R.id.tamiltext);

        AppCompatButton continueBtn = findViewById(R.id.continuee);

        // LANGUAGE CLICK LISTENERS
        englishLayout.setOnClickListener(v -> selectLanguage("en", englishLayout, englishText));
        hindiLayout.setOnClickListener(v -> selectLanguage("hi", hindiLayout, hindiText));
        banglaLayout.setOnClickListener(v -> selectLanguage("bn", banglaLayout, banglaText));
        kannadaLayout.setOnClickListener(v -> selectLanguage("kn", kannadaLayout, kannadaText));
        teluguLayout.setOnClickListener(v -> selectLanguage("te", teluguLayout, teluguText));
        gujratiLayout.setOnClickListener(v -> selectLanguage("gu", gujratiLayout, gujratiText));
        marathiLayout.setOnClickListener(v -> selectLanguage("mr", marathiLayout, marathiText));
        tamilLayout.setOnClickListener(v -> selectLanguage("ta", tamilLayout, tamilText));


        // CONTINUE -> apply language + go to login
        continueBtn.setOnClickListener(v -> {

            // Apply selected language
            LocaleHelper.setLocale(activity_settings.this, selectedLang);

            // Move to login
            startActivity(new Intent(activity_settings.this, logins.class));
            finish();
        });

        // Default English selected
        selectLanguage(selectedLang, englishLayout, englishText);
    }

    /**
     * Order matters: resetAll first returns every tile to the plain look, then only the tapped
     * tile gets the selected background and white text, so exactly one tile looks selected.
     */
    private void selectLanguage(String lang, RelativeLayout selectedLayout, TextView selectedText) {

        selectedLang = lang;
        Log.d("LANG", "Selected: " + lang);

        resetAll();

        selectedLayout.setBackgroundResource(R.drawable.corneryellow_selected);
        selectedText.setTextColor(getResources().getColor(android.R.color.white));
    }

    /**
     * Restores the plain background and the theme text colour on all eight tiles. A new language
     * tile must be added here too, or it would keep its selected look after another tile is
     * tapped.
     */
    private void resetAll() {

        englishLayout.setBackgroundResource(R.drawable.corneryellow);
        hindiLayout.setBackgroundResource(R.drawable.corneryellow);
        banglaLayout.setBackgroundResource(R.drawable.corneryellow);
        kannadaLayout.setBackgroundResource(R.drawable.corneryellow);
        teluguLayout.setBackgroundResource(R.drawable.corneryellow);
        gujratiLayout.setBackgroundResource(R.drawable.corneryellow);
        marathiLayout.setBackgroundResource(R.drawable.corneryellow);
        tamilLayout.setBackgroundResource(R.drawable.corneryellow);

        englishText.setTextColor(getResources().getColor(R.color.theme));
        hindiText.setTextColor(getResources().getColor(R.color.theme));
        banglaText.setTextColor(getResources().getColor(R.color.theme));
        kannadaText.setTextColor(getResources().getColor(R.color.theme));
        teluguText.setTextColor(getResources().getColor(R.color.theme));
        gujratiText.setTextColor(getResources().getColor(R.color.theme));
        marathiText.setTextColor(getResources().getColor(R.color.theme));
        tamilText.setTextColor(getResources().getColor(R.color.theme));
    }
}
