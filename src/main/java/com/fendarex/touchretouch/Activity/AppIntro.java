/*
 * Shows a two-slide intro once, then hands off to SplashActivity. If the stored first-time value
 * already reads "TRUE", the intro is skipped. Otherwise each tap on rlNext advances flag: from 1
 * to 2 it swaps in the second slide, and from 2 to 3 it records "TRUE" and leaves.
 */
package com.fendarex.touchretouch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendarex.touchretouch.R;
import com.fendarex.touchretouch.extra.Preferances;

public class AppIntro extends AppCompatActivity {
    int flag=0;
    RelativeLayout rlNext;
    ImageView mainImage;
    Preferances appPreferances;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       appPreferances = new Preferances(AppIntro.this);
       if(appPreferances.getIsFirstTimeLoading().equals("TRUE"))
       {
           Intent objIntroTwo =new Intent(AppIntro.this,SplashActivity.class);
           startActivity(objIntroTwo);
           // Finishing after starting the splash removes this screen from the back stack, so Back
           // from the splash does not land here.
           finish();
       }
       else
       {
        setContentView(R.layout.activity_appintro);


           rlNext = (RelativeLayout) findViewById(R.id.rlNext);
            mainImage = (ImageView) findViewById(R.id.mainImage);
            // flag starts at 1 so the first tap shows the second slide. Once it is 3 neither
            // branch matches, so any further tap before finish takes effect does nothing.
            flag=1;

           rlNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag == 1) {
                        flag = 2;

                        mainImage.setImageResource(R.drawable.introtwo);

                    } else if (flag == 2) {
                        flag = 3;


                        Intent objIntroTwo = new Intent(AppIntro.this, SplashActivity.class);
                        startActivity(objIntroTwo);
                        // The value is written only after both slides were passed, so leaving on
                        // the first slide shows the intro again next launch.
                        appPreferances.setIsFirstTimeLoading("TRUE");
                        finish();
                    }
                }
            });
        }

    }

}
