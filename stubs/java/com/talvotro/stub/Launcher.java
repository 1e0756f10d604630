/*
 * Stand-in for Android's launcher, run by the README's start command: under Robolectric, with
 * BackendStub on 127.0.0.1, it starts SplashActivity, then each activity that the app asks for,
 * and saves every screen it reaches as target/screens/<n>-<activity>.png. -Dqualifiers=sw720dp
 * starts it on a tablet.
 */
package com.talvotro.stub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.talvotro.cnaeventi.SplashActivity;
import com.talvotro.util.Costanti;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void avvia() throws Exception {
        if (System.getProperty("qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
        }
        BackendStub backend = new BackendStub();
        Costanti.URL = backend.getUrl();
        File cartella = new File("target/screens");
        cartella.mkdirs();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (int n = 1; intent != null; n++) {
            Class<? extends Activity> classe = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(classe, intent).setup().get();
            // Let the activity's timers and network answers arrive, as a device would
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File(cartella, n + "-" + classe.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        backend.stop();
    }
}
