package it.ixdevex.fantaseriea.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.activeandroid.query.Select;
import com.callaren.android.gcm.bean.GCMData;
import com.callaren.androidarsenal.api.ErrorMode;

import org.jdeferred.impl.DeferredObject;

import it.ixdevex.fantaseriea.networking.dtos.DeviceDTO;
import it.ixdevex.fantaseriea.networking.managers.RESTDevicesManager;
import it.ixdevex.fantaseriea.persistence.User;
import it.ixdevex.fantaseriea.utils.GeneralUtilityClasses;

/**
 * The app's register service, set as GCMBaseConfiguration's register service class:
 * GCMRegistrationIntentService starts it with the device's push token. It keeps the token in the
 * default preferences (logout sends it back so the server forgets the device) and registers the
 * device with the game's server (POST devices) for the signed-in user.
 */
public class GCMRegisterService extends IntentService {

    private static final String TAG = "GCMRegisterService";

    public GCMRegisterService() {
        super("GCMRegisterService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null)
            return;

        String token = intent.getStringExtra(GCMData.EXTRA_TOKEN);
        if (TextUtils.isEmpty(token)) {
            Log.w(TAG, "No push token to register");
            return;
        }

        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString(GeneralUtilityClasses.SharedPref.GCM_DEVICE_TOKEN, token)
                .apply();

        // Registration is tied to the user; without one signed in there is nobody to register
        // the device for (the token is kept and sent again at the next registration).
        User me = new Select().from(User.class).where("is_me = ?", true).executeSingle();
        if (me == null || TextUtils.isEmpty(me.accessToken)) {
            Log.i(TAG, "No signed-in user: device not registered");
            return;
        }

        DeviceDTO.DeviceType deviceType = getResources().getConfiguration().smallestScreenWidthDp >= 600
                ? DeviceDTO.DeviceType.TABLET : DeviceDTO.DeviceType.PHONE;

        // A failed registration is not shown to the user: it is retried at the next start.
        new RESTDevicesManager().postDevice(ErrorMode.NONE, new DeferredObject(), token, deviceType,
                Build.VERSION.RELEASE, DeviceDTO.OSType.ANDROID, Build.MODEL, "Bearer", me.accessToken);
    }
}
