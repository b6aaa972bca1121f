// Stands in for the phone's audio-effects engine under Robolectric: every
// effect (Equalizer, BassBoost, Virtualizer...) has control of its session
// unless a test takes it away.
package standin;

import android.media.audiofx.AudioEffect;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

@Implements(AudioEffect.class)
public class AudioEffectShadow extends ShadowAudioEffect {

    private static boolean hasControl = true;

    public static synchronized void setHasControl(boolean control) {
        hasControl = control;
    }

    // Static on purpose: Robolectric calls this shadow's methods for every
    // AudioEffect subclass, whose own shadow object need not be this class.
    @Implementation
    protected static synchronized boolean native_hasControl() {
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
}
