/*
 * Composable body that renders its SlotView through SlotRenderer. Kind 0 and every other kind run
 * the same steps: check the change flags and, only when their low two bits equal 2 and the
 * composer is skipping, jump to the group end and return without rendering. In every other case
 * the view is rendered and Unit returned.
 */
package textfield;

import core.Unit;

import expo.modules.kotlin.views.ExpoComposeView;
import expo.modules.ui.SlotView;

import kotlin.jvm.functions.Function2;

import runtime.Composer;
import runtime.ComposerImpl;

import slots.SlotRenderer;

public final class SlotContent implements Function2 {
    public final int kind;
    public final SlotView view;

    public SlotContent(SlotView slotView, int kind) {
        this.kind = kind;
        this.view = slotView;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0 -> {
                Composer composer = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (composerImpl.isSkipping()) {
                        composerImpl.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                // The flags passed on are ExpoComposeView.$stable with bit 8 set, not the incoming
                // flags.
                SlotRenderer.render(this.view, composer, ExpoComposeView.$stable | 8);
                return Unit.INSTANCE;
            }
            default -> {
                Composer composer2 = (Composer) p1;
                if ((((Number) p2).intValue() & 3) == 2) {
                    ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                    if (composerImpl2.isSkipping()) {
                        composerImpl2.skipToGroupEnd();
                        return Unit.INSTANCE;
                    }
                }
                SlotRenderer.render(this.view, composer2, ExpoComposeView.$stable | 8);
                return Unit.INSTANCE;
            }
        }
    }
}
