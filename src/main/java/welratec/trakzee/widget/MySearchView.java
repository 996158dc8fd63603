package welratec.trakzee.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;

/**
 * A search view bound to a filterable adapter: each change of the query filters the adapter,
 * unless a caller sets its own query listener afterwards.
 */
public class MySearchView extends SearchView {
    private Filterable adapter;

    public MySearchView(Context context) {
        super(context);
    }

    public MySearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Filterable getAdapter() {
        return adapter;
    }

    public void setAdapter(Filterable adapter) {
        this.adapter = adapter;
        // Each call replaces the query listener; a caller's later setOnQueryTextListener drops the
        // adapter filtering.
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only drops focus; filtering has already run on each change.
                clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The field is read on each change, so a null adapter makes a change do nothing.
                if (MySearchView.this.adapter != null) {
                    MySearchView.this.adapter.getFilter().filter(newText);
                }
                return true;
            }
        });
    }
}
