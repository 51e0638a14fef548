/*
 * Binds defaulter records to cards in a RecyclerView with endless scrolling. A null entry in the
 * list stands for a loading row and gets a spinner instead of a card. The constructor adds a
 * scroll listener that calls the OnLoadMoreListener once the last visible row comes within five of
 * the end. It then sets isLoading, so no further call happens until the owner calls setLoaded().
 * Tapping a card's more area stores the defaulter id in SessionManager and opens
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

public class AllDefaulterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<DefaulterListDAO> defaulterListDAOS;
    Context context;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * True from the moment a load is triggered until setLoaded() is called, so continued scrolling
     * doesn't fire onLoadMore again.
     */
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    DefaulterListDAO current;
    SessionManager sessionManager;

    public AllDefaulterListAdapter(RecyclerView recyclerView, List<DefaulterListDAO> defaulterListDAOS, Context context) {
        this.defaulterListDAOS = defaulterListDAOS;
        this.context = context;

        // The RecyclerView must already have a LinearLayoutManager set; any other manager fails
        // this cast.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires when the item count is at most the last visible position plus 5. With 20
                // items and position 15 visible, 20 <= 20 fires; with position 14 visible, 20 <=
                // 19 does not.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so without a call to setLoaded() no
                    // later load is requested.
                    isLoading = true;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is shown as the loading row; every other entry is a defaulter card.
        return defaulterListDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.defaulter_list_cardview, parent, false);
            return new ViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(view);
        }
        // getItemViewType yields only the two types above, so this null is not reached.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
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
            // An empty photo string falls back to the bundled placeholder image; any other value
            // is passed to Glide as the image source.
            if (defaulterListDAOS.get(position).getDefaulter_photo().equalsIgnoreCase("")) {
                Glide.with(context).load(R.drawable.images_not_ava).into(viewHolder.photo_img);

            } else {
                Glide.with(context).load(defaulterListDAOS.get(position).getDefaulter_photo()).into(viewHolder.photo_img);

            }
            viewHolder.lay_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen defaulter is handed over through SessionManager rather than
                    // intent extras, together with the name "AllDefaulter".
                    Intent intent = new Intent(context, DefaulterDetailActivity.class);
                    sessionManager.setActivityName("AllDefaulter");
                    // Uses the position captured at bind time to read the list as it stands at
                    // click time.
                    sessionManager.setDefaulterId(defaulterListDAOS.get(position).getDefaulter_id());
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return defaulterListDAOS == null ? 0 : defaulterListDAOS.size();
    }

    /**
     * The owner must call this after each load finishes; until then the scroll listener requests
     * nothing more.
     */
    public void setLoaded() {
        isLoading = false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView defaulterid_tx, name_tx, mobileno_tx, loanamt_tx, lasttrn_tx, address_tx, remainamt_tx, fname_tx, aadhar_tx;
        public LinearLayout lay_card, lay_more;
        ImageView photo_img;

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
            // Sets the adapter's sessionManager here, so it exists by the time any card can be
            // clicked.
            sessionManager = new SessionManager(context);

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }
}
