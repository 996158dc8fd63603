/*
 * Holds one vehicle's row of an expense summary report, read from JSON by Gson: a double per
 * expense category, a total, two cost lists with their sums, and vehicle, company, branch and
 * currency text. getTitleItems rebuilds a static title list from the customized header names,
 * always with the vehicle column first. getTableRowData reads that list to pick and order this
 * row's cells, matching them by the key constants. The list is shared by every instance, so
 * getTitleItems must run before rows are built. Only the vehicle text, fourteen category amounts
 * and the total ever reach the table.
 */
package welratec.trakzee.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.prosoftek.prosoftektrackingpro.R;
import com.welratec.report.overview.ColumnType;
import com.welratec.report.overview.interfaces.TableRowProvider;
import com.welratec.report.overview.model.TableCell;
import com.welratec.report.overview.model.TitleItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ExpenseSummaryItem implements Serializable, TableRowProvider {

    /**
     * Single Companion instance that the static bridges call into. Its public constructor only
     * chains to the private one.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * These keys label the table cells and title columns, and header names are matched against
     * them. They equal the JSON names for most amount fields, but not for fuel.
     */
    public static final String TYRE = "tyre_type";
    public static final String DRIVER = "drivers_type";
    public static final String INSURANCE = "insurance_type";
    public static final String SUBSTANCE = "substance_type";
    public static final String DEPRECIATION = "depreciation_type";
    public static final String FINES = "fines_type";
    public static final String BONUSES = "bonuses_type";
    public static final String ACCIDENTS = "accidents_type";
    /**
     * The fuel column key is "expense_fuel" while its JSON field is "fuel_type". A header must
     * therefore say "expense_fuel" for the fuel column to appear.
     */
    public static final String FUEL = "expense_fuel";
    public static final String TOLL_ROAD = "toll_roads_type";
    public static final String FINANCING = "financing_type";
    public static final String MAINTENANCE = "maintenance_type";
    public static final String BREAKDOWN = "breakdown_type";
    public static final String TAX = "tax_rates_type";
    public static final String TOTAL_EXPENSE = "total_expense";
    public static final String VEHICLE = "vehicle_info";
    /**
     * Amounts are doubles, so an absent JSON key leaves 0.0. Text fields keep their initial values
     * because Gson builds the object through the no-argument constructor.
     */
    @SerializedName("vehicle_id")
    private int vehicleId;
    @SerializedName("tyre_type")
    private double tyre;
    @SerializedName("drivers_type")
    private double drivers;
    @SerializedName("insurance_type")
    private double insurance;
    @SerializedName("substance_type")
    private double substance;
    @SerializedName("depreciation_type")
    private double depreciation;
    @SerializedName("fines_type")
    private double fines;
    @SerializedName("bonuses_type")
    private double bonuses;
    @SerializedName("accidents_type")
    private double accidents;
    @SerializedName("fuel_type")
    private double fuel;
    @SerializedName("financing_type")
    private double financing;
    @SerializedName("breakdown_type")
    private double breakdown;
    @SerializedName("maintenance_type")
    private double maintenance;
    @SerializedName("tax_rates_type")
    private double taxRates;
    @SerializedName("toll_roads_type")
    private double tollRoads;
    @SerializedName("total_expense")
    private double totalExpense;
    /**
     * Company and branch names are carried for callers but are not among the table cells built by
     * createTableRowData.
     */
    @SerializedName("company_name")
    private String companyName = "";
    @SerializedName("branch_name")
    private String branchName = "";
    @SerializedName("vehicle_info")
    private String vehicleInfo = "";
    /**
     * This default is kept when the JSON omits currency_unit. Nothing in this class attaches it to
     * the cell values, which are bare numbers.
     */
    @SerializedName("currency_unit")
    private String currencyUnit = "INR";
    /**
     * Both lists start empty, so an absent key gives an empty list. Their setters reject null.
     */
    @SerializedName("unavoidable_costs")
    private ArrayList<Costs> unavoidableCosts = new ArrayList<>();
    @SerializedName("avoidable_costs")
    private ArrayList<Costs> avoidableCosts = new ArrayList<>();
    /**
     * The two sums are stored as received. Nothing in this class adds up the Costs lists to
     * produce them, and neither sum appears in the table row.
     */
    @SerializedName("unavoidable_cost")
    private double unavoidableCost;
    @SerializedName("avoidable_cost")
    private double avoidableCost;

    /**
     * One list for the whole class, not one per row. getTitleItems clears and refills it, and
     * every instance's getTableRowData reads it.
     */
    private static ArrayList<TitleItem> alTitleItem = new ArrayList<>();

    public final double getAccidents() {
        return accidents;
    }

    public final double getAvoidableCost() {
        return avoidableCost;
    }

    public final ArrayList<Costs> getAvoidableCosts() {
        return avoidableCosts;
    }

    public final double getBonuses() {
        return bonuses;
    }

    public final String getBranchName() {
        return branchName;
    }

    public final double getBreakdown() {
        return breakdown;
    }

    public final String getCompanyName() {
        return companyName;
    }

    public final String getCurrencyUnit() {
        return currencyUnit;
    }

    public final double getDepreciation() {
        return depreciation;
    }

    public final double getDrivers() {
        return drivers;
    }

    public final double getFinancing() {
        return financing;
    }

    public final double getFines() {
        return fines;
    }

    public final double getFuel() {
        return fuel;
    }

    public final double getInsurance() {
        return insurance;
    }

    public final double getMaintenance() {
        return maintenance;
    }

    public final double getSubstance() {
        return substance;
    }

    // Keeps only the cells whose keys match the current title columns, in title order.
    @Override
    public ArrayList<TableCell> getTableRowData() {
        // Example: title keys [vehicle_info, expense_fuel, total_expense] give the vehicle, fuel
        // and total cells in that order and drop the other thirteen. An empty title list gives an
        // empty row.
        ArrayList<TableCell> rows = new ArrayList<>();
        ArrayList<TitleItem> alTitleItem = ExpenseSummaryItem.alTitleItem;
        // Capacity hint only: the collection's size, otherwise 10.
        ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alTitleItem, 10));
        Iterator<TitleItem> titleIterator = alTitleItem.iterator();
        while (titleIterator.hasNext()) {
            titleKeys.add(titleIterator.next().getKey());
        }
        ArrayList<TableCell> createTableRowData = createTableRowData();
        ArrayList<String> cellKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTableRowData, 10));
        Iterator<TableCell> cellIterator = createTableRowData.iterator();
        while (cellIterator.hasNext()) {
            cellKeys.add(cellIterator.next().getKey());
        }
        // indexOf takes the first match, and each key occurs once in createTableRowData, so each
        // title adds at most one cell. A title key repeated in the list repeats its cell.
        for (String key : titleKeys) {
            if (cellKeys.contains(key)) {
                rows.add(createTableRowData.get(cellKeys.indexOf(key)));
            }
        }
        return rows;
    }

    public final double getTaxRates() {
        return taxRates;
    }

    public final double getTollRoads() {
        return tollRoads;
    }

    /**
     * Returned as deserialized; this class does not compute it from the category fields.
     */
    public final double getTotalExpense() {
        return totalExpense;
    }

    public final double getTyre() {
        return tyre;
    }

    public final double getUnavoidableCost() {
        return unavoidableCost;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller alter this item.
     */
    public final ArrayList<Costs> getUnavoidableCosts() {
        return unavoidableCosts;
    }

    public final int getVehicleId() {
        return vehicleId;
    }

    public final String getVehicleInfo() {
        return vehicleInfo;
    }

    public final void setAccidents(double accidents) {
        this.accidents = accidents;
    }

    public final void setAvoidableCost(double avoidableCost) {
        this.avoidableCost = avoidableCost;
    }

    /**
     * Each object setter throws on null through Kotlin's parameter check, so a field set through a
     * setter is never null.
     */
    public final void setAvoidableCosts(ArrayList<Costs> avoidableCosts) {
        Intrinsics.checkNotNullParameter(avoidableCosts, "<set-?>");
        this.avoidableCosts = avoidableCosts;
    }

    public final void setBonuses(double bonuses) {
        this.bonuses = bonuses;
    }

    public final void setBranchName(String branchName) {
        Intrinsics.checkNotNullParameter(branchName, "<set-?>");
        this.branchName = branchName;
    }

    public final void setBreakdown(double breakdown) {
        this.breakdown = breakdown;
    }

    public final void setCompanyName(String companyName) {
        Intrinsics.checkNotNullParameter(companyName, "<set-?>");
        this.companyName = companyName;
    }

    public final void setCurrencyUnit(String currencyUnit) {
        Intrinsics.checkNotNullParameter(currencyUnit, "<set-?>");
        this.currencyUnit = currencyUnit;
    }

    public final void setDepreciation(double depreciation) {
        this.depreciation = depreciation;
    }

    public final void setDrivers(double drivers) {
        this.drivers = drivers;
    }

    public final void setFinancing(double financing) {
        this.financing = financing;
    }

    public final void setFines(double fines) {
        this.fines = fines;
    }

    public final void setFuel(double fuel) {
        this.fuel = fuel;
    }

    public final void setInsurance(double insurance) {
        this.insurance = insurance;
    }

    public final void setMaintenance(double maintenance) {
        this.maintenance = maintenance;
    }

    public final void setSubstance(double substance) {
        this.substance = substance;
    }

    public final void setTaxRates(double taxRates) {
        this.taxRates = taxRates;
    }

    public final void setTollRoads(double tollRoads) {
        this.tollRoads = tollRoads;
    }

    public final void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public final void setTyre(double tyre) {
        this.tyre = tyre;
    }

    public final void setUnavoidableCost(double unavoidableCost) {
        this.unavoidableCost = unavoidableCost;
    }

    public final void setUnavoidableCosts(ArrayList<Costs> unavoidableCosts) {
        Intrinsics.checkNotNullParameter(unavoidableCosts, "<set-?>");
        this.unavoidableCosts = unavoidableCosts;
    }

    public final void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public final void setVehicleInfo(String vehicleInfo) {
        Intrinsics.checkNotNullParameter(vehicleInfo, "<set-?>");
        this.vehicleInfo = vehicleInfo;
    }

    /**
     * One entry of an avoidable or unavoidable cost list: a name, an icon string, an integer value
     * and an integer category. None of these fields reaches the table row.
     */
    public static final class Costs implements Serializable {
        @SerializedName("name")
        private String name = "";
        @SerializedName("icon")
        private String icon = "";
        @SerializedName("value")
        private int value;
        @SerializedName("expense_category")
        private int expenseCategory;

        public final int getExpenseCategory() {
            return expenseCategory;
        }

        public final String getIcon() {
            return icon;
        }

        public final String getName() {
            return name;
        }

        public final int getValue() {
            return value;
        }

        public final void setExpenseCategory(int expenseCategory) {
            this.expenseCategory = expenseCategory;
        }

        public final void setIcon(String icon) {
            Intrinsics.checkNotNullParameter(icon, "<set-?>");
            this.icon = icon;
        }

        public final void setName(String name) {
            Intrinsics.checkNotNullParameter(name, "<set-?>");
            this.name = name;
        }

        public final void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Builds all sixteen cells. Amounts are converted with String.valueOf, so 1250 shows as
     * "1250.0" and 10000000 as "1.0E7", since Java switches to exponent form from ten million up.
     * The cell order here does not matter, because getTableRowData reorders the cells by title.
     */
    private ArrayList<TableCell> createTableRowData() {
        return CollectionsKt.arrayListOf(new TableCell(this.vehicleInfo, null, ExpenseSummaryItem.VEHICLE, 2, null), new TableCell(String.valueOf(this.fuel), null, ExpenseSummaryItem.FUEL, 2, null), new TableCell(String.valueOf(this.tyre), null, ExpenseSummaryItem.TYRE, 2, null), new TableCell(String.valueOf(this.maintenance), null, ExpenseSummaryItem.MAINTENANCE, 2, null), new TableCell(String.valueOf(this.breakdown), null, ExpenseSummaryItem.BREAKDOWN, 2, null), new TableCell(String.valueOf(this.accidents), null, ExpenseSummaryItem.ACCIDENTS, 2, null), new TableCell(String.valueOf(this.fines), null, ExpenseSummaryItem.FINES, 2, null), new TableCell(String.valueOf(this.tollRoads), null, ExpenseSummaryItem.TOLL_ROAD, 2, null), new TableCell(String.valueOf(this.substance), null, ExpenseSummaryItem.SUBSTANCE, 2, null), new TableCell(String.valueOf(this.bonuses), null, ExpenseSummaryItem.BONUSES, 2, null), new TableCell(String.valueOf(this.depreciation), null, ExpenseSummaryItem.DEPRECIATION, 2, null), new TableCell(String.valueOf(this.financing), null, ExpenseSummaryItem.FINANCING, 2, null), new TableCell(String.valueOf(this.drivers), null, ExpenseSummaryItem.DRIVER, 2, null), new TableCell(String.valueOf(this.insurance), null, ExpenseSummaryItem.INSURANCE, 2, null), new TableCell(String.valueOf(this.taxRates), null, ExpenseSummaryItem.TAX, 2, null), new TableCell(String.valueOf(this.totalExpense), null, ExpenseSummaryItem.TOTAL_EXPENSE, 2, null));
    }

    /**
     * Static bridges to Companion so callers can use the class name alone. Both return the shared
     * list itself.
     */
    public static ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) { return Companion.getTitleItems(context, alCustomizedReportItem); }
    public static ArrayList<TitleItem> getAlTitleItem() { return Companion.getAlTitleItem(); }
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Builds a fresh list of all sixteen columns with localized titles on each call, used by
         * getTitleItems only as a lookup by key. Its vehicle entry is reached only if a second
         * vehicle header survives the removal in getTitleItems.
         */
        private ArrayList<TitleItem> createTitleItem(Context context) {
            ArrayList<TitleItem> arrayList = new ArrayList<>();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            arrayList.add(new TitleItem(string, 0, false, 0, ExpenseSummaryItem.VEHICLE, null, false, 110, null));
            String fuelTitle = context.getString(R.string.fuel);
            Intrinsics.checkNotNullExpressionValue(fuelTitle, "context.getString(R.string.fuel)");
            arrayList.add(new TitleItem(fuelTitle, 160, false, 8388613, ExpenseSummaryItem.FUEL, ColumnType.DOUBLE, false, 68, null));
            String tyreTitle = context.getString(R.string.tyre);
            Intrinsics.checkNotNullExpressionValue(tyreTitle, "context.getString(R.string.tyre)");
            arrayList.add(new TitleItem(tyreTitle, 160, false, 8388613, ExpenseSummaryItem.TYRE, ColumnType.DOUBLE, false, 68, null));
            String maintenanceTitle = context.getString(R.string.maintanance);
            Intrinsics.checkNotNullExpressionValue(maintenanceTitle, "context.getString(R.string.maintanance)");
            arrayList.add(new TitleItem(maintenanceTitle, 160, false, 8388613, ExpenseSummaryItem.MAINTENANCE, ColumnType.DOUBLE, false, 68, null));
            String breakdownTitle = context.getString(R.string.break_down);
            Intrinsics.checkNotNullExpressionValue(breakdownTitle, "context.getString(R.string.break_down)");
            arrayList.add(new TitleItem(breakdownTitle, 160, false, 8388613, ExpenseSummaryItem.BREAKDOWN, ColumnType.DOUBLE, false, 68, null));
            String accidentsTitle = context.getString(R.string.accidents);
            Intrinsics.checkNotNullExpressionValue(accidentsTitle, "context.getString(R.string.accidents)");
            arrayList.add(new TitleItem(accidentsTitle, 160, false, 8388613, ExpenseSummaryItem.ACCIDENTS, ColumnType.DOUBLE, false, 68, null));
            String finesTitle = context.getString(R.string.fines);
            Intrinsics.checkNotNullExpressionValue(finesTitle, "context.getString(R.string.fines)");
            arrayList.add(new TitleItem(finesTitle, 160, false, 8388613, ExpenseSummaryItem.FINES, ColumnType.DOUBLE, false, 68, null));
            String tollRoadsTitle = context.getString(R.string.toll_roads);
            Intrinsics.checkNotNullExpressionValue(tollRoadsTitle, "context.getString(R.string.toll_roads)");
            arrayList.add(new TitleItem(tollRoadsTitle, 160, false, 8388613, ExpenseSummaryItem.TOLL_ROAD, ColumnType.DOUBLE, false, 68, null));
            String substanceTitle = context.getString(R.string.substance);
            Intrinsics.checkNotNullExpressionValue(substanceTitle, "context.getString(R.string.substance)");
            arrayList.add(new TitleItem(substanceTitle, 160, false, 8388613, ExpenseSummaryItem.SUBSTANCE, ColumnType.DOUBLE, false, 68, null));
            String bonusesTitle = context.getString(R.string.bonuses);
            Intrinsics.checkNotNullExpressionValue(bonusesTitle, "context.getString(R.string.bonuses)");
            arrayList.add(new TitleItem(bonusesTitle, 160, false, 8388613, ExpenseSummaryItem.BONUSES, ColumnType.DOUBLE, false, 68, null));
            String depreciationTitle = context.getString(R.string.depreciation);
            Intrinsics.checkNotNullExpressionValue(depreciationTitle, "context.getString(R.string.depreciation)");
            arrayList.add(new TitleItem(depreciationTitle, 160, false, 8388613, ExpenseSummaryItem.DEPRECIATION, ColumnType.DOUBLE, false, 68, null));
            String financingTitle = context.getString(R.string.finacing);
            Intrinsics.checkNotNullExpressionValue(financingTitle, "context.getString(R.string.finacing)");
            arrayList.add(new TitleItem(financingTitle, 160, false, 8388613, ExpenseSummaryItem.FINANCING, ColumnType.DOUBLE, false, 68, null));
            String driversTitle = context.getString(R.string.drivers);
            Intrinsics.checkNotNullExpressionValue(driversTitle, "context.getString(R.string.drivers)");
            arrayList.add(new TitleItem(driversTitle, 160, false, 8388613, ExpenseSummaryItem.DRIVER, null, false, 100, null));
            String insuranceTitle = context.getString(R.string.insurance);
            Intrinsics.checkNotNullExpressionValue(insuranceTitle, "context.getString(R.string.insurance)");
            arrayList.add(new TitleItem(insuranceTitle, 160, false, 8388613, ExpenseSummaryItem.INSURANCE, ColumnType.DOUBLE, false, 68, null));
            String taxTitle = context.getString(R.string.taxes_and_rates);
            Intrinsics.checkNotNullExpressionValue(taxTitle, "context.getString(R.string.taxes_and_rates)");
            arrayList.add(new TitleItem(taxTitle, 160, false, 8388613, ExpenseSummaryItem.TAX, ColumnType.DOUBLE, false, 68, null));
            String totalTitle = context.getString(R.string.total_expense);
            Intrinsics.checkNotNullExpressionValue(totalTitle, "context.getString(R.string.total_expense)");
            arrayList.add(new TitleItem(totalTitle, 160, false, 8388613, ExpenseSummaryItem.TOTAL_EXPENSE, ColumnType.DOUBLE, false, 68, null));
            return arrayList;
        }

        public final ArrayList<TitleItem> getAlTitleItem() {
            return alTitleItem;
        }

        /**
         * Rebuilds the shared column list for a report from the customized headers and returns it.
         */
        public final ArrayList<TitleItem> getTitleItems(Context context, List<Header> alCustomizedReportItem) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(alCustomizedReportItem, "alCustomizedReportItem");
            // Clearing first keeps repeated calls from stacking columns on top of the previous
            // report's.
            getAlTitleItem().clear();
            ArrayList<TitleItem> alTitleItem = getAlTitleItem();
            String string = context.getString(R.string.master_object);
            Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.master_object)");
            // The vehicle column is created here with its own arguments rather than taken from
            // createTitleItem, so its settings differ from that list's vehicle entry. It is always
            // the first column.
            alTitleItem.add(new TitleItem(string, 0, false, 0, ExpenseSummaryItem.VEHICLE, null, true, 46, null));
            ArrayList<String> headerNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(alCustomizedReportItem, 10));
            Iterator<Header> headerIterator = alCustomizedReportItem.iterator();
            while (headerIterator.hasNext()) {
                headerNames.add(headerIterator.next().getName());
            }
            // Drops the vehicle header so that vehicle appears only once, at the front.
            // remove(Object) removes only the first occurrence.
            headerNames.remove(ExpenseSummaryItem.VEHICLE);
            ArrayList<TitleItem> createTitleItem = createTitleItem(context);
            ArrayList<String> titleKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(createTitleItem, 10));
            Iterator<TitleItem> titleIterator = createTitleItem.iterator();
            while (titleIterator.hasNext()) {
                titleKeys.add(titleIterator.next().getKey());
            }
            // Column order follows the header list, and names that are not column keys are
            // skipped. Example: headers [tyre_type, vehicle_info, fuel_type, expense_fuel] yield
            // [vehicle, tyre, fuel], with "fuel_type" dropped.
            for (String key : headerNames) {
                if (titleKeys.contains(key)) {
                    getAlTitleItem().add(createTitleItem.get(titleKeys.indexOf(key)));
                }
            }
            // Returns the shared list, so a caller's reference will reflect the next rebuild.
            return getAlTitleItem();
        }

        /**
         * Swaps the list reference. getTableRowData reads the field on each call, so later rows
         * use the new list, while references taken earlier from getAlTitleItem keep the old one.
         */
        public final void setAlTitleItem(ArrayList<TitleItem> arrayList) {
            Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
            ExpenseSummaryItem.alTitleItem = arrayList;
        }
    }
}
