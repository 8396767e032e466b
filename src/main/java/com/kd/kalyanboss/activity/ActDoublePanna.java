package com.kd.kalyanboss.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ActDoublePanna extends AppCompatActivity {
}
