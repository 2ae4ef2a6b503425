/*
 * One listener class serves item clicks on lists and autocomplete fields across many screens. The
 * int type fixed at construction selects the branch, and each branch casts the stored
 * AppCompatActivity to the one screen it expects, so a wrong pairing throws ClassCastException.
 * Many branches fetch the clicked item from a named view's adapter at position and copy its bank
 * id, IFSC or similar fields into sibling views. Others build an Intent from the item's fields and
 * start a detail screen. Any type outside 0 to 17 reaches the member registration branch.
 */
package com.fennotro;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.aeps.ui.BankItem;
import app.banking.listeners.Pay2NewBeneficiaryItem;
import app.eko.EkoBeneficiaryItem;
import app.netlink.BankInfo;
import app.reports.adapter.EarningItem;
import app.reports.adapter.FundRequestItem;
import app.ui.adapter.InstPayBeneficiaryItem;
import com.fennotro.banking.aeps.OfflineBankTransfer;
import com.fennotro.banking.aeps.eko.EkoAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSMenu;
import com.fennotro.banking.dmt.eko.EkoAddRecipient;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.eko.EkoTransferItem;
import com.fennotro.banking.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.banking.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.banking.dmt.netlink.NetlinkAddBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTMobileVerification;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.NameValuePair;
import com.fennotro.data.OneTwoCodes;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.Wallet;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.Service;
import com.fennotro.home.uti_services.ApplyCoupon;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.FundRequestDetails;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.MyEarningDetails;
import com.fennotro.reports.WalletSummary;
import com.fennotro.reports.WalletSummaryDetails;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.Dispute1;
import com.fennotro.settings.DisputeItem;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;

