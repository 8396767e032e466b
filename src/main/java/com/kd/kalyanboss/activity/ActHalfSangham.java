package com.kd.kalyanboss.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ActHalfSangham extends AppCompatActivity {
}
