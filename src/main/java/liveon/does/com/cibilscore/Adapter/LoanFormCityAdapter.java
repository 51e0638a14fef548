/*
 * Supplies a searchable dropdown of cities for LoanApplyFormActivity. Rows are bound from
 * mFilteredList. The Filter from getFilter builds a case-insensitive subset of the full list, and
 * publishResults swaps it in and redraws. Tapping a city's name sends its ID and name back to the
 * activity through onCityPopupClick.
 */
package liveon.does.com.cibilscore.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import liveon.does.com.cibilscore.Activity.LoanApplyFormActivity;
import liveon.does.com.cibilscore.Dao.CityDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

/**
 * Searchable city picker. cityDAOS keeps the full city list and mFilteredList holds what is
 * shown. Both start as the same list object.
 */
public class LoanFormCityAdapter extends RecyclerView.Adapter<LoanFormCityAdapter.ViewHolder>{
    Context context1;
    CityDAO current;
    View view1;
    private List<CityDAO> cityDAOS;
    private List<CityDAO> mFilteredList;
    SessionManager sessionManager;

    public LoanFormCityAdapter(Context context, List<CityDAO> items) {
        this.context1 = context;
        this.cityDAOS = items;
        this.mFilteredList = items;
        sessionManager = new SessionManager(context1);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view1 = LayoutInflater.from(context1).inflate(R.layout.dropdown_list_raw, parent, false);
        return new LoanFormCityAdapter.ViewHolder(view1);
    }
    @Override
    public void onBindViewHolder(LoanFormCityAdapter.ViewHolder holder, final int position) {
        // Positions refer to the filtered list on screen, not to the full city list.
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getCityname());
        // The adapter's context must be a LoanApplyFormActivity, because the click handler casts
        // it to call onCityPopupClick.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoanApplyFormActivity)context1).onCityPopupClick(mFilteredList.get(position).getCityid(),mFilteredList.get(position).getCityname());
            }
        });
    }
    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }
    /**
     * Returns a new Filter on every call; Android runs performFiltering off the main thread and
     * publishResults on it.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<CityDAO> filtered;
                String charString = charSequence.toString();
                Log.e("charString",charString);
                // An empty query points back to the full list instead of an empty one.
                if (charString.isEmpty()) {
                    filtered = cityDAOS;
                } else {
                    ArrayList<CityDAO> filteredList = new ArrayList<>();
                    for (CityDAO dao : cityDAOS) {
                        // Both sides are lowercased before the substring test, so "Pur" keeps both
                        // "Jaipur" and "Nagpur" in their original order.
                        if (dao.getCityname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(dao);
                        }
                    }
                    filtered = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the list before notifyDataSetChanged makes getItemCount and binding
                // both use the new subset.
                mFilteredList = (ArrayList<CityDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
    /**
     * Holder for one dropdown row; only terryName is bound and clicked.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView terryName;
        public LinearLayout terry;

        public ViewHolder(View itemView) {
            super(itemView);
            terryName = (TextView) itemView.findViewById(R.id.terryName);
            terry = (LinearLayout) itemView.findViewById(R.id.terry);

        }
    }
}
