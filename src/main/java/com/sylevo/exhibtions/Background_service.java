/*
 * Started service that polls a notification endpoint every two minutes on its own background
 * thread. It posts a system notification when the newest entry carries an id higher than the last
 * one seen for that entry's type. The last-seen ids for news (type 0) and exhibitions (type 1) are
 * kept in the "exhibitions_id" shared preferences, so they survive restarts and the same entry is
 * not announced twice. Requests go through the queue from Login.queue, and Volley delivers the
 * response callbacks on the main thread.
 */
package com.sylevo.exhibtions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Background_service extends Service {
    DBHelper mydb;

    SharedPreferences sharedpreferences;
    String Url="";
    String message;

    static String name="";
    static int index=10;
    static boolean f;
    public Background_service(){

    }



    /**
     * Only started use is supported. Binding to the service throws.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    int mStartMode;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
      // Each onStartCommand call starts another thread with its own endless loop. Two start
      // commands mean two pollers running side by side.
      Thread thread = new Thread(new Runnable() {
          @Override
          public void run() {
              // poll the notification feed every two minutes
              while (true) {
                  final Boolean[] done = {false};

                  Url = "http://exhibitions-api.example/api/get_notif.php";
                  // The request is only queued here; the loop does not wait for its response
                  // before sleeping.
                  RequestQueue rQueue = Login.queue(getApplicationContext());
                  StringRequest request = new StringRequest(Request.Method.GET, Url, new Response.Listener<String>() {
                      @Override
                      public void onResponse(String response) {
                          try {
                              JSONArray mJsonArray = new JSONArray(response);

                              for (int i = 0; i < mJsonArray.length(); i++) {
                                  try {
                                      // only the latest entry is considered
                                      i=mJsonArray.length()-1;
                                      JSONObject post = new JSONObject(mJsonArray.getJSONObject(i).toString());
                                      SharedPreferences prefs = getApplication().getSharedPreferences("exhibitions_id", Context.MODE_PRIVATE);
                                      // Both ids default to 0, so on a fresh install the first
                                      // entry with a positive id triggers a notification.
                                      int last_news_id = prefs.getInt("last_news_id", 0);//0 is the default value
                                      int last_exhibition_id = prefs.getInt("last_exhibition_id", 0);//0 is the default value
                                      // A missing or non-numeric "id" or "type" throws
                                      // JSONException. The catch below handles it, and that round
                                      // is skipped without a notification.
                                      int new_id=post.getInt("id");

                                      int type=post.getInt("type");
                                      // Language 0 reads the English message key and any other
                                      // value reads the Arabic key as spelled. The message is
                                      // stored in a field of the service, not a local variable.
                                      if (Login.language==0)
                                       message = post.getString("message");
                                      else
                                          message = post.getString("messafe_ar");
                                      // Example: if last_exhibition_id is 5 and the entry is type
                                      // 1 with id 7, then 7 is stored and a notification is
                                      // posted. On the next poll the same entry has id 7, which is
                                      // not greater than 7, so nothing is posted. Types other than
                                      // 0 and 1 are ignored.
                                      if(type==1){//exhibition
                                          if(new_id>last_exhibition_id){

                                              SharedPreferences.Editor editor = prefs.edit();
                                              editor.putInt("last_exhibition_id", new_id);
                                              // commit writes synchronously, so the new id is
                                              // saved before the notification goes out.
                                              editor.commit();
                                              notif(message);
                                          }
                                      }
                                      else if(type==0){//news
                                          if(new_id>last_news_id){

                                              SharedPreferences.Editor editor = prefs.edit();
                                              editor.putInt("last_news_id", new_id);
                                              editor.commit();
                                              notif(message);
                                          }
                                      }



                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }
                                  finally {
                                      done[0] = true;
                                  }
                              }
                          } catch (JSONException e) {
                              e.printStackTrace();
                              done[0] = true;
                          }
                      }
                  }, new Response.ErrorListener() {
                      @Override
                      public void onErrorResponse(VolleyError volleyError) {
                          // A network or server error only ends this round. The next request goes
                          // out after the sleep.
                          done[0] = true;
                      }
                  });

                  rQueue.add(request);
                   try {
                      // 2 × 60000 ms is 120000 ms, two minutes between requests no matter how long
                      // a response takes.
                      Thread.sleep(2*60000);
                  } catch (InterruptedException e) {
                      e.printStackTrace();
                  }
              }
          }
      });
      thread.start();
        // START_STICKY asks the system to recreate the service after it is killed. That calls
        // onStartCommand again and starts a new polling thread.
        return START_STICKY;
    }
    /**
     * Posts a notification that opens Main in a new task, replacing any existing task. A fixed
     * notification id of 0 means each call replaces the previous notification instead of adding
     * another.
     */
    public void notif(String s){
        final Intent GoMain = new Intent(this, Main.class);
        GoMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 111 with FLAG_CANCEL_CURRENT cancels any earlier pending intent with the
        // same code and creates a new one.
        final PendingIntent contentIntent = PendingIntent.getActivity(this, 111, GoMain, PendingIntent.FLAG_CANCEL_CURRENT);
        final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;

        Notification.Builder builder = new Notification.Builder(this);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher))
                .setTicker(getResources().getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentText(s)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notification = builder.getNotification();
        nm.notify(0, notification);
    }
}
