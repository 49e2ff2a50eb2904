/*
 * The photo picker: the camera or the gallery answers with a picture of the media store,
 * whose file path comes back; only .png and .jpg files are taken. Also holds the media store
 * stand-in and the pick a user makes, for the screens that open the picker.
 */
package com.taltania.rmgr.commonlibrary.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evribex.drive.station.AppTest;
import com.taltania.rmgr.commonlibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SelectPicTest extends AppTest {

    /** The device's media store: every picture row is the file last put in path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and shared, so each test and each pick sets path before the picker reads it.
         */
        public static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The inserted URI is the given one plus "/7". The camera test expects this as
            // EXTRA_OUTPUT.
            return Uri.withAppendedPath(uri, "7");
        }

        @Override
        public String getType(Uri uri) {
            // The type is image/png for every URI.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A real picture file of the given name (PNG data) in the app's files. */
    public static File picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // An 8×8 RGB image is written as PNG data whatever the file's extension, so only the name
        // decides whether the picker accepts the file.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /**
     * The user picks file from the gallery in the picker the caller has just opened; the picker's
     * answer goes back to the caller.
     */
    public static void pick(Activity caller, File file) {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        Gallery.path = file.getPath();
        // Precondition: the caller has just started the picker for a result. This consumes that
        // start.
        ShadowActivity.IntentForResult opened = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(SelectPicActivity.class, opened.intent).setup().get();
        picker.findViewById(R.id.selectphoto).performClick();
        // The gallery button starts an ACTION_PICK request. Its intent is needed to answer it
        // below.
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The id 3 in the URI is never read, because Gallery answers every query with path.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        // Passing the original intent back lets the caller match the result to its own request
        // code.
        shadowOf(caller).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Clearing the queue keeps the picker's starts out of the caller's later
        // getNextStartedActivity calls.
        shadowOf(caller).clearNextStartedActivities();
    }

    @Before
    public void mediaStore() {
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    @Test
    public void cameraOrGalleryPictureReturnsItsPath() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Mounted external storage and the camera permission are both set up for the take-photo
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The upper-case .JPG name is still taken, as the result below shows.
        Gallery.path = picture("photo.JPG").getPath();
        Activity picker = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        picker.findViewById(R.id.takephoto).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is told to write to the URI that Gallery.insert returned.
        assertEquals("content://media/external/images/media/7", String.valueOf(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The camera answers with no data, and the picker still finds the path through the media
        // store.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        assertEquals(Gallery.path, shadowOf(picker).getResultIntent().getStringExtra(SelectPicActivity.RESULT_FILEPATH));
        assertTrue(shadowOf(picker).getResultIntent().getBooleanExtra(SelectPicActivity.TAKE_PHOTO, false));

        // The picker recreated while the camera is in front still takes the camera's picture.
        ActivityController<SelectPicActivity> recreated = Robolectric.buildActivity(SelectPicActivity.class).setup();
        recreated.get().findViewById(R.id.takephoto).performClick();
        // recreate() replaces the activity before the camera answers. The result below shows the
        // pending capture survives.
        recreated.recreate();
        // The new instance did not start the camera itself, so the result is delivered straight to
        // onActivityResult with the take-photo request code.
        shadowOf(recreated.get()).callOnActivityResult(SelectPicActivity.SELECT_PIC_BY_TACK_PHOTO, Activity.RESULT_OK, null);
        assertEquals(Gallery.path, shadowOf(recreated.get()).getResultIntent().getStringExtra(SelectPicActivity.RESULT_FILEPATH));

        Gallery.path = picture("photo.png").getPath();
        picker = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        picker.findViewById(R.id.selectphoto).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/3")));
        assertEquals(Gallery.path, shadowOf(picker).getResultIntent().getStringExtra(SelectPicActivity.RESULT_FILEPATH));
        // Only camera results carry TAKE_PHOTO.
        assertFalse(shadowOf(picker).getResultIntent().hasExtra(SelectPicActivity.TAKE_PHOTO));
    }

    @Test
    public void otherFilesAndEmptyAnswersAreRefused() throws Exception {
        Activity picker = Robolectric.buildActivity(SelectPicActivity.class).setup().get();
        picker.findViewById(R.id.selectphoto).performClick();
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        // An answer with no data URI gives the 选择图片文件出错 toast.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent());
        assertEquals("选择图片文件出错", ShadowToast.getTextOfLatestToast());

        Gallery.path = picture("photo.gif").getPath();
        // A .gif file is refused with a different toast, and the picker stays open for another
        // pick.
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/4")));
        assertEquals("选择图片文件不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }
}
