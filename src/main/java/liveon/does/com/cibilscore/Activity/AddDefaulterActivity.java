/*
 * Collects a defaulter's personal, identity, loan and location details and sends them to the
 * server, either as a new record or as an edit of an existing one. init reads the mode and ids
 * from SessionManager, shows the matching submit or update card, and in Edit mode calls
 * getPrepareData to fill the form. onClick routes every tap: it validates the form, converts the
 * shown date into startSendDate, then calls registration or updateDefulter. The state and city
 * pickers load their lists with Server.post, and the adapter callbacks onStatePopupClick and
 * onCityPopupClick set stateId and cityId, which both submit paths send. A camera or gallery photo
 * is turned upright from its EXIF tag, shown in logo_Img, and kept as Base64 in encodedImage for
 * the next submission.
 */
package liveon.does.com.cibilscore.Activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import liveon.does.com.cibilscore.Adapter.DefaulterCityAdapter;
import liveon.does.com.cibilscore.Adapter.DefaulterStateAdapter;
import liveon.does.com.cibilscore.Custom.CheckConnection;
import liveon.does.com.cibilscore.Dao.CityDAO;
import liveon.does.com.cibilscore.Dao.StateDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Server.Server;
import liveon.does.com.cibilscore.Session.SessionManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every view registered in init. It tells them apart by comparing the clicked
 * View's identity with each field, so any new clickable view needs both a setOnClickListener call
 * and its own branch.
 */
