package an.ElectricCal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher does, with Robolectric as its host, and prints the first
 * screen. Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Builds and shows the activity of the manifest's MAIN/LAUNCHER entry. */
    static Activity start() throws ClassNotFoundException {
        // Robolectric's application, built from the app's manifest, stands in for the launcher.
        Application app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no MAIN/LAUNCHER activity, and the next line then
        // throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start and resume, so its views exist when this
        // returns.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        Activity activity = start();
        System.out.println("Started " + activity.getClass().getName());
        for (int id : new int[] {R.id.text0, R.id.charge, R.id.current, R.id.power, R.id.resis, R.id.work}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
    }
}
