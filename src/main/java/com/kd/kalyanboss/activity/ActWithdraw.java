package com.kd.kalyanboss.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ActWithdraw extends AppCompatActivity {
}
