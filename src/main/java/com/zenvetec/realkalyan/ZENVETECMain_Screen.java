/*
 * Runs the screen shown after login. onCreate wires the drawer and bottom links to other screens,
 * then loadDashboard posts the stored USERNAME and TOKEN to the dashboard endpoint. A successful
 * reply fills the header, game list, slider and notice text, and decides whether the account is
 * active. It also attaches the listeners that need reply data and caches many reply fields in
 * preferences. accountStatus, whatsappvalue and callvalue are the state shared between that reply
 * callback and the click handlers, so the gated wallet actions do nothing until a reply has
 * arrived. Pull-to-refresh and the refresh links run the same load again, and each run replaces
 * the previous listeners, adapters and drawer toggle.
 */
package com.zenvetec.realkalyan;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.zenvetec.realkalyan.ZENVETECAdapter.Referal;
import com.zenvetec.realkalyan.ZENVETECAdapter.SliderAdapter;
import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.UpdateSendData;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.Basic_SendData;
import com.zenvetec.realkalyan.model.DashboardResponse;
import com.zenvetec.realkalyan.model.UpdateResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;
import com.smarteist.autoimageslider.SliderView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State that outlives a single call sits in the fields below: the three reply strings, the drawer
 * toggle kept so a later load can detach it, and the refresh layout whose spinner the delayed task
 * and both reply callbacks stop.
 */
public class ZENVETECMain_Screen extends BaseActivity {

