/*
 * Returns the module info map for one source on each call, chosen by kind: the stored map is
 * handed back as is or passed through a static method of one of four package classes.
 */
package app.core;

import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.runtime.CoreReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.swmansion.reanimated.ReanimatedPackage;
import com.swmansion.worklets.WorkletsPackage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ModuleInfoProvider implements ReactModuleInfoProvider {
    // Selects which package supplies the module infos.
    public final int kind;
    public final HashMap moduleInfos;

    public ModuleInfoProvider(HashMap hashMap, int kind) {
        this.kind = kind;
        this.moduleInfos = hashMap;
    }

    @Override
    public final Map getReactModuleInfos() {
        HashMap hashMap = this.moduleInfos;
        switch (this.kind) {
            case 0:
                // Kind 0 hands back the very map object given to the constructor.
                return hashMap;
            case 1:
                return CoreReactPackage.a(hashMap);
            case 2:
                return ReanimatedPackage.a(hashMap);
            case 3:
                return WorkletsPackage.a(hashMap);
            default:
                // Every kind outside 0 to 3, negatives included, lands here and needs the stored
                // map to be a LinkedHashMap; any other HashMap fails the cast with
                // ClassCastException.
                return MainReactPackage.p((LinkedHashMap) hashMap);
        }
    }
}
