/*
 * Supplies a searchable dropdown of states for AddDefaulterActivity. The full list stays in
 * stateDAOS while mFilteredList holds the rows on screen. The Filter from getFilter builds a
 * subset of the full list, and publishResults swaps it in and redraws. Tapping a state's name
 * passes its ID and name back to the activity through onStatePopupClick.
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
import liveon.does.com.cibilscore.Dao.StateDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class DefaulterStateAdapter extends RecyclerView.Adapter<DefaulterStateAdapter.ViewHolder>{
    Context context1;
    StateDAO current;
    View view1;

    private List<StateDAO> stateDAOS;
    /**
     * Starts as the same list object as stateDAOS; after filtering it points to a new subset or
     * back to the full list.
     */
    private List<StateDAO> mFilteredList;
    SessionManager sessionManager;


    public DefaulterStateAdapter(Context context, List<StateDAO> items) {
        this.context1 = context;
        this.stateDAOS = items;
        this.mFilteredList = items;
        sessionManager = new SessionManager(context1);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view1 = LayoutInflater.from(context1).inflate(R.layout.dropdown_list_raw, parent, false);
        return new DefaulterStateAdapter.ViewHolder(view1);
    }
    @Override
    public void onBindViewHolder(DefaulterStateAdapter.ViewHolder holder, final int position) {
        // Binds against the filtered list, so positions refer to what is on screen, not to the
        // full list.
        current = mFilteredList.get(position);
        holder.terryName.setText(current.getStatename());
        // The adapter's context must be an AddDefaulterActivity, because the click handler casts
        // it to call onStatePopupClick.
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((AddDefaulterActivity)context1).onStatePopupClick(mFilteredList.get(position).getStateid(),mFilteredList.get(position).getStatename());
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
                List<StateDAO> filtered;
                String charString = charSequence.toString();
                Log.e("charString",charString);
                // An empty query brings back the complete list instead of showing nothing.
                if (charString.isEmpty()) {
                    filtered = stateDAOS;
                } else {
                    ArrayList<StateDAO> filteredList = new ArrayList<>();
                    for (StateDAO dao : stateDAOS) {
                        // A case-insensitive substring match that keeps the original order: the
                        // query "Ra" becomes "ra" and keeps both "Rajasthan" and "Maharashtra".
                        if (dao.getStatename().toLowerCase().contains(charString.toLowerCase())) {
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
                mFilteredList = (ArrayList<StateDAO>) filterResults.values;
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
