/*
 * Shows Material dialogs around Dexter runtime permission requests. The rationale dialog lets the
 * user continue or cancel the pending request through its token. The denial dialog lists
 * permanently denied permissions and can open the app's system settings page. Callback ties these
 * together for callers: its default onRationale and onDenied forward to the static methods, and
 * onGranted does nothing. A separate instance method checks whether the manifest requests a given
 * permission.
 */
package com.callaren.androidarsenal.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.callaren.androidarsenal.R;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;

import java.util.List;

public class PermissionUtils {

  /**
   * Abstract even though every method has a body, so a subclass overrides only the events it cares
   * about and inherits the dialogs for the rest.
   */
  public abstract static class Callback {

    public void onGranted(List<PermissionGrantedResponse> responses) {
    }

    public void onRationale(Activity context, List<PermissionRequest> permissions, PermissionToken token) {
        PermissionUtils.onShowPermissionRationale(context, permissions, token);
    }

    public void onDenied(Activity context, List<PermissionDeniedResponse> responses) {
        PermissionUtils.onPermissionDenied(context, responses);
    }
  }

  /**
   * Builds one line per recognised permission: header, a space, the permission name, body text,
   * then that permission's own rationale, and a newline. Seven permissions are recognised, and any
   * other name adds nothing. If none match, the dialog opens with empty content. For example, a
   * request for CAMERA then RECORD_AUDIO yields two lines in that order.
   */
  public static void onShowPermissionRationale(Activity context, List<PermissionRequest> permissions, PermissionToken token) {

    StringBuilder sb = new StringBuilder();

    for(PermissionRequest pm : permissions)
    {
        String p_name  =  pm.getName();
        if(pm.getName().equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            sb.append(context.getString(R.string.permission_header)).append(" ").append(p_name).append(context.getString(R.string.permission_body)).append(context.getString(R.string.access_fine_location_rationale_text));
            sb.append("\n");
        }
        if(pm.getName().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sb.append(context.getString(R.string.permission_header)).append(" ").append(p_name).append(context.getString(R.string.permission_body)).append(context.getString(R.string.write_external_storage_rationale_text));
            sb.append("\n");
        }
        if(pm.getName().equals(Manifest.permission.CAMERA)) {
            sb.append(context.getString(R.string.permission_header)).append(" ").append(p_name).append(context.getString(R.string.permission_body)).append(context.getString(R.string.camera_rationale_text));
            sb.append("\n");
        }
        if(pm.getName().equals(Manifest.permission.READ_PHONE_STATE)) {
            sb.append(context.getString(R.string.permission_header)).append(" ").append(p_name).append(context.getString(R.string.permission_body)).append(context.getString(R.string.phonestate_rationale_text));
            sb.append("\n");
        }
        if(pm.getName().equals(Manifest.permission.CALL_PHONE)) {
            sb.append(context.getString(R.string.permission_header)).append(" ").append(p_name).append(context.getString(R.string.permission_body)).append(context.getString(R.string.call_rationale_text));
            sb.append("\n");
        }
        if(pm.getName().equals(Manifest.permission.RECORD_AUDIO)) {
            sb.append(context.getString(R.string.permission_header)).append(" ").append(p_name).append(context.getString(R.string.permission_body)).append(context.getString(R.string.audio_rationale_text));
            sb.append("\n");
        }
        if(pm.getName().equals(Manifest.permission.READ_CONTACTS)) {
            sb.append(context.getString(R.string.permission_header)).append(" ").append(p_name).append(context.getString(R.string.permission_body)).append(context.getString(R.string.contacts_rationale_text));
            sb.append("\n");
        }
    }

    // Not cancelable, so back presses and outside taps cannot close it. The user must pick a
    // button, and each button settles the pending token one way or the other.
    final MaterialDialog dlg =
            new MaterialDialog.Builder(context)
                    .title(context.getString(R.string.rational_title))
                    .content(sb.toString())
                    .positiveText(R.string.permission_request_text)
                    .negativeText(R.string.permission_no_text)
                    .cancelable(false)
                    .onPositive(
                            (dialog, which) -> {
                                // Continuing hands control back to Dexter, which then shows the
                                // system permission prompt.
                                token.continuePermissionRequest();
                            })
                    .onNegative(
                            (dialog, which) -> {
                                // Cancelling the token ends the pending request before the dialog
                                // closes.
                                token.cancelPermissionRequest();
                                dialog.dismiss();
                            })
                    .build();
    dlg.show();

  }

  /**
   * Only permanently denied responses are listed, because only those need a trip to settings.
   * Ordinary denials add no text.
   */
  public static void onPermissionDenied(Activity context, List<PermissionDeniedResponse> response) {

      StringBuilder sb = new StringBuilder();
      for (PermissionDeniedResponse res : response) {
        if (res.isPermanentlyDenied()) {
            sb.append(context.getString(R.string.permission_denied_dontshow_text)).append(res.getPermissionName());
            sb.append("\n");
        }
      }

      // With no permanent denials the builder stays empty, and no dialog is shown.
      if (sb.length() != 0) {
          final MaterialDialog dlg =
            new MaterialDialog.Builder(context)
             .title(context.getString(R.string.permission_denied_title))
              .content(sb.toString())
              .cancelable(false)
              .positiveText(R.string.permission_ok_text)
              .negativeText(R.string.permission_no_text)
              .onPositive(
                      (dialog, which) -> {
                        // Opens the app details screen for this package, addressed by a Uri of the
                        // form "package:<name>". Request code 1 brings the result back to the
                        // activity's onActivityResult.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivityForResult(intent, 1);
                        dialog.dismiss();
                      })
              .onNegative(
                      (dialog, which) -> {
                        dialog.dismiss();
                      })
              .build();
          dlg.show();
      }
  }

    /**
     * An instance method, unlike the others, so it needs a PermissionUtils object. It matches
     * exact permission strings against requestedPermissions. It returns false when the app
     * requests no permissions (null array), when no entry matches, or when the package lookup
     * fails.
     */
    public boolean hasPermissionInManifest(Context context, String permissionName) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                for (String p : declaredPermissions) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }

}