    /**
     * whatsappvalue and callvalue stay null until a dashboard response succeeds. accountStatus is null
     * before that, "0" for an active account and "1" for an inactive one. Every wallet gate
     * compares with "0".equals(...), so a null value or "1" blocks navigation.
     */
    String whatsappvalue = null, callvalue = null,accountStatus = null;
    /**
     * Null until the first loadDashboard call. After that it holds the toggle from the latest
     * load, so the next load can remove it from the drawer before adding a new one; otherwise
     * toggles would pile up as drawer listeners.
     */
    ActionBarDrawerToggle drawerToggle;
    /**
     * Assigned once in onCreate, before the refresh listener that uses it is registered; it must
     * not be null by the time any load callback runs.
     */
    SwipeRefreshLayout pullToRefresh;
    LinearLayout home,profile,report;
    ImageView home_i,profile_i,report_i;
    TextView home_t,profile_t,report_t;

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it asks first. setCancelable(false) means a tap
        // outside or another Back press does not dismiss the dialog, so only Yes (finish) or No
        // (no listener, so the dialog just closes) ends it.
        new AlertDialog.Builder(this)
                .setMessage("Are You Sure You Want To Exit ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        pullToRefresh = findViewById(R.id.pullToRefresh);
        // Pull-to-refresh waits 400 ms and then re-runs loadDashboard(), which sends a new dashboard
        // request. The spinner is cleared here right after the request is queued, and again in
        // both callbacks.
        pullToRefresh.setOnRefreshListener(() ->
                new Handler().postDelayed(() -> {
                    loadDashboard();
                    pullToRefresh.setRefreshing(false);
                }, 400));

        // notification permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU) on, so
            // older versions skip this. The check runs on every onCreate, so the request is made
            // again each time the screen is created while the permission is still not granted.
            // Request code 1 tags the result.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }

        LinearLayout starline = findViewById(R.id.galidesawarbidd);
        starline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECStarline.class);
                startActivity(intent);
            }
        });

        LinearLayout whatsapp = findViewById(R.id.whatsapp);
        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PackageManager packageManager = getPackageManager();
                    // name and usercall are preferences that loadDashboard writes on a successful
                    // reply. They therefore reflect the last such reply, which may come from an
                    // earlier session if this screen's load has not finished yet.
                    String text = "Hello, I want support.\n" + "My Name is " + ShareprefManager.getExamData("name", ZENVETECMain_Screen.this) +
                            "\n My Number is " + ShareprefManager.getExamData("usercall", ZENVETECMain_Screen.this);
                    // The phone number gets a fixed +91 prefix. whatsappvalue comes from the last
                    // successful dashboard response; before one, the number a previous load
                    // stored is used. The message text is URL-encoded, so the newlines and
                    // spaces survive in the query string.
                    String phone = whatsappvalue != null ? whatsappvalue : ShareprefManager.getExamData("whatsapp", ZENVETECMain_Screen.this);
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+91" + phone + "&text=" + URLEncoder.encode(text, "UTF-8"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If the standard package is not found, the intent is pinned to
                    // com.whatsapp.w4b without a second check.
                    if (isAppInstalled("com.whatsapp", packageManager)) {
                        intent.setPackage("com.whatsapp");
                        startActivity(intent);
                    }else{
                        intent.setPackage("com.whatsapp.w4b");
                        startActivity(intent);
                    }
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not expected to
                    // run.
                    e.printStackTrace();
                }
            }
        });
        LinearLayout language = findViewById(R.id.language);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this,land.class);
                startActivity(intent);
            }
        });
        LinearLayout chart = findViewById(R.id.chart);
        chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, cha.class);
                startActivity(intent);
            }
        });

        // The view with id Chat opens the game rates screen with no extra. section12 below opens
        // the same screen but adds games set to "0".
        RelativeLayout rates = findViewById(R.id.Chat);
        rates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECGameRates.class);
                startActivity(intent);
            }
        });
        LinearLayout home = findViewById(R.id.section1);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies this activity's own launching intent, so any extras it started with are
                // kept. FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
                // instance of this screen in the task.
                Intent intent = new Intent(getIntent());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        LinearLayout profile = findViewById(R.id.section2);
        LinearLayout password = findViewById(R.id.section16);

        RelativeLayout bidHistory = findViewById(R.id.b1);
        bidHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bidd screen with no extras, unlike the drawer's bid history entry
                // (section8), which opens the history screen with three extras.
                Intent intent = new Intent(ZENVETECMain_Screen.this, bidd.class);
                startActivity(intent);
            }
        });

        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECProfile.class);
                startActivity(intent);
            }
        });

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECPassword.class);
                startActivity(intent);
            }
        });
        LinearLayout wallet = findViewById(R.id.section3);
        wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wallet only after a dashboard load has set accountStatus to "0" (active
                // account).
                if("0".equals(accountStatus)){
                    Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECWallet.class);
                    startActivity(intent);
                }
            }
        });
        // Same gate as the drawer wallet entry. A tap before the first successful reply, or on an
        // inactive account, does nothing and shows no message.
        RelativeLayout mainwallet = findViewById(R.id.b2);
        mainwallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(accountStatus)) {
                    Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECWallet.class);
                    startActivity(intent);
                }
            }
        });
        LinearLayout mybid = findViewById(R.id.section8);
        mybid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECHistory.class);
                // ZENVETECHistory reads these three extras, so the key names must match what it
                // expects.
                intent.putExtra("type", "Bid History");
                intent.putExtra("types", "bid");
                intent.putExtra("para", "0");
                startActivity(intent);
            }
        });
        RelativeLayout home_button = findViewById(R.id.homes);
        home_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new instance of this same screen on top of the current one, with no
                // flags. Back then returns to the earlier instance, and the new one runs its own
                // dashboard load from onCreate.
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECMain_Screen.class);
                startActivity(intent);
            }
        });
        LinearLayout fundManager = findViewById(R.id.section9);
        fundManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECBank.class);
                startActivity(intent);
            }
        });
        LinearLayout faq = findViewById(R.id.section10);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECHowPlay.class);
                startActivity(intent);
            }
        });
        LinearLayout game = findViewById(R.id.section12);
        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECGameRates.class);
                // The only extra sent to the rates screen in this file. The Chat entry above opens
                // that screen without it.
                intent.putExtra("games", "0");
                startActivity(intent);
            }
        });
        LinearLayout contact = findViewById(R.id.section11);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact screen with no extras; the support numbers it may need are
                // cached in preferences (call, call2, whatsapp, email) by the dashboard reply.
                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECContactus.class);
                startActivity(intent);
            }
        });

        LinearLayout logout = findViewById(R.id.section15);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZENVETECMain_Screen.this, logins.class);
                // Logout blanks only TOKEN, USERNAME and ACCOUNTSTATUS; every other value cached
                // from dashboard replies stays in preferences. The blanking runs before
                // startActivity, so the login screen already sees the cleared token.
                ShareprefManager.setExamData("TOKEN","",ZENVETECMain_Screen.this);
                ShareprefManager.setExamData("USERNAME","",ZENVETECMain_Screen.this);
                ShareprefManager.setExamData("ACCOUNTSTATUS","",ZENVETECMain_Screen.this);
                // NEW_TASK together with CLEAR_TASK empties the whole task before the login screen
                // starts, so Back from login cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // The first load runs last in onCreate, after every static listener exists. Listeners that
        // need reply data are attached only when that reply arrives.
        loadDashboard();
    }
    /**
     * Each call rebuilds the list's layout manager, the toolbar and the drawer toggle, then sends
     * one asynchronous dashboard request; results reach the screen only through the callbacks. If
     * a refresh starts before an earlier reply arrives, each reply is applied in arrival order,
     * and the later one overwrites the earlier.
     */
    private void loadDashboard() {
        SliderView sliderView = findViewById(R.id.slider);
        // Both values are read again on every load, so a refresh sends whatever is stored at that
        // moment, including empty strings after a logout has cleared them.
        String TOKEN = ShareprefManager.getExamData("TOKEN", ZENVETECMain_Screen.this);
        String USERNAME = ShareprefManager.getExamData("USERNAME", ZENVETECMain_Screen.this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Item animations stay off until the reply has bound a new adapter; they are switched back
        // on after setAdapter in the success path.
        recyclerView.setItemAnimator(null);

        LinearLayout walletLayout = findViewById(R.id.walletLayout);
        LinearLayout nav_view = findViewById(R.id.navs);
        LinearLayout extra = findViewById(R.id.extra);
        // Every callback path hides this progress view, whether the reply succeeds, has no body,
        // has a false status or fails.
        RelativeLayout progressBar = findViewById(R.id.progress);
        LinearLayout addMoney = findViewById(R.id.addmoney);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar again on every load, and the title is hidden so the
        // bar shows no title text.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle shows the drawer icon on the toolbar. syncState() must follow
        // addDrawerListener so the icon matches the drawer's current open or closed state. A
        // refresh replaces the previous load's toggle.
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        // The toggle needs the toolbar just set as action bar so its icon can open and close
        // drawerLayout; the two strings are accessibility descriptions for those actions.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.w));
        drawerToggle.syncState();

        // A new api proxy is created on each load from RetrofitClient.getRetrofit().
        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
        TextView names = findViewById(R.id.names);
        TextView numbers = findViewById(R.id.numbers);
        // Retrofit on Android delivers enqueue callbacks on the main thread, which is why both
        // callbacks can change views directly.
        apiInterface.Dashboard(new Basic_SendData(USERNAME, TOKEN, this.getString(R.string.subdomain), "")).enqueue(new Callback<DashboardResponse>() {
            @Override
            public void onResponse(Call<DashboardResponse> call, Response<DashboardResponse> response) {
                // When there is no body (an HTTP error) or the status is false, only the progress
                // view is hidden. No fields, listeners or cached preferences change.
                if (response.body() != null && response.body().isStatus()) {
                    ImageView rules = findViewById(R.id.rules);
                    LinearLayout extraa = findViewById(R.id.extraa);

                    TextView points = findViewById(R.id.points);
                    // website is captured here and built into both share listeners below, so
                    // sharing always uses the website from the most recent successful reply that
                    // set them.
                    String account=response.body().getAccount();
                    String website = response.body().getWebsite();
                    SwitchMaterial sw = findViewById(R.id.abcccc);
                    RelativeLayout transfer = findViewById(R.id.notifications);
                    transfer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECTransferPoint.class);
                            // response.body() is read when the user clicks, so the transfer screen
                            // gets the notifications list of the reply that set this listener. The
                            // cast needs the list's runtime type to implement Serializable (an
                            // ArrayList does); otherwise the click throws ClassCastException.
                            intent.putExtra("list", (Serializable) response.body().getNotifications());
                            startActivity(intent);
                        }
                    });
                    // Only a result of exactly "1" turns the switch on; any other value turns it
                    // off. An empty result leaves its current state as it is.
                    if(!TextUtils.isEmpty(response.body().getResult())) {
                        if(response.body().getResult().equals("1")) {
                            sw.setChecked(true);
                        } else {
                            sw.setChecked(false);
                        }
                    }
                    // On the first load, the checked state above is set before any listener
                    // exists, so it sends no update. On later loads, the listener from the
                    // previous reply is still attached when setChecked runs, and it fires if that
                    // call changes the state. This assignment then replaces it.
                    sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The flag is taken from buttonView, which holds the same value as
                            // isChecked here. "1" means on and "0" off. It is sent as the
                            // fourteenth of sixteen UpdateSendData arguments, and every field
                            // other than user, token and subdomain is empty.
                            String check="";
                            if(buttonView.isChecked()){
                                check="1";
                            }
                            else{
                                check="0";
                            }
                            api apiInterface = RetrofitClient.getRetrofit().create(api.class);
                            // Token and user name are read again when the switch changes rather
                            // than reused from the load, so the update uses whatever is stored at
                            // that moment.
                            String TOKEN = ShareprefManager.getExamData("TOKEN",ZENVETECMain_Screen.this);
                            String USERNAME = ShareprefManager.getExamData("USERNAME",ZENVETECMain_Screen.this);
                            apiInterface.UPDATE(new UpdateSendData(USERNAME,TOKEN,ZENVETECMain_Screen.this.getString(R.string.subdomain),"","","","","","","","","","",check,"","")).enqueue(new Callback<UpdateResponse>() {
                                @Override
                                public void onResponse(Call<UpdateResponse> call, Response<UpdateResponse> response1) {
                                    // A null body (an HTTP error or an empty reply) shows a fixed
                                    // message, a true status is silent, and a false status shows
                                    // the server's message. The switch is never moved back here,
                                    // whatever the outcome.
                                    if(response1.body() == null){
                                        Toast.makeText(ZENVETECMain_Screen.this, "Server Error", Toast.LENGTH_SHORT).show();
                                    }
                                    else if(response1.body().isStatus()){
                                    }
                                    else{
                                        Toast.makeText(ZENVETECMain_Screen.this, response1.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                }
                                @Override
                                public void onFailure(Call<UpdateResponse> call, Throwable t) {
                                    // Network errors and replies that cannot be parsed arrive here
                                    // and show the throwable's message; the switch keeps the
                                    // position the user chose.
                                    Toast.makeText(ZENVETECMain_Screen.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    // Version check
                    PackageManager manager = null;
                    try {
                        manager = getPackageManager();
                        PackageInfo info = null;

                        // Looks up this app's own package to get its versionName.
                        // NameNotFoundException is checked, and the catch below only skips the
                        // rest of the version check; the other bindings after it still run.
                        info = manager.getPackageInfo(getPackageName(), 0);
                        String version = info.versionName;
                        if (!TextUtils.isEmpty(response.body().getVersions())) {
                            // This is plain string inequality, not an ordering. With installed
                            // "1.4", a server value of "1.5" shows the banner, and so does "1.3"
                            // or "1.4.0". An empty or null server value skips the check, and a
                            // matching value leaves the banner as it was.
                            if (!response.body().getVersions().equals(version)) {
                                RelativeLayout updateBanner = findViewById(R.id.updatediv);
                                TextView currentVersionText = findViewById(R.id.updatetext1);
                                TextView newVersionText = findViewById(R.id.updatetext2);
                                TextView updateButton = findViewById(R.id.updatebutton);
                                TextView refresh = findViewById(R.id.refresh);
                                updateBanner.setVisibility(View.VISIBLE);
                                currentVersionText.setText("Current Version is : " + version);
                                newVersionText.setText("New Version is : " + response.body().getVersions());
                                updateButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the website from this reply when the button is
                                        // clicked and opens it with whatever app handles
                                        // ACTION_VIEW for that URI.
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.body().getWebsite()));
                                        startActivity(browserIntent);
                                    }
                                });
                                refresh.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reopens this screen from its own intent with CLEAR_TOP,
                                        // the same way as the drawer home entry, so a new load
                                        // runs.
                                        Intent intent = new Intent(getIntent());
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    LinearLayout share_app = findViewById(R.id.section13);
                    share_app.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The message is a leading newline, the app name in a fixed
                                // invitation line, a blank line, then the website and another
                                // blank line. Any exception from building or starting the chooser
                                // is ignored, so a failure shows nothing to the user.
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                                String shareMessage = "\nShare " + ZENVETECMain_Screen.this.getString(R.string.app_name)+" With your Friends and family to Get Register Bonus\n\n";
                                shareMessage = shareMessage + website + "\n\n";
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                startActivity(Intent.createChooser(sendIntent, "choose one"));
                            } catch (Exception e) {
                            }
                        }
                    });
                    RelativeLayout funds = findViewById(R.id.b3);
                    funds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same "0" gate as the other wallet actions, but this one is set only
                            // after a successful reply, so it does nothing on a first tap until
                            // the reply arrives.
                            if("0".equals(accountStatus)) {
                                Intent intent = new Intent(ZENVETECMain_Screen.this, activityfund.class);
                                startActivity(intent);
                            }
                        }
                    });
                    LinearLayout share1 = findViewById(R.id.section14);
                    share1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Builds the same message as the section13 share entry and behaves
                                // the same way; the two listeners have to be edited together to
                                // stay identical.
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
                                String shareMessage = "\nShare " + ZENVETECMain_Screen.this.getString(R.string.app_name)+" With your Friends and family to Get Register Bonus\n\n";
                                shareMessage = shareMessage + website + "\n\n";
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                                startActivity(Intent.createChooser(sendIntent, "choose one"));
                            } catch (Exception e) {
                            }
                        }
                    });
                    String status;
                    // account must not be null here. Only the exact strings "Inactive" and
                    // "inactive" mark the account inactive; any other value, including "INACTIVE"
                    // or an empty string, counts as active. For example, "inactive" hides points
                    // and extraa and sets status "1", while "Active" shows them, also shows
                    // nav_view, and sets "0".
                    if(account.equals("Inactive")||account.equals("inactive")){
                        extraa.setVisibility(View.GONE);
                        points.setVisibility(View.GONE);
                        status = "1";
                    } else{
                        status = "0";
                        extraa.setVisibility(View.VISIBLE);
                        points.setVisibility(View.VISIBLE);
                        nav_view.setVisibility(View.VISIBLE);
                    }
                    // accountStatus is assigned only here. A refresh that fails or returns a false
                    // status therefore leaves the value from the last successful reply in place.
                    accountStatus = status;
                    // Account details
                    points.setText(response.body().getWallet());
                    // The header shows the name from this response; the write below stores it.
                    names.setText("" + response.body().getName());
                    // The number shown is the stored USERNAME read at the start of this load, not
                    // a field of the reply.
                    numbers.setText("" + USERNAME);
                    TextView marqueeText = findViewById(R.id.mtext);
                    // A TextView scrolls as a marquee only while it is selected, so this call is
                    // what starts the notice moving.
                    marqueeText.setSelected(true);
                    if (TextUtils.isEmpty(response.body().getNotification())) {
                        marqueeText.setVisibility(View.GONE);
                    } else {
                        marqueeText.setText(response.body().getNotification());
                    }
                    // The game list adapter gets this reply's game list and the same "0" or "1"
                    // status string that gates the wallet actions.
                    Referal gameAdapter = new Referal(getBaseContext(), response.body().getGame(),status);
                    recyclerView.setAdapter(gameAdapter);
                    gameAdapter.notifyDataSetChanged();
                    recyclerView.setHasFixedSize(true);
                    // Both are overwritten on every successful reply. A missing WhatsApp number
                    // leaves whatsappvalue null, and the WhatsApp handler then falls back to the
                    // preference.
                    whatsappvalue = response.body().getWhatsapp();
                    callvalue = response.body().getCall();
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    // Re-registered on each successful reply with the same "0" gate;
                    // setOnClickListener replaces the previous listener, so there is only ever
                    // one.
                    addMoney.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if("0".equals(accountStatus)) {
                                Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECAddPoint.class);
                                startActivity(intent);
                            }
                        }
                    });
                    LinearLayout withdrawMoney = findViewById(R.id.withdraw);
                    withdrawMoney.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike the other wallet actions, withdrawal is not gated on
                            // accountStatus.
                            Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECWithdrawPoint.class);
                            startActivity(intent);
                        }
                    });

                    // Store dashboard values in preferences
                    ShareprefManager.setExamData("usercall", response.body().getUsercall(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("upi", response.body().getPaytm(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("WITHDRAW_MODE", response.body().getWithdraw_mode(), ZENVETECMain_Screen.this);
                    // Only the first entry of getData() is read. When status is true, this list
                    // must hold at least one entry, and so must getPayment() below.
                    ShareprefManager.setExamData("MB", response.body().getData().get(0).getMbt(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MAB", response.body().getData().get(0).getMabt(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("WOPEN", response.body().getData().get(0).getWot(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("WCLOSE", response.body().getData().get(0).getWct(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MW", response.body().getData().get(0).getMw(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MAW", response.body().getData().get(0).getMaw(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("wallet", response.body().getWallet(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("website", response.body().getWebsite(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MD", response.body().getData().get(0).getMd(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MDA", response.body().getData().get(0).getMad(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MT", response.body().getData().get(0).getMt(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("MAT", response.body().getData().get(0).getMat(), ZENVETECMain_Screen.this);

                    ShareprefManager.setExamData("digit1", response.body().getDigit1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit2", response.body().getDigit2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit11", response.body().getDigit11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit22", response.body().getDigit22(), ZENVETECMain_Screen.this);

                    ShareprefManager.setExamData("panna1", response.body().getPanna1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna11", response.body().getPanna11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna2", response.body().getPanna2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna22", response.body().getPanna22(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna3", response.body().getPanna3(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("panna33", response.body().getPanna33(), ZENVETECMain_Screen.this);

                    ShareprefManager.setExamData("sangam1", response.body().getSangam1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("sangam2", response.body().getSangam2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("sangam11", response.body().getSangam11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("sangam22", response.body().getSangam22(), ZENVETECMain_Screen.this);


                    ShareprefManager.setExamData("digit3", response.body().getDigit3(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit4", response.body().getDigit4(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit5", response.body().getDigit5(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit33", response.body().getDigit33(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit44", response.body().getDigit44(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("digit55", response.body().getDigit55(), ZENVETECMain_Screen.this);

                    ShareprefManager.setExamData("star1", response.body().getStar1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star11", response.body().getStar11(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star2", response.body().getStar2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star22", response.body().getStar22(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star3", response.body().getStar3(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star33", response.body().getStar33(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star4", response.body().getStar4(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("star44", response.body().getStar44(), ZENVETECMain_Screen.this);

                    ShareprefManager.setExamData("htp", response.body().getHtp(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("notification1", response.body().getNotification1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("notification2", response.body().getNotification2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("extra1", response.body().getExtra1(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("extra2", response.body().getExtra2(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("call2", response.body().getCall2(), ZENVETECMain_Screen.this);
                    // callvalue was set from getCall() a few lines up, so this stores the same
                    // value the field now holds.
                    ShareprefManager.setExamData("call", callvalue, ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("email", response.body().getEmail(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("whatsapp", response.body().getWhatsapp(), ZENVETECMain_Screen.this);
                    // The name stored here is the one the WhatsApp support message reads on its
                    // next tap.
                    ShareprefManager.setExamData("name", response.body().getName(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("useremail", response.body().getUseremail(), ZENVETECMain_Screen.this);
                    // Only the first payment entry is cached; the four keys hold its fields.
                    ShareprefManager.setExamData("paymentss1", response.body().getPayment().get(0).getAhn(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("payupi", response.body().getPayment().get(0).getUpi(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("paymentss2", response.body().getPayment().get(0).getAn(), ZENVETECMain_Screen.this);
                    ShareprefManager.setExamData("paymentss3", response.body().getPayment().get(0).getIfsc(), ZENVETECMain_Screen.this);

                    // The slider adapter is rebuilt on each successful load from this reply's
                    // slider list. Auto-cycling runs left to right and starts at once.
                    SliderAdapter sliderAdapter = new SliderAdapter(ZENVETECMain_Screen.this, response.body().getSlider());
                    sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR);
                    sliderView.setSliderAdapter(sliderAdapter);
                    sliderView.setScrollTimeInSec(3); //set scroll delay in seconds :
                    sliderView.setAutoCycle(true);
                    sliderView.startAutoCycle();
                    // The progress view is hidden only after every binding and preference write
                    // above has run.
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // Stops the spinner for every onResponse outcome, including the branch with no
                // body or a false status.
                pullToRefresh.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DashboardResponse> call, Throwable t) {
                // The screen keeps whatever the last successful reply showed; nothing is cleared
                // or reset on failure.
                progressBar.setVisibility(View.GONE);
                pullToRefresh.setRefreshing(false);
            }
        });
        // This listener is set at once, but it opens the wallet only after a response has set
        // accountStatus to "0".
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("0".equals(accountStatus)) {
                    Intent intent = new Intent(ZENVETECMain_Screen.this, ZENVETECWallet.class);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Reports whether packageName resolves through getPackageInfo. GET_ACTIVITIES only widens the
     * returned info, which is thrown away. A missing package raises NameNotFoundException, which
     * becomes false.
     */
    private boolean isAppInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
