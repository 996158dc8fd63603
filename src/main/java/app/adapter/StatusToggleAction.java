package app.adapter;

import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.ViewIds;
import l.a0.b.l_2;
import l.a0.c.h_2;
import l.a0.c.i_2;
import l.u;

// Click on a status row flips its radio button.
final class StatusToggleAction extends i_2 implements l_2 {
    /**
     * The row whose radio button is flipped; the clicked view passed in is not used.
     */
    final View itemView;

    public final void toggleRadioButton(View it) {
        h_2.f(it, "it");
        RadioButton rb_main = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        h_2.e(rb_main, "itemView.rb_main");
        RadioButton rb_main2 = (AppCompatRadioButton) itemView.findViewById(ViewIds.rb_main);
        h_2.e(rb_main2, "itemView.rb_main");
        // Inverting the current state triggers the change listener, which updates the selection
        // and notifies the status listener.
        rb_main.setChecked(!rb_main2.isChecked());
    }

    StatusToggleAction(View itemView) {
        super(1);
        this.itemView = itemView;
    }

    @Override
    public Object h(Object p1) {
        this.toggleRadioButton((View) p1);
        return u.a;
    }
}
