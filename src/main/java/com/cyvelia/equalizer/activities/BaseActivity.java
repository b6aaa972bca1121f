package com.cyvelia.equalizer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.common.module.model.AdDataResponse;
import com.common.module.model.ConsentResponse;
import com.common.module.storage.AppPref;
import com.cyvelia.equalizer.R;
import com.cyvelia.equalizer.datalayers.retrofit.ApiInterface;
import com.cyvelia.equalizer.datalayers.retrofit.RetrofitProvider;
import com.cyvelia.equalizer.inapp.IabException;
import com.cyvelia.equalizer.inapp.StoreBilling;
import com.cyvelia.equalizer.listeners.OnFinishListener;
import com.cyvelia.equalizer.listeners.OnResetListener;
import com.cyvelia.equalizer.utils.AppConstants;
import com.cyvelia.equalizer.utils.DialogUtils;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the layout from getLayoutId, binds its views, and runs the app-settings, consent and
 * remove-ads flows for the screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String REMOVE_ADS_SKU = "remove_ads";

    /**
     * True while an app-settings request is in flight, so a second one is not started.
     */
    protected boolean isRequestRunning = false;
    private Unbinder unbinder;
    private OnFinishListener consentFinishListener;

    protected abstract Integer getLayoutId();

    /**
     * The screen told when an ads flow ends; getAdsListener is asked first.
     */
    protected OnFinishListener getEqualizerView() {
        return null;
    }

    protected OnFinishListener getAdsListener() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    protected void launchActivity(Intent intent) {
        startActivity(intent);
    }

    /**
     * Fetches the app settings, then calls onReset.
     */
    protected void fetchAppSettings(OnResetListener listener) {
        requestAppSettings(listener::onReset);
    }

    /**
     * Fetches the app settings, then asks for consent; the listener is told when the choice is
     * posted.
     */
    protected void fetchAppSettings(OnFinishListener listener) {
        requestAppSettings(() -> {
            consentFinishListener = listener;
            showConsentDialog(true, this, AppConstants.appSettingsResponse);
        });
    }

    private void requestAppSettings(Runnable onLoaded) {
        if (isRequestRunning) {
            return;
        }
        isRequestRunning = true;
        RetrofitProvider.createAdService(ApiInterface.class).getServerAdsUsingAppKey(getPackageName())
                .enqueue(new Callback<AdDataResponse>() {
                    @Override
                    public void onResponse(Call<AdDataResponse> call, Response<AdDataResponse> response) {
                        runOnUiThread(() -> {
                            isRequestRunning = false;
                            if (response.isSuccessful() && response.body() != null) {
                                AppConstants.appSettingsResponse = response.body();
                                onLoaded.run();
                            } else {
                                showRequestFailed();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<AdDataResponse> call, Throwable t) {
                        runOnUiThread(() -> {
                            isRequestRunning = false;
                            showRequestFailed();
                        });
                    }
                });
    }

    private void showRequestFailed() {
        Toast.makeText(this, R.string.request_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks whether ads may be personalised, naming the privacy policy, and posts the choice to the
     * consent server.
     */
    protected void showConsentDialog(boolean cancelable, Activity activity, AdDataResponse settings) {
        DialogUtils.showConfirmDialog(activity, getString(R.string.consent),
                getString(R.string.consent_message) + "\n" + settings.getData().getAccount().getUrlPp(),
                cancelable, view -> postConsent(true), view -> postConsent(false));
    }

    private void postConsent(boolean personalised) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appKey", getPackageName());
        params.put("personalised", personalised);
        RetrofitProvider.createConsentService(ApiInterface.class).postSelection(params)
                .enqueue(new Callback<ConsentResponse>() {
                    @Override
                    public void onResponse(Call<ConsentResponse> call, Response<ConsentResponse> response) {
                        runOnUiThread(BaseActivity.this::onAdsFlowFinished);
                    }

                    @Override
                    public void onFailure(Call<ConsentResponse> call, Throwable t) {
                        runOnUiThread(BaseActivity.this::onAdsFlowFinished);
                    }
                });
    }

    /**
     * Buys ad removal from the store; an unpaid purchase leaves the ads on and tells the user why.
     */
    protected void startInAppPurchase() {
        try {
            StoreBilling.purchase(this, REMOVE_ADS_SKU);
            AppPref.getInstance(this).setValue("REMOVE_ADS_KEY", true);
            onAdsFlowFinished();
        } catch (IabException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the screen's ads listener, and a listener handed to fetchAppSettings, once each.
     */
    private void onAdsFlowFinished() {
        OnFinishListener listener = getAdsListener() != null ? getAdsListener() : getEqualizerView();
        if (listener != null) {
            listener.onFinish();
        }
        if (consentFinishListener != null && consentFinishListener != listener) {
            consentFinishListener.onFinish();
        }
        consentFinishListener = null;
    }
}
