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
import app.status.adapter.WhatsAppStatusAdapter;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.whatsapp.Utils.CustomGridlayoutManager;

public class VideoStatusFragment extends Fragment {

    RecyclerView recyclerView;
    public static ArrayList<MediaItem> statusList = new ArrayList<>();
    WhatsAppStatusAdapter adapter;
    LinearLayout noMediaLayout;

    private void loadStatuses(){

        statusList.clear();
        // Only names are kept, so matching is by file name, not path: ".Statuses/1041.mp4" counts
        // as saved when "WDownload/1041.mp4" exists.
        ArrayList<String> savedStatuses = new ArrayList<>(); //lista de status salvos
        // Reads SavedStatusFragment.mediaList as it stands; if that list is still empty, every
        // status is flagged unsaved.
        for(int x = 0; x<SavedStatusFragment.mediaList.size(); x++){ //varre os objetos Mediaitem da array list MediaItem
            savedStatuses.add(new File(SavedStatusFragment.mediaList.get(x).getPath()).getName()); //recupera o caminho do arquivo e cria um objeto arquivo para obter o nome desse arquivo (ex.: 1483.jpg, 1041.jpg etc), em seguida, adiciona na nova array savedStatuses.
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { //verifica se tem SDCard no celular
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", Toast.LENGTH_SHORT).show();
        }else{
            File dir = new File(Environment.getExternalStorageDirectory().toString()+"/WhatsApp/Media/.Statuses/"); //diretorio dos status do WhatsApp
            if (dir.isDirectory()) {
                File[] listFile = dir.listFiles(); //cria uma array com os arquivos correspondentes

                for (int i = 0; i < listFile.length; i++) {
                    String path = listFile[i].getAbsolutePath();

                    // endsWith is case-sensitive, so a file ending in ".MP4" is skipped.
                    if (path.endsWith(".mp4")||path.endsWith(".mkv")||path.endsWith(".avi")||path.endsWith(".3gp")) {
                        if(savedStatuses.contains(listFile[i].getName())){
                            statusList.add(new MediaItem(listFile[i].getAbsolutePath(),true)); //preenche a array list statusList com objetos do tipo MediaItem (videos) salvos
                        }else{
                            statusList.add(new MediaItem(listFile[i].getAbsolutePath(),false)); //preenche a array list statusList com objetos do tipo MediaItem (videos) não salvos
                        }
                    }
                }

            }
            else{
                // mkdir creates only the last folder, so it does nothing when the parent folders
                // are absent; the list stays empty either way.
                dir.mkdir();
            }
        }
    }

    // Reloads the list and shows it in the grid, or the empty view when nothing was found
    @Override
    public void onResume() {
        super.onResume();

        loadStatuses();

        // An empty list hides the grid and shows the empty view instead.
        if(statusList.size()>0){
            noMediaLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new WhatsAppStatusAdapter(getContext(),statusList);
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



}
