/*
 * Language picker: tapping one of eight language boxes highlights it and records its language
 * code. The continue button saves that code through LocaleHelper.setLocale, opens the main screen
 * and closes this one. Every selection first resets all eight boxes to the unselected look, so
 * only one box is highlighted at a time. English is selected when the screen opens, so continue
 * always has a code to save.
 */
package com.zenvetec.realkalyan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

public class land extends BaseActivity {

   private TextView englishText,hindiText,banglaText,kannadaText,teluguText,gujratiText,marathiText,tamilText;
   private RelativeLayout englishLayout,hindiLayout,banglaLayout,kannadaLayout,teluguLayout,gujratiLayout,marathiLayout,tamilLayout;
     /**
      * Holds the code that continue saves. Each box overwrites it, and onCreate selects English at
      * the end, so it is set before any tap.
      */
     private String selectedLang = "en"; // default

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_land);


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

       // Each box passes its own code, layout and text view, so the highlight always lands on the
       // tapped box.
       englishLayout.setOnClickListener(v -> {
           selectLanguage("en",englishLayout,englishText);
       });

       hindiLayout.setOnClickListener(v -> {
           selectLanguage("hi",hindiLayout,hindiText);
       });

       banglaLayout.setOnClickListener(v -> {
           selectLanguage("bn",banglaLayout,banglaText);
       });

       kannadaLayout.setOnClickListener(v -> {
           selectLanguage("kn",kannadaLayout,kannadaText);
       });

       teluguLayout.setOnClickListener(v -> {
           selectLanguage("te",teluguLayout,teluguText);
       });

       gujratiLayout.setOnClickListener(v -> {
           selectLanguage("gu",gujratiLayout,gujratiText);
       });

       marathiLayout.setOnClickListener(v -> {
           selectLanguage("mr",marathiLayout,marathiText);
       });

       tamilLayout.setOnClickListener(v -> {
           selectLanguage("ta",tamilLayout,tamilText);
       });

       // finish() after starting the main screen takes this picker off the back stack, so Back
       // does not return to it.
       continueBtn.setOnClickListener(v -> {

           // Save language
           LocaleHelper.setLocale(this, selectedLang);

           // Go to main screen
           Intent intent = new Intent(land.this, ZENVETECMain_Screen.class);
           startActivity(intent);
           finish();
       });


       // Default select English
       selectLanguage("en", englishLayout, englishText);
   }

    /**
     * resetAll must run before the new highlight is applied, or it would undo that highlight
     * straight away.
     */
    private void selectLanguage(String lang,RelativeLayout box,TextView text){

        selectedLang = lang;
        Log.d("LANG", "Selected: " + lang);
        resetAll();

        box.setBackgroundResource(R.drawable.corneryellow_selected);


        // The selected box gets white text, and resetAll sets every text back to the theme colour.
        text.setTextColor(getResources().getColor(android.R.color.white));

    }

    /**
     * Restores the unselected background and theme text colour on all eight boxes. A language
     * added to the screen must also be added here, or its highlight will stay on after another box
     * is chosen.
     */
    private void resetAll(){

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
