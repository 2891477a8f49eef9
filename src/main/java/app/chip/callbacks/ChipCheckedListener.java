/*
 * Forwards each checked-state change of a chip to the OnCheckedChangeListener currently held in
 * the chip's i field, and does nothing while that field is null.
 */
package app.chip.callbacks;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final Chip chip;

    public ChipCheckedListener(Chip chip) {
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is read on every callback, so a listener replaced on the chip takes effect
        // without re-registering this forwarder.
        CompoundButton.OnCheckedChangeListener listener = chip.i;
        if (listener != null) {
            listener.onCheckedChanged(buttonView, isChecked);
        }
    }
}
