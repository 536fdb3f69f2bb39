/*
 * Shows a screen with a +1 button and a close button. onCreate inflates the layout, installs and
 * hides the toolbar, and wires the close button to finish(). onResume then initializes the +1
 * button with the fixed page address and request code.
 */
package com.fenteno.autocallrecorder.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.fenteno.autocallrecorder.R;
import com.google.android.gms.plus.PlusOneButton;

public class GoogleOnePlusButton extends AppCompatActivity {

    private static final int PLUS_ONE_REQUEST_CODE=0;

    private static final String URL="https://play.google.com/store/apps/details?id=com.fenteno.callrecorder";

    private PlusOneButton mPlusOneButton;

    private Button buttonClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_one_plus_button);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        mPlusOneButton=(PlusOneButton) findViewById(R.id.plus_one_button);
        buttonClose= (Button) findViewById(R.id.btn_hidden_frg_delete);

        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar returns null here. The bar is
        // then hidden so only the layout's own controls show.
        getSupportActionBar().hide();
        getSupportActionBar().setTitle("");

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });




    }
    @Override
    public void onResume(){
        super.onResume();
        try{
            // This runs on every resume, not just once. Any exception is only printed, leaving the
            // screen open.
            mPlusOneButton.initialize(URL,PLUS_ONE_REQUEST_CODE);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
