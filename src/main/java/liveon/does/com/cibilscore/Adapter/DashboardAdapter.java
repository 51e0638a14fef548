/*
 * Shows dashboard menu entries as cards. Each card holds the menu name, the menu_hname text and an
 * icon loaded through Glide, taken from the list reference held as given.
 */
package liveon.does.com.cibilscore.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import liveon.does.com.cibilscore.Activity.NotAuthUserActivity;
import liveon.does.com.cibilscore.Dao.DashboardDAO;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class DashboardAdapter extends RecyclerView.Adapter<DashboardAdapter.ViewHolder> {

    private List<DashboardDAO> homeDAOS;
    Context context;
    DashboardDAO current;
    View cardView;
    SessionManager sessionManager;

    public DashboardAdapter(Context context, List<DashboardDAO> homeDAOS) {

        this.context = context;
        this.homeDAOS = homeDAOS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        cardView = LayoutInflater.from(context).inflate(R.layout.dashboard_cardview, parent, false);
        ViewHolder viewHolder = new ViewHolder(cardView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        current = homeDAOS.get(position);
        holder.enameTv.setText(current.getMenu_name());
        holder.hnameTv.setText(current.getMenu_hname());
        // An empty icon string loads the bundled mobile icon instead of a remote image.
        if(homeDAOS.get(position).getMenu_icon().equalsIgnoreCase("")){
            Glide.with(context).load(R.drawable.mobile_icon).into(holder.menu_image);

        }else {
            Glide.with(context).load(homeDAOS.get(position).getMenu_icon()).into(holder.menu_image);

        }
        holder.lay_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Starts NotAuthUserActivity from the adapter's context with no extras.
     */
    public void goNotAuth() {
        Intent intent = new Intent(context, NotAuthUserActivity.class);

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read with no guard.
        return homeDAOS.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView enameTv, hnameTv;
        ImageView menu_image;
        public LinearLayout lay_card;

        public ViewHolder(View itemView) {
            super(itemView);
            enameTv = (TextView) itemView.findViewById(R.id.enameTv);
            hnameTv = (TextView) itemView.findViewById(R.id.hnameTv);
            menu_image = (ImageView) itemView.findViewById(R.id.menu_image);
            lay_card = (LinearLayout) itemView.findViewById(R.id.lay_card);
            // Each new holder replaces the adapter's sessionManager with a fresh one for the same
            // context.
            sessionManager = new SessionManager(context);
        }

    }
}
