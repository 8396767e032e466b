package com.kd.kalyanboss.gd;

import androidx.appcompat.app.AppCompatActivity;

public class ActivityBazarDelhiGames extends AppCompatActivity {
}
