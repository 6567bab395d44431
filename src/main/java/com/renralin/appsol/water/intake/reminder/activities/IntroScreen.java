package com.renralin.appsol.water.intake.reminder.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.renralin.appsol.water.intake.reminder.R;

/**
 * First screen of a new user: a short text and a button that starts the questionnaire.
 */
public class IntroScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        findViewById(R.id.btn_start).setOnClickListener(v -> {
            startActivity(new Intent(this, QuestionnaireActivity.class));
            // finish() removes the intro from the back stack, so going back from the questionnaire
            // does not return here.
            finish();
        });
    }
}
