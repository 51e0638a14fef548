/*
 * Shows a paged list of loan applications in a RecyclerView, with a spinner row at the end while
 * more load. The constructor adds a scroll listener that calls the OnLoadMoreListener once the
 * last visible row comes within five rows of the end. Further calls are blocked until setLoaded
 * clears the isLoading flag. A null list entry is bound as the loading row; other entries fill a
 * card with text fields and a Glide-loaded photo. Tapping a card's more area opens
 * LoanAppDetailActivity with the application ID passed as the loanappid extra.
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

import liveon.does.com.cibilscore.Activity.LoanAppDetailActivity;
import liveon.does.com.cibilscore.Dao.LoanApplicationDAO;
import liveon.does.com.cibilscore.Interface.OnLoadMoreListener;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class LoanApplicationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    Context context1;
    /**
     * Holds the most recently bound application and is overwritten on every bind, so it only means
     * something inside onBindViewHolder.
     */
    LoanApplicationDAO current;
    SessionManager sessionManager;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when a load-more request fires and cleared only by setLoaded, so at most one request is
     * pending.
     */
    private boolean isLoading;
    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Kept by reference and not copied, so the caller adds pages and the null loading marker and
     * notifies the adapter.
     */
    private List<LoanApplicationDAO> loanApplicationDAOS;

    public LoanApplicationAdapter(RecyclerView recyclerView, List<LoanApplicationDAO> loanApplicationDAOS, Context context1) {
        this.loanApplicationDAOS = loanApplicationDAOS;
        this.context1 = context1;
        // The RecyclerView must already have a LinearLayoutManager, because the scroll listener
        // reads item count and last visible position from it.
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
                        // Example: with 30 items and last visible position 25, 30 <= 25 + 5 holds
                        // and a page is requested; at position 24 the sum is 29 and nothing
                        // happens.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // The flag is set even when no listener is registered, so nothing more
                            // fires until setLoaded.
                            isLoading = true;
                        }
                    }
                });
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    /**
     * The type returned here picks the holder built in onCreateViewHolder and the branch taken in
     * onBindViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row
        return loanApplicationDAOS.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows use the loan card layout; loading rows share item_loading, whose ProgressBar
        // has the id progressBar1.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context1).inflate(R.layout.loanapplicatin_card_view, parent, false);
            return new ViewHolder(view);

        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context1).inflate(R.layout.item_loading, parent, false);
            return new LoanApplicationAdapter.LoadingViewHolder(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            current = loanApplicationDAOS.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.applicationid_tx.setText(current.getLoanappid());
            viewHolder.name_tx.setText(current.getName());
            viewHolder.fname_tx.setText(current.getFathername());
            viewHolder.mobileno_tx.setText(current.getMobileno());
            viewHolder.aadhar_tx.setText(current.getAadharno());
            viewHolder.monthinc_tx.setText(current.getMonthincome());
            viewHolder.loanamt_tx.setText(current.getReqloanamt());
            viewHolder.address_tx.setText(current.getAddress());
            // An empty photo value shows the bundled placeholder drawable; any other value is
            // passed to Glide as the image source.
            if (loanApplicationDAOS.get(position).getPhoto().equalsIgnoreCase("")){
                Glide.with(context1).load(R.drawable.images_not_ava).into( viewHolder.photo_img);
            }else {
                Glide.with(context1).load(loanApplicationDAOS.get(position).getPhoto()).into( viewHolder.photo_img);

            }

            // Rebound on every bind, so a recycled row opens the application at the position it
            // was last bound to.
            viewHolder.lay_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context1, LoanAppDetailActivity.class);
                    // The ID travels as an Intent extra under the key loanappid instead of through
                    // the session.
                    intent.putExtra("loanappid",loanApplicationDAOS.get(position).getLoanappid());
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
        return loanApplicationDAOS == null ? 0 : loanApplicationDAOS.size();
    }

    /**
     * Call once the requested page has been applied, so the next scroll near the end can ask for
     * another page.
     */
    public void setLoaded() {
        isLoading = false;
    }
    /**
     * Looks up each card view once per inflated row; approv_by_tx is found here, but
     * onBindViewHolder does not set it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView applicationid_tx,name_tx,fname_tx, mobileno_tx,approv_by_tx, monthinc_tx, loanamt_tx, address_tx,aadhar_tx;
        public ImageView photo_img;
        public LinearLayout lay_card,lay_more;

        public ViewHolder(View itemView) {
            super(itemView);
            applicationid_tx = (TextView) itemView.findViewById(R.id.applicationid_tx);
            name_tx = (TextView) itemView.findViewById(R.id.name_tx);
            fname_tx = (TextView) itemView.findViewById(R.id.fname_tx);
            mobileno_tx = (TextView) itemView.findViewById(R.id.mobileno_tx);
            approv_by_tx = (TextView) itemView.findViewById(R.id.approv_by_tx);
            monthinc_tx = (TextView) itemView.findViewById(R.id.monthinc_tx);
            loanamt_tx = (TextView) itemView.findViewById(R.id.loanamt_tx);
            address_tx = (TextView) itemView.findViewById(R.id.address_tx);
            aadhar_tx = (TextView) itemView.findViewById(R.id.aadhar_tx);
            photo_img = (ImageView) itemView.findViewById(R.id.photo_img);
            lay_more = (LinearLayout) itemView.findViewById(R.id.lay_more);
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
