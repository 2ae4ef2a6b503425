/*
 * Filters a list screen as the user types into a SearchView, choosing the screen by the integer
 * kind fixed at construction. On each text change, onQueryTextChange casts the host activity to
 * the class that kind selects and reads that activity's full list field. It collects the items
 * whose text contains the query into a new list and passes that list to the activity's display
 * method, or passes the full list back when the field is empty. Submitting a query does nothing
 * extra. The host must be an instance of the class its kind names, or the first keystroke throws
 * ClassCastException.
 */
package app.search;

import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import app.listadapters.BillingUnit;
import app.listadapters.SetTopBoxItem;
import app.listadapters.VipNumber;

import com.fennotro.banking.aeps.eko.EkoAEPSBeneficiaries;
import com.fennotro.banking.aeps.eko.data.EkoAEPSBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.aeps.pay2new.data.AEPSBeneficiary;
import com.fennotro.banking.aeps.pay2new.data.InstantPayBank;
import com.fennotro.banking.dmt.eko.EkoRecipients;
import com.fennotro.banking.dmt.eko.data.EkoRecipient;
import com.fennotro.banking.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.banking.dmt.instant_pay.data.INSTPayBeneficiary;
import com.fennotro.banking.dmt.netlink.NetlinkBeneficiaries;
import com.fennotro.banking.dmt.netlink.data.NetlinkBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.pay2new.data.Pay2NewDMTBeneficiary;
import com.fennotro.data.Circle;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.data.Operator;
import com.fennotro.data.StateItem;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;

import java.util.ArrayList;

