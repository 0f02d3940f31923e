/*
 * Runs the home screen. Start launches the system image picker, and onActivityResult takes the
 * chosen URI. loadUprightBitmap then decodes it downsampled and rotated upright. The result goes
 * into CommonUtilities.bitmap before FragmentParentActivity is started and this screen finishes.
 * Tutorials opens TutorialsActivity, and Back leads to ThankyouActivity instead of simply closing
 * the app.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fendarex.touchretouch.InstaSquare.activities.FragmentParentActivity;
import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.Subfile.SystemOperations;
import com.fendarex.touchretouch.extra.CommonUtilities;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: picks a photo for the square editor, opens the tutorials, and leaves through the
 * thank-you screen.
 */
public class StartMenu extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code sent with the picker intent and checked in onActivityResult, so results of
     * other requests are ignored.
     */
    private static final int PICK_IMAGE = 1;
    Button btnStart, btnTutorials;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_menu);
        btnStart = (Button) findViewById(R.id.btnStart);
        btnTutorials = (Button) findViewById(R.id.btnTutorials);
        btnStart.setOnClickListener(this);
        btnTutorials.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                // ACTION_PICK on the external images collection returns the chosen item's content
                // URI in data.getData(), which onActivityResult reads.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.btnTutorials:
                startActivity(new Intent(StartMenu.this, TutorialsActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick comes back without RESULT_OK and leaves the screen as it is.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            // The decoded picture is stored in the shared static field before the editor activity
            // is started.
            CommonUtilities.bitmap = loadUprightBitmap(data.getData());
            startActivity(new Intent(StartMenu.this, FragmentParentActivity.class));
            // Finishing removes the home screen from the back stack. overridePendingTransition,
            // called after startActivity and finish, swaps the default animation for the slide
            // pair.
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        } catch (IOException e) {
            // Reached when a stream cannot be opened or the picked file does not decode; the user
            // stays on the home screen.
            Toast.makeText(this, "This photo could not be opened", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the picked image at the largest power-of-two reduction that still covers the screen
     * width (the editor canvas side), then rotates it by the orientation the media store records.
     */
    private Bitmap loadUprightBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds only outWidth and outHeight are filled in, and no
        // pixel memory is allocated.
        options.inJustDecodeBounds = true;
        // A stream can be read only once, so it is closed here and opened again below for the real
        // decode.
        InputStream in = getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int side = getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        // Doubles the sample size while halving again still leaves the longer side at least one
        // screen width. Example: a 4000x3000 photo on a 1080-pixel-wide screen: 4000/2 = 2000 ≥
        // 1080 gives 2, then 4000/4 = 1000 < 1080 stops. The photo is decoded at 2000x1500. A
        // longer side under twice the width stays at 1.
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= side) {
            options.inSampleSize *= 2;
        }
        // Second pass decodes the actual pixels, using the inSampleSize found above.
        options.inJustDecodeBounds = false;
        in = getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        // decodeStream returns null for data that is not a decodable image. Throwing here sends
        // the caller to its error toast instead of starting the editor with no picture.
        if (bitmap == null) {
            throw new IOException("Not an image: " + uri);
        }
        String degrees = SystemOperations.GetOrientationFromUri(uri, this);
        // A null or "0" result leaves the bitmap as decoded; any other value is parsed as degrees,
        // so it must be a number or parseFloat throws.
        if (degrees != null && !degrees.equals("0")) {
            Matrix matrix = new Matrix();
            matrix.postRotate(Float.parseFloat(degrees));
            // Creates a new rotated bitmap with filtering on; for 90 or 270 degrees the width and
            // height swap.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        // Back opens the thank-you screen, and finish keeps this screen from being returned to.
        startActivity(new Intent(StartMenu.this, ThankyouActivity.class));
        finish();
    }
}
