/*
 * Shows a paged list of messages, each with a title, date, text and optional picture, plus a
 * spinner row while more are loading. A null entry in messageDAOS marks the spinner row;
 * getItemViewType maps it to VIEW_TYPE_LOADING, and onCreateViewHolder and onBindViewHolder build
 * and fill the matching holder. The scroll listener set up in the constructor calls onLoadMore
 * when the end is near and then holds isLoading true. The caller must call setLoaded after adding
 * a page, or no further page is requested. Tapping a picture opens it in a dialog.
 */
package liveon.does.com.cibilscore.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.List;

import liveon.does.com.cibilscore.Dao.MessageDAO;
import liveon.does.com.cibilscore.Interface.OnLoadMoreListener;
import liveon.does.com.cibilscore.R;
import liveon.does.com.cibilscore.Session.SessionManager;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    Context context;
    /**
     * This is the number of rows from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    MessageDAO current;
    private int lastVisibleItem, totalItemCount;
    /**
     * Set by the scroll listener after it asks for a page and cleared only by setLoaded; while it
     * is true, scrolling requests nothing.
     */
    private boolean isLoading;
    private OnLoadMoreListener onLoadMoreListener;
    SessionManager sessionManager;
    private List<MessageDAO>messageDAOS;
    public MessageAdapter(RecyclerView recyclerView, final List<MessageDAO> messageDAOS, Context context) {

        this.messageDAOS=messageDAOS;
        this.context=context;

        // Because of this cast, the RecyclerView must already have a LinearLayoutManager set
        // before this adapter is built.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                .getLayoutManager();

        // Requests the next page once the last visible item is within visibleThreshold of the end
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx,
                                           int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager
                                .findLastVisibleItemPosition();

                        // With 20 items and position 15 as the last visible, 20 <= 15 + 5 holds
                        // and a page is requested; at position 14, 20 <= 19 fails and nothing
                        // happens.
                        if (!isLoading
                                && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            // This is set even when no listener is registered, so scrolling before
                            // setOnLoadMoreListener still blocks later requests until setLoaded
                            // runs.
                            isLoading = true;
                        }
                    }
                });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any null element is drawn as the loading row, and every other element as a message card.
        return messageDAOS.get(position) == null ? VIEW_TYPE_LOADING
                : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,   int viewType) {
        RecyclerView.ViewHolder vh;
        View v = null;
        // 0 and 1 are the values of VIEW_TYPE_ITEM and VIEW_TYPE_LOADING; any other type returns
        // null.
        if(viewType==0) {
            v = LayoutInflater.from(context).inflate(R.layout.message_cardview,parent, false);
            vh = new ViewHolder(v);
            return vh;

        }
        else if(viewType==1)
        {
            v = LayoutInflater.from(context).inflate(R.layout.item_loading,parent, false);
            vh = new LoadingViewHolder(v);
            return vh;
        }
        else
            return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MessageAdapter.ViewHolder) {

            // current is shared across binds and holds only the most recently bound message.
            current = messageDAOS.get(position);


            ((MessageAdapter.ViewHolder) holder).title_Tv.setText(current.getTitle());
            ((MessageAdapter.ViewHolder) holder).msgdate_Tv.setText(current.getMsgdate());

            ((MessageAdapter.ViewHolder) holder).msgdesc_Tv.setText(current.getMsgdesc());
            // getMsgpic() must not be null. An empty string means the message has no picture: no
            // image load is started, and the picture of the message that the row showed before is
            // cleared.
            if (!messageDAOS.get(position).getMsgpic().equalsIgnoreCase("")){
                Glide.with(context)
                        .load(messageDAOS.get(position).getMsgpic())
                        .into(((MessageAdapter.ViewHolder) holder).msgpic_Iv);
            } else {
                Glide.clear(((MessageAdapter.ViewHolder) holder).msgpic_Iv);
            }



            ((MessageAdapter.ViewHolder) holder).msgpic_Iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picture is checked again at click time, using the bound position; an
                    // empty string shows a toast instead of the dialog.
                    if (messageDAOS.get(position).getMsgpic().equalsIgnoreCase("")) {
                        Toast.makeText(context, "Image Not Available", Toast.LENGTH_LONG).show();
                    } else {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogLayout = inflater.inflate(R.layout.image_zoom, (ViewGroup) view.findViewById(R.id.layout_root));

                        ImageView image = (ImageView) dialogLayout.findViewById(R.id.fullimage);

                        // The dialog loads the same picture address into its own larger image
                        // view.
                        Glide.with(context)
                                .load(messageDAOS.get(position).getMsgpic())
                                .into(image);

                        alertDialog.setView(dialogLayout);
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }


                        });

                        alertDialog.create();
                        alertDialog.show();

                    }
                }
            });


        } else if (holder instanceof MessageAdapter.LoadingViewHolder) {
            ((MessageAdapter.LoadingViewHolder) holder).progressBar
                    .setIndeterminate(true);


        }


    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return messageDAOS == null ? 0 : messageDAOS.size();
    }


    private class LoadingViewHolder extends RecyclerView.ViewHolder {


        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView){
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Call this after each page is delivered so that scrolling can trigger onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title_Tv,msgdate_Tv;
        public TextView msgdesc_Tv;
        public ImageView msgpic_Iv;
        public LinearLayout lay_card;

        public ViewHolder(View view) {
            super(view);
            title_Tv = (TextView) view.findViewById(R.id.title_Tv);
            msgdate_Tv = (TextView) view.findViewById(R.id.msgdate_Tv);
            msgdesc_Tv = (TextView) view.findViewById(R.id.msgdesc_Tv);
            msgpic_Iv = (ImageView) view.findViewById(R.id.msgpic_Iv);
            // The adapter's sessionManager is assigned only here, so it stays null until the first
            // message card holder is created.
            sessionManager=new SessionManager(context);


        }
    }
}
