// Starts the app in its host, Robolectric, with the stand-in server running:
// launches what the manifest's launcher intent names, follows the screen it
// opens and prints what the equalizer screen shows. Run it as the README says;
// its name keeps it out of the plain test run.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.cyvelia.equalizer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final int[] BARS = {R.id.VerticalSeekBarOne, R.id.VerticalSeekBarSecond,
        R.id.VerticalSeekBarThird, R.id.VerticalSeekBarForth, R.id.VerticalSeekBarFifth};

    @Test
    public void start() throws Exception {
        ServerStandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("Opening " + intent.getComponent().getClassName());
            Class<?> screen = Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        SwitchCompat swEqualizer = activity.findViewById(R.id.swEqualizer);
        TextView tvSelectedEffect = activity.findViewById(R.id.tvSelectedEffect);
        System.out.println("Equalizer switch: " + (swEqualizer.isChecked() ? "on" : "off"));
        System.out.println("Selected effect: " + tvSelectedEffect.getText());
        StringBuilder levels = new StringBuilder("Band levels (bar progress of 0..3000):");
        for (int bar : BARS) {
            levels.append(' ').append(((SeekBar) activity.findViewById(bar)).getProgress());
        }
        System.out.println(levels);
    }
}
