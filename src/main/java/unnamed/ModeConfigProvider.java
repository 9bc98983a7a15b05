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
    final public int mode;

    public ModeConfigProvider(int mode) {
        super(0);
        this.mode = mode;
    }

    /**
     * Picks preference values by mode and the current RatioMode. Only two shapes appear: (flag,
     * null, null, null, null, 30) and (flag, null, false, null, true, 10), and the first flag
     * varies on its own. For example, mode 1 under WALKING gives (false, null, false, null, true,
     * 10).
     */
    @Override
    final public Object invoke() {
        switch (mode) {
        case 0: {
            // RatioMode is resolved on every invoke and nothing is cached here; a null result
            // would make the switch throw a NullPointerException.
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
            case DEFAULT:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            }
            // Reached only by a RatioMode constant other than the three listed.
            return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
        }
        case 1: {
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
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
            // Mode 2 gives exactly the same values as mode 0 in every branch; changing one leaves
            // the other as it is.
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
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
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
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
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
            case DEFAULT:
                // Mode 4 is the only mode whose DEFAULT case uses the shape ending in 10.
                return new PreferenceSpec.PreferenceValues<>(false, null, false, null, true, 10);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(true, null, false, null, true, 10);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, false, null, true, 10);
            }
            return new PreferenceSpec.PreferenceValues<>(false, null, null, null, null, 30);
        }
        case 5: {
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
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
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
            case DEFAULT:
                // Mode 6 returns the same values whatever the ratio mode.
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case WALKING:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            case MIRROR:
                return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
            }
            return new PreferenceSpec.PreferenceValues<>(true, null, null, null, null, 30);
        }
        case 7: {
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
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
            ProfileMode ratioMode = ProfileMode.Companion.get();
            switch (ratioMode) {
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
     * One shared instance per mode, variantA for mode 0 through variantI for mode 8; a new mode
     * needs both a case in invoke and an instance here.
     */
    public static final ModeConfigProvider variantA = new ModeConfigProvider(0);
    public static final ModeConfigProvider variantB = new ModeConfigProvider(1);
    public static final ModeConfigProvider variantC = new ModeConfigProvider(2);
    public static final ModeConfigProvider variantD = new ModeConfigProvider(3);
    public static final ModeConfigProvider variantE = new ModeConfigProvider(4);
    public static final ModeConfigProvider variantF = new ModeConfigProvider(5);
    public static final ModeConfigProvider variantG = new ModeConfigProvider(6);
    public static final ModeConfigProvider variantH = new ModeConfigProvider(7);
    public static final ModeConfigProvider variantI = new ModeConfigProvider(8);
}
