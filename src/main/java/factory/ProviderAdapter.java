/*
 * A single class that serves several interfaces, where the constructor's classId picks which
 * behaviour the shared methods take. get dispatches ids 0–5 to separate MainReactPackage factory
 * methods, and every other id falls through to one default. easeOutBounce bends its input only for
 * id 8. configure routes ids 10–13 to specific ConfigTarget operations and resets the target for
 * every other id. getComponents and getMap ignore the id.
 */
package factory;

import animation.EasingFunction;

import collections.SharedMaps;

import com.facebook.react.shell.MainReactPackage;

import configuration.ConfigOptions;
import configuration.ConfigTarget;
import configuration.Configurator;

import formats.FormatComponent;

import java.util.Map;

import javax.inject.Provider;

import app.matching.UserDataClient;

import media.Component;
import media.ComponentFactory;

import app.device2.MapSupplier;

public final class ProviderAdapter implements Provider, ComponentFactory, EasingFunction, Configurator, MapSupplier {
    // selects which behaviour the shared interface methods take
    public final int classId;

    @Override
    public final float easeOutBounce(float f) {
        switch (this.classId) {
            case 8:
                // The curve is made of four parabolas split at 4/11, 8/11 and 10/11. For example,
                // f=0.5 gives 7.5625*(0.5-0.54545)^2+0.75 = 0.765625, and f=1 gives
                // 0.015625+0.984375 = 1.
                if (f < 0.36363637f) {
                    return 7.5625f * f * f;
                }
                if (f < 0.72727275f) {
                    f -= 0.54545456f;
                    return (7.5625f * f * f) + 0.75f;
                } else if (f < 0.90909094f) {
                    f -= 0.8181818f;
                    return (7.5625f * f * f) + 0.9375f;
                } else {
                    f -= 0.95454544f;
                    return (7.5625f * f * f) + 0.984375f;
                }
            default:
                // Every id other than 8 returns its input unchanged, which is a linear curve.
                return f;
        }
    }

    @Override
    public final void configure(ConfigTarget target, ConfigOptions options, boolean flag) {
        switch (this.classId) {
            case 10:
                target.applyOptions(options);
                return;
            case 11:
                target.mergeOptions(options);
                return;
            case 12:
                target.replaceOptions(options);
                return;
            case 13:
                target.clear();
                return;
            default:
                // Any id outside 10–13, including those used by get and easeOutBounce, resets the
                // target.
                target.reset();
                return;
        }
    }

    @Override
    public final Component[] getComponents() {
        return new Component[]{new FormatComponent()};
    }

    @Override
    public final Map getMap() {
        UserDataClient.Companion companion = UserDataClient.Companion;
        // Returns SharedMaps.defaultMap whatever classId is.
        return SharedMaps.defaultMap;
    }

    @Override
    public final Object get() {
        switch (this.classId) {
            case 0:
                return MainReactPackage.m();
            case 1:
                return MainReactPackage.b();
            case 2:
                return MainReactPackage.q();
            case 3:
                return MainReactPackage.i();
            case 4:
                return MainReactPackage.c();
            case 5:
                return MainReactPackage.h();
            default:
                // Any id other than 0–5, including 8 and 10–13, gets this default.
                return MainReactPackage.d();
        }
    }

    /**
     * The id is stored without any check, and unknown values take each method's default branch.
     */
    public ProviderAdapter(int i) {
        this.classId = i;
    }
}
