/*
 * Lets the user assign vehicles to a reminder and record, for each vehicle, the last reminder date
 * and the distance covered since then. The screen reads the vehicle list and the reminder overview
 * from a ReminderViewModel scoped to the activity, and edits the overview's allocated-vehicle list
 * in place. Every change to that list goes through updateVehicleList, which refreshes the adapter,
 * the empty-state text and the edit menu item. A Boolean notify LiveData switches between
 * selection mode and edit mode, and back navigation first leaves edit mode before leaving the
 * screen. One Calendar carries the working date between the add button, row clicks, the date
 * picker and the OK button of the last-reminder dialog.
 */
package welratec.trakzee.reports.reminder;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.widget.CustomToolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.adapter.ReminderVehicleAdapter;
import app.dashboard.ReminderViewModel;

import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.main.expense.selection.dialog.AddableSelectionDialog;
import welratec.trakzee.models.DefaultItem;
import welratec.trakzee.models.ReminderOverviewItem;
import welratec.trakzee.models.VehicleData;
import welratec.trakzee.util.DialogUtils;
import welratec.trakzee.widget.BaseScreenFragment;

/**
 * Also acts as the date-set listener for its single DatePickerDialog, writing the chosen day into
 * calendar.
 */
public final class ReminderVehicleListFragment extends BaseScreenFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * Lazily created map from view id to the view found under the current root, cleared in
     * onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Field of the currently open last-reminder dialog, replaced each time that dialog is shown
     * and read by the OK handler and onDateSet.
     */
    private AppCompatEditText dateEditText;

    /**
     * Distance field of the currently open last-reminder dialog, read by its OK handler.
     */
    private AppCompatEditText distanceEditText;

    private ReminderViewModel reminderViewModel;

    private ReminderVehicleAdapter adapter;

    /**
     * Latest vehicle list from the view model; the dropdown builds its choices from it and the
     * selection listener looks ids up in it.
     */
    private ArrayList<VehicleData> vehicles = new ArrayList<>();

    /**
     * Shared working date: reset to now by the add button, set to a row's last reminder date on
     * click, changed by onDateSet, and stored as the last reminder date on OK.
     */
    private Calendar calendar = Calendar.getInstance();

    private DatePickerDialog datePickerDialog;

    private AddableSelectionDialog dropDownDialog;

    /**
     * Overview received from the view model; adds, replacements and deletes change its
     * allocated-vehicle list directly.
     */
    private ReminderOverviewItem selectedItem;

    /**
     * Null until onCreateOptionsMenu runs, which is why every use is null-checked.
     */
    private MenuItem editMenuItem;

    private int selectedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reminder_vehicle_list;
    }

    @Override
    protected String getScreenName() {
        return "reminder_vehicle_list";
    }

    /**
     * Wires the screen once its view exists: creates the view model, dialogs and adapter, then
     * registers the observers and listeners that drive the rest of the screen.
     */
    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        String title = requireActivity().getString(R.string.select_vehicle);
        CustomToolbar toolbar = (CustomToolbar) findCachedView(R.id.toolbar);
        setupToolbar(title, toolbar);
        // Scoped to the activity, so the state outlives this fragment and is the same instance
        // anything else asking that activity receives.
        reminderViewModel = new ViewModelProvider(requireActivity()).get(ReminderViewModel.class);
        dropDownDialog = new AddableSelectionDialog(requireActivity(), R.style.FullScreenDialogFilter, false, 4, null);
        adapter = new ReminderVehicleAdapter(requireActivity(), reminderViewModel);
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvReminderVehicleList);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rvReminderVehicleList);
        recyclerView2.setAdapter(adapter);
        // Must run before any listener can use datePickerDialog; the picker takes calendar's
        // current value, which is still now at this point.
        initDatePicker();
        ((Button) findCachedView(R.id.btnAddVehicle)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Resets the working date to now so a newly added vehicle starts from today's
                // date.
                calendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
                showVehicleDropDown();
            }
        });
        reminderViewModel.getVehicleList().observe(getViewLifecycleOwner(), new Observer<ArrayList<VehicleData>>() {
            @Override
            public final void onChanged(ArrayList<VehicleData> it) {
                // Only the reference is kept; nothing is redrawn until the dropdown is opened.
                vehicles = it;
            }
        });
        reminderViewModel.getReminderOverview().observe(getViewLifecycleOwner(), new Observer<ReminderOverviewItem>() {
            @Override
            public final void onChanged(ReminderOverviewItem it) {
                // Shows the allocated vehicles, adopts the item as the one later edits apply to,
                // and passes its distance unit to the adapter.
                updateVehicleList(it.getAllocatedVehicles());
                selectedItem = it;
                adapter.setDistanceUnit(it.getRepeatEveryDistanceUnit());
            }
        });
        reminderViewModel.getNotifyLiveData().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean it) {
                // Mirrors the value into the view model so handleBack and onCreateOptionsMenu can
                // read it directly.
                reminderViewModel.setNotifyEnabled(it);
                // Edit mode: the title changes and both the edit item and the add button are
                // hidden.
                if (it) {
                    setActionBarTitle(requireActivity().getString(R.string.edit_label));
                    MenuItem menuItem = editMenuItem;
                    if (menuItem != null)
                        menuItem.setVisible(false);
                    Button addButton = (Button) findCachedView(R.id.btnAddVehicle);
                    addButton.setVisibility(View.GONE);
                } else {
                    // Selection mode: the edit item is shown only when an overview exists and at
                    // least one allocated vehicle has isAdded set, e.g. two vehicles flagged false
                    // and true make it visible.
                    setActionBarTitle(requireActivity().getString(R.string.select_vehicle));
                    ReminderOverviewItem reminderOverviewItem = reminderViewModel.getReminderOverview().getValue();
                    if (reminderOverviewItem != null) {
                        if (reminderOverviewItem.getAllocatedVehicles().size() > 0) {
                            MenuItem menuItem = editMenuItem;
                            if (menuItem != null) {
                                boolean anyAdded = false;
                                ArrayList<ReminderOverviewItem.AllocatedVehicle> allocatedVehicles = reminderOverviewItem.getAllocatedVehicles();
                                // Always true for an ArrayList, so only the empty check matters;
                                // the loop stops at the first added vehicle.
                                boolean isCollection = allocatedVehicles instanceof Collection;
                                if (!isCollection || !allocatedVehicles.isEmpty()) {
                                    Iterator<ReminderOverviewItem.AllocatedVehicle> iterator = allocatedVehicles.iterator();
                                    while (true) {
                                        if (iterator.hasNext()) {
                                            if ((iterator.next()).isAdded()) {
                                                anyAdded = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                }
                                menuItem.setVisible(anyAdded);
                            }
                        } else {
                            MenuItem menuItem2 = editMenuItem;
                            if (menuItem2 != null)
                                menuItem2.setVisible(false);
                        }
                    } else {
                        MenuItem menuItem3 = editMenuItem;
                        if (menuItem3 != null)
                            menuItem3.setVisible(false);
                    }
                    Button addButton = (Button) findCachedView(R.id.btnAddVehicle);
                    addButton.setVisibility(View.VISIBLE);
                }
                // Redraws every row so they reflect the new mode.
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setClickListener(new Function1<ReminderOverviewItem.AllocatedVehicle, Unit>() {
            @Override
            public Unit invoke(ReminderOverviewItem.AllocatedVehicle item) {
                // Loads the row's stored date into the shared calendar, so OK keeps that date
                // unless the user picks another one.
                calendar.setTimeInMillis(item.getLastReminderDate());
                DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
                FragmentActivity activity = requireActivity();
                // Opens the last-reminder dialog prefilled with the formatted date and the stored
                // distance as text.
                showLastReminderPicker(dateRangeHelper.formatUserDate(activity, calendar.getTimeInMillis()), String.valueOf(item.getDistanceCoverAfterLastReminder()));
                return Unit.INSTANCE;
            }
        });
        adapter.setActionListener(new Function2<ReminderOverviewItem.AllocatedVehicle, Integer, Unit>() {
            @Override
            public Unit invoke(ReminderOverviewItem.AllocatedVehicle item, Integer position) {
                // Only the item is used; the position is ignored.
                showDeleteVehicleDialog(item);
                return Unit.INSTANCE;
            }
        });
        // Registered with this fragment as lifecycle owner, so it is removed when the fragment is
        // destroyed; enabled from the start, so it intercepts every back press while registered.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBack();
            }
        });
        ((CustomToolbar) findCachedView(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                handleBack();
            }
        });
    }

    /**
     * Builds the one DatePickerDialog reused by every last-reminder dialog; Calendar fields 5, 2
     * and 1 are DAY_OF_MONTH, MONTH and YEAR, with months counted from zero.
     */
    private final void initDatePicker() {
        int mDayOfMonth = calendar.get(5);
        int mMonth = calendar.get(2);
        int mYear = calendar.get(1);
        datePickerDialog = new DatePickerDialog(requireActivity(), this, mYear, mMonth, mDayOfMonth);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Caps selection at the current moment so a last reminder date cannot lie in the future.
        datePicker.setMaxDate(new Date().getTime());
    }

    /**
     * Shows a full-screen dialog for one vehicle's last reminder date and distance; its OK handler
     * validates both fields and then adds or replaces the vehicle in selectedItem.
     */
    private final void showLastReminderPicker(String date, String distance) {
        final AppCompatDialog dialog = new AppCompatDialog(requireActivity(), R.style.FullScreenDialogImagePicker);
        View rootView = LayoutInflater.from(requireActivity()).inflate(R.layout.lay_last_reminder_picker_dialog, null);
        dialog.setContentView(rootView);
        // Stored in fields because onDateSet, called by the shared date picker, must write into
        // the field of the dialog that is currently open.
        this.dateEditText = (AppCompatEditText) rootView.findViewById(R.id.etLastReminderDateValue);
        this.distanceEditText = (AppCompatEditText) rootView.findViewById(R.id.etLastReminderDistanceValue);
        EditText editText = this.dateEditText;
        if (editText != null) {
            editText.setText(date);
        }
        EditText editText2 = this.distanceEditText;
        if (editText2 != null) {
            editText2.setText(distance);
        }
        EditText editText3 = this.dateEditText;
        if (editText3 != null) {
            editText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The date field opens the picker instead of taking typed text; onDateSet then
                    // updates calendar and this field.
                    datePickerDialog.show();
                }
            });
        }
        ((AppCompatButton) rootView.findViewById(R.id.btnLastReminderCancel)).setOnClickListener(new DismissOnClickListener(dialog));
        ((Button) rootView.findViewById(R.id.btnLastReminderOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Identity comes from the view model's current vehicle data, which the dropdown
                // selection sets.
                ReminderOverviewItem.AllocatedVehicle vehicle = new ReminderOverviewItem.AllocatedVehicle();
                vehicle.setVehicleId(reminderViewModel.getVehicleData().getVehicleId());
                vehicle.setVehicleNo(reminderViewModel.getVehicleData().getVehicleNo());
                vehicle.setVehicleType(reminderViewModel.getVehicleData().getVehicleType());
                AppCompatEditText dateText = dateEditText;
                CharSequence dateValue = dateText != null ? dateText.getText() : null;
                // Only emptiness is checked; the saved value is calendar's time, not the text. On
                // failure a message is shown and the dialog stays open.
                if (dateValue != null && dateValue.length() != 0) {
                    vehicle.setLastReminderDate(calendar.getTimeInMillis());
                } else {
                    showActivityMessage(requireActivity().getString(R.string.last_reminder_date_validation_message));
                    return;
                }
                AppCompatEditText distanceText = distanceEditText;
                CharSequence distanceValue = distanceText != null ? distanceText.getText() : null;
                if (distanceValue != null && distanceValue.length() != 0) {
                    // Parses the typed text as a whole number, e.g. "1500" becomes 1500.
                    vehicle.setDistanceCoverAfterLastReminder(Integer.parseInt(distanceValue.toString()));
                } else {
                    showActivityMessage(getString(R.string.distance_covered_after_last_reminder_message));
                    return;
                }
                ReminderOverviewItem item = selectedItem;
                // With no overview loaded nothing is stored, but the dialog still closes.
                if (item != null) {
                    ArrayList<ReminderOverviewItem.AllocatedVehicle> matches = new ArrayList<>();
                    for (ReminderOverviewItem.AllocatedVehicle allocated : item.getAllocatedVehicles()) {
                        // Collects every allocated entry with the same vehicle id; only the first
                        // one is replaced below.
                        if (allocated.getVehicleId() == vehicle.getVehicleId()) {
                            matches.add(allocated);
                        }
                    }
                    // Marks the entry as added so updateVehicleList can show the edit menu item.
                    vehicle.setAdded(true);
                    // Replace an existing entry for the same vehicle, otherwise append
                    if (matches.isEmpty()) {
                        item.getAllocatedVehicles().add(vehicle);
                    } else {
                        // Finds the first match's index by equality and overwrites that slot, e.g.
                        // a match at index 2 is replaced in place and list order is kept.
                        item.getAllocatedVehicles().set(item.getAllocatedVehicles().indexOf(matches.get(0)), vehicle);
                    }
                    // Refreshes the rows, count and menu state from the changed list.
                    updateVehicleList(item.getAllocatedVehicles());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills the shared selection dialog with one entry per loaded vehicle, then reacts to the
     * chosen vehicle id.
     */
    private final void showVehicleDropDown() {
        String string = getString(R.string.select_vehicle);
        dropDownDialog.setDialogTitle(string);
        ArrayList items = new ArrayList();
        Iterator it = vehicles.iterator();
        while (it.hasNext()) {
            VehicleData vehicle = (VehicleData) it.next();
            // Each entry carries the vehicle id, which the listener uses to find the VehicleData
            // again, and the vehicle number.
            items.add(new DefaultItem(vehicle.getVehicleId(), vehicle.getVehicleNo(), false, null, false, null, 0, null, 252, null));
        }
        dropDownDialog.setItems(items, selectedPosition);
        dropDownDialog.setSelectionListener(new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer vehicleId, String checkName) {
                // Linear search of vehicles for the chosen id; the match becomes the view model's
                // current vehicle before the duplicate check, so the OK handler copies from it.
                for (VehicleData data : vehicles) {
                    if (data.getVehicleId() == vehicleId.intValue()) {
                        reminderViewModel.setVehicleData(data);
                        ReminderOverviewItem item = selectedItem;
                        if (item != null) {
                            ArrayList<ReminderOverviewItem.AllocatedVehicle> matches = new ArrayList<>();
                            for (ReminderOverviewItem.AllocatedVehicle allocated : item.getAllocatedVehicles()) {
                                if (allocated.getVehicleId() == vehicleId.intValue()) {
                                    matches.add(allocated);
                                }
                            }
                            // A vehicle already in the overview is refused with a message;
                            // otherwise the dialog opens with calendar's date, reset to now by the
                            // add button, and a distance of 0. With no overview nothing opens.
                            if (!matches.isEmpty()) {
                                showActivityMessage(getString(R.string.vehicle_already_added));
                            } else {
                                showLastReminderPicker(DateRangeHelper.INSTANCE.formatUserDate(requireActivity(), calendar.getTimeInMillis()), "0");
                            }
                        }
                        return Unit.INSTANCE;
                    }
                }
                // The selected id must belong to one of the loaded vehicles
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
        });
        Dialog dialog = dropDownDialog;
        dialog.show();
    }

    /**
     * Asks for confirmation, then removes the given allocated vehicle from selectedItem's list and
     * refreshes the screen.
     */
    private final void showDeleteVehicleDialog(final ReminderOverviewItem.AllocatedVehicle vehicle) {
        // Any exception while building or showing the dialog is printed and otherwise ignored, so
        // no confirmation appears.
        try {
            DialogUtils dialogUtils = DialogUtils.INSTANCE;
            FragmentActivity requireActivity = requireActivity();
            String string = getString(R.string.delete_vehicle);
            String string2 = getString(R.string.delete_vehicle_message);
            String string3 = getString(R.string.ok);
            String string4 = getString(R.string.cancel);
            dialogUtils.showCheckboxDialog(requireActivity, string, string2, string3, string4, false, new DialogUtils.ConfirmCallback() {
                @Override
                public void onPositive() {
                }

                // The OK button runs onNegative, as in the other confirm dialogs.
                @Override
                public void onNegative() {
                    ReminderOverviewItem item = selectedItem;
                    if (item != null) {
                        // Removes the first entry equal to the row's item.
                        item.getAllocatedVehicles().remove(vehicle);
                        updateVehicleList(item.getAllocatedVehicles());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In edit mode back only sets the notify flag to false, which the observer turns into
     * selection mode; otherwise it pops this screen through the navigation controller.
     */
    private final void handleBack() {
        if (reminderViewModel.getNotifyEnabled()) {
            reminderViewModel.getNotifyLiveData().setValue(Boolean.FALSE);
        } else {
            NavHostFragment.findNavController(this).popBackStack();
        }
    }

    /**
     * Refresh point after any change to the allocated list: sets the empty-state text, the edit
     * item's visibility, the overview's total count and the adapter's data.
     */
    private final void updateVehicleList(ArrayList<ReminderOverviewItem.AllocatedVehicle> vehicles2) {
        boolean anyAdded = false;
        // Empty list: the edit item is hidden and the no-data text shown, since 0 is View.VISIBLE.
        if (vehicles2.size() == 0) {
            MenuItem menuItem = editMenuItem;
            if (menuItem != null) {
                menuItem.setVisible(false);
            }
            AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedView(R.id.tvNoData);
            appCompatTextView.setVisibility(0);
        } else {
            Boolean enabled = reminderViewModel.getNotifyLiveData().getValue();
            // Acts only in selection mode with a known flag; in edit mode or before the flag is
            // set the item is left as it is. It is visible when any entry is added, e.g. entries
            // flagged false and false hide it.
            if (enabled != null && !enabled.booleanValue()) {
                MenuItem menuItem2 = editMenuItem;
                if (menuItem2 != null) {
                    Collection collection = vehicles2;
                    if (!(collection instanceof Collection) || !collection.isEmpty()) {
                        Iterator it = collection.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                if (((ReminderOverviewItem.AllocatedVehicle) it.next()).isAdded()) {
                                    anyAdded = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    menuItem2.setVisible(anyAdded);
                }
            }
            AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedView(R.id.tvNoData);
            // 8 is View.GONE, hiding the no-data text while rows exist.
            appCompatTextView.setVisibility(8);
        }
        ReminderOverviewItem reminderOverviewItem = selectedItem;
        if (reminderOverviewItem != null) {
            // Keeps the overview's count in step with its list, e.g. deleting one of three
            // vehicles leaves 2.
            reminderOverviewItem.setTotalVehicle(vehicles2.size());
        }
        adapter.setVehicles(vehicles2);
    }

    /**
     * Inflates the detail-screen menu, keeps only the edit item usable, and stores it for later
     * visibility changes.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_reminder_detail_screen, menu);
        editMenuItem = menu.findItem(R.id.menu_edit);
        MenuItem menuItem = menu.findItem(R.id.menu_delete);
        menuItem.setVisible(false);
        MenuItem menuItem2 = menu.findItem(R.id.menu_save);
        menuItem2.setVisible(false);
        MutableLiveData<Boolean> notifyLiveData = reminderViewModel.getNotifyLiveData();
        // Re-posts the current flag so the notify observer runs again now that editMenuItem exists
        // and its visibility can be set.
        notifyLiveData.setValue(reminderViewModel.getNotifyEnabled());
    }

    /**
     * Edit switches to edit mode through the notify flag; every item, edit or not, is reported as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_edit) {
            reminderViewModel.getNotifyLiveData().setValue(Boolean.TRUE);
        }
        return true;
    }

    /**
     * Called by the shared DatePickerDialog: writes day, month and year into calendar, keeping its
     * time of day, then shows the formatted date in the open dialog's date field.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        calendar.set(5, dayOfMonth);
        calendar.set(2, month);
        calendar.set(1, year);
        EditText editText = dateEditText;
        if (editText != null) {
            DateRangeHelper dateRangeHelper = DateRangeHelper.INSTANCE;
            FragmentActivity requireActivity = requireActivity();
            editText.setText(dateRangeHelper.formatUserDate(requireActivity, calendar.getTimeInMillis()));
        }
    }

    /**
     * The view the cache points into is gone, so clearing stops a recreated view from being served
     * stale views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    /**
     * Returns the view with the given id under the current root, looked up once and then cached;
     * returns null when there is no root view. A null lookup result is stored but still causes a
     * fresh lookup on the next call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    public void clearCachedViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
