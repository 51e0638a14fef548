/*
 * Shows a paged list of defaulter records in a RecyclerView, with a spinner row at the end while
 * more records load. The constructor adds a scroll listener that calls the registered
 * OnLoadMoreListener once the last visible row comes within five rows of the end. It then blocks
 * further calls until setLoaded clears the isLoading flag. A null entry in the list is bound as
 * the loading row; every other entry fills a card with text fields and a Glide-loaded photo.
 * Tapping a card's more area stores the defaulter ID in the session and opens
 * DefaulterDetailActivity.
 */
package liveon.does.com.cibilscore.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import liveon.does.com.cibilscore.Activity.DefaulterDetailActivity;
import liveon.does.com.cibilscore.Dao.DefaulterListDAO;
import liveon.does.com.cibilscore.Interface.OnLoadMoreListener;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class DefaulterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Used to inflate rows, load images, build the SessionManager and start the detail activity.
     */
    Context context1;
    /**
     * Holds the most recently bound record and is overwritten on every bind, so it only means
     * something inside onBindViewHolder.
     */
    DefaulterListDAO current;
    /**
     * Assigned when an item ViewHolder is constructed, which happens before any click listener on
     * that row can run.
     */
    SessionManager sessionManager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so at most one request is
     * pending at a time.
     */
    private boolean isLoading;
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Kept by reference and not copied, so the caller adds or removes entries, including the null
     * loading marker, and notifies the adapter itself.
     */
    private List<DefaulterListDAO> defaulterListDAOS;

    public DefaulterListAdapter(RecyclerView recyclerView, List<DefaulterListDAO> defaulterListDAOS, Context context1) {
        this.defaulterListDAOS = defaulterListDAOS;
        this.context1 = context1;
        // The RecyclerView must already have a LinearLayoutManager set when this runs, because the
        // scroll listener reads positions from it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();
                        // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds
                        // and a page is requested; at position 14 the sum is 19 and nothing
                        // happens.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // The flag is set whether or not a listener is registered, so no
                            // further request fires until setLoaded is called.
                            isLoading = true;
                        }
                    }
                });
    }
    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    /**
     * The type returned here decides which holder onCreateViewHolder builds and which branch
     * onBindViewHolder takes.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row
        return defaulterListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows use the card layout; loading rows use a layout whose ProgressBar has the id
        // progressBar1.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context1).inflate(R.layout.defaulter_list_cardview, parent, false);
            return new ViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
            return new DefaulterListAdapter.LoadingViewHolder(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            current = defaulterListDAOS.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.defaulterid_tx.setText(current.getDefaulter_id());
            viewHolder.name_tx.setText(current.getDefaulter_name());
            viewHolder.fname_tx.setText(current.getFather_name());
            viewHolder.mobileno_tx.setText(current.getDefaulter_mob());
            viewHolder.loanamt_tx.setText(current.getLoanamount());
            viewHolder.remainamt_tx.setText(current.getRemainbalance());
            viewHolder.lasttrn_tx.setText(current.getLasttrdate());
            viewHolder.address_tx.setText(current.getDefaulter_address());
            viewHolder.aadhar_tx.setText(current.getAadharno());

            // An empty photo value shows the bundled placeholder drawable; any other value is
            // passed to Glide as the image source.
            if (defaulterListDAOS.get(position).getDefaulter_photo().equalsIgnoreCase("")){
                Glide.with(context1).load(R.drawable.images_not_ava).into( viewHolder.photo_img);
            }else {
                Glide.with(context1).load(defaulterListDAOS.get(position).getDefaulter_photo()).into( viewHolder.photo_img);

            }

            // A new listener replaces the old one on every bind, so a recycled row opens the
            // record at the position it was last bound to.
            viewHolder.lay_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context1, DefaulterDetailActivity.class);
                    // Both session values are written before startActivity, and the ID goes
                    // through the session instead of an Intent extra.
                    sessionManager.setActivityName("MyDefaulter");
                    sessionManager.setDefaulterId(defaulterListDAOS.get(position).getDefaulter_id());
                    context1.startActivity(intent);

                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return defaulterListDAOS == null ? 0 : defaulterListDAOS.size();
    }

    /**
     * Call once the requested page has been applied, so the next scroll near the end can ask for
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }
    /**
     * Looks up each card view once per inflated row, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView defaulterid_tx,name_tx,fname_tx, mobileno_tx,lasttrn_tx, loanamt_tx, remainamt_tx, address_tx,aadhar_tx;
        public ImageView photo_img;
        public LinearLayout lay_card,lay_more;

        public ViewHolder(View itemView) {
            super(itemView);
            defaulterid_tx = (TextView) itemView.findViewById(R.id.defaulterid_tx);
            name_tx = (TextView) itemView.findViewById(R.id.name_tx);
            fname_tx = (TextView) itemView.findViewById(R.id.fname_tx);
            mobileno_tx = (TextView) itemView.findViewById(R.id.mobileno_tx);
            remainamt_tx = (TextView) itemView.findViewById(R.id.remainamt_tx);
            lasttrn_tx = (TextView) itemView.findViewById(R.id.lasttrn_tx);
            loanamt_tx = (TextView) itemView.findViewById(R.id.loanamt_tx);
            address_tx = (TextView) itemView.findViewById(R.id.address_tx);
            aadhar_tx = (TextView) itemView.findViewById(R.id.aadhar_tx);
            photo_img = (ImageView) itemView.findViewById(R.id.photo_img);
            lay_more = (LinearLayout) itemView.findViewById(R.id.lay_more);
            // Creates the adapter-wide SessionManager; each new item holder replaces it with a
            // fresh instance for the same context.
            sessionManager = new SessionManager(context1);

        }
    }
    /**
     * Holder for the loading row; onBindViewHolder sets its progress bar to indeterminate.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
