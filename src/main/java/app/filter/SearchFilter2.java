/*
 * A Filter serving several adapters, chosen by filterKind. Kind 0 queries a suggestions adapter
 * for a Cursor; kind 1 matches member maps in a MemberListAdapter; kind 2 matches Member objects.
 * The default branch, used by kind 5, matches CommissionItem names. performFiltering builds
 * FilterResults on the Filter's worker thread, and publishResults applies them on the UI thread.
 * Kinds 1, 2 and the default build a new adapter over the matches and set it on the host's list.
 * Kind 0 hands a new cursor to the suggestions adapter. Kinds 3 and 4 produce and publish nothing.
 */
package app.filter;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.appcompat.widget.w3_2;

import app.reports.adapter.MemberListAdapter;
import app.ui.adapter.MultiViewAdapter;

import com.fennotro.settings.FundTransfer.Member;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.CommissionItem;
import com.fennotro.settings.MyCommission;

import java.util.ArrayList;
import java.util.HashMap;

public final class SearchFilter2 extends Filter {
    /**
     * Selects the branch in all three overridden methods. The typed constructors set 0, 1, 2 or 5.
     * Any other value reaches the commission branch, except 3 and 4, which do nothing.
     */
    public int filterKind;
    /**
     * The adapter being filtered. Each branch casts it to the type its kind expects, so a
     * mismatched kind and source fail with ClassCastException.
     */
    public final Object source;

    public SearchFilter2(ArrayAdapter arrayAdapter, int i) {
        super();
        this.filterKind = i;
        this.source = arrayAdapter;
    }

