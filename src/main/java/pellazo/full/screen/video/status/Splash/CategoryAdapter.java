/*
 * Shows a list of AppItem entries as tiles in a RecyclerView, each with a name, a Glide-loaded
 * icon and a background picked from the row position. onCreateViewHolder inflates the tile layout,
 * and the holder looks up its three views once; onBindViewHolder then fills them for each
 * position. Tapping a tile opens the Play Store details page for that item's package id, and a
 * toast is shown when no activity can handle the view intent. The list passed to the constructor
 * is stored by reference, so getItemCount always reports its current size.
 */
package pellazo.full.screen.video.status.Splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import pellazo.full.screen.video.status.R;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>
{

    /**
     * Holds the most recently inflated tile view; each onCreateViewHolder call overwrites it.
     */
    View rootView;
    private ArrayList<AppItem> items;

    private LayoutInflater inflater;
    private Context context;

    /**
     * The activity serves as the Context for Glide loads, drawable lookups, toasts and starting
     * the store intent.
     */
    public CategoryAdapter(FragmentActivity context, ArrayList<AppItem> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
        // The launcher icon stands in until the image at the item's icon URL has loaded.
        Glide.with(context).load(items.get(position).getIconUrl()).placeholder(R.mipmap.ic_launcher).into(holder.icon);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The position captured at bind time selects the item when the tile is tapped,
                    // and its package id becomes the id query parameter of the details address.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getPackageId()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached when no installed activity can handle the ACTION_VIEW intent.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                }
        });
        // Background drawable is chosen by position
        if (position == 1 || position==7 || position==13 || position==19) {
            // Tests run in order and the first match wins: position 7 meets this first test and
            // gets ad_exit_back3, while position 0 meets none and falls to the final else with
            // ad_exit_back1.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back3));
        }else if (position == 2 || position==8 || position==14 || position==20) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back5));
        }
      else  if (position == 3 || position == 9 || position == 15 || position == 21) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back4));
        }else if (position ==4 || position==10 || position==16 || position==22) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back3));
        }

        else if (position == 5 || position==11 || position==17 || position == 23) {
            // Position 23 appears here and again in the next test; because this test comes first,
            // 23 gets ad_exit_back2.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back2));
        } else if (position == 6 || position==12|| position==18 || position == 23) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back1));
        }else if (position == 7 || position==13 || position==19|| position==24) {
            // Positions 7, 13 and 19 already matched the first test, so only position 24 takes
            // this branch.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back5));
        }else if (position == 8||position==14 || position==20 || position==25) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back4));
        }else if (position == 9 || position==15 || position==21 || position==26) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back3));
        }else if (position == 10 || position==16 || position==22|| position==27) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back2));
        } else{
            // Covers position 0 and every position of 28 or more; for example, 30 gets
            // ad_exit_back1.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back1));
        }
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated against the parent to get its layout params, but it is not
        // attached, because RecyclerView attaches it itself.
        rootView=inflater.inflate(R.layout.splash_category_adapter, parent, false);
        return new CategoryViewHolder(rootView);
    }

    /**
     * Caches the title, icon and clickable frame of one tile so that binding does not search the
     * layout again.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon;
        FrameLayout mainLayout;
        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tvAppName);
            // Selecting the title lets a marquee-ellipsized TextView scroll long names, if the
            // layout enables marquee.
            title.setSelected(true);
            icon = (ImageView) itemView.findViewById(R.id.ivAppIcon);

            mainLayout = (FrameLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
