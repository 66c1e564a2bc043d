/*
 * Wraps Firebase Remote Config in a lazily created singleton that collects default values, then
 * applies them and fetches remote values in one asynchronous chain. Callers add defaults with
 * putDefaults before startInitialize, poll isFinish until the chain ends, and then read values
 * with the getters, which return activated remote values or else the defaults.
 */
package com.dratatec.ownengine.sdk.firebase;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

@Keep
public class RemoteConfigManager {
    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private HashMap<String, Object> defaults;
    /**
     * Both flags are written from Task completion callbacks and read by polling; once set to true,
     * nothing sets them back.
     */
    private boolean isFinish;
    private boolean isSuccess;

    private static RemoteConfigManager Instance = null;

    private RemoteConfigManager() {
        remoteConfig = FirebaseRemoteConfig.getInstance();

        // Fetches are throttled, so a fetch within 3600 seconds (one hour) of the last one is
        // served from cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        defaults = new HashMap<>();
        isFinish = false;
        isSuccess = false;
    }

    public static RemoteConfigManager getInstance() {
        if (Instance == null) {
            Instance = new RemoteConfigManager();
        }
        return Instance;
    }

    public boolean getBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    public long getLong(String key) {
        return remoteConfig.getLong(key);
    }

    public String getString(String key){ return remoteConfig.getString(key);}

    public boolean isFinish() {
        return isFinish;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void putDefaults(String key, boolean value) {
        defaults.put(key, value);
    }

    public void putDefaults(String key, long value) {
        defaults.put(key, value);
    }

    public void putDefaults(String key, String value){ defaults.put(key, value); }

    public void startInitialize() {
        // Defaults are applied before the fetch, so keys missing on the server read as the
        // putDefaults values; putDefaults calls made later take effect only when startInitialize
        // runs again.
        remoteConfig.setDefaultsAsync(defaults).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        if(task.isSuccessful()){
                            // fetchAndActivate yields true only when newly fetched values were
                            // activated; a failure, or a successful fetch with nothing new, leaves
                            // isSuccess false.
                            if(task.getResult())
                            {
                                isSuccess = true;
                            }
                        }
                        // Set on success and failure alike, so isFinish marks the end of the
                        // chain, not its outcome.
                        isFinish = true;
                    }
                });
            }
        });
    }
}