    /**
     * Only kind 0 turns a result into text, passing the Cursor to the suggestions adapter's c
     * method. Other kinds use Filter's default conversion.
     */
    public final CharSequence convertResultToString(Object obj) {
        switch (this.filterKind) {
            case 0:
                SearchSuggestionAdapter searchSuggestionAdapter = (SearchSuggestionAdapter) this.source;
                Cursor cursor = (Cursor) obj;
                return ((w3_2) searchSuggestionAdapter).c(cursor);
            default:
                return super.convertResultToString(obj);
        }
    }

    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        Cursor cursor;
        Filter.FilterResults filterResults;
        int itemCount;
        HashMap hashMap;
        String memberName;
        String mobileNumber;
        int i = this.filterKind;
        Object obj = this.source;
        switch (i) {
            case 0:
                w3_2 suggestionsAdapter = (w3_2) ((SearchSuggestionAdapter) obj);
                // A null query becomes the empty string. From here obj holds the query text rather
                // than the adapter.
                if (charSequence == null) {
                    obj = "";
                } else {
                    suggestionsAdapter.getClass();
                    obj = charSequence.toString();
                }
                View view = suggestionsAdapter.w;
                Cursor cursor2 = null;
                // Visibility 0 is View.VISIBLE. The query runs only while both the view and its
                // window are visible; otherwise the results are empty.
                if (view.getVisibility() == 0 && view.getWindowVisibility() == 0) {
                    try {
                        cursor = suggestionsAdapter.g(suggestionsAdapter.x, (String) obj);
                        if (cursor != null) {
                            // getCount runs inside the try, so a RuntimeException from it is
                            // logged and leaves cursor2 null.
                            cursor.getCount();
                            cursor2 = cursor;
                        }
                    } catch (RuntimeException e) {
                        Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                    }
                }
                Filter.FilterResults filterResults2 = new Filter.FilterResults();
                if (cursor2 != null) {
                    filterResults2.count = cursor2.getCount();
                    filterResults2.values = cursor2;
                } else {
                    // With no cursor, count is 0 and values are null, and publishResults then
                    // leaves the adapter's current cursor in place.
                    filterResults2.count = 0;
                    filterResults2.values = null;
                }
                return filterResults2;
            case 1:
                filterResults = new FilterResults();
                // A null or empty query publishes the adapter's own items list, not a copy, so
                // every row shows.
                if (charSequence == null || charSequence.length() <= 0) {
                    MemberListAdapter memberListAdapter = (MemberListAdapter) obj;
                    filterResults.values = memberListAdapter.items;
                    itemCount = memberListAdapter.items.size();
                } else {
                    ArrayList<HashMap<String, String>> arrayList = new ArrayList();
                    for (itemCount = 0; itemCount < ((MemberListAdapter) obj).items.size(); itemCount++) {
                        hashMap = (HashMap) ((MemberListAdapter) obj).items.get(itemCount);
                        memberName = (String) hashMap.get("member_name");
                        mobileNumber = (String) hashMap.get("mobile_number");
                        String businessName = (String) hashMap.get("business_name");
                        // A row matches when its member name or business name contains the query
                        // ignoring case, or its mobile number contains the query as typed. The
                        // else chain adds each row at most once. For query "98", a row with mobile
                        // 9876543210 matches even if no name does.
                        if (memberName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            arrayList.add(hashMap);
                        } else {
                            if (mobileNumber.contains(charSequence.toString())) {
                                arrayList.add(hashMap);
                            } else {
                                if (businessName.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                    arrayList.add(hashMap);
                                }
                            }
                        }
                    }
                    filterResults.values = arrayList;
                    itemCount = arrayList.size();
                }
                filterResults.count = itemCount;
                return filterResults;
            case 2:
                filterResults = new FilterResults();
                if (charSequence == null || charSequence.length() <= 0) {
                    MultiViewAdapter multiViewAdapter = (MultiViewAdapter) obj;
                    filterResults.values = multiViewAdapter.data;
                    itemCount = multiViewAdapter.data.size();
                } else {
                    ArrayList arrayList2 = new ArrayList();
                    // Compares first name, last name, display ID and business name ignoring case,
                    // then the mobile number as typed. Each Member is added once, on its first
                    // match.
                    for (itemCount = 0; itemCount < ((MultiViewAdapter) obj).data.size(); itemCount++) {
                        Member member = (Member) ((MultiViewAdapter) obj).data.get(itemCount);
                        if (member.getFirstName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            arrayList2.add(member);
                        } else {
                            if (member.getLastName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                arrayList2.add(member);
                            } else {
                                if (member.getDisplayID().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                    arrayList2.add(member);
                                } else {
                                    if (member.getBusinessName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                        arrayList2.add(member);
                                    } else {
                                        if (member.getMobileNumber().contains(charSequence.toString())) {
                                            arrayList2.add(member);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    filterResults.values = arrayList2;
                    itemCount = arrayList2.size();
                }
                filterResults.count = itemCount;
                return filterResults;
            // Kinds 3 and 4 return null instead of FilterResults.
            case 3:
            case 4:
                return null;
            default:
                filterResults = new FilterResults();
                if (charSequence == null || charSequence.length() <= 0) {
                    MultiViewAdapter multiViewAdapter = (MultiViewAdapter) obj;
                    filterResults.values = multiViewAdapter.data;
                    itemCount = multiViewAdapter.data.size();
                } else {
                    ArrayList arrayList3 = new ArrayList();
                    // Only the item's name is compared, ignoring case. For query "rech", an item
                    // named "Recharge" matches.
                    for (itemCount = 0; itemCount < ((MultiViewAdapter) obj).data.size(); itemCount++) {
                        CommissionItem commissionItem = (CommissionItem) ((MultiViewAdapter) obj).data.get(itemCount);
                        if (commissionItem.name.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                            arrayList3.add(commissionItem);
                        }
                    }
                    filterResults.values = arrayList3;
                    itemCount = arrayList3.size();
                }
                filterResults.count = itemCount;
                return filterResults;
        }
    }

    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        int i = this.filterKind;
        Object obj = this.source;
        switch (i) {
            case 0:
                SearchSuggestionAdapter searchSuggestionAdapter = (SearchSuggestionAdapter) obj;
                // The new cursor goes to the adapter only when it is non-null and differs from the
                // adapter's current cursor. A hidden view or a failed query therefore keeps the
                // old one.
                Cursor cursor = ((BaseCursorAdapter) searchSuggestionAdapter).cursor;
                Object obj2 = filterResults.values;
                if (obj2 != null && obj2 != cursor) {
                    Cursor cursor2 = (Cursor) obj2;
                    ((w3_2) searchSuggestionAdapter).b(cursor2);
                    return;
                }
                return;
            case 1:
                // The matches go into a new MemberListAdapter that replaces the adapter on the
                // report's recyclerView. The adapter this filter holds keeps its own items, so
                // later filtering starts from that list, not from the matches.
                ArrayList<HashMap<String, String>> searchedItems = (ArrayList) filterResults.values;
                MemberReport report = ((MemberListAdapter) obj).report;
                MemberListAdapter adapter = new MemberListAdapter(report, report, searchedItems);
                ((MemberListAdapter) obj).report.recyclerView.setAdapter(adapter);
                return;
            case 2:
                ArrayList<Member> searchMembers = (ArrayList) filterResults.values;
                MemberTransactionHistory memberTransactionHistory = (MemberTransactionHistory) ((MultiViewAdapter) obj).host;
                // The host is cast to MemberTransactionHistory, so kind 2 works only with an
                // adapter hosted by that screen. The new adapter uses the member_list_view layout.
                MultiViewAdapter multiViewadapter = new MultiViewAdapter(memberTransactionHistory, memberTransactionHistory, R.layout.member_list_view, searchMembers, 2, 0);
                ((MemberTransactionHistory) ((MultiViewAdapter) obj).host).recyclerView.setAdapter(multiViewadapter);
                return;
            case 3:
            case 4:
                return;
            default:
                // Same replacement for commissions: the host must be a MyCommission. A new adapter
                // with the list_item_commission layout is set on its commissionList.
                ArrayList<CommissionItem> commissionItem = (ArrayList) filterResults.values;
                MyCommission myCommission = (MyCommission) ((MultiViewAdapter) obj).host;
                MultiViewAdapter multiViewAdapter = new MultiViewAdapter(myCommission, myCommission, R.layout.list_item_commission, commissionItem, 3, 0);
                ((MyCommission) ((MultiViewAdapter) obj).host).commissionList.setAdapter(multiViewAdapter);
                return;
        }
    }
    
    
    
        /**
         * Builds the kind-0 filter for search suggestions. It is the only constructor that does
         * not go through the (ArrayAdapter, int) one.
         */
        public SearchFilter2(SearchSuggestionAdapter searchSuggestionAdapter) {
        super();
        this.filterKind = 0;
        this.source = searchSuggestionAdapter;
    }


    public SearchFilter2(MemberListAdapter memberListAdapter) {
        this(memberListAdapter, 1);
    }

    /**
     * The cast routes this call to the (ArrayAdapter, int) constructor, giving kind 2. Without it,
     * the call would reach the (MultiViewAdapter, int) overload and get kind 5.
     */
    public SearchFilter2(MultiViewAdapter multiViewAdapter) {
        this((ArrayAdapter) multiViewAdapter, 2);
    }

    // The second argument only selects this constructor; it always creates the commission filter.
    public SearchFilter2(MultiViewAdapter multiViewAdapter, int variant) {
        // The cast again routes to the (ArrayAdapter, int) constructor. Without it the call would
        // target this same constructor, which Java rejects as recursive constructor invocation.
        this((ArrayAdapter) multiViewAdapter, 5);
    }
    
    
    
}
