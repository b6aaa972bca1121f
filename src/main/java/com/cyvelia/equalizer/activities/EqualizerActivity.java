/*
 * Drives the equalizer screen: five vertical seek bars set equalizer band levels, two dial views
 * set bass boost and virtualizer strength, and a switch turns the whole effect on or off. A bar's
 * progress is its band level minus the lowest level of the band range. Each change goes to the
 * shared equalizer, is copied into static AppConstants state and, for the five bars, is stored in
 * preferences. Effects share one list index: 0 is Custom, 1 to 10 map to equalizer presets 0 to 9,
 * and values above 10 are effects stored in the database. initialize must build the bars before
 * applySavedEffect runs. While the activity is resumed and the effect is enabled, a Handler checks
 * every second whether the equalizer still has control and updates the switch to match.
 */
package com.cyvelia.equalizer.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.module.storage.AppPref;
import com.cyvelia.equalizer.R;
import com.cyvelia.equalizer.adapter.EffectAdapter;
import com.cyvelia.equalizer.database.EqualizerDatabase;
import com.cyvelia.equalizer.database.EqualizerEffect;
import com.cyvelia.equalizer.equalizer.BassBoostManager;
import com.cyvelia.equalizer.equalizer.EqualizerManager;
import com.cyvelia.equalizer.equalizer.EqualizerService;
import com.cyvelia.equalizer.equalizer.VirtualizerManager;
import com.cyvelia.equalizer.listeners.OnFinishListener;
import com.cyvelia.equalizer.listeners.OnLevelChangedListener;
import com.cyvelia.equalizer.settings.BandSettings;
import com.cyvelia.equalizer.utils.AdUtils;
import com.cyvelia.equalizer.utils.AppConstants;
import com.cyvelia.equalizer.utils.DialogUtils;
import com.cyvelia.equalizer.utils.log.Logger;
import com.cyvelia.equalizer.utils.view.NeedleRoundView;
import com.cyvelia.equalizer.utils.view.RingRoundView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import java.util.ArrayList;
import java.util.List;

public class EqualizerActivity extends BaseActivity implements OnFinishListener, OnLevelChangedListener {

    /**
     * Tag passed to Logger for every log line this activity writes.
     */
    private String logTag = "EqualizerActivity";
    @BindView(R.id.VerticalSeekBarOne)
    VerticalSeekBar VerticalSeekBarOne;
    @BindView(R.id.VerticalSeekBarSecond)
    VerticalSeekBar VerticalSeekBarSecond;
    @BindView(R.id.VerticalSeekBarThird)
    VerticalSeekBar VerticalSeekBarThird;
    @BindView(R.id.VerticalSeekBarForth)
    VerticalSeekBar VerticalSeekBarForth;
    @BindView(R.id.VerticalSeekBarFifth)
    VerticalSeekBar VerticalSeekBarFifth;
    @BindView(R.id.swEqualizer)
    SwitchCompat swEqualizer;
    @BindView(R.id.rlAds)
    RelativeLayout rlAds;
    @BindView(R.id.needleRoundViewBassBoost)
    NeedleRoundView needleRoundViewBassBoost;
    @BindView(R.id.ringRoundViewBassBoost)
    RingRoundView ringRoundViewBassBoost;
    @BindView(R.id.needleRoundViewVirtualizer)
    NeedleRoundView needleRoundViewVirtualizer;
    @BindView(R.id.ringRoundViewVirtualizer)
    RingRoundView ringRoundViewVirtualizer;
    @BindView(R.id.ivVirtualizer)
    AppCompatImageView ivVirtualizer;
    @BindView(R.id.ivBassBoost)
    AppCompatImageView ivBassBoost;
    /**
     * Fixed at five in setupBandSeekBars to match the five bars; the equalizer's own band count is
     * not read.
     */
    private short bandCount;
    /**
     * Band levels as progress values, that is, level minus the range minimum. Sized in
     * setupBandSeekBars, so it is null until that method runs.
     */
    private float[] bandValues;
    /**
     * Only read in setupBandSeekBars. On first load it is still 0 there, which makes the
     * virtualizer ring start at degree 1.
     */
    private int virtualizerLevel = 0;
    /**
     * Index i holds the bar for band i. setupBandSeekBars fills it, and every later loop over bars
     * depends on that having happened.
     */
    private VerticalSeekBar[] bandSeekBars = new VerticalSeekBar[5];
    @BindView(R.id.tv1)
    AppCompatTextView tv1;
    @BindView(R.id.tvSelectedEffect)
    AppCompatTextView tvSelectedEffect;
    @BindView(R.id.ivArrow)
    AppCompatImageView ivArrow;
    @BindView(R.id.clSpinner)
    ConstraintLayout clSpinner;
    /**
     * Built once by createEffectPopup and reused; its list content is rebuilt on every open.
     */
    private PopupWindow effectPopup;
    private ListView effectListView;
    @BindView(R.id.ivSaveEffect)
    AppCompatImageView ivSaveEffect;
    @BindView(R.id.ivEqualizerEffect)
    AppCompatImageView ivEqualizerEffect;
    private EqualizerDatabase equalizerDatabase;
    private Toast toast;
    /**
     * Theme colour index from preferences. applyThumbTheme and applyThemeColors handle 0 to 7; any
     * other value leaves the thumbs unchanged and gives the default ring colour.
     */
    private int themeIndex = 0;
    private AppPref prefs;
    /**
     * Set by any bar change and cleared after an effect is loaded or saved. While it is true and
     * the switch is on, back press asks whether to save.
     */
    private boolean effectModified = false;
    /**
     * Kept so onDestroy can unregister the same instance that initialize registered.
     */
    private ActionReceiver actionReceiver;

