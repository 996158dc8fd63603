/*
 * Shows the camera images of one vehicle in a list. onCreate builds the screen, sets a
 * LiveImageAdapter on the RecyclerView, reads the vehicle id and IMEI from the launching Intent,
 * and then calls loadImages. loadImages sends a request on an IO thread and handles the reply on
 * the main thread. The reply either leaves the no-data view showing or hands the image list to the
 * adapter. Tapping an image opens a full-screen activity with that Image as an extra, and views
 * are fetched through a lazily filled id cache.
 */
package welratec.trakzee.main.livecamera.twog_fourg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;

import java.util.HashMap;

import app.adapter.LiveImageAdapter;
import app.base.BasePresenter;
import app.base.ParkingRequestBuilder;
import app.network.ApiResponse;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import welratec.trakzee.models.Image;
import welratec.trakzee.models.Live2g4gImageItem;
import welratec.trakzee.widget.BaseActivity;

public final class Live2g4gImagesActivity extends BaseActivity {

    private int vehicleId;
    private long imeiNo;

    private LiveImageAdapter adapter;

    // Views looked up by id, filled on first access.
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_2g_4g_images);
        initToolbar();
        enableHomeButton();
        getHelper().setStatusBarColor(this, R.color.colorLiveStreamBg);
        ((CustomToolbar) findCachedViewById(R.id.toolbar)).setNavigationIcon(R.drawable.ic_back_blue);
        setTitleText("Camera");

        adapter = new LiveImageAdapter();

        RecyclerView rvLiveImages = (RecyclerView) findCachedViewById(R.id.rvLiveImages);
        rvLiveImages.setAdapter(adapter);

        // Both ids default to 0 when the Intent lacks the extra. They are read before loadImages
        // because they go into the request body.
        vehicleId = getIntent().getIntExtra("vehicleId", 0);
        imeiNo = getIntent().getLongExtra("imeiNo", 0);

        // The click callback starts the full-screen viewer and passes the tapped Image under the
        // "imagedata" key.
        adapter.setItemClickListener(new Function2<Integer, Image, Unit>() {
            @Override
            public Unit invoke(Integer position, Image data) {
                startActivity(new Intent(Live2g4gImagesActivity.this, Live2g4gFullScreenImageActivity.class).putExtra("imagedata", data));
                return Unit.INSTANCE;
            }
        });

        loadImages();

    }

    private void loadImages() {
        // When isGpsEnabled returns false, the session is cleared and no request is sent.
        if (!isGpsEnabled()) {
            clearSession();
            return;
        }
        getVtsService().getCameraImages(ParkingRequestBuilder.Companion.toJsonParams(
                new Pair<>("user_id", getUserPrefs().getUserId()),
                new Pair<>("project_id", getUserPrefs().getSelectedProjectId()),
                new Pair<>("vehicle_id", vehicleId),
                new Pair<>("imei_no", imeiNo)
        )).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BasePresenter<ApiResponse<Live2g4gImageItem>>(this) {
            @Override
            public void onSuccess(ApiResponse<Live2g4gImageItem> response) {
                // The no-data view is made visible first and is hidden only when the data item is
                // non-null with a non-empty image list. A null item or an empty list leaves it
                // showing and the adapter untouched.
                RelativeLayout noDataView = (RelativeLayout) findCachedViewById(R.id.no_data_view_white);
                noDataView.setVisibility(View.VISIBLE);
                Live2g4gImageItem item = response.getData();
                if (item == null || item.getImages().isEmpty()) {
                    return;
                }
                noDataView.setVisibility(View.GONE);
                adapter.replaceItems(response.getData() != null ? response.getData().getImages() : null);
            }
        });
    }

    /**
     * Returns the view for an id and calls findViewById only when the cache holds no view for it.
     * A null result is stored as well, but it fails the null check, so that id is looked up again
     * on each call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
