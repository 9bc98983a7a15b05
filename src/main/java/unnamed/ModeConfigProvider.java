package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import profile.PreferenceSpec;
import profile.ProfileMode;

/**
 * 模式设置提供函数.
 */
public final class ModeConfigProvider extends Lambda implements Function0 {
    /**
     * Row of the table in invoke, 0 to 8; each row has one shared instance below, and any other
     * value throws when invoked.
     */
    final public int index;

    public ModeConfigProvider(int index) {
        super(0);
        this.index = index;
    }

    /**
     * Picks preference values by row and the current ProfileMode. Only two shapes appear: (flag,
     * null, null, null, null, 30) and (flag, null, false, null, true, 10), and the first flag
     * varies on its own. For example, row 1 under WALKING gives (false, null, false, null, true,
     * 10).
     */
    @Override
    final public Object invoke() {
        switch (index) {
        case 0: {
            // ProfileMode is resolved on every invoke and nothing is cached here; a null result
            // would make the switch throw a NullPointerException.
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            }
            // Reached only by a ProfileMode constant other than the three listed.
            return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
        }
        case 1: {
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(false, null, false, null, true, 10);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, false, null, true, 10);
            }
            return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
        }
        case 2: {
            // Row 2 gives exactly the same values as row 0 in every branch; changing one leaves
            // the other as it is.
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            }
            return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
        }
        case 3: {
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(false, null, false, null, true, 10);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(false, null, false, null, true, 10);
            }
            return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
        }
        case 4: {
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                // Row 4 is the only row whose DEFAULT case uses the shape ending in 10.
                return new PreferenceSpec.PreferenceValues<>(false, null, false, null, true, 10);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(true, null, false, null, true, 10);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, false, null, true, 10);
            }
            return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
        }
        case 5: {
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(true, null, false, null, true, 10);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            }
            return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
        }
        case 6: {
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                // Row 6 returns the same values whatever the profile mode.
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            }
            return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
        }
        case 7: {
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(false, null, false, null, true, 10);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, false, null, true, 10);
            }
            return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
        }
        case 8: {
            ProfileMode mode = ProfileMode.Companion.get();
            switch (mode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(false, null, false, null, true, 10);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            }
            return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
        }
        default:
            throw null;
        }
    }

    /**
     * One shared instance per row, named after the setting it gives the values of, BORDER_VISIBLE
     * for row 0 through IS_VIDEO for row 8; a new row needs both a case in invoke and an instance here.
     */
    public static final ModeConfigProvider BORDER_VISIBLE = new ModeConfigProvider(0);
    public static final ModeConfigProvider IS_FRONT = new ModeConfigProvider(1);
    public static final ModeConfigProvider DRAG_ENABLED = new ModeConfigProvider(2);
    public static final ModeConfigProvider TOUCH_FLAG_ENABLED = new ModeConfigProvider(3);
    public static final ModeConfigProvider IS_PREVIEW = new ModeConfigProvider(4);
    public static final ModeConfigProvider LANDSCAPE = new ModeConfigProvider(5);
    public static final ModeConfigProvider WINDOW_FLAG_ENABLED = new ModeConfigProvider(6);
    public static final ModeConfigProvider VIBRATE_ENABLED = new ModeConfigProvider(7);
    public static final ModeConfigProvider IS_VIDEO = new ModeConfigProvider(8);
}