    @Override
    protected Integer getLayoutId() {
        return R.layout.activity_equalizer;
    }

    /**
     * Hands this activity to BaseActivity as its OnFinishListener, whose onFinish reloads the ads.
     */
    @Override
    protected OnFinishListener getEqualizerView() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
    }

    /**
     * Order matters: the switch listener is attached before the switch state is set, so that
     * setChecked runs enable or disable. The bars are built before the saved effect is applied,
     * because applySavedEffect writes into bandSeekBars and bandValues.
     */
    private void initialize() {
        prefs = AppPref.getInstance(this);
        themeIndex = prefs.getValue("theme_color", 0);

        initAds();
        equalizerDatabase = EqualizerDatabase.getInstance(this);
        setupNeedleListeners();
        setupSwitchListener();
        setupBandSeekBars();
        applyThemeColors();

        // Restore equalizer enabled/disabled state
        if (prefs.getValue("equalizer_effect_enabled", false)
                && EqualizerManager.getEqualizer().hasControl()) {
            // If the switch was unchecked, this fires the listener, which calls enableEqualizer,
            // restores Custom bars and starts the service.
            swEqualizer.setChecked(true);
        } else {
            swEqualizer.setChecked(false);
            // Called explicitly because setChecked(false) only fires the listener when the state
            // changes; this covers a switch that was already off.
            disableEqualizer();
        }

        // Runs after the enable or disable step. When the switch is off, onProgressChanged returns
        // early, so the bars move but the equalizer is not touched.
        applySavedEffect();

        // Register receiver for notification actions
        actionReceiver = new ActionReceiver();
        // The activity listens for the same action strings it sends to EqualizerService.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("CLOSE_NOTIFICATION");
        intentFilter.addAction("START_EQUALIZER");
        intentFilter.addAction("STOP_EQUALIZER");
        intentFilter.addAction("SHOW_NOTIFICATION");
        registerReceiver(actionReceiver, intentFilter);
    }

    /**
     * Loads the effect whose index and name are in preferences. Index 0 restores each bar from its
     * own preference key. Indexes 1 to 10 apply an equalizer preset and read its levels back.
     * Higher indexes look up a database effect by name.
     */
    private void applySavedEffect() {
        ivSaveEffect.setImageResource(R.drawable.ic_edit);
        int savedEffect = prefs.getValue("equalizer_effect", 0);
        String savedEffectName = prefs.getValue("equalizer_effect_name", "Custom");
        AppConstants.selectedEffect = savedEffect;

        // Effect 0 is Custom. Every bar gets its saved Custom level, or progress 1500 when none is
        // saved, which is level 0 only when the band range is symmetric.
        if (savedEffect == 0) {
            // Custom effect - set all seekbars to the saved Custom levels
            restoreBandFromPrefs(0, bandSeekBars[0]);
            restoreBandFromPrefs(1, bandSeekBars[1]);
            restoreBandFromPrefs(2, bandSeekBars[2]);
            restoreBandFromPrefs(3, bandSeekBars[3]);
            restoreBandFromPrefs(4, bandSeekBars[4]);
            tvSelectedEffect.setText("Custom");
            ivEqualizerEffect.setImageResource(R.drawable.ic_costom);
        } else {
            // Lowest band level. It is subtracted from every level read back, so progress 0 is the
            // bottom of the range.
            short minLevel = EqualizerManager.getEqualizer().getBandLevelRange()[0];

            if (savedEffect <= 10) {
                // Built-in preset (position-1 because index 0 was "Custom")
                EqualizerManager.getEqualizer().usePreset((short) (savedEffect - 1));

                // Reads back the levels the preset set and copies them into the bars, bandValues,
                // savedBandLevels and bandSettings. These copies stay in step because each of them
                // comes from the same getBandLevel call.
                for (short i = 0; i < 5; i++) {
                    bandSeekBars[i].setProgress(
                            EqualizerManager.getEqualizer().getBandLevel(i) - minLevel);
                    bandValues[i] = EqualizerManager.getEqualizer().getBandLevel(i) - minLevel;
                    AppConstants.savedBandLevels[i] = EqualizerManager.getEqualizer().getBandLevel(i);

                    if (AppConstants.bandSettings == null) {
                        AppConstants.bandSettings = new BandSettings();
                    }
                    AppConstants.bandSettings.getBandLevels()[i] =
                            EqualizerManager.getEqualizer().getBandLevel(i);
                }

                // Preset index 0 is shown for stored index 1. The preset name is used both as the
                // label and as the key for the icon lookup.
                tvSelectedEffect.setText(
                        EqualizerManager.getEqualizer().getPresetName((short) (savedEffect - 1)));
                ivEqualizerEffect.setImageResource(
                        getPresetDrawable(EqualizerManager.getEqualizer().getPresetName((short) (savedEffect - 1))));

            } else {
                // Custom saved effect from database
                List<EqualizerEffect> savedEffects =
                        equalizerDatabase.effectDao().getAllEffects();

                // With an empty database, the else branch puts every bar at 1500 and labels the
                // screen Custom.
                if (!savedEffects.isEmpty()) {
                    Logger.log(logTag, "list size >>" + savedEffects.size());

                    // Matches by name, ignoring case. If no stored name matches, the bars and the
                    // label are left as they were.
                    for (int i = 0; i < savedEffects.size(); i++) {
                        if (savedEffectName.equalsIgnoreCase(savedEffects.get(i).getEffectName())) {
                            // Database effects hold progress values, the same values
                            // saveCustomEffect reads from the bars, so they go straight into
                            // setProgress.
                            bandSeekBars[0].setProgress(savedEffects.get(i).getEffectFirst());
                            bandSeekBars[1].setProgress(savedEffects.get(i).getEffectSecond());
                            bandSeekBars[2].setProgress(savedEffects.get(i).getEffectThird());
                            bandSeekBars[3].setProgress(savedEffects.get(i).getEffectForth());
                            bandSeekBars[4].setProgress(savedEffects.get(i).getEffectFifth());

                            tvSelectedEffect.setText(savedEffects.get(i).getEffectName());
                            ivEqualizerEffect.setImageResource(R.drawable.ic_costom);
                        }
                    }
                } else {
                    // Fallback to Custom defaults
                    bandSeekBars[0].setProgress(1500);
                    bandSeekBars[1].setProgress(1500);
                    bandSeekBars[2].setProgress(1500);
                    bandSeekBars[3].setProgress(1500);
                    bandSeekBars[4].setProgress(1500);
                    tvSelectedEffect.setText("Custom");
                    ivEqualizerEffect.setImageResource(R.drawable.ic_costom);
                }
            }
        }
        // Reset after the setProgress calls of every branch, because each of them can run
        // onProgressChanged and set effectModified to true.
        effectModified = false;
    }

    /**
     * Receives an effect list index and offers to delete the stored effect at that index minus 11.
     * For example, index 12 deletes the second row that getAllEffects returned. The list is
     * fetched before the dialog opens, so the index refers to the rows as they were at that
     * moment.
     */
    @Override
    public void onLevelChanged(int selectedEffect) {
        effectModified = false;
        final int effectToDelete = selectedEffect - 11;
        final List<EqualizerEffect> allEffects = equalizerDatabase.effectDao().getAllEffects();

        DialogUtils.showConfirmDialog(this,
                getString(R.string.delete),
                getString(R.string.do_you_want_delete_selected_equalizer_effect),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by the effect id taken from the list fetched above, not by the
                        // index.
                        equalizerDatabase.effectDao().deleteEffect(allEffects.get(effectToDelete).getEffectId());
                        // Points the arrow as it does while the popup is open; when the popup is
                        // dismissed, its dismiss listener turns the arrow back.
                        ivArrow.setRotation(180f);
                        if (effectPopup != null && effectPopup.isShowing()) {
                            effectPopup.dismiss();
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    /**
     * Sets the two rings from the bass and virtualizer strengths, then sets up the five bars:
     * their range, starting progress and listener. A ring degree of 0 is always replaced by 1.
     */
    private void setupBandSeekBars() {
        int bassBoostLevel = 0;

        // AppConstants.bandsLoaded is static, so it outlives this activity. Once it is set, later
        // launches restore from the saved static levels rather than reading the live equalizer.
        if (!AppConstants.bandsLoaded) {
            if (BassBoostManager.getBassBoost() != null) {
                try {
                    // Integer arithmetic, multiplied before dividing. For example, strength 500
                    // gives 19*500/1000 = 9500/1000 = 9. Any exception from the bass boost leaves
                    // the level at 0.
                    bassBoostLevel = 19 * BassBoostManager.getBassBoost().getRoundedStrength() / 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (bassBoostLevel == 0) {
                ringRoundViewBassBoost.setDegree(1.0f);
            } else {
                ringRoundViewBassBoost.setDegree(bassBoostLevel);
            }

            if (virtualizerLevel == 0) {
                ringRoundViewVirtualizer.setDegree(1.0f);
            } else {
                ringRoundViewVirtualizer.setDegree(virtualizerLevel);
            }

        } else {
            // Bands already loaded; restore bass boost and virtualizer from saved state
            bassBoostLevel = (AppConstants.savedBassStrength * 19) / 1000;
            // For example, a saved strength of 6 gives 6*19/6 = 19, and 3 gives 57/6 = 9 after
            // integer division.
            virtualizerLevel = (AppConstants.savedVirtualizerStrength * 19) / 6;

            if (bassBoostLevel == 0) {
                ringRoundViewBassBoost.setDegree(bassBoostLevel + 1);
            } else {
                ringRoundViewBassBoost.setDegree(bassBoostLevel);
            }

            if (virtualizerLevel == 0) {
                ringRoundViewVirtualizer.setDegree(virtualizerLevel + 1);
            } else {
                ringRoundViewVirtualizer.setDegree(virtualizerLevel);
            }
        }

        short minLevel = EqualizerManager.getEqualizer().getBandLevelRange()[0];
        short maxLevel = EqualizerManager.getEqualizer().getBandLevelRange()[1];
        // bandValues is sized here, so it does not exist before this method runs.
        bandCount = 5;
        bandValues = new float[bandCount];

        // Each pass binds the bound view for band i, applies the theme thumb, sets the range and
        // starting progress, and attaches a listener that captures i as bandIndex.
        for (short i = 0; i < bandCount; i++) {
            VerticalSeekBar verticalSeekBar = null;

            switch (i) {
                case 0:
                    verticalSeekBar = VerticalSeekBarOne;
                    applyThumbTheme(verticalSeekBar);
                    break;
                case 1:
                    verticalSeekBar = VerticalSeekBarSecond;
                    applyThumbTheme(verticalSeekBar);
                    break;
                case 2:
                    verticalSeekBar = VerticalSeekBarThird;
                    applyThumbTheme(verticalSeekBar);
                    break;
                case 3:
                    verticalSeekBar = VerticalSeekBarForth;
                    applyThumbTheme(verticalSeekBar);
                    break;
                case 4:
                    verticalSeekBar = VerticalSeekBarFifth;
                    applyThumbTheme(verticalSeekBar);
                    break;
            }

            bandSeekBars[i] = verticalSeekBar;
            // Progress runs from 0 to max minus min. For example, a range of -1200 to 1200 gives
            // max 2400, and level -600 becomes progress 600.
            verticalSeekBar.setMax(maxLevel - minLevel);

            if (AppConstants.bandsLoaded) {
                // Restore previously saved band levels
                bandValues[i] = AppConstants.savedBandLevels[i] - minLevel;
                verticalSeekBar.setProgress(AppConstants.savedBandLevels[i] - minLevel);
            } else {
                // First time: read current equalizer band levels
                bandValues[i] = EqualizerManager.getEqualizer().getBandLevel(i) - minLevel;
                verticalSeekBar.setProgress(EqualizerManager.getEqualizer().getBandLevel(i) - minLevel);
                AppConstants.savedBandLevels[i] = EqualizerManager.getEqualizer().getBandLevel(i);
                AppConstants.bandsLoaded = true;
            }

            final short bandIndex = i;
            // The listener captures minLevel from this call. A later change in the equalizer's
            // range would not reach it.
            verticalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                // Runs for user drags and for setProgress calls in code, because fromUser is not
                // checked. That is why code that loads an effect clears effectModified afterwards.
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // When the switch is off or another session holds the equalizer, the bar moves
                    // but no level is applied or saved.
                    if (swEqualizer == null || !swEqualizer.isChecked()
                            || !EqualizerManager.getEqualizer().hasControl()) {
                        return;
                    }

                    try {
                        effectModified = true;
                        // Turns progress back into a level: level = min + progress. For example,
                        // with min -1200, progress 1800 gives 600.
                        EqualizerManager.getEqualizer().setBandLevel(bandIndex, (short) (minLevel + progress));
                        saveBandValue(seekBar);

                        try {
                            // Reads the level back from the equalizer, in case the applied value
                            // differs from the requested one. A failure here leaves the old value
                            // and does not skip the steps that follow.
                            bandValues[bandIndex] =
                                    EqualizerManager.getEqualizer().getBandLevel(bandIndex) - minLevel;
                        } catch (Exception ignored) {
                        }

                        // savedBandLevels holds absolute levels, while bandValues holds progress
                        // values.
                        AppConstants.savedBandLevels[bandIndex] = minLevel + progress;

                        if (AppConstants.bandSettings == null) {
                            AppConstants.bandSettings = new BandSettings();
                        }
                        // Any exception in this block is swallowed, so a failing equalizer call
                        // leaves the later copies unchanged without any sign.
                        AppConstants.bandSettings.getBandLevels()[bandIndex] = progress + minLevel;

                    } catch (Exception ignored) {
                    }
                }

                // A touch on any bar turns the screen to Custom: the label and icon change, the
                // selected index becomes 0, and the save icon is enabled.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (swEqualizer == null || !swEqualizer.isChecked()
                            || !EqualizerManager.getEqualizer().hasControl()) {
                        return;
                    }

                    tvSelectedEffect.setText("Custom");
                    Logger.log(logTag, "onStartTrackingTouch");
                    ivEqualizerEffect.setImageResource(R.drawable.ic_costom);
                    AppConstants.selectedEffect = 0;

                    if (AppConstants.bandSettings == null) {
                        AppConstants.bandSettings = new BandSettings();
                    }
                    AppConstants.bandSettings.setCurrentPreset(0);
                    ivSaveEffect.setImageResource(R.drawable.ic_edit_enable);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * Stores the bar's progress under a key chosen by its view id. The key strings must match
     * those in restoreBandFromPrefs exactly, trailing space included, or a saved value will not be
     * found.
     */
    private void saveBandValue(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.VerticalSeekBarFifth:
                prefs.setValue("EQUALIZEER_5 ", seekBar.getProgress());
                break;
            case R.id.VerticalSeekBarForth:
                prefs.setValue("EQUALIZEER_4 ", seekBar.getProgress());
                break;
            case R.id.VerticalSeekBarOne:
                prefs.setValue("EQUALIZEER_1 ", seekBar.getProgress());
                break;
            case R.id.VerticalSeekBarSecond:
                prefs.setValue("EQUALIZEER21 ", seekBar.getProgress());
                break;
            case R.id.VerticalSeekBarThird:
                prefs.setValue("EQUALIZEER_3 ", seekBar.getProgress());
                break;
        }
    }

    /**
     * Picks one of eight thumb drawables by themeIndex. Any other index keeps the current thumb.
     */
    private void applyThumbTheme(VerticalSeekBar seekBar) {
        switch (themeIndex) {
            case 0:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_1));
                break;
            case 1:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_2));
                break;
            case 2:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_3));
                break;
            case 3:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_4));
                break;
            case 4:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_5));
                break;
            case 5:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_6));
                break;
            case 6:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_7));
                break;
            case 7:
                seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_8));
                break;
        }
    }

    /**
     * Sets the switch thumb and tints both rings for themeIndex. The colour starts at
     * theme_color1, so an index outside 0 to 7 still gets a tint while the switch thumb is left
     * unchanged.
     */
    private void applyThemeColors() {
        int colorResId = R.color.theme_color1;
        switch (themeIndex) {
            case 0:
                colorResId = R.color.theme_color1;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_1));
                break;
            case 1:
                colorResId = R.color.theme_color2;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_2));
                break;
            case 2:
                colorResId = R.color.theme_color3;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_3));
                break;
            case 3:
                colorResId = R.color.theme_color4;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_4));
                break;
            case 4:
                colorResId = R.color.theme_color5;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_5));
                break;
            case 5:
                colorResId = R.color.theme_color6;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_6));
                break;
            case 6:
                colorResId = R.color.theme_color7;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_7));
                break;
            case 7:
                colorResId = R.color.theme_color8;
                swEqualizer.setThumbDrawable(getResources().getDrawable(R.drawable.thumb_selector_8));
                break;
        }
        applyRingTint(colorResId);
    }

    private void applyRingTint(int colorResId) {
        Paint paint = new Paint();
        // copy returns a mutable ARGB_8888 bitmap, which a Canvas needs in order to draw into it.
        Bitmap baseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.progress_view_1)
                .copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(baseBitmap);
        // SRC_IN keeps the alpha of each drawn source pixel and replaces its colour with the theme
        // colour.
        paint.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, colorResId), PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(baseBitmap, 0f, 0f, paint);

        // Both rings get the same bitmap instance.
        ringRoundViewBassBoost.setBitmap(baseBitmap);
        ringRoundViewVirtualizer.setBitmap(baseBitmap);
    }

    /**
     * The only link from the switch to enable or disable. Every setChecked call that changes the
     * state, whether from the receiver, the handler or initialize, ends up here.
     */
    private void setupSwitchListener() {
        swEqualizer.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                enableEqualizer();
            } else {
                disableEqualizer();
            }
        });
    }

    /**
     * Greys out and locks all controls, sets both dials and rings to degree 0, stores the disabled
     * flag, and sends STOP_EQUALIZER to the service. It iterates bandSeekBars, so
     * setupBandSeekBars must have run first.
     */
    private void disableEqualizer() {
        clSpinner.setEnabled(false);

        for (VerticalSeekBar seekBar : bandSeekBars) {
            seekBar.setEnabled(false);
            seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.drawable_progress_track_2));
            seekBar.setThumb(getResources().getDrawable(R.drawable.thumb_disable));
        }

        needleRoundViewBassBoost.setEnable(false);
        needleRoundViewBassBoost.setDegree(0f);
        ringRoundViewBassBoost.setDegree(0f);

        needleRoundViewVirtualizer.setEnable(false);
        needleRoundViewVirtualizer.setDegree(0f);
        ringRoundViewVirtualizer.setDegree(0f);

        // Grey tint for the two dial icons; enableEqualizer sets them back to white.
        tintIconBitmaps(R.color.gray);

        AppPref.getInstance(this).setValue("equalizer_effect_enabled", false);
        stopEqualizerService();
    }

    private void tintIconBitmaps(int colorResId) {
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(ContextCompat.getColor(this, colorResId), PorterDuff.Mode.SRC_IN);
        ivBassBoost.setColorFilter(colorFilter);
        ivVirtualizer.setColorFilter(colorFilter);
    }

    /**
     * Unlocks and re-themes the controls, restores Custom bars from preferences, stores the
     * enabled flag and sends SHOW_NOTIFICATION to the service.
     */
    private void enableEqualizer() {
        // Removes any pending status check. The one-second loop stays stopped until onResume posts
        // a new check.
        if (statusHandler != null) {
            statusHandler.removeMessages(0);
        }

        clSpinner.setEnabled(true);
        needleRoundViewBassBoost.setEnable(true);
        needleRoundViewVirtualizer.setEnable(true);
        applyThemeColors();

        for (int i = 0; i < bandSeekBars.length; i++) {
            bandSeekBars[i].setEnabled(true);
            bandSeekBars[i].setProgressDrawable(getResources().getDrawable(R.drawable.drawable_progress_track_1));
            applyThumbTheme(bandSeekBars[i]);

            // Only Custom reloads saved bar values. A preset or database effect keeps the bars as
            // they are. The switch is already checked at this point, so these setProgress calls
            // apply levels through onProgressChanged.
            if (tvSelectedEffect.getText().toString().equalsIgnoreCase("Custom")) {
                restoreBandFromPrefs(i, bandSeekBars[i]);
            }
        }

        tintIconBitmaps(R.color.white);

        AppPref.getInstance(this).setValue("equalizer_effect_enabled", true);
        startEqualizerService();
    }

    /**
     * Reads the progress for one band from the same keys saveBandValue writes, with 1500 when
     * nothing is stored. Index values outside 0 to 4 do nothing.
     */
    private void restoreBandFromPrefs(int bandIndex, VerticalSeekBar seekBar) {
        switch (bandIndex) {
            case 0:
                seekBar.setProgress(prefs.getValue("EQUALIZEER_1 ", 1500));
                break;
            case 1:
                seekBar.setProgress(prefs.getValue("EQUALIZEER21 ", 1500));
                break;
            case 2:
                seekBar.setProgress(prefs.getValue("EQUALIZEER_3 ", 1500));
                break;
            case 3:
                seekBar.setProgress(prefs.getValue("EQUALIZEER_4 ", 1500));
                break;
            case 4:
                seekBar.setProgress(prefs.getValue("EQUALIZEER_5 ", 1500));
                break;
        }
    }

    /**
     * Links each dial to its ring and its audio effect. The bass dial does nothing while the
     * switch is off. The virtualizer dial always moves its ring but sets a strength only while the
     * switch is on.
     */
    private void setupNeedleListeners() {
        needleRoundViewBassBoost.setOnChangeListener(new NeedleRoundView.OnChangeListener() {
            @Override
            public final void onProgress() {
                if (swEqualizer != null && swEqualizer.isChecked()) {
                    // Stops a parent view from taking over the touch while the dial is being
                    // dragged.
                    needleRoundViewBassBoost.getParent().requestDisallowInterceptTouchEvent(true);
                    float needleDegree = needleRoundViewBassBoost.getDegree();
                    ringRoundViewBassBoost.setDegree(needleDegree);

                    // Strength is the dial degree times 3.2, cast to short. For example, degree
                    // 100 gives 320, and degree 12.5 gives 40.
                    short strength = (short) (3.2d * needleDegree);
                    // Stored before setStrength is called, so the saved value changes even if the
                    // call then throws.
                    AppConstants.savedBassStrength = strength;

                    try {
                        // The strength is also copied into bandSettings.setMaxLevel.
                        BassBoostManager.getBassBoost().setStrength(strength);
                        if (AppConstants.bandSettings == null) {
                            AppConstants.bandSettings = new BandSettings();
                        }
                        AppConstants.bandSettings.setMaxLevel(AppConstants.savedBassStrength);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRelease() {
            }
        });

        needleRoundViewVirtualizer.setOnChangeListener(new NeedleRoundView.OnChangeListener() {
            @Override
            public final void onProgress() {
                try {
                    needleRoundViewVirtualizer.getParent().requestDisallowInterceptTouchEvent(true);
                    // The ring follows the needle even while the switch is off.
                    float needleDegree = needleRoundViewVirtualizer.getDegree();
                    ringRoundViewVirtualizer.setDegree(needleDegree);

                    // Same mapping as the bass dial, degree times 3.2. Unlike the bass dial,
                    // nothing is written to AppConstants here.
                    if (swEqualizer != null && swEqualizer.isChecked()) {
                        VirtualizerManager.getVirtualizer().setStrength((short) (3.2d * needleDegree));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRelease() {
            }
        });
    }

    /**
     * Loads a banner into rlAds and prepares an interstitial for the back-press paths.
     */
    private void initAds() {
        AdUtils.loadBanner(rlAds, this);
        AdUtils.loadInterstitial(this);
    }

    /**
     * Reloads both ads in the reverse order from initAds.
     */
    @Override
    public void onFinish() {
        AdUtils.loadInterstitial(this);
        AdUtils.loadBanner(rlAds, this);
    }

    /**
     * With unsaved bar changes and the switch on, asks whether to save. The "yes" button opens the
     * save dialog only while the label reads Custom.
     */
    @Override
    public void onBackPressed() {
        if (effectModified && swEqualizer.isChecked()) {
            DialogUtils.showConfirmDialog(this,
                    getString(R.string.save),
                    getString(R.string.do_you_want_save_selected_equalizer_effect),
                    false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvSelectedEffect.getText().toString().equalsIgnoreCase("Custom")
                                    && swEqualizer.isChecked()) {
                                showSaveEffectDialog(EqualizerActivity.this);
                            }
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // REMOVE_ADS_KEY suppresses the interstitial here and in the else
                            // branch below.
                            if (!AppPref.getInstance(EqualizerActivity.this)
                                    .getValue("REMOVE_ADS_KEY", false)) {
                                AdUtils.showInterstitial(EqualizerActivity.this);
                            }
                            // Cleared before the re-entrant call, so the second onBackPressed
                            // takes the else branch and leaves the screen.
                            effectModified = false;
                            onBackPressed();
                        }
                    });
        } else {
            if (!AppPref.getInstance(this).getValue("REMOVE_ADS_KEY", false)) {
                AdUtils.showInterstitial(this);
            }
            super.onBackPressed();
        }
    }

    /**
     * Balances the registerReceiver call in initialize.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(actionReceiver);
        super.onDestroy();
    }

    /**
     * Stops the status polling while the screen is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (statusHandler != null) {
            statusHandler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts polling only if the effect is enabled. Pending checks are removed first, so only
        // one self-reposting message chain runs.
        if (statusHandler != null
                && AppPref.getInstance(this).getValue("equalizer_effect_enabled", false)) {
            statusHandler.removeMessages(0);
            statusHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Created on the main thread during activity construction, so Looper.myLooper() is the main
     * looper and handleMessage runs on the UI thread.
     */
    public Handler statusHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message 0 compares hasControl with the stored enabled flag, then reposts itself
            // one second later. Exceptions are logged, and the poll still reposts.
            if (msg.what == 0) {
                try {
                    if (EqualizerManager.getEqualizer() != null) {
                        boolean hasControl = EqualizerManager.getEqualizer().hasControl();

                        // setChecked(false) fires the switch listener, so disableEqualizer runs:
                        // it greys the controls, stores false and stops the service.
                        if (!hasControl && AppPref.getInstance(EqualizerActivity.this)
                                .getValue("equalizer_effect_enabled", false)) {
                            // Another app took over; disable our equalizer
                            swEqualizer.setChecked(false);
                            // Stored again directly, in case the switch was already unchecked and
                            // the listener did not fire.
                            AppPref.getInstance(EqualizerActivity.this)
                                    .setValue("equalizer_effect_enabled", false);
                        } else if (hasControl && AppPref.getInstance(EqualizerActivity.this)
                                .getValue("equalizer_effect_enabled", false)) {
                            // We have control again; re-enable visually
                            if (!swEqualizer.isChecked()) {
                                swEqualizer.setChecked(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.log(logTag, "Exception :" + e.getMessage());
                }
                statusHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };

    /**
     * Maps a preset name to its icon by exact, case-sensitive match. Any other name, including
     * database effect names, gets the Custom icon.
     */
    private int getPresetDrawable(String presetName) {
        int iconResId;
        switch (presetName) {
            case "Custom":
                iconResId = R.drawable.ic_costom;
                break;
            case "Normal":
                iconResId = R.drawable.ic_normal;
                break;
            case "Classical":
                iconResId = R.drawable.ic_classical;
                break;
            case "Dance":
                iconResId = R.drawable.ic_dance;
                break;
            case "Flat":
                iconResId = R.drawable.ic_flat;
                break;
            case "Folk":
                iconResId = R.drawable.ic_folk;
                break;
            case "Heavy Metal":
                iconResId = R.drawable.ic_heavy_metal;
                break;
            case "Hip Hop":
                iconResId = R.drawable.ic_hip_hop;
                break;
            case "Jazz":
                iconResId = R.drawable.ic_jazz;
                break;
            case "Pop":
                iconResId = R.drawable.ic_pop;
                break;
            case "Rock":
                iconResId = R.drawable.ic_rock;
                break;
            default:
                iconResId = R.drawable.ic_costom;
                break;
        }
        return iconResId;
    }

    /**
     * Rebuilds the list each time so that newly saved or deleted effects appear. The order is
     * Custom, then each equalizer preset, then each database effect, which gives the index layout
     * that onItemClick and onLevelChanged rely on.
     */
    private PopupWindow createEffectPopup() {
        if (effectPopup == null) {
            effectPopup = new PopupWindow(this);
        }

        Equalizer equalizer = EqualizerManager.getEqualizer();
        ArrayList<EqualizerEffect> effects = new ArrayList<>();

        EqualizerEffect customEffect = new EqualizerEffect();
        customEffect.setEffectName("Custom");
        customEffect.setEffectIcon(getPresetDrawable("Custom"));
        effects.add(customEffect);

        // One entry per preset the equalizer reports. The index split at 10 in onItemClick assumes
        // ten of them.
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            EqualizerEffect presetEffect = new EqualizerEffect();
            presetEffect.setEffectName(equalizer.getPresetName(i));
            presetEffect.setEffectIcon(getPresetDrawable(equalizer.getPresetName(i)));
            effects.add(presetEffect);
        }

        List<EqualizerEffect> savedEffects = equalizerDatabase.effectDao().getAllEffects();

        for (int i = 0; i < savedEffects.size(); i++) {
            // Copies each database effect into a new object with the five progress values and the
            // Custom icon. These copies are what onItemClick reads.
            EqualizerEffect savedEffect = new EqualizerEffect();
            savedEffect.setEffectName(savedEffects.get(i).getEffectName());
            savedEffect.setEffectFirst(savedEffects.get(i).getEffectFirst());
            savedEffect.setEffectSecond(savedEffects.get(i).getEffectSecond());
            savedEffect.setEffectThird(savedEffects.get(i).getEffectThird());
            savedEffect.setEffectForth(savedEffects.get(i).getEffectForth());
            savedEffect.setEffectFifth(savedEffects.get(i).getEffectFifth());
            savedEffect.setEffectIcon(R.drawable.ic_costom);
            effects.add(savedEffect);
        }

        // The stored index is passed to EffectAdapter. The name read on the next line is not used.
        int savedEffect = prefs.getValue("equalizer_effect", 0);
        prefs.getValue("equalizer_effect_name", "custom");

        EffectAdapter effectAdapter = new EffectAdapter(this, effects, this, savedEffect);
        effectListView = new ListView(this);
        effectListView.setDividerHeight(0);
        effectListView.setAdapter(effectAdapter);

        effectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.log(logTag, "position " + position);

                // Stores the index and name before any branching, so that applySavedEffect
                // restores this choice on the next launch.
                prefs.setValue("equalizer_effect", position);
                prefs.setValue("equalizer_effect_name", effects.get(position).getEffectName());

                // Position 0, Custom, only changes the label and icon; the bars keep their values.
                if (position != 0) {
                    ivSaveEffect.setImageResource(R.drawable.ic_edit);
                    AppConstants.selectedEffect = position;

                    short minLevel = equalizer.getBandLevelRange()[0];

                    // Positions 1 to 10 are presets 0 to 9. For example, tapping position 3 calls
                    // usePreset(2).
                    if (position <= 10) {
                        // Built-in preset
                        equalizer.usePreset((short) (position - 1));

                        for (short i = 0; i < 5; i++) {
                            bandSeekBars[i].setProgress(equalizer.getBandLevel(i) - minLevel);
                            bandValues[i] = equalizer.getBandLevel(i) - minLevel;
                            AppConstants.savedBandLevels[i] = equalizer.getBandLevel(i);

                            if (AppConstants.bandSettings == null) {
                                AppConstants.bandSettings = new BandSettings();
                            }
                            AppConstants.bandSettings.getBandLevels()[i] = equalizer.getBandLevel(i);
                        }
                    } else {
                        // Custom saved effect
                        bandSeekBars[0].setProgress(effects.get(position).getEffectFirst());
                        bandSeekBars[1].setProgress(effects.get(position).getEffectSecond());
                        bandSeekBars[2].setProgress(effects.get(position).getEffectThird());
                        bandSeekBars[3].setProgress(effects.get(position).getEffectForth());
                        bandSeekBars[4].setProgress(effects.get(position).getEffectFifth());
                    }
                }

                tvSelectedEffect.setText(effects.get(position).getEffectName());
                ivEqualizerEffect.setImageResource(effects.get(position).getEffectIcon());
                effectPopup.dismiss();
                // Cleared last, after the setProgress calls above have run onProgressChanged,
                // which sets it to true.
                effectModified = false;
            }
        });

        // A focusable popup is dismissed by a touch outside it, which also runs the dismiss
        // listener that resets the arrow.
        effectPopup.setFocusable(true);
        effectPopup.setOnDismissListener(() -> resetArrowRotation());
        // Matches the popup width to the spinner, so the spinner must be laid out before this
        // runs; in practice it is, because the popup only opens from a click on it.
        effectPopup.setWidth(clSpinner.getWidth());
        effectPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        effectPopup.setContentView(effectListView);

        return effectPopup;
    }

    /**
     * Rotation 360 looks the same as the closed state, undoing the 180 set when the popup opens.
     */
    private void resetArrowRotation() {
        ivArrow.setRotation(360f);
    }

    /**
     * Bound by ButterKnife to back, spinner and save. Save opens the name dialog only while the
     * label reads Custom.
     */
    @OnClick({R.id.clSpinner, R.id.ivBack, R.id.ivSaveEffect})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.clSpinner:
                ivArrow.setRotation(180f);
                // Creates the popup before showing it, so the list reflects the current database.
                createEffectPopup().showAsDropDown(view, 0, 0);
                break;
            case R.id.ivSaveEffect:
                if (tvSelectedEffect.getText().toString().equalsIgnoreCase("Custom")) {
                    showSaveEffectDialog(this);
                }
                break;
        }
    }

    /**
     * Stores the current bar progress values under the given name, then leaves the screen. The new
     * effect's list index is saved as 10 plus the row count. That index matches the new effect's
     * popup position when getAllEffects returns it last and the popup lists ten presets.
     */
    private void saveCustomEffect(String effectName) {
        EqualizerEffect newEffect = new EqualizerEffect();
        newEffect.setEffectName(effectName);
        // Progress values are stored, not levels, so loading them needs no subtraction of the
        // range minimum.
        newEffect.setEffectFirst((short) bandSeekBars[0].getProgress());
        newEffect.setEffectSecond((short) bandSeekBars[1].getProgress());
        newEffect.setEffectThird((short) bandSeekBars[2].getProgress());
        newEffect.setEffectForth((short) bandSeekBars[3].getProgress());
        newEffect.setEffectFifth((short) bandSeekBars[4].getProgress());

        equalizerDatabase.effectDao().insertEffect(newEffect);
        tvSelectedEffect.setText(effectName);

        List<EqualizerEffect> updatedEffects = equalizerDatabase.effectDao().getAllEffects();
        prefs.setValue("equalizer_effect", 10 + updatedEffects.size());
        prefs.setValue("equalizer_effect_name", effectName);
        effectModified = false;
        // effectModified was cleared above, so this takes the plain back path and finishes the
        // activity.
        onBackPressed();
    }

    /**
     * Shows a non-cancelable name dialog that only its two buttons can close.
     */
    public void showSaveEffectDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_save_effect);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);

        if (window != null) {
            layoutParams.copyFrom(window.getAttributes());
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Overrides the MATCH_PARENT width set just above. For example, a 1080 px screen gives
            // 1080 - 108 = 972.
            layoutParams.width = AppConstants.screenWidth - (AppConstants.screenWidth / 10);
            window.setAttributes(layoutParams);
        }

        AppCompatTextView tvYes = dialog.findViewById(R.id.tvYes);
        AppCompatTextView tvNo = dialog.findViewById(R.id.tvNo);
        AppCompatEditText edtEffectName = dialog.findViewById(R.id.edtEffectName);

        // The view argument is unused; it only fits the click listener signature.
        tvNo.setOnClickListener(view -> dismissDialog(dialog, view));
        tvYes.setOnClickListener(view -> validateAndSaveEffect(edtEffectName, dialog, view));

        dialog.show();
    }

    private static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Rejects empty or whitespace-only names and names that isEffectNameExists reports. Each
     * rejection shows a centered toast and keeps the dialog open.
     */
    private void validateAndSaveEffect(AppCompatEditText edtEffectName, Dialog dialog, View view) {
        String effectName = edtEffectName.getText().toString();

        if (!TextUtils.isEmpty(effectName) && !effectName.trim().equalsIgnoreCase("")) {
            if (equalizerDatabase.effectDao().isEffectNameExists(effectName)) {
                // Cancels the previous toast so that repeated taps do not queue up several of
                // them.
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(this, R.string.enter_another_effect_name_msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // Dismissed before saving, because saveCustomEffect ends by leaving the screen.
                dialog.dismiss();
                saveCustomEffect(effectName);
            }
        } else {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(this, R.string.enter_effect_name_msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Stores the disabled flag and sends the STOP_EQUALIZER action to EqualizerService.
     */
    private void stopEqualizerService() {
        prefs.setValue("equalizer_effect_enabled", false);
        Intent stopIntent = new Intent(this, EqualizerService.class);
        stopIntent.setAction("STOP_EQUALIZER");
        startService(stopIntent);
    }

    /**
     * Stores the enabled flag and sends the SHOW_NOTIFICATION action to EqualizerService.
     */
    private void startEqualizerService() {
        prefs.setValue("equalizer_effect_enabled", true);
        Intent startIntent = new Intent(this, EqualizerService.class);
        startIntent.setAction("SHOW_NOTIFICATION");
        startService(startIntent);
    }

    /**
     * Registered in initialize for the notification actions, and unregistered in onDestroy.
     */
    private class ActionReceiver extends BroadcastReceiver {

        /**
         * Maps notification actions onto the switch, whose listener does the real enable or
         * disable work. setChecked does nothing when the state is already the same, so a broadcast
         * for the current state does not start or stop the service again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // CLOSE_NOTIFICATION is registered in initialize but matches no case here, so it is
            // ignored.
            switch (intent.getAction()) {
                case "STOP_EQUALIZER":
                    if (swEqualizer != null) {
                        swEqualizer.setChecked(false);
                    }
                    break;
                case "START_EQUALIZER":
                    if (swEqualizer != null) {
                        swEqualizer.setChecked(true);
                    }
                    break;
                // Handled the same way as START_EQUALIZER. Because enableEqualizer itself sends
                // SHOW_NOTIFICATION to the service, this is a no-op whenever the switch is already
                // on.
                case "SHOW_NOTIFICATION":
                    if (swEqualizer != null) {
                        swEqualizer.setChecked(true);
                    }
                    break;
            }
        }
    }
}
