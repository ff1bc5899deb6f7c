/*
 * Builds the home screen: a horizontal list of exhibitions, a list of news posts and an ads slider
 * that swipes by itself, all loaded from the server. Loading is a chain of three background tasks
 * started once from onCreate. The exhibitions task stores its results in the local database and
 * then starts the posts task, which in turn starts the ads task, so a failed request stops every
 * later step. Each parsed item also starts a thread that downloads its picture, shrinks it and
 * writes it as a PNG into a private app folder, unless a file of that name already exists. The
 * language toggle and the refresh button both finish and restart this activity, which reruns the
 * whole chain.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home activity. The one progress bar is shown by each task in the chain and hidden again only
 * when the ads step finishes or any request fails.
 */
public class Main extends AppCompatActivity{
    TextView ads_click;//variable to handle onclick event for ads items
ListView news_list; //listview to handle news
    private static ViewPager Ads_pager;//to handle ads slider
    /**
     * Static, so the slider position outlives one instance. After a refresh or language switch the
     * new timer resumes from the old index and wraps to 0 once it reaches the new ad count.
     */
    private static int currentPage = 0;//certain position of ads
    Timer swipeTimer;//turns the ads until this screen is destroyed
    RecyclerView mRecyclerView; //exhbitions slider
    ProgressBar bar;//variable for progressbar
    /**
     * Set to the application context only when the news response arrives, so it is null until
     * then.
     */
    Context mContext;//variable for context
    /**
     * Picks the layout from Login.language: 0 gives activity_main2 and any other value the Arabic
     * layout, so that value must be set before this activity starts. Then wires the buttons and
     * starts the load chain with the exhibitions task.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Login.language == 0){
            setContentView(R.layout.activity_main2);
        }
        else {
            setContentView(R.layout.activity_main2_ar);
        }
        TextView t1 = (TextView) findViewById(R.id.t1);
        TextView t2 = (TextView) findViewById(R.id.t2);
        TextView more_news = (TextView) findViewById(R.id.more_news);

//variable to handle click on ads
         ads_click = (TextView) findViewById(R.id.ads_click);
        //variable to handle refresh to update the whole data in the app
        ImageView refresh = (ImageView) findViewById(R.id.refresh);
        assert refresh != null;
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh works by restarting: finishing first and then launching a fresh copy
                // reruns onCreate, and so refetches exhibitions, news and ads.
                Intent b = new Intent(Main.this, Main.class);
                Main.this.finish();
                startActivity(b);
            }
        });
        //set the typeface of the titles
        t1.setTypeface(Login.sultan);
        t2.setTypeface(Login.sultan);
        bar = (ProgressBar) findViewById(R.id.progress_bar);


        //variable for changing the language of the application
       TextView t_language = (TextView) findViewById(R.id.language);
        assert t_language != null;
        t_language.setTypeface(Login.stc);
        t_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedpreferences2;
                SharedPreferences.Editor editor;
                // Reads the stored value, with 0 as the default, rather than the one in memory.
                sharedpreferences2 = getSharedPreferences("exhibition_lang", Context.MODE_PRIVATE);
                Login.language = sharedpreferences2.getInt("lang", 0);
                // 1 - x flips the language, so 0 becomes 1 and 1 becomes 0.
                Login.language = 1-Login.language;
                editor = sharedpreferences2.edit();

                editor.putInt("lang", Login.language);
                // commit writes synchronously, so the new value is saved before the activity
                // restarts with the other layout.
                editor.commit();
                Intent go = new Intent(Main.this, Main.class);
                Main.this.finish();
                startActivity(go);

            }
        });
        //set up the horizontal list of exhibitions
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_main_recyclerview);
        news_list= (ListView)findViewById(R.id.news_list);
        // Tells the RecyclerView that adapter changes don't alter its own size, so it can skip a
        // relayout on each change.
        mRecyclerView.setHasFixedSize(true);
        // Horizontal and not reversed. The adapter is attached only when the exhibitions response
        // arrives.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //fire the connection in background
        new connection_exhibitions().execute();

//variable to handle when user click on more news dhow the activity that shows the whole news
        assert more_news != null;
        more_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Main.this, News_activity.class);
                startActivity(go);
            }
        });
        //variable to user click on more exhibitions
       ImageView more = (ImageView) findViewById(R.id.more);
        assert more != null;
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Main.this,More_activity.class);
                startActivity(go);
            }
        });

    }

    /**
     * Cancels the ads timer so it stops posting slider moves once the screen is gone. The timer is
     * only created after the ads response arrives, hence the null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (swipeTimer != null)
            swipeTimer.cancel();
    }
//background class to fetch news from server
    private class connection_post extends AsyncTask<String, Void, String> {
        /**
         * Shows the progress bar before the request is queued. The ads task, started from this
         * task's response, is what hides it.
         */
        @Override
        protected void onPreExecute() {
bar.setVisibility(View.VISIBLE);        }

