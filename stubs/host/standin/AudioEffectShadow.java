// Stands in for the phone's audio-effects engine under Robolectric: every
// effect (Equalizer, BassBoost, Virtualizer...) has control of its session
// unless a test takes it away.
package standin;

import android.app.Application;
import android.media.audiofx.AudioEffect;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowAudioEffect;

@Implements(AudioEffect.class)
public class AudioEffectShadow extends ShadowAudioEffect {

    private static boolean hasControl = true;
    private static Application takenIn;

    public static synchronized void setHasControl(boolean control) {
        hasControl = control;
        takenIn = RuntimeEnvironment.getApplication();
    }

    // Static on purpose: Robolectric calls this shadow's methods for every
    // AudioEffect subclass, whose own shadow object need not be this class.
    // Each test has its own application, so a change made by an earlier test
    // is undone here too: Robolectric runs @Resetter methods only for shadows
    // its annotation processor registered, and these come from robolectric.properties.
    @Implementation
    protected static synchronized boolean native_hasControl() {
        if (takenIn != RuntimeEnvironment.getApplication()) {
            restoreControl();
        }
        return hasControl;
    }

    // BassBoost and Virtualizer: parameter 0 says strength is supported (an int
    // flag); the strength itself is a short, 0 until it is set.
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        if (parameter.getInt(0) == 0) {
            return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putInt(0, 1));
        }
        return Optional.of(ByteBuffer.allocate(2));
    }

    @Resetter
    public static synchronized void restoreControl() {
        hasControl = true;
        takenIn = null;
    }
}
