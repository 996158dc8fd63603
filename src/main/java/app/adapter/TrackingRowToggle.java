/*
 * Flips the radio button in a tracking status row when the row itself is tapped. The flip fires
 * the row's checked-change listener, which selects the status and notifies the listener.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import org.jetbrains.annotations.NotNull;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Flips the row's radio button when the whole row is clicked
final class TrackingRowToggle extends Lambda<Unit> implements Function1<View, Unit> {
    /**
     * The row view whose radio button gets flipped. This can differ from the view passed to
     * invoke.
     */
    final View itemView;

    TrackingRowToggle(View view) {
        super(1);
        this.itemView = view;
    }

    @Override
    public Unit invoke(View view) {
        // The clicked view is only null-checked. The toggle always acts on the stored row.
        toggleCheck(view);
        return Unit.INSTANCE;
    }

    public final void toggleCheck(@NotNull View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        RadioButton radioButton = (AppCompatRadioButton) this.itemView.findViewById(ViewIds.rb_main);
        Intrinsics.checkNotNullExpressionValue(radioButton, "itemView.rb_main");
        // The button is looked up again to read its state, and then set to the opposite state.
        // Going from checked to unchecked still fires the change listener.
        radioButton.setChecked(!((AppCompatRadioButton) this.itemView.findViewById(ViewIds.rb_main)).isChecked());
    }
}
