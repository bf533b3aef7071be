/*
 * Runs the entry flow for picking a photo: on creation it asks for write, then read,
 * external-storage permission, one request at a time, then opens a system image chooser and starts
 * ExposureActivity with the chosen image's URI. Request codes 2 and 3 link each permission request
 * to its branch in onRequestPermissionsResult, and PICK_IMAGE links the chooser to
 * onActivityResult. Denying either permission shows a dialog whose OK button finishes the
 * activity.
 */
package com.elvalia.double_exposure;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SelectActivity
    extends AppCompatActivity {

  public static final int PICK_IMAGE = 1;

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
    super.onActivityResult(requestCode, resultCode, returnIntent);
    switch (requestCode) {
      case PICK_IMAGE:
        // Nothing was picked when the chooser was cancelled
        if (resultCode != RESULT_OK || returnIntent == null) {
          break;
        }
        // The chosen image travels as the intent's data URI, not as an extra.
        Intent intent = new Intent(SelectActivity.this, ExposureActivity.class);
        intent.setData(returnIntent.getData());
        startActivity(intent);
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Starts the permission chain; permissions already held are skipped, so the chooser can open
    // at once.
    requestWriteStoragePermission();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // Each request asks for a single permission, so exactly one result is expected; an empty
        // array, as from an interrupted request, counts as denied.
        boolean granted = grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;
        if (granted) {
          // Write granted; move on to the read permission, whose request code is 3.
          requestReadStoragePermission();
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(R.string.permission_warn_storage);
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          });
          // Not cancelable, so OK, which closes the activity, is the only way out.
          builder.setCancelable(false);
          builder.create().show();
        }
        return;
      }

      case 3: {
        boolean granted = grantResults.length == 1 && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED;

        if (granted) {
          // Both permissions held; the chooser's result comes back through onActivityResult with
          // PICK_IMAGE.
          openImagePicker();
        } else {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setMessage(R.string.permission_warn_storage);
          builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          });
          builder.setCancelable(false);
          builder.create().show();
        }
        return;
      }

      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        break;
    }
  }

  public final void openImagePicker() {
    Intent intent = new Intent();
    intent.setType("image/*");
    intent.setAction(Intent.ACTION_GET_CONTENT);
    // ACTION_GET_CONTENT for any image type; the chooser lets the user pick which app supplies it.
    startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
  }

  public final void requestPermission(String permission, int requestCode) {
    ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
  }

  public final void requestReadStoragePermission() {
    // Checked first so a permission already granted skips the prompt and goes straight to the
    // chooser.
    if (ContextCompat.checkSelfPermission(SelectActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 3);
    } else {
      openImagePicker();
    }
  }

  public final void requestWriteStoragePermission() {
    if (ContextCompat.checkSelfPermission(SelectActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
    } else {
      requestReadStoragePermission();
    }
  }
}
