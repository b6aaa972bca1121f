/*
 * Records the screen width and whether the store app installed this app, and starts an
 * asynchronous request for the user's EEA status. It then opens EqualizerActivity and finishes
 * without waiting for the answer. A successful answer lands in EEA_USER whenever it arrives; a
 * failed or empty one leaves the stored value as it was.
 */
package com.cyvelia.equalizer.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.common.module.model.Consent;
import com.common.module.storage.AppPref;
import com.cyvelia.equalizer.datalayers.retrofit.ApiInterface;
import com.cyvelia.equalizer.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.equalizer.utils.AppConstants;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher screen: stores what later screens read at start, then opens the equalizer.
 */
public class SplashActivity extends AppCompatActivity {

    private static final String PLAY_STORE_INSTALLER = "com.android.vending";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConstants.screenWidth = getResources().getDisplayMetrics().widthPixels;
        AppPref prefs = AppPref.getInstance(this);
        // getInstallerPackageName returns null for an app not installed through a store; calling
        // equals on the constant handles that case and stores false.
        prefs.setValue("IS_FROM_PLAY_STORE",
                PLAY_STORE_INSTALLER.equals(getPackageManager().getInstallerPackageName(getPackageName())));

        HashMap<String, Object> params = new HashMap<>();
        params.put("appKey", getPackageName());
        // The callback may run after finish below; it writes only through prefs, captured above,
        // and needs nothing else from this activity.
        RetrofitProvider.createConsentService(ApiInterface.class).getConsent(params).enqueue(new Callback<Consent>() {
            @Override
            public void onResponse(Call<Consent> call, Response<Consent> response) {
                if (response.isSuccessful() && response.body() != null) {
                    prefs.setValue("EEA_USER", response.body().isEEA());
                }
            }

            @Override
            public void onFailure(Call<Consent> call, Throwable t) {
            }
        });

        // Navigation does not wait for the consent answer, so the next screen can start before
        // EEA_USER is written.
        startActivity(new Intent(this, EqualizerActivity.class));
        finish();
    }
}
