/*
 * Runs a screen for adding a new document with attachments or editing an existing one, and passes
 * results through the shared ExtraState.instance item list. onCreate chooses the mode from whether
 * the launching intent carries extras. With extras it loads the DocumentEntity at the
 * attachmentPosition index and fills the fields from it. Without extras it defaults to the first
 * document type from user prefs and wires up the type and attachment pickers. Issue and expiry
 * dates live in two Calendar fields updated by DatePickerDialogs, and picked files collect in
 * attachmentPaths through onFileSelected. The apply menu item validates the input, appends one new
 * entity per file to the shared list or updates the loaded entity in place, then closes with
 * result -1.
 */
package welratec.trakzee.reports.addobject;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.detail.componentes.ReportDetailEditText;
import com.welratec.report.detail.componentes.ReportDetailTextView;
import com.welratec.report.detail.widget.CustomToolbar;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.ViewIds;
import app.base.MediaPickerActivity;
import app.dashboard.AddEditObjectViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import welratec.trakzee.extra.AppHelper;
import welratec.trakzee.extra.DateRangeHelper;
import welratec.trakzee.extra.ExtraState;
import welratec.trakzee.main.expense.selection.dialog.AddableSelectionDialog;
import welratec.trakzee.models.DefaultItem;
import welratec.trakzee.roomdatabase.entity.DocumentEntity;
import welratec.trakzee.util.DialogUtils;

public final class ObjectDocumentDialogActivity extends MediaPickerActivity {
    /**
     * Created lazily in findCachedView; maps a view id to the View found for it so repeated
     * findViewById lookups are avoided.
     */
    private HashMap viewCache;
    /**
     * Set to true when the issue-date picker opens and to false for the expiry picker, so it
     * records which date the latest picker edits.
     */
    private boolean pickingIssueDate;
    /**
     * Holds the most recently created picker; each click on a date field replaces it with a new
     * dialog.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * Both calendars are set to the current time in onCreate before any parsing, so they always
     * have a fallback value; in edit mode they are then moved to the stored document dates.
     */
    private Calendar issueDate;
    /**
     * Compared against issueDate on save; if the expiry picker is never used it still holds the
     * time from onCreate or the parsed stored date.
     */
    private Calendar expiryDate;
    /**
     * Only a starting value: onCreate replaces it with the first listed type's id in add mode when
     * the list is non-empty, or with the loaded document's type id in edit mode.
     */
    private int documentTypeId = 4489;
    /**
     * Stays empty in edit mode when the type list is empty or has no item with a matching id.
     */
    private String documentTypeName = "";
    private AddableSelectionDialog documentTypeDialog;
    /**
     * Keyed by absolute file path, so choosing the same file again overwrites its entry instead of
     * adding a second one; the value is 1 or 0 from onFileSelected's flag and becomes both
     * fileType and documentType of the saved entity.
     */
    private final HashMap<String, Integer> attachmentPaths = new HashMap<>();
    /**
     * Starts true and is cleared by onCreate when the intent has extras; the save handler also
     * clears it so the following onBackPressed closes without the discard prompt.
     */
    private boolean isAddMode = true;
    /**
     * In edit mode this is replaced by the element taken from the shared ExtraState list, so
     * setters called on it change that list element directly.
     */
    private DocumentEntity existingDocument = new DocumentEntity();

