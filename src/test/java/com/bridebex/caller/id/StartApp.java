package com.bridebex.caller.id;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.callerid.ServerAddressParser;
import app.callerid.TargetingProvider;
import server.CallerIdServer;

/**
 * Starts the app as a launcher would: the manifest's MAIN/LAUNCHER activity under the real
 * Application class, with the server stand-in on loopback as the app's server. Draws the screen (with any dialog on it) to target/screens/start.png and
 * prints the texts it shows. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        CallerIdServer server = new CallerIdServer();
        ArrayList<String> addresses = new ArrayList<String>();
        addresses.add(server.getAddress());
        TargetingProvider.getInstance(app).getConfig().setServerAddress(new ServerAddressParser("0", "0", addresses));
        TargetingProvider.getInstance(app).getConfig().setTunnelHost(server.getAddress());
        System.out.println("Server stand-in at " + server.getAddress());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + launcher.getName() + " in " + app.getClass().getName());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        printTexts(screen);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
            printTexts(window);
        }
        File out = new File("target/screens/start.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen drawn to " + out.getPath());
        server.stop();
    }

    private static void printTexts(View view) {
        for (String text : Views.texts(view, v -> v.isShown() && v.getText().length() > 0)) {
            System.out.println("  | " + text);
        }
    }
}
