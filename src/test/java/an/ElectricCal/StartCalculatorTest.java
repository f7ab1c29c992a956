/*
 * Robolectric tests that drive StartCalculator through its launcher entry and check what it shows
 * and stores. Before each start, the test seeds the activity's "rated" and "starts" preferences.
 * It then clicks menu entries, keypad keys and the calculate and exit buttons. Finally it checks
 * the status field, the shown dialogs and the counters that were written back. Each click idles
 * the main looper so that posted work runs before an assertion.
 */
package an.ElectricCal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartCalculatorTest {

    /**
     * The activity under test, replaced on each call to start; every helper reads its views from
     * this instance.
     */
    private StartCalculator activity;

    /** The preferences that StartCalculator keeps with getPreferences. */
    private static SharedPreferences prefs() {
        // Activity.getPreferences names its file after the activity's local class name, which
        // equals the simple name for this top-level class, so the test shares that store.
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(StartCalculator.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private void start(int rated, int starts) throws Exception {
        // commit writes synchronously, so the seeded values are in place before the activity reads
        // them while it starts.
        prefs().edit().putInt("rated", rated).putInt("starts", starts).commit();
        // The cast assumes the manifest's launcher entry is StartCalculator, and it throws
        // ClassCastException otherwise.
        activity = (StartCalculator) Launch.start();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Without idling, work that the click posts to the main thread, such as showing a dialog,
        // would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private EditText field(int id) {
        return (EditText) activity.findViewById(id);
    }

    /**
     * Inputs fill num, num2 and num3 in that order, and unused fields keep their text; more than
     * three inputs overruns the array and throws.
     */
    private String calculate(int screen, String... inputs) {
        click(screen);
        int[] fields = {R.id.num, R.id.num2, R.id.num3};
        for (int i = 0; i < inputs.length; i++) {
            field(fields[i]).setText(inputs[i]);
        }
        click(R.id.buttoncalc);
        return field(R.id.status).getText().toString();
    }

    private void press(int... keys) {
        for (int key : keys) {
            click(key);
        }
    }

    /**
     * Returns null when no dialog has been shown, and later tests rely on that.
     */
    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * which is a DialogInterface.BUTTON_* constant.
     */
    private void clickDialog(int which) {
        latestDialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsMenuInAppFont() throws Exception {
        start(0, 0);
        TextView title = (TextView) activity.findViewById(R.id.text0);
        assertEquals("Electric Calculator", title.getText().toString());
        for (int id : new int[] {R.id.charge, R.id.current, R.id.power, R.id.resis, R.id.work}) {
            TextView entry = (TextView) activity.findViewById(id);
            assertTrue(entry.isShown());
            assertNotNull(entry.getTypeface());
            assertNotEquals(Typeface.DEFAULT, entry.getTypeface());
        }
    }

    @Test
    public void calculatorsRoundAsEachScreenDoes() throws Exception {
        start(1, 0);
        // 2.5 × 1.2345 = 3.08625 shows as 3.086, while 1 / 3 shows as 0.33333, so each screen uses
        // its own number of decimals.
        assertEquals("3.086 C", calculate(R.id.charge, "2.5", "1.2345"));
        click(R.id.exitbutton);
        assertEquals("0.33333 A", calculate(R.id.current, "1", "3"));
        click(R.id.exitbutton);
        assertEquals("3.375 W", calculate(R.id.power, "1.5", "2.25"));
        click(R.id.exitbutton);
        assertEquals("3.333 Ω", calculate(R.id.resis, "10", "3"));
        click(R.id.exitbutton);
        assertEquals("3.0 J", calculate(R.id.work, "2", "3", "0.5"));
    }

    @Test
    public void emptyInputCountsAsZero() throws Exception {
        start(1, 0);
        // An empty first input counts as 0, so 0 × 4 shows as 0.0.
        assertEquals("0.0 C", calculate(R.id.charge, "", "4"));
        click(R.id.exitbutton);
        assertEquals("0.0 J", calculate(R.id.work, "2", "3", ""));
    }

    @Test
    public void textThatIsNoNumberOrZeroDivisorShowsErrorDialog() throws Exception {
        start(1, 0);
        // A lone "-" is not a number, and the dialog must carry both the title string and the
        // message string, plus an icon.
        calculate(R.id.power, "-", "2");
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.wert_fehler), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.wert_fehler_beschreibung), shadowOf(dialog).getMessage().toString());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());

        click(R.id.exitbutton);
        calculate(R.id.work, "1.2.3", "1", "1");
        assertTrue(latestDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        click(R.id.exitbutton);
        // An empty divisor leaves the status empty and raises the same dialog.
        assertEquals("", calculate(R.id.current, "1", ""));
        assertTrue(latestDialog().isShowing());
        clickDialog(DialogInterface.BUTTON_POSITIVE);

        click(R.id.exitbutton);
        // 0 / 0 on the resistance screen also leaves the status empty.
        assertEquals("", calculate(R.id.resis, "0", "0"));
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void keypadOnEveryScreenEditsFirstInputWithoutFocus() throws Exception {
        start(1, 0);
        for (int screen : new int[] {R.id.charge, R.id.current, R.id.power, R.id.resis, R.id.work}) {
            click(screen);
            // With no field focused, each key appends to num; as the expected text shows, bdiv
            // adds '.' and bmin adds '-'.
            press(R.id.beins3, R.id.bzwei3, R.id.bdrei3, R.id.bvier3, R.id.bfuenf3, R.id.bsechs3,
                    R.id.bsieben3, R.id.bacht3, R.id.bneun3, R.id.bnull3, R.id.bdiv, R.id.bmin);
            assertEquals("1234567890.-", field(R.id.num).getText().toString());
            // bdel removes only the last character of num and leaves num2 untouched.
            press(R.id.bdel);
            assertEquals("1234567890.", field(R.id.num).getText().toString());
            assertEquals("", field(R.id.num2).getText().toString());
            click(R.id.exitbutton);
        }
    }

    @Test
    public void keypadEditsFocusedInputAtItsCursor() throws Exception {
        start(1, 0);
        click(R.id.charge);
        EditText second = field(R.id.num2);
        second.setText("12");
        second.requestFocus();
        // The cursor sits between '1' and '2', so pressing 5 inserts there, giving "152" with the
        // cursor at index 2.
        second.setSelection(1);
        press(R.id.bfuenf3);
        assertEquals("152", second.getText().toString());
        assertEquals(2, second.getSelectionStart());
        // Each delete removes the character before the cursor: first '5', then '1', which leaves
        // the cursor at 0.
        press(R.id.bdel, R.id.bdel);
        assertEquals("2", second.getText().toString());
        // At cursor 0 there is nothing before the cursor, so the text stays "2".
        press(R.id.bdel);
        assertEquals("2", second.getText().toString());
        assertEquals("", field(R.id.num).getText().toString());

        click(R.id.exitbutton);
        click(R.id.work);
        // Focusing the third input routes the key there instead of to num.
        field(R.id.num3).requestFocus();
        press(R.id.bsieben3);
        assertEquals("7", field(R.id.num3).getText().toString());
        assertEquals("", field(R.id.num).getText().toString());
    }

    @Test
    public void backOnCalculatorReturnsToMenuAndBackOnMenuCountsAStart() throws Exception {
        start(0, 5);
        click(R.id.resis);
        // Back from a calculator screen only returns to the menu, so the start count stays at 5.
        activity.onBackPressed();
        assertNotNull(activity.findViewById(R.id.text0));
        assertFalse(activity.isFinishing());
        assertEquals(5, prefs().getInt("starts", 0));

        // At 5 starts no prompt appears, the activity finishes and the count becomes 6.
        activity.onBackPressed();
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(activity.isFinishing());
        assertEquals(6, prefs().getInt("starts", 0));
    }

    @Test
    public void ratePromptYesStoresRatedAndOpensStore() throws Exception {
        // With 20 stored starts and not rated, back shows the rate prompt.
        start(0, 20);
        activity.onBackPressed();
        assertEquals("Rate this App!", shadowOf(latestDialog()).getTitle().toString());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, prefs().getInt("rated", 0));
        // The positive button starts a store view intent and leaves the activity open.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=an.ElectricCal", store.getDataString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratePromptNoCountsAStartAndCloses() throws Exception {
        start(0, 0);
        // At 0 starts the prompt appears too, and the negative button counts a start and closes
        // without marking the app rated.
        activity.onBackPressed();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, prefs().getInt("starts", 0));
        assertEquals(0, prefs().getInt("rated", 0));
    }

    @Test
    public void ratePromptShowsOncePerActivityAndNeverWhenRated() throws Exception {
        start(0, 40);
        activity.onBackPressed();
        AlertDialog prompt = latestDialog();
        // The prompt is dismissed without an answer.
        prompt.dismiss();
        activity.onBackPressed();
        // The second back shows no new dialog; it finishes and counts 41.
        assertTrue(latestDialog() == prompt);
        assertTrue(activity.isFinishing());
        assertEquals(41, prefs().getInt("starts", 0));

        // Restarting with rated 1 shows no prompt even at 60 starts, so the latest dialog is still
        // the old one.
        start(1, 60);
        activity.onBackPressed();
        assertTrue(latestDialog() == prompt);
        assertTrue(activity.isFinishing());
    }
}
