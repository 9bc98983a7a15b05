/*
 * Supplies placeholder preference specs that carry Unit.INSTANCE as their value, with one shared
 * instance per index 0..12 and invoke reading the index to pick a case. Unlike the mode-driven
 * factories, invoke never consults the profile mode. Every valid index builds a spec with the same
 * arguments, so the instances differ only by their index.
 */
package unnamed;

import profile.PreferenceSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A Function0 supplier that builds a new PreferenceValues on each invoke, so two calls on one
 * instance return distinct objects with the same arguments.
 */
public final class EmptyItemFactory extends Lambda<Object> implements Function0<Object> {
    public static final EmptyItemFactory CAMERA_CATEGORY = new EmptyItemFactory(0);
    public static final EmptyItemFactory BACK_CAMERA_CATEGORY = new EmptyItemFactory(1);
    public static final EmptyItemFactory FRONT_CAMERA_CATEGORY = new EmptyItemFactory(2);
    public static final EmptyItemFactory WINDOW_CATEGORY = new EmptyItemFactory(3);
    public static final EmptyItemFactory SIZE_CATEGORY = new EmptyItemFactory(4);
    public static final EmptyItemFactory POSITION_CATEGORY = new EmptyItemFactory(5);
    public static final EmptyItemFactory OFFSET_CATEGORY = new EmptyItemFactory(6);
    public static final EmptyItemFactory MARGIN_CATEGORY = new EmptyItemFactory(7);
    public static final EmptyItemFactory BORDER_CATEGORY = new EmptyItemFactory(8);
    public static final EmptyItemFactory GESTURE_CATEGORY = new EmptyItemFactory(9);
    public static final EmptyItemFactory ACTION_CATEGORY = new EmptyItemFactory(10);
    public static final EmptyItemFactory FLAG_CATEGORY = new EmptyItemFactory(11);
    public static final EmptyItemFactory PERMISSION_CATEGORY = new EmptyItemFactory(12);
    /**
     * Set once by the constructor; only values 0..12 reach a returning case.
     */
    public final int index;

    @Override
    public final Object invoke() {
        // Each of the thirteen cases returns (Unit.INSTANCE, null, null, null, null, 30), so
        // changing one row's arguments affects only that constant.
        switch (index) {
            case 0:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 1:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 2:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 3:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 4:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 5:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 6:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 7:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 8:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 9:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 10:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 11:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            case 12:
                return new PreferenceSpec.PreferenceValues<>(Unit.INSTANCE, null, null, null, null, 30);
            // An index beyond 0..12 throws NullPointerException rather than returning a value.
            default:
                throw new NullPointerException();
        }
    }

    /**
     * Public, so further instances can be made; super(0) declares the Lambda arity for the
     * zero-argument invoke.
     */
    public EmptyItemFactory(int index) {
        super(0);
        this.index = index;
    }
}