        /**
         * Does no blocking work itself. It only builds the Volley request, adds it to the queue
         * from Login and returns at once, so onPostExecute runs before any response and the real
         * work lives in the listeners.
         */
        @Override
        protected String doInBackground(String... params) {

            // The random number in the query makes every URL different, and caching is also turned
            // off below, so each call reaches the server.
            String Url = "http://exhibitions-server.example/api/post_get.php?&r="+Math.random();
            RequestQueue queue = Login.queue(Main.this);
            StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    final ArrayList<Post> posts_vec = new ArrayList<>();
                    try {
                        final JSONArray mJsonArray = new JSONArray(s);
                        // Walks the array from last to first, so posts_vec holds the posts in
                        // reverse of the server's order. For 3 items the list is built from
                        // indexes 2, 1, 0.
                        for (int i = mJsonArray.length() -1; i >= 0; i--) {

                            // Each element has its own try block. A missing key makes getString
                            // throw, and only that post is skipped while the rest are still read.
                            try {
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                String id =post.getString("id");
                                String title = post.getString("title");
                                String title_ar = post.getString("title_ar");
                                String content =post.getString("content");
                                String content_ar =post.getString("content_ar");
                                String status= post.getString("status");
                                String author =post.getString("author");
                                final String img= post.getString("img");
                                String exhibition_id = post.getString("exhibition_id");
                                String exhibitor_id = post.getString("exhibitor_id");
Post ob= new Post(id,title,title_ar,content,content_ar,img,exhibition_id,exhibitor_id,status,"");
                                posts_vec.add(ob);
                                // One new thread per post downloads its image away from the
                                // listener. 300 is the longest side the picture is shrunk to.
                                // save_image returns early when the file exists, so repeated loads
                                // don't download it again.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            if(!img.equals("")){save_image(img,300);}
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();


                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            }
                    }catch (Exception e){
                        // If the whole body isn't a JSON array the list stays empty, yet the
                        // finally block still shows it and still starts the ads request.
                        e.printStackTrace();
                    }
                    finally {
                        //display the news list
                        mContext= getApplicationContext();
                        final News_Adapter adapter = new News_Adapter(mContext,posts_vec);
                        news_list.setAdapter(adapter);
                        // Clicks read posts_vec at the clicked position. The index lines up
                        // because the adapter was built from this same list.
                        news_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent go = new Intent(Main.this, Full_News_activity.class);
                                go.putExtra("title",posts_vec.get(position).getTitle());
                                go.putExtra("title_ar",posts_vec.get(position).getTitle_ar());
                                go.putExtra("content",posts_vec.get(position).getContent());
                                go.putExtra("content_ar",posts_vec.get(position).getContent_ar());
                                go.putExtra("img",posts_vec.get(position).getImg());
                                startActivity(go);
                            }
                        });

                        // Starts the next link of the chain only after the news list is in place.
                        // If the news request fails, the error listener below runs instead and the
                        // ads are never fetched.
                        new connection_ads().execute();

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Error path: shows a short fixed toast and hides the bar. Nothing later in
                    // the chain is started.
                    Toast.makeText(Main.this,"تعذر الاتصال بالانترنت",Toast.LENGTH_SHORT).show();
                    bar.setVisibility(View.GONE);                }
            });
            request.setShouldCache(false);
            queue.add(request);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }


