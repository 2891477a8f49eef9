/*
 * Chooses a Supplier implementation around a given Evaluator at construction time. It picks a
 * FlaggedSupplier when SupplierFlags.enabled is set, another wrapper when the java.vendor property
 * names the Android project, and a CurveProvider otherwise. The static block builds factories over
 * several evaluators and keeps one of them as DEFAULT.
 */
package interpolation;

import com.bumptech.glide.load.data.j_2;

import evaluators.SwitchEvaluator;

import factories.DefaultEvaluator;

import flags.SupplierFlags;

import wrappers.FlaggedSupplier;

public final class InterpolatorFactory {

    public static final InterpolatorFactory DEFAULT;
    public final Supplier implementation;

    static {
        new InterpolatorFactory(new SwitchEvaluator(20));
        new InterpolatorFactory(new SwitchEvaluator(21));
        new InterpolatorFactory(new j_2(21));
        DEFAULT = new InterpolatorFactory(new com.bumptech.glide.c_2(21));
        new InterpolatorFactory(new com.bumptech.glide.c_2(20));
        new InterpolatorFactory(new DefaultEvaluator());
        new InterpolatorFactory(new j_2(20));
    }

    public InterpolatorFactory(Evaluator evaluator) {
        // The flag is checked first, so it wins even on Android; the choice is made once per
        // instance and never revisited.
        if (SupplierFlags.enabled.get()) {
            this.implementation = new FlaggedSupplier(evaluator);
        } else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            this.implementation = new io.sentry.android.replay.b_2(evaluator, 28);
        } else {
            this.implementation = new CurveProvider(evaluator);
        }
    }
}
