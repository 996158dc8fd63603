/*
 * Row click action that flips the row's radio button, so a tap anywhere on the row acts like a tap
 * on the button itself and fires its check-change listener.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import app.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RadioToggleAction extends Lambda<Unit> implements Function1<View, Unit> {
    final View itemView;

    RadioToggleAction(View view) {
        super(1);
        this.itemView = view;
    }

    public final void toggle(View it) {
        RadioButton radioButton = (RadioButton) itemView.findViewById(ViewIds.rb_main);
        // Both lookups return the same button; the new state is simply the inverse of its current
        // one.
        RadioButton radioButton2 = (RadioButton) itemView.findViewById(ViewIds.rb_main);
        radioButton.setChecked(!radioButton2.isChecked());
    }

    @Override
    public Unit invoke(View view) {
        toggle(view);
        return Unit.INSTANCE;
    }
}