//background class that fetch ads from server
    private class connection_ads extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            // The bar is already visible from the earlier tasks, so this only repeats that state.
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            // Random query value plus disabled caching make each ads request reach the server, as
            // with the other two tasks.
            String Url = "http://exhibitions-server.example/api/ads_get.php?&r="+Math.random();
            RequestQueue queue = Login.queue(Main.this);
            StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    final ArrayList<Ads> ads_vec = new ArrayList<>();
                    try {
                        final JSONArray mJsonArray = new JSONArray(s);
                        // Same reverse walk as the news loop: the last ad in the response becomes
                        // the first slider page.
                        for (int i = mJsonArray.length() -1; i >= 0; i--) {



                            try {
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                String id =post.getString("id");
                                String title = post.getString("title");
                                String title_ar = post.getString("title_ar");
                                String text =post.getString("text");
                                String text_ar =post.getString("text_ar");
                                String url =post.getString("url");
                                final String photo =post.getString("photo");
                                String s_date =post.getString("s_date");
                                String e_date =post.getString("e_date");
                                Ads ob = new Ads(id,photo,text,text_ar,url,s_date,e_date,title,title_ar,"0");
                                ads_vec.add(ob);
                                // Ad pictures are shrunk so their longest side is 500.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            if(!photo.equals("")){save_image(photo,500);}
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();


                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    finally {
                        // The only place in the chain where a successful load hides the bar.
                        bar.setVisibility(View.GONE);

                        // The pager and indicator are looked up here, once the ads have arrived.
                        // Ads_pager is a static field, and the Runnable and click listener below
                        // read it.
                        Ads_pager = (ViewPager) findViewById(R.id.Ads_pager);
                        Ads_pager.setAdapter(new Ads_Slider_Adapter(Main.this, ads_vec));
                        final CircleIndicator indicator = (CircleIndicator) findViewById(R.id.Ads_indicator);
                        // Auto start of viewpager
                        final int x = ads_vec.size();
                        // The Handler is created on the thread that runs this listener. Timer
                        // ticks fire on the Timer's own thread and are posted back through it
                        // before the pager is touched.
                        final Handler handler = new Handler();
                        final Runnable next_ad = new Runnable() {
                            public void run() {
                                if (currentPage >= x) {
                                    currentPage = 0;
                                }
                                // Post-increment shows currentPage and then advances it. With 3
                                // ads the pages go 0, 1, 2; then currentPage is 3, which resets to
                                // 0. With no ads x is 0, so every tick resets to page 0 and
                                // requests it.
                                Ads_pager.setCurrentItem(currentPage++,true);
                            }
                        };
                        swipeTimer = new Timer();
                        // The first tick fires at once (delay 0), then one every 7000 ms until
                        // onDestroy cancels it through swipeTimer.
                        swipeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(next_ad);
                            }
                        }, 0, 7000);
                        indicator.setViewPager(Ads_pager);


                        // ads_click is one view for the whole slider, so the ad opened is
                        // whichever page the pager shows when clicked. The size check stops
                        // indexing an empty list. The ad text goes under the same content keys the
                        // news detail screen reads for posts.
                        ads_click.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {

                                if (ads_vec.size()>0){
                                    Intent go = new Intent(Main.this,Full_News_activity.class);
                                    go.putExtra("title",ads_vec.get(Ads_pager.getCurrentItem()).getTitle());
                                    go.putExtra("title_ar",ads_vec.get(Ads_pager.getCurrentItem()).getTitle_ar());
                                    go.putExtra("content",ads_vec.get(Ads_pager.getCurrentItem()).getText());
                                    go.putExtra("content_ar",ads_vec.get(Ads_pager.getCurrentItem()).getText_ar());
                                    go.putExtra("img",ads_vec.get(Ads_pager.getCurrentItem()).getPhoto());
                                    startActivity(go);
                                }
                            }
                        });

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure only the toast and hiding the bar happen; no slider or timer is
                    // set up.
                    Toast.makeText(Main.this,"تعذر الاتصال بالانترنت",Toast.LENGTH_SHORT).show();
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


