/*
 * Payment screen for the amount passed in the amount intent extra. It shows the amount, draws a
 * UPI pay QR code for the payee address stored under extra1, lets the user copy stored payment
 * codes and launch payment apps, and can message a stored contact number. After paying, the user
 * picks a screenshot. onActivityResult decodes it, recognizeText runs on-device OCR on it, and
 * extractUTR writes the first twelve-digit number into the UTR field. The utr field is the state
 * shared by these three steps and holds the only result of the flow; every failure path clears it.
 */
package com.zenvetec.realkalyan;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.zenvetec.realkalyan.storage.ShareprefManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PointView extends AppCompatActivity {

    String ORDERID ;
    String mobile;
    private static final String UPI = "demo.payee@ybl";
    /**
     * utr is filled by extractUTR and set to empty text on every failure along the screenshot
     * path.
     */
    EditText amount, utr;
    String token;
    String status, transactionId, transcId;
    String adminupi = "demo.admin@paytm";
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 2000;
    String output = "NULL";
    String tid1 = "";
    String txnref = "";
    /**
     * File path of the last picked image. It is set only when the content provider exposes a data
     * column, and it stays empty otherwise.
     */
    String photoOptionPath = "";



    String TAG = "POINT_VIEW";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pointview);

        token = ShareprefManager.getExamData("TOKEN", PointView.this);
        mobile = ShareprefManager.getExamData("USERNAME", PointView.this);

        utr = findViewById(R.id.utr);
        // The same stored payee address is used for the QR code and for the fourth tile's
        // clipboard copy. A null value would appear as the text null in both.
        String payeeUpi = ShareprefManager.getExamData("extra1",this);

        TextView paymenttext = findViewById(R.id.paymenttext);
        // The amount extra must be present. It is shown with a rupee prefix, so 500 is shown as ₹
        // 500.
        String amounttoshow = "₹ "+getIntent().getStringExtra("amount").toString();
        paymenttext.setText(amounttoshow);

        // Declare required variables.
        final ImageView imageViewQrCode = findViewById(R.id.payment);
        final String app_name = getString(R.string.app_name);
        final String amount = getIntent().getStringExtra("amount");


        RelativeLayout gpayTile = findViewById(R.id.id1);
        RelativeLayout paytmTile = findViewById(R.id.id2);
        RelativeLayout phonePeTile = findViewById(R.id.id3);
        RelativeLayout payeeUpiTile = findViewById(R.id.id4);

        // Each of the first three tiles copies a different stored payment code (paymentss1 to
        // paymentss3) to the clipboard and then opens its app, so the user can paste the code
        // there. The fourth tile only copies the payee address and opens nothing.
        gpayTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", ShareprefManager.getExamData("paymentss1",PointView.this));
                clipboard.setPrimaryClip(clip);
                openApp("com.google.android.apps.nbu.paisa.user");
            }
        });
        paytmTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", ShareprefManager.getExamData("paymentss2",PointView.this));
                clipboard.setPrimaryClip(clip);
                openApp("net.one97.paytm");
            }
        });
        phonePeTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", ShareprefManager.getExamData("paymentss3",PointView.this));
                clipboard.setPrimaryClip(clip);
                openApp("com.phonepe.app");
            }
        });
        payeeUpiTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", payeeUpi);
                clipboard.setPrimaryClip(clip);
            }
        });

        Button button = findViewById(R.id.submitt);
        // Builds a prefilled chat message with the amount and the stored usercall number,
        // addressed to the number stored under the whatsapp key with +91 in front. The text is
        // URL-encoded so that its spaces and newline survive in the query string.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    final String amount = getIntent().getStringExtra("amount").toString();
                    String usercall = ShareprefManager.getExamData("usercall",PointView.this);
                    String combinedText = "Hello, I Deposit " + amount + "\n My Number is " + usercall;
                    String user = ShareprefManager.getExamData("whatsapp",PointView.this);

                    Uri uri = Uri.parse(
                            "https://api.whatsapp.com/send?phone=" + "+91" + user + "&text=" + URLEncoder.encode(combinedText, "UTF-8"));
                    Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
                    PackageManager pm = getPackageManager();
                    // The intent is pinned to one package: the first when it is installed,
                    // otherwise the second.
                    if (isAppInstalled("com.whatsapp", pm)) {
                        viewIntent.setPackage("com.whatsapp");
                        startActivity(viewIntent);
                    } else {
                        viewIntent.setPackage("com.whatsapp.w4b");
                        startActivity(viewIntent);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        Log.d("aaaaaaaaa",""+ payeeUpi);
        // Get screen width and height.
        final WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display display = manager.getDefaultDisplay();
        final Point point = new Point();
        display.getSize(point);
        final int width = point.x;
        final int height = point.y;
        // The smaller screen side. For example, a 1080 by 2340 screen gives 1080, and three
        // quarters of that is 810.
        final int dimension = width < height ? width : height;
        final int qrCodeDimension = dimension * 3 / 4;
        // UPI deep link: pa is the payee address, pn is the app name used as the payee name, and
        // am is the amount.
        String upiPaymentData = "upi://pay?pa=" + payeeUpi + "&pn=" + app_name+"&am="+getIntent().getStringExtra("amount");

        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            // Initialize hash map to store QR code parameters.
            final Map<EncodeHintType, Integer> hints = new HashMap<>();
            // A quiet zone of one module, narrower than ZXing's default, leaves more of the bitmap
            // for the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            // Encode parameters to bit matrix.
            final BitMatrix bitMatrix = writer.encode(upiPaymentData, BarcodeFormat.QR_CODE, width, height, hints);
            // Create bitmap from bit matrix for generating QR code image which can be
            // displayed in image view.
            final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // Makes one setPixel call per screen pixel. A 1080 by 2340 screen makes about 2.5
            // million calls on the main thread.
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
            // Set bitmap to image view.
            imageViewQrCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // Log error messages.
            Log.e("QRCodeError", "Error generating QR code: " + e.getMessage());
        }



    }



    /** android:onClick of the screenshot button in activity_pointview. */
    public void pickScreenshot(View view) {
        // Request code 1001 routes the picked image back to onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1001);
    }

    /**
     * Handles an image picked with request code 1001. It records the file path in photoOptionPath,
     * decodes the image and runs text recognition to fill the UTR field. A failed open or read,
     * or a file that is no image, clears the field and shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, a missing intent or any other request code leaves the UTR field as it
        // was.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null) {
                try {
                    // Getting the file path
                    String[] filePathColumn = {android.provider.MediaStore.Images.Media.DATA};
                    // Queries only the file path column and moves to the first row before reading
                    // it.
                    Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // A document or photo-picker provider has no file path column.
                    if (columnIndex >= 0) {
                        photoOptionPath = cursor.getString(columnIndex);
                    }
                    cursor.close();

                    // Load the image into a bitmap
                    InputStream imageStream = getContentResolver().openInputStream(selectedImageUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();

                    // Perform text recognition on the bitmap; a file that is no image has none
                    if (bitmap == null) {
                        utr.setText("");
                        Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show();
                    } else {
                        recognizeText(bitmap);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    utr.setText("");
                    Toast.makeText(this, "Error loading image", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Opens the package's launch activity when one exists. Otherwise it opens the package's store
     * listing, first with the market scheme and, if no app handles that, with the web store
     * address.
     */
    private void openApp(String packageName) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Starts the target app in its own task rather than on top of this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Toast.makeText(this, "App not installed. Redirecting to Play Store.", Toast.LENGTH_SHORT).show();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Recognition runs synchronously on the caller's thread. The recognizer is released on both
     * paths before any result is handled.
     */
    private void recognizeText(Bitmap bitmap) {
        TextRecognizer textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // isOperational is false while the on-device text model is unavailable. In that case the
        // user is asked to type the UTR instead.
        if (!textRecognizer.isOperational()) {
            Toast.makeText(PointView.this, "Please Enter UTR NO Manually", Toast.LENGTH_SHORT).show();
            utr.setText("");
            textRecognizer.release();
            return;
        }

        // Create a Google Vision Frame object from the Bitmap
        Frame frame = new Frame.Builder().setBitmap(bitmap).build();
        SparseArray<TextBlock> textBlocks = textRecognizer.detect(frame);
        textRecognizer.release();

        StringBuilder extractedText = new StringBuilder();
        // Block texts are joined with no separator. For example, blocks 1234 and 56789012 become
        // 123456789012, which the twelve-digit pattern then matches.
        for (int i = 0; i < textBlocks.size(); i++) {
            TextBlock textBlock = textBlocks.valueAt(i);
            extractedText.append(textBlock.getValue());
        }
        extractUTR(extractedText.toString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Requests 1 and 2 show a toast only when the first permission was granted. A denial, or
        // any other request code, shows nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Done", Toast.LENGTH_SHORT).show();
            }
        }

        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Done", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Wraps non-empty text as a request body with a multipart/form-data type; null or empty text
     * gives null.
     */
    private RequestBody requestBody(String req) {
        if (!TextUtils.isEmpty(req))

            return RequestBody.create(MediaType.parse("multipart/form-data"), req);
        return null;
    }

    private void extractUTR(String rawText) {
        String utrNumber = null;

        // Matches the first run of exactly twelve digits with a word boundary on each side. In UTR
        // 412345678901 done it picks 412345678901. A 13-digit run matches nothing, because no
        // boundary falls after its twelfth digit.
        String regex = "\\b\\d{12}\\b";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(rawText);

        if (matcher.find()) {
            utrNumber = matcher.group();
        }
        // When the case1 preference is exactly 1, the word failed anywhere in the text, in any
        // letter case, rejects the screenshot even if a UTR was found. Any other value, or no
        // value, skips this check.
        String failedCheck = ShareprefManager.getExamData("case1",this);
        if(!TextUtils.isEmpty(failedCheck)){
            if (failedCheck.equals("1")){
                if (rawText.toLowerCase().contains("failed")){
                    Toast.makeText(this, "Failed Transaction Found !", Toast.LENGTH_SHORT).show();
                    utr.setText("");
                    return;
                }
            }
        }


        if (utrNumber != null) {
            utr.setText(utrNumber);
        } else {
            Toast.makeText(this, "No Payment Found", Toast.LENGTH_SHORT).show();
            utr.setText("");
        }
    }

    /**
     * Asks the package manager for the package; a NameNotFoundException is taken to mean it is not
     * installed.
     */
    private boolean isAppInstalled(String packageName, PackageManager pm)  {
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
