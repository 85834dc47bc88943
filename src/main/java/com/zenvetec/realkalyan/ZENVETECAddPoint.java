/*
 * Deposit screen where the user picks or types a points amount. On submit, the amount is checked
 * against stored minimum and maximum limits and then routed one of three ways. A stored "extra1"
 * value hands it to PointView, and a missing UPI id opens imb_payment. Otherwise, with a method
 * radio checked, pay() starts an EasyUpiPayment request, and this activity receives the outcome as
 * its PaymentStatusListener. A reported success posts the amount and transaction id to the
 * add-fund endpoint. Token, username, limits, contact numbers and notice text come from
 * ShareprefManager, and the support buttons dial or open WhatsApp with the stored numbers.
 */
package com.zenvetec.realkalyan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;

import com.zenvetec.realkalyan.api.RetrofitClient;
import com.zenvetec.realkalyan.api.api;
import com.zenvetec.realkalyan.model.LoginResponse;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import dev.shreyaspatil.easyupipayment.EasyUpiPayment;
import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZENVETECAddPoint extends AppCompatActivity implements PaymentStatusListener {


    String adminupi = "admin@paytm";
    String output = "NULL";
    /**
     * Written by upiPaymentDataOperation, lowercased, whenever the raw UPI response carries a
     * non-empty txnRef pair.
     */
    String txnref = "";
    /**
     * Set by pay() just before the payment starts and read by onTransactionSuccess, so the id sent
     * to the server is the one given to the UPI app.
     */
    String transactionId;
    String transcId;

    String TAG = "ADD_POINT";
    EasyUpiPayment easyUpiPayment = null;
    private static final String UPI = "merchant@ybl";
    /**
     * token and mobile are loaded in onCreate and sent with the add-fund request.
     */
    String token, mobile, status,ORDERID;
    /**
     * Assigned partway through onCreate, after the preset listeners are registered. Those
     * listeners read it only when clicked, which happens after onCreate returns.
     */
    EditText amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_point);


        AppCompatButton payment1 = findViewById(R.id.payment1);
        AppCompatButton payment2 = findViewById(R.id.payment2);
        AppCompatButton payment3 = findViewById(R.id.payment3);
        AppCompatButton payment4 = findViewById(R.id.payment4);
        AppCompatButton payment5 = findViewById(R.id.payment5);
        AppCompatButton payment6 = findViewById(R.id.payment6);
        AppCompatButton btnCall = findViewById(R.id.btnCall);
        AppCompatButton btnWhatsapp = findViewById(R.id.btnWhatsapp);
        TextView wallet = findViewById(R.id.tv_balance);
        String wallet_balance = ShareprefManager.getExamData("wallet", ZENVETECAddPoint.this);
        String whatsappvalue = ShareprefManager.getExamData("whatsapp", ZENVETECAddPoint.this);
        String callvalue = ShareprefManager.getExamData("call", ZENVETECAddPoint.this);
        String username = ShareprefManager.getExamData("name", ZENVETECAddPoint.this);

        // A missing stored balance shows as "₹ 0.00". A stored value is shown exactly as stored,
        // with no number formatting.
        wallet.setText("₹ " + ((wallet_balance == null) ? "0.00" : wallet_balance));
        TextView tvName = findViewById(R.id.tvName);
        tvName.setText(ShareprefManager.getExamData("name", ZENVETECAddPoint.this));

        // Each preset button overwrites the amount field with a fixed value, and submit still
        // validates it. For example, 20000 is rejected when the stored maximum is 10000.
        payment1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("200");
            }
        });

        payment2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("500");
            }
        });
        payment3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("1000");
            }
        });

        payment4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("5000");
            }
        });

        payment5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("10000");
            }
        });
        payment6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amount.setText("20000");
            }
        });

        String MD = ShareprefManager.getExamData("MD", ZENVETECAddPoint.this);
        String MDA = ShareprefManager.getExamData("MDA", ZENVETECAddPoint.this);
        String WOPEN = ShareprefManager.getExamData("WOPEN", ZENVETECAddPoint.this);
        String WCLOSE = ShareprefManager.getExamData("WCLOSE", ZENVETECAddPoint.this);

        amount = findViewById(R.id.amount);
        LinearLayout extra = findViewById(R.id.extra);
        String extra1 = ShareprefManager.getExamData("extra1", ZENVETECAddPoint.this);
        // A stored extra1 hides the extra section. The same key later sends submit straight to
        // PointView, skipping the method choice.
        if (!TextUtils.isEmpty(extra1)) {
            extra.setVisibility(View.GONE);
        }

        token = ShareprefManager.getExamData("TOKEN", ZENVETECAddPoint.this);
        mobile = ShareprefManager.getExamData("USERNAME", ZENVETECAddPoint.this);
        ImageView back = findViewById(R.id.back);
        String notification1 = ShareprefManager.getExamData("notification1", ZENVETECAddPoint.this);

        // Shown only when a notification1 value is stored. The text is parsed as HTML, so stored
        // tags render as formatting.
        if (!TextUtils.isEmpty(ShareprefManager.getExamData("notification1", ZENVETECAddPoint.this))) {
            TextView text = findViewById(R.id.mtext);
            text.setVisibility(View.VISIBLE);
            text.setText(Html.fromHtml("" + ShareprefManager.getExamData("notification1", ZENVETECAddPoint.this)));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ZENVETECAddPoint.this, ZENVETECWallet.class);
                // CLEAR_TOP returns to a wallet screen already in the back stack instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored call value is prefixed with the +91 country code, so a stored number
                // N dials tel:+91N.
                String phone = "+91" + callvalue;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                // Without CALL_PHONE, a tap only requests the permission with code 101 and places
                // no call. The user has to tap again once the permission is granted.
                if (ActivityCompat.checkSelfPermission(ZENVETECAddPoint.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ZENVETECAddPoint.this, new String[]{Manifest.permission.CALL_PHONE}, 101);
                } else {
                    startActivity(intent);
                }
            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The support text carries the stored name and usercall values. It is
                    // URL-encoded so its newlines and spaces survive inside the text query
                    // parameter.
                    String message = "Hello, I want support.\n" +
                            "My Name is " + ShareprefManager.getExamData("name", ZENVETECAddPoint.this) + "\n" +
                            " My Number is " + ShareprefManager.getExamData("usercall", ZENVETECAddPoint.this);
                    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+91" + whatsappvalue + "&text=" + URLEncoder.encode(message, "UTF-8"));
                    Intent whatsappIntent = new Intent("android.intent.action.VIEW", uri);
                    PackageManager pm = getPackageManager();
                    // The consumer WhatsApp package is tried first. When it is not installed, the
                    // intent is pinned to the business package instead.
                    if (isAppInstalled("com.whatsapp", pm)) {
                        whatsappIntent.setPackage("com.whatsapp");
                        startActivity(whatsappIntent);
                    } else {
                        whatsappIntent.setPackage("com.whatsapp.w4b");
                        startActivity(whatsappIntent);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });


        // Read once here. An empty value later routes submit to imb_payment instead of the in-app
        // UPI flow.
        String paymethod = ShareprefManager.getExamData("upi", ZENVETECAddPoint.this);
        Log.d("aaaaaaaaa", "" + paymethod);

        AppCompatButton submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = amount.getText().toString();
                // Empty input stops here with a toast, before any parsing of the amount or the
                // limits.
                if (amount.getText().toString().isEmpty()) {
                    Toast.makeText(ZENVETECAddPoint.this, "Fill points", Toast.LENGTH_SHORT).show();
                    return;
                }
                RadioButton pay1 = findViewById(R.id.pay1);
                RadioButton pay2 = findViewById(R.id.pay2);
                RadioButton pay3 = findViewById(R.id.pay3);


                // MD and MDA are the stored minimum and maximum, and both bounds are inclusive.
                // For example, with 100 and 10000, amounts of 100 and 10000 pass while 99 and
                // 10001 are rejected.
                Integer min = Integer.parseInt(ShareprefManager.getExamData("MD", ZENVETECAddPoint.this));
                Integer max = Integer.parseInt(ShareprefManager.getExamData("MDA", ZENVETECAddPoint.this));
                if (Integer.parseInt(amount.getText().toString()) < min) {
                    Toast.makeText(ZENVETECAddPoint.this, "Minimum Deposit points  is " + min + " Rs", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (Integer.parseInt(amount.getText().toString()) > max) {
                    Toast.makeText(ZENVETECAddPoint.this, "Maximum Deposit points  is " + max + " Rs", Toast.LENGTH_SHORT).show();
                    return;
                }
                String extra1 = ShareprefManager.getExamData("extra1", ZENVETECAddPoint.this);
                // Order matters: extra1 wins first, then a missing UPI id, and only then the radio
                // check. The radio buttons therefore play no part in the first two paths.
                if (!TextUtils.isEmpty(extra1)) {
                    Intent i = new Intent(ZENVETECAddPoint.this, PointView.class);
                    i.putExtra("amount", amount.getText().toString());
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else if (TextUtils.isEmpty(paymethod)) {
                    Intent i = new Intent(ZENVETECAddPoint.this, imb_payment.class);
                    i.putExtra("amount", amount.getText().toString());
                    i.putExtra("username", mobile);
                    startActivity(i);
                } else if (pay1.isChecked() || pay2.isChecked() || pay3.isChecked()) {
                    pay();
                } else {
                    Toast.makeText(ZENVETECAddPoint.this, "Please Select Method", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Builds a one-off transaction id and stores it in transactionId for onTransactionSuccess. It
     * then starts EasyUpiPayment with the stored UPI id as payee and the typed amount.
     */
    private void pay() {
        Random rand = new Random();
        int rand_int1 = rand.nextInt(1800001);
        java.util.Calendar rightNow = java.util.Calendar.getInstance();
        // The millisecond field of the current time, in the range 0 to 999.
        int offset = rightNow.get(java.util.Calendar.MILLISECOND);

        // The id is "TID", then 216000 times that millisecond, then an 11-digit random number.
        // Millisecond 250 gives "TID54000000" followed by the digits, and millisecond 0 gives
        // "TID0" followed by them. The largest product, 216000 × 999 = 215784000, fits in an int.
        String orderId = "TID" + (216000 * offset) + generateID();
        transactionId = orderId;
        // This is the same key whose emptiness sent submit to imb_payment, so it is non-empty
        // whenever pay() is reached from submit.
        String upi = ShareprefManager.getExamData("upi", ZENVETECAddPoint.this);

        RadioButton pay1 = findViewById(R.id.pay1);
        RadioButton pay2 = findViewById(R.id.pay2);
        RadioButton pay3 = findViewById(R.id.pay3);
        // The typed amount gets ".00" appended, so "500" is sent as "500.00". The same id serves
        // as transaction id, reference id and description.
        EasyUpiPayment.Builder builder = new EasyUpiPayment.Builder(this).with(PaymentApp.ALL)
                .setPayeeVpa(upi)
                .setPayeeMerchantCode("701")
                .setPayeeName(getResources().getString(R.string.app_name))
                .setTransactionId(transactionId)
                .setTransactionRefId(transactionId)
                .setDescription(transactionId)
                .setAmount(amount.getText().toString() + ".00");
        try {


            // This probe intent is never launched. It only decides between starting EasyUpiPayment
            // and showing the no-app toast.
            Uri uri = new Uri.Builder().scheme("upi").authority("pay")
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // A chooser always resolves; an installed UPI app is one that takes upi://pay.
            if (null != intent.resolveActivity(getPackageManager())) {

                easyUpiPayment = builder.build();
                // The listener is set before startPayment so the result arrives in
                // onTransactionCompleted or onTransactionCancelled on this activity.
                easyUpiPayment.setPaymentStatusListener(ZENVETECAddPoint.this);
                easyUpiPayment.startPayment();

            } else {

                Toast.makeText(ZENVETECAddPoint.this, "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // Any exception while building or starting the payment is shown to the user as a toast
            // with its message.
            e.printStackTrace();
            Toast.makeText(ZENVETECAddPoint.this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTransactionCompleted(TransactionDetails details) {
        // Only SUCCESS contacts the server. FAILURE and SUBMITTED just show a toast, and any other
        // status is ignored.
        switch (details.getTransactionStatus()) {
            case SUCCESS:
                onTransactionSuccess();
                break;
            case FAILURE:
                onTransactionFailed();
                break;
            case SUBMITTED:
                onTransactionSubmitted();
                break;
        }
    }

    @Override
    public void onTransactionCancelled() {
        toast("Cancelled by user");
    }

    private void onTransactionSuccess() {
        api apiInterface = RetrofitClient.getRetrofit().create(api.class);
        // Sends the token, the username, the amount still in the field and the id saved by pay().
        // The two empty strings fill ADDFUND parameters this path does not use.
        retrofit2.Call<LoginResponse> call = apiInterface.ADDFUND(token, mobile, "", amount.getText().toString(), "", transactionId);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Both status outcomes show the server's message. The field is cleared only when a
                // body arrives, so an error or empty response leaves the amount in place.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().isStatus()) {
                        Toast.makeText(ZENVETECAddPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ZENVETECAddPoint.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    output = "NULL";
                    amount.setText("");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(ZENVETECAddPoint.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void onTransactionSubmitted() {
        toast("Pending | Submitted");
    }

    private void onTransactionFailed() {
        toast("Failed");
    }

    /**
     * Returns a random 11-digit number whose first digit is 1 to 9, so there is no leading zero.
     * The value always lies between 10000000000 and 99999999999, which fits a long but not an int.
     */
    public long generateID() {

        Random r = new Random();
        char[] id = new char[11];
        id[0] = (char) ((1 + r.nextInt(9)) + '0');
        for (int i = 1; i < 11; i++) {
            id[i] = (char) (r.nextInt(10) + '0');

        }

        return Long.parseLong(new String(id));
    }

    private void toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        // A missing "response" extra gives null here, which
                        // upiPaymentDataOperation later replaces with "discard".
                        String trxt = data.getStringExtra("response");
                        Log.e("UPI", "onActivityResult: " + trxt);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Toast.makeText(ZENVETECAddPoint.this, "bye", Toast.LENGTH_SHORT).show();
                        Log.e("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    Toast.makeText(ZENVETECAddPoint.this, "hi", Toast.LENGTH_SHORT).show();
                    //when user simply back without payment
                    Log.e("UPI", "onActivityResult: " + "Return data is null");
                    // "nothing" has no '=' in it, so upiPaymentDataOperation reports it as a
                    // cancellation.
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    /**
     * Parses a UPI reply such as "txnId=..&Status=SUCCESS&txnRef=.." by splitting on '&' and then
     * '=', matching keys case-insensitively. The final toast follows from what is found: a status
     * of "success", then the cancel marker, then failure.
     */
    private void upiPaymentDataOperation(ArrayList<String> data) {

        if (isConnectionAvailable(ZENVETECAddPoint.this)) {
            // Only the first element is read, and each caller in this class passes a one-item
            // list.
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: " + str);
            String paymentCancel = "";
            // A null reply becomes "discard". It has no '=', so it ends up reported as a
            // cancellation.
            if (str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            String response[] = str.split("&");


            // An exact match of this reply shows the cancel toast and skips the parsing loop.
            if (str.equals("txnId=&responseCode=ZD&Status=FAILURE&txnRef=")) {
                Toast.makeText(ZENVETECAddPoint.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
            } else {
                for (String s : response) {
                    String equalStr[] = s.split("=");
                    String getPaymentStatus[] = response[0].split("=");
                    // A piece with nothing after '=', such as "txnRef=", splits into a single
                    // element. It therefore sets the cancel marker instead of being read as a
                    // pair.
                    if (equalStr.length >= 2) {
                        String Status = String.valueOf(getPaymentStatus[1]);
                        if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                            status = equalStr[1].toLowerCase();
                        }
                        // The txnRef value is lowercased into the field. ApprovalRefNo keeps its
                        // case and is only used in the log lines below.
                        if ((equalStr[0].toLowerCase().equals("txnRef".toLowerCase()))) {
                            txnref = equalStr[1].toLowerCase();
                        } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                            approvalRefNo = equalStr[1];
                        }
                    } else {
                        paymentCancel = "Payment cancelled by user.";
                    }
                }
            }

            // A success status wins even when another piece set the cancel marker. For example,
            // "Status=SUCCESS&txnRef=" is reported as successful.
            if (status.equals("success")) {
                Toast.makeText(ZENVETECAddPoint.this, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: " + approvalRefNo);
            } else if ("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(ZENVETECAddPoint.this, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: " + approvalRefNo);
            } else {
                Toast.makeText(ZENVETECAddPoint.this, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: " + approvalRefNo);
            }
        } else {

            Log.e("UPI", "Internet issue: ");
            Toast.makeText(ZENVETECAddPoint.this, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true only when an active network exists and is connected, connected-or-connecting
     * and available. A missing ConnectivityManager counts as offline.
     */
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected()
                    && netInfo.isConnectedOrConnecting()
                    && netInfo.isAvailable();
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Checks installation by whether getPackageInfo throws NameNotFoundException. The
     * GET_ACTIVITIES flag only adds activity data to the result, which is ignored.
     */
    private boolean isAppInstalled(String packageName, PackageManager pm) {
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