//background class that fetches exhibitions from server and stores them in the local database
    private class connection_exhibitions extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

           bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

           String Url = "http://exhibitions-server.example/api/Exhibition_get.php?r="+Math.random();
            // All three tasks share the request queue obtained from Login.
            RequestQueue queue = Login.queue(Main.this);
            StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Vector<Exhibition> exhibition_vec = new Vector<>();
                    try {
                        final JSONArray mJsonArray = new JSONArray(s);
                        // Reverse walk again, so exhibition_vec is in reverse server order before
                        // it is stored.
                        for (int i = mJsonArray.length() -1; i >= 0; i--) {



                            // A missing key in one exhibition skips only that entry.
                            try {
                                JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                String id =post.getString("id");
                                String name = post.getString("name");
                                String name_ar =post.getString("name_ar");
                                String details =post.getString("details");
                                String details_ar =post.getString("details_ar");
                                String address = post.getString("address");
                                String address_ar = post.getString("address_ar");
                                String start_date = post.getString("start_date");
                                String end_date = post.getString("end_date");
                                String start_time = post.getString("start_time");
                                String end_time = post.getString("end_time");
                                String state = post.getString("state");
                                String country = post.getString("country");
                                final String photo = post.getString("photo");
                                final String cover = post.getString("cover");
                                String update = post.getString("update");
                                String s_lat = post.getString("lat");
                                String s_long = post.getString("long");
                                Exhibition ob = new Exhibition(id,name,name_ar,address,address_ar,state,country,start_time,end_time,start_date,end_date,photo,cover,details,details_ar,s_long,s_lat);
                                exhibition_vec.addElement(ob);
                                // The photo is shrunk to at most 600 and the cover to 701. The
                                // value 701 also makes save_image add the _cover suffix, so a
                                // photo and a cover with the same base file name don't overwrite
                                // each other.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try{
                                            if(!photo.equals("")){save_image(photo,600);}
                                            if(!cover.equals("")){save_image(cover,701);}
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    finally {
                        // Creates the database helper lazily if Login doesn't hold one yet.
                        if (Login.mydb == null){
                            Login.mydb = new DBHelper(Main.this);
                        }
                        // Clears the Exhibition table before inserting, so the table mirrors this
                        // response. If parsing failed entirely, the table is left empty.
                        Login.mydb.delet("Exhibition");
                        for (int i=0;i<exhibition_vec.size();i++) {
                            Login.mydb.new_exhibition(exhibition_vec.get(i).getId(),
                                    exhibition_vec.get(i).getName(),
                                    exhibition_vec.get(i).getName_ar(),
                                    exhibition_vec.get(i).getAddress(),
                                    exhibition_vec.get(i).getAddress_ar(),
                                    exhibition_vec.get(i).getCity(),
                                    exhibition_vec.get(i).getCountry(),
                                    exhibition_vec.get(i).getS_time(),
                                    exhibition_vec.get(i).getE_time(),
                                    exhibition_vec.get(i).getS_date(),
                                    exhibition_vec.get(i).getE_date(),
                                    exhibition_vec.get(i).getPhoto(),
                                    exhibition_vec.get(i).getCover(),
                                    exhibition_vec.get(i).getDetails(),
                                    exhibition_vec.get(i).getDetails_ar(),
                                    exhibition_vec.get(i).getLon(),
                                    exhibition_vec.get(i).getLat());
                        }
                        // The slider is filled from what the database returns, not from
                        // exhibition_vec, so its order is the order get_Exhibitions gives.
                        ArrayList<Exhibition> myDataset = Login.mydb.get_Exhibitions();
                        final HorizontalRecyclerViewAdapter mAdapter = new HorizontalRecyclerViewAdapter(myDataset);
                        mRecyclerView.setAdapter(mAdapter);
                        RecyclerView.ItemDecoration itemDecoration = new
                                DividerItemDecoration(Main.this, LinearLayoutManager.HORIZONTAL);
                        mRecyclerView.addItemDecoration(itemDecoration);

                        mAdapter.setOnItemClickListener(new HorizontalRecyclerViewAdapter.MyClickListener() {
                            @Override
                            public void onItemClick(int position, View v) {
                                Intent go = new Intent(Main.this,Exhibition_activity.class);
                                // Reads the table again, takes the row at the clicked position and
                                // passes its fields as extras to the detail screen.
                                Exhibition ob = Login.mydb.get_Exhibitions().get(position);
                                go.putExtra("name",ob.getName());
                                go.putExtra("name_ar",ob.getName_ar());
                                go.putExtra("s_date",ob.getS_date());
                                go.putExtra("e_date",ob.getE_date());
                                go.putExtra("s_time",ob.getS_time());
                                go.putExtra("e_time",ob.getE_time());
                                go.putExtra("address",ob.getAddress());
                                go.putExtra("address_ar",ob.getAddress_ar());
                                go.putExtra("details",ob.getDetails());
                                go.putExtra("details_ar",ob.getDetails_ar());
                                go.putExtra("cover",ob.getCover());
                                go.putExtra("lat",ob.getLat());
                                go.putExtra("long",ob.getLon());
                                go.putExtra("id",ob.getId());
                                startActivity(go);
                            }
                        });

                        // Starts the news task, the second link of the chain, only after the
                        // exhibitions are stored and shown.
                        new connection_post().execute();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure the table is left untouched, and neither news nor ads are
                    // requested.
                    Toast.makeText(Main.this,"تعذر الاتصال بالانترنت",Toast.LENGTH_SHORT).show();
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
//FUNCTTION TO SAVE IMAGE IN THE PHONE AND FIRST IT CALL DownloadImage To GET IMAGE FROM SERVER
    public  void save_image(String image_url,int q){
        // Runs on the per-item threads. The name is the part after the last slash: a path ending
        // in /p.png gives p.png, or p.png_cover when q is 701. The image is fetched only if no
        // file of that name is in the private exhibition_images folder, so an image stored under
        // an existing name is never replaced.
        String image_name = image_url.substring(image_url.lastIndexOf("/") + 1);
        if (q==701){image_name=image_name+"_cover";}
        ContextWrapper cw = new ContextWrapper(getApplication());
        File file = cw.getDir("exhibition_images", Context.MODE_PRIVATE);
        File file1 = new File(file,image_name);
        if(!file1.exists()) {
            // The download URL is a fixed server prefix plus the image path with its first two
            // characters dropped.
            String url = "http://exhibitions-server.example/xpoteam" + image_url.substring(2);
            Bitmap image = DownloadImage(url,q);
            // A failed download gives a null bitmap and writes no file, so the next load tries
            // again.
            if(image != null) {
                saveimage(image,image_name);
            }
        }
    }
    //FUNC TO OPEN AN HTTP CONNECTION AND RETURN ITS INPUT STREAM
    private InputStream OpenHttpConnection(String urlString) throws IOException {
        // Returns the open stream only for HTTP 200. Any other status disconnects and returns
        // null. Any failure while connecting is rethrown as an IOException with the original
        // exception as its cause, and redirects are followed.
        InputStream in = null;
        int response = -1;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

        // A URL whose connection isn't an HttpURLConnection is rejected before any request is
        // made.
        if (!(conn instanceof HttpURLConnection))
            throw new IOException("Not an HTTP connection");

        try{
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                in = httpConn.getInputStream();
            } else {
                httpConn.disconnect();
            }
        }
        catch (Exception ex)
        {
            throw new IOException("Error connecting", ex);
        }
        return in;
    }
    //FUNCTION TO DOWNLOAD IMAGE FROM SERVER AND RESIZE IT
    private Bitmap DownloadImage(String URL,int q)
    {
        // Catches IOException only, so connection failures give a null bitmap instead of an
        // exception. The stream is closed before resizing, since the decoded bitmap no longer
        // needs it, and q is passed on as the longest side.
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) in.close();
            if (bitmap != null) bitmap = getResizedBitmap(bitmap,q);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes into the same folder that save_image checks, replacing any file of that name. PNG is
     * lossless, so the encoder ignores the quality value 20. On an error the stack trace is
     * printed and nothing is thrown.
     */
    public void saveimage( Bitmap image ,String name){
        ContextWrapper cw = new ContextWrapper(getApplication());

        File file = cw.getDir("exhibition_images", Context.MODE_PRIVATE);
        File file1 = new File(file,name);
        try {
            OutputStream fout = new FileOutputStream(file1);

            image.compress(Bitmap.CompressFormat.PNG, 20, fout);

            fout.flush();
            fout.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();

        }
    }


    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. For example, 1000x500
     * with 300 gives ratio 2.0, width 300 and height 150; 400x800 with 500 gives ratio 0.5, height
     * 500 and width 250. A square image takes the else branch and becomes maxSize by maxSize.
     * Smaller images are enlarged too, because maxSize is applied whatever the original size.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates: 300 / 1.7 is about 176.5 and becomes 176.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        // true turns on filtering, so the scaled image is smoother than nearest-pixel sampling.
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

}