public class AddDefaulterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read only in init. The values copied from it stay fixed for the life of the screen.
     */
    SessionManager sessionManager;
    /**
     * Both start empty and are replaced only when the session returns non-null. Device_id goes
     * with every request, and Sysloginid goes with the add, update and detail requests.
     */
    private String Device_id = "", Sysloginid = "";
    Toolbar mToolbar;

    /**
     * Each layout sits inside a card. init shows only one card according to ActionName, so only
     * one of the two submit paths can be reached.
     */
    LinearLayout lay_submit, lay_update;
    EditText fullname_Et, fathername_Et, address_Et, mobile_Et, contact_Et, adharno_Et, panno_Et, voterid_Et, loanamt_Et, paidamt_Et, remainbalance_Et, last_tansdate_Et;
    ImageView logo_Img, camera_Img, cal2;
    TextView state_Txt, city_Txt;
    CardView card_submit, card_update;


    StateDAO stateDAO;
    CityDAO cityDAO;

    DefaulterStateAdapter registerStateAdapter;
    DefaulterCityAdapter registerCityAdapter;
    private AlertDialog alertDialog;

    /**
     * Replaced with a new empty list each time the state field is tapped, then filled from the
     * state response. Rows therefore don't carry over from an earlier popup.
     */
    ArrayList<StateDAO> stateDAOS = new ArrayList<>();
    /**
     * stateId is set by onStatePopupClick or by getPrepareData, which writes "0" when the server
     * gives none. Submission rejects "0" and "", so a missing state always blocks sending.
     */
    String stateName = "", stateId = "";
    ArrayList<CityDAO> cityDAOS = new ArrayList<>();
    /**
     * cityId is cleared by onStatePopupClick, so choosing a new state forces the city to be chosen
     * again.
     */
    String cityName = "", cityId = "";

    /**
     * Only "Edit" (any case) selects edit mode; any other value, including empty, gives add mode.
     * DefaulterId is sent with the detail and update requests.
     */
    private String ActionName = "", DefaulterId = "";

    /**
     * The server's relative mediapath is appended to this prefix when getPrepareData loads the
     * saved photo.
     */
    private String IMAGE_BASE_URL = "http://images.example/";

    /**
     * Written only by the gallery branch of onActivityResult, before rotation.
     */
    private Bitmap bitmap = null;

    /**
     * Holds the text of the last photo option chosen in the Add Photo dialog.
     */
    private String userChoosenTask = "";
    String currentImagePath;

    /**
     * Base64 JPEG sent as "img" by both submit paths. It stays empty until a photo is picked, so
     * an edit without a new photo sends an empty image.
     */
    private String encodedImage = "";

    /**
     * Filled by setCalendar with today's date so the picker opens there. Month is zero-based, as
     * Calendar gives it.
     */
    private int mYear, mMonth, mDay;
    /**
     * sdf parses the form's day-month-year text. sdf2 holds the server's year-month-day pattern.
     */
    SimpleDateFormat sdf, sdf2;

    /**
     * Server-format copy of the transaction date, built just before a submit call. For example
     * "5-3-2021" becomes "2021-03-05".
     */
    private String startSendDate = "";

    /**
     * init must run after setContentView, because its findViewById calls need the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_defaulter);
        init();
    }

    /**
     * Order matters here: the cards are looked up before the session is read, so the mode can set
     * their visibility. The Edit-mode fetch comes last, after every field it writes to has been
     * bound.
     */
    public void init() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        lay_submit = findViewById(R.id.lay_submit);
        lay_update = findViewById(R.id.lay_update);
        card_update = findViewById(R.id.card_update);
        card_submit = findViewById(R.id.card_submit);

        sessionManager = new SessionManager(AddDefaulterActivity.this);
        // Each session value is copied only when it is non-null, so a missing value leaves the
        // field's empty default.
        if (sessionManager != null) {
            String deviceid = sessionManager.getDeviceid();
            String sysloginid = sessionManager.getMemberid();
            String act_name = sessionManager.getActionName();
            String defaulter_id = sessionManager.getDefaulterId();
            if (deviceid != null) {
                Device_id = deviceid;
            }

            if (sysloginid != null) {
                Sysloginid = sysloginid;
            }

            if (act_name != null) {
                ActionName = act_name;
                // Edit mode shows the update card and hides the submit card; any other action does
                // the opposite.
                if (ActionName.equalsIgnoreCase("Edit")) {
                    getSupportActionBar().setTitle("Edit Defaulter");
                    card_update.setVisibility(View.VISIBLE);
                    card_submit.setVisibility(View.GONE);
                } else {
                    getSupportActionBar().setTitle("Add Defaulter");
                    card_update.setVisibility(View.GONE);
                    card_submit.setVisibility(View.VISIBLE);
                }

            }

            if (defaulter_id != null) {
                DefaulterId = defaulter_id;
            }

        }

        fullname_Et = findViewById(R.id.fullname_Et);
        fathername_Et = findViewById(R.id.fathername_Et);
        address_Et = findViewById(R.id.address_Et);
        mobile_Et = findViewById(R.id.mobile_Et);
        contact_Et = findViewById(R.id.contact_Et);
        adharno_Et = findViewById(R.id.adharno_Et);
        panno_Et = findViewById(R.id.panno_Et);
        voterid_Et = findViewById(R.id.voterid_Et);
        loanamt_Et = findViewById(R.id.loanamt_Et);
        paidamt_Et = findViewById(R.id.paidamt_Et);
        remainbalance_Et = findViewById(R.id.remainbalance_Et);
        last_tansdate_Et = findViewById(R.id.last_tansdate_Et);

        state_Txt = findViewById(R.id.state_Txt);
        city_Txt = findViewById(R.id.city_Txt);

        logo_Img = findViewById(R.id.logo_Img);
        camera_Img = findViewById(R.id.camera_Img);
        cal2 = findViewById(R.id.cal2);

        // Every tappable view is routed to this activity's onClick.
        cal2.setOnClickListener(this);

        lay_submit.setOnClickListener(this);
        lay_update.setOnClickListener(this);
        state_Txt.setOnClickListener(this);
        city_Txt.setOnClickListener(this);

        logo_Img.setOnClickListener(this);
        camera_Img.setOnClickListener(this);


        Calendar.getInstance();
        sdf = new SimpleDateFormat("dd-MM-yyyy");
        sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        // Existing data is loaded only with a network connection. Otherwise a toast is shown and
        // the form stays empty, even in Edit mode.
        if (ActionName.equalsIgnoreCase("Edit")) {
            if (CheckConnection.haveNetworkConnection(this)) {
                getPrepareData();

            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * The branches are separate ifs rather than else-ifs. At most one matches, because each
     * compares the same View against a different field.
     */
    @Override
    public void onClick(View v) {

        if (v == cal2) {
            setCalendar();
        }

        // Checks run in order and stop at the first failure, which is flagged on the field or
        // shown as a toast. Mobile must be exactly 10 characters, so "98765" fails. Ids of "0" or
        // "" fail. Amounts fail only on exactly "0" or "", so "0.00" passes. Contact and voter id
        // are not checked.
        if (v == lay_submit) {

            if (fullname_Et.getText().toString().equalsIgnoreCase("") || fullname_Et.getText().toString() == null) {
                fullname_Et.setError("Enter Person Name!");
            } else if (fathername_Et.getText().toString().equalsIgnoreCase("") || fathername_Et.getText().toString() == null) {
                fathername_Et.setError("Enter Father's Number!");
            } else if (address_Et.getText().toString().equalsIgnoreCase("") || address_Et.getText().toString() == null) {
                address_Et.setError("Enter address!");
            } else if (mobile_Et.getText().toString().length() != 10) {
                mobile_Et.setError("Enter 10 Digit Mobile No.!");
            } else if (adharno_Et.getText().toString().equalsIgnoreCase("") || adharno_Et.getText().toString() == null) {
                adharno_Et.setError("Enter Aadhar No.!");
            } else if (panno_Et.getText().toString().equalsIgnoreCase("") || panno_Et.getText().toString() == null) {
                panno_Et.setError("Enter PAN no.!");
            } else if (stateId.equalsIgnoreCase("0") || stateId.equalsIgnoreCase("") || stateId == null) {
                Toast.makeText(this, "Choose State Name !", Toast.LENGTH_SHORT).show();
            } else if (cityId.equalsIgnoreCase("0") || cityId.equalsIgnoreCase("") || cityId == null) {
                Toast.makeText(this, "Choose City Name !", Toast.LENGTH_SHORT).show();
            } else if (loanamt_Et.getText().toString().equalsIgnoreCase("0") || loanamt_Et.getText().toString().equalsIgnoreCase("")) {
                loanamt_Et.setError("Enter Loan Amount!");
            } else if (paidamt_Et.getText().toString().equalsIgnoreCase("0") || paidamt_Et.getText().toString().equalsIgnoreCase("")) {
                paidamt_Et.setError("Enter Paid Amount!");
            } else if (remainbalance_Et.getText().toString().equalsIgnoreCase("0") || remainbalance_Et.getText().toString().equalsIgnoreCase("")) {
                remainbalance_Et.setError("Enter Remaining Balance!");
            } else if (last_tansdate_Et.getText().toString().equalsIgnoreCase("0") || last_tansdate_Et.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(this, "Select last transaction date", Toast.LENGTH_SHORT).show();
            } else {

                // Turns the picker's "d-M-yyyy" text into server format, then posts. If parsing
                // fails, for example on "NA", only a stack trace is printed and nothing is sent.
                try {

                    Date startFrmDate = sdf.parse(last_tansdate_Et.getText().toString());
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    startSendDate = sdf2.format(startFrmDate);
                    registration();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        // Same checks as the submit branch. The differences are that a date parse failure shows a
        // toast and that it calls updateDefulter.
        if (v == lay_update) {

            if (fullname_Et.getText().toString().equalsIgnoreCase("") || fullname_Et.getText().toString() == null) {
                fullname_Et.setError("Enter Person Name!");
            } else if (fathername_Et.getText().toString().equalsIgnoreCase("") || fathername_Et.getText().toString() == null) {
                fathername_Et.setError("Enter Father's Number!");
            } else if (address_Et.getText().toString().equalsIgnoreCase("") || address_Et.getText().toString() == null) {
                address_Et.setError("Enter address!");
            } else if (mobile_Et.getText().toString().length() != 10) {
                mobile_Et.setError("Enter 10 Digit Mobile No.!");
            } else if (adharno_Et.getText().toString().equalsIgnoreCase("") || adharno_Et.getText().toString() == null) {
                adharno_Et.setError("Enter Aadhar No.!");
            } else if (panno_Et.getText().toString().equalsIgnoreCase("") || panno_Et.getText().toString() == null) {
                panno_Et.setError("Enter PAN no.!");
            } else if (stateId.equalsIgnoreCase("0") || stateId.equalsIgnoreCase("") || stateId == null) {
                Toast.makeText(this, "Choose State Name !", Toast.LENGTH_SHORT).show();
            } else if (cityId.equalsIgnoreCase("0") || cityId.equalsIgnoreCase("") || cityId == null) {
                Toast.makeText(this, "Choose City Name !", Toast.LENGTH_SHORT).show();
            } else if (loanamt_Et.getText().toString().equalsIgnoreCase("0") || loanamt_Et.getText().toString().equalsIgnoreCase("")) {
                loanamt_Et.setError("Enter Loan Amount!");
            } else if (paidamt_Et.getText().toString().equalsIgnoreCase("0") || paidamt_Et.getText().toString().equalsIgnoreCase("")) {
                paidamt_Et.setError("Enter Paid Amount!");
            } else if (remainbalance_Et.getText().toString().equalsIgnoreCase("0") || remainbalance_Et.getText().toString().equalsIgnoreCase("")) {
                remainbalance_Et.setError("Enter Remaining Balance!");
            } else if (last_tansdate_Et.getText().toString().equalsIgnoreCase("0") || last_tansdate_Et.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(this, "Select last transaction date", Toast.LENGTH_SHORT).show();
            } else {

                try {

                    Date startFrmDate = sdf.parse(last_tansdate_Et.getText().toString());
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    startSendDate = sdf2.format(startFrmDate);
                    updateDefulter();
                } catch (ParseException e) {
                    e.printStackTrace();
                    // This is reached when the date field still holds getPrepareData's "NA"
                    // placeholder, which passes the emptiness check but cannot be parsed.
                    Toast.makeText(this, "Select last transaction date", Toast.LENGTH_SHORT).show();
                }
            }

        }


        // A new list and adapter are made before the popup opens, so the dialog starts empty.
        // showStatePopup then fills stateDAOS and swaps in a filled adapter when the response
        // arrives.
        if (v == state_Txt) {
            if (CheckConnection.haveNetworkConnection(this)) {
                stateDAOS = new ArrayList<>();
                registerStateAdapter = new DefaulterStateAdapter(this, stateDAOS);
                stateDAOS.clear();
                registerStateAdapter.notifyDataSetChanged();
                showStatePopup();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }


        // The city request uses the current stateId. If no state has been chosen yet, an empty
        // stateid is posted.
        if (v == city_Txt) {
            if (CheckConnection.haveNetworkConnection(this)) {
                cityDAOS = new ArrayList<>();
                registerCityAdapter = new DefaulterCityAdapter(AddDefaulterActivity.this, cityDAOS);
                cityDAOS.clear();
                registerCityAdapter.notifyDataSetChanged();
                showCityPopup();
            } else {
                Toast.makeText(this, "Network is not available", Toast.LENGTH_SHORT).show();
            }
        }

        // Shows the current photo in a dialog by reusing logo_Img's drawable, so whatever image is
        // on screen is what gets enlarged.
        if (v == logo_Img) {
            AlertDialog.Builder alert = new AlertDialog.Builder(AddDefaulterActivity.this);
            LayoutInflater customLayout = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            final View layout = customLayout.inflate(R.layout.image_zoom, (ViewGroup) v.findViewById(R.id.layout_root));
            ImageView fullImage = (ImageView) layout.findViewById(R.id.fullimage);
            fullImage.setImageDrawable(logo_Img.getDrawable());

            alert.setView(layout);
            alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            alert.create();
            alert.show();
        }


        // The options are matched by their label text, so renaming an entry in items also requires
        // changing the matching equals check.
        if (v == camera_Img) {
            final CharSequence[] items = {"Camera", "Choose from Gallery", "Cancel"};
            AlertDialog.Builder builder = new AlertDialog.Builder(AddDefaulterActivity.this);
            builder.setTitle("Add Photo!");
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int item) {

                    if (items[item].equals("Camera")) {
                        userChoosenTask = "Camera";
                        takeCameraImage();
                    } else if (items[item].equals("Choose from Gallery")) {
                        userChoosenTask = "Choose from Gallery";
                        takeGalleryImage();
                    } else if (items[item].equals("Cancel")) {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * If any of the three permissions is missing, this call only requests them and does not start
     * the camera; the user has to pick Camera again once they are granted.
     */
    public void takeCameraImage() {
        if (!checkIfAlreadyhavePermission()) {
            requestForSpecificPermission();
        } else {

            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // createImageFile runs first and sets currentImagePath as a side effect. The
                // camera then writes the full-size photo into that file through the FileProvider
                // URI, whose authority must match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "liveon.does.com.cibilscore.fileprovider_cibilscore",
                        createImageFile());
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, 1);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Request code 2 sends the result to the gallery branch of onActivityResult.
     */
    public void takeGalleryImage() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 2);
    }

    /**
     * Requires API 24 because android.media.ExifInterface gained its InputStream constructor
     * there. Only RESULT_OK is handled, so a cancelled capture or pick leaves the shown image and
     * encodedImage unchanged.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:

                    try {
                        // The file is opened twice because decodeStream reads the first stream to
                        // its end, and the EXIF reader needs a fresh stream from the start.
                        InputStream inputStream = getContentResolver().openInputStream(Uri.parse(currentImagePath));
                        Bitmap photo = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        InputStream inputStream1 = getContentResolver().openInputStream(Uri.parse(currentImagePath));
                        ExifInterface exif = new ExifInterface(inputStream1);
                        inputStream1.close();
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                        // Only the 90, 180 and 270 tags cause a rotation. Normal, undefined and
                        // mirrored tags keep the bitmap as decoded.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                photo = rotateImage(photo, 180);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                photo = rotateImage(photo, 90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                photo = rotateImage(photo, 270);
                                break;
                        }
                        logo_Img.setImageBitmap(photo);

                        // Encodes the rotated bitmap, so the server receives the image the right
                        // way up.
                        encodedImage = getStringImage(photo);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    break;

                case 2:

                    try {

                        // The picked content URI is resolved to a file path through the media
                        // store's DATA column. Both the bitmap and its EXIF data are then read
                        // from that path.
                        Uri selectedImageUri = data.getData();

                        // resolve the file path of the picked image through the media store
                        String[] projection = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedImageUri, projection, null, null, null);
                        cursor.moveToFirst();
                        String selectedImagePath = cursor.getString(cursor.getColumnIndex(projection[0]));
                        cursor.close();

                        bitmap = BitmapFactory.decodeFile(selectedImagePath);
                        ExifInterface ei = new ExifInterface(selectedImagePath);
                        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                        Bitmap rotatedBitmap = null;
                        // The default case assigns the unrotated bitmap, so rotatedBitmap is
                        // non-null whenever decoding succeeded.
                        switch (orientation) {

                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotatedBitmap = rotateImage(bitmap, 90);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotatedBitmap = rotateImage(bitmap, 270);
                                break;

                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotatedBitmap = rotateImage(bitmap, 180);
                                break;

                            default:
                                rotatedBitmap = bitmap;
                        }

                        logo_Img.setImageBitmap(rotatedBitmap);
                        // Same JPEG quality 75 and Base64 encoding as getStringImage, written
                        // inline here.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
                        byte[] b = baos.toByteArray();
                        encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Draws the source through a rotation matrix into a new bitmap, with filtering on. For 90 or
     * 270 degrees the width and height swap, so 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * Compresses to JPEG at quality 75 and encodes with Base64.DEFAULT, which breaks the output
     * into lines. The full string is also written to the error log.
     */
    public static String getStringImage(Bitmap bmp) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.e("hiiiii", encodedImage);
        return encodedImage;
    }


    /**
     * Creates a uniquely named file in DCIM/Camera. The name is "JPEG_" plus a second-resolution
     * timestamp, and createTempFile adds random characters, so two shots in the same second don't
     * clash. mkdirs returning false for an existing folder is harmless.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String folder = "Camera";
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        storageDir.mkdirs();
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentImagePath = "file://" + image.getAbsolutePath();
        return image;
    }

    /**
     * Asks for all three permissions together under request code 101.
     */
    private void requestForSpecificPermission() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * Returns true only when camera, read and write storage are all granted; any single denial
     * gives false.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED) {
            Log.e("permission1", "fine");
            return true;
        } else {
            return false;
        }
    }


    /**
     * Opens on today's date. The chosen date is written to the form without zero padding, so 5
     * March 2021 appears as "5-3-2021". The submit branches parse that with dd-MM-yyyy, since
     * parsing accepts fewer digits per field.
     */
    public void setCalendar() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        int month = monthOfYear + 1;

                        // DatePicker months are zero-based, so the +1 above turns March (2) into 3
                        // before the text is built.
                        String formattedMonth = "" + month;
                        String formattedDayOfMonth = "" + dayOfMonth;

                        String currentDate = formattedDayOfMonth + "-" + formattedMonth + "-" + year;

                        last_tansdate_Et.setText(currentDate);

                    }
                }, mYear, mMonth, mDay);


        // The latest selectable date is one second before now, so future dates cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }

    /**
     * Builds the state picker dialog, then posts action=state. The response rows are added to
     * stateDAOS and a new adapter is set on this dialog's list. The dialog is kept in the
     * alertDialog field so onStatePopupClick can close it, and it opens before the response
     * arrives.
     */
    public void showStatePopup() {
        View alertLayout = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);

        TextView cancelTx = alertLayout.findViewById(R.id.cancelTx);
        EditText searchStateEt = alertLayout.findViewById(R.id.searchStateEt);

        TextView headtitle = alertLayout.findViewById(R.id.headtitle);
        headtitle.setText("Choose State");
        final RecyclerView stateRv = alertLayout.findViewById(R.id.recycler_spinner);
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());

        stateRv.setAdapter(registerStateAdapter);


        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(alertLayout);
        alertDialog = alert.create();
        // Outside taps are ignored, so the dialog closes only through Cancel or a selection.
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        // The loading dialog can be closed with back, but the request keeps running and its result
        // still fills the list.
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Device_id);
        params.put("action", "state");
        Log.e("para", params.toString());

        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("terry_res", response.toString());
                try {

                    // The status is compared ignoring case. A reply without "status" goes to the
                    // else branch, and if "msg" is also absent the JSONException handler shows the
                    // generic error.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray stateArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(stateArray.length()));
                        // An empty data array shows "Data Not Found" and leaves the list empty.
                        if (stateArray.length() != 0) {
                            for (int i = 0; i < stateArray.length(); i++) {
                                stateDAO = new StateDAO();
                                stateDAO.setStateid(stateArray.getJSONObject(i).getString("stateid"));
                                stateDAO.setStatename(stateArray.getJSONObject(i).getString("statename"));

                                stateDAOS.add(stateDAO);
                            }
                            // This replaces the adapter created in onClick. The search watcher
                            // reads the field each time, so filtering works on the filled adapter.
                            registerStateAdapter = new DefaulterStateAdapter(AddDefaulterActivity.this, stateDAOS);
                            stateRv.setAdapter(registerStateAdapter);
                        } else {
                            Toast.makeText(AddDefaulterActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();

                Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });


        // Cancel only closes the dialog. stateId and the shown state name stay as they were.
        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        // Each keystroke passes the text to the current adapter's filter. The null check covers
        // the window before any adapter exists.
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (registerStateAdapter != null) {
                    registerStateAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialog.show();


    }

    /**
     * Selection callback for the state list. It stores the id, shows the name, and resets the city
     * to empty with its prompt, because cities are loaded per state and the old city may not
     * belong to the new one.
     */
    public void onStatePopupClick(String id, String sname) {
        stateId = id;
        state_Txt.setText(sname);
        cityId = "";
        city_Txt.setText("Select City");
        alertDialog.dismiss();
    }

    /**
     * Same flow as showStatePopup, but it posts action=city with the current stateId and fills
     * cityDAOS and registerCityAdapter. It also overwrites the shared alertDialog field.
     */
    public void showCityPopup() {

        View alertLayout = LayoutInflater.from(this).inflate(R.layout.dropdown_search_popup, null);

        TextView cancelTx = alertLayout.findViewById(R.id.cancelTx);
        EditText searchStateEt = alertLayout.findViewById(R.id.searchStateEt);

        TextView headtitle = alertLayout.findViewById(R.id.headtitle);
        headtitle.setText("Choose City");
        final RecyclerView stateRv = alertLayout.findViewById(R.id.recycler_spinner);
        stateRv.setLayoutManager(new LinearLayoutManager(this));
        stateRv.setItemAnimator(new DefaultItemAnimator());

        stateRv.setAdapter(registerCityAdapter);


        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setView(alertLayout);
        alertDialog = alert.create();
        alertDialog.setCanceledOnTouchOutside(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();
        params.put("deviceid", Device_id);
        params.put("action", "city");
        params.put("stateid", stateId);

        Log.e("para", params.toString());

        // On success the rows are appended to cityDAOS, which onClick just emptied, so one popup
        // shows only one response's cities.
        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("terry_res", response.toString());
                try {

                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();
                        JSONArray stateArray = response.getJSONArray("data");
                        Log.e("success data length ", String.valueOf(stateArray.length()));
                        if (stateArray.length() != 0) {
                            for (int i = 0; i < stateArray.length(); i++) {
                                cityDAO = new CityDAO();
                                cityDAO.setCityid(stateArray.getJSONObject(i).getString("cityid"));
                                cityDAO.setCityname(stateArray.getJSONObject(i).getString("cityname"));

                                cityDAOS.add(cityDAO);
                            }
                            // Swapping the field lets the search watcher below filter the filled
                            // list rather than the empty one.
                            registerCityAdapter = new DefaulterCityAdapter(AddDefaulterActivity.this, cityDAOS);
                            stateRv.setAdapter(registerCityAdapter);
                        } else {
                            Toast.makeText(AddDefaulterActivity.this, "Data Not Found", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();

                Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });


        cancelTx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        searchStateEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (registerCityAdapter != null) {
                    registerCityAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        alertDialog.show();
    }

    /**
     * Selection callback for the city list. It stores the id the submit checks read, shows the
     * name, and closes the popup held in alertDialog.
     */
    public void onCityPopupClick(String id, String sname) {
        cityId = id;
        city_Txt.setText(sname);
        alertDialog.dismiss();
    }

    /**
     * Posts a new record with action=adddefaulter. The text values are trimmed, while the date,
     * ids and session values are sent as stored. On success the list screen opens; "already" and
     * any other status show the server's msg.
     */
    public void registration() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("defaultername", fullname_Et.getText().toString().trim());
        params.put("fathername", fathername_Et.getText().toString().trim());
        params.put("address", address_Et.getText().toString().trim());
        params.put("mobileno", mobile_Et.getText().toString().trim());
        params.put("aadharno", adharno_Et.getText().toString().trim());
        params.put("contactno", contact_Et.getText().toString().trim());
        params.put("panno", panno_Et.getText().toString().trim());
        params.put("voterid", voterid_Et.getText().toString().trim());
        params.put("loanamount", loanamt_Et.getText().toString().trim());
        params.put("paidamount", paidamt_Et.getText().toString().trim());
        params.put("remainbalance", remainbalance_Et.getText().toString().trim());
        params.put("lasttrdate", startSendDate);
        params.put("stateid", stateId);
        params.put("cityid", cityId);
        params.put("deviceid", Device_id);
        params.put("sysloginid", Sysloginid);
        params.put("action", "adddefaulter");
        Log.e("para", params.toString());

        // Added after the log call, so the long Base64 image is left out of the logged parameters.
        params.put("img", encodedImage);


        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("success", response.toString());
                try {

                    // This activity is not finished on success, so it stays in the back stack
                    // beneath the list screen.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        Intent intent = new Intent(AddDefaulterActivity.this, DefaulterListActivity.class);
                        startActivity(intent);
                    } else if (response.has("status") && response.getString("status").equalsIgnoreCase("already")) {
                        progressDialog.dismiss();
                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.e("error..", ".." + res.toString());
                progressDialog.dismiss();
                Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });

    }


    /**
     * Loads one record with action=defaulterdetail and copies it into the form. Each value is used
     * unless it is "" or the text "null". Otherwise text fields get "NA", amounts and ids get "0",
     * and names get a prompt; the amount and id placeholders then fail the submit checks. A
     * missing key throws JSONException, stopping the fill part-way.
     */
    public void getPrepareData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);
        RequestParams params = new RequestParams();
        params.put("action", "defaulterdetail");

        params.put("deviceid", Device_id);
        params.put("sysloginid", Sysloginid);
        params.put("defaulterid", DefaulterId);

        Log.e("para", params.toString());

        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("getReview_res ", response.toString());
                try {
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();


                        JSONArray jsonArray = response.getJSONArray("data");

                        // Every row is written to the same fields, so if the array holds several
                        // rows the last one wins.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (!jsonObject.getString("defaultername").equalsIgnoreCase("") && !jsonObject.getString("defaultername").equalsIgnoreCase("null") && jsonObject.getString("defaultername") != null) {
                                    fullname_Et.setText(jsonObject.getString("defaultername"));
                                } else {
                                    fullname_Et.setText("NA");
                                }

                                if (!jsonObject.getString("fathername").equalsIgnoreCase("") && !jsonObject.getString("fathername").equalsIgnoreCase("null") && jsonObject.getString("fathername") != null) {
                                    fathername_Et.setText(jsonObject.getString("fathername"));
                                } else {
                                    fathername_Et.setText("NA");
                                }

                                if (!jsonObject.getString("address").equalsIgnoreCase("") && !jsonObject.getString("address").equalsIgnoreCase("null") && jsonObject.getString("address") != null) {
                                    address_Et.setText(jsonObject.getString("address"));
                                } else {
                                    address_Et.setText("NA");
                                }

                                if (!jsonObject.getString("mobileno").equalsIgnoreCase("") && !jsonObject.getString("mobileno").equalsIgnoreCase("null") && jsonObject.getString("mobileno") != null) {
                                    mobile_Et.setText(jsonObject.getString("mobileno"));
                                } else {
                                    mobile_Et.setText("NA");
                                }

                                if (!jsonObject.getString("contactno").equalsIgnoreCase("") && !jsonObject.getString("contactno").equalsIgnoreCase("null") && jsonObject.getString("contactno") != null) {
                                    contact_Et.setText(jsonObject.getString("contactno"));
                                } else {
                                    contact_Et.setText("NA");
                                }

                                if (!jsonObject.getString("aadharno").equalsIgnoreCase("") && !jsonObject.getString("aadharno").equalsIgnoreCase("null") && jsonObject.getString("aadharno") != null) {
                                    adharno_Et.setText(jsonObject.getString("aadharno"));
                                } else {
                                    adharno_Et.setText("NA");
                                }



                                if (!jsonObject.getString("panno").equalsIgnoreCase("") && !jsonObject.getString("panno").equalsIgnoreCase("null") && jsonObject.getString("panno") != null) {
                                    panno_Et.setText(jsonObject.getString("panno"));
                                } else {
                                    panno_Et.setText("NA");
                                }

                                if (!jsonObject.getString("voterid").equalsIgnoreCase("") && !jsonObject.getString("voterid").equalsIgnoreCase("null") && jsonObject.getString("voterid") != null) {
                                    voterid_Et.setText(jsonObject.getString("voterid"));
                                } else {
                                    voterid_Et.setText("NA");
                                }

                                if (!jsonObject.getString("loanamount").equalsIgnoreCase("") && !jsonObject.getString("loanamount").equalsIgnoreCase("null") && jsonObject.getString("loanamount") != null) {
                                    loanamt_Et.setText(jsonObject.getString("loanamount"));
                                } else {
                                    loanamt_Et.setText("0");
                                }

                                if (!jsonObject.getString("paidamount").equalsIgnoreCase("") && !jsonObject.getString("paidamount").equalsIgnoreCase("null") && jsonObject.getString("paidamount") != null) {
                                    paidamt_Et.setText(jsonObject.getString("paidamount"));
                                } else {
                                    paidamt_Et.setText("0");
                                }

                                if (!jsonObject.getString("remainbalance").equalsIgnoreCase("") && !jsonObject.getString("remainbalance").equalsIgnoreCase("null") && jsonObject.getString("remainbalance") != null) {
                                    remainbalance_Et.setText(jsonObject.getString("remainbalance"));
                                } else {
                                    remainbalance_Et.setText("0");
                                }


                                // "0" is the id written when the server sends none, and the submit
                                // checks treat it as no state chosen.
                                if (!jsonObject.getString("stateid").equalsIgnoreCase("") && !jsonObject.getString("stateid").equalsIgnoreCase("null") && jsonObject.getString("stateid") != null) {

                                    stateId = jsonObject.getString("stateid");
                                } else {
                                    stateId = "0";
                                }

                                if (!jsonObject.getString("statename").equalsIgnoreCase("") && !jsonObject.getString("statename").equalsIgnoreCase("null") && jsonObject.getString("statename") != null) {
                                    state_Txt.setText(jsonObject.getString("statename"));
                                } else {
                                    state_Txt.setText("Select State");
                                }

                                if (!jsonObject.getString("cityid").equalsIgnoreCase("") && !jsonObject.getString("cityid").equalsIgnoreCase("null") && jsonObject.getString("cityid") != null) {

                                    cityId = jsonObject.getString("cityid");
                                } else {
                                    cityId = "0";
                                }

                                if (!jsonObject.getString("cityname").equalsIgnoreCase("") && !jsonObject.getString("cityname").equalsIgnoreCase("null") && jsonObject.getString("cityname") != null) {
                                    city_Txt.setText(jsonObject.getString("cityname"));
                                } else {
                                    city_Txt.setText("Select City");
                                }


                                // Only the image on screen comes from the server. encodedImage is
                                // not filled here, so an update without a new photo sends an empty
                                // img.
                                if (!jsonObject.getString("mediapath").equalsIgnoreCase("") && !jsonObject.getString("mediapath").equalsIgnoreCase("null") && jsonObject.getString("mediapath") != null) {
                                    Glide.with(getApplicationContext()).load(IMAGE_BASE_URL + jsonObject.getString("mediapath")).into(logo_Img);
                                } else {
                                    Glide.with(getApplicationContext()).load(R.drawable.images_not_ava).into(logo_Img);
                                }

                                // The server date includes a time. For example "2021-03-05
                                // 00:00:00" becomes "05-03-2021", which the submit branches can
                                // parse back.
                                if (!jsonObject.getString("lasttrdate").equalsIgnoreCase("") && !jsonObject.getString("lasttrdate").equalsIgnoreCase("null") && jsonObject.getString("lasttrdate") != null) {
                                    String createdDate = jsonObject.getString("lasttrdate");

                                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                                    Date date2 = dateFormat2.parse(createdDate);

                                    String formattedDate = sdf.format(date2);

                                    last_tansdate_Et.setText(formattedDate);
                                } else {
                                    last_tansdate_Et.setText("NA");
                                }

                            }
                        } else {
                            Toast.makeText(AddDefaulterActivity.this, "More Data not Found", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        progressDialog.dismiss();

                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }


                } catch (ParseException | JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                progressDialog.dismiss();

                Log.e("error..is..", ".." + res.toString());
                Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Sends the form in the same way as registration, but also includes defaulterid and sends the
     * action value shown below. On success it shows the server's msg and opens
     * DefaulterDetailActivity.
     */
    public void updateDefulter() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading.....");
        progressDialog.setCancelable(true);

        RequestParams params = new RequestParams();

        params.put("defaultername", fullname_Et.getText().toString().trim());
        params.put("fathername", fathername_Et.getText().toString().trim());
        params.put("address", address_Et.getText().toString().trim());
        params.put("mobileno", mobile_Et.getText().toString().trim());
        params.put("aadharno", adharno_Et.getText().toString().trim());
        params.put("contactno", contact_Et.getText().toString().trim());
        params.put("panno", panno_Et.getText().toString().trim());
        params.put("voterid", voterid_Et.getText().toString().trim());
        params.put("loanamount", loanamt_Et.getText().toString().trim());
        params.put("paidamount", paidamt_Et.getText().toString().trim());
        params.put("remainbalance", remainbalance_Et.getText().toString().trim());
        params.put("lasttrdate", startSendDate);
        params.put("stateid", stateId);
        params.put("cityid", cityId);
        params.put("deviceid", Device_id);
        params.put("sysloginid", Sysloginid);
        params.put("defaulterid", DefaulterId);
        params.put("action", "updaredefaulter");
        Log.e("para", params.toString());

        // As in registration, the image is added after logging so the parameter log stays short.
        params.put("img", encodedImage);


        Server.post(params, new Server.JsonHandler() {

            @Override
            public void onStart() {
                super.onStart();

                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                Log.d("success", response.toString());
                try {

                    // Only "Success" leads to the detail screen. Every other status just shows msg
                    // and leaves the form open for another try.
                    if (response.has("status") && response.getString("status").equalsIgnoreCase("Success")) {
                        progressDialog.dismiss();

                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AddDefaulterActivity.this, DefaulterDetailActivity.class);
                        startActivity(intent);
                    } else if (response.has("status") && response.getString("status").equalsIgnoreCase("already")) {
                        progressDialog.dismiss();
                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(AddDefaulterActivity.this, response.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                super.onFailure(statusCode, headers, res, t);
                Log.e("error..", ".." + res.toString());
                progressDialog.dismiss();
                Toast.makeText(AddDefaulterActivity.this, "Error occured", Toast.LENGTH_LONG).show();

            }
        });

    }


    /**
     * Back opens a confirmation dialog instead of closing the screen straight away.
     */
    @Override
    public void onBackPressed() {
        close_Activity();
    }

    /**
     * Returning false means the toolbar's up arrow does no navigation itself; close_Activity's
     * dialog decides what happens.
     */
    @Override
    public boolean onSupportNavigateUp() {
        close_Activity();
        return false;
    }

    /**
     * Yes starts the list screen, then finishAffinity closes this activity and the ones below it
     * in the task that share its affinity. No just closes the dialog and keeps the form as it is.
     */
    private void close_Activity() {

        View alertLayout = LayoutInflater.from(this).inflate(R.layout.on_backpress_popup, null);

        TextView notButton = alertLayout.findViewById(R.id.notButton);
        CardView yesButton = alertLayout.findViewById(R.id.yesButton);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(alertLayout);
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(AddDefaulterActivity.this, DefaulterListActivity.class);
                startActivity(intent);
                ActivityCompat.finishAffinity(AddDefaulterActivity.this);
                alertDialog.dismiss();
            }
        });

        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
}
