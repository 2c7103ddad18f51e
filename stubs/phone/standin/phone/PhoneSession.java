// The start: launches the app's launcher screen under Robolectric against the stand-in server, then reads commands
// from standard input (screen, tap, type, row, swipe, back, open, broadcast, shot, where), each after the time it came,
// and answers each; the run ends when the app has closed its last screen. Run by stubs/phone/start.
package standin.phone;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Instant;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneSession {

    private static final String END = new String("end of input");

    @Test
    public void run() throws Exception {
        Phone phone = new Phone();
        String launcher = "com.example.administrator.igy.activity.home.guide.StartActivity";
        Intent start = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), launcher));
        phone.open(start);
        System.out.println(phone.screen());
        // the lines as they are typed; meanwhile the app's main thread takes what other threads hand it, as on a phone
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String l; (l = in.readLine()) != null; ) {
                    lines.add(l);
                }
            } catch (java.io.IOException e) {
                System.out.println("error " + e);
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        // how much later than it came the command before started
        long lag = 0;
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            if (line == null) {
                // Unlike a device, whose main thread runs its looper by itself, the main looper
                // here runs queued messages and posted work only when this idle call drains them,
                // so the loop wakes every 50 ms to do it even when no command has come.
                shadowOf(Looper.getMainLooper()).idle();
                continue;
            }
            if (line == END) {
                break;
            }
            // a command runs as long after the one before as it came after it: a piped script's pauses stay, also
            // for the commands that came while the app was starting
            String[] stamped = line.split(" ", 2);
            long came = Long.parseLong(stamped[0]);
            while (Instant.now().toEpochMilli() < came + lag) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            lag = Instant.now().toEpochMilli() - came;
            line = stamped.length > 1 ? stamped[1].trim() : "";
            if (line.isEmpty()) {
                continue;
            }
            String[] w = line.split(" ", 3);
            try {
                switch (w[0]) {
                    case "screen":
                        phone.settle();
                        break;
                    case "tap":
                        phone.tap(line.substring(4).trim());
                        break;
                    case "type":
                        phone.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "row":
                        phone.row(w[1], Integer.parseInt(w[2]));
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "swipe":
                        phone.swipe(w[1], Integer.parseInt(w[2]));
                        break;
                    case "pull":
                        phone.pull(w[1], !"up".equals(w.length > 2 ? w[2].trim() : "down"));
                        break;
                    case "open":
                    case "broadcast":
                        String[] parts = line.split(" ");
                        Intent intent = new Intent();
                        if (w[0].equals("open")) {
                            String cls = parts[1].contains(".") ? parts[1] : findActivity(parts[1]);
                            intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
                        } else {
                            intent.setAction(parts[1]);
                        }
                        for (int i = 2; i < parts.length; i++) {
                            String[] kv = parts[i].split("=", 2);
                            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                        }
                        if (w[0].equals("open")) {
                            phone.open(intent);
                        } else {
                            phone.broadcast(intent);
                        }
                        break;
                    case "shot":
                        View root = phone.root();
                        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                                Bitmap.Config.ARGB_8888);
                        root.draw(new Canvas(bitmap));
                        try (OutputStream out = new FileOutputStream(w[1])) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        }
                        System.out.println("saved " + w[1]);
                        break;
                    case "where":
                        // the phone's position: where <latitude> <longitude>
                        phone.where(Double.parseDouble(w[1]), Double.parseDouble(w[2].split(" ")[0]));
                        break;
                    default:
                        System.out.println("commands: screen, tap <id|text>, type <id|hint> <text>, row <list id> <n>, "
                                + "swipe <list id> <n>, pull <list id> [down|up], back, open <Activity> [k=v ...], broadcast <action> [k=v ...], "
                                + "shot <file.png>, where <latitude> <longitude>");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("error " + e);
            }
            System.out.println(phone.screen());
            if (phone.top() == null) {
                break;
            }
        }
    }

    private static String findActivity(String simpleName) throws Exception {
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES);
        for (android.content.pm.ActivityInfo a : info.activities) {
            if (a.name.endsWith("." + simpleName)) {
                return a.name;
            }
        }
        throw new IllegalArgumentException("no activity " + simpleName);
    }
}
