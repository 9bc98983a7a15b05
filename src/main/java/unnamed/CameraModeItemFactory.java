/*
 * Maps each of eight shared instances to a default preference spec for one integer setting. The
 * spec is picked first by the index field, then by the profile mode that
 * ProfileMode.Companion.get() reports at the moment invoke runs. The mode is read on every call
 * and nothing is cached, so the same instance yields different specs after the mode changes, and
 * each call builds a new PreferenceValues object. Callers hold the constants as Function0
 * suppliers and call invoke when they need the default. An index outside 0..7 throws
 * NullPointerException instead of returning.
 */
package unnamed;

import profile.ProfileMode;
import profile.PreferenceSpec;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the default integer preference values, chosen by the current profile mode.
 */
public final class CameraModeItemFactory extends Lambda<Object> implements Function0<Object> {
    /**
     * Each constant is named after the setting whose default it yields; OFFSET_MARGIN_X and
     * OFFSET_MARGIN_Y serve both the offset and the margin of their axis. The constructor
     * argument picks the case in invoke, so it must stay within 0..7.
     */
    public static final CameraModeItemFactory WINDOW_ALPHA = new CameraModeItemFactory(0);
    public static final CameraModeItemFactory BORDER_WIDTH = new CameraModeItemFactory(1);
    public static final CameraModeItemFactory POSITION_X = new CameraModeItemFactory(2);
    public static final CameraModeItemFactory POSITION_Y = new CameraModeItemFactory(3);
    /**
     * OFFSET_MARGIN_X and OFFSET_MARGIN_Y return equal specs in every mode. They are still
     * distinct instances with different indexes.
     */
    public static final CameraModeItemFactory OFFSET_MARGIN_X = new CameraModeItemFactory(4);
    public static final CameraModeItemFactory OFFSET_MARGIN_Y = new CameraModeItemFactory(5);
    public static final CameraModeItemFactory BORDER_RADIUS = new CameraModeItemFactory(6);
    public static final CameraModeItemFactory SCALE_PERCENT = new CameraModeItemFactory(7);
    /**
     * Fixed at construction and read only by the outer switch in invoke; it is the only thing that
     * tells one constant from another.
     */
    public final int index;

    /**
     * Returns a PreferenceValues whose first argument is the default integer. In every row here a
     * third argument of false goes with a fifth of true and a last of 10, while nulls in those
     * places go with 30. Java switches on an enum through ordinal(), so a null mode from
     * ProfileMode.Companion.get() would throw NullPointerException before any case is chosen.
     */
    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Modes not named below fall to default, which here matches DEFAULT. WALKING
                // lowers the value from 100 to 25, and MIRROR keeps 100 but takes the
                // false/true/10 tail.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(100, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(25, null, null, null, null, 30);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(100, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(100, null, null, null, null, 30);
                }
            }
            case 1: {
                ProfileMode mode = ProfileMode.Companion.get();
                // All four branches build identical specs (value 2 with the null/30 tail), so the
                // mode lookup changes nothing for this setting.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(2, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(2, null, null, null, null, 30);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(2, null, null, null, null, 30);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(2, null, null, null, null, 30);
                }
            }
            case 2: {
                ProfileMode mode = ProfileMode.Companion.get();
                // The default branch does not copy DEFAULT: DEFAULT yields 95, while a mode not
                // named here yields 50, the WALKING and MIRROR value, but with the null/30 tail.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(95, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(50, null, null, null, null, 30);
                }
            }
            case 3: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Same layout as the case above with DEFAULT at 5 instead of 95; the other modes
                // yield 50.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(5, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(50, null, null, null, null, 30);
                }
            }
            case 4: {
                ProfileMode mode = ProfileMode.Companion.get();
                // DEFAULT, WALKING and MIRROR all carry 50 with the false/true/10 tail, and only
                // an unnamed mode gets the null/30 tail.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(50, null, null, null, null, 30);
                }
            }
            case 5: {
                ProfileMode mode = ProfileMode.Companion.get();
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(50, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(50, null, null, null, null, 30);
                }
            }
            case 6: {
                ProfileMode mode = ProfileMode.Companion.get();
                // DEFAULT yields 15 and the other modes yield 0, so WALKING and MIRROR both give
                // (0, null, false, null, true, 10).
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(15, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(0, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(0, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(0, null, null, null, null, 30);
                }
            }
            case 7: {
                ProfileMode mode = ProfileMode.Companion.get();
                // Three distinct values appear: DEFAULT yields 35, WALKING and MIRROR 100, and an
                // unnamed mode 50.
                switch (mode) {
                    case DEFAULT:
                        return new PreferenceSpec.PreferenceValues<>(35, null, null, null, null, 30);
                    case WALKING:
                        return new PreferenceSpec.PreferenceValues<>(100, null, false, null, true, 10);
                    case MIRROR:
                        return new PreferenceSpec.PreferenceValues<>(100, null, false, null, true, 10);
                    default:
                        return new PreferenceSpec.PreferenceValues<>(50, null, null, null, null, 30);
                }
            }
            default:
                // Reached only for an index not in 0..7, such as one passed to the public
                // constructor.
                throw new NullPointerException();
        }
    }

    /**
     * Public, so callers can build instances beyond the eight constants; an index outside 0..7
     * makes every invoke throw.
     */
    public CameraModeItemFactory(int index) {
        // Passes 0 as the Kotlin Lambda arity, matching the no-argument Function0 invoke.
        super(0);
        this.index = index;
    }
}
