package com.dratatec.owncoffeeshop;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeMap;

/**
 * Starts the game (not a test: the normal test run skips it by its name). Android is played by
 * Robolectric; this class plays only the host's part through {@link GameHarness}, and the game's
 * log goes to stdout.
 *
 * <pre>
 * mvn -q test -Dtest=Start -Dstart.frames=300 -Dstart.taps="384,700@120;700,60@200" \
 *     -Dstart.url="https://games-backend.example/api/fg.php?u=123456" -Dstart.saveData=save.json
 * </pre>
 * <ul>
 * <li>start.frames: frames to draw (default 300, about 30 per second of game time);</li>
 * <li>start.taps: taps "x,y@frame" in canvas units (768 wide), ';'-separated; "back@frame" presses
 *     the back key; "type:TEXT@frame" types TEXT into the game's text box and presses Enter;</li>
 * <li>start.url: the intent's VIEW URL (a fg.php?u= gift link, or an instant hand-off URL containing
 *     "instant");</li>
 * <li>start.saveData: file whose text is the instant hand-off's "saveData" extra.</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        int frames = Integer.getInteger("start.frames", 300);
        String url = System.getProperty("start.url");
        String saveFile = System.getProperty("start.saveData");
        String saveData = saveFile == null || saveFile.isEmpty() ? null
                : new String(Files.readAllBytes(Paths.get(saveFile)), StandardCharsets.UTF_8);
        TreeMap<Integer, String> taps = new TreeMap<>();
        String spec = System.getProperty("start.taps", "");
        for (String t : spec.split(";")) {
            t = t.trim();
            if (t.isEmpty())
                continue;
            int at = t.lastIndexOf('@');
            taps.merge(Integer.parseInt(t.substring(at + 1).trim()), t.substring(0, at).trim(), (a, b) -> a + ";" + b);
        }

        GameHarness h = new GameHarness(url == null || url.isEmpty() ? null : url, saveData);
        System.out.println("[start] MainActivity up, canvas " + com.dratatec.engine.graphics.GraphicUtilities.getInstance().getWidth()
                + "x" + com.dratatec.engine.graphics.GraphicUtilities.getInstance().getHeight());
        String up = null;
        int upX = 0, upY = 0;
        while (h.frame < frames) {
            if (up != null) {
                h.touch(MotionEvent.ACTION_UP, upX, upY);
                up = null;
            }
            String due = taps.remove(h.frame);
            if (due != null) {
                for (String t : due.split(";")) {
                    System.out.println("[start] frame " + h.frame + ": " + t);
                    if (t.equals("back")) {
                        h.activity.onBackPressed();
                    } else if (t.startsWith("type:")) {
                        h.type(t.substring(5));
                    } else {
                        String[] xy = t.split(",");
                        upX = Integer.parseInt(xy[0].trim());
                        upY = Integer.parseInt(xy[1].trim());
                        h.touch(MotionEvent.ACTION_DOWN, upX, upY);
                        up = t;
                    }
                }
            }
            for (android.content.Intent screen : h.answerScreens()) // as the device answers them
                System.out.println("[start] frame " + h.frame + ": screen answered: "
                        + (screen.getComponent() != null ? screen.getComponent().getShortClassName() : screen.getAction()));
            h.frame();
        }
        System.out.println("[start] " + h.frame + " frames; money " + GameUtil.getInstance().getUang().printNumber()
                + ", stall " + Warung.getInstance().getId() + ", top popup " + h.game.getTopPopUpKode());
        h.close();
    }
}
