/*
 * Builds and immediately shows popup menus from a menu resource, either unchanged or with the
 * live, recording and snap items shown or hidden according to a list of enabled feature ids.
 */
package welratec.trakzee.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.prosoftek.prosoftektrackingpro.R;

import java.util.ArrayList;

public final class PopupMenuFactory {
    public static final PopupMenuFactory INSTANCE = new PopupMenuFactory();

    private PopupMenuFactory() {
    }

    /**
     * General PopupMenu with no dynamic feature filtering.
     */
    public final PopupMenu createPopupMenu(
            Context context,
            int menuRes,
            View anchor,
            int gravity
    ) {
        // Attribute and style resources of 0 mean the default popup style is used.
        PopupMenu popupMenu = new PopupMenu(context, anchor, gravity, 0, 0);
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());
        popupMenu.show();
        return popupMenu;
    }

    /**
     * PopupMenu whose live, recording and snap items are shown according to the given feature ids.
     *
     * @param featureIds List of enabled feature IDs.
     */
    public final PopupMenu createFeaturePopupMenu(
            Context context,
            int menuRes,
            View anchor,
            int gravity,
            ArrayList<Integer> featureIds
    ) {
        PopupMenu popupMenu = new PopupMenu(context, anchor, gravity);
        popupMenu.getMenuInflater().inflate(menuRes, popupMenu.getMenu());

        // Precondition: menuRes must contain menu_live, menu_recording and menu_snap, since each
        // found item is used without a null check.
        MenuItem menuLive = popupMenu.getMenu().findItem(R.id.menu_live);
        // Live is shown when either 4109 or 4112 is enabled, recording needs 4111, and snap needs
        // 4110 or 4113; an empty list hides all three.
        menuLive.setVisible(featureIds.contains(4109) || featureIds.contains(4112));

        MenuItem menuRecording = popupMenu.getMenu().findItem(R.id.menu_recording);
        menuRecording.setVisible(featureIds.contains(4111));

        MenuItem menuSnap = popupMenu.getMenu().findItem(R.id.menu_snap);
        menuSnap.setVisible(featureIds.contains(4110) || featureIds.contains(4113));

        popupMenu.show();
        return popupMenu;
    }
}
