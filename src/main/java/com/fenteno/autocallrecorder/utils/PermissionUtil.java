/*
 * Asks for Android runtime permissions in a fixed chain: contacts, then telephony, then audio,
 * then storage. Each permissionFor method checks its group and, if any member is missing, asks for
 * the whole group. Before asking, it shows an indefinite Snackbar with an enable action when the
 * platform says a rationale is due. The host activity must forward its permission-result callback
 * to requestedPermissionsResults. That method matches the request code, shows a Toast on a grant
 * and moves to the next group, or offers the same request again on a denial. The request methods
 * and the result handler cast the Context to StartActivity, so they need that activity.
 */
package com.fenteno.autocallrecorder.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.activities.StartActivity;
import com.fenteno.autocallrecorder.dialogs.PermissionDialog;

public abstract class PermissionUtil {

    /**
     * Each group array is passed whole to requestPermissions, so a request always covers every
     * member of its group, even ones already granted.
     */
    private static String[] PERMISSIONS_CONTACT = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS};
    private static String[] PERMISSIONS_TELEPHONY = {Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS};
    private static String[] PERMISSIONS_RECORD_AUDIO = {Manifest.permission.RECORD_AUDIO};
    private static String[] PERMISSIONS_SD_CARD = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These codes are how requestedPermissionsResults tells which group a callback belongs to, so
     * they must stay distinct from each other and from any other request codes the activity
     * handles.
     */
    private static final int REQUEST_CONTACTS = 1;
    private static final int REQUEST_TELEPHONY = 2;
    private static final int REQUEST_RECORD_AUDIO = 3;
    private static final int REQUEST_SD_CARD = 4;


    /**
     * Returns true only when the array is non-empty and every entry equals PERMISSION_GRANTED. For
     * example, {GRANTED, GRANTED} gives true, {GRANTED, DENIED} gives false at the second entry,
     * and {} gives false.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        boolean verify = false;
        // Without this guard an empty array would skip the loop and count as granted.
        if (grantResults.length >= 1) {
            verify = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    verify = false;
                    break;
                }
            }
        }
        return verify;
    }

    /**
     * Asks for both contacts permissions if either one is missing. When both are already held,
     * nothing further runs from here.
     */
    public static void permissionForContacts(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermissions(context);

        }
    }

    /**
     * Requests all three telephony permissions together if any one of them is missing. If all are
     * held, it goes on to the audio step, since no result would arrive to start it.
     */
    public static void permissionForCalls(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.PROCESS_OUTGOING_CALLS)
                        != PackageManager.PERMISSION_GRANTED
                ) {
            requestCallPermissions(context);
        } else {
            permissionForRecordAudio(context);
        }
    }

    /**
     * Requests audio if it is missing; if it is held, goes on to the storage step.
     */
    public static void permissionForRecordAudio(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            requestRecordAudioPermissions(context);
        } else {
            permissionForSDCard(context);
        }
    }

    /**
     * Storage is the last step of the chain, so unlike the earlier steps there is nothing to
     * continue to when both permissions are held.
     */
    public static void permissionForSDCard(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestSDCardPermissions(context);
        }

    }

    /**
     * Needs a StartActivity as the context; any other Context type fails the cast with a
     * ClassCastException.
     */
    private static void requestContactsPermissions(final Context context) {

        // The rationale check looks only at READ_CONTACTS. It is true after an earlier denial that
        // was not marked "don't ask again", so the user sees the explanation and must tap the
        // action before the dialog reappears.
        if (ActivityCompat.shouldShowRequestPermissionRationale((StartActivity) context,
                Manifest.permission.READ_CONTACTS)) {
            // LENGTH_INDEFINITE keeps the message up until the user taps the action or it is
            // replaced. The action issues the same request with the same code, so its result takes
            // the normal contacts path.
            Snackbar.make(((StartActivity) context).findViewById(android.R.id.content),
                    R.string.permission_contact__not_granted,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.snackbar_enable_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_CONTACT,
                                    REQUEST_CONTACTS);
                        }
                    }).show();

        } else {
            // No rationale is due, so the system dialog is shown at once. The answer arrives later
            // through requestedPermissionsResults with REQUEST_CONTACTS.
            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_CONTACT,
                    REQUEST_CONTACTS);
        }
    }

    /**
     * Public, unlike the other request helpers. It shows the rationale Snackbar if any one of the
     * three telephony permissions wants one, and otherwise requests all three directly.
     */
    public static void requestCallPermissions(final Context context) {

        if (ActivityCompat.shouldShowRequestPermissionRationale((StartActivity) context,
                Manifest.permission.CALL_PHONE) ||
                ActivityCompat.shouldShowRequestPermissionRationale((StartActivity) context,
                        Manifest.permission.READ_PHONE_STATE) ||
                ActivityCompat.shouldShowRequestPermissionRationale((StartActivity) context,
                        Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            Snackbar.make(((StartActivity) context).findViewById(android.R.id.content),
                    R.string.permission_telephony__not_granted,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.snackbar_enable_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_TELEPHONY,
                                    REQUEST_TELEPHONY);
                        }
                    }).show();

        } else {
            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_TELEPHONY,
                    REQUEST_TELEPHONY);
        }
    }

    /**
     * Same two-way choice as the other request helpers, for the single audio permission with
     * REQUEST_RECORD_AUDIO.
     */
    private static void requestRecordAudioPermissions(final Context context) {

        if (ActivityCompat.shouldShowRequestPermissionRationale((StartActivity) context,
                Manifest.permission.RECORD_AUDIO)) {
            Snackbar.make(((StartActivity) context).findViewById(android.R.id.content),
                    R.string.permission_record_audio__not_granted,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.snackbar_enable_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_RECORD_AUDIO,
                                    REQUEST_RECORD_AUDIO);
                        }
                    }).show();

        } else {
            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_RECORD_AUDIO,
                    REQUEST_RECORD_AUDIO);
        }
    }

    /**
     * The rationale is shown if either storage permission wants one. Both are always requested
     * together under REQUEST_SD_CARD.
     */
    private static void requestSDCardPermissions(final Context context) {

        if (ActivityCompat.shouldShowRequestPermissionRationale((StartActivity) context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale((StartActivity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Snackbar.make(((StartActivity) context).findViewById(android.R.id.content),
                    R.string.permission_storage_access__not_granted,
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.snackbar_enable_btn, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_SD_CARD,
                                    REQUEST_SD_CARD);
                        }
                    }).show();

        } else {
            ActivityCompat.requestPermissions((StartActivity) context, PERMISSIONS_SD_CARD,
                    REQUEST_SD_CARD);
        }
    }

    /**
     * Checks seven permissions across the four groups and, if any is missing, only shows
     * PermissionDialog. It requests nothing itself; whatever the dialog does next decides whether
     * the chain starts.
     */
    public static void enableAllPermission(Context context) {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) !=
                PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
                        PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.PROCESS_OUTGOING_CALLS) !=
                        PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO ) !=
                        PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE )!=
                        PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {

            StartActivity mainActivity = (StartActivity) context;
            // Uses the framework fragment manager of the activity, with "Dialog" as the fragment
            // tag.
            PermissionDialog.newInstance().show(mainActivity.getFragmentManager(), "Dialog");
        }

    }

    /**
     * Drives the chain forward. Suppose contacts are granted: code 1 arrives with {GRANTED,
     * GRANTED}, a Toast shows, and permissionForCalls runs. If telephony is already held, that
     * moves on to audio and then storage, each stopping at the first group that must be asked. A
     * request code matching no branch is ignored.
     */
    public static void requestedPermissionsResults(int requestCode, String[] permissions,
                                                   int[] grantResults,Context context) {

        final StartActivity mainActivity = ((StartActivity) context);

        if (requestCode == REQUEST_CONTACTS) {

            if (verifyPermissions(grantResults)) {
                Toast.makeText(mainActivity, R.string.permission_contact__enabled, Toast.LENGTH_SHORT).show();
                // Telephony is requested if any of it is missing; if all of it is held, the
                // chain goes on to audio and then storage.
                permissionForCalls(mainActivity);
            } else {
                // On a denial the chain stops here. The Snackbar action re-requests contacts with
                // the same code, and a later grant resumes the chain from this branch.
                Snackbar.make(mainActivity.findViewById(android.R.id.content),
                        R.string.permission_contact__not_granted,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.snackbar_enable_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(mainActivity, PERMISSIONS_CONTACT,
                                        REQUEST_CONTACTS);
                            }
                        }).show();
            }


        } else if (requestCode == REQUEST_TELEPHONY) {

            if (verifyPermissions(grantResults)) {
                Toast.makeText(mainActivity, R.string.permission_telephony_enabled, Toast.LENGTH_SHORT).show();
                // This follows the same rule as the contacts step: if audio is already granted,
                // storage is asked next.
                permissionForRecordAudio(mainActivity);
            } else {
                // A denied telephony request keeps the chain at this step; audio and storage are
                // not asked until telephony is granted.
                Snackbar.make(mainActivity.findViewById(android.R.id.content),
                        R.string.permission_telephony__not_granted,
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.snackbar_enable_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(mainActivity,
                                        PERMISSIONS_TELEPHONY,
                                        REQUEST_TELEPHONY);

                            }
                        }).show();
            }


        } else if (requestCode == REQUEST_RECORD_AUDIO) {

            if (verifyPermissions(grantResults)) {
                // Here the raw context is used for the Toast, while the Snackbar below uses the
                // cast activity; both refer to the same object.
                Toast.makeText(context, R.string.permission_record_audio__enable, Toast.LENGTH_SHORT).show();
                // A grant for audio leads to the final storage step, which asks only if either
                // storage permission is still missing.
                permissionForSDCard(context);
            } else {
                Snackbar.make(mainActivity.findViewById(android.R.id.content),
                        R.string.permission_record_audio__not_granted,
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.snackbar_enable_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(mainActivity,
                                        PERMISSIONS_RECORD_AUDIO,
                                        REQUEST_RECORD_AUDIO);
                            }
                        }).show();

            }


        } else if (requestCode == REQUEST_SD_CARD) {

            // Storage is the end of the chain, so a grant only shows a Toast and nothing else is
            // requested.
            if (verifyPermissions(grantResults)) {
                Toast.makeText(context, R.string.permission_storage_access__enable, Toast.LENGTH_SHORT).show();
            } else {
                // A storage denial offers the same storage request again through the Snackbar
                // action, using REQUEST_SD_CARD so the retry lands back in this branch.
                Snackbar.make(mainActivity.findViewById(android.R.id.content),
                        R.string.permission_storage_access__not_granted,
                        Snackbar.LENGTH_INDEFINITE).setAction(R.string.snackbar_enable_btn,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityCompat.requestPermissions(mainActivity,
                                        PERMISSIONS_SD_CARD,
                                        REQUEST_SD_CARD);

                            }
                        }).show();

            }

        }

    }


}
