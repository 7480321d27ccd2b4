/*
 * On launch, this activity checks for a network and either shows a retry/exit dialog or sets up a
 * LinkHelper and decides how to reach a URL for the web screen. If the launching intent carries a
 * target link, or the helper is already activated, it sends the helper's key and value and then
 * requests a URL over Retrofit, with the callback holding this activity. Otherwise it starts an
 * asynchronous lookup with a DeepLinkCallback. openMainSite stores the chosen URL in MainAp under
 * "linkway" for MainSite to read back, and showSiteList offers a static list built from
 * SiteCatalog instead.
 */
package com.zenvodor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.zenvodor.contr.R;
import com.zenvodor.mainsite.MainSite;
import com.zenvodor.toolsmain.MainAp;

import app.core.ApiConfig;
import app.core.DeepLinkCallback;
import app.core.ExitListener;
import app.core.RetryListener;
import app.core.SiteAdapter;
import app.core.SiteEntry;
import app.core.UrlCallback;
import app.core.data.LinkHelper;
import app.core.data.SiteCatalog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SOAgain extends AppCompatActivity {

    /**
     * Assigned only inside handleIntent when a network is available, so it stays null after the
     * no-network dialog path.
     */
    public LinkHelper linkHelper;


    /**
     * Replaces the activity's whole content view with the list layout, so whatever was shown
     * before is discarded.
     */
    public static void showSiteList(SOAgain activity) {
        activity.setContentView(R.layout.mvc);
        RecyclerView recyclerView = activity.findViewById(R.id.recycler);

        // Lets RecyclerView skip re-measuring itself when adapter contents change, since the list
        // size does not drive the layout size.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        List<SiteEntry> sites = new ArrayList<>();


        // Titles and links are paired by index and the bound is titles.length, so links needs at
        // least as many entries or an ArrayIndexOutOfBoundsException is thrown; for example 3
        // titles and 4 links give 3 entries and ignore the last link.
        for (int i = 0; i < SiteCatalog.titles.length; i++) {
            SiteEntry site = new SiteEntry();
            site.title = SiteCatalog.titles[i];
            site.link = SiteCatalog.links[i];
            sites.add(site);
        }

        SiteAdapter adapter = new SiteAdapter(activity, sites);
        recyclerView.setAdapter(adapter);
    }

    public final void fetchRemoteUrl() {
        // The Retrofit instance is built lazily once and kept in ApiConfig.retrofit, so later
        // calls reuse it and baseUrl changes after the first build have no effect; scalars comes
        // first so String bodies are read as plain text rather than parsed by Gson.
        if (ApiConfig.retrofit == null) {
            ApiConfig.retrofit = new Retrofit.Builder()
                    .baseUrl(ApiConfig.baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        iGet api = ApiConfig.retrofit.create(iGet.class);
        // The stored "retrofit" value is the per-call @Url; a relative value is resolved against
        // ApiConfig.baseUrl.
        Call<String> call = api.getUrl(MainAp.getString("retrofit", ""));
        // enqueue runs asynchronously, so this method returns before any URL is known and the
        // outcome is handled only in UrlCallback.
        call.enqueue(new UrlCallback(this));
    }

    public final void handleIntent() {
        if (isNetworkAvailable()) {
            linkHelper = new LinkHelper(this);
            // The helper is initialised, loaded and prepared in this order before isActivated,
            // getKey or getValue are read.
            linkHelper.init();
            linkHelper.load();
            linkHelper.prepare();

            Intent intent = getIntent();
            Uri uri = createTargetUrlFromDeferredAppLink(intent);
            if (uri != null) {
                Log.i("DeeplinkNotification", "URL= " + uri.toString());
                // The link is stored under "gawy" and passed on only while the helper is not yet
                // activated; either way the key/value send and the URL fetch follow.
                if(!linkHelper.isActivated()) {
                    MainAp.putString("gawy", uri.toString());
                    a.b.b.a.a.a_2.e(uri.toString());
                }
                linkHelper.send(linkHelper.getKey(), linkHelper.getValue());
                fetchRemoteUrl();
            } else {
                if (linkHelper.isActivated()) {
                    linkHelper.send(linkHelper.getKey(), linkHelper.getValue());
                    fetchRemoteUrl();
                } else {
                    // With no link and no activation, nothing is fetched here; the flow continues
                    // later from DeepLinkCallback.
                    d.c.b.b_2.a(this, new DeepLinkCallback(this));
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet!");
            builder.setMessage("Check your Internet connection and try again");

            // Both buttons hand this activity to their listeners, and the dialog is the only
            // content shown on this path.
            builder.setPositiveButton("Try again", new RetryListener(this));

            builder.setNegativeButton("Exit", new ExitListener(this));
            builder.create().show();
        }
    }

    /**
     * Returns the "target_url" string from the bundle that a.b.b.a.a.a_2.a(intent) returns, or
     * null when that bundle or key is missing; along the way it flattens the launch details into
     * one bundle and broadcasts it.
     */
    private Uri createTargetUrlFromDeferredAppLink(Intent intent) {
        Bundle applinkData = a.b.b.a.a.a_2.a(intent);
        if (applinkData != null) {
            String targetUrl = applinkData.getString("target_url");
            if (targetUrl != null) {
                // Starts empty so that the else-branch, used when the second lookup returns null,
                // can fill it from the intent's data and extras instead.
                Bundle dataEvent = new Bundle();
                Bundle dataApp = a.b.b.a.a.a_2.a(intent);
                if (dataApp != null) {
                    dataEvent = new Bundle();
                    ComponentName caller = intent.resolveActivity(getPackageManager());
                    if (caller != null) {
                        dataEvent.putString("class", caller.getShortClassName());
                    }

                    if (intent.getData() != null) {
                        dataEvent.putString("inputURL", intent.getData().toString());
                    }

                    if (intent.getScheme() != null) {
                        dataEvent.putString("inputURLScheme", intent.getScheme());
                    }

                    // Nested bundles are flattened to "outer/inner" keys, e.g. outer "extras" with
                    // inner "id" becomes "extras/id"; under "referer_app_link" the inner keys url,
                    // app_name and package (any case) get the fixed names below instead.
                    for (String key : dataApp.keySet()) {
                        Object obj = dataApp.get(key);
                        if (obj instanceof Bundle) {
                            Bundle dataNested = (Bundle) obj;
                            for (String k : dataNested.keySet()) {
                                String subvalue = c.a_2.a(dataNested.get(k));

                                String myKey;
                                if (key.equals("referer_app_link")) {
                                    if (k.equalsIgnoreCase("url")) {
                                        myKey = "refererURL";
                                    } else if (k.equalsIgnoreCase("app_name")) {
                                        myKey = "refererAppName";
                                    } else if (k.equalsIgnoreCase("package")) {
                                        myKey = "sourceApplication";
                                    } else {
                                        myKey = key + "/" + k;
                                    }
                                } else {
                                    myKey = key + "/" + k;
                                }
                                // A later key with the same name overwrites an earlier one in
                                // dataEvent.
                                dataEvent.putString(myKey, subvalue);
                            }
                        } else {
                            String value = c.a_2.a(obj);
                            // A top-level "target_url" is stored twice, as the full parsed URL and
                            // as its host alone; getHost can be null for a value with no host
                            // part.
                            if (key.equals("target_url")) {
                                Uri targetURI = Uri.parse(value);
                                dataEvent.putString("targetURL", targetURI.toString());
                                dataEvent.putString("targetURLHost", targetURI.getHost());
                            } else {
                                dataEvent.putString(key, value);
                            }
                        }
                    }
                } else {
                    Uri data = intent.getData();
                    if (data != null) {
                        dataEvent.putString("intentData", data.toString());
                    }

                    Bundle intentExtras = intent.getExtras();
                    if (intentExtras != null) {
                        for (String key : intentExtras.keySet()) {
                            Object value = intentExtras.get(key);
                            dataEvent.putString(key, c.a_2.a(value));
                        }
                    }
                }

                Context context = getApplicationContext();

                // Broadcast the navigation event through LocalBroadcastManager, looked up by reflection
                try {
                    // Any failure in the lookup or the calls, such as the class being absent, is
                    // caught and only logged, and the target URL is still returned.
                    Class busClass = Class.forName("android.support.v4.content.LocalBroadcastManager");
                    Method getInstanceMethod = busClass.getMethod("getInstance", Context.class);
                    Method sendBroadcastMethod = busClass.getMethod("sendBroadcast", Intent.class);
                    Object bus = getInstanceMethod.invoke(null, context);
                    // Receivers get the action name plus "event_name" and the flattened bundle
                    // under "event_args".
                    Intent event = new Intent("com.parse.bolts.measurement_event");
                    event.putExtra("event_name", "al_nav_in");
                    event.putExtra("event_args", dataEvent);
                    sendBroadcastMethod.invoke(bus, event);
                } catch (Exception e) {
                    Log.d(c.a_2.class.getName(), "LocalBroadcastManager in android support library is required to raise bolts event.");
                }
                // Returns the raw targetUrl read at the start, not the copy stored in dataEvent.
                return Uri.parse(targetUrl);
            }
        }
        return null;
    }


    public final void openMainSite(String url)
    {
        // Must be stored before MainSite starts, because MainSite reads "linkway" in its onCreate;
        // finish then removes this screen so back from MainSite does not return here.
        MainAp.putString("linkway", url);
        startActivity(new Intent(getApplicationContext(), MainSite.class));
        finish();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline here, as does a network that exists but is not connected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No layout is set in onCreate, so content appears only when showSiteList, the dialog or
        // another screen takes over; handleIntent runs again on every recreation because
        // savedInstanceState is not checked.
        handleIntent();
    }
}
