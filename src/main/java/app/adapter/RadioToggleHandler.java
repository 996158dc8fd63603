/*
 * Flips the checked state of a row's radio button when the row itself is tapped, looking the
 * button up by id in the row view on each call.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RadioToggleHandler extends Lambda<Unit> implements Function1<View, Unit> {
    final View itemView;

    RadioToggleHandler(View itemView) {
        super(1);
        this.itemView = itemView;
    }

    @Override
    public final Unit invoke(View it) {
        AppCompatRadioButton appCompatRadioButton = this.itemView.findViewById(ViewIds.rb_main);
        AppCompatRadioButton appCompatRadioButton2 = this.itemView.findViewById(ViewIds.rb_main);
        // A change made this way fires the button's own change listener, if it has one.
        appCompatRadioButton.setChecked(!appCompatRadioButton2.isChecked());
        return Unit.INSTANCE;
    }
}
