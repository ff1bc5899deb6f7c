package com.sylevo.exhibtions;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import pl.droidsonroids.gif.GifImageView;

public class Welcom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        GifImageView g=(GifImageView)findViewById(R.id.gif);
        // Below KitKat the gif resource is not set, and the view keeps what the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            g.setImageResource(R.drawable.gif);
        }





        // After 3.3 seconds this opens Login and finishes, so Back does not return to the splash
        // screen. onTick does nothing.
        CountDownTimer countDownTimer_door = new CountDownTimer(3300, 1) {
            public void onTick(long millisUntilFinished) {

            }
            public void onFinish() {
                Intent go=new Intent(Welcom.this,Login.class);
                startActivity(go);
                finish();
            }
        }.start();
    }


}
