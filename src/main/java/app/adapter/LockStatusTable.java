/*
 * Table adapter for e-lock status rows that puts an icon in the "lock_status" column. The
 * constructor finds that column's index in the titles once, then registers a row binder through
 * setBindCallback. For each row the binder maps the item's lock status code to a drawable and
 * hands it, with that column's image and text views, to showIcon.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.FixTableLayout;
import com.welratec.report.overview.model.TitleItem;
import com.welratec.report.overview.table.TableAdapter;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;
import welratec.trakzee.models.ElockStatusItem;

public final class LockStatusTable extends TableAdapter<ElockStatusItem> {
    public LockStatusTable(FixTableLayout tableLayout, ArrayList<TitleItem> mTitle, ArrayList<TitleItem> alBottomText, String cornerText) {
        super(tableLayout, mTitle, alBottomText, cornerText);
        // Boxed so the binder can read it later; stays 0 when no title has the key, so the binder
        // then works on the first column.
        final Ref.IntRef indexLockStatus = new Ref.IntRef();
        indexLockStatus.element = 0;
        int i = 0;
        for (Object obj : mTitle) {
            int i2 = i + 1;
            // i only turns negative after int overflow; the helper throws and throw null is never
            // reached.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (Intrinsics.areEqual(((TitleItem) obj).getKey(), "lock_status")) {
                indexLockStatus.element = i;
            }
            i = i2;
        }

        // Shows a locked or unlocked icon in the lock status column of each row
        final class LockStatusRowBinder extends Lambda<Unit> implements Function3<Integer, ArrayList<TextView>, ArrayList<ImageView>, Unit> {
            LockStatusRowBinder() {
                super(3);
            }

            public final void bind(int position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                // The same index picks both the image and the text view of the cell.
                ImageView imageView = imageViews.get(indexLockStatus.element);
                TextView textView = textViews.get(indexLockStatus.element);
                int lockStatus = LockStatusTable.this.getItem(position).getLockStatus();
                int iconRes;
                // Code 0 maps to the locked icon and 1 to the unlocked icon; any other code
                // returns early and leaves the cell untouched.
                if (lockStatus == 0) {
                    iconRes = R.drawable.ic_lock;
                } else if (lockStatus == 1) {
                    iconRes = R.drawable.ic_unlock_status;
                } else {
                    return;
                }
                LockStatusTable.this.showIcon(iconRes, imageView, textView);
            }

            @Override
            public Unit invoke(Integer position, ArrayList<TextView> textViews, ArrayList<ImageView> imageViews) {
                bind(position, textViews, imageViews);
                return Unit.INSTANCE;
            }
        }
        setBindCallback(new LockStatusRowBinder());
    }
}
