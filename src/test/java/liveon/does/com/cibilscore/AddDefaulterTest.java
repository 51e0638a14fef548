/*
 * Fills the add-defaulter form as a user would, then checks what reaches the server and the lists.
 * Each photo is written as a 40x20 JPEG tagged as turned by 90 degrees, so a stored or shown image
 * of 20x40 proves the app rotated it upright. One test adds a defaulter through the gallery, then
 * submits the same data again to hit the duplicate Aadhar check. The other edits a seeded row,
 * checks that a missing date is rejected, and takes a camera photo after the permission request.
 */
package liveon.does.com.cibilscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import liveon.does.com.cibilscore.Activity.AddDefaulterActivity;
import liveon.does.com.cibilscore.Activity.DefaulterDetailActivity;
import liveon.does.com.cibilscore.Activity.DefaulterListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Add a defaulter with a photo, and edit one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddDefaulterTest extends AppTest {

    /** A 40x20 photo whose EXIF says it was taken turned by 90 degrees. */
    private static void writePhoto(OutputStream out, File exifTarget) throws Exception {
        // The JPEG is compressed and the stream closed first, because ExifInterface then rewrites
        // the finished file at that path to add the tag.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(exifTarget.getPath());
        // EXIF orientation 6 means the picture must be turned 90 degrees clockwise to show
        // upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
    }

    /** Chooses "Camera" or "Choose from Gallery" in the photo dialog and returns the request sent. */
    private static Intent choosePhoto(Activity form, int item) {
        // Item 0 is the camera and item 1 the gallery; returning the request lets a test assert on
        // it and then answer it.
        click(form, R.id.camera_Img);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    private static void assertStoredUpright(byte[] jpeg) {
        assertNotNull(jpeg);
        Bitmap stored = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Upright means the sides swap: the 40 wide, 20 high source must come back 20 wide and 40
        // high.
        assertEquals(20, stored.getWidth());
        assertEquals(40, stored.getHeight());
    }

    /** Waits for the row to show the served photo: 20 x 40 upright, which Glide fits to the square view's height. */
    private static void assertShowsUprightPhoto(ImageView view) {
        waitFor(() -> view.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
        // Glide fits the 20x40 image to the view's height, so a view 200 high shows it 200 high
        // and 100 wide.
        assertEquals(view.getHeight(), shown.getHeight());
        assertEquals(view.getHeight() / 2, shown.getWidth());
    }

    @Test
    public void fullFormWithGalleryPhotoIsStoredAndListed() throws Exception {
        loggedIn("1");
        session().setActionName("Add");
        Activity form = open(AddDefaulterActivity.class);
        // Submitting the empty form must show the name error and leave the submit card in place.
        click(form, R.id.lay_submit);
        assertEquals("Enter Person Name!", ((EditText) form.findViewById(R.id.fullname_Et)).getError().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.card_submit).getVisibility());

        String[][] fields = {{"fullname", "Anil Pawar"}, {"fathername", "Suresh Pawar"}, {"address", "Kothrud"}, {"mobile", "9822012345"},
                {"adharno", "555566667777"}, {"panno", "ABCDE1234F"}, {"loanamt", "80000"}, {"paidamt", "30000"}, {"remainbalance", "50000"}};
        fill(form, fields);
        click(form, R.id.state_Txt);
        // Each search text must narrow the popup to exactly one row: one state here, then one
        // city.
        pick(popupList(), "maha");
        click(form, R.id.city_Txt);
        pick(popupList(), "Pun");
        click(form, R.id.cal2);
        // The month is given counting from 1, and the list later shows this date as 05-03-2024.
        pickDate(2024, 3, 5);

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        writePhoto(new FileOutputStream(photo), photo);
        // Registering the provider under its authority lets the content URI below resolve to the
        // cached file.
        Robolectric.setupContentProvider(GalleryProvider.class, GalleryProvider.AUTHORITY);
        Intent pickRequest = choosePhoto(form, 1);
        assertEquals(Intent.ACTION_PICK, pickRequest.getAction());
        shadowOf(form).receiveResult(pickRequest, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://" + GalleryProvider.AUTHORITY + photo.getPath())));

        click(form, R.id.lay_submit);
        started(form, DefaulterListActivity.class);
        // The test expects the new row's photo under defaulter_100, the same id the edit test
        // opens.
        assertStoredUpright(server.media("uploads/defaulter_100.jpg"));
        Activity list = open(DefaulterListActivity.class);
        RecyclerView rows = listWith(list, 1);
        assertEquals("Anil Pawar", rowText(rows, 0, R.id.name_tx));
        assertEquals("05-03-2024", rowText(rows, 0, R.id.lasttrn_tx));
        assertShowsUprightPhoto(rows.getChildAt(0).findViewById(R.id.photo_img));

        // The form still holds the same data, so a second submit must be refused because the
        // Aadhar number repeats.
        click(form, R.id.lay_submit);
        waitForToast("You have already listed this Aadhar number");
    }

    @Test
    public void editPrefillsAndStoresChangesWithCameraPhoto() throws Exception {
        loggedIn("1");
        seedDefaulter("1", "Vijay Rao", "121212121212");
        session().setActionName("Edit");
        session().setDefaulterId("100");
        Activity form = open(AddDefaulterActivity.class);
        waitFor(() -> text(form, R.id.fullname_Et).equals("Vijay Rao"));
        assertEquals(View.VISIBLE, form.findViewById(R.id.card_update).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.card_submit).getVisibility());
        assertEquals("05-03-2024", text(form, R.id.last_tansdate_Et));
        assertEquals("Maharashtra", text(form, R.id.state_Txt));
        // "NA" in the date field must block the update with a toast until a real date is picked.
        setText(form, R.id.last_tansdate_Et, "NA");
        click(form, R.id.lay_update);
        waitForToast("Select last transaction date");
        click(form, R.id.cal2);
        pickDate(2024, 3, 5);

        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // External storage is pointed at the parent of DCIM, so the camera output lands in
        // DCIM/Camera, where the test then writes the shot.
        ShadowEnvironment.setExternalStorageDirectory(dcim.getParentFile().toPath());
        new File(dcim, "Camera").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With only the storage permissions granted, the first camera choice must ask for
        // permissions rather than open the camera.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", choosePhoto(form, 0).getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent capture = choosePhoto(form, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's last segment is the file name in DCIM/Camera, so the EXIF tag goes on
        // the same file the app reads.
        File shot = new File(dcim, "Camera/" + output.getLastPathSegment());
        writePhoto(form.getContentResolver().openOutputStream(output), shot);
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, new Intent());

        setText(form, R.id.paidamt_Et, "45000");
        click(form, R.id.lay_update);
        started(form, DefaulterDetailActivity.class);
        assertStoredUpright(server.media("uploads/defaulter_100.jpg"));
        // The activity name is set in the session before the detail screen is opened with it.
        session().setActivityName("MyDefaulter");
        Activity detail = open(DefaulterDetailActivity.class);
        waitFor(() -> text(detail, R.id.paidamt_Et).equals("45000"));
        assertEquals("Vijay Rao", text(detail, R.id.fullname_Et));
    }
}
