/*
 * Butter Knife binding for EqualizerActivity: the constructor looks each required view up in
 * source, casts it to the field's declared type and stores it on the activity, then attaches
 * debounced listeners that forward to target.onClick. unbind undoes all of this and may run only
 * once. It keeps its own references to the three clickable views so it can remove their listeners
 * after the activity's fields are nulled.
 */
package com.cyvelia.equalizer.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.equalizer.R;
import com.cyvelia.equalizer.utils.view.NeedleRoundView;
import com.cyvelia.equalizer.utils.view.RingRoundView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

/**
 * Binds every annotated field of EqualizerActivity and routes the spinner, back and save clicks to
 * onClick.
 */
public class EqualizerActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as a sign that it already ran.
   */
  private EqualizerActivity target;
  /**
   * Held apart from the activity's fields because unbind clears those fields before it removes
   * these listeners.
   */
  private View clSpinnerView;
  private View ivBackView;
  private View ivSaveEffectView;

  public EqualizerActivity_ViewBinding(final EqualizerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another class;
    // the quoted text names the field in that error.
    target.VerticalSeekBarOne = Utils.findRequiredViewAsType(source, R.id.VerticalSeekBarOne, "field 'VerticalSeekBarOne'", VerticalSeekBar.class);
    target.VerticalSeekBarSecond = Utils.findRequiredViewAsType(source, R.id.VerticalSeekBarSecond, "field 'VerticalSeekBarSecond'", VerticalSeekBar.class);
    target.VerticalSeekBarThird = Utils.findRequiredViewAsType(source, R.id.VerticalSeekBarThird, "field 'VerticalSeekBarThird'", VerticalSeekBar.class);
    target.VerticalSeekBarForth = Utils.findRequiredViewAsType(source, R.id.VerticalSeekBarForth, "field 'VerticalSeekBarForth'", VerticalSeekBar.class);
    target.VerticalSeekBarFifth = Utils.findRequiredViewAsType(source, R.id.VerticalSeekBarFifth, "field 'VerticalSeekBarFifth'", VerticalSeekBar.class);
    target.swEqualizer = Utils.findRequiredViewAsType(source, R.id.swEqualizer, "field 'swEqualizer'", SwitchCompat.class);
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.needleRoundViewBassBoost = Utils.findRequiredViewAsType(source, R.id.needleRoundViewBassBoost, "field 'needleRoundViewBassBoost'", NeedleRoundView.class);
    target.ringRoundViewBassBoost = Utils.findRequiredViewAsType(source, R.id.ringRoundViewBassBoost, "field 'ringRoundViewBassBoost'", RingRoundView.class);
    target.needleRoundViewVirtualizer = Utils.findRequiredViewAsType(source, R.id.needleRoundViewVirtualizer, "field 'needleRoundViewVirtualizer'", NeedleRoundView.class);
    target.ringRoundViewVirtualizer = Utils.findRequiredViewAsType(source, R.id.ringRoundViewVirtualizer, "field 'ringRoundViewVirtualizer'", RingRoundView.class);
    target.ivVirtualizer = Utils.findRequiredViewAsType(source, R.id.ivVirtualizer, "field 'ivVirtualizer'", AppCompatImageView.class);
    target.ivBassBoost = Utils.findRequiredViewAsType(source, R.id.ivBassBoost, "field 'ivBassBoost'", AppCompatImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", AppCompatTextView.class);
    target.tvSelectedEffect = Utils.findRequiredViewAsType(source, R.id.tvSelectedEffect, "field 'tvSelectedEffect'", AppCompatTextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", AppCompatImageView.class);
    // Views that are both a field and a click target are found once with findRequiredView and then
    // cast, so one lookup serves both roles.
    view = Utils.findRequiredView(source, R.id.clSpinner, "field 'clSpinner' and method 'onClick'");
    target.clSpinner = Utils.castView(view, R.id.clSpinner, "field 'clSpinner'", ConstraintLayout.class);
    clSpinnerView = view;
    // The debouncing listener ignores further clicks until the main looper has run again, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSaveEffect, "field 'ivSaveEffect' and method 'onClick'");
    target.ivSaveEffect = Utils.castView(view, R.id.ivSaveEffect, "field 'ivSaveEffect'", AppCompatImageView.class);
    ivSaveEffectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivEqualizerEffect = Utils.findRequiredViewAsType(source, R.id.ivEqualizerEffect, "field 'ivEqualizerEffect'", AppCompatImageView.class);
    // ivBack is bound only for its click; the activity has no field for it, so ivBackView is the
    // only reference to it here.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EqualizerActivity target = this.target;
    // A second unbind fails loudly rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the check above fire on any later call, even if a
    // step below throws.
    this.target = null;

    target.VerticalSeekBarOne = null;
    target.VerticalSeekBarSecond = null;
    target.VerticalSeekBarThird = null;
    target.VerticalSeekBarForth = null;
    target.VerticalSeekBarFifth = null;
    target.swEqualizer = null;
    target.rlAds = null;
    target.needleRoundViewBassBoost = null;
    target.ringRoundViewBassBoost = null;
    target.needleRoundViewVirtualizer = null;
    target.ringRoundViewVirtualizer = null;
    target.ivVirtualizer = null;
    target.ivBassBoost = null;
    target.tv1 = null;
    target.tvSelectedEffect = null;
    target.ivArrow = null;
    target.clSpinner = null;
    target.ivSaveEffect = null;
    target.ivEqualizerEffect = null;

    // The anonymous listeners capture target, so removing them stops views that outlive the
    // activity from holding on to it.
    clSpinnerView.setOnClickListener(null);
    clSpinnerView = null;
    ivSaveEffectView.setOnClickListener(null);
    ivSaveEffectView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
