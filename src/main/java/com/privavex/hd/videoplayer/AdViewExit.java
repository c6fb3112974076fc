/*
 * Shows an exit screen with a banner ad, a three-column grid of promoted apps, and Yes/No buttons.
 * The app list comes from a static cache on Start_Activity.AdData. When that cache is empty,
 * AdDataExitFetch posts to the server on a background thread, parses the JSON reply into the
 * cache, and then calls showAd on the UI thread. Tapping a grid item sends a click counter in the
 * background and opens the app's store page. Yes broadcasts "ACTION_CLOSE" and finishes the task's
 * activities, and No returns to Start_Activity.
 */
package com.privavex.hd.videoplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdViewExit extends Activity implements View.OnClickListener {
    /**
     * Base address for both server scripts: "updatedownloadcount.php" and "getalladsnew.php" are
     * appended to it.
     */
    public static final String HOST_URL = "http://adservice.example/prank_adservice/";

    RecyclerView ad_exit_recycle_view;
    Button btnYes, btnNo;
    ListView listView;
    TextView txt_nav;
    private TextView texte;
    private Typeface font;
    /**
     * Replaced with the cached list in setContentView and in showAd, and getAdDataExit appends
     * parsed items to whatever list it holds at that moment.
     */
    ArrayList<Start_Activity.AdData> arrAdData = new ArrayList<>();
    /**
     * Holds the last "success" value read from the server. The data array is read only when it is
     * 1, and it stays at its old value if parsing fails first.
     */
    int success = 0;

    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView call, because Android rejects window features
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        mContext = this;
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Calls the private no-argument overload below, not Activity's setContentView(int); it
        // wires the buttons and chooses between showing cached ads and fetching them.
        setContentView();
    }
    private void setContentView() {
        btnYes = findViewById(R.id.btnyes);
        btnNo = findViewById(R.id.btnno);

        btnYes.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        arrAdData = Start_Activity.AdData.getArrAdDataExit();
        // A non-empty cache is shown at once. Otherwise the fetch runs off the UI thread, and its
        // onPostExecute calls showAd when it finishes.
        if (arrAdData.size() >0){
            showAd();
        }else {
            new AdDataExitFetch().execute();
        }

    }

    /**
     * finishAffinity needs API 16, hence the Jelly Bean requirement on this handler.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnno:
                Intent i = new Intent(mContext, Start_Activity.class);
                // With CLEAR_TOP, an existing Start_Activity in the task is brought to the front
                // and the activities above it, including this one, are finished.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;
            case R.id.btnyes:
                // The broadcast reaches any receiver registered for "ACTION_CLOSE"; finishAffinity
                // then finishes this activity and those below it with the same affinity.
                Intent intent = new Intent("ACTION_CLOSE");
                sendBroadcast(intent);
                finishAffinity();
                break;
        }
    }

    private void showAd(){
        // Re-read because this also runs after a background fetch, which may have filled the cache
        // since setContentView checked it.
        arrAdData = Start_Activity.AdData.getArrAdDataExit();

        if(arrAdData.size() >0) {
            ad_exit_recycle_view = findViewById(R.id.ad_exit_recycle_view);
            ad_exit_recycle_view.setHasFixedSize(true);
            // While frozen, the RecyclerView postpones layout requests and ignores scrolling.
            // setAdapter below lifts the freeze first, so the layout it requests still runs.
            ad_exit_recycle_view.setLayoutFrozen(true);
            // Three columns in vertical rows, so for example 7 ads fill rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            ad_exit_recycle_view.setLayoutManager(gridLayoutManager);
            AdViewAdapter exAdap = new AdViewAdapter(mContext, arrAdData);
            ad_exit_recycle_view.setAdapter(exAdap);


            // The clicked position indexes the arrAdData field as it is when the click happens; it
            // is the same list the adapter was given.
            ItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });

        }else {
            callWhenAdNotVisible();
        }
    }

    /**
     * Left empty, so the back key does nothing and the screen is left only through the Yes and No
     * buttons.
     */
    @Override
    public void onBackPressed() {
    }

    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolder> {

        ArrayList<Start_Activity.AdData> data = new ArrayList<>();
        int layoutResourceId;
        Context context;

        /**
         * With this constructor, data stays an empty list and getItemCount returns 0.
         */
        public AdViewAdapter(){}

        public AdViewAdapter(Context context, ArrayList<Start_Activity.AdData> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem_exit, parent, false);
            return new AdViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            Start_Activity.AdData adData = data.get(position);
            // Picasso loads the icon URL asynchronously into the holder's image view, using the
            // outer activity's context.
            Picasso.with(mContext).load(adData.getApp_icon()).into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            // The single-argument setTextSize is in scaled pixels (sp), so 12 follows the user's
            // font-size setting.
            holder.appname.setTextSize(12);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * The counter request is started first and not waited on. The market: URI opens a store app,
     * and if no activity handles it, the same listing opens as a web URL.
     */
    private void gotoAppStore(String app_name, String package_name) {

        new UpdateCounter().execute(package_name);

        try
        {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + package_name)));
        }
        catch (ActivityNotFoundException anfe)
        {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    /**
     * Runs on an UpdateCounter worker thread. It posts this app's package, the clicked package and
     * adtype "2" as form fields, and only logs the reply.
     */
    private void updateCounter(String passpkg){
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(HOST_URL + "updatedownloadcount.php");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("frompackagename", mContext.getPackageName()));
            nameValuePairs.add(new BasicNameValuePair("clickedpackagename", passpkg));
            nameValuePairs.add(new BasicNameValuePair("adtype", "2"));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            String response = EntityUtils.toString(httpEntity);
            Log.i("Response : " , "" + response);
        } catch (ClientProtocolException e1) {
            // counter update failures are ignored
        } catch (IOException e1) {
            // counter update failures are ignored
        }
    }

    /**
     * Runs on the AdDataExitFetch worker thread. It expects {"success":1,"data":[...]} where each
     * item has app_name, app_desc, package_name and app_icon, and any missing key throws
     * JSONException, which ends the loop.
     */
    private void getAdDataExit(){
        HttpClient httpClient = new DefaultHttpClient();

        HttpPost httpPost = new HttpPost(HOST_URL + "getalladsnew.php");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", mContext.getPackageName()));

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse httpResponse = httpClient.execute(httpPost);

            HttpEntity httpEntity = httpResponse.getEntity();
            String response = EntityUtils.toString(httpEntity);
            Log.i("Response : " , "" + response);

            JSONObject jsonObject = new JSONObject(response);

            // getInt throws if "success" is absent or not a number; the catch below then leaves
            // the list unchanged.
            success = jsonObject.getInt("success");

            if(success == 1) {

                JSONArray searchData = jsonObject.getJSONArray("data");
                for (int i = 0; i < searchData.length(); i++) {

                    JSONObject eventObject = searchData.getJSONObject(i);

                    String appname = eventObject.getString("app_name");
                    String appdesc = eventObject.getString("app_desc");
                    String pkgname = eventObject.getString("package_name");
                    String appicon = eventObject.getString("app_icon");

                    Start_Activity.AdData adData = new Start_Activity.AdData();
                    adData.setApp_name(appname);
                    adData.setPackage_name(pkgname);
                    adData.setApp_icon(appicon);

                    arrAdData.add(adData);
                    // The cache is updated after every item, so items parsed before a later item
                    // fails are kept.
                    Start_Activity.AdData.setArrAdDataExit(arrAdData);
                }
            }
        }
        catch (ClientProtocolException e1) {
        } catch (IOException e1) {

        }
        catch (JSONException e){

        }
    }

    /**
     * Takes the clicked package name as params[0] and returns nothing, so a failed update has no
     * visible effect.
     */
    private  class UpdateCounter extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params){
            updateCounter(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Because getAdDataExit catches its own exceptions, onPostExecute always runs showAd on the UI
     * thread, which falls through to callWhenAdNotVisible if the list is still empty.
     */
    private  class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params){
            getAdDataExit();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            showAd();

        }
    }

    /**
     * Has an empty body, so when no ads are available the grid simply stays unpopulated.
     */
    private void callWhenAdNotVisible(){

    }
}
