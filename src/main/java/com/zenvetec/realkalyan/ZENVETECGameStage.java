package com.zenvetec.realkalyan;

import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Screen listing the bet types for one game. Every tile checks the current clock time against the
 * game's open and close times from the launching intent. If the time is allowed it opens the
 * matching entry screen; otherwise it shows "Time Up !".
 */
public class ZENVETECGameStage extends AppCompatActivity {
    /**
     * Sent to every entry screen as the "starlines" extra. It stays "no" unless onCreate finds
     * para equal to "1". Clicks read it later, so onCreate sets it before any tap.
     */
    String startlines = "no";
    /**
     * Back does not return to the previous screen. It rebuilds the task with ZENVETECMain_Screen as
     * the only activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this,ZENVETECMain_Screen.class);
        // CLEAR_TASK works only together with NEW_TASK. Together they drop every activity in the
        // task, this one included, before the main screen starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Also finishes this activity. The cleared task would remove it anyway.
        super.onBackPressed();
    }

    /**
     * Reads the game extras once and wires one click listener per tile. Every listener captures
     * the same opentime, closetime, gameName and startlines.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_stage);
        ImageView   single              = findViewById(R.id.single);
        TextView    nameText            = findViewById(R.id.namee);
        // gamename, opentime, closetime and para all come from the launching intent. opentime and
        // closetime are parsed on every tap as "HH:mm", for example "10:30".
        String      gameName            = getIntent().getStringExtra("gamename");
        nameText.setText(gameName);
        String      opentime            = getIntent().getStringExtra("opentime");
        String      closetime           = getIntent().getStringExtra("closetime");
        Calendar    calendar            = Calendar.getInstance();
        String      para                = getIntent().getStringExtra("para");
        ImageView   img6                = findViewById(R.id.img6);
        ImageView   img7                = findViewById(R.id.img7);
        ImageView   img8                = findViewById(R.id.img8);
        ImageView   img5                = findViewById(R.id.img5);
        ImageView   img9                = findViewById(R.id.img9);
        ImageView   img10               = findViewById(R.id.img10);
        ImageView   img11               = findViewById(R.id.img11);
        ImageView   img12               = findViewById(R.id.img12);
        ImageView   img13               = findViewById(R.id.img13);
        ImageView   img14               = findViewById(R.id.img14);
        ImageView   img33               = findViewById(R.id.img33);
        ImageView   img77               = findViewById(R.id.img77);
        ImageView   img88               = findViewById(R.id.img88);
        LinearLayout    extra           = findViewById(R.id.extra);
        LinearLayout    extra2          = findViewById(R.id.extra2);
        final ImageView img15           = findViewById(R.id.img15);
        final ImageView img16           = findViewById(R.id.img16);
        // para must be present. equals is called on it, so a missing "para" extra throws
        // NullPointerException here. With "1", img5, img6, img7 and both extra rows are hidden and
        // startlines becomes "yes". Any other value shows img5 to img7 and leaves startlines "no".
        if (para.equals("1")){
            img5.setVisibility(View.GONE);
            startlines = "yes";
            img6.setVisibility(View.GONE);
            img7.setVisibility(View.GONE);
            extra.setVisibility(View.GONE);
            extra2.setVisibility(View.GONE);
        }else {
            img5.setVisibility(View.VISIBLE);
            img6.setVisibility(View.VISIBLE);
            img7.setVisibility(View.VISIBLE);
        }
        int hour   = calendar.get(Calendar.HOUR);       // 12 hour clock
        int minute = calendar.get(Calendar.MINUTE);
        // Open-to-close gate. The tap is accepted while the clock is before the close time, and
        // the entry screen is told whether the open time has passed. The time is read on each tap,
        // so a screen left open past the cutoff still refuses.
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each parsed "HH:mm" value becomes a time on the same base day in the default
                    // time zone. The Date comparisons below therefore compare clock time only.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    // No zero padding is added, and parsing still accepts single digits. At 9:05
                    // the string is "9:5", which parses to 09:05. Seconds are dropped, so 10:29:59
                    // counts as 10:29.
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    // Example with open "10:30" and close "12:30". At 10:00 the tap is accepted
                    // before open. At 11:00 it is accepted between open and close. At exactly
                    // 12:30 both checks are false and "Time Up !" is shown. Because close follows
                    // open, this amounts to "before close".
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this,singledigit.class);
                        intent.putExtra("game","1");
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        // Only strictly after open gives "disable". At exactly 10:30 with open
                        // "10:30", after(open) is false and "enable" is sent. Every listener sends
                        // the extra as one of these two strings.
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }else{
                        // Shown when the time is at or past the close time. No screen is started.
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    // An opentime or closetime that does not parse as "HH:mm" ends up here. The
                    // tap then neither opens a screen nor shows a toast.
                    e.printStackTrace();
                }
            }
        });
        // Before-open gate. This tile is accepted only while the clock is strictly before the open
        // time. It sends game "2" to digitbasedjodi.
        ImageView digitBasedJodi = findViewById(R.id.img55);
        digitBasedJodi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    // At exactly the open time this is false, so 10:30 with open "10:30" shows
                    // "Time Up !". close is parsed but not used in the decision, so a bad
                    // closetime still blocks the tap through the parse exception.
                    if ((realtime.before(open))){
                        Intent intent= new Intent(ZENVETECGameStage.this,digitbasedjodi.class);
                        intent.putExtra("game","2");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        intent.putExtra("starlines",startlines);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }else{
                       Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate, like the single tile. It sends game "3" to singlepanna.
        ImageView singlePanna = findViewById(R.id.img2);
        singlePanna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this,singlepanna.class);
                        intent.putExtra("game","3");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "4" to doublepanna.
        ImageView doublePanna = findViewById(R.id.img3);
        doublePanna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this,doublepanna.class);
                        intent.putExtra("game","4");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }else{
                      Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "5" to triplepanna.
        ImageView triplePanna = findViewById(R.id.img4);
        triplePanna.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this,triplepanna.class);
                        intent.putExtra("game","5");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Before-open gate. img5 is hidden when para is "1", so this tap is reachable only for
        // other para values. It sends game "6" to ZENVETECGameFinal.
        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    // Accepted only before the open time. At or after open the tile shows "Time Up
                    // !" even though close may be hours away.
                    if ((realtime.before(open))){
                        Intent intent= new Intent(ZENVETECGameStage.this,ZENVETECGameFinal.class);
                        intent.putExtra("game","6");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Before-open gate, hidden when para is "1". It opens the same ZENVETECGameFinal screen as
        // img5 but with game "7", so that screen tells the two tiles apart only by this code.
        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open))){
                        Intent intent= new Intent(ZENVETECGameStage.this,ZENVETECGameFinal.class);
                        intent.putExtra("game","7");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Before-open gate, hidden when para is "1". It sends game "2" to jodidigit. Several tiles
        // send "2", so a receiver cannot tell them apart by this extra alone.
        img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open))){
                        Intent intent= new Intent(ZENVETECGameStage.this,jodidigit.class);
                        intent.putExtra("game","2");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        intent.putExtra("starlines",startlines);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Before-open gate. It sends game "2" to jodibulk and stays visible whatever para holds.
        img12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open))){
                        Intent intent= new Intent(ZENVETECGameStage.this,jodibulk.class);
                        intent.putExtra("game","2");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        intent.putExtra("starlines",startlines);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Before-open gate. It sends game "2" to spdptp3.
        img13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open))){
                        Intent intent= new Intent(ZENVETECGameStage.this, spdptp3.class);
                        intent.putExtra("game","2");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        intent.putExtra("starlines",startlines);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                       Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "5" to spdptp2, the same code as triplepanna, spdptp
        // and twodigitpana.
        img14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, spdptp2.class);
                        intent.putExtra("game","5");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "3" to spmotor.
        img9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, spmotor.class);
                        intent.putExtra("game","3");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "4" to dpmotor.
        img10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, dpmotor.class);
                        intent.putExtra("game","4");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "5" to spdptp.
        img11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, spdptp.class);
                        intent.putExtra("game","5");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "3" to singlepanabulk.
        img15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, singlepanabulk.class);
                        intent.putExtra("game","3");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "4" to doublepanabulk.
        img16.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, doublepanabulk.class);
                        intent.putExtra("game","4");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "1" to singledigitbulk, the same code the single tile
        // sends to singledigit.
        img8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date open = sdf.parse(opentime);
                    Date close = sdf.parse(closetime);
                    Calendar calendar   = Calendar.getInstance();
                    int hour            = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute          = calendar.get(Calendar.MINUTE);
                    Date realtime       = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, singledigitbulk.class);
                        intent.putExtra("game","1");
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {

                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "2" to cyclejodi. Only java.text.ParseException is
        // caught here. Any other exception from this handler is not caught locally.
        img33.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf    = new SimpleDateFormat("HH:mm");
                    Date open               = sdf.parse(opentime);
                    Date close              = sdf.parse(closetime);
                    Calendar calendar       = Calendar.getInstance();
                    int hour                = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute              = calendar.get(Calendar.MINUTE);
                    Date realtime           = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    // Example with open "10:30" and close "12:30". At 12:29 the tap is accepted
                    // and "disable" is sent. At 12:30 it shows "Time Up !".
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, cyclejodi.class);
                        intent.putExtra("game","2");
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "2" to redjodi. The catch and timing rules are the
        // same as for img33.
        img77.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf    = new SimpleDateFormat("HH:mm");
                    Date open               = sdf.parse(opentime);
                    Date close              = sdf.parse(closetime);
                    Calendar calendar       = Calendar.getInstance();
                    int hour                = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute              = calendar.get(Calendar.MINUTE);
                    Date realtime           = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, redjodi.class);
                        intent.putExtra("game","2");
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                        Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Open-to-close gate. It sends game "5" to twodigitpana. The catch and timing rules are
        // the same as for img33.
        img88.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SimpleDateFormat sdf    = new SimpleDateFormat("HH:mm");
                    Date open               = sdf.parse(opentime);
                    Date close              = sdf.parse(closetime);
                    Calendar calendar       = Calendar.getInstance();
                    int hour                = calendar.get(Calendar.HOUR_OF_DAY);       // 24 hour clock
                    int minute              = calendar.get(Calendar.MINUTE);
                    Date realtime           = sdf.parse(String.valueOf(hour) + ":" + String.valueOf(minute));
                    if ((realtime.before(open)) || (realtime.before(close))){
                        Intent intent= new Intent(ZENVETECGameStage.this, twodigitpana.class);
                        intent.putExtra("game","5");
                        intent.putExtra("starlines",startlines);
                        intent.putExtra("opentime",opentime);
                        intent.putExtra("closetime",closetime);
                        if (realtime.after(open)){
                            intent.putExtra("disable","disable");
                        }else{
                            intent.putExtra("disable","enable");
                        }
                        intent.putExtra("gamename",gameName);
                        startActivity(intent);
                    }
                    else{
                       Toast.makeText(ZENVETECGameStage.this, "Time Up !", Toast.LENGTH_SHORT).show();
                    }
                } catch (java.text.ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
