/*
 * Shows the exhibitors of one exhibition in a grid, and caches their logos and covers on device
 * storage. onCreate reads the exhibition id from the launching intent and starts
 * connection_exhibitor, which only queues a Volley GET. The response listener parses the JSON
 * array into Exhibitors objects, hands them to Exhibitors_adapter and sends grid taps to
 * Exhibitor_profile. For each parsed exhibitor a separate thread calls save_image, which downloads
 * through OpenHttpConnection and DownloadImage, scales with getResizedBitmap and writes with
 * saveimage into the private "exhibition_images" directory. The grid can appear before those
 * downloads finish.
 */
package com.sylevo.exhibtions;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Exhibitors_activity extends AppCompatActivity {
    String exhibition_id;
    GridView ex_list;
    ProgressBar bar;
    Context mContext;
    /**
     * Exhibition id from the "ex_id" intent extra; it goes into the request query and is forwarded
     * to each profile screen.
     */
    String ex_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitors_activity);
        ex_list = (GridView) findViewById(R.id.ex_grid_list);
        bar = (ProgressBar) findViewById(R.id.progress_bar);
        ex_id = getIntent().getStringExtra("ex_id");
        // The grid has no adapter yet; one is set only when the response arrives.
        new connection_exhibitor().execute();
        ImageView more = (ImageView) findViewById(R.id.more);
        assert more != null;
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent go = new Intent(Exhibitors_activity.this, More_activity.class);
                startActivity(go);
            }
        });
    }
    /**
     * Downloads one image into the private "exhibition_images" directory unless a file of that
     * name already exists, so each name is fetched at most once. q serves both as a tag and as the
     * longest side in pixels: 400 for logos and 501 for covers. It blocks on the network, so
     * callers run it off the main thread.
     */
    public void save_image(String image_url, int q) {
        // Keeps the text after the last slash; with no slash, lastIndexOf gives -1, so the whole
        // string is used.
        String image_name = image_url.substring(image_url.lastIndexOf("/") + 1);
        ContextWrapper c_wrapper = new ContextWrapper(getApplication());
        File folder = c_wrapper.getDir("exhibition_images",Context.MODE_PRIVATE);
        // covers are stored under a separate name so they don't overwrite the logo
        if (q == 501)
        {
            image_name += "_cover";
        }
        File file = new File(folder,image_name);
        if (!file.exists()) {
            // The first two characters of the stored path are dropped before it is appended to the
            // server base address.
            String target_url = "http://exhibitions.example/xpoteam" + image_url.substring(2);
            Bitmap image = DownloadImage(target_url, q);
            // A failed download gives null, so nothing is written and a later call tries again.
            if (image != null) {
                saveimage(image, image_name);
            }
        }
    }

    /**
     * Gives null instead of a stream for any status other than 200, and lets that connection go.
     * Any failure while connecting becomes an IOException that keeps its cause.
     */
    private InputStream OpenHttpConnection(String urlString)
            throws IOException
    {
        InputStream in = null;
        int response = -1;

        URL url = new URL(urlString);
        URLConnection conn = url.openConnection();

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
    /**
     * Returns the scaled bitmap, or null when connecting fails or the bytes do not decode; IO
     * errors are only logged.
     */
    private Bitmap DownloadImage(String URL,int q)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = OpenHttpConnection(URL);
            bitmap = BitmapFactory.decodeStream(in);
            if (in != null) in.close();
            if (bitmap != null) bitmap = getResizedBitmap(bitmap, q);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Writes the bitmap as PNG into the same private directory that save_image checks, replacing
     * any file of that name; failures are only logged.
     */
    public void saveimage(Bitmap image, String name) {
        ContextWrapper c_wrapper = new ContextWrapper(getApplication());
        File folder = c_wrapper.getDir("exhibition_images",Context.MODE_PRIVATE);
        File file = new File(folder,name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.PNG,20,out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Scales the image so its longer side becomes maxSize and keeps the aspect ratio. For example,
     * 1000x500 gives ratio 2.0, so with maxSize 400 the result is 400x200. Square and portrait
     * images take the else branch: 300x600 with 400 gives height 400 and width 200. Images smaller
     * than maxSize are scaled up.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates; for example, 400 / 3.0 gives 133.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
    /**
     * doInBackground only queues the request and returns at once. All parsing and UI work happens
     * in the Volley listeners, which Volley delivers on the main thread, so they can touch views
     * directly.
     */
    private class connection_exhibitor extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // The random r parameter makes each request URL different and, together with
            // setShouldCache(false), keeps a stored response from being reused.
            final String Url = "http://exhibitions.example/api/exhibitor_get.php?ex_id=" + ex_id + "&r="+ Math.random();
            RequestQueue queue = Login.queue(Exhibitors_activity.this);
            StringRequest request = new StringRequest(Request.Method.GET, Url,new Response.Listener<String>()
            {
                public void onResponse(String s){
                    ArrayList<Exhibitors> exhibitors_vec = new ArrayList<Exhibitors>();
                    try{
                        JSONArray mJsonArray = new JSONArray(s);
                        int n = mJsonArray.length();
                        // Walks the array from the last element to the first, so the grid lists
                        // exhibitors in the reverse of the server order.
                        for (int i = n-1; i>=0; i--) {
                            try {
                            // A missing key makes getString throw, which skips only this entry.
                            // details and details_ar are read only to require them, and their
                            // values are dropped.
                            JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                String id = post.getString("id");
                                String name = post.getString("name");
                                String email = post.getString("email");
                                String phone = post.getString("phone");
                                String address = post.getString("address");
                                String address_ar = post.getString("address_ar");
                                final String img = post.getString("img");
                                final String cover = post.getString("cover");
                                post.getString("details");
                                post.getString("details_ar");
                                String country = post.getString("country");
                                String website = post.getString("website");
                                String city = post.getString("city");
                                String name_ar = post.getString("name_ar");

                                // The empty string fills the argument slot between email and
                                // phone.
                                Exhibitors ob = new Exhibitors(id, name,name_ar, email,"",phone, address,address_ar, country, city, img, cover, website);
                                exhibitors_vec.add(ob);
                                (new Thread(new Runnable() {
                                    public void run() {
                                        try {
                                            // Empty paths skip the download. The logo is scaled to
                                            // 400 and the cover to 501, and 501 also selects the
                                            // "_cover" name suffix.
                                            if (!img.equals("")) {
                                                save_image(img, 400);
                                            }
                                            if (!cover.equals("")) {
                                                save_image(cover, 501);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })).start();

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    } finally {
                        // Runs even when the body is not a JSON array, so the grid always gets an
                        // adapter (empty in that case) and the progress bar is hidden.
                        mContext = Exhibitors_activity.this.getApplicationContext();
                        final Exhibitors_adapter adapter = new Exhibitors_adapter(mContext, exhibitors_vec);
                        ex_list.setAdapter(adapter);
                        ex_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent go = new Intent(Exhibitors_activity.this,Exhibitor_profile.class);
                                go.putExtra("name", exhibitors_vec.get(position).getName());
                                go.putExtra("id", exhibitors_vec.get(position).getId());
                                go.putExtra("email", exhibitors_vec.get(position).getEmail());
                                go.putExtra("phone", exhibitors_vec.get(position).getPhone());
                                go.putExtra("address", exhibitors_vec.get(position).getAddress());
                                go.putExtra("address_ar", exhibitors_vec.get(position).getAddress_ar());
                                go.putExtra("img", exhibitors_vec.get(position).getPhoto());
                                go.putExtra("cover", exhibitors_vec.get(position).getCover());
                                go.putExtra("country", exhibitors_vec.get(position).getCountry());
                                go.putExtra("city", exhibitors_vec.get(position).getCity());
                                go.putExtra("name_ar", exhibitors_vec.get(position).getName_ar());
                                go.putExtra("website",exhibitors_vec.get(position).getWebsite());
                                go.putExtra("ex_id",ex_id);

                                startActivity(go);
                            }
                        });
                        bar.setVisibility(View.GONE);
                    }
                }
            }, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError volleyError)
                {
                    // On a network or server error only a short toast is shown; no adapter is set
                    // and no retry is made.
                    Toast.makeText(Exhibitors_activity.this,"تعذر الاتصال بالانترنت", Toast.LENGTH_SHORT).show();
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

}
