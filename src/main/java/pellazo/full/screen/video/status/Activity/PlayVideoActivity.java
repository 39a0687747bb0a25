/*
 * Plays one status video that arrives through the launching intent's extras, shows its view,
 * download and like counts, and lists more statuses below it in a two-column grid. The grid pages
 * in through an endless scroll listener and places a full-width row after every six items.
 * Download and share actions fetch the video over HTTP into a file named after the status, kept in
 * an app folder on external storage. Once that file exists, later actions use it instead of
 * fetching again. The four share flags are the state that the click handlers and VideoShareTask
 * share: a handler sets exactly one, and the task reads it after the fetch to pick where the video
 * goes. Separate POST requests report downloads and shares to the backend without reading the
 * reply, a native ad fills its own container, and content reports leave through an email intent.
 */
package pellazo.full.screen.video.status.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pellazo.full.screen.video.status.Controller.AppConfig;
import pellazo.full.screen.video.status.Controller.MyApplication;
import pellazo.full.screen.video.status.R;
import pellazo.full.screen.video.status.Utils.circleprogressbar.CircleProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.StatusVideoAdapter;
import listeners.EndlessScrollListener;
import models.PageInfo;
import models.StatusItem;

import videoplayerLib.AndExoPlayerView;

public class PlayVideoActivity extends BaseActivity {
    /**
     * Identity and counts of the playing status, copied from the intent extras in onCreate;
     * statusId is also the status_id parameter that the download and share stat requests send.
     */
    private int statusId, totalDownload,totalLike,totalView;
    /**
     * statusUrl is both the player source and the address that both fetch tasks download;
     * statusName becomes the local file name.
     */
    private String statusUrl,statusName;
    /**
     * progressText and progressText1, together with the two CircleProgressBars, form paired
     * progress displays that always receive the same percentage.
     */
    private TextView viewCountText,downloadCountText,shareCountText,progressText,progressText1;
    private RecyclerView videoList;
    ProgressBar progressBar;
    CircleProgressBar progressDownload,progressDownload1;
    /**
     * True until the first onLoadMore; it decides whether a list response creates the adapter or
     * only notifies the existing one.
     */
    private boolean firstPage = true;
    /**
     * Paging metadata from the most recent list response; onLoadMore reads its next page URL.
     */
    private PageInfo statusPage;
    private LinearLayout layoutDownloadOption,layoutMore,layoutShareOption,layoutReportOption,layoutVideoOpen,layoutShare,layoutQuickShare,layoutReportReason,nativeAdContainer;
    private RelativeLayout layoutDownload,layoutProgressSecondary,layoutProgress;

    /**
     * Local copy of the playing video; whether it exists decides if an action fetches first or
     * uses the file directly.
     */
    private File videoFile;
    /**
     * Every status parsed so far, across all loaded pages, in the order the server sent them.
     */
    private ArrayList<StatusItem> statusItems = new ArrayList<>();
    /**
     * statusItems with a null inserted before every index that is a nonzero multiple of six; each
     * null becomes a row that spans both grid columns. This list object is cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<StatusItem> displayItems = new ArrayList<>();
    GridLayoutManager layoutManager;
    private StatusVideoAdapter listAdapter;
    private ImageView imgDownloadDone,imgWhatsapp,imgFacebook,imgInstagram,imgDownloadDetails;
    /**
     * Share target for the next VideoShareTask that succeeds; each share click handler sets
     * exactly one of these to true, and the task clears all four before it launches the share.
     */
    private boolean whatsappShareFlag = false,facebookShareFlag = false,instagramShareFlag = false,genericShareFlag = false;
    private RadioGroup reasonGroup;
    private RadioButton selectedReasonButton;
    private EditText reasonText;
    private RadioButton radioUnauthorized;
    private RadioButton radioCopyright;
    private RadioButton radioSexual;
    private RadioButton radioViolence;
    private RadioButton radioOther;
    private Button sendReasonButton;
    private View shareOverlay;
    private RelativeLayout adLayout;
    private AndExoPlayerView videoPlayer;
    /**
     * Runs the default back handling and then releases the player; onDestroy releases it as well.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoPlayer.releasePlayer();
    }

    /**
     * Built in onCreate around layoutManager and registered on the list as the last step there.
     */
    private EndlessScrollListener scrollListener;

