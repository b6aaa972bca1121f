// Stands in for the phone's equalizer engine under Robolectric: five bands of
// -1500..1500 millibel and ten presets, answered through Equalizer's parameters.
package standin;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class EqualizerShadow extends ShadowEqualizer {

    private static final short BANDS = 5;
    private static final short MIN_LEVEL = -1500;
    private static final short MAX_LEVEL = 1500;

    private static final String[] PRESET_NAMES = {
        "Normal", "Classical", "Dance", "Flat", "Folk",
        "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"
    };

    // Band levels in millibel, one row per preset.
    private static final short[][] PRESET_LEVELS = {
        {300, 0, 0, 0, 300},
        {500, 300, -200, 400, 400},
        {600, 0, 200, 400, 100},
        {0, 0, 0, 0, 0},
        {300, 0, 0, 200, -100},
        {400, 100, 900, 300, 0},
        {500, 300, 0, 100, 300},
        {400, 200, -200, 200, 500},
        {-100, 200, 500, 100, -200},
        {500, 300, -100, 300, 500}
    };

    // Robolectric finds AudioEffect's natives in ShadowAudioEffect and calls them
    // on this shadow object, so this override sees every Equalizer parameter set.
    // Choosing a preset sets the five band levels from its row.
    @Override
    protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
        if (intAt(param, 0) == Equalizer.PARAM_CURRENT_PRESET) {
            short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
            if (preset < 0 || preset >= PRESET_NAMES.length) {
                return AudioEffect.ERROR_BAD_VALUE;
            }
            for (int band = 0; band < BANDS; band++) {
                byte[] key = buffer(8).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
                byte[] level = AudioEffect.shortToByteArray(PRESET_LEVELS[preset][band]);
                super.native_setParameter(key.length, key, level.length, level);
            }
        }
        return super.native_setParameter(psize, param, vsize, value);
    }

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        byte[] param = new byte[parameter.limit()];
        parameter.duplicate().get(param);
        switch (intAt(param, 0)) {
            case Equalizer.PARAM_NUM_BANDS:
                return answer(buffer(2).putShort(BANDS));
            case Equalizer.PARAM_LEVEL_RANGE:
                return answer(buffer(4).putShort(MIN_LEVEL).putShort(MAX_LEVEL));
            case Equalizer.PARAM_BAND_LEVEL:
                return answer(buffer(2).putShort((short) 0));
            case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                return answer(buffer(2).putShort((short) PRESET_NAMES.length));
            case Equalizer.PARAM_GET_PRESET_NAME:
                // The name as a zero-terminated string, as the engine writes it.
                byte[] name = PRESET_NAMES[intAt(param, 4)].getBytes(StandardCharsets.ISO_8859_1);
                return answer(buffer(name.length + 1).put(name));
            default:
                return Optional.empty();
        }
    }

    private static int intAt(byte[] bytes, int offset) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.nativeOrder()).getInt(offset);
    }

    // The engine's byte order is the platform's, as in AudioEffect's own helpers.
    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    // ShadowAudioEffect copies an answer from position 0 up to its limit.
    private static Optional<ByteBuffer> answer(ByteBuffer filled) {
        return Optional.of(ByteBuffer.wrap(filled.array()));
    }
}
