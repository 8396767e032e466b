package com.kd.kalyanboss.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ActProfile extends AppCompatActivity {
}
