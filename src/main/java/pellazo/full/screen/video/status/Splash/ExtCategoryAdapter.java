/*
 * Shows a list of AppItem entries as tiles in a RecyclerView, with the same binding as the plain
 * category list but using the splash_ext_category_adapter layout. Each tile gets a name, an icon
 * loaded by Glide through RequestOptions, and a background chosen by a chain of position tests.
 * Tapping a tile sends an ACTION_VIEW intent for the item's Play Store details page, and a toast
 * is shown if nothing can handle it. The constructor also builds a non-cancelable spinner
 * ProgressDialog and keeps it in a field. The item list is stored by reference, not copied.
 */
package pellazo.full.screen.video.status.Splash;

import android.app.ProgressDialog;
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

import com.bumptech.glide.request.RequestOptions;

import pellazo.full.screen.video.status.R;

public class ExtCategoryAdapter extends RecyclerView.Adapter<ExtCategoryAdapter.ExtCategoryViewHolder>
{

    /**
     * Overwritten by every onCreateViewHolder call, so it only refers to the last tile inflated.
     */
    View rootView;
    private ArrayList<AppItem> items;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Spinner dialog configured in the constructor; it is only created there, not shown.
     */
    private ProgressDialog pDialog;

    public ExtCategoryAdapter(FragmentActivity context, ArrayList<AppItem> items){
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);

        pDialog = new ProgressDialog(this.context);
        pDialog.setMessage("Signing..");
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // With cancelable off, neither the back key nor a tap outside closes the dialog once
        // shown; only a dismiss call in code does.
        pDialog.setCancelable(false);
    }

    @Override
    public void onBindViewHolder(@NonNull ExtCategoryViewHolder holder, int position) {
        holder.title.setText(items.get(position).getName());
        // RequestOptions supplies the launcher icon as a placeholder while the icon URL loads.
        Glide.with(context).load(items.get(position).getIconUrl()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(holder.icon);

        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The bound position is read again when the tile is tapped to pick the item
                    // whose package id goes into the details address.
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + items.get(position).getPackageId()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Shown when startActivity throws because no installed app handles the view
                    // intent.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Background drawable is chosen by position
        if (position == 1||position==7 || position==13 || position==19) {
            // The first matching test wins: position 1 gets ad_exit_back3 here, and position 0
            // matches no test, so it reaches the final else and gets ad_exit_back1.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back3));
        }else if (position == 2 || position==8 || position==14 || position==20) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back5));
        }
        else  if (position == 3 || position == 9 || position == 15 || position == 21 ) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back4));
        }else if (position ==4 || position==10 || position==16 || position==22) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back3));
        }

        else if (position == 5 || position==11 || position==17 || position == 23) {
            // Position 23 also appears in the next test, but this test is checked first, so 23
            // gets ad_exit_back2.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back2));
        } else if (position == 6 || position==12|| position==18 || position == 23) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back1));
        }else if (position == 7 || position==13 || position==19|| position==24) {
            // Positions 7, 13 and 19 have already been taken by the first test, so only 24 lands
            // here and gets ad_exit_back5.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back5));
        }else if (position == 8||position==14 || position==20 || position==25) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back4));
        }else if (position == 9 || position==15 || position==21 || position==26) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back3));
        }else if (position == 10 || position==16 || position==22 || position==27) {
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back2));
        } else{
            // Reached for position 0 and for any position of 28 or above, e.g. 40, giving
            // ad_exit_back1.
            holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.ad_exit_back1));
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id, so ids follow list order rather than item
        // identity.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ExtCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        rootView = inflater.inflate(R.layout.splash_ext_category_adapter, parent, false);

        return new ExtCategoryViewHolder(rootView);
    }

    /**
     * Finds the tile's name text, icon and clickable frame once per inflated view for reuse across
     * binds.
     */
    class ExtCategoryViewHolder extends RecyclerView.ViewHolder
    {

        TextView title;
        ImageView icon;
        FrameLayout mainLayout;
        public ExtCategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tvAppName);
            // Marks the title as selected so that long names can scroll if the layout uses marquee
            // ellipsizing.
            title.setSelected(true);
            icon = (ImageView) itemView.findViewById(R.id.ivAppIcon);
            mainLayout = (FrameLayout) itemView.findViewById(R.id.main_layout);
        }
    }
}
