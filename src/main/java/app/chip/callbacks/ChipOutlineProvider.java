/*
 * Builds a chip's view outline from the SignalsProvider in its e field. When that field is null,
 * the outline is made fully transparent instead.
 */
package app.chip.callbacks;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        SignalsProvider signalsProvider = chip.e;
        if (signalsProvider != null) {
            signalsProvider.getOutline(outline);
        } else {
            // With an alpha of zero, the outline casts no visible shadow while no provider is
            // present.
            outline.setAlpha(0.0F);
        }
    }
}
