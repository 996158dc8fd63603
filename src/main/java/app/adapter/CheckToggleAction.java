/*
 * Wraps a row view in a one-argument function that, when called with the clicked view, inverts the
 * checked state of that row's rb_main radio button. The argument is only checked for null; the row
 * given at construction is the one that changes.
 */
package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.ViewIds;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

// Click on a filter row flips its radio button.
final class CheckToggleAction extends Lambda implements Function1 {
    final View itemView;

    public final void toggleRadioButton(View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        RadioButton rb_main = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        Intrinsics.checkNotNullExpressionValue(rb_main, "itemView.rb_main");
        RadioButton rb_main2 = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        Intrinsics.checkNotNullExpressionValue(rb_main2, "itemView.rb_main");
        // Going through setChecked fires any OnCheckedChangeListener on the button, so the
        // adapter's selection logic runs after the flip.
        rb_main.setChecked(!rb_main2.isChecked());
    }

    CheckToggleAction(View itemView) {
        super(1);
        this.itemView = itemView;
    }

    @Override
    public Object invoke(Object p1) {
        this.toggleRadioButton((View) p1);
        return Unit.INSTANCE;
    }
}
