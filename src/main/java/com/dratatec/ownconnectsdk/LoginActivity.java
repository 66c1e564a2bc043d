/*
 * Login screen the SDK opens to take a name and a password. It reads three values from the
 * launching intent and checks that both fields are filled. It then hands the account to
 * SDKMethods, either to log in or to register, and closes at once. Results reach the game through
 * SDKMethods, not through this activity.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatec.owncoffeeshop.R;

public class LoginActivity extends Activity {
    private String username;
    private String language;
    private String userCode;
    private EditText textNama;
    private EditText textPassword;
    private TextView textPesan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // SDKMethods opens this screen with one of three sets of extra names
        username = getExtra(new int[][]{{1678868503, -1413765034, 1171340434, -737261308,
                        711805293, 1951663286, 1087787602}, {20, 7, 1, 3, 5, 20, 14},
                {1098366112, 1779894906, 1238081360, 77709828, -191470297, -210097350,
                        -890557919}, {24, 21, 24, 4, 17, 11, 13}});
        language = getExtra(new int[][]{{1724755329, -1048175907, 785648861, 753594563}, {20, 12, 1, 21},
                {1352341311, 1678385541, 1320906417, 1738883142}, {14, 2, 8, 24},
                {1641002504, -1508521094, -1593303843, 35246167}, {7, 20, 1, 14}});
        userCode = getExtra(new int[][]{{-1298949207, 723558862, 490098843, 365621711, -1060993053,
                        -1128679683, -43718064, -552233544}, {3, 2, 12, 18, 9, 4, 16, 10},
                {982787101, -103955685, -1923723025, -1338454811, 1309729864,
                        -831064363, 1792608276, -946449900}, {23, 18, 12, 1, 14, 12, 14, 12},
                {-1579910205, 473920440, -465384517, 1634643551, 1131819965, -143795246,
                        -218143509, -1919498181}, {18, 8, 9, 5, 24, 6, 8, 18}});

        // an account that did not log in is not kept for the next login()
        if (!SDKMethods.isLogin)
            SDKMethods.lupakanAkun();

        textNama = findViewById(R.id.login_nama);
        textPassword = findViewById(R.id.login_password);
        textPesan = findViewById(R.id.login_pesan);

        findViewById(R.id.login_masuk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons stop here when a field is empty, so the screen stays open and shows
                // the message that isKosong set.
                if (isKosong())
                    return;
                // Only the log-in path stores the typed account through simpanAkun; register below
                // passes the name and password directly instead.
                SDKMethods.simpanAkun(getNama(), getPassword());
                SDKMethods.getInstance().login(username, language, userCode, false);
                // The screen closes without waiting for the login result.
                finish();
            }
        });
        findViewById(R.id.login_daftar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isKosong())
                    return;
                SDKMethods.getInstance().register(getNama(), getPassword(), username, language, userCode);
                finish();
            }
        });
    }

    /**
     * Each pair of arrays in keys becomes one extra name through SDKMethods. The first name
     * present in the intent wins, and null comes back when none is present, for example when the
     * screen is started with a bare intent. keys must hold an even number of arrays.
     */
    private String getExtra(int[][] keys) {
        Intent intent = getIntent();
        for (int i = 0; i < keys.length; i += 2) {
            String value = intent.getStringExtra(SDKMethods.deobfuscate(keys[i], keys[i + 1]));
            if (value != null)
                return value;
        }
        return null;
    }

    private String getNama() {
        // The name is trimmed, so a name of only spaces counts as empty; the password is taken
        // exactly as typed.
        return textNama.getText().toString().trim();
    }

    private String getPassword() {
        return textPassword.getText().toString();
    }

    private boolean isKosong() {
        if (getNama().isEmpty() || getPassword().isEmpty()) {
            textPesan.setText(R.string.login_isi_semua);
            return true;
        }
        return false;
    }
}
