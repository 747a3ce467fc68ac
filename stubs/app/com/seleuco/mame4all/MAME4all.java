// Stand-in for the MAME4all emulator activity: the emulator is not rebuilt; this plain screen
// only names the game the app asked for in frontend/now.cfg ("type,buttons,name").
package com.seleuco.mame4all;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalvotix.arcade.AppPaths;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class MAME4all extends Activity {
    /** The game name read from now.cfg, or null if there is none. */
    public String gameName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameName = readGameName();
        TextView text = new TextView(this);
        text.setText("MAME4all stand-in: " + (gameName != null ? gameName : "no game"));
        setContentView(text);
    }

    private static String readGameName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(AppPaths.frontendDir + "now.cfg"), "UTF-8"));
            String line = reader.readLine();
            String[] parts = line == null ? new String[0] : line.split(",", 3);
            return parts.length == 3 ? parts[2].trim() : null;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
