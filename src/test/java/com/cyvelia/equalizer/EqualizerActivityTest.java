/*
 * Exercises EqualizerActivity end to end under Robolectric. Each test seeds the preferences the
 * screen reads at start, builds the activity, then acts through synthetic touches, clicks, popups
 * and dialogs. Results are read back from the views, the preference file, the effect database, the
 * static audio-effect managers and the service intents the app started. The helpers open the
 * screen, move a bar or a dial with a drag and pop started service actions, so each test holds
 * only its scenario and its checks.
 */
package com.cyvelia.equalizer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvelia.equalizer.activities.EqualizerActivity;
import com.cyvelia.equalizer.database.EffectDao;
import com.cyvelia.equalizer.database.EqualizerDatabase;
import com.cyvelia.equalizer.database.EqualizerEffect;
import com.cyvelia.equalizer.equalizer.BassBoostManager;
import com.cyvelia.equalizer.equalizer.EqualizerManager;
import com.cyvelia.equalizer.equalizer.VirtualizerManager;
import com.cyvelia.equalizer.utils.view.NeedleRoundView;
import com.cyvelia.equalizer.utils.view.RingRoundView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.AudioEffectShadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ring pixel checks in the first test read drawn bitmaps, which need native graphics.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EqualizerActivityTest extends AppTestCase {

    /**
     * Bars in band order, so BARS[i] is band i throughout.
     */
    private static final int[] BARS = {R.id.VerticalSeekBarOne, R.id.VerticalSeekBarSecond,
            R.id.VerticalSeekBarThird, R.id.VerticalSeekBarForth, R.id.VerticalSeekBarFifth};
    /**
     * Band levels expected for the Rock preset. A bar shows level plus 1500 on a 0 to 3000 scale,
     * so 500 shows as 2000 and -100 as 1400.
     */
    private static final int[] ROCK = {500, 300, -100, 300, 500};
    /**
     * Preference keys under which the activity keeps the Custom bars' progress, one per band, used
     * exactly as they stand, trailing spaces included.
     */
    private static final String[] CUSTOM_KEYS = {"EQUALIZEER_1 ", "EQUALIZEER21 ", "EQUALIZEER_3 ", "EQUALIZEER_4 ", "EQUALIZEER_5 "};

    /**
     * Writes the three start-up preferences before building, so each call gives a fresh activity
     * in the chosen state.
     */
    private EqualizerActivity open(boolean enabled, int effect, String name) {
        prefs.setValue("equalizer_effect_enabled", enabled);
        prefs.setValue("equalizer_effect", effect);
        prefs.setValue("equalizer_effect_name", name);
        EqualizerActivity a = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        // Runs posted work, then drops services started during setup, so started sees only what
        // the test itself caused.
        idle();
        shadowOf(app).clearStartedServices();
        return a;
    }

    private static SeekBar bar(EqualizerActivity a, int i) {
        return a.findViewById(BARS[i]);
    }

    private static short level(int band) {
        return EqualizerManager.getEqualizer().getBandLevel((short) band);
    }

    private static boolean checked(EqualizerActivity a) {
        return ((CompoundButton) a.findViewById(R.id.swEqualizer)).isChecked();
    }

    private static String selected(EqualizerActivity a) {
        return ((TextView) a.findViewById(R.id.tvSelectedEffect)).getText().toString();
    }

    /**
     * Sends down, move and up 10 ms apart and returns whether the view took the down event; tests
     * use that to tell a locked dial from a live one.
     */
    private static boolean drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        boolean taken = v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
        return taken;
    }

    private static int moveFirstBar(EqualizerActivity a) {
        SeekBar b = bar(a, 0);
        // Start and end differ on both axes, so the thumb moves whichever axis the vertical bar
        // reads; callers only need the progress to change.
        drag(b, b.getWidth() * .75f, b.getHeight() * .25f, b.getWidth() * .25f, b.getHeight() * .75f);
        return b.getProgress();
    }

    private static boolean turnDial(EqualizerActivity a, int id) {
        View n = a.findViewById(id);
        int w = n.getWidth();
        // From the top centre to the middle of the right edge, a quarter turn clockwise about the
        // centre; width serves for both axes because the dials are square.
        return drag(n, w / 2f, 0, w, w / 2f);
    }

    private String started() {
        Intent i = shadowOf(app).getNextStartedService();
        // getNextStartedService removes the intent it returns, so successive calls read successive
        // starts in order.
        return i == null ? null : i.getAction();
    }

    private static int resId(android.graphics.drawable.Drawable d) {
        // Tests compare the resource a drawable was loaded from rather than its pixels.
        return shadowOf(d).getCreatedFromResId();
    }

    private EffectDao dao() {
        return EqualizerDatabase.getInstance(app).effectDao();
    }

    /**
     * p holds the five band values in band order; the row goes straight into the DAO so the
     * activity finds it when it opens.
     */
    private void insert(String name, int... p) {
        EqualizerEffect e = new EqualizerEffect();
        e.setEffectName(name);
        e.setEffectFirst((short) p[0]);
        e.setEffectSecond((short) p[1]);
        e.setEffectThird((short) p[2]);
        e.setEffectForth((short) p[3]);
        e.setEffectFifth((short) p[4]);
        dao().insertEffect(e);
    }

    /**
     * Tapping the spinner shows the effect list in a PopupWindow; this returns the ListView inside
     * the latest popup.
     */
    private ListView openList(EqualizerActivity a) {
        click(a, R.id.clSpinner);
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return (ListView) p.getContentView();
    }

    @Test
    public void openingRestoresSwitchSavedPresetAndTheme() {
        // Theme index 2 is expected to paint the dials with theme_color3, checked below at the
        // centre pixel of the ring's bitmap.
        prefs.setValue("theme_color", 2);
        EqualizerActivity a = open(true, 10, "Rock");
        assertTrue(checked(a));
        assertEquals("Rock", selected(a));
        for (int i = 0; i < 5; i++) {
            assertEquals(3000, bar(a, i).getMax());
            // Worked example: band 2 of Rock is -100, so that bar shows 1400 and the equalizer
            // reports -100.
            assertEquals(ROCK[i] + 1500, bar(a, i).getProgress());
            assertEquals(ROCK[i], level(i));
        }
        RingRoundView ringView = a.findViewById(R.id.ringRoundViewBassBoost);
        Bitmap ring = ringView.getBitmap();
        assertEquals(a.getColor(R.color.theme_color3), ring.getPixel(ring.getWidth() / 2, ring.getHeight() / 2));
        Bitmap red = Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // A solid red bitmap makes the ring's clipping visible: only pixels inside the drawn wedge
        // come out red.
        ringView.setBitmap(red);
        int w = ringView.getWidth();
        Bitmap shown = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        // The check below samples at a quarter of the width from the centre, 25 degrees along, the
        // middle of the wedge; with w 200 that is pixel (78, 145).
        ringView.draw(new Canvas(shown));
        // The wedge starts straight down and sweeps 50 degrees clockwise.
        assertEquals(Color.RED, shown.getPixel((int) (w / 2 - w / 4 * Math.sin(Math.toRadians(25))), (int) (w / 2 + w / 4 * Math.cos(Math.toRadians(25)))));

        // Custom restores each bar from these keys; progress 1000 + 100i maps to level 100i - 500,
        // so band 0 reads 1000 and sets -500.
        for (int i = 0; i < 5; i++) {
            prefs.setValue(CUSTOM_KEYS[i], 1000 + 100 * i);
        }
        EqualizerActivity custom = open(true, 0, "Custom");
        for (int i = 0; i < 5; i++) {
            assertEquals(1000 + 100 * i, bar(custom, i).getProgress());
            assertEquals(1000 + 100 * i, prefs.getValue(CUSTOM_KEYS[i], -1));
            assertEquals(100 * i - 500, level(i));
        }

        // With control held by another session, opening with enabled true must still leave the
        // switch off.
        AudioEffectShadow.setHasControl(false);
        assertFalse(checked(open(true, 10, "Rock")));
    }

    @Test
    public void switchEnablesAndLocksControlsAndDrivesService() {
        EqualizerActivity a = open(true, 0, "Custom");
        // Turning the switch off must lock the bars, grey the icons, disable the spinner and
        // dials, start STOP_EQUALIZER and save false.
        click(a, R.id.swEqualizer);
        assertFalse(checked(a));
        assertFalse(bar(a, 2).isEnabled());
        assertEquals(R.drawable.thumb_disable, resId(bar(a, 2).getThumb()));
        int[][] icons = {{R.id.ivBassBoost, R.drawable.ic_bass_boost}, {R.id.ivVirtualizer, R.drawable.ic_virtualizer}};
        for (int[] icon : icons) {
            ImageView view = a.findViewById(icon[0]);
            assertEquals(icon[1], resId(view.getDrawable()));
            assertEquals(new PorterDuffColorFilter(a.getColor(R.color.gray), PorterDuff.Mode.SRC_IN), view.getColorFilter());
        }
        assertFalse(a.findViewById(R.id.clSpinner).isEnabled());
        // A locked dial refuses the down event, so drag returns false.
        assertFalse(turnDial(a, R.id.needleRoundViewBassBoost));
        assertEquals("STOP_EQUALIZER", started());
        assertFalse(prefs.getValue("equalizer_effect_enabled", true));

        // Turning it back on must undo each lock, start SHOW_NOTIFICATION and save true.
        click(a, R.id.swEqualizer);
        assertTrue(bar(a, 2).isEnabled());
        assertTrue(a.findViewById(R.id.clSpinner).isEnabled());
        assertTrue(turnDial(a, R.id.needleRoundViewBassBoost));
        assertEquals("SHOW_NOTIFICATION", started());
        assertTrue(prefs.getValue("equalizer_effect_enabled", false));
    }

    @Test
    public void movingABarSetsLevelSavesItAndSelectsCustom() {
        EqualizerActivity a = open(true, 10, "Rock");
        // Any bar move leaves the preset: the screen must switch to Custom, store the progress
        // under band 0's key and light the save icon.
        int p = moveFirstBar(a);
        assertNotEquals(ROCK[0] + 1500, p);
        // The level is the progress minus 1500; progress 1000 would give -500.
        assertEquals(p - 1500, level(0));
        assertEquals(p, prefs.getValue("EQUALIZEER_1 ", -1));
        assertEquals("Custom", selected(a));
        assertEquals(R.drawable.ic_edit_enable, resId(((ImageView) a.findViewById(R.id.ivSaveEffect)).getDrawable()));
    }

    @Test
    public void effectListOffersCustomPresetsAndSavedAndChoiceIsRestored() {
        // One saved effect makes twelve rows: Custom, the ten presets in the equalizer's own
        // order, then Mine.
        insert("Mine", 1000, 1200, 1400, 1600, 1800);
        EqualizerActivity a = open(true, 0, "Custom");
        ListView list = openList(a);
        Equalizer eq = EqualizerManager.getEqualizer();
        assertEquals(12, list.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            String want = i == 0 ? "Custom" : i == 11 ? "Mine" : eq.getPresetName((short) (i - 1));
            assertEquals(want, ((EqualizerEffect) list.getAdapter().getItem(i)).getEffectName());
        }
        // Position 11 is the first saved effect; its band 2 value 1400 becomes level -100.
        list.performItemClick(null, 11, 11);
        idle();
        assertEquals("Mine", selected(a));
        assertEquals(1400, bar(a, 2).getProgress());
        assertEquals(-100, level(2));
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

        // Reopens from the preferences the selection wrote, so the choice must survive a new
        // activity.
        EqualizerActivity again = open(true, prefs.getValue("equalizer_effect", -1), prefs.getValue("equalizer_effect_name", ""));
        assertEquals("Mine", selected(again));
        assertEquals(1800, bar(again, 4).getProgress());
        // Row 10 is the same effect index the other tests open as Rock.
        openList(again).performItemClick(null, 10, 10);
        assertEquals("Rock", selected(again));
        assertEquals(ROCK[0], level(0));
        assertEquals("Rock", selected(open(true, prefs.getValue("equalizer_effect", -1), prefs.getValue("equalizer_effect_name", ""))));
    }

    @Test
    public void savingCustomLevelsStoresAndSelectsTheNewName() {
        // With Old at list position 11, the new effect lands at position 12, which is index 1 of
        // getAllEffects.
        insert("Old", 1, 2, 3, 4, 5);
        EqualizerActivity a = open(true, 0, "Custom");
        int p = moveFirstBar(a);
        click(a, R.id.ivSaveEffect);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtEffectName)).setText("Evening");
        d.findViewById(R.id.tvYes).performClick();
        List<EqualizerEffect> all = dao().getAllEffects();
        assertEquals("Evening", all.get(1).getEffectName());
        assertEquals(p, all.get(1).getEffectFirst());
        assertEquals(12, prefs.getValue("equalizer_effect", -1));
        assertEquals("Evening", prefs.getValue("equalizer_effect_name", ""));
        assertEquals("Evening", selected(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void savingRefusesBlankAndExistingNamesAndNonCustomSelection() {
        // Evening already exists, so the third name collides, while the blank and whitespace-only
        // names get the enter-a-name message.
        insert("Evening", 1, 2, 3, 4, 5);
        // With a preset selected, the save icon opens no dialog at all.
        click(open(true, 10, "Rock"), R.id.ivSaveEffect);
        assertNull(ShadowDialog.getLatestDialog());

        EqualizerActivity a = open(true, 0, "Custom");
        click(a, R.id.ivSaveEffect);
        Dialog d = ShadowDialog.getLatestDialog();
        String[] names = {"", "   ", "Evening"};
        int[] msgs = {R.string.enter_effect_name_msg, R.string.enter_effect_name_msg, R.string.enter_another_effect_name_msg};
        for (int i = 0; i < names.length; i++) {
            ShadowToast.reset();
            ((EditText) d.findViewById(R.id.edtEffectName)).setText(names[i]);
            d.findViewById(R.id.tvYes).performClick();
            assertEquals(a.getString(msgs[i]), ShadowToast.getTextOfLatestToast());
        }
        // Each refusal must keep the dialog open, write nothing and leave the screen running.
        assertTrue(d.isShowing());
        assertEquals(1, dao().getAllEffects().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void deletingASavedEffectAsksFirstThenRemovesThatRow() {
        insert("A", 1, 2, 3, 4, 5);
        insert("B", 6, 7, 8, 9, 10);
        EqualizerActivity a = open(true, 0, "Custom");
        ListView list = openList(a);
        // Builds row 12, the second saved effect B, straight from the adapter, without needing the
        // popup to lay it out.
        View row = list.getAdapter().getView(12, null, list);
        row.findViewById(R.id.ivDeleteEffect).performClick();
        // No keeps both rows; the same row's button then asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvNo).performClick();
        assertEquals(2, dao().getAllEffects().size());

        row.findViewById(R.id.ivDeleteEffect).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        List<EqualizerEffect> left = dao().getAllEffects();
        assertEquals(1, left.size());
        assertEquals("A", left.get(0).getEffectName());
        // A confirmed delete also closes the effect popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void dialsTurnAboutTheirCentreStaySquareAndSetBassBoostAndVirtualizerStrength() {
        EqualizerActivity a = open(true, 0, "Custom");
        // Strength is the degree times 3.2, truncated, so 140 degrees gives about 448.
        turnDial(a, R.id.needleRoundViewBassBoost);
        turnDial(a, R.id.needleRoundViewVirtualizer);
        float bass = ((NeedleRoundView) a.findViewById(R.id.needleRoundViewBassBoost)).getDegree();
        float virt = ((NeedleRoundView) a.findViewById(R.id.needleRoundViewVirtualizer)).getDegree();
        // A quarter turn clockwise about the centre, from the lowest position 50.
        assertEquals(140f, bass, 0.5f);
        assertEquals(140f, virt, 0.5f);
        assertEquals((short) (3.2d * bass), BassBoostManager.getBassBoost().getRoundedStrength());
        assertEquals((short) (3.2d * virt), VirtualizerManager.getVirtualizer().getRoundedStrength());
        for (int id : new int[]{R.id.needleRoundViewBassBoost, R.id.ringRoundViewBassBoost}) {
            View dial = a.findViewById(id);
            // Width is fixed at 100 and height allowed up to 500; a dial that stays square
            // measures 100 by 100.
            dial.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST));
            assertEquals(100, dial.getMeasuredWidth());
            assertEquals(100, dial.getMeasuredHeight());
        }
    }

    @Test
    public void backPromptsOnlyForAModifiedEffectAndOtherwiseCloses() {
        EqualizerActivity a = open(true, 10, "Rock");
        // An unchanged preset closes at once, with no dialog.
        click(a, R.id.ivBack);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());

        EqualizerActivity b = open(true, 0, "Custom");
        moveFirstBar(b);
        // After a bar move, back asks to save instead of closing; No then discards the change and
        // closes.
        click(b, R.id.ivBack);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(b.getString(R.string.save), ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(b.isFinishing());
        d.findViewById(R.id.tvNo).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void pollTurnsSwitchOffWhenAnotherSessionTakesControl() {
        EqualizerActivity a = open(true, 0, "Custom");
        AudioEffectShadow.setHasControl(false);
        // Advancing the main looper clock by one second runs the screen's delayed work, which must
        // notice the lost control, turn the switch off, save false and stop the service.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(checked(a));
        assertFalse(prefs.getValue("equalizer_effect_enabled", true));
        assertEquals("STOP_EQUALIZER", started());
    }
}
