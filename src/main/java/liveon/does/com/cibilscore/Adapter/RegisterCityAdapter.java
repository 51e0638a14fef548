/*
 * Shows a searchable list of cities, one text row each, and reports the tapped city's id and name
 * to RegisterActivity through onCityPopupClick. cityDAOS keeps the full list and mFilteredList
 * holds the rows on screen. The Filter from getFilter swaps mFilteredList and refreshes the rows.
 * Binding, counting and clicks all read mFilteredList.
 */
package liveon.does.com.cibilscore.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

import liveon.does.com.cibilscore.Activity.RegisterActivity;
import liveon.does.com.cibilscore.Dao.CityDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class RegisterCityAdapter extends RecyclerView.Adapter<RegisterCityAdapter.ViewHolder> {

    Context context;
    SessionManager sessionManager;
    CityDAO current;
    private List<CityDAO> cityDAOS;
    private List<CityDAO> mFilteredList;


    View itemView;

    public RegisterCityAdapter(Context context, List<CityDAO> cityDAOS) {

        this.context=context;
        this.cityDAOS=cityDAOS;
        // Both fields start as the same list, so the unfiltered view shows the caller's list
        // itself. Filtering replaces mFilteredList and never alters cityDAOS.
        this.mFilteredList=cityDAOS;
        sessionManager=new SessionManager(context);
    }
    @NonNull
    @Override
    public RegisterCityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, viewGroup, false);

        return new RegisterCityAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RegisterCityAdapter.ViewHolder holder, final int i) {
        // current holds only the last bound row; the click handler below fetches its own row by
        // position.
        current = mFilteredList.get(i);
        holder.terryName.setText(current.getCityname());
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((RegisterActivity)context).onCityPopupClick(mFilteredList.get(i).getCityid(),mFilteredList.get(i).getCityname());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilteredList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView terryName;
        public LinearLayout terry;

        public ViewHolder(View view) {
            super(view);
            terryName = (TextView) view.findViewById(R.id.terryName);
            terry = (LinearLayout) view.findViewById(R.id.terry);
        }
    }

    /**
     * A fresh Filter is made per call; performFiltering runs off the main thread and
     * publishResults on it, which is where mFilteredList changes.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<CityDAO> filtered;
                String charString = charSequence.toString();
                Log.e("charString",charString);
                // An empty query hands back cityDAOS itself, so every city reappears.
                if (charString.isEmpty()) {
                    filtered = cityDAOS;
                } else {
                    ArrayList<CityDAO> filteredList = new ArrayList<>();
                    for (CityDAO dao : cityDAOS) {
                        // Matching is a case-insensitive substring test in the default locale:
                        // "PUR" keeps "Rampur" because "rampur" contains "pur".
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
                mFilteredList = (ArrayList<CityDAO>) filterResults.values;
                // When nothing matches, the list is empty, getItemCount returns 0 and no rows
                // show.
                notifyDataSetChanged();
            }
        };
    }
}
