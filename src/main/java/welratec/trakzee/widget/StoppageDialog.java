/*
 * Lets the user pick a minimum stoppage value from the stoppage string array and reports it
 * through StoppageListener. A row tap stores and reports the adapter's value, then closes. A back
 * press reports the stored value, which stays the constructor's or setStoppageValue's value when
 * no row was tapped. The toolbar navigation only closes.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;

import app.ViewIds;
import app.adapter.StoppageAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class StoppageDialog extends AppCompatDialog implements StoppageAdapter.OnStoppageSelectedListener {
    private StoppageAdapter stoppageAdapter;
    private StoppageListener stoppageIntegration;
    /**
     * Value reported on a back press; replaced by each row tap or by setStoppageValue.
     */
    private int stoppageValue;


    public interface StoppageListener {

        void onStoppageChanged(int iVal);
    }

    public StoppageDialog(Context context, int theme, int stoppageValue) {
        super(context, theme);
        Intrinsics.checkNotNullParameter(context, "context");

        this.stoppageValue = stoppageValue;
        View v = LayoutInflater.from(context).
                inflate(R.layout.dialog_playback_stoppage, null);
        setContentView(v);
        setCancelable(false);
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(context.getString(R.string.stoppage) + " >=");


        RecyclerView recyclerView =  findViewById(ViewIds.rvStoppage);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvStoppage");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        String[] items = context.getResources().getStringArray(R.array.stoppage);
        Intrinsics.checkNotNullExpressionValue(items, "context.resources.getStringArray(R.array.stoppage)");
        StoppageAdapter adapter = new StoppageAdapter(context, items, this);
        stoppageAdapter = adapter;
        RecyclerView recyclerView1 = findViewById(ViewIds.rvStoppage);
        Intrinsics.checkNotNullExpressionValue(recyclerView1, "rvStoppage");
        // The adapter calls onStoppageSelected on this dialog, since the dialog was passed to it
        // as the listener.
        recyclerView1.setAdapter(stoppageAdapter);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes without calling the listener, so the caller keeps its previous value.
                dismiss();
            }
        });
    }


    @Override
    public void onStoppageSelected(int iVal) {
        // Recorded before notifying, so stoppageValue stays in step with the value last reported.
        this.stoppageValue = iVal;
        StoppageListener listener = this.stoppageIntegration;
        if (listener != null) {
            if (listener != null) {
                listener.onStoppageChanged(iVal);
            }
        }

        this.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The dialog is non-cancelable, so the base handler does not dismiss it; this method
        // reports stoppageValue and dismisses it itself.
        super.onBackPressed();
        StoppageListener listener = this.stoppageIntegration;
        if (listener != null) {
            if (listener != null) {
                listener.onStoppageChanged(stoppageValue);
            }
        }

        this.dismiss();
    }

    /**
     * Moves the adapter highlight to iValue as a position and redraws every row. It makes no
     * listener call, so presetting from the caller is silent.
     */
    public final void setStoppageValue(int iValue) {
        this.stoppageValue = iValue;
        StoppageAdapter adapter = this.stoppageAdapter;
        adapter.setSelectedPosition(iValue);
        this.stoppageAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces any earlier listener; while none is set, taps and back presses still store the
     * value and close.
     */
    public final void setStoppageListener(StoppageListener stoppageIntegration) {
        Intrinsics.checkNotNullParameter(stoppageIntegration, "stoppageIntegration");
        this.stoppageIntegration = stoppageIntegration;
    }

}
