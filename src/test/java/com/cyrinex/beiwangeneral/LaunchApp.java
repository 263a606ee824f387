package com.cyrinex.beiwangeneral;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinetor.app.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host (not in the suite: surefire's default includes skip the name):
 *   mvn -B -q test -Dtest=LaunchApp
 * The backend replacement runs at app_host; WelcomeActivity opens through the manifest's launcher,
 * fetches its token and goes on to MainActivity; then the Study and Mine tabs are tapped. Each
 * screen reached is printed as a view tree and drawn to target/launch/NN-Name.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp extends AppTest {

    private int shots;

    @Test
    public void launch() throws Exception {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity welcome = open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
        // the token's answer starts the 2 s fade (on the looper's clock); its end starts the thread that opens Main
        idleUntil(() -> !TextUtils.isEmpty(PreferencesUtils.getTokenLimits(app())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        show(welcome, "splash, token fetched");
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity main = openStarted();
        idleUntil(() -> ((ViewGroup) main.findViewById(R.id.llyt_human)).getChildCount() > 0);
        show(main, "home tab");
        for (int tab : new int[]{R.id.rb_study, R.id.rb_mine}) {
            click(main.findViewById(tab));
            show(main, ((TextView) main.findViewById(tab)).getText() + " tab");
            Activity login = openStarted();
            show(login, "asked to log in");
            login.finish();
            idle();
        }
    }

    private void show(Activity activity, String what) throws Exception {
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++shots, activity.getClass().getSimpleName());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // frames, as a display draws them: pictures arrive from the server on Fresco's threads and fade in
        for (int frame = 0; frame < 40; frame++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        root.draw(new Canvas(bitmap));
        System.out.println("== " + name + ": " + what);
        dump(root, "");
        File out = new File("target/launch/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("-> " + out.getPath());
    }

    private static void dump(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
