/*
 * Lets the user choose a speed from the speed string array plus a comparison direction from two
 * tabs, ">=" at position 0 and "<=" at position 1, tracked in greaterTab. Tapping a row reports
 * the direction and the speed string at once when a listener is set. The apply icon and back press
 * report the stored index only when it is 0 or more, and both close the dialog in every case. Each
 * report looks the speed text up in the resource array by selectedIndex.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prosoftek.prosoftektrackingpro.R;

import app.ViewIds;
import app.adapter.SpeedAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class SpeedDialog extends AppCompatDialog implements SpeedAdapter.OnSpeedSelectedListener {

    private SpeedAdapter speedAdapter;
    /**
     * True for ">=" and false for "<="; it starts true to match the first tab, which TabLayout
     * selects when it is the first one added, before the tab listener exists.
     */
    private boolean greaterTab;
    /**
     * Index into the speed array; -1 means nothing chosen, which the apply icon and back press
     * check before reporting.
     */
    private int selectedIndex;
    private SpeedDialog.SpeedListener speedListener;

    public SpeedDialog(Context context, int theme, String speedUnit) {
        super(context, theme);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(speedUnit, "speedUnit");
        this.greaterTab = true;
        this.selectedIndex = -1;
        View v = LayoutInflater.from(context).
                inflate(R.layout.dialog_playback_speed, null);
        setContentView(v);

        setCancelable(false);
        RecyclerView recyclerView = findViewById(ViewIds.rvSpeed);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvSpeed");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        String[] items = context.getResources().getStringArray(R.array.speed);
        Intrinsics.checkNotNullExpressionValue(items, "context.resources.getStringArray(R.array.speed)");
        // speedUnit goes only to the adapter; the reported speed is the plain array entry.
        SpeedAdapter adapter = new SpeedAdapter(context, items, speedUnit, this);
        speedAdapter = adapter;
        RecyclerView recyclerView1 = findViewById(ViewIds.rvSpeed);
        Intrinsics.checkNotNullExpressionValue(recyclerView1, "rvSpeed");
        recyclerView1.setAdapter(adapter);
        ((AppCompatImageView) findViewById(ViewIds.ivApply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SpeedDialog.SpeedListener listener = speedListener;
                if (listener != null) {
                    if (selectedIndex >= 0) {
                        listener = speedListener;
                        if (listener != null) {
                            // The speed string is read again from resources by index; for example,
                            // index 3 reports the fourth entry of the speed array, with greaterTab
                            // as the direction.
                            listener.onSpeedConfirmed(greaterTab, getContext().getResources().getStringArray(R.array.speed)[selectedIndex]);
                        }
                    }
                }

                // Closes even when nothing was reported.
                SpeedDialog.this.dismiss();
            }
        });
        TabLayout tabLayoutLength = findViewById(ViewIds.tabLayoutSpeed);
        TabLayout.Tab tabLayoutSpeedGreaterTab = ((TabLayout) findViewById(ViewIds.tabLayoutSpeed)).newTab();
        tabLayoutSpeedGreaterTab.setText(context.getString(R.string.speed) + " >=");
        tabLayoutLength.addTab(tabLayoutSpeedGreaterTab);
        tabLayoutLength = findViewById(ViewIds.tabLayoutSpeed);
        TabLayout.Tab tabLayoutSpeedLessTab = ((TabLayout) findViewById(ViewIds.tabLayoutSpeed)).newTab();
        tabLayoutSpeedLessTab.setText(context.getString(R.string.speed) + " <=");
        tabLayoutLength.addTab(tabLayoutSpeedLessTab);
        ((TabLayout) findViewById(ViewIds.tabLayoutSpeed)).addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabLayout tabLayout = findViewById(ViewIds.tabLayoutSpeed);
                Intrinsics.checkNotNullExpressionValue(tabLayout, "tabLayoutSpeed");
                int tabPosition = tabLayout.getSelectedTabPosition();
                // Position 0 means ">=" and position 1 means "<="; any other position leaves
                // greaterTab as it was.
                switch (tabPosition) {
                    case 0:
                        greaterTab = true;
                        break;
                    case 1:
                        greaterTab = false;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }


        });
    }

    @Override
    public void onSpeedSelected(int iVal) {
        this.selectedIndex = iVal;
        SpeedDialog.SpeedListener listener = this.speedListener;
        if (listener != null) {
            if (listener != null) {
                listener.onSpeedConfirmed(this.greaterTab, this.getContext().getResources().getStringArray(R.array.speed)[this.selectedIndex]);
            }

            this.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call the base handler; it reports a stored choice if there is one, then closes.
        SpeedDialog.SpeedListener listener = this.speedListener;
        if (listener != null) {
            if (this.selectedIndex >= 0) {
                listener = this.speedListener;
                if (listener != null) {
                    listener.onSpeedConfirmed(this.greaterTab, this.getContext().getResources().getStringArray(R.array.speed)[this.selectedIndex]);
                }
            }
        }

        this.dismiss();
    }

    public interface SpeedListener {
        void onSpeedConfirmed(boolean bGreaterThanTab, String speed);
    }

    // containTab == 0 selects the second ("<=") tab
    public final void selectTab(int containTab) {
        int selectPos;

        // greaterTab is set directly as well as through select, because selecting a tab that is
        // already selected calls onTabReselected, not onTabSelected. Example: containTab 1 picks
        // tab 0 and sets greaterTab to true.
        selectPos = containTab == 0 ? 1 : 0;
        boolean value = containTab != 0;
        this.greaterTab = value;
        TabLayout.Tab tab = ((TabLayout) this.findViewById(ViewIds.tabLayoutSpeed)).getTabAt(selectPos);
        if (tab != null) {
            tab.select();
        }
    }

    public final void setSpeedListener(SpeedDialog.SpeedListener checkIntegration) {
        Intrinsics.checkNotNullParameter(checkIntegration, "checkIntegration");
        this.speedListener = checkIntegration;
    }

    /**
     * Presets the highlighted row and the index that apply or back will later report, without
     * notifying the listener.
     */
    public final void setSelectedIndex(int index) {
        this.selectedIndex = index;
        SpeedAdapter adapter = this.speedAdapter;
        if (adapter != null) {
            adapter.setSelectedPosition(index);
        }
    }
}
