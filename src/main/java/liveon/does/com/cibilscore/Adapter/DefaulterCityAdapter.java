/*
 * Lists cities in a searchable dropdown and reports the tapped city back to AddDefaulterActivity.
 * cityDAOS keeps the full list while mFilteredList holds what is shown, and both start as the same
 * list. getFilter() builds a subset by case-insensitive substring match on the city name, and
 * publishResults swaps that subset in and refreshes the view.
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

import liveon.does.com.cibilscore.Activity.AddDefaulterActivity;
import liveon.does.com.cibilscore.Dao.CityDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class DefaulterCityAdapter extends RecyclerView.Adapter<DefaulterCityAdapter.ViewHolder> {

    Context context;


    private List<CityDAO> cityDAOS;
    private List<CityDAO> mFilteredList;

    CityDAO current;
    View view1;
    SessionManager sessionManager;

    public DefaulterCityAdapter(Context context, List<CityDAO> cityDAOS) {
        this.context = context;
        this.cityDAOS = cityDAOS;
        // Starts as the same list object, so every city shows until a filter result is published.
        mFilteredList = cityDAOS;
        sessionManager = new SessionManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view1 = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, parent, false);
        ViewHolder viewHolder = new ViewHolder(view1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        current = mFilteredList.get(position);

        holder.terryName.setText(current.getCityname());

        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddDefaulterActivity) context).onCityPopupClick(mFilteredList.get(position).getCityid(),mFilteredList.get(position).getCityname());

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

        public ViewHolder(View itemView) {
            super(itemView);
            terryName = (TextView) itemView.findViewById(R.id.terryName);
            terry = (LinearLayout) itemView.findViewById(R.id.terry);

        }
    }

    /**
     * Each call returns a new Filter. As with Android's Filter, performFiltering runs off the main
     * thread and publishResults runs on it.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<CityDAO> filtered;
                final FilterResults oReturn = new FilterResults();
                String charString = charSequence.toString();
                Log.e("charString",charString);
                // An empty query hands back the full cityDAOS list, restoring every city.
                if (charString.isEmpty()) {
                    filtered = cityDAOS;
                } else {

                    ArrayList<CityDAO> filteredList = new ArrayList<>();
                    // Matches keep their source order, and a query that matches nothing gives an
                    // empty list and an empty dropdown.
                    for (CityDAO dao : cityDAOS) {

                        // Both sides are lowercased, so "pun" and "Pun" both match "Pune".
                        if (dao.getCityname().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(dao);
                        }
                    }

                    filtered = filteredList;
                }

                oReturn.values = filtered;
                return oReturn;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the list and calling notifyDataSetChanged redraws all rows at once.
                mFilteredList = (ArrayList<CityDAO>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
