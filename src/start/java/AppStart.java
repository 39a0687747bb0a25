/*
 * Runs the whole app on this machine instead of checking anything. It starts StatusBackend and
 * sets MyApplication.BASE_URL before any activity exists, so the first requests go to the local
 * backend. It then drives the main looper and real time together so that delayed loads and Volley
 * answers both arrive. Finally, print writes the visible view tree as one indented line per view.
 */
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.StatusBackend;
import pellazo.full.screen.video.status.Controller.MyApplication;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (not a test): starts the stubs/ backend on this machine, points
 * MyApplication.BASE_URL at it, launches the manifest's launcher activity under Robolectric,
 * waits past the first delayed loads and prints what the screen shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StatusBackend backend = StatusBackend.start(0);
        MyApplication.BASE_URL = backend.baseUrl();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher is read from the package manager's launch intent and loaded by name, so a
        // change of launcher in the manifest needs no change here; asSubclass fails at once if
        // that class is not an Activity.
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and passing the launch
        // intent gives it the same extras and flags a real launch would.
        Activity activity = Robolectric.buildActivity(launcher.asSubclass(Activity.class), launch).setup().get();
        System.out.println("Backend: " + backend.baseUrl());
        System.out.println("Started " + launcher.getName());
        // The home tabs load 2000 ms after they are created; Volley answers on its own threads.
        for (int i = 0; i < 300; i++) {
            shadowOf(app.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        // Starting at the decor view covers the whole window, not only the content view.
        print(activity.getWindow().getDecorView(), "");
        backend.stop();
    }

    /**
     * Depth-first dump: a view that is not shown is skipped together with its whole subtree, and
     * each deeper level is indented by two more spaces.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only positive ids are looked up by name, because getResourceEntryName throws for ids
        // with no resource entry; the catch then leaves just the class name on the line.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // A RecyclerView reports its adapter's item count, since only rows that are laid out exist
        // as child views.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" items=").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view.isSelected()) {
            line.append(" [selected]");
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
