/*
 * Shows a searchable list of states, one text row each, and hands the tapped state's id and name
 * to LoanApplyFormActivity. stateDAOS keeps the full list and mFilteredList holds the rows on
 * screen. The Filter from getFilter replaces mFilteredList and refreshes the rows. Binding,
 * counting and clicks all read mFilteredList.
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

import liveon.does.com.cibilscore.Activity.LoanApplyFormActivity;
import liveon.does.com.cibilscore.Dao.StateDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class LoanFormStateAdapter extends RecyclerView.Adapter<LoanFormStateAdapter.ViewHolder> {

    Context context;
    SessionManager sessionManager;
    StateDAO current;
    private List<StateDAO> stateDAOS;
    private List<StateDAO> mFilteredList;


    View itemView;

    public LoanFormStateAdapter(Context context, List<StateDAO> stateDAOS) {

        this.context=context;
        this.stateDAOS=stateDAOS;
        // Until a filter result is published, the rows are the caller's list object itself, in its
        // order.
        this.mFilteredList=stateDAOS;
        sessionManager=new SessionManager(context);
    }
    @NonNull
    @Override
    public LoanFormStateAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(context).inflate(R.layout.dropdown_list_raw, viewGroup, false);

        return new LoanFormStateAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LoanFormStateAdapter.ViewHolder holder, final int i) {
        // current is overwritten on every bind, so it holds only the last bound row; the click
        // handler looks its row up again by position.
        current = mFilteredList.get(i);
        holder.terryName.setText(current.getStatename());
        holder.terryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((LoanApplyFormActivity)context).onStatePopupClick(mFilteredList.get(i).getStateid(),mFilteredList.get(i).getStatename());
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
     * Each call makes a new Filter; Android runs performFiltering off the main thread and
     * publishResults on it, so mFilteredList is replaced only on the main thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<StateDAO> filtered;
                String charString = charSequence.toString();
                Log.e("charString",charString);
                // An empty query returns the full list itself, not a copy, which brings every
                // state back.
                if (charString.isEmpty()) {
                    filtered = stateDAOS;
                } else {
                    ArrayList<StateDAO> filteredList = new ArrayList<>();
                    for (StateDAO dao : stateDAOS) {
                        // This is a case-insensitive substring test in the default locale: the
                        // query "RA" keeps "Kerala" because "kerala" contains "ra".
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
                mFilteredList = (ArrayList<StateDAO>) filterResults.values;
                // If nothing matched, the new list is empty and getItemCount returns 0.
                notifyDataSetChanged();
            }
        };
    }
}