/**
 * No filter result is kept between calls, so each keystroke filters again from the activity's full
 * list, and deleting characters widens the results as well as narrowing them.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    // Selects which host screen's list is filtered
    public final int kind;
    /**
     * Read and cast again on every text change, so the activity's current list at that moment is
     * what gets filtered.
     */
    public final AppCompatActivity host;

    /**
     * Nothing here checks that host matches kind; a mismatch only shows up when the cast in
     * onQueryTextChange fails.
     */
    public SearchQueryListener(final AppCompatActivity host, final int kind) {
        this.kind = kind;
        this.host = host;
    }

    /**
     * Filtering already happens on every change, so submit has no work left; returning false
     * leaves the SearchView's own submit handling in place.
     */
    @Override
    public boolean onQueryTextSubmit(final String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Kinds 0 to 12 each name one screen; every other value, negative ones included, falls
        // through to the default branch and is treated as the VIP-number screen.
        switch (kind) {
            case 0: {
                // A zero length means the field was cleared; the else branch then hands the
                // activity its own list object, not a copy, which restores the unfiltered view.
                if (newText.length() > 0) {
                    final ArrayList<EkoAEPSBeneficiary> selectedBeneficiaries = new ArrayList<>();
                    final EkoAEPSBeneficiaries activity = (EkoAEPSBeneficiaries) host;
                    // The source list is only read, by index, and kept in order, so matches appear
                    // in the same order as in the full list.
                    for (int i = 0; i < activity.beneficiaries.size(); i++) {
                        EkoAEPSBeneficiary beneficiary = activity.beneficiaries.get(i);
                        // The match is a case-insensitive substring test because both sides are
                        // lowercased with the default locale, e.g. query "RAM" matches "Ramesh
                        // Kumar". The name is dereferenced directly, so a null name ends the
                        // filter with NullPointerException.
                        if (beneficiary.getBeneficiary_name().toLowerCase().contains(newText.toLowerCase())) {
                            selectedBeneficiaries.add(beneficiary);
                        }
                    }
                    // A fresh list is built on every keystroke and handed over; this listener
                    // keeps no reference to it afterwards.
                    activity.showBeneficiaries(selectedBeneficiaries);
                } else {
                    final EkoAEPSBeneficiaries activity = (EkoAEPSBeneficiaries) host;
                    activity.showBeneficiaries(activity.beneficiaries);
                }
                // Returning false leaves the SearchView's default change handling in place after
                // the list has been updated.
                return false;
            }
            case 1: {
                if (newText.length() > 0) {
                    final ArrayList<AEPSBeneficiary> selectedBeneficiaries = new ArrayList<>();
                    final Pay2NewAEPSBeneficiaries activity = (Pay2NewAEPSBeneficiaries) host;
                    for (int i = 0; i < activity.beneficiaries.size(); i++) {
                        // The explicit element cast throws ClassCastException if the list holds an
                        // element of any other type.
                        AEPSBeneficiary beneficiary = (AEPSBeneficiary) activity.beneficiaries.get(i);
                        if (beneficiary.getBeneficiary_name().toLowerCase().contains(newText.toLowerCase())) {
                            selectedBeneficiaries.add(beneficiary);
                        }
                    }
                    // Same pattern as kind 0, but against this screen's list and beneficiary
                    // class.
                    activity.showBeneficiaries(selectedBeneficiaries);
                } else {
                    final Pay2NewAEPSBeneficiaries activity = (Pay2NewAEPSBeneficiaries) host;
                    activity.showBeneficiaries(activity.beneficiaries);
                }
                return false;
            }
            case 2: {
                if (newText.length() > 0) {
                    final ArrayList<InstantPayBank> selectedBanks = new ArrayList<>();
                    final Pay2NewSelectBank activity = (Pay2NewSelectBank) host;
                    for (int i = 0; i < activity.banks.size(); i++) {
                        final InstantPayBank bank = (InstantPayBank) activity.banks.get(i);
                        // Banks match on their bank name only.
                        if (bank.getBank_name().toLowerCase().contains(newText.toLowerCase())) {
                            selectedBanks.add(bank);
                        }
                    }
                    // The bank screen receives the filtered list through showBanks, its
                    // counterpart to showBeneficiaries.
                    activity.showBanks(selectedBanks);
                } else {
                    final Pay2NewSelectBank activity = (Pay2NewSelectBank) host;
                    activity.showBanks(activity.banks);
                }
                return false;
            }
            case 3: {
                if (newText.length() > 0) {
                    final ArrayList<EkoRecipient> selectedRecipients = new ArrayList<>();
                    final EkoRecipients activity = (EkoRecipients) host;
                    for (int i = 0; i < activity.recipients.size(); i++) {
                        EkoRecipient recipient = activity.recipients.get(i);
                        // Recipients match on the recipient name, lowercased in the same way as
                        // the query.
                        if (recipient.getRecipient_name().toLowerCase().contains(newText.toLowerCase())) {
                            selectedRecipients.add(recipient);
                        }
                    }
                    // Recipients are shown through showRecipients rather than a beneficiaries
                    // method.
                    activity.showRecipients(selectedRecipients);
                } else {
                    final EkoRecipients activity = (EkoRecipients) host;
                    activity.showRecipients(activity.recipients);
                }
                return false;
            }
            case 4: {
                if (newText.length() > 0) {
                    final ArrayList<INSTPayBeneficiary> selectedBeneficiaries = new ArrayList<>();
                    final INSTPayBeneficiaries activity = (INSTPayBeneficiaries) host;
                    for (int i = 0; i < activity.beneficiaries.size(); i++) {
                        INSTPayBeneficiary beneficiary = (INSTPayBeneficiary) activity.beneficiaries.get(i);
                        // This beneficiary type exposes its name through getBene_name, which is
                        // what gets matched.
                        if (beneficiary.getBene_name().toLowerCase().contains(newText.toLowerCase())) {
                            selectedBeneficiaries.add(beneficiary);
                        }
                    }
                    activity.showBeneficiaries(selectedBeneficiaries);
                } else {
                    final INSTPayBeneficiaries activity = (INSTPayBeneficiaries) host;
                    activity.showBeneficiaries(activity.beneficiaries);
                }
                return false;
            }
            case 5: {
                if (newText.length() > 0) {
                    final ArrayList<NetlinkBeneficiary> selectedBeneficiaries = new ArrayList<>();
                    final NetlinkBeneficiaries activity = (NetlinkBeneficiaries) host;
                    for (int i = 0; i < activity.beneficiaries.size(); i++) {
                        NetlinkBeneficiary beneficiary = activity.beneficiaries.get(i);
                        // Netlink beneficiaries match on getName.
                        if (beneficiary.getName().toLowerCase().contains(newText.toLowerCase())) {
                            selectedBeneficiaries.add(beneficiary);
                        }
                    }
                    activity.showBeneficiaries(selectedBeneficiaries);
                } else {
                    final NetlinkBeneficiaries activity = (NetlinkBeneficiaries) host;
                    activity.showBeneficiaries(activity.beneficiaries);
                }
                return false;
            }
            case 6: {
                if (newText.length() > 0) {
                    final ArrayList<Pay2NewDMTBeneficiary> selectedBeneficiaries = new ArrayList<>();
                    final Pay2NewDMTBeneficiaries activity = (Pay2NewDMTBeneficiaries) host;
                    for (int i = 0; i < activity.beneficiaries.size(); i++) {
                        Pay2NewDMTBeneficiary beneficiary = (Pay2NewDMTBeneficiary) activity.beneficiaries.get(i);
                        // Pay2New DMT beneficiaries also match on getName, after the same element
                        // cast as the other Pay2New lists.
                        if (beneficiary.getName().toLowerCase().contains(newText.toLowerCase())) {
                            selectedBeneficiaries.add(beneficiary);
                        }
                    }
                    activity.showBeneficiaries(selectedBeneficiaries);
                } else {
                    final Pay2NewDMTBeneficiaries activity = (Pay2NewDMTBeneficiaries) host;
                    activity.showBeneficiaries(activity.beneficiaries);
                }
                return false;
            }
            case 7: {
                if (newText.length() > 0) {
                    final ArrayList<BillingUnit> selectedBillingUnits = new ArrayList<>();
                    final SelectBillingUnit activity = (SelectBillingUnit) host;
                    for (int i = 0; i < activity.billingUnits.size(); i++) {
                        BillingUnit billingUnit = (BillingUnit) activity.billingUnits.get(i);
                        // A billing unit matches on either its code or its name, e.g. query "12"
                        // keeps a unit coded "BU12" even when its name lacks those digits. A unit
                        // matching both is still added once, because the whole condition guards a
                        // single add.
                        if (billingUnit.code.toLowerCase().contains(newText.toLowerCase()) ||
                                billingUnit.name.toLowerCase().contains(newText.toLowerCase())) {
                            selectedBillingUnits.add(billingUnit);
                        }
                    }
                    // The billing unit screen rebuilds its adapter from whichever list it is
                    // given, filtered or full.
                    activity.setBillingUnitAdapter(selectedBillingUnits);
                } else {
                    final SelectBillingUnit activity = (SelectBillingUnit) host;
                    activity.setBillingUnitAdapter(activity.billingUnits);
                }
                return false;
            }
            case 8: {
                if (newText.length() > 0) {
                    final ArrayList<Circle> selectedCircles = new ArrayList<>();
                    final SelectCircle activity = (SelectCircle) host;
                    for (int i = 0; i < activity.circles.size(); i++) {
                        final Circle circle = (Circle) activity.circles.get(i);
                        // Circles match on the circle name only.
                        if (circle.getCircle_name().toLowerCase().contains(newText.toLowerCase())) {
                            selectedCircles.add(circle);
                        }
                    }
                    activity.setCircleAdapter(selectedCircles);
                } else {
                    final SelectCircle activity = (SelectCircle) host;
                    activity.setCircleAdapter(activity.circles);
                }
                return false;
            }
            case 9: {
                if (newText.length() > 0) {
                    final ArrayList<DTHBoxPackage> selectedPackages = new ArrayList<>();
                    final SelectDTHBoxPackage activity = (SelectDTHBoxPackage) host;
                    for (int i = 0; i < activity.packages.size(); i++) {
                        DTHBoxPackage dthBoxPackage = (DTHBoxPackage) activity.packages.get(i);
                        // Packages match on getName; other package fields are not searched.
                        if (dthBoxPackage.getName().toLowerCase().contains(newText.toLowerCase())) {
                            selectedPackages.add(dthBoxPackage);
                        }
                    }
                    activity.setPackageAdapter(selectedPackages);
                } else {
                    final SelectDTHBoxPackage activity = (SelectDTHBoxPackage) host;
                    activity.setPackageAdapter(activity.packages);
                }
                return false;
            }
            case 10: {
                if (newText.length() > 0) {
                    final ArrayList<Operator> selectedOperators = new ArrayList<>();
                    final SelectOperator activity = (SelectOperator) host;
                    for (int i = 0; i < activity.operators.size(); i++) {
                        Operator operator = (Operator) activity.operators.get(i);
                        // Operators match on the operator name only.
                        if (operator.getOperator_name().toLowerCase().contains(newText.toLowerCase())) {
                            selectedOperators.add(operator);
                        }
                    }
                    // The operator screen receives either the matches or, from the else branch,
                    // its own full list.
                    activity.setOperatorAdapter(selectedOperators);
                } else {
                    final SelectOperator activity = (SelectOperator) host;
                    activity.setOperatorAdapter(activity.operators);
                }
                return false;
            }
            case 11: {
                if (newText.length() > 0) {
                    final ArrayList<SetTopBoxItem> selectedSetTopBoxes = new ArrayList<>();
                    final SelectSetTopBox activity = (SelectSetTopBox) host;
                    for (int i = 0; i < activity.setTopBoxes.size(); i++) {
                        SetTopBoxItem setTopBoxItem = activity.setTopBoxes.get(i);
                        // Set-top boxes are compared through the public name field rather than a
                        // getter.
                        if (setTopBoxItem.name.toLowerCase().contains(newText.toLowerCase())) {
                            selectedSetTopBoxes.add(setTopBoxItem);
                        }
                    }
                    // This screen and the two below it show their lists through loadList.
                    activity.loadList(selectedSetTopBoxes);
                } else {
                    final SelectSetTopBox activity = (SelectSetTopBox) host;
                    activity.loadList(activity.setTopBoxes);
                }
                return false;
            }
            case 12: {
                if (newText.length() > 0) {
                    final ArrayList<StateItem> selectedStates = new ArrayList<>();
                    final SelectState activity = (SelectState) host;
                    for (int i = 0; i < activity.states.size(); i++) {
                        StateItem stateItem = activity.states.get(i);
                        // States match on the public name field.
                        if (stateItem.name.toLowerCase().contains(newText.toLowerCase())) {
                            selectedStates.add(stateItem);
                        }
                    }
                    activity.loadList(selectedStates);
                } else {
                    final SelectState activity = (SelectState) host;
                    activity.loadList(activity.states);
                }
                return false;
            }
            // Because this is the default branch, any kind outside 0 to 12 ends up casting host to
            // SelectVIPNumber.
            default: {
                if (newText.length() > 0) {
                    final ArrayList<VipNumber> selectedNumbers = new ArrayList<>();
                    final SelectVIPNumber activity = (SelectVIPNumber) host;
                    for (int i = 0; i < activity.numbers.size(); i++) {
                        VipNumber vipNumber = activity.numbers.get(i);
                        // Only the query is lowercased; the stored number is compared as it is.
                        // For digit-only text lowercasing changes nothing, so "987" is found in
                        // "9876543210".
                        if (vipNumber.number.contains(newText.toLowerCase())) {
                            selectedNumbers.add(vipNumber);
                        }
                    }
                    // The matching numbers, in source order, are handed to loadList.
                    activity.loadList(selectedNumbers);
                } else {
                    final SelectVIPNumber activity = (SelectVIPNumber) host;
                    // A cleared field reloads the activity's own numbers list, so the whole set
                    // shows again.
                    activity.loadList(activity.numbers);
                }
                return false;
            }
        }
    }
}
