/*
 * ButterKnife binding for SettingActivity. The constructor finds each required view in source by
 * id, casts it into the matching field of the target, and gives each clickable one a
 * DebouncingOnClickListener that forwards to onViewClicked. The clickable views are also kept in
 * fields here so unbind can remove those listeners later. unbind nulls every target field and
 * listener and may run once; a second call throws IllegalStateException.
 */
package com.cyvelia.equalizer.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.equalizer.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private SettingActivity target;
  /**
   * Clickable views kept only so unbind can detach their listeners. The check-update and swatch
   * views have no field on the target, so these are their only references here.
   */
  private View icBackView;
  private View rateAppView;
  private View shareAppView;
  private View licensesView;
  private View consentView;
  private View inAppView;
  private View privacyView;
  private View checkUpdateView;
  private View color1View;
  private View color2View;
  private View color3View;
  private View color4View;
  private View color5View;
  private View color6View;
  private View color7View;
  private View color8View;

  /**
   * Utils.findRequiredView throws when an id is missing from source and puts the description
   * string in its message, so every listed view must exist in the inflated layout.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup both fills the field and receives the click listener. castView fails if the found
    // view is not an AppCompatImageView.
    view = Utils.findRequiredView(source, R.id.icBack, "field 'icBack' and method 'onViewClicked'");
    target.icBack = Utils.castView(view, R.id.icBack, "field 'icBack'", AppCompatImageView.class);
    icBackView = view;
    // The debouncing listener ignores a click that arrives before the previous one, on any
    // debounced view, has been re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step and are not stored in this
    // class.
    target.rlToolBar = Utils.findRequiredViewAsType(source, R.id.rlToolBar, "field 'rlToolBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.llRateApp, "field 'llRateApp' and method 'onViewClicked'");
    target.llRateApp = Utils.castView(view, R.id.llRateApp, "field 'llRateApp'", LinearLayout.class);
    rateAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llShareApp, "field 'llShareApp' and method 'onViewClicked'");
    target.llShareApp = Utils.castView(view, R.id.llShareApp, "field 'llShareApp'", LinearLayout.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llLicenses, "field 'llLicenses' and method 'onViewClicked'");
    target.llLicenses = Utils.castView(view, R.id.llLicenses, "field 'llLicenses'", LinearLayout.class);
    licensesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llConsent, "field 'llConsent' and method 'onViewClicked'");
    target.llConsent = Utils.castView(view, R.id.llConsent, "field 'llConsent'", LinearLayout.class);
    consentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llInApp, "field 'llInApp' and method 'onViewClicked'");
    target.llInApp = Utils.castView(view, R.id.llInApp, "field 'llInApp'", LinearLayout.class);
    inAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llPrivacy, "field 'llPrivacy' and method 'onViewClicked'");
    target.llPrivacy = Utils.castView(view, R.id.llPrivacy, "field 'llPrivacy'", LinearLayout.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlAds and swNotification get no listener here; the switch listener is attached in
    // SettingActivity.setupViews.
    target.rlAds = Utils.findRequiredViewAsType(source, R.id.rlAds, "field 'rlAds'", RelativeLayout.class);
    target.swNotification = Utils.findRequiredViewAsType(source, R.id.swNotification, "field 'swNotification'", SwitchCompat.class);
    // All eight marks are required because applyThemeColor hides each of them on every call.
    target.ivColor1 = Utils.findRequiredViewAsType(source, R.id.ivColor1, "field 'ivColor1'", AppCompatImageView.class);
    target.ivColor2 = Utils.findRequiredViewAsType(source, R.id.ivColor2, "field 'ivColor2'", AppCompatImageView.class);
    target.ivColor3 = Utils.findRequiredViewAsType(source, R.id.ivColor3, "field 'ivColor3'", AppCompatImageView.class);
    target.ivColor4 = Utils.findRequiredViewAsType(source, R.id.ivColor4, "field 'ivColor4'", AppCompatImageView.class);
    target.ivColor5 = Utils.findRequiredViewAsType(source, R.id.ivColor5, "field 'ivColor5'", AppCompatImageView.class);
    target.ivColor6 = Utils.findRequiredViewAsType(source, R.id.ivColor6, "field 'ivColor6'", AppCompatImageView.class);
    target.ivColor7 = Utils.findRequiredViewAsType(source, R.id.ivColor7, "field 'ivColor7'", AppCompatImageView.class);
    target.ivColor8 = Utils.findRequiredViewAsType(source, R.id.ivColor8, "field 'ivColor8'", AppCompatImageView.class);
    // Click-only views: the target has no field for them, so only the listener is attached and the
    // view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.llCheckUpdate, "method 'onViewClicked'");
    checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlColor1 to rlColor8 each forward to onViewClicked, which turns them into theme indices 0 to
    // 7.
    view = Utils.findRequiredView(source, R.id.rlColor1, "method 'onViewClicked'");
    color1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor2, "method 'onViewClicked'");
    color2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor3, "method 'onViewClicked'");
    color3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor4, "method 'onViewClicked'");
    color4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor5, "method 'onViewClicked'");
    color5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor6, "method 'onViewClicked'");
    color6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor7, "method 'onViewClicked'");
    color7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlColor8, "method 'onViewClicked'");
    color8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Copying target to a local and clearing the field first makes a second call fail here instead
    // of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, SettingActivity code that still runs, such as NotificationReceiver, sees null
    // fields and must check for them, as it does for swNotification.
    target.icBack = null;
    target.rlToolBar = null;
    target.llRateApp = null;
    target.llShareApp = null;
    target.llLicenses = null;
    target.llConsent = null;
    target.llInApp = null;
    target.llPrivacy = null;
    target.rlAds = null;
    target.swNotification = null;
    target.ivColor1 = null;
    target.ivColor2 = null;
    target.ivColor3 = null;
    target.ivColor4 = null;
    target.ivColor5 = null;
    target.ivColor6 = null;
    target.ivColor7 = null;
    target.ivColor8 = null;

    // Each kept view loses its listener, so a late click cannot call onViewClicked on the released
    // target.
    icBackView.setOnClickListener(null);
    icBackView = null;
    rateAppView.setOnClickListener(null);
    rateAppView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
    licensesView.setOnClickListener(null);
    licensesView = null;
    consentView.setOnClickListener(null);
    consentView = null;
    inAppView.setOnClickListener(null);
    inAppView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    color1View.setOnClickListener(null);
    color1View = null;
    color2View.setOnClickListener(null);
    color2View = null;
    color3View.setOnClickListener(null);
    color3View = null;
    color4View.setOnClickListener(null);
    color4View = null;
    color5View.setOnClickListener(null);
    color5View = null;
    color6View.setOnClickListener(null);
    color6View = null;
    color7View.setOnClickListener(null);
    color7View = null;
    color8View.setOnClickListener(null);
    color8View = null;
  }
}