    /**
     * Returns the view for an id from viewCache and calls findViewById only on a miss; a null
     * result is stored as null, so a later call for the same id finds null and looks it up again.
     */
    public View findCachedView(int i) {
        if (viewCache == null)
            viewCache = new HashMap<>();
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Hands out the live map rather than a copy, so callers see and change the same entries that
     * onFileSelected writes.
     */
    public final HashMap<String, Integer> getAttachmentPaths() {
        return this.attachmentPaths;
    }

    /**
     * Returns null for "--", for an empty string and for text that does not match the pattern, and
     * callers then substitute the calendar's current time. A null argument leaves notEmpty null,
     * so checkNotNull throws a NullPointerException, which the ParseException handler does not
     * catch.
     */
    private final Date parseDate(String str) {
        try {
            Date date = null;
            if (!Intrinsics.areEqual(str, "--")) {
                Boolean notEmpty = str != null ? Boolean.valueOf(str.length() > 0) : null;
                Intrinsics.checkNotNull(notEmpty);
                if (notEmpty) {
                    // The pattern is the user's date format unless that preference is "" or a
                    // single space, in which case dd-MM-yyyy is used; a new SimpleDateFormat with
                    // the default locale is built on every call.
                    date = new SimpleDateFormat(!Intrinsics.areEqual(getUserPrefs().getDateFormat(), "")
                            && (!Intrinsics.areEqual(getUserPrefs().getDateFormat(), " "))
                            ? getUserPrefs().getDateFormat()
                            : "dd-MM-yyyy", Locale.getDefault()).parse(str);
                }
            }
            return date;
        } catch (ParseException e) {
            // A date that fails to parse is treated as "no date", so callers keep their current
            // calendar time.
            return null;
        }
    }

    private final void showDiscardChangesDialog() {
        DialogUtils dialogUtils = DialogUtils.INSTANCE;
        String string = getString(R.string.discard_changes);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.discard_changes)");
        String string2 = getString(R.string.add_object_discard_changes_label);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.add_o…ct_discard_changes_label)");
        String string3 = getString(R.string.yes);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.yes)");
        String string4 = getString(R.string.no);
        Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.no)");
        // The two callbacks below decide the outcome; the strings are checked for null before they
        // are handed to the helper.
        dialogUtils.showCheckboxDialog(this, string, string2, string3, string4, true,
                new DialogUtils.ConfirmCallback() {

                    @Override
                    public void onNegative() {
                        // Everything is cleared before onBackPressed is called again: with the
                        // expiry blank and the attachment counter at "0", the second pass finds
                        // nothing unsaved and reaches super.onBackPressed instead of showing this
                        // dialog again.
                        attachmentPaths.clear();
                        ((ReportDetailEditText) findCachedView(
                                ViewIds.documentNameInput)).setValueText(
                                "");
                        ((ReportDetailTextView) findCachedView(ViewIds.issueDateView)
                                ).setValueText("");
                        ((ReportDetailTextView) findCachedView(ViewIds.expiryDateView)
                                ).setValueText("");
                        ((ReportDetailTextView) findCachedView(ViewIds.attachmentView)
                                ).setValueText("0");
                        ObjectDocumentDialogActivity.this.onBackPressed();
                    }

                    // Keeps all input as entered, so the user stays on the screen.
                    @Override
                    public void onPositive() {

                    }
                });
    }

    /**
     * Edit mode always leaves directly. In add mode, an issue date or a document name alone does
     * not trigger the prompt.
     */
    @Override
    public void onBackPressed() {
        // In add mode, an entered expiry date or a picked attachment counts as unsaved changes
        if (isAddMode) {
            CharSequence valueText = ((ReportDetailTextView) findCachedView(ViewIds.expiryDateView)).getValueText();
            Intrinsics.checkNotNull(valueText);
            if (!StringsKt.isBlank(valueText)) {
                showDiscardChangesDialog();
                return;
            } else {
                String valueText2 = ((ReportDetailTextView) findCachedView(ViewIds.attachmentView)).getValueText();
                Intrinsics.checkNotNull(valueText2);
                // The counter text is parsed as an int. onFileSelected sets it to the map size and
                // the discard handler sets it to "0", so "2" after two distinct files leads to the
                // prompt.
                if (Integer.parseInt(valueText2) > 0) {
                    showDiscardChangesDialog();
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_object_document_dialog);
        initToolbar();
        enableHomeButton();
        // The calendars must exist before the edit-mode parsing below, because a null parse result
        // makes that code reuse the calendar's own current time; the uninitialized-property checks
        // later in onCreate therefore never fire.
        Calendar instance = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "Calendar.getInstance()");
        issueDate = instance;
        Calendar instance2 = Calendar.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance2, "Calendar.getInstance()");
        expiryDate = instance2;
        new com.tbruyelle.rxpermissions2.RxPermissions(this);
        ViewModel baseViewModel = new ViewModelProvider(this).
                get(AddEditObjectViewModel.class);
        Intrinsics.checkNotNullExpressionValue(baseViewModel, "ViewModelProvider(this).…ectViewModel::class.java)");
        final AddEditObjectViewModel addEditObjectViewModel = (AddEditObjectViewModel) baseViewModel;
        // Document types come from user prefs; the same list feeds the default selection, the
        // edit-mode name lookup and the selection dialog.
        final ArrayList<DefaultItem> list = getUserPrefs().getDocumentTypes();
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        // Any extras at all switch to edit mode; the document is the element of the shared
        // ExtraState list at the "attachmentPosition" extra, with -1 as the default index.
        if (intent.getExtras() != null) {
            isAddMode = false;
            Object obj = ExtraState.instance.getItems().get(getIntent().getIntExtra("attachmentPosition", -1));
            Intrinsics.checkNotNullExpressionValue(obj, "Constants.attachmentItem…ATTACHMENT_POSITION, -1)]");
            existingDocument = (DocumentEntity) obj;
            Calendar calendar = issueDate;
            if (calendar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("issueDate");
            }
            // Each stored date text goes through parseDate; when it is empty, "--" or unparseable,
            // the calendar keeps the current time set above instead of becoming empty.
            String issueDate2 = existingDocument.getIssueDate();
            Date parseDate2 = parseDate(issueDate2);
            if (parseDate2 == null) {
                Calendar calendar3 = issueDate;
                if (calendar3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("issueDate");
                }
                parseDate2 = calendar3.getTime();
            }
            calendar.setTime(parseDate2);
            Calendar calendar4 = expiryDate;
            if (calendar4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("expiryDate");
            }
            String expiryDate2 = existingDocument.getExpiryDate();
            Date parseDate3 = parseDate(expiryDate2);
            if (parseDate3 == null) {
                Calendar calendar6 = expiryDate;
                if (calendar6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(
                            "expiryDate");
                }
                parseDate3 = calendar6.getTime();
            }
            calendar4.setTime(parseDate3);
        }
        ((ReportDetailTextView)
                findCachedView(ViewIds.issueDateView)
                ).setOnValueTextViewClick(
                (new Function0() {
                    @Override
                    public Object invoke() {
                            // The keyboard for the name input is hidden first so it does not stay
                            // open over the picker.
                            AppHelper.Utils2 utils = AppHelper.utils;
                            utils.hideKeyboard(ObjectDocumentDialogActivity.this,
                                    (ReportDetailEditText) findCachedView(ViewIds.documentNameInput));
                            pickingIssueDate = true;
                            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH
                            // is zero-based, which matches what DatePickerDialog takes and what
                            // onDateSet returns, so the values pass through without adjustment.
                            final int i = issueDate.get(1);
                            final int i2 = issueDate.get(2);
                            final int i3 = issueDate.get(5);
                            datePickerDialog = new DatePickerDialog(ObjectDocumentDialogActivity.this, new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                                    // Writes the picked day into the issueDate calendar and keeps
                                    // its time of day, then shows it in the user's date format;
                                    // save later reads both this calendar and the displayed text.
                                    issueDate.set(i, i2, i3);
                                    ((ReportDetailTextView) ObjectDocumentDialogActivity.this.findCachedView(ViewIds.issueDateView))
                                            .setValueText(DateRangeHelper.INSTANCE.formatMillis(getUserPrefs().getDateFormat(),
                                                    issueDate.getTimeInMillis()));
                                }
                            }, i, i2, i3);
                            DatePickerDialog datePickerDialog2 = datePickerDialog;
                            if (datePickerDialog2 != null) {
                                datePickerDialog2.show();
                            }
                            return Unit.INSTANCE;
                    }
                })
        );
        ((ReportDetailTextView)
                findCachedView(ViewIds.expiryDateView)
        ).setOnValueTextViewClick(new Function0() {
            @Override
            public Object invoke() {
                        AppHelper.Utils2 utils = AppHelper.utils;
                        utils.hideKeyboard(ObjectDocumentDialogActivity.this,
                                (ReportDetailEditText) findCachedView(ViewIds.documentNameInput));
                        pickingIssueDate = false;
                        // Opens at the current expiryDate value, which in add mode is today's date
                        // until a date is picked.
                        final int i = expiryDate.get(1);
                        final int i2 = expiryDate.get(2);
                        final int i3 = expiryDate.get(5);
                        datePickerDialog = (new DatePickerDialog(ObjectDocumentDialogActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
                                // Only the expiry calendar and its text view change here; the
                                // issue values stay as they were.
                                expiryDate.set(i, i2, i3);
                                ((ReportDetailTextView) ObjectDocumentDialogActivity.this.findCachedView(ViewIds.expiryDateView))
                                        .setValueText(DateRangeHelper.INSTANCE.formatMillis(getUserPrefs().getDateFormat(),
                                                expiryDate.getTimeInMillis()));
                            }
                        }, i, i2, i3));
                        CharSequence valueText = ((ReportDetailTextView) ObjectDocumentDialogActivity.this.findCachedView(ViewIds.issueDateView))
                                .getValueText();
                        // The expiry date cannot lie before a chosen issue date
                        if (!(valueText == null || valueText.length() == 0)) {
                            DatePickerDialog datePickerDialog2 = datePickerDialog;
                            DatePicker datePicker;
                            // setMinDate takes the issue calendar's millis, including its time of
                            // day, and applies only to this dialog instance, since a new one is
                            // built on each click.
                            if (!(datePickerDialog2 == null || (datePicker = datePickerDialog2.getDatePicker()) == null)) {
                                datePicker.setMinDate(issueDate.getTimeInMillis());
                            }
                        }
                        DatePickerDialog datePickerDialog3 = datePickerDialog;
                        if (datePickerDialog3 != null) {
                            datePickerDialog3.show();
                        }
                        return Unit.INSTANCE;
                }
        });
        // flag 4 leaves the third constructor argument at its default
        documentTypeDialog = new AddableSelectionDialog(this, R.style.FullScreenDialogFilter, false, 4, null);
        AppHelper.Utils2 Utils = AppHelper.utils;
        Utils.hideKeyboard(this, (ReportDetailEditText) findCachedView(ViewIds.documentNameInput));
        if (isAddMode) {
            String string = getString(R.string.add_document);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.add_document)");
            setActionBarTitle(string);
            // With an empty type list the type id keeps its field default and the name stays
            // empty.
            if (!list.isEmpty()) {
                // The name input starts as the type name, so a first item named Permit prefills
                // Permit as the document name.
                documentTypeId = list.get(0).getId();
                documentTypeName = (list.get(0)).getName();
                ((ReportDetailEditText)
                        findCachedView(ViewIds.documentNameInput))
                        .setValueText(documentTypeName);
            }
            AddableSelectionDialog addableSelectionDialog = documentTypeDialog;
            if (addableSelectionDialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("documentTypeDialog");
            }
            addableSelectionDialog.setSelectionListener(new Function2() {
                // Receives the id and name the dialog reports; the document name input is
                // overwritten with the type name every time, which drops any text the user typed.
                public final void onDocumentTypeSelected(int i, String str) {
                    Intrinsics.checkNotNullParameter(str, "checkName");
                    documentTypeId = i;
                    documentTypeName = str;
                    ((ReportDetailEditText) findCachedView(ViewIds.documentNameInput)).setValueText(str);
                    // type 4606 starts with an empty document name
                    if (documentTypeId == 4606) {
                        ((ReportDetailEditText) findCachedView(ViewIds.documentNameInput)).setValueText("");
                    }
                    // The type view shows documentTypeName through its inner TextView; a null
                    // inner view just skips this update.
                    TextView valueTextView = ((ReportDetailTextView) findCachedView(ViewIds.documentTypeView))
                            .getValueTextView();
                    if (valueTextView != null) {
                        valueTextView.setText(documentTypeName);
                    }
                }

                @Override
                public Object invoke(Object obj, Object obj2) {
                    // Unboxes the generic Function2 arguments as a Number and a String before the
                    // typed handler runs.
                    onDocumentTypeSelected(((Number) obj).intValue(), (String) obj2);
                    return Unit.INSTANCE;
                }
            });
            ((ReportDetailTextView) findCachedView(ViewIds.documentTypeView)).setOnValueTextViewClick(new Function0() {
                @Override
                public Object invoke() {
                    // Gets the dialog through the static accessor, which throws if the dialog was
                    // never created; here it is created before this listener is set.
                    getDocumentTypeDialog(ObjectDocumentDialogActivity.this).show();
                    return Unit.INSTANCE;
                }
            });
            ((ReportDetailTextView) findCachedView(ViewIds.attachmentView)).setOnValueTextViewClick(new Function0() {
                @Override
                public Object invoke() {
                    // Passes the PDF MIME type and a unique name built from the prefix object to
                    // the inherited showDocumentOrImageDialog; the onFileSelected override below
                    // records the chosen files.
                    showDocumentOrImageDialog("application/pdf", AppHelper.utils.makeUniqueName("object"));
                    return Unit.INSTANCE;
                }
            });
        } else {
            String string = getString(R.string.edit_document);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.edit_document)");
            setActionBarTitle(string);
            // The type name comes from a linear search for the first list item whose id equals the
            // stored id; if none matches, the name is "".
            documentTypeId = existingDocument.getDocumentTypeId();
            if (!list.isEmpty()) {
                DefaultItem defaultItem = null;
                Iterator<DefaultItem> it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    DefaultItem next = it.next();
                    if (documentTypeId == next.getId()) {
                        defaultItem = next;
                        break;
                    }
                }
                String str2;
                if (defaultItem == null || (str2 = defaultItem.getName()) == null) {
                    str2 = "";
                }
                documentTypeName = str2;
            }
            ((ReportDetailEditText) findCachedView(ViewIds.documentNameInput)).setValueText(existingDocument.getDocumentName());
            // Stored dates are reformatted to the user's display format only when present and not
            // "--", so those placeholders leave the date views as the layout set them.
            if (existingDocument.getIssueDate().length() > 0 && !Intrinsics.areEqual(existingDocument.getIssueDate(), "--")) {
                ((ReportDetailTextView) findCachedView(ViewIds.issueDateView)).setValueText(DateRangeHelper.INSTANCE.reformatDate(getUserPrefs().getDateFormat(), existingDocument.getIssueDate()));
            }
            if (existingDocument.getExpiryDate().length() > 0 && !Intrinsics.areEqual(existingDocument.getExpiryDate(), "--")) {
                ((ReportDetailTextView) findCachedView(ViewIds.expiryDateView)).setValueText(DateRangeHelper.INSTANCE.reformatDate(getUserPrefs().getDateFormat(), existingDocument.getExpiryDate()));
            }
            ((ReportDetailTextView) findCachedView(ViewIds.attachmentView)).setValueText("1");
        }
        AddableSelectionDialog addableSelectionDialog2 = documentTypeDialog;
        if (addableSelectionDialog2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("documentTypeDialog");
        }
        // Marks the current documentTypeId as selected among the list items, whether it came from
        // the field default, the first item or the loaded document.
        addableSelectionDialog2.setItems(list, documentTypeId);
        ((ReportDetailTextView) findCachedView(ViewIds.documentTypeView)).setValueText(documentTypeName);
        ((ReportDetailTextView) findCachedView(ViewIds.documentTypeView)).makeEditable(!isAddMode, !isAddMode);
        ((ReportDetailTextView) findCachedView(ViewIds.attachmentView)).makeEditable(!isAddMode, !isAddMode);
        ((CustomToolbar) findCachedView(ViewIds.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the apply action checked in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_filter_apply, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        // Any other item skips validation and saving but still reaches the closing steps at the
        // end. The checks run in the order date order, name, expiry, attachment; the first failure
        // shows a toast and returns true, which leaves the screen open with all input kept.
        if (menuItem.getItemId() == R.id.menu_apply) {
            String valueText = ((ReportDetailTextView) findCachedView(ViewIds.issueDateView)).getValueText();
            // Order is checked only when an issue date is shown, and it compares the calendars.
            // For example, an issue date picked for next month with no expiry date shows the order
            // message before the expiry one, because expiryDate still holds the current time.
            if (!Intrinsics.areEqual(valueText, "")) {
                Calendar calendar = issueDate;
                if (calendar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("issueDate");
                }
                Calendar calendar2 = expiryDate;
                if (calendar2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("expiryDate");
                }
                if (calendar.after(calendar2)) {
                    showToast(getString(R.string.expiry_date_greater_issue_date));
                    return true;
                }
            }
            String valueText2 = ((ReportDetailEditText) findCachedView(ViewIds.documentNameInput)).getValueText();
            if (StringsKt.isBlank(valueText2 == null ? "" : valueText2)) {
                showToast(getString(R.string.please_enter_document_name));
                return true;
            }
            CharSequence valueText3 = ((ReportDetailTextView) findCachedView(ViewIds.expiryDateView)).getValueText();
            Intrinsics.checkNotNull(valueText3);
            if (StringsKt.isBlank(valueText3)) {
                showToast(getString(R.string.please_enter_expiry_date));
                return true;
            }
            // Only add mode requires an attachment; edit mode keeps the one already stored.
            if (isAddMode) {
                String valueText4 = ((ReportDetailTextView) findCachedView(ViewIds.attachmentView)).getValueText();
                Intrinsics.checkNotNull(valueText4);
                if (Integer.parseInt(valueText4) <= 0) {
                    showToast(getString(R.string.please_select_attachment));
                    return true;
                }
            }
            // Each entry of attachmentPaths becomes its own DocumentEntity with the same type,
            // name and dates, appended to the shared list, so two files mean two new list entries.
            for (Map.Entry<String, Integer> next : attachmentPaths.entrySet()) {
                DocumentEntity documentEntity = new DocumentEntity();
                documentEntity.setFilePath(next.getKey());
                documentEntity.setFileType(next.getValue());
                // the documents list reads the kind as documentType and shows documentTypeName
                documentEntity.setDocumentType(next.getValue());
                documentEntity.setDocumentTypeId(documentTypeId);
                documentEntity.setDocumentTypeName(documentTypeName);
                String valueText5 = ((ReportDetailEditText) findCachedView(ViewIds.documentNameInput)).getValueText();
                if (valueText5 == null) {
                    valueText5 = "";
                }
                documentEntity.setDocumentName(valueText5);
                // Dates are saved as the text shown, which is in the user's display format rather
                // than a fixed pattern.
                String valueText6 = ((ReportDetailTextView) findCachedView(ViewIds.issueDateView)).getValueText();
                if (valueText6 == null) {
                    valueText6 = "";
                }
                documentEntity.setIssueDate(valueText6);
                String valueText7 = ((ReportDetailTextView) findCachedView(ViewIds.expiryDateView)).getValueText();
                if (valueText7 == null) {
                    valueText7 = "";
                }
                documentEntity.setExpiryDate(valueText7);

                ExtraState.instance.getItems().add(documentEntity);
            }
            // Edit mode changes the loaded element in place, so the shared list sees the new name
            // and dates without another add; the type id and name are not written back.
            if (!isAddMode) {
                DocumentEntity st = existingDocument;
                String valueText8 = ((ReportDetailEditText) findCachedView(ViewIds.documentNameInput)).getValueText();
                st.setDocumentName(valueText8 == null ? "" : valueText8);
                DocumentEntity st2 = existingDocument;
                String valueText9 = ((ReportDetailTextView) findCachedView(ViewIds.issueDateView)).getValueText();
                st2.setIssueDate(valueText9 == null ? "" : valueText9);
                DocumentEntity st3 = existingDocument;
                String valueText10 = ((ReportDetailTextView) findCachedView(ViewIds.expiryDateView)).getValueText();
                st3.setExpiryDate(valueText10 == null ? "" : valueText10);
                if (!existingDocument.isUpdated()) {
                    existingDocument.setUpdated(true);
                }
            }
        }
        // Clearing the mode before onBackPressed skips the add-mode prompt, so the screen closes
        // even though an expiry date and attachments are present.
        isAddMode = false;
        // -1 is the value of Activity.RESULT_OK.
        setResult(-1);
        onBackPressed();
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onFileSelected(File file, boolean z) {
        Intrinsics.checkNotNullParameter(file, "file");
        if (z) {
            HashMap<String, Integer> hashMap = attachmentPaths;
            String absolutePath = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
            hashMap.put(absolutePath, 1);
        } else {
            HashMap<String, Integer> hashMap2 = attachmentPaths;
            String absolutePath2 = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(absolutePath2, "file.absolutePath");
            hashMap2.put(absolutePath2, 0);
        }
        ((ReportDetailTextView) findCachedView(ViewIds.attachmentView)).
                setValueText(String.valueOf(attachmentPaths.size()));
    }

    /**
     * Static accessors give listener code access to private fields; the ones for
     * documentTypeDialog and the calendars throw through Intrinsics if their field was never set,
     * which cannot happen once onCreate has run.
     */
    public static final DatePickerDialog getDatePickerDialog(ObjectDocumentDialogActivity objectDocumentDialogActivity) {
        return objectDocumentDialogActivity.datePickerDialog;
    }

    public static final AddableSelectionDialog getDocumentTypeDialog(ObjectDocumentDialogActivity objectDocumentDialogActivity) {
        AddableSelectionDialog addableSelectionDialog = objectDocumentDialogActivity.documentTypeDialog;
        if (addableSelectionDialog == null) {
            Intrinsics.throwUninitializedPropertyAccessException("documentTypeDialog");
        }
        return addableSelectionDialog;
    }

    public static final Calendar getExpiryDate(ObjectDocumentDialogActivity objectDocumentDialogActivity) {
        Calendar calendar = objectDocumentDialogActivity.expiryDate;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("expiryDate");
        }
        return calendar;
    }

    public static final Calendar getIssueDate(ObjectDocumentDialogActivity objectDocumentDialogActivity) {
        Calendar calendar = objectDocumentDialogActivity.issueDate;
        if (calendar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issueDate");
        }
        return calendar;
    }

    public static final int getDocumentTypeId(ObjectDocumentDialogActivity objectDocumentDialogActivity) {
        return objectDocumentDialogActivity.documentTypeId;
    }

    public static final String getDocumentTypeName(ObjectDocumentDialogActivity objectDocumentDialogActivity) {
        return objectDocumentDialogActivity.documentTypeName;
    }

    public static final void setDatePickerDialog(ObjectDocumentDialogActivity objectDocumentDialogActivity, DatePickerDialog datePickerDialog2) {
        objectDocumentDialogActivity.datePickerDialog = datePickerDialog2;
    }

    public static final void setPickingIssueDate(ObjectDocumentDialogActivity objectDocumentDialogActivity, boolean z) {
        objectDocumentDialogActivity.pickingIssueDate = z;
    }

    /**
     * The setters write the fields directly with no checks and do not update any view; the
     * selection listener updates the visible text itself.
     */
    public static final void setDocumentTypeId(ObjectDocumentDialogActivity objectDocumentDialogActivity, int i) {
        objectDocumentDialogActivity.documentTypeId = i;
    }

    public static final void setDocumentTypeName(ObjectDocumentDialogActivity objectDocumentDialogActivity, String str) {
        objectDocumentDialogActivity.documentTypeName = str;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets a caller write throw rethrowUnchecked(e) to satisfy
        // flow analysis.
        throw (T) thrown;
    }
}
