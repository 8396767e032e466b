package com.kd.kalyanboss.activity;

import androidx.appcompat.app.AppCompatActivity;

public class ActTopupMoney extends AppCompatActivity {
    public static boolean isPaymentTried = false;
}