import java.math.BigDecimal;
import java.util.HashMap;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Chooses the branch in onItemClick and never changes for this listener.
     */
    public final int type;
    /**
     * Cast inside each branch to the concrete screen that matches type.
     */
    public final AppCompatActivity activity;

    // Constructor for handling multiple cases based on `type`
    public ItemClickListener(AppCompatActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (type) {
            case 0: {
                // The item is looked up through the activity's searchInput adapter with position,
                // not through the parent argument.
                AllServices s = (AllServices) activity;
                OperatorItem selected_item = (OperatorItem) s.searchInput.getAdapter().getItem(position);
                Intent intent = null;
                // Service types equal to ACTION_CODE_9 or ACTION_CODE_16 open fixed screens with
                // no extras. serviceType must be non-null, or equals throws.
                if (selected_item.serviceType.equals(RequestCodes.ACTION_CODE_9.toString())) {
                    intent = new Intent(s, Pay2NewDMTMobileVerification.class);
                } else if (selected_item.serviceType.equals(RequestCodes.ACTION_CODE_16.toString())) {
                    intent = new Intent(s, Pay2NewAEPSMenu.class);
                } else {
                    String operatorID = selected_item.operatorId;
                    String operatorName = selected_item.operatorName;

                    // Both remaining branches put the same OperatorID, OperatorName and
                    // ServiceStatus extras. Only the target differs: ACTION_CODE_1 opens
                    // MobilePrepaid and every other type opens Service.
                    if (selected_item.serviceType.equals(RequestCodes.ACTION_CODE_1.toString())) {
                        intent = new Intent(s, MobilePrepaid.class);
                        intent.putExtra("OperatorID", operatorID);
                        intent.putExtra("OperatorName", operatorName);

                        // ServiceStatus is built from the item's name, type and code, with the
                        // flag true and an empty fourth argument.
                        ServiceStatus serviceStatus = new ServiceStatus(selected_item.serviceName, true, selected_item.serviceType, "", selected_item.serviceCode);
                        intent.putExtra("ServiceStatus", serviceStatus);
                    } else {
                        intent = new Intent(s, Service.class);
                        intent.putExtra("OperatorID", operatorID);
                        intent.putExtra("OperatorName", operatorName);

                        ServiceStatus serviceStatus = new ServiceStatus(selected_item.serviceName, true, selected_item.serviceType, "", selected_item.serviceCode);
                        intent.putExtra("ServiceStatus", serviceStatus);
                    }
                }
                // Every branch above assigns intent, so it is non-null here.
                s.startActivity(intent);
                break;
            }
            case 1: {
                // The bank id field is filled from the pair's name field. Case 15 does the same
                // for AddBank.
                Object itemAtPosition = ((OfflineBankTransfer) activity).bankAutoComplete.getAdapter().getItem(position);
                ((OfflineBankTransfer) activity).bankIdText.setText(((NameValuePair) itemAtPosition).name);
                break;
            }
            case 2: {
                // Bank id and IFSC both come from the chosen item, so the two fields always match
                // one bank.
                EkoBeneficiaryItem selected_item = (EkoBeneficiaryItem) ((EkoAEPSAddBeneficiary) activity).bankInput.getAdapter().getItem(position);
                ((EkoAEPSAddBeneficiary) activity).bankIdText.setText(selected_item.bankId);
                ((EkoAEPSAddBeneficiary) activity).ifscInput.setText(selected_item.ifsc);
                break;
            }
            case 3: {
                Pay2NewAEPSAddBeneficiary a = (Pay2NewAEPSAddBeneficiary) activity;
                BankItem selected_item = (BankItem) a.bankInput.getAdapter().getItem(position);
                // Only IFSC is copied on this screen. No bank id view is updated.
                a.ifscInput.setText(selected_item.ifsc);
                break;
            }
            case 4: {
                EkoAddRecipient eb = (EkoAddRecipient) activity;
                EkoBeneficiaryItem selected_item = (EkoBeneficiaryItem) eb.bankInput.getAdapter().getItem(position);
                eb.bankIdView.setText(selected_item.bankId);
                eb.ifscCode.setText(selected_item.ifsc);
                break;
            }
            case 5: {
                EkoMoneyTransfer eb = (EkoMoneyTransfer) activity;
                // Picking a mode stores its operatorId and then calls resetChargesView on the same
                // screen.
                EkoTransferItem selected_item = (EkoTransferItem) ((EkoMoneyTransfer) activity).modeInput.getAdapter().getItem(position);
                eb.operatorIdView.setText(selected_item.operatorId);
                EkoMoneyTransfer.resetChargesView(eb);
                break;
            }
            case 6: {
                INSTPayAddBeneficiary eb = (INSTPayAddBeneficiary) activity;
                InstPayBeneficiaryItem selected_item = (InstPayBeneficiaryItem) eb.bankInput.getAdapter().getItem(position);
                eb.ifscInput.setText(selected_item.ifsc);
                // bankIdView is emptied rather than filled, so an id left from an earlier pick
                // does not stay next to the new IFSC.
                eb.bankIdView.setText("");
                break;
            }
            case 7: {
                // The chosen item is not read. Any selection only triggers resetChargesView.
                INSTPayMoneyTransfer.resetChargesView((INSTPayMoneyTransfer) activity);
                break;
            }
            case 8: {
                NetlinkAddBeneficiary a = (NetlinkAddBeneficiary) activity;
                BankInfo selected_item = (BankInfo) a.bankInput.getAdapter().getItem(position);
                a.bankIdView.setText(selected_item.bankId);
                a.ifscInput.setText(selected_item.ifsc);
                break;
            }
            case 9: {
                Pay2NewDMTAddBeneficiary a = (Pay2NewDMTAddBeneficiary) activity;
                // On this screen the adapter comes from bankNameInput, not bankInput.
                Pay2NewBeneficiaryItem selected_item = (Pay2NewBeneficiaryItem) a.bankNameInput.getAdapter().getItem(position);
                a.ifscInput.setText(selected_item.ifsc);
                a.bankIdView.setText(selected_item.bankId);
                break;
            }
            case 10: {
                ApplyCoupon a = (ApplyCoupon) activity;

                // The item's text is parsed as a decimal, and a non-numeric item leaves qty at
                // zero, so the price shows 0. For example, item "3" with unitPrice 12.50 gives
                // 37.50, shown as 37.5. For 10 × 10, stripTrailingZeros alone would give 1E+2, and
                // toPlainString turns that into 100.
                String selectedQuantity = a.quantityInput.getAdapter().getItem(position).toString();
                BigDecimal qty = BigDecimal.ZERO;
                try {
                    qty = new BigDecimal(selectedQuantity);
                } catch (Exception ignored) {
                }

                BigDecimal priceDec = qty.multiply(a.unitPrice);
                a.priceInput.setText(priceDec.stripTrailingZeros().toPlainString());
                break;
            }
            case 11: {
                FundRequestSummary a = (FundRequestSummary) activity;
                // Each field of the request row goes as its own extra, and FundRequestDetails must
                // read them back under these exact keys.
                Intent intent = new Intent(a, FundRequestDetails.class);
                FundRequestItem selected_item = (FundRequestItem) a.requestList.getAdapter().getItem(position);
                intent.putExtra("TransactionNumber", selected_item.transactionNumber);
                intent.putExtra("Amount", selected_item.amount);
                intent.putExtra("FromBank", selected_item.fromBank);
                intent.putExtra("ToBank", selected_item.toBank);
                intent.putExtra("Status", selected_item.status);
                intent.putExtra("RequestDate", selected_item.requestDate);
                intent.putExtra("PaymentMode", selected_item.paymentMode);
                intent.putExtra("ProcessDate", selected_item.processDate);
                intent.putExtra("Remark", selected_item.remark);
                intent.putExtra("PaymentDate", selected_item.paymentDate);
                a.startActivity(intent);
                break;
            }
            case 12: {
                MemberProfitReport a = (MemberProfitReport) activity;
                // Cases 12 and 13 send the same ten EarningItem extras to MyEarningDetails, from
                // lvReport here and earningList there. A key change must be made in both.
                Intent intent = new Intent(a, MyEarningDetails.class);
                EarningItem selected_item = (EarningItem) a.lvReport.getAdapter().getItem(position);

                intent.putExtra("MobileNumber", selected_item.mobileNumber);
                intent.putExtra("RechargeAmount", selected_item.rechargeAmount);
                intent.putExtra("OperatorID", selected_item.operatorId);
                intent.putExtra("TransactionID", selected_item.transactionId);
                intent.putExtra("Commission", selected_item.commission);
                intent.putExtra("OperatorName", selected_item.operatorName);
                intent.putExtra("ServiceType", selected_item.serviceType);
                intent.putExtra("TransactionDate", selected_item.transactionDate);
                intent.putExtra("CustomerName", selected_item.customerName);
                intent.putExtra("OperatorImage", selected_item.operatorImage);

                a.startActivity(intent);
                break;
            }
            case 13: {
                MyEarning a = (MyEarning) activity;
                Intent intent = new Intent(a, MyEarningDetails.class);
                EarningItem selected_item = (EarningItem) a.earningList.getAdapter().getItem(position);
                intent.putExtra("MobileNumber", selected_item.mobileNumber);
                intent.putExtra("RechargeAmount", selected_item.rechargeAmount);
                intent.putExtra("OperatorID", selected_item.operatorId);
                intent.putExtra("TransactionID", selected_item.transactionId);
                intent.putExtra("Commission", selected_item.commission);
                intent.putExtra("OperatorName", selected_item.operatorName);
                intent.putExtra("ServiceType", selected_item.serviceType);
                intent.putExtra("TransactionDate", selected_item.transactionDate);
                intent.putExtra("CustomerName", selected_item.customerName);
                intent.putExtra("OperatorImage", selected_item.operatorImage);
                a.startActivity(intent);
                break;
            }
            case 14: {
                WalletSummary a = (WalletSummary) activity;
                Intent intent = new Intent(a, WalletSummaryDetails.class);
                Wallet selected_item = (Wallet) a.summaryList.getAdapter().getItem(position);
                // The whole Wallet goes as one extra, so for putExtra to accept it Wallet must be
                // Serializable or Parcelable.
                intent.putExtra("Wallet", selected_item);
                a.startActivity(intent);
                break;
            }
            case 15: {
                Object itemAtPosition = ((AddBank) activity).bankNameField.getAdapter().getItem(position);
                ((AddBank) activity).bankIdField.setText(((NameValuePair) itemAtPosition).name);
                break;
            }
            case 16: {
                Dispute1 d = (Dispute1) activity;
                // Only the issue id is copied. The issue text stays as shown in the field.
                DisputeItem selected_item = (DisputeItem) d.issueField.getAdapter().getItem(position);
                d.issueIdView.setText(selected_item.issueId);
                break;
            }
            // Choosing add_funding shows the credit checkbox, and the commission card shows only
            // when commission_type is neither empty nor "1". Any other choice unchecks and hides
            // the checkbox.
            case 17: {
                FundTransferRequest ftr = (FundTransferRequest) activity;
                Object selected_item = ftr.fundingTypeInput.getAdapter().getItem(position);
                if (selected_item.toString().equals(ftr.getResources().getString(R.string.add_funding))) {
                    ftr.isCreditCheckBox.setVisibility(View.VISIBLE);
                    // commission_type must be non-null here, or equals throws.
                    if (!ftr.commission_type.equals("")) {
                        Integer one = OneTwoCodes.ONE;
                        if (!ftr.commission_type.equals("1")) {
                            ftr.commissionCard.setVisibility(View.VISIBLE);
                            // This break skips the GONE below, so the card stays visible. Every
                            // other path under add_funding, and the else branch, falls through and
                            // hides it.
                            break;
                        }
                    }
                } else {
                    ftr.isCreditCheckBox.setChecked(false);
                    ftr.isCreditCheckBox.setVisibility(View.GONE);
                }
                ftr.commissionCard.setVisibility(View.GONE);
                break;
            }
            default: {
                MemberRegistration registration = (MemberRegistration) activity;
                Integer one = OneTwoCodes.ONE;
                // Only a planType of "1" causes any work. Other plan types leave the account and
                // package fields untouched.
                if (registration.planType.equals("1")) {
                    // When this check on accountTypeInput against "" holds, a toast asks for an
                    // account type and no request is sent.
                    if (com.google.android.gms.internal.auth.a_2.s(registration.accountTypeInput, "")) {
                        AppUtils.showToast(registration, registration.getResources().getString(R.string.please_select_account_type));
                    } else {
                        // The pending request is set to REQUEST_PACKAGES before the request is
                        // built and started.
                        registration.pendingRequest = registration.REQUEST_PACKAGES;
                        HashMap<String, String> data = new HashMap<>();
                        String accType = registration.accountTypeInput.getText().toString().trim();

                        // Account type text maps to codes: customer 6, retailer 5, distributor 4.
                        // Text matching none of these sends type as the encrypted empty string.
                        String type = "";
                        if (accType.equals(registration.getResources().getString(R.string.customer))) {
                            type = String.valueOf(6);
                        } else if (accType.equals(registration.getResources().getString(R.string.retailer))) {
                            type = String.valueOf(5);
                        } else if (accType.equals(registration.getResources().getString(R.string.distributor))) {
                            type = String.valueOf(4);
                        }

                        data.put("type", AppUtils.encrypt(type));
                        new ApiRequestTask(registration, registration, ApiUrls.packagesUrl, data, registration, Boolean.TRUE).b();
                    }
                    // Package id resets to "0" and the package text clears on every such click,
                    // whether or not a request went out. This drops a package chosen under the
                    // previous account type.
                    registration.packageIdView.setText("0");
                    registration.packageInput.setText("");
                }
                break;
            }
        }
    }
}
