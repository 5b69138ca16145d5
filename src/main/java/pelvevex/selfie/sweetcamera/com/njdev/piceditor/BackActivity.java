/*
 * Shows a grid of other apps fetched from a remote JSON feed, with a banner ad above it. onCreate
 * empties the shared back lists in Utils, then sends one Volley GET. The success listener fills
 * those three lists in step and binds them to the grid, whose taps open each app's link. Request
 * failures are only logged, and no adapter is set, so the grid stays empty.
 */
package pelvevex.selfie.sweetcamera.com.njdev.piceditor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import pelvevex.selfie.sweetcamera.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackActivity extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Grid bound to the back lists once the feed arrives; it is hidden up front when there is no
     * network.
     */
    GridView list;
    AdView banner_ad;
    AdRequest banner_adRequest;
    /**
     * Created fresh by each SearchCall and stopped in onDestroy.
     */
    RequestQueue queue;

    /**
     * Requests a default banner ad into the layout's banner view, so it needs setContentView to
     * have run first.
     */
    private void LoadAd() {
        banner_ad = (AdView) findViewById(R.id.banner_ad);
        banner_adRequest = new AdRequest.Builder().build();
        banner_ad.loadAd(banner_adRequest);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        LoadAd();
        // These lists are static and outlive this screen, so they are emptied here; otherwise a
        // second visit would append the feed's entries again beside the old ones.
        Utils.listIcon_back.clear();
        Utils.listName_back.clear();
        Utils.listUrl_back.clear();
        list = (GridView) findViewById(R.id.gvAppList);
        // Offline, the grid is only hidden; the request below is still sent, and its failure is
        // just logged.
        boolean net = isOnline();
        if (!net) {
            list.setVisibility(View.INVISIBLE);
        }
        SearchCall();
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }

    /**
     * Builds a new request queue and queues a single GET for the feed; Volley delivers the reply
     * to the listeners below on the main thread.
     */
    public void SearchCall() {
        queue = Volley.newRequestQueue(this);
        String feedUrl = "https://apps.example/new%201.php";
        StringRequest feedRequest = new StringRequest(Request.Method.GET, feedUrl, SearchCallSuccessListener(), SearchCallErrorListener());
        int socketTimeout = 5000;
        // Uses a 5000 ms timeout and zero retries, so the 1.0 backoff multiplier never applies:
        // there is one attempt, which fails after about five seconds without a reply.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        feedRequest.setRetryPolicy(policy);
        queue.add(feedRequest);
    }

    /**
     * Expects an object whose data array holds objects with app_name, app_link and app_icon
     * strings. Each entry's three strings are appended to the back lists at the same index, so
     * index i names, shows and links the same app.
     */
    private Response.Listener<String> SearchCallSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("category responce.", "=" + response);
                JSONArray jArray;
                try {
                    // A missing data key or field throws JSONException, which skips the rest of
                    // the loop; entries already added stay in the lists.
                    jArray = new JSONObject(response).getJSONArray("data");
                    System.out.println("jArray APP--" + jArray);
                    for (int d = 0; d < jArray.length(); d++) {
                        JSONObject objJson = jArray.getJSONObject(d);
                        String app_name = objJson.getString("app_name");
                        String app_link = objJson.getString("app_link");
                        String app_icon = objJson.getString("app_icon");
                        System.out.println("photo_url -" + app_name);
                        System.out.println("photo_url -" + app_link);
                        System.out.println("photo_url -" + app_icon);
                        Utils.listIcon_back.add(app_icon);
                        Utils.listName_back.add(app_name);
                        Utils.listUrl_back.add(app_link);
                    }
                    // showMoreApps binds the other Utils lists to this same grid, but the adapter
                    // and click listener set after the try block replace both right away.
                    showMoreApps();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a JSONException, so the grid shows whatever entries were
                // parsed before the failure.
                BackActivityListAdapter back_adapter = new BackActivityListAdapter(BackActivity.this, Utils.listIcon_back, Utils.listName_back);
                list.setAdapter(back_adapter);
                list.setOnItemClickListener(BackActivity.this);
            }
        };
    }

    /**
     * Binds the grid to the non-back Utils lists and, on tap, opens that position's listUrl entry
     * with an ACTION_VIEW intent.
     */
    private void showMoreApps() {
        GridView app_list = (GridView) findViewById(R.id.gvAppList);
        AppList_Adapter adapterApp = new AppList_Adapter(this, Utils.listUrl, Utils.listIcon, Utils.listName);
        app_list.setAdapter(adapterApp);
        app_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position,
                                    long id) {
                Uri uri = Uri.parse(Utils.listUrl
                        .get(position));
                Intent myAppLinkToMarket = new Intent(
                        Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(
                            BackActivity.this,
                            "You don't have Google Play installed",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private Response.ErrorListener SearchCallErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("category error from ", "" + error);
            }
        };
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the request queue's worker threads, which hold this screen.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position,
                            long id) {
        // The position indexes listUrl_back, which lines up with the icon and name lists the
        // adapter shows, since all three grow together in onResponse.
        Uri uri = Uri.parse(Utils.listUrl_back
                .get(position));
        Intent myAppLinkToMarket = new Intent(
                Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(
                    BackActivity.this,
                    "You don't have Google Play installed",
                    Toast.LENGTH_LONG).show();
        }
    }
}