    /**
     * Fetches one page of statuses from url, appends them to statusItems and rebuilds displayItems
     * from everything loaded so far. The first call, from onCreate, uses the random status
     * endpoint; later calls pass the next page URL from the previous response. Network failures
     * and parse errors both end with the progress bar hidden and no change to the grid.
     */
    private void loadVideoList(String url) {

        final  Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A missing key or wrong type anywhere below throws JSONException into the
                    // catch at the end. Items parsed before the failing one stay in statusItems
                    // and show up when the next successful page rebuilds the display list.
                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    String message = obj.getString("message");
                    JSONObject data = obj.getJSONObject("data");

                    String page_url = data.getString("first_page_url");
                    int page_from = data.getInt("from");
                    int page_last = data.getInt("last_page");
                    String page_last_url = data.getString("last_page_url");
                    String page_next_url = data.getString("next_page_url");
                    String page_path = data.getString("path");
                    int page_perpage = data.getInt("per_page");
                    String page_prev_url = data.getString("prev_page_url");
                    int page_to = data.getInt("to");
                    int page_total = data.getInt("total");
                    JSONArray data_arr = data.getJSONArray("data");

                    // A fresh PageInfo replaces the previous one on every response, so onLoadMore
                    // always follows the newest page's next URL.
                    statusPage = new PageInfo();
                    statusPage.setFirstPageUrl(page_url);
                    statusPage.setFrom(page_from);
                    statusPage.setLastPage(page_last);
                    statusPage.setLastPageUrl(page_last_url);
                    statusPage.setNextPageUrl(page_next_url);
                    statusPage.setPath(page_path);
                    statusPage.setPerPage(page_perpage);
                    statusPage.setPrevPageUrl(page_prev_url);
                    statusPage.setTo(page_to);
                    statusPage.setTotal(page_total);

                    // Each array entry becomes one StatusItem; an empty data array adds nothing,
                    // but the display list is still rebuilt and the adapter still notified.
                    for (int i = 0; i < data_arr.length(); i++) {
                        JSONObject itemdata = data_arr.getJSONObject(i);

                        int statusId = itemdata.getInt("status_id");
                        String status_name = itemdata.getString("status_name");
                        String status_description = itemdata.getString("status_description");
                        String status_url = itemdata.getString("status_url");
                        int category_id = itemdata.getInt("category_id");
                        int total_like = itemdata.getInt("total_like");
                        int total_view = itemdata.getInt("total_view");
                        int total_download = itemdata.getInt("total_download");

                        String status_size = itemdata.getString("status_size");
                        int is_popular = itemdata.getInt("is_popular");
                        int is_trending = itemdata.getInt("is_trending");
                        String status_thumbnail = itemdata.getString("status_thumbnail");
                        String created_at = itemdata.getString("created_at");

                        StatusItem item = new StatusItem();
                        item.setStatusId(statusId);
                        item.setStatusName(status_name);
                        item.setStatusDescription(status_description);
                        item.setStatusUrl(status_url);
                        item.setCategoryId(category_id);
                        item.setTotalLike(total_like);
                        item.setTotalView(total_view);
                        item.setTotalDownload(total_download);

                        item.setStatusSize(status_size);
                        item.setIsPopular(is_popular);
                        item.setIsTrending(is_trending);
                        item.setStatusThumbnail(status_thumbnail);
                        item.setCreatedAt(created_at);

                        // Items accumulate across pages; a status the server returns twice is
                        // stored twice.
                        statusItems.add(item);

                    }
                    // Rebuilt from scratch each time, so the null placeholders keep fixed
                    // positions relative to all items. For 13 items the result is items 0 to 5 at
                    // positions 0 to 5, a null at 6, items 6 to 11 at positions 7 to 12, a null at
                    // 13 and item 12 at 14, 15 entries in all.
                    displayItems.clear();
                    for (int j = 0; j < statusItems.size(); j++) {

                        // The j != 0 test keeps the list from starting with a placeholder.
                        if (j % 6 == 0 && j != 0) {

                            displayItems.add(null); // add blank element
                        }
                        displayItems.add(statusItems.get(j)); // add real element
                    }

                    // Null positions take both grid columns and real items take one, so each
                    // placeholder gets a row to itself. The lookup reads displayItems when the
                    // layout asks, so installing a new one per response keeps it in step with the
                    // rebuilt list.
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (displayItems.get(position) == null)? 2 : 1;
                        }
                    });


                    // The adapter is built once, over the same displayItems object that later
                    // responses refill. onLoadMore clears firstPage before later pages load, so
                    // their responses only tell the existing adapter that its list changed.
                    if (firstPage) {
                        listAdapter = new StatusVideoAdapter(PlayVideoActivity.this, displayItems);
                        videoList.setAdapter(listAdapter);
                    }
                    else {
                        listAdapter.notifyDataSetChanged();
                    }
                    // Hidden on success here, and on both failure paths below, so the spinner
                    // never stays up after a response or an error.
                    progressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only hides the spinner; statusItems and the grid keep
                // whatever earlier pages loaded.
                progressBar.setVisibility(View.GONE);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // The list request posts no form parameters; the page is chosen by the URL alone.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // A 75-second timeout with Volley's default retry count and backoff multiplier; all three
        // requests in this class use the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(75000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through the application singleton with the activity name as its tag.
        MyApplication.getInstance().addToRequestQueue(request, "PlayVideoActivity");
    }

    /**
     * Reports one download of the current status by posting its status_id. Both callbacks are
     * empty, so neither success nor failure changes the screen.
     */
    private void postDownloadStat(String url) {

        final  Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("status_id",""+statusId);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(75000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(request, "PlayVideoActivity");
    }



    /**
     * Reports one share of the current status in the same way. Every share click calls this with
     * the like endpoint, and the share counter on screen shows totalLike.
     */
    private void postShareStat(String url) {

        final  Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("status_id",""+statusId);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(75000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(request, "PlayVideoActivity");
    }

    /**
     * Formats a count with a one-letter magnitude suffix once it reaches four digits. digits is
     * the number of decimal digits minus one, taken from log10, and tritets picks the suffix. For
     * example, 999 gives digits 2 and prints "999", while 12,345 gives digits 4 and tritets 1 and
     * prints "12.3k". Grouping and decimal separators follow the default locale.
     */
    public String formatCount(Number count) {
        char[] suffix = new char[]{' ','k', 'M', 'B', 'T', 'P', 'E'};
        long value = count.longValue();
        // For 0, log10 is negative infinity and the int cast yields Integer.MIN_VALUE. For a
        // negative value, log10 is NaN and the cast yields 0. Both cases fall into the digits < 3
        // branch and are printed in full.
        int digits = (int)(Math.floor(Math.log10(value)));
        int tritets = digits/3;

        // The suffix[0] blank is never printed, because anything with fewer than four digits returns
        // here. A long reaches at most 18 digits, so tritets stays at 6 or below and 'E' is the
        // highest suffix used.
        if(digits < 3 || tritets >= suffix.length){
            return new DecimalFormat("#,##0").format(value);
        }

        // Always one decimal place, so 1,000 prints as "1.0k" rather than "1k".
        DecimalFormat dec = new DecimalFormat("#0.0");

        // For example, with value = 2,750,000, digits is 6 and tritets is 2. That gives 2,750,000 /
        // 10^6 = 2.75, formatted with one decimal and followed by 'M'.
        double scaled = value / Math.pow(10, tritets * 3);

        return  dec.format(scaled) + suffix[tritets];

    }


    /** Hides the progress and keeps the download option after a failed download. */
    private void downloadFailed() {
        // Reverses what onPreExecute changed in both tasks, bringing back the download icon and
        // count. layoutDownload and layoutVideoOpen keep their current visibility, so the user can
        // try again from the same control.
        layoutProgressSecondary.setVisibility(View.GONE);
        layoutProgress.setVisibility(View.GONE);
        imgDownloadDetails.setVisibility(View.VISIBLE);
        downloadCountText.setVisibility(View.VISIBLE);
        Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Downloads statusUrl into videoFile off the main thread and, on success, swaps the download
     * control for the open-video control. doInBackground returns null on success and the exception
     * text on failure, and onPostExecute branches on that.
     */
    class VideoDownloadTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before the background work: it shows both progress layouts
            // and hides the download icon and count, which downloadFailed or onPostExecute later
            // restore.
            layoutProgressSecondary.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.VISIBLE);
            imgDownloadDetails.setVisibility(View.GONE);
            downloadCountText.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... strings) {
            int count;
            try {
                URL url = null;
                url = new URL(statusUrl);

                URLConnection conection = null;
                conection = url.openConnection();
                // The cast expects an http or https URL; any other scheme throws
                // ClassCastException, which the catch turns into a failed download.
                HttpURLConnection httpConnection = (HttpURLConnection)conection;
                httpConnection.setRequestMethod("GET");
                httpConnection.setDoOutput(false);
                httpConnection.connect();
                // Read before streaming starts. When the length is unknown, the check inside the
                // loop skips progress updates and the file is still written in full.
                int lenghtOfFile = conection.getContentLength();

                // FileOutputStream creates or truncates videoFile; the app folder made in onCreate
                // must already exist, or this throws into the catch.
                OutputStream output = new FileOutputStream(videoFile);
                InputStream input = conection.getInputStream();
                byte[] data = new byte[1024];
                long total = 0;
                // read returns -1 at the end of the stream, which ends the loop; each chunk of up
                // to 1024 bytes is written as soon as it arrives.
                while ((count = input.read(data)) > 0) {
                    // total is a long, so total * 100 cannot overflow the way an int would past
                    // about 21 MB. For example, after 524,288 of 2,097,152 bytes the percentage
                    // published is "25".
                    total += count;
                    // publishing the progress.... (-1 when the server sends no length)
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.close();
                input.close();
                httpConnection.disconnect();

            } catch (Exception e) {
                // A failed download leaves no partial file, which would block a later one.
                videoFile.delete();
                return e.toString();
            }

            // A null result tells onPostExecute that the file was written completely.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // s is the error of a failed download.
            if (s != null) {
                downloadFailed();
                return;
            }
            // On success the progress and the download control are hidden, and the open control
            // and done icon are shown. The count comes back while the download icon stays hidden.
            layoutProgressSecondary.setVisibility(View.GONE);
            layoutDownload.setVisibility(View.GONE);
            layoutVideoOpen.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.GONE);
            imgDownloadDone.setVisibility(View.VISIBLE);
            downloadCountText.setVisibility(View.VISIBLE);
            imgDownloadDetails.setVisibility(View.GONE);


        }

        @Override
        protected void onProgressUpdate(String... values) {

            // values[0] is the percentage string from publishProgress; both the text and the
            // circle of each pair get the same value, parsed back to an int for the circles.
            progressText.setText(values[0].toString());
            progressDownload.setProgress(Integer.parseInt(values[0]));
            progressText1.setText(values[0].toString());
            progressDownload1.setProgress(Integer.parseInt(values[0]));

        }
    }
    /**
     * Performs the same fetch and the same failure handling as VideoDownloadTask, but on success
     * it also opens a share intent for whichever share flag is set. When no flag is set, it only
     * updates the layout, as the download task does.
     */
    public class VideoShareTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Sets the same progress state as VideoDownloadTask.onPreExecute, which downloadFailed
            // or onPostExecute undo.
            layoutProgressSecondary.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.VISIBLE);
            imgDownloadDetails.setVisibility(View.GONE);
            downloadCountText.setVisibility(View.GONE);

        }
        @Override
        protected String doInBackground(String... strings) {
            int count;
            try {
                URL url = null;
                url = new URL(statusUrl);

                URLConnection conection = null;
                conection = url.openConnection();
                HttpURLConnection httpConnection = (HttpURLConnection)conection;
                httpConnection.setRequestMethod("GET");
                httpConnection.setDoOutput(false);
                httpConnection.connect();
                int lenghtOfFile = conection.getContentLength();

                OutputStream output = new FileOutputStream(videoFile);
                InputStream input = conection.getInputStream();
                byte[] data = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) > 0) {
                    // Same long arithmetic as in the download task, so the percentage cannot
                    // overflow for large files.
                    total += count;
                    // publishing the progress.... (-1 when the server sends no length)
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.close();
                input.close();
                httpConnection.disconnect();

            } catch (Exception e) {
                // Same cleanup as the download task. Without it, the share handlers would find a
                // truncated file and send it as it is.
                videoFile.delete();
                return e.toString();
            }

            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            // A failed fetch sends nothing.
            if (s != null) {
                downloadFailed();
                return;
            }
            // The success layout is the same as VideoDownloadTask's; the share launch follows it.
            layoutProgressSecondary.setVisibility(View.GONE);
            layoutDownload.setVisibility(View.GONE);
            layoutVideoOpen.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.GONE);
            imgDownloadDone.setVisibility(View.VISIBLE);
            downloadCountText.setVisibility(View.VISIBLE);
            imgDownloadDetails.setVisibility(View.GONE);

            // The branches are tested in flag order. The handlers leave only one flag set, so at
            // most one branch runs, and none runs when all four are false.
            if(whatsappShareFlag)
            {
                // All flags are cleared before the share starts, so the next successful fetch that
                // no share click requested does not share again.
                whatsappShareFlag = false;
                facebookShareFlag = false;
                instagramShareFlag = false;
                genericShareFlag = false;

                // Builds a content URI through the FileProvider whose authority is the package
                // name plus ".provider"; getUriForFile needs a provider registered under that
                // authority.
                Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                Intent Shareintent = new Intent();
                Shareintent.setAction(Intent.ACTION_SEND);
                // Adds a text line with a store URL that ends in this app's package name, next to
                // the video.
                Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                Shareintent.setType("video/mp4");
                // Lets the receiving app read the content URI without holding storage permission
                // of its own.
                Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Overwrites the stream extra put above: below API 24 the plain file URI is sent,
                // and from API 24 on the content URI is sent.
                Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                try{
                    // setPackage restricts delivery to one app. If that app is not installed,
                    // startActivity throws ActivityNotFoundException, which the catch turns into a
                    // toast.
                    Shareintent.setPackage("com.whatsapp");
                    startActivity(Shareintent);
                }catch(Exception e1){
                    Toast.makeText(getApplicationContext(), "Whatsapp doesn't installed",
                            Toast.LENGTH_SHORT).show();
                }


            }
            else if(facebookShareFlag)
            {
                // Same steps as the first branch; only the target package below differs.
                whatsappShareFlag = false;
                facebookShareFlag = false;
                instagramShareFlag = false;
                genericShareFlag = false;
                Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                Intent Shareintent = new Intent();
                Shareintent.setAction(Intent.ACTION_SEND);
                Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                Shareintent.setType("video/mp4");
                Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                try{
                    // The only difference from the first branch is the target package.
                    Shareintent.setPackage("com.facebook.katana");
                    startActivity(Shareintent);
                }catch(Exception e1){
                    Toast.makeText(getApplicationContext(), "Facebook doesn't installed",
                            Toast.LENGTH_SHORT).show();
                }

            }
            else if(instagramShareFlag)
            {
                // Same steps again, with the third target package.
                whatsappShareFlag = false;
                facebookShareFlag = false;
                instagramShareFlag = false;
                genericShareFlag = false;
                Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                Intent Shareintent = new Intent();
                Shareintent.setAction(Intent.ACTION_SEND);
                Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                Shareintent.setType("video/mp4");
                Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                try{
                    Shareintent.setPackage("com.instagram.android");
                    startActivity(Shareintent);
                }catch(Exception e1){
                    Toast.makeText(getApplicationContext(), "Instagram doesn't installed",
                            Toast.LENGTH_SHORT).show();
                }

            }
            else if(genericShareFlag)
            {
                // The generic branch builds the same intent but sets no package.
                whatsappShareFlag = false;
                facebookShareFlag = false;
                instagramShareFlag = false;
                genericShareFlag = false;
                Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                Intent Shareintent = new Intent();
                Shareintent.setAction(Intent.ACTION_SEND);
                Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                Shareintent.setType("video/mp4");
                Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                try{

                    // With no package set, the system offers every app that accepts a video/mp4
                    // send; the catch fires only when no such app exists.
                    startActivity(Shareintent);
                }catch(Exception e1){
                    Toast.makeText(getApplicationContext(), "Instagram doesn't installed",
                            Toast.LENGTH_SHORT).show();
                }

            }


        }
        @Override
        protected void onProgressUpdate(String... values) {

            // Same paired progress update as in VideoDownloadTask.
            progressText.setText(values[0].toString());
            progressDownload.setProgress(Integer.parseInt(values[0]));
            progressText1.setText(values[0].toString());
            progressDownload1.setProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * Requests a native ad for AppConfig.admobNativeId. When one arrives, it inflates the small ad
     * layout, fills the asset views and puts the result into adContainer. layoutAd is hidden both
     * when an ad loads and when loading fails. Any exception while binding is caught and printed,
     * leaving adContainer as it was.
     */
    public void loadNativeAd(final LinearLayout adContainer, final RelativeLayout layoutAd) {

        AdLoader.Builder builder = new AdLoader.Builder(this,AppConfig.admobNativeId );
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                try {

                    // Hidden as soon as an ad arrives, before the ad view is built.
                    layoutAd.setVisibility(View.GONE);
                    // Inflated with no parent; it is attached only at the end, after every asset
                    // is bound.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unit_admob_small, null);

                    VideoController vc = unifiedNativeAd.getVideoController();

                    // The callback only calls the default, so the end of an ad video triggers
                    // nothing here.
                    vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });


                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImageView = adView.findViewById(R.id.ad_image);

                    // Video ads use the MediaView and hide the still image; image ads do the
                    // reverse.
                    if (vc.hasVideoContent()) {
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);

                        List<NativeAd.Image> images = unifiedNativeAd.getImages();

                        // Only the first image is shown. An empty image list throws here, and the
                        // catch leaves the container unchanged.
                        mainImageView.setImageDrawable(images.get(0).getDrawable());

                    }


                    // Set other ad assets.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    // Every asset view must be registered on the UnifiedNativeAdView before
                    // setNativeAd below, so that clicks and impressions are attributed to it.
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                    // Among the optional assets, a missing icon is removed from the layout (GONE),
                    // while a missing price, store, rating or advertiser becomes INVISIBLE and
                    // keeps its space.
                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(
                                unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                    }

                    if (unifiedNativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                    }

                    if (unifiedNativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(unifiedNativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }


                    // Called after every asset view has been filled and registered, which binds
                    // this ad to the view.
                    adView.setNativeAd(unifiedNativeAd);
                    // Clears any earlier ad so that repeated loads show only the latest one.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder().build();

        // Default video options, wrapped in the native options that the builder applies to its
        // requests.
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Only the failure callback changes the UI; the others call the defaults or write a log
        // line.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // i is the error code reported by the ads SDK.
                Log.e("Jo's", "Failed to load native: "+i);
                layoutAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Jo's", "native closed : ");

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Jo's", "native click : ");

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });

        AdLoader adLoader = builder.build();

        AdRequest adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous; the listeners above run when the result arrives.
        adLoader.loadAd(adRequest);

    }


    @Override
    protected void onDestroy() {
        // This is the second point, besides onBackPressed, where the player is released.
        super.onDestroy();
        videoPlayer.releasePlayer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        adLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // The ad request starts before the rest of the setup; its callback arrives later on the
        // main thread.
        loadNativeAd(nativeAdContainer, adLayout);

        // Creates the folder that videoFile lives in, named after the app on external storage;
        // mkdirs also makes any missing parent folders.
        File file = new File(Environment.getExternalStorageDirectory()+"/",getResources().getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        viewCountText = (TextView)findViewById(R.id.txt_view_count);
        downloadCountText = (TextView)findViewById(R.id.txt_download_count);
        shareCountText = (TextView)findViewById(R.id.txt_share_count);
        progressText = (TextView)findViewById(R.id.progress_txt);
        progressText1 = (TextView)findViewById(R.id.progress_txt1);
        videoList = (RecyclerView)findViewById(R.id.video_list_recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressDownload = (CircleProgressBar) findViewById(R.id.progressDownload) ;
        progressDownload1 = (CircleProgressBar) findViewById(R.id.progressDownload1);
        layoutDownloadOption = (LinearLayout) findViewById(R.id.layout_downlaod);
        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        layoutShareOption = (LinearLayout) findViewById(R.id.layout_share_option);
        layoutReportOption = (LinearLayout) findViewById(R.id.layout_report_option);
        layoutVideoOpen = (LinearLayout) findViewById(R.id.layout_video_open);
        layoutShare = (LinearLayout) findViewById(R.id.layout_share);
        layoutQuickShare = (LinearLayout) findViewById(R.id.layout_quick_share);
        layoutReportReason = (LinearLayout) findViewById(R.id.report_reason);
        layoutDownload = (RelativeLayout) findViewById(R.id.layout_download);
        layoutProgressSecondary = (RelativeLayout) findViewById(R.id.progress_layout1);
        layoutProgress = (RelativeLayout) findViewById(R.id.layout_progress);
        imgDownloadDetails = (ImageView) findViewById(R.id.imgDownloadVideoDetails);
        imgDownloadDone = (ImageView)findViewById(R.id.download_done);
        videoPlayer = (AndExoPlayerView) findViewById(R.id.video_player);
        imgWhatsapp = (ImageView) findViewById(R.id.imgShareWhatsapp);
        imgFacebook = (ImageView) findViewById(R.id.imgFacebookAction);
        imgInstagram = (ImageView) findViewById(R.id.imgInstragramAction);
        reasonGroup = (RadioGroup) findViewById(R.id.radiogroup);
        radioUnauthorized = (RadioButton) findViewById(R.id.radio_unauthorized);
        radioCopyright = (RadioButton) findViewById(R.id.radio_copyright);
        radioSexual = (RadioButton) findViewById(R.id.radio_sexual);
        radioViolence = (RadioButton) findViewById(R.id.radio_violence);
        radioOther = (RadioButton) findViewById(R.id.radio_other);
        reasonText = (EditText) findViewById(R.id.reason_txt);
        sendReasonButton = (Button) findViewById(R.id.btn_send_reason);
        shareOverlay = findViewById(R.id.view);
        // The overlay and the quick-share panel start hidden; layoutMore shows them, and a tap on
        // the overlay hides them again.
        shareOverlay.setVisibility(View.GONE);
        layoutQuickShare.setVisibility(View.GONE);
        // The extras keys read here must be set by whatever starts this activity. A missing int
        // extra reads as 0 and a missing string as null.
        Bundle bundle = getIntent().getExtras();
        statusId = bundle.getInt("status_id");
        totalDownload = bundle.getInt("status_total_download");
        totalLike = bundle.getInt("status_total_like");
        totalView = bundle.getInt("status_total_view");
        statusUrl = bundle.getString("status_url");
        statusName = bundle.getString("status_name");

        // Playback streams directly from statusUrl, whether or not a local copy exists.
        videoPlayer.setSource(statusUrl);
        videoPlayer.getPlayer();

        // For example, a totalView of 12,345 shows as "12.3k". The share counter shows totalLike.
        viewCountText.setText(formatCount(totalView));
        downloadCountText.setText(formatCount(totalDownload));
        shareCountText.setText(formatCount(totalLike));

        // new File(name).getName() keeps only the last path segment, so a status name such as
        // "a/b" gives "b.mp4" inside the app folder.
        videoFile = new File(Environment.getExternalStorageDirectory()+"/" +
                getResources().getString(R.string.app_name) + "/", new File(statusName+".mp4").getName());

        // A video that is already saved starts in the done state, so download clicks skip the
        // fetch and share clicks send the file directly.
        if (videoFile.exists()) {
            imgDownloadDone.setVisibility(View.VISIBLE);
            imgDownloadDetails.setVisibility(View.GONE);
            layoutDownload.setVisibility(View.GONE);
            layoutVideoOpen.setVisibility(View.VISIBLE);
        }


        // Two columns, which matches the span size of 2 that null placeholders take in
        // loadVideoList.
        layoutManager = new GridLayoutManager(this,2);

        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(layoutManager);

        // Queues the first page; the grid stays empty until the response arrives.
        loadVideoList(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.randomStatusEndpoint);

        // onLoadMore runs when scrolling nears the end of the grid; the next URL comes from
        // statusPage rather than being built from the page number.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Cleared before the request so that its response notifies the existing adapter
                // instead of creating a new one. On the last page no request is made.
                firstPage = false;
                // next_page_url is null on the last page, which getString reads as "null".
                if(!"null".equals(statusPage.getNextPageUrl())) {
                    loadVideoList(statusPage.getNextPageUrl());
                }

            }
        };

        // Counts a download on every click, even when the file already exists. The fetch runs only
        // when the file is missing, and playback is paused first.
        layoutDownloadOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postDownloadStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateDownloadEndpoint);

                if (!videoFile.exists())
                {

                    videoPlayer.pausePlayer();
                    new VideoDownloadTask().execute(statusUrl);
                }
            }
        });

        // Opens the quick-share panel together with the overlay view behind it.
        layoutMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareOverlay.setVisibility(View.VISIBLE);
                layoutQuickShare.setVisibility(View.VISIBLE);

            }
        });

        shareOverlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the overlay closes the panel without choosing anything.
                shareOverlay.setVisibility(View.GONE);
                layoutQuickShare.setVisibility(View.GONE);
            }
        });


        // All four share handlers follow one pattern: count a share, pause playback, set exactly
        // one flag, then either fetch through VideoShareTask (which also counts a download) or,
        // when the file exists, send it at once with the same intent that VideoShareTask builds.
        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postShareStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateLikeEndpoint);

                videoPlayer.pausePlayer();

                // Exactly one flag is left true, for VideoShareTask.onPostExecute to read after
                // the fetch.
                whatsappShareFlag = true;
                facebookShareFlag = false;
                instagramShareFlag = false;
                genericShareFlag = false;
                if (!videoFile.exists()) {

                    // A download is counted only when a fetch actually starts.
                    new VideoShareTask().execute(statusUrl + ".mp4");
                    postDownloadStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateDownloadEndpoint);
                } else {

                    // Builds the same intent as the matching branch of
                    // VideoShareTask.onPostExecute, since the file is already there.
                    Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                    Intent Shareintent = new Intent();
                    Shareintent.setAction(Intent.ACTION_SEND);
                    Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                    Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                    Shareintent.setType("video/mp4");
                    Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                    try{
                        Shareintent.setPackage("com.whatsapp");
                        startActivity(Shareintent);
                    }catch(Exception e1){
                        Toast.makeText(getApplicationContext(), "Whatsapp doesn't installed",
                                Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postShareStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateLikeEndpoint);

                videoPlayer.pausePlayer();
                // Same pattern as the first share handler, with the second flag and its target
                // package.
                facebookShareFlag = true;
                instagramShareFlag = false;
                genericShareFlag = false;
                whatsappShareFlag = false;
                if (!videoFile.exists()) {

                    new VideoShareTask().execute(statusUrl + ".mp4");
                    postDownloadStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateDownloadEndpoint);
                } else {

                    Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                    Intent Shareintent = new Intent();
                    Shareintent.setAction(Intent.ACTION_SEND);
                    Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                    Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                    Shareintent.setType("video/mp4");
                    Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                    try{
                        Shareintent.setPackage("com.facebook.katana");
                        startActivity(Shareintent);
                    }catch(Exception e1){
                        Toast.makeText(getApplicationContext(), "Facebook doesn't installed",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        imgInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postShareStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateLikeEndpoint);

                videoPlayer.pausePlayer();
                // Same pattern, with the third flag and its target package.
                instagramShareFlag = true;
                genericShareFlag = false;
                facebookShareFlag = false;
                whatsappShareFlag = false;
                if (!videoFile.exists()) {

                    new VideoShareTask().execute(statusUrl + ".mp4");
                    postDownloadStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateDownloadEndpoint);
                } else {

                    Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                    Intent Shareintent = new Intent();
                    Shareintent.setAction(Intent.ACTION_SEND);
                    Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                    Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                    Shareintent.setType("video/mp4");
                    Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                    try{
                        Shareintent.setPackage("com.instagram.android");
                        startActivity(Shareintent);
                    }catch(Exception e1){
                        Toast.makeText(getApplicationContext(), "Instagram doesn't installed",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        layoutShareOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postShareStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateLikeEndpoint);

                videoPlayer.pausePlayer();
                // The generic share sets no package, which leaves the choice of app to the system.
                genericShareFlag = true;
                instagramShareFlag = false;
                whatsappShareFlag = false;
                facebookShareFlag = false;
                if (!videoFile.exists()) {

                    new VideoShareTask().execute(statusUrl + ".mp4");
                    postDownloadStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateDownloadEndpoint);
                } else {

                    Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                    Intent Shareintent = new Intent();
                    Shareintent.setAction(Intent.ACTION_SEND);
                    Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                    Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                    Shareintent.setType("video/mp4");
                    Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                    try{
                        startActivity(Shareintent);
                    }catch(Exception e1){
                        Toast.makeText(getApplicationContext(), "Instagram doesn't installed",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        layoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postShareStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateLikeEndpoint);

                videoPlayer.pausePlayer();
                // Same handler body as layoutShareOption, attached to a second view.
                genericShareFlag = true;
                instagramShareFlag = false;
                facebookShareFlag = false;
                whatsappShareFlag = false;
                if (!videoFile.exists()) {

                    new VideoShareTask().execute(statusUrl + ".mp4");
                    postDownloadStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateDownloadEndpoint);
                } else {

                    Uri uri = FileProvider.getUriForFile(PlayVideoActivity.this, getPackageName() + ".provider", videoFile);
                    Intent Shareintent = new Intent();
                    Shareintent.setAction(Intent.ACTION_SEND);
                    Shareintent.putExtra(Intent.EXTRA_TEXT, "Download amazing video from https://play.google.com/store/apps/details?id=" + getPackageName());
                    Shareintent.putExtra(Intent.EXTRA_STREAM, uri);

                    Shareintent.setType("video/mp4");
                    Shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Shareintent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(videoFile) : uri);

                    try{
                        startActivity(Shareintent);
                    }catch(Exception e1){
                        Toast.makeText(getApplicationContext(), "Instagram doesn't installed",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
        // Replaces the quick-share panel with the report reason form; the overlay stays visible.
        layoutReportOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutQuickShare.setVisibility(View.GONE);
                layoutReportReason.setVisibility(View.VISIBLE);
            }
        });
        sendReasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the overlay, the panel and the form before the email chooser opens.
                shareOverlay.setVisibility(View.GONE);
                layoutQuickShare.setVisibility(View.GONE);
                layoutReportReason.setVisibility(View.GONE);
                // Returns the id of the checked reason; that button's text becomes the email
                // subject.
                int selectedId = reasonGroup.getCheckedRadioButtonId();
                selectedReasonButton = (RadioButton) findViewById(selectedId);

                // ACTION_SEND with type message/rfc822 limits the chooser to apps that handle
                // email, and the body combines the typed reason with statusUrl so the report
                // identifies the video.
                Intent intent =new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@mail.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, selectedReasonButton.getText());
                intent.putExtra(Intent.EXTRA_TEXT,"Status Reason  :  "+reasonText.getText().toString()+"    --   Status Url  :  "+statusUrl);
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));

            }
        });
        // Another download entry point: it counts a download on every click and fetches through
        // VideoShareTask when the file is missing. With no share flag set, the success path only
        // switches to the open control.
        layoutDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postDownloadStat(MyApplication.BASE_URL + AppConfig.apiBasePath + AppConfig.updateDownloadEndpoint);

                videoPlayer.pausePlayer();

                if (!videoFile.exists())
                {
                    new VideoShareTask().execute(statusUrl + ".mp4");
                }
            }
        });
        // Opens the saved file in VideoStatusViewerActivity, passing its path under "videopath".
        layoutVideoOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareOverlay.setVisibility(View.GONE);
                layoutQuickShare.setVisibility(View.GONE);

                // AppConfig.interstitialCount is static, so it keeps counting across screens and
                // visits. With a network, counts 1 and 3 open the viewer directly, while 2 and 4
                // go through showInterstitialThenStart. Offline the count still increases, but the
                // viewer always opens directly.
                AppConfig.interstitialCount ++;
                if (AppConfig.isNetworkAvailable(getApplicationContext())) {

                    // every second open goes through the interstitial
                    if(AppConfig.interstitialCount % 2 == 0) {

                        Intent intent = new Intent(PlayVideoActivity.this, VideoStatusViewerActivity.class);
                        Bundle b = new Bundle();
                        b.putString("videopath", videoFile.toString());
                        intent.putExtras(b);

                        showInterstitialThenStart(intent);
                    } else {
                        Intent intent = new Intent(PlayVideoActivity.this, VideoStatusViewerActivity.class);
                        Bundle b = new Bundle();
                        b.putString("videopath", videoFile.toString());
                        intent.putExtras(b);
                        startActivity(intent);
                    }

                } else {
                    Intent intent = new Intent(PlayVideoActivity.this, VideoStatusViewerActivity.class);
                    Bundle b = new Bundle();
                    b.putString("videopath", videoFile.toString());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }
        });
        // Registered last, after the first page request has been queued.
        videoList.addOnScrollListener(scrollListener);
    }
}
