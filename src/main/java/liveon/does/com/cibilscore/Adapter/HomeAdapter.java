/*
 * Feeds a dashboard grid with menu tiles, each showing an icon and two text labels from a
 * DashboardDAO. getView inflates a tile only when no recycled view is supplied. It caches the
 * tile's child views in a ViewHolder stored as the view's tag, then fills the tile from the item
 * at that position.
 */
package liveon.does.com.cibilscore.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import liveon.does.com.cibilscore.Dao.DashboardDAO;
import liveon.does.com.cibilscore.R;

public class HomeAdapter extends BaseAdapter {
    private Context context;
    LayoutInflater inflater;
    private ArrayList<DashboardDAO> homeGridDAOS;
    private DashboardDAO homeGridDAO;

    public HomeAdapter(Context context, ArrayList<DashboardDAO> homeGridDAOS) {
        this.context = context;
        this.homeGridDAOS = homeGridDAOS;
        inflater = LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        return homeGridDAOS.size();
    }
    @Override
    public Object getItem(int position) {
        return homeGridDAOS.get(position);
    }
    @Override
    public long getItemId(int position) {

        // indexOf returns the first equal element, so the ID matches the position unless an
        // earlier item is equal; two equal items at 2 and 5 both get ID 2.
        return homeGridDAOS.indexOf(getItem(position));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is nothing to recycle, so a new tile is inflated and its
        // views are looked up once and saved as the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.dashboard_cardview, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.menu_image);
            holder.engNameTv = (TextView) convertView.findViewById(R.id.enameTv);
            holder.hindiNameTv = (TextView) convertView.findViewById(R.id.hnameTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            homeGridDAO = homeGridDAOS.get(position);

            // The icon field is parsed as an integer drawable resource ID; if parsing or any
            // binding step throws, the empty catch returns the tile with the fields it had not yet
            // set left unchanged.
            holder.imageView.setImageResource(Integer.parseInt( homeGridDAOS.get(position).getMenu_icon()));
            holder.engNameTv.setText(homeGridDAOS.get(position).getMenu_name());
            holder.hindiNameTv.setText(homeGridDAOS.get(position).getMenu_hname());

        } catch (Exception e) {
        }

        return convertView;
    }
    /**
     * Caches a tile's image and its two text views so recycled tiles skip findViewById.
     */
    private static class ViewHolder {
        private ImageView imageView;
        private TextView engNameTv,hindiNameTv;
    }
}
