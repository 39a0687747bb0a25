/*
 * Lists every file in the app's saved-downloads folder on external storage and shows them in a
 * three-column grid, or an empty-state layout when nothing is found. The list is rebuilt on every
 * resume, so it reflects files added or removed while the screen was away. onCreateView must have
 * run before onResume, since onResume uses the views it finds. The list is public static, and the
 * image and video status screens read it to mark which statuses are already saved.
 */
package app.statusfragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import app.media.MediaItem;
import app.status.adapter.WhatsAppSavedAdapter;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.whatsapp.Utils.CustomGridlayoutManager;

public class SavedStatusFragment extends Fragment {


    RecyclerView recyclerView;
    /**
     * Static, so it outlives this fragment; each resume that finds files replaces it with a new
     * adapter.
     */
    public static WhatsAppSavedAdapter adapter;
    /**
     * Other screens match file names against it, so it only reflects what the last
     * loadSavedStatuses call found.
     */
    public static ArrayList<MediaItem> mediaList = new ArrayList<>();
    LinearLayout noMediaLayout;
    // Reloads the list and shows it in the grid, or the empty view when nothing was found
    @Override
    public void onResume() {
        super.onResume();

        loadSavedStatuses();

        if(mediaList.size()>0){
            noMediaLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new WhatsAppSavedAdapter(getContext(),mediaList);
            recyclerView.setLayoutManager(new CustomGridlayoutManager(getContext(),3));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else {
            noMediaLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater. inflate(R.layout.fragment_whatsappsaver, container, false);
        recyclerView = view.findViewById(R.id.recycleWhatsapp);
        noMediaLayout = view.findViewById(R.id.rlNoMedia);

        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void loadSavedStatuses(){

        // Clearing first means an unmounted card or a missing folder leaves the list empty rather
        // than stale.
        mediaList.clear();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //verifica se tem SDCard no celular
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }else{
            // The folder is named from the app_name string, under the external storage root, then
            // WDownload.
            File dir = new File(Environment.getExternalStorageDirectory().toString()+"/" + getResources().getString(R.string.app_name) +  "/WDownload/"); //diretorio dos status salvos
            if (dir.isDirectory()) {
                File[] listFile = dir.listFiles(); //cria uma array com os arquivos correspondentes

                // Every entry is added with no filter by extension, so images and videos share one
                // list.
                for (File file : listFile) {
                    // Marked true because anything in this folder counts as saved.
                    mediaList.add(new MediaItem(file.getAbsolutePath(),true)); //preenche a array list (mediaList) com objetos do tipo MediaItem (imagens e videos)

                }
            }
        }
    }
}
