/*
 * Lets the user pick an idle-time threshold from the stoppage string array and reports it through
 * IdleListener. Picking a row stores the adapter's value, reports it and closes. A back press
 * reports the stored value, which remains the constructor's or setIdleValue's value when nothing
 * was picked. The toolbar navigation closes without reporting.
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

public final class IdleDialog extends AppCompatDialog implements StoppageAdapter.OnStoppageSelectedListener {
    private StoppageAdapter idleAdapter;
    private IdleListener stoppageIntegration;
    /**
     * Last known value, reported unchanged by a back press if no row was picked.
     */
    private int idleValue;


    public interface IdleListener {

        void onIdleChanged(int iVal);
    }

    public IdleDialog(Context context, int theme, int stoppageValue) {
        super(context, theme);
        Intrinsics.checkNotNullParameter(context, "context");

        this.idleValue = stoppageValue;
        View v = LayoutInflater.from(context).
                inflate(R.layout.dialog_playback_stoppage, null);
        setContentView(v);
        setCancelable(false);
        CustomToolbar toolbar = findViewById(ViewIds.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setTitle(context.getString(R.string.idle) + " >=");
        RecyclerView recyclerView = findViewById(ViewIds.rvStoppage);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvStoppage");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        String[] items = context.getResources().getStringArray(R.array.stoppage);
        Intrinsics.checkNotNullExpressionValue(items, "context.resources.getStringArray(R.array.stoppage)");
        StoppageAdapter adapter = new StoppageAdapter(context, items, this);
        idleAdapter = adapter;
        RecyclerView recyclerView1 = findViewById(ViewIds.rvStoppage);
        Intrinsics.checkNotNullExpressionValue(recyclerView1, "rvStoppage");
        recyclerView1.setAdapter(adapter);
        ((CustomToolbar) findViewById(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Closes without notifying the listener, unlike a back press.
                IdleDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStoppageSelected(int iVal) {
        // Stored before reporting, so a later back press would repeat this choice rather than the
        // older value.
        this.idleValue = iVal;
        IdleListener listener = this.stoppageIntegration;
        if (listener != null) {
            if (listener != null) {
                listener.onIdleChanged(iVal);
            }
        }

        this.dismiss();
    }

    @Override
    public void onBackPressed() {
        // The dialog is non-cancelable, so the base handler does not close it; the explicit
        // dismiss below does.
        super.onBackPressed();
        IdleListener listener = this.stoppageIntegration;
        if (listener != null) {
            if (listener != null) {
                listener.onIdleChanged(idleValue);
            }
        }

        this.dismiss();
    }

    /**
     * Uses iValue as the adapter position to highlight and redraws the whole list. It does not
     * call the listener, so presetting a value from the caller stays silent.
     */
    public final void setIdleValue(int iValue) {
        this.idleValue = iValue;
        StoppageAdapter adapter = this.idleAdapter;
        adapter.setSelectedPosition(iValue);
        this.idleAdapter.notifyDataSetChanged();
    }

    public final void setIdleListener(IdleListener stoppageIntegration) {
        Intrinsics.checkNotNullParameter(stoppageIntegration, "stoppageIntegration");
        this.stoppageIntegration = stoppageIntegration;
    }

}
