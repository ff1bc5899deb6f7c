/*
 * Shows one exhibition whose fields (dates, times, address, description, coordinates, names, cover
 * file name) arrive as string extras on the launching Intent, plus a map marker at its
 * coordinates. Five headers toggle their panels through 0/1 flags, and every header except details
 * hides the other headers while it is open. The sponsors, news and agents headers fetch JSON
 * through a Volley queue each time they open and fill their ListViews, while background threads
 * download and cache each item's image through save_image. The prize image starts a participation
 * flow: show_dialog(0) leads to check(), which needs location permission and a GPS fix near the
 * exhibition, then reads SharedPreferences to show an already-participated message, show a sign-in
 * prompt, or send post_member. Layouts, texts and arrow directions depend on Login.language, where
 * 0 selects English and any other value selects Arabic.
 */
package com.sylevo.exhibtions;

import android.Manifest;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * onCreate registers this class as the map callback, so onMapReady runs only after the exhibition
 * name and coordinate fields below have been read from the Intent.
 */
public class Exhibition_activity extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap mMap;
    private GoogleApiClient client;
    /**
     * news_list is filled by connection_post, list by connection_sponsers with section headers
     * mixed in, and agents_list by connection_agents and by the country spinner filter.
     */
    ListView news_list, list, agents_list;
    /**
     * Each fetch task shows this bar in onPreExecute, and that request's response or error
     * listener hides it again.
     */
    ProgressBar bar;
    /**
     * id is the exhibition id from the Intent. It goes into the sponsor and news URLs, into the
     * ex_id extra of the three activities launched from here, into the post_member form, and into
     * the SharedPreferences file name used by check and post_member.
     */
    String id,e_name,e_name_ar;
    Spinner country_spinner;
    /**
     * Created once in onCreate and never reassigned. connection_agents clears and refills it, and
     * the agents header click and both spinner listeners read it.
     */
    ArrayList<Agents> agents_vec;
    /**
     * Each flag is 0 when its panel is collapsed and 1 when it is open. Each header's click
     * handler flips its flag with 1 - flag before it decides what to show.
     */
    int details_open,location_open,sponsers_open,news_open,agents_open;
    /**
     * Stays null until checklocation finds the permission already held, or
     * onRequestPermissionsResult sees a grant. check() reads null as meaning that the permission
     * request is still pending.
     */
    GPSTracker gps;
    /**
     * Raw coordinate strings from the Intent. If they do not parse, onMapReady replaces them with
     * "0.0". checklocation parses them again with Double.valueOf.
     */
    String s_lat,s_long;
    /**
     * This field switches between contexts. checklocation sets it to the activity, while onCreate
     * and each response handler set it back to the application context before building adapters
     * with it.
     */
    Context mContext;
    String mPermission = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int REQUEST_CODE_PERMISSION = 2;

    /**
     * The system creates the activity through this no-arg constructor. onCreate overwrites
     * mContext with the application context, so later code never reads the value stored here.
     */
    public Exhibition_activity() {
        mContext = getBaseContext();
    }

    /**
     * Only stores the given context. If the activity goes through onCreate, the field is replaced.
     */
    public Exhibition_activity(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language 0 inflates the English layout, and any other value inflates the Arabic one.
        // Both layouts must define every view id looked up below, because the results are used
        // without null checks.
        if (Login.language == 0) {
            setContentView(R.layout.activity_exhibition_activity);
        } else {
            setContentView(R.layout.activity_exhibition_activity_ar);
        }
        // All five flags start at 0, so the first tap on any header takes its opening branch.
        agents_open = 0;
        news_open = 0;
        sponsers_open = 0;
        location_open = 0;
        details_open = 0;
        this.bar = (ProgressBar) findViewById(R.id.progress_bar);
        final LinearLayout L_details = (LinearLayout) findViewById(R.id.L_details);
        final LinearLayout details = (LinearLayout) findViewById(R.id.details);
        final LinearLayout location = (LinearLayout) findViewById(R.id.location);
        final LinearLayout sponsers = (LinearLayout) findViewById(R.id.sponsers);
        final LinearLayout agents = (LinearLayout) findViewById(R.id.Agents);
        final LinearLayout news = (LinearLayout) findViewById(R.id.news);
        final LinearLayout agent_filter = (LinearLayout) findViewById(R.id.agents_filter);
        final LinearLayout ex_map = (LinearLayout) findViewById(R.id.ex_map);
        final LinearLayout Register = (LinearLayout) findViewById(R.id.L_register);
        final LinearLayout map_layout = (LinearLayout) findViewById(R.id.map_layout);
        ImageView prize = (ImageView)findViewById(R.id.prize);
        TextView t1 = (TextView) findViewById(R.id.t1);
        TextView t2 = (TextView) findViewById(R.id.t2);
        TextView t3 = (TextView) findViewById(R.id.t3);
        TextView t4 = (TextView) findViewById(R.id.t4);
        TextView t5 = (TextView) findViewById(R.id.t5);
        TextView t6 = (TextView) findViewById(R.id.t6);
        TextView t7 = (TextView) findViewById(R.id.t7);
        TextView t8 = (TextView) findViewById(R.id.t8);
        TextView t9 = (TextView) findViewById(R.id.t9);
        // The header labels use the Login.sultan typeface and the detail fields use Login.stc.
        // Both are static fields on Login and must already be set when this activity opens.
        t1.setTypeface(Login.sultan);
        t2.setTypeface(Login.sultan);
        t3.setTypeface(Login.sultan);
        t4.setTypeface(Login.sultan);
        t5.setTypeface(Login.sultan);
        t6.setTypeface(Login.sultan);
        t7.setTypeface(Login.sultan);
        t8.setTypeface(Login.sultan);
        t9.setTypeface(Login.sultan);

       final LinearLayout l_exhibitors=(LinearLayout)findViewById(R.id.L_exhibitor);
        country_spinner=(Spinner)findViewById(R.id.agent_country);
        news_list = (ListView) findViewById(R.id.news_list);
        list = (ListView) findViewById(R.id.awesome_list);
        agents_list = (ListView) findViewById(R.id.agent_list);
        ImageView more=(ImageView)findViewById(R.id.more);
        // Opens More_activity with no extras.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(Exhibition_activity.this,More_activity.class);
                startActivity(go);
            }
        });

      final ImageView details_img=(ImageView)findViewById(R.id.details_img);
        final ImageView location_img=(ImageView)findViewById(R.id.location_img);
        final ImageView sponser_img=(ImageView)findViewById(R.id.sponser_img);
        final ImageView news_img=(ImageView)findViewById(R.id.news_img);
        final ImageView agent_img=(ImageView)findViewById(R.id.agent_img);
        // Every exhibition field shown here comes from the launching Intent's extras. No network
        // call is made for them.
        Intent go = getIntent();
        agents_vec=new ArrayList<>();
        // Adapters built later with mContext get the application context, not the activity.
        mContext=getApplicationContext();
        TextView s_date = (TextView) findViewById(R.id.s_date);
        TextView e_date = (TextView) findViewById(R.id.e_date);
        TextView s_time = (TextView) findViewById(R.id.s_time);
        TextView e_time = (TextView) findViewById(R.id.e_time);
        TextView address = (TextView) findViewById(R.id.address);
        TextView info = (TextView) findViewById(R.id.info);
        ImageView cover = (ImageView) findViewById(R.id.cover_img);
        s_date.setTypeface(Login.stc);
        e_date.setTypeface(Login.stc);
        s_time.setTypeface(Login.stc);
        e_time.setTypeface(Login.stc);
        address.setTypeface(Login.stc);
        info.setTypeface(Login.stc);
        s_date.setText(go.getStringExtra("s_date"));
        e_date.setText(go.getStringExtra("e_date"));
        s_time.setText(go.getStringExtra("s_time"));
        e_time.setText(go.getStringExtra("e_time"));
        // The address and description follow the language flag. Dates and times use the same
        // extras for both languages.
        if (Login.language == 0) {
            address.setText(go.getStringExtra("address"));
            info.setText(go.getStringExtra("details"));
        } else {
            address.setText(go.getStringExtra("address_ar"));
            info.setText(go.getStringExtra("details_ar"));
        }
        // These fields must be set before getMapAsync below, because onMapReady reads s_lat,
        // s_long, e_name and e_name_ar.
        id = go.getStringExtra("id");
        s_lat=go.getStringExtra("lat");
        s_long=go.getStringExtra("long");
        e_name=go.getStringExtra("name");
        e_name_ar=go.getStringExtra("name_ar");


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Returns at once. onMapReady is called later, once the fragment's GoogleMap is ready.
        mapFragment.getMapAsync(this);

        // Keeps only the text after the last '/' of the cover extra. For example, "x/y/pic.jpg"
        // gives "pic.jpg" and the path Login.file_path + "/pic.jpg_cover". The cover extra must be
        // present, since calling substring on a null result throws.
        String cover_name=go.getStringExtra("cover").substring(go.getStringExtra("cover").lastIndexOf("/")+1);
        String path=Login.file_path+"/"+cover_name+"_cover";
        // Reads only the local file under that name. Nothing in this class downloads the cover.
        cover.setImageURI(Uri.parse(path));
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping 0 to 1 opens the panel, and flipping 1 to 0 closes it. The details
                // header hides no other header.
                details_open = 1 - details_open;
                if (details_open == 0) {
                    // The closed arrow points right in English and left in Arabic, so it points
                    // toward the panel content in each reading direction. The open arrow always
                    // points down.
                    if (Login.language == 0)
                    details_img.setImageResource(R.drawable.right_arrow);
                    else
                        details_img.setImageResource(R.drawable.left_arrow);
                    L_details.setVisibility(View.GONE);
                } else {
                    details_img.setImageResource(R.drawable.down_arrow);
                    L_details.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opening the location header shows the map and hides the other four headers. Closing it
        // hides the map and makes every header visible again.
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location_open = 1 - location_open;
                if (location_open == 0) {
                    if (Login.language == 0)
                        location_img.setImageResource(R.drawable.right_arrow);
                    else
                        location_img.setImageResource(R.drawable.left_arrow);
                    map_layout.setVisibility(View.GONE);
                    location.setVisibility(View.VISIBLE);
                    details.setVisibility(View.VISIBLE);
                    sponsers.setVisibility(View.VISIBLE);
                    news.setVisibility(View.VISIBLE);
                    agents.setVisibility(View.VISIBLE);
                } else {
                    location_img.setImageResource(R.drawable.down_arrow);
                    map_layout.setVisibility(View.VISIBLE);
                    details.setVisibility(View.GONE);
                    sponsers.setVisibility(View.GONE);
                    news.setVisibility(View.GONE);
                    agents.setVisibility(View.GONE);
                }
            }
        });
        sponsers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On close, the handler hides the sponsor list, shows the other headers again and
                // returns before the fetch below.
                sponsers_open = 1 - sponsers_open;
                if (sponsers_open == 0) {
                    if (Login.language == 0)
                    sponser_img.setImageResource(R.drawable.right_arrow);
                    else
                        sponser_img.setImageResource(R.drawable.left_arrow);
                    list.setVisibility(View.GONE);
                    details.setVisibility(View.VISIBLE);
                    location.setVisibility(View.VISIBLE);
                    news.setVisibility(View.VISIBLE);
                    agents.setVisibility(View.VISIBLE);
                    return;
                }
                // A new request is sent every time the panel opens. The list keeps its previous
                // adapter until the response arrives and replaces it.
                new connection_sponsers().execute();
                sponser_img.setImageResource(R.drawable.down_arrow);
                list.setVisibility(View.VISIBLE);
                details.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                news.setVisibility(View.GONE);
                // Opening a list header also collapses the details panel and shows its closed
                // arrow. The news and agents handlers below do the same.
                L_details.setVisibility(View.GONE);
                if (Login.language == 0)
                    details_img.setImageResource(R.drawable.right_arrow);
                else
                    details_img.setImageResource(R.drawable.left_arrow);
                agents.setVisibility(View.GONE);
            }
        });
        news.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Works like the sponsors header but for news. Opening it starts connection_post
                // and shows news_list, and closing it restores the other headers.
                news_open = 1 - news_open;
                if (news_open == 0) {
                    if (Login.language == 0)
                    news_img.setImageResource(R.drawable.right_arrow);
                    else
                        news_img.setImageResource(R.drawable.left_arrow);

                    news_list.setVisibility(View.GONE);
                    details.setVisibility(View.VISIBLE);
                    location.setVisibility(View.VISIBLE);
                    sponsers.setVisibility(View.VISIBLE);
                    agents.setVisibility(View.VISIBLE);
                    return;
                }
                news_img.setImageResource(R.drawable.down_arrow);
                new connection_post().execute();
                news_list.setVisibility(View.VISIBLE);
                details.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                sponsers.setVisibility(View.GONE);
                L_details.setVisibility(View.GONE);
                if (Login.language == 0)
                    details_img.setImageResource(R.drawable.right_arrow);
                else
                    details_img.setImageResource(R.drawable.left_arrow);
                agents.setVisibility(View.GONE);
            }
        });

        agents.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On close, the handler also hides the country filter row, which is visible only
                // while the agents panel is open.
                agents_open = 1 - agents_open;
                if (agents_open == 0) {
                    if (Login.language == 0)
                        agent_img.setImageResource(R.drawable.right_arrow);
                    else
                        agent_img.setImageResource(R.drawable.left_arrow);

                    agents_list.setVisibility(View.GONE);
                    details.setVisibility(View.VISIBLE);
                    location.setVisibility(View.VISIBLE);
                    sponsers.setVisibility(View.VISIBLE);
                    news.setVisibility(View.VISIBLE);
                    agent_filter.setVisibility(View.GONE);
                    return;
                }
                agent_img.setImageResource(R.drawable.down_arrow);
                agent_filter.setVisibility(View.VISIBLE);
                agents_list.setVisibility(View.VISIBLE);
                details.setVisibility(View.GONE);
                location.setVisibility(View.GONE);
                sponsers.setVisibility(View.GONE);
                news.setVisibility(View.GONE);
                L_details.setVisibility(View.GONE);
                if (Login.language == 0)
                    details_img.setImageResource(R.drawable.right_arrow);
                else
                    details_img.setImageResource(R.drawable.left_arrow);

                // Builds the country spinner from agents already held in memory, with "All" at
                // index 0 and each distinct country after it in first-seen order. For example,
                // countries [SD, EG, SD] give [All, SD, EG]. On the first open agents_vec is still
                // empty, so the spinner holds only "All" until connection_agents rebuilds it.
                final List<String> categories = new ArrayList<String>();
                categories.add("All");
                if(agents_vec != null) {
                    for (int b = 0; b < agents_vec.size(); b++) {
                        if (!categories.contains(agents_vec.get(b).getCountry()))
                        categories.add(agents_vec.get(b).getCountry());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Exhibition_activity.this, R.layout.custom_spinner, categories);
                    country_spinner.setAdapter(dataAdapter);
                    country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            // Position 0 ("All") shows the full agent list. Any other position
                            // shows only agents whose country string exactly equals the chosen
                            // entry, so choosing EG from [All, SD, EG] keeps just the EG agents.
                            if (position == 0) {
                                if(agents_vec != null) {
                                    Agents_Adapter adapter = new Agents_Adapter(mContext, agents_vec);
                                    agents_list.setAdapter(adapter);
                                }

                            } else {
                                ArrayList<Agents> agents_vec_temp = new ArrayList<Agents>();
                                for (int c = 0; c < agents_vec.size(); c++) {
                                    if (agents_vec.get(c).getCountry().equals(categories.get(position)))
                                        agents_vec_temp.add(agents_vec.get(c));
                                }
                                Agents_Adapter adapter = new Agents_Adapter(mContext, agents_vec_temp);
                                agents_list.setAdapter(adapter);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {
                        }
                    });

                }
                // The fetch starts after the spinner has been built from old data. When the
                // response arrives, the handler replaces both the list adapter and the spinner
                // adapter.
                new connection_agents().execute();
            }
        });

        // The exhibitors, map and register buttons each open their activity with only this
        // exhibition's id as "ex_id".
        l_exhibitors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(Exhibition_activity.this,Exhibitors_activity.class);
                go.putExtra("ex_id",id);
                startActivity(go);
            }
        });

        ex_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(Exhibition_activity.this,Exhibition_Map_Activity.class);
                go.putExtra("ex_id",id);
                startActivity(go);
            }
        });

        Register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go=new Intent(Exhibition_activity.this,Register_Activity.class);
                go.putExtra("ex_id",id);
                startActivity(go);
            }
        });

        // Mode 0 shows the welcome dialog, and its button starts the participation check.
        prize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_dialog(0);
            }
        });
    }

    /**
     * The AsyncTask only adds a Volley GET request to the queue. Volley runs the request on its
     * own threads and delivers onResponse or onErrorResponse on the main thread, which is where
     * the list and bar are updated.
     */
    private class connection_post extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The random r parameter makes each request URL different, and setShouldCache(false)
            // below keeps Volley from reusing a stored reply.
            String Url = "http://exhibitions.example/api/post_get.php?ex_id=" + id + "&r=" + Math.random();
            RequestQueue queue = Login.queue(Exhibition_activity.this);
            StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                public void onResponse(String s) {
                    ArrayList<Post> posts_vec = new ArrayList<>();
                    try {
                        // If the whole body fails to parse, the outer catch logs the error and the
                        // finally block still installs an adapter, which is empty in that case.
                        JSONArray mJsonArray = new JSONArray(s);
                        // Iterates from the last element down, so the list shows items in reverse
                        // server order. For example, [A, B, C] becomes [C, B, A].
                        for (int i = mJsonArray.length() - 1; i >= 0; i--) {
                            try {
                                // getString throws JSONException when a key is missing. The inner
                                // catch then skips only that item, and the remaining items are
                                // still added.
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                final String id = post.getString("id");
                                final String title = post.getString("title");
                                final String title_ar = post.getString("title_ar");
                                final String content = post.getString("content");
                                final String content_ar = post.getString("content_ar");
                                final String status = post.getString("status");
                                // The value is discarded, but a post without an author key still
                                // throws here and is skipped.
                                post.getString("author");
                                final String img = post.getString("img");
                                final String exhibition_id = post.getString("exhibition_id");
                                final String exhibitor_id = post.getString("exhibitor_id");

                                Post ob = new Post(id, title, title_ar, content, content_ar, img, exhibition_id, exhibitor_id, status, "");
                                posts_vec.add(ob);
                                // One thread per post downloads and stores the image off the main
                                // thread. Posts with an empty img string are skipped.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            if (!img.equals(""))
                                                save_image(img,200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // This finally block runs on success and on parse failure alike. mContext
                        // is reset because checklocation may have set it to the activity.
                        mContext = getApplicationContext();
                        News_Adapter adapter = new News_Adapter(mContext,posts_vec);
                        news_list.setAdapter(adapter);
                        bar.setVisibility(View.GONE);
                        // The click handler reads posts_vec at the clicked position. This works
                        // because the adapter was built from the same list in the same order.
                        news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent go=new Intent(Exhibition_activity.this,Full_News_activity.class);
                                go.putExtra("title",posts_vec.get(position).getTitle());
                                go.putExtra("title_ar",posts_vec.get(position).getTitle_ar());
                                go.putExtra("content",posts_vec.get(position).getContent());
                                go.putExtra("content_ar",posts_vec.get(position).getContent_ar());
                                go.putExtra("img",posts_vec.get(position).getImg());
                                startActivity(go);
                            }
                        });
                    }
                }
            }, new Response.ErrorListener() {
                // On a network error, only a toast appears and the bar is hidden. The list keeps
                // whatever adapter it already had.
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(Exhibition_activity.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    bar.setVisibility(View.GONE);
                }
            });
            request.setShouldCache(false);
            queue.add(request);
            // Returns before the request finishes, which is why onPostExecute does nothing and the
            // bar is hidden in the listeners instead.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }



    /**
     * Unlike the news and sponsor fetches, this URL carries no exhibition id, so the server
     * decides which agents to return.
     */
    private class connection_agents extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {
            String Url = "http://exhibitions.example/api/agents_get.php?r="+Math.random();
            RequestQueue queue = Login.queue(Exhibition_activity.this);
            StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                public void onResponse(String s) {
                    try {
                        // Clearing first stops repeated opens from duplicating agents. The list is
                        // cleared even when the new body then fails to parse, which leaves it
                        // empty.
                        agents_vec.clear();
                        JSONArray mJsonArray = new JSONArray(s);
                        for (int i = mJsonArray.length() - 1; i >= 0; i--) {
                            try {
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                final String id = post.getString("id");
                                final String name = post.getString("name");
                                final String name_ar = post.getString("name_ar");
                                final String country = post.getString("country");
                                final String city = post.getString("city");
                                final String phone = post.getString("phone");
                                final String address = post.getString("address");
                                final String address_ar = post.getString("address_ar");
                                final String email = post.getString("email");
                                final String website = post.getString("website");
                                final String logo = post.getString("logo");
                                // The timestamp is not stored, but an agent without this key is
                                // skipped by the inner catch.
                                post.getString("timestamp");
                                final  Agents ob = new Agents(id, name, name_ar, country, city, address, address_ar, phone, email, website, logo);
                                agents_vec.add(ob);
                                // The logo download runs on its own thread, the same way as in
                                // connection_post.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            if (!logo.equals(""))
                                                save_image(logo,200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The list adapter and the country spinner are both rebuilt from the fresh
                        // agents_vec, so the filter choices always match the data just loaded.
                        mContext = getApplicationContext();
                        Agents_Adapter adapter = new Agents_Adapter(mContext,agents_vec);
                        agents_list.setAdapter(adapter);
                        // The categories are built the same way as in the header click handler,
                        // with "All" first and then the distinct countries in first-seen order.
                        final List<String> categories = new ArrayList<String>();
                        categories.add("All");
                        for(int b=0; b< agents_vec.size();b++){
                            if (!categories.contains(agents_vec.get(b).getCountry()))
                            categories.add(agents_vec.get(b).getCountry());
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(Exhibition_activity.this,R.layout.custom_spinner,categories);
                        country_spinner.setAdapter(dataAdapter);
                        country_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                if(position == 0){
                                    Agents_Adapter adapter = new Agents_Adapter(mContext,agents_vec);
                                    agents_list.setAdapter(adapter);

                                }else{
                                    // Filters by exact country match against the spinner entry at
                                    // this position, the same way as the header's own listener.
                                    ArrayList<Agents> agents_vec_temp = new ArrayList<Agents>();
                                    for(int c=0;c<agents_vec.size();c++){
                                        if(agents_vec.get(c).getCountry().equals(categories.get(position)))
                                            agents_vec_temp.add(agents_vec.get(c));
                                    }
                                    Agents_Adapter adapter = new Agents_Adapter(mContext,agents_vec_temp);
                                    agents_list.setAdapter(adapter);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }
                        });

                        bar.setVisibility(View.GONE);

                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(Exhibition_activity.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    bar.setVisibility(View.GONE);
                }
            });
            request.setShouldCache(false);
            queue.add(request);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
    private class connection_sponsers extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... params) {
            // The exhibition id and a random r value make up the query. Caching is turned off
            // below, the same as for news.
            String Url = "http://exhibitions.example/api/Sponsers_get.php?ex_id=" + id+"&r="+Math.random();
            RequestQueue queue = Login.queue(Exhibition_activity.this);
            StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                public void onResponse(String s) {
                    ArrayList<Sponser> sponsers_vec = new ArrayList<>();
                    try {
                        JSONArray mJsonArray = new JSONArray(s);
                        // Iterates in reverse like the other fetches, but sortAndAddSections then
                        // reorders the items by category.
                        for (int i = mJsonArray.length() - 1; i >= 0; i--) {
                            try {
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                final String id = post.getString("id");
                                final String name = post.getString("name");
                                 final String name_ar = post.getString("name_ar");
                                 final String website = post.getString("website");
                                final String email = post.getString("email");
                                final String logo = post.getString("logo");
                                 final String cat_id = post.getString("cat_id");
                                final String exhibition_id = post.getString("exhibition_id");
                                final String cat_name = post.getString("cat_name");
                                final String cat_name_ar = post.getString("cat_name_ar");
                                // Sponser's constructor takes exhibition_id and cat_id before the
                                // name fields. This order differs from the JSON read order above.
                                final Sponser ob = new Sponser(id, exhibition_id, cat_id, name, name_ar, logo, website, email, cat_name, cat_name_ar);
                                sponsers_vec.add(ob);
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            if (!logo.equals(""))
                                                save_image(logo, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                        // Sorts by category and adds a header row before each new category. This
                        // runs even after a parse failure, and in that case it returns an empty
                        // list.
                        sponsers_vec = sortAndAddSections(sponsers_vec);
                        mContext = getApplicationContext();
                        ListAdapter adapter = new ListAdapter(mContext, sponsers_vec);
                        list.setAdapter(adapter);
                        bar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(Exhibition_activity.this, "تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    bar.setVisibility(View.GONE);
                }
            });
            request.setShouldCache(false);
            queue.add(request);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Sorts itemList in place, then copies it into a new list with a section header inserted
     * whenever the category changes. For example, cat_ids [3, 1, 3] become [header 1, item 1,
     * header 3, item 3, item 3]. Each cat_id must parse as an int.
     */
    private ArrayList sortAndAddSections(ArrayList<Sponser> itemList) {
        ArrayList tempList = new ArrayList();
        // This comparison works on the cat_id strings, so "10" sorts before "9". A header is still
        // added each time the parsed value changes between neighbors.
        Collections.sort(itemList, new Comparator<Sponser>() {
            public int compare(Sponser o1, Sponser o2) {
                return o1.getCat_id().compareTo(o2.getCat_id());
            }
        });
        // Starts at -1 so that the first item, for any non-negative cat_id, gets a header.
        int header = -1;
        for (int i = 0; i < itemList.size(); i++) {
            // check for new header
            if (header != Integer.parseInt(itemList.get(i).getCat_id())) {
                // The header cell is built from the current item's category and name fields, then
                // marked with setToSectionHeader. It sits in the same list as the real sponsors,
                // so the adapter must tell the two apart.
                Sponser sectionCell = new Sponser("", "", itemList.get(i).getCat_name(), itemList.get(i).getName(), itemList.get(i).getCat_name_ar(), "", "", "", itemList.get(i).getName(), itemList.get(i).getCat_name_ar());
                sectionCell.setToSectionHeader();
                tempList.add(sectionCell);
                header = Integer.parseInt(itemList.get(i).getCat_id());
            }
            // Every real item is added after any header, so the output is the input plus one extra
            // entry per distinct category run.
            tempList.add(itemList.get(i));
        }
        return tempList;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Places a marker titled with the exhibition name in the current language, then centers the
     * camera on it at zoom level 16.
     */
    public void onMapReady(GoogleMap googleMap) {
        this.mMap = googleMap;
        // These parses only test the strings, and their results are discarded.
        try{
            Double.valueOf(s_lat);
            Double.valueOf(s_long);
        }
        catch (Exception e){
            // If either string fails to parse, both fall back to "0.0". The map then centers on
            // 0,0, and checklocation later compares against those values.
            s_lat="0.0";
            s_long="0.0";
        }
        finally {
            // Parsing again is safe here, because both strings are now either valid numbers or
            // "0.0".
            Double lat=Double.valueOf(s_lat);
            Double lng=Double.valueOf(s_long);
            LatLng location = new LatLng(lat,lng);
            if(Login.language==0) {
                googleMap.addMarker(new MarkerOptions().position(location).title(e_name));
            }
            else{
                googleMap.addMarker(new MarkerOptions().position(location).title(e_name_ar));
            }
            // The camera moves instantly to the point first, then animates to zoom 16 at the same
            // point.
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
            googleMap.animateCamera( CameraUpdateFactory.newLatLngZoom(location, 16));
        }
    }

    /**
     * Caches one image under the last path segment of image_url in the app's private
     * "exhibition_images" directory, and downloads only when no file has that name yet. The q
     * value is the longest side in pixels. Every caller in this class passes 200.
     */
    public void save_image(String image_url,int q) {
        String image_name = image_url.substring(image_url.lastIndexOf("/") + 1);
        // getDir creates the directory if it is missing. saveimage writes into this same
        // directory, so the existence check here sees files written there.
        File file = new ContextWrapper(getApplication()).getDir("exhibition_images", Context.MODE_PRIVATE);
        File file1 = new File(file, image_name);
        if (!file1.exists()) {
            // The first two characters of image_url are dropped and the rest is appended to the
            // server base. For example, "ab/img/x.png" becomes base + "/img/x.png".
            String url = "http://exhibitions.example/xpoteam" + image_url.substring(2);

            Bitmap image = DownloadImage(url,q);
            // Only q == 500 stores the file under name + "_large". With q = 200 the saved name
            // equals the one checked above.
            if(q == 500)
                image_name+="_large";
            // A failed download returns null, so nothing is written and a later call tries again.
            if(image != null){
                saveimage(image, image_name);
            }
        }
    }

    /**
     * Opens a GET connection and returns the body stream only for HTTP 200. Any other status
     * disconnects and returns null. A URL that does not open an HttpURLConnection throws
     * IOException, and any failure while connecting is rethrown as an IOException with the
     * original as its cause.
     */
    private InputStream OpenHttpConnection(String urlString) throws IOException {
        InputStream in = null;
        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();
        if (!(conn instanceof HttpURLConnection)) {
            throw new IOException("Not an HTTP connection");
        }
        try {
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            if (httpConn.getResponseCode() == 200) {
                in = httpConn.getInputStream();
            } else {
                httpConn.disconnect();
            }
            return in;
        } catch (Exception e) {
            throw new IOException("Error connecting", e);
        }
    }

    /**
     * Returns a bitmap whose longer side is q pixels, or null. A null stream from a non-200 reply
     * makes decodeStream return null. IOExceptions are logged and also end in null.
     */
    private Bitmap DownloadImage(String URL, int q) {
        Bitmap bitmap = null;
        try {
            InputStream in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) in.close();
             if (bitmap != null) bitmap=getResizedBitmap(bitmap,q);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG into the private "exhibition_images" directory, replacing any file
     * with that name. PNG is lossless, so Android ignores the quality value 20. Errors are only
     * logged.
     */
    public void saveimage(Bitmap image, String name) {
        ContextWrapper wrapper = new ContextWrapper(getApplication());
        File file = wrapper.getDir("exhibition_images", Context.MODE_PRIVATE);
        File file1 = new File(file, name);
        try {
            OutputStream stream = new FileOutputStream(file1);
            image.compress(Bitmap.CompressFormat.PNG, 20, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Scales the image so its longer side equals maxSize and keeps the aspect ratio. For example,
     * 800x400 with maxSize 200 gives ratio 2.0, so width becomes 200 and height 100. 300x600 gives
     * ratio 0.5, so height becomes 200 and width 100. A square image takes the else branch and
     * becomes 200x200.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    // true only when the device is within 0.002 degrees of the exhibition in both directions
    public Boolean checklocation() {
        // The permission calls and GPSTracker need the activity here, so mContext is switched away
        // from the application context. The response handlers later switch it back.
        mContext = this;
        // Permission is requested only when both fine and coarse location are denied. If either
        // one is granted, the code goes on to read the GPS.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ) {
            // Returns false at once. Request code 1 is handled in onRequestPermissionsResult,
            // which calls check() again after a grant.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {
            gps = new GPSTracker(mContext, Exhibition_activity.this);
            // check if GPS enabled
            if (gps.canGetLocation()) {
                // Compares each axis separately. For example, an exhibition at latitude 15.5000
                // and a device at 15.5015 differ by 0.0015, which passes. The longitude must pass
                // its own test too.
                double latitude = gps.getLatitude();
                double longitude = gps.getLongitude();
                // s_lat and s_long must parse here. Once onMapReady has run, a bad value has
                // already been replaced with "0.0".
                double my_lat=Double.valueOf(s_lat);
                double my_log=Double.valueOf(s_long);
                double abs_lat=abs(latitude,my_lat);
                double abs_log=abs(longitude,my_log);
                if(abs_lat<=0.002 && abs_log<=0.002)
                            return true;
            } else {
                // can't get location
                // GPS or Network is not enabled
                // Ask user to enable GPS/network in settings
                gps.showSettingsAlert();
            }
        }
        // Reached when the device is out of range, when GPS cannot give a fix, or after the
        // permission request.
        return false;
    }

    /**
     * Returns the absolute difference of the two values, which is never negative. For example,
     * (15.5, 15.5015) returns 0.0015.
     */
    private double abs(double latitude, double my_lat) {
        if(latitude>= my_lat)
            return latitude-my_lat;
        else
            return my_lat-latitude;
    }


    /**
     * Sends the member's name, email, phone and country, with this exhibition's id, as a form
     * POST. On success it saves them under this exhibition's SharedPreferences and closes the
     * activity.
     */
    private void post_member(final String name, final String email, final String tel, final String country) {
        bar.setVisibility(View.VISIBLE);
        RequestQueue queue = Login.queue(Exhibition_activity.this);
        String url= "http://exhibitions.example/api/post_competition.php";
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Toast.makeText(Exhibition_activity.this, "thanks..for being on of our community", Toast.LENGTH_LONG).show();
                        // Writing to the per-exhibition file makes the next check() for this
                        // exhibition find name_key and show the already-participated dialog.
                        SharedPreferences sharedpreferences = getSharedPreferences("exhibition_member_" + id, MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("name_key", name);
                        editor.putString("tel_key", tel);
                        editor.putString("email_key", email);
                        editor.putString("country_key", country);
                        // commit writes synchronously before finish() runs.
                        editor.commit();
                        finish();
                        bar.setVisibility(View.GONE);

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On error, nothing is saved, so the user can try to participate again.
                        Toast.makeText(Exhibition_activity.this, "عذرا هنا مشكلة في الشبكة ...", Toast.LENGTH_LONG).show();
                        bar.setVisibility(View.GONE);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {

                // Volley sends these as form-encoded body fields. p_id is always sent as an empty
                // string.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("name", name);
                params.put("email", email);
                params.put("tel", tel);
                params.put("country", country);
                params.put("ex_id", id);
                params.put("p_id", "");

                return params;
            }
        };
        queue.add(postRequest);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only request code 1, which checklocation uses, is handled. Any other code just falls
        // through.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // grantResults is empty when the request is cancelled, so the length test comes
                // before the index.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gps = new GPSTracker(mContext, Exhibition_activity.this);
                    // check if GPS enabled
                    if (gps.canGetLocation()) {
                        // After a grant, the device's coordinates are shown in a toast before
                        // check() runs again.
                        double latitude = gps.getLatitude();
                        double longitude = gps.getLongitude();
                        // \n is for new line
                        Toast.makeText(getApplicationContext(), "Your Location is - \nLat: " + latitude + "\nLong: " + longitude, Toast.LENGTH_LONG).show();
                        // the participation that asked for the permission goes on
                        check();
                    } else {
                        // can't get location
                        // GPS or Network is not enabled
                        // Ask user to enable GPS/network in settings
                        gps.showSettingsAlert();
                    }
                } else {
                    // A denial only shows this toast. gps stays unset, so check() shows no
                    // out-of-range dialog.
                    Toast.makeText(mContext, "You need to grant permission", Toast.LENGTH_SHORT).show();

                }
                return;

        }
    }

    /**
     * Prompts the user to sign in. Yes opens Sign_in, and the other button only closes the dialog.
     * check() shows this when neither preferences file holds a name.
     */
    public void show_dialog() {
            String a1 = "";
            String s = "";
            String a2 = "";
        // The language flag picks the button labels and the title text.
        if(Login.language == 0) {
            a1 = "yes";
            s = "sorry, you have to sign in before ....";
            a2 = "No";
        }else{
            a1 = "نعم";
            a2 = "لا ,شكرا...";
            s = "عذرا يجب عليك تسجيل الخول اولا .....";
        }

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(s);
            builder.setPositiveButton(a1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent go=new Intent(Exhibition_activity.this, Sign_in.class);
                    startActivity(go);
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(a2, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            // Create the AlertDialog
            AlertDialog dialog = builder.create();
            dialog.show();
    }
    /**
     * Mode 0 shows the welcome text, and its button runs check(). Mode 2 says the user must be at
     * the exhibition. Any other value, such as the 1 passed from check(), keeps the
     * already-participated text.
     */
    public void show_dialog(int i) {
        // A final copy is needed so the anonymous click listener can read the mode.
        final int final_i = i;

        String a1 = "";
        String  s = "";
        if(Login.language == 0) {
            a1 = "Done";
             s = "you are already participated";
            // The later assignments override the default text for modes 2 and 0.
            if(i == 2)
            s = "you have to be in the exhibition to participate ";
            if(i == 0)
                s = "Welcome in Sudan Poultry  competition  if you want to be on of the competition Winner press  yes";
        }else{
            a1 = "تم";
            s = "عذرا انت مشترك مسبقا في المسابقة ";
            if(i == 2)
                s = "عذرا يجب عليك ان تكون بالمعرض لتسطتيع المشاركة ";
            if(i == 0)
                s = "اهلا بك في سحب معرض دواجن السودان للمشاركةاضغط نعم ";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(s);
        builder.setPositiveButton(a1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Only the welcome dialog's button starts the check. For the other modes it just
                // closes the dialog.
                if(final_i == 0) {
                    check();
                }
                dialog.dismiss();
            }
        });
        // Create the AlertDialog
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    /**
     * Runs the participation steps in order. Location must pass first. Then the per-exhibition
     * preferences decide whether the user has already taken part, and then the general member
     * preferences supply the details to post or trigger the sign-in prompt.
     */
    public void check() {
        if(checklocation()) {
            // Each exhibition has its own preferences file, so joining one exhibition does not
            // block another.
            SharedPreferences sharedpreferences = this.getSharedPreferences("exhibition_member_"+id, MODE_PRIVATE);
            String name = sharedpreferences.getString("name_key", "null");
            // The literal string "null" is the default that marks a missing name, so a stored name
            // spelled "null" also counts as missing.
            if (name.equals("null")) {
                // This general file holds the member's details without an exhibition id, and its
                // values feed post_member for a first entry.
                SharedPreferences sharedpreferences1 = this.getSharedPreferences("exhibition_member", MODE_PRIVATE);
                name = sharedpreferences1.getString("name_key", "null");
                if (name.equals("null")) {
                    show_dialog();
                } else {
                    post_member(
                            sharedpreferences1.getString("name_key", ""),
                            sharedpreferences1.getString("email_key", ""),
                            sharedpreferences1.getString("tel_key", ""),
                            sharedpreferences1.getString("country_key", "")
                    );
                }
            } else {
                // A name in the per-exhibition file means post_member already succeeded for this
                // exhibition.
                show_dialog(1);
            }
        }else if (gps != null) {// gps is only set once the location permission is granted
            // Shows the must-be-at-the-exhibition message. This happens when permission is held
            // but the fix is out of range, or when GPS could not give a fix.
            show_dialog(2);
        }
    }

}
