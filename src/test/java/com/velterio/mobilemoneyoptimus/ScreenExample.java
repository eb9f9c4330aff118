package com.velterio.mobilemoneyoptimus;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velterio.mobilemoneyoptimus.data.OptimusContract;
import com.velterio.mobilemoneyoptimus.sync.SyncAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.FileOutputStream;

/**
 * The start command (see README), not part of the test run: Robolectric as the app's host starts
 * MainActivity, runs the sync it requested against the tariff server stand-in, renders the window
 * to target/screen.png and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenExample {

    @Test
    public void start() throws Exception {
        PausedExecutorService background = new PausedExecutorService();
        ActivityController<MainActivity> controller = MainActivityTest.start(background);
        MainActivity activity = controller.get();

        Account account = new Account(activity.getString(R.string.app_name), activity.getString(R.string.account_type));
        ShadowContentResolver.Status requested = ShadowContentResolver.getStatus(account, OptimusContract.AUTHORITY);
        try (ContentProviderClient provider = activity.getContentResolver()
                .acquireContentProviderClient(OptimusContract.AUTHORITY)) {
            new SyncAdapter(activity).onPerformSync(account, requested.syncExtras, OptimusContract.AUTHORITY, provider,
                    new android.content.SyncResult());
        }
        // The platform tells the loaders watching tariff/{operator}/{operation} of the change on
        // tariff/; Robolectric tells only observers of tariff/ and its parents. A pause and resume
        // reloads them instead, as the fragments' onResume does.
        controller.pause().resume();
        MainActivityTest.settle(background);

        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        print(window);
        System.out.println("Screenshot: target/screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
