package com.kd.kalyanboss.mg;

import androidx.appcompat.app.AppCompatActivity;

public class ActMGBidHis extends AppCompatActivity {
}
