package com.dorvalio.com;

import androidx.appcompat.app.AppCompatActivity;

public class EditUserInformatioActivity extends AppCompatActivity {
}
