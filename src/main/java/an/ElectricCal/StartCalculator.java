/*
 * Runs a small electrical calculator in one activity: a menu of five formulas, each opening a
 * screen where keypad buttons edit two or three numeric fields and a calculate button shows the
 * result with its unit. Every screen is built by replacing the content view and rebinding the
 * shared button and input fields, so the calc and input methods act on whatever layout was set
 * last. The keypad handlers insert or delete one character at the caret of the focused field. The
 * calc methods parse the fields, treat empty ones as zero, round the product or quotient and write
 * it to the status view, and any exception they throw ends in an error dialog. The back key steps
 * from a screen to the menu and from the menu out of the app, counting exits in private
 * preferences and, while the app is unrated, offering a rating dialog from the menu when that
 * count is a multiple of 20.
 */
package an.ElectricCal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ads.AdFormat;
import ads.AdManager;

public class StartCalculator extends Activity {

    /**
     * Rebound by each show*Screen to the calculate and exit buttons of the layout it has just set.
     */
    Button calcButton;
    Button exitButton;

    /**
     * These point into the current screen's layout. thirdInput is assigned only by showWorkScreen
     * and read only by calcWork, so on other screens it may still refer to an older layout's field
     * or be null.
     */
    EditText firstInput, secondInput, thirdInput;
    String label = "";
    String mode = "Resistance";
    /**
     * onMenu is true while the menu layout is shown, and every menu item sets it false before
     * opening its screen; onBackPressed uses it to choose between returning to the menu and
     * leaving. rateShown limits the rating dialog to one showing per activity instance.
     */
    Boolean active = true, onMenu = false, rateShown = false;
    String text = "";
    /**
     * Copies of the stored preference values, read by loadPrefs in onCreate. saveStarts updates
     * starts, but saveRated writes only the stored value, so rated keeps its loaded value for the
     * rest of this instance.
     */
    int rated = 0;
    int starts = 0;
    Typeface font;



    /**
     * Static, so it is shared by every instance of the activity in the process and survives
     * recreation. It starts at 0, which makes the first onCreate in a process always count as more
     * than a minute later.
     */
    static long lastAdTime;
    private AdManager adHelper;

    /**
     * Edits the focused field of a two-field screen: the first field if it has focus, otherwise
     * the second if that one has focus, and the first again when neither does. The character goes
     * in at the caret, or at the end when there is no caret, and the literal "del" removes the
     * character before the caret instead. Example: text 12 with the caret at 1 and input 5 gives
     * 152 with the caret at 2.
     */
    public void inputCharge(String input) {
        int fieldId, position;
        fieldId = R.id.num;
        EditText num1 = (EditText) findViewById(R.id.num);
        if (!((EditText) findViewById(R.id.num)).hasFocus()) {
            fieldId = R.id.num2;
            if (((EditText) findViewById(R.id.num2)).hasFocus()) {
                num1 = (EditText) findViewById(fieldId);
            }
        } else {
            num1 = (EditText) findViewById(fieldId);
        }
        // getSelectionStart gives -1 when the field has no selection, so the caret is then taken
        // as the end of the text. With a range selected, only its start is used and the selected
        // text stays.
        position = num1.getSelectionStart();
        if (position < 0) {
            position = num1.getText().toString().length();
        }
        // The delete buttons pass the literal "del", and equal string literals share one String
        // instance, so this reference check tells a delete apart from digit, point and minus
        // presses.
        if (input != "del") {
            String oldText = num1.getText().toString();
            num1.setText(oldText.substring(0, position) + input + oldText.substring(position, oldText.length()));
            // The caret moves past the one inserted character, so repeated presses land in typing
            // order.
            position += 1;
            num1.setSelection(position);
        } else {
            String oldText = num1.getText().toString();
            // Example: text 152 with the caret at 2 gives 12 with the caret at 1. With the caret
            // at 0, Math.max keeps both the cut and the caret at 0, so the text is unchanged.
            int newPos = position - 1;
            num1.setText(oldText.substring(0, Math.max(newPos, 0)) + oldText.substring(position, oldText.length()));
            num1.setSelection(Math.max(newPos, 0));
        }
    }

    /**
     * Same caret editing and field choice as inputCharge, used by the current screen's keypad.
     */
    public void inputCurrent(String input) {
        int fieldId, position;
        fieldId = R.id.num;

        EditText num1 = (EditText) findViewById(R.id.num);
        if (!((EditText) findViewById(R.id.num)).hasFocus()) {
            fieldId = R.id.num2;
            if (((EditText) findViewById(R.id.num2)).hasFocus()) {
                num1 = (EditText) findViewById(fieldId);
            }
        } else {
            num1 = (EditText) findViewById(fieldId);
        }
        position = num1.getSelectionStart();
        if (position < 0) {
            position = num1.getText().toString().length();
        }
        if (input != "del") {
            String oldText = num1.getText().toString();
            num1.setText(oldText.substring(0, position) + input + oldText.substring(position, oldText.length()));
            position += 1;
            num1.setSelection(position);
        } else {
            String oldText = num1.getText().toString();
            int newPos = position - 1;
            num1.setText(oldText.substring(0, Math.max(newPos, 0)) + oldText.substring(position, oldText.length()));
            num1.setSelection(Math.max(newPos, 0));
        }
    }

    /**
     * Same caret editing and field choice as inputCharge. The power and resistance screens both
     * wire their keypads here, since both edit the fields num and num2.
     */
    public void inputPower(String input) {
        int fieldId, position;
        fieldId = R.id.num;

        EditText num1 = (EditText) findViewById(R.id.num);
        if (!((EditText) findViewById(R.id.num)).hasFocus()) {
            fieldId = R.id.num2;
            if (((EditText) findViewById(R.id.num2)).hasFocus()) {
                num1 = (EditText) findViewById(fieldId);
            }
        } else {
            num1 = (EditText) findViewById(fieldId);
        }
        position = num1.getSelectionStart();
        if (position < 0) {
            position = num1.getText().toString().length();
        }
        if (input != "del") {
            String oldText = num1.getText().toString();
            num1.setText(oldText.substring(0, position) + input + oldText.substring(position, oldText.length()));
            position += 1;
            num1.setSelection(position);
        } else {
            String oldText = num1.getText().toString();
            int newPos = position - 1;
            num1.setText(oldText.substring(0, Math.max(newPos, 0)) + oldText.substring(position, oldText.length()));
            num1.setSelection(Math.max(newPos, 0));
        }
    }

    /**
     * Caret editing as in inputCharge, extended to the work screen's three fields: the first,
     * second or third field is chosen by which one has focus, and the first is used when none
     * does.
     */
    public void inputWork(String input) {
        int fieldId, position;
        fieldId = R.id.num;

        EditText num1 = (EditText) findViewById(R.id.num);
        if (!((EditText) findViewById(R.id.num)).hasFocus()) {
            fieldId = R.id.num2;
            // When neither of the first two fields has focus, the third is used only if it holds
            // focus; otherwise num1 keeps the first field.
            if (!((EditText) findViewById(R.id.num2)).hasFocus()) {
                fieldId = R.id.num3;
                if (((EditText) findViewById(R.id.num3)).hasFocus()) {
                    num1 = (EditText) findViewById(fieldId);
                }
            } else {
                num1 = (EditText) findViewById(fieldId);
            }
        } else {
            num1 = (EditText) findViewById(fieldId);
        }
        position = num1.getSelectionStart();
        if (position < 0) {
            position = num1.getText().toString().length();
        }
        if (input != "del") {
            String oldText = num1.getText().toString();
            num1.setText(oldText.substring(0, position) + input + oldText.substring(position, oldText.length()));
            position += 1;
            num1.setSelection(position);
        } else {
            String oldText = num1.getText().toString();
            int newPos = position - 1;
            num1.setText(oldText.substring(0, Math.max(newPos, 0)) + oldText.substring(position, oldText.length()));
            num1.setSelection(Math.max(newPos, 0));
        }
    }

    /**
     * Multiplies the two inputs and shows coulombs rounded to three decimals. Empty fields count
     * as 0. Text that does not parse, such as a lone minus or point, makes Double.parseDouble
     * throw, and the calculate handler turns that into the error dialog.
     */
    public void calcCharge() {
        String zwischenA = firstInput.getText().toString();
        String zwischenB = secondInput.getText().toString();
        if (zwischenA.equals("")) {
            zwischenA = "0";
        }
        if (zwischenB.equals("")) {
            zwischenB = "0";
        }
        double a = Double.parseDouble(zwischenA);
        double b = Double.parseDouble(zwischenB);
        // Scaling by 1000 before Math.round and dividing afterwards keeps three decimals: 1.23456
        // times 1 becomes 1234.56, which rounds to 1235 and shows as 1.235.
        double result = Math.round(a * b * 1000);
        result = result / 1000;
        // Double's own string form is used, so whole results keep a trailing .0, as in 2.0 C, and
        // magnitudes from ten million up appear in E notation.
        String outputText = "" + result;
        ((TextView) findViewById(R.id.status)).setText(outputText + " C");
    }

    /**
     * Divides the first input by the second and shows amperes. Empty fields count as 0, which for
     * the divisor leads to the throw below.
     */
    public void calcCurrent() {
        String zwischenA = firstInput.getText().toString();
        String zwischenB = secondInput.getText().toString();
        if (zwischenA.equals("")) {
            zwischenA = "0";
        }
        if (zwischenB.equals("")) {
            zwischenB = "0";
        }
        double a = Double.parseDouble(zwischenA);
        double b = Double.parseDouble(zwischenB);
        // A zero divisor throws, so the calculate button's handler shows the error dialog.
        if (b == 0) {
            throw new ArithmeticException("Division by zero");
        }
        // Five decimals here, unlike the other screens. For example, 1 / 3 times 100000 is
        // 33333.33, which rounds to 33333 and shows as 0.33333.
        double result = Math.round((a / b) * 100000);
        result = result / 100000;
        String outputText = "" + result;
        ((TextView) findViewById(R.id.status)).setText(outputText + " A");
    }

    /**
     * Multiplies the two inputs and shows watts rounded to three decimals, as calcCharge does. No
     * value is rejected, so empty or zero inputs simply give 0.0 W.
     */
    public void calcPower() {
        String zwischenA = firstInput.getText().toString();
        String zwischenB = secondInput.getText().toString();
        if (zwischenA.equals("")) {
            zwischenA = "0";
        }
        if (zwischenB.equals("")) {
            zwischenB = "0";
        }
        double a = Double.parseDouble(zwischenA);
        double b = Double.parseDouble(zwischenB);
        double result = Math.round(a * b * 1000);
        result = result / 1000;
        String outputText = "" + result;

        ((TextView) findViewById(R.id.status)).setText(outputText + " W");
    }

    /**
     * Divides the first input by the second and shows ohms, rounded to three decimals. A zero
     * divisor throws, as in calcCurrent.
     */
    public void calcResistance() {
        String zwischenA = firstInput.getText().toString();
        String zwischenB = secondInput.getText().toString();
        if (zwischenA.equals("")) {
            zwischenA = "0";
        }
        if (zwischenB.equals("")) {
            zwischenB = "0";
        }
        double a = Double.parseDouble(zwischenA);
        double b = Double.parseDouble(zwischenB);
        // Double division by zero gives infinity or NaN instead of failing, so this explicit throw
        // is what sends a zero or empty divisor to the error dialog.
        if (b == 0) {
            throw new ArithmeticException("Division by zero");
        }
        // Example: 10 divided by 3 is 3.3333…; times 1000 that rounds to 3333, which shows as
        // 3.333 Ω.
        double result = Math.round((a / b) * 1000);
        result = result / 1000;
        String outputText = "" + result;

        ((TextView) findViewById(R.id.status)).setText(outputText + " Ω");
    }

    /**
     * Multiplies all three inputs, each empty one counting as 0, and shows joules rounded to three
     * decimals. It reads thirdInput, which only showWorkScreen binds, and only that screen's
     * calculate button calls it.
     */
    public void calcWork() {
        String zwischenA = firstInput.getText().toString();
        String zwischenB = secondInput.getText().toString();
        String zwischenC = thirdInput.getText().toString();
        if (zwischenA.equals("")) {
            zwischenA = "0";
        }
        if (zwischenB.equals("")) {
            zwischenB = "0";
        }
        if (zwischenC.equals("")) {
            zwischenC = "0";
        }
        double a = Double.parseDouble(zwischenA);
        double b = Double.parseDouble(zwischenB);
        double c = Double.parseDouble(zwischenC);
        // Example: 2, 3 and 0.5 multiply to 3.0, which stays 3.0 after rounding to thousandths and
        // shows as 3.0 J.
        double result = Math.round(a * b * c * 1000);
        result = result / 1000;
        String outputText = "" + result;
        ((TextView) findViewById(R.id.status)).setText(outputText + " J");
    }

    /**
     * Replaces the content view with the menu and wires its five items. Each item clears onMenu
     * before opening its screen, so the back key then returns here instead of leaving the app.
     */
    public void showMenu() {
        setContentView(R.layout.menu);
        // The typeface is loaded from the app's assets again on each call and kept in the shared
        // font field.
        font = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic.ttf");
        ((TextView) findViewById(R.id.text0)).setTypeface(font);
        ((TextView) findViewById(R.id.power)).setTypeface(font);
        ((TextView) findViewById(R.id.work)).setTypeface(font);
        ((TextView) findViewById(R.id.charge)).setTypeface(font);
        ((TextView) findViewById(R.id.current)).setTypeface(font);
        ((TextView) findViewById(R.id.resis)).setTypeface(font);

        // Set before any item can be tapped, so onBackPressed treats the activity as on the menu
        // as soon as this layout is up.
        onMenu = true;
        findViewById(R.id.power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenu = false;
                showPowerScreen();
            }
        });
        findViewById(R.id.resis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenu = false;
                showResistanceScreen();
            }
        });
        findViewById(R.id.charge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenu = false;
                showChargeScreen();
            }
        });
        findViewById(R.id.current).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenu = false;
                showCurrentScreen();
            }
        });

        findViewById(R.id.work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenu = false;
                showWorkScreen();
            }
        });
    }

    /**
     * Stores rated as 1 in this activity's private preferences; apply writes in the background
     * without waiting. The rated field is not touched, so the new value is seen only by the next
     * loadPrefs.
     */
    public void saveRated() {
        SharedPreferences.Editor ed = getPreferences(Activity.MODE_PRIVATE).edit();
        ed.putInt("rated", 1);
        ed.apply();
    }
    
    /**
     * Reads the stored count instead of relying on the field, adds one, stores it and leaves the
     * new count in starts. Example: a stored 19 becomes 20, so the rating check in onBackPressed
     * matches on a later run once loadPrefs reads it.
     */
    public void saveStarts() {
    	SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
		starts = preferences.getInt("starts", 0);
		starts++;
		SharedPreferences.Editor ed = preferences.edit();
        ed.putInt("starts", starts);
        ed.apply();
    }

    /**
     * Destroys the current ad helper and builds a fresh one in the default format. Any exception
     * from either step is ignored, including the case where adHelper is null because building it
     * failed in onCreate; no new helper is then built.
     */
    public void refreshAd() {
        try {
            adHelper.destroy(this);
            adHelper = AdManager.builder().withFormat(AdFormat.DEFAULT).build(this);
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Shows the value-error dialog, with its title and message taken from string resources. The OK
     * listener can be empty because an AlertDialog button closes the dialog by itself.
     */
    public void showErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getString(R.string.wert_fehler));
        alertDialog.setMessage(getResources().getString(R.string.wert_fehler_beschreibung));
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.setIcon(R.drawable.icon3);
        alertDialog.show();
    }

    /**
     * Sets rateShown before building the dialog, so onBackPressed offers it only once per
     * instance. YES marks the app as rated and opens its store page; NO counts this exit and
     * closes the activity.
     */
    public void showRateDialog() {
        rateShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Rate this App!");
        builder.setMessage("Please Rate this App.");
        builder.setPositiveButton("YES", new OkOnClickListener());
        builder.setNegativeButton("NO", new CancelOnClickListener());
        builder.setIcon(R.drawable.icon3);
        builder.show();
    }

    /**
     * Marks the app as rated and opens its store page.
     */
    private class OkOnClickListener implements
            DialogInterface.OnClickListener {
        /**
         * The rated flag is saved before the store is opened, so it is kept even when
         * startActivity throws because nothing can handle the market link. That exception is
         * ignored and the activity stays open.
         */
        public void onClick(DialogInterface dialog, int which) {
            saveRated();
            try {
                Intent marketIntent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=an.ElectricCal"));

                startActivity(marketIntent);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Handles NO on the rating dialog the same way as a plain back press from the menu: the exit
     * count is saved and the activity finishes.
     */
    private class CancelOnClickListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            saveStarts();
            finish();
        }
    }
    /**
     * From a calculator screen, back shows the menu. From the menu, while the app is unrated and
     * the stored exit count is a multiple of 20, the first press shows the rating dialog; any
     * other press from the menu saves the exit count and finishes. Example: on a first run starts
     * is 0, so the first back from the menu opens the dialog and a second back leaves.
     */
    @Override
	public void onBackPressed() {
		// onMenu is part of this test, so on a screen the else branch always runs and back goes to
		// the menu, whatever the rating state.
		if (rated == 0 && onMenu == true && starts%20 == 0) {
			if (!rateShown) {
				showRateDialog();
				return;
			}
		} else {
			if (!onMenu) {
				showMenu();
				return;
			}
		}
		// Reached only from the menu: the exit is counted before the activity finishes.
		saveStarts();
		finish();
	}

    /**
     * Builds the ad helper, rebuilds it when more than a minute has passed since the last rebuild
     * in this process, loads the stored counters and opens on the menu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A failure to build the ad helper is ignored and leaves adHelper null; refreshAd
            // catches the exception that this causes.
            adHelper = AdManager.builder()
                    .withFormat(AdFormat.DEFAULT)
                    .build(this);
        } catch (Exception e) {
            // ignore
        }

        Log.i("TRANSAPP", "AD TIME DIFF" + (System.currentTimeMillis() - lastAdTime));
        // if more than a minute ago
        if ((System.currentTimeMillis() - lastAdTime) > 60 * 1000) {
            // The time is recorded before refreshAd runs, so a failed refresh still waits a full
            // minute before the next attempt.
            lastAdTime = System.currentTimeMillis();
            refreshAd();
        }

        // If the preferences cannot be read, rated and starts keep their defaults of 0, which
        // allows the rating dialog on the first back from the menu.
        try {
            loadPrefs();
        } catch (Exception e) {
        }

        // The menu is always the first layout, so onMenu is true once creation finishes.
        showMenu();

    }

    /**
     * Builds the charge screen. It sets the layout, rebinds the shared buttons and two input
     * fields, applies the asset font, and wires calculate to calcCharge and the keypad to
     * inputCharge. Each view is looked up in the new layout, so the new screen reuses no views
     * from the one before.
     */
    public void showChargeScreen() {
        setContentView(R.layout.main_charge);
        calcButton = (Button) findViewById(R.id.buttoncalc);
        exitButton = (Button) findViewById(R.id.exitbutton);
        firstInput = (EditText) findViewById(R.id.num);
        // A signed decimal input type makes a soft keyboard offer digits, a minus sign and a
        // point, the same characters the keypad can enter.
        firstInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        secondInput = (EditText) findViewById(R.id.num2);
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        font = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic.ttf");
        ((TextView) findViewById(R.id.text1)).setTypeface(font);
        ((TextView) findViewById(R.id.text2)).setTypeface(font);
        ((TextView) findViewById(R.id.text3)).setTypeface(font);
        ((TextView) findViewById(R.id.text4)).setTypeface(font);
        ((EditText) findViewById(R.id.num)).setTypeface(font);
        ((EditText) findViewById(R.id.num2)).setTypeface(font);
        ((EditText) findViewById(R.id.status)).setTypeface(font);
        // Exit returns to the menu, the same place the back key leads from a screen.
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });


        // firstInput was just bound to this layout's num field, so this writes that field's own
        // text back into it.
        if (firstInput != null) {
            ((EditText) findViewById(R.id.num)).setText(firstInput.getText().toString());
        }

        // Any exception from the calculation ends in the error dialog and leaves the status text
        // as it was.
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    calcCharge();
                } catch (Exception e) {
                    showErrorDialog();
                }
            }
        });

        // Each keypad button passes its one character; the del button passes the literal that
        // inputCharge treats as a delete.
        findViewById(R.id.beins3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("1");
            }
        });

        findViewById(R.id.bzwei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("2");
            }
        });
        findViewById(R.id.bdrei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("3");
            }
        });
        findViewById(R.id.bvier3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("4");
            }
        });
        findViewById(R.id.bfuenf3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("5");
            }
        });
        findViewById(R.id.bsechs3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("6");
            }
        });
        findViewById(R.id.bsieben3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("7");
            }
        });
        findViewById(R.id.bacht3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("8");
            }
        });
        findViewById(R.id.bneun3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("9");
            }
        });
        findViewById(R.id.bnull3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("0");
            }
        });
        // This button passes a decimal point.
        findViewById(R.id.bdiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge(".");
            }
        });
        findViewById(R.id.bmin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("-");
            }
        });
        findViewById(R.id.bdel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCharge("del");
            }
        });
    }

    /**
     * Same setup as showChargeScreen on the current layout, with calculate wired to calcCurrent
     * and the keypad to inputCurrent.
     */
    public void showCurrentScreen() {
        setContentView(R.layout.main_current);
        calcButton = (Button) findViewById(R.id.buttoncalc);
        exitButton = (Button) findViewById(R.id.exitbutton);
        firstInput = (EditText) findViewById(R.id.num);
        firstInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        secondInput = (EditText) findViewById(R.id.num2);
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        font = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic.ttf");
        ((TextView) findViewById(R.id.text1)).setTypeface(font);
        ((TextView) findViewById(R.id.text2)).setTypeface(font);
        ((TextView) findViewById(R.id.text3)).setTypeface(font);
        ((TextView) findViewById(R.id.text4)).setTypeface(font);
        ((EditText) findViewById(R.id.num)).setTypeface(font);
        ((EditText) findViewById(R.id.num2)).setTypeface(font);
        ((EditText) findViewById(R.id.status)).setTypeface(font);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });


        if (firstInput != null) {
            ((EditText) findViewById(R.id.num)).setText(firstInput.getText().toString());
        }

        // Here the calculation can fail on a zero or empty divisor as well as on text that does
        // not parse; both end in the error dialog.
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    calcCurrent();
                } catch (Exception e) {
                    showErrorDialog();
                }
            }
        });

        findViewById(R.id.beins3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("1");
            }
        });

        findViewById(R.id.bzwei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("2");
            }
        });
        findViewById(R.id.bdrei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("3");
            }
        });
        findViewById(R.id.bvier3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("4");
            }
        });
        findViewById(R.id.bfuenf3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("5");
            }
        });
        findViewById(R.id.bsechs3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("6");
            }
        });
        findViewById(R.id.bsieben3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("7");
            }
        });
        findViewById(R.id.bacht3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("8");
            }
        });
        findViewById(R.id.bneun3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("9");
            }
        });
        findViewById(R.id.bnull3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("0");
            }
        });
        findViewById(R.id.bdiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent(".");
            }
        });
        findViewById(R.id.bmin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("-");
            }
        });
        findViewById(R.id.bdel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCurrent("del");
            }
        });
    }

    /**
     * Same setup as showChargeScreen on the power layout, with calculate wired to calcPower and
     * the keypad to inputPower.
     */
    public void showPowerScreen() {
        setContentView(R.layout.main_power);
        calcButton = (Button) findViewById(R.id.buttoncalc);
        exitButton = (Button) findViewById(R.id.exitbutton);
        firstInput = (EditText) findViewById(R.id.num);
        firstInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        secondInput = (EditText) findViewById(R.id.num2);
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        font = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic.ttf");
        ((TextView) findViewById(R.id.text1)).setTypeface(font);
        ((TextView) findViewById(R.id.text2)).setTypeface(font);
        ((TextView) findViewById(R.id.text3)).setTypeface(font);
        ((TextView) findViewById(R.id.text4)).setTypeface(font);
        ((EditText) findViewById(R.id.num)).setTypeface(font);
        ((EditText) findViewById(R.id.num2)).setTypeface(font);
        ((EditText) findViewById(R.id.status)).setTypeface(font);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });


        if (firstInput != null) {
            ((EditText) findViewById(R.id.num)).setText(firstInput.getText().toString());
        }

        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    calcPower();
                } catch (Exception e) {
                    showErrorDialog();
                }
            }
        });

        findViewById(R.id.beins3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("1");
            }
        });

        findViewById(R.id.bzwei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("2");
            }
        });
        findViewById(R.id.bdrei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("3");
            }
        });
        findViewById(R.id.bvier3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("4");
            }
        });
        findViewById(R.id.bfuenf3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("5");
            }
        });
        findViewById(R.id.bsechs3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("6");
            }
        });
        findViewById(R.id.bsieben3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("7");
            }
        });
        findViewById(R.id.bacht3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("8");
            }
        });
        findViewById(R.id.bneun3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("9");
            }
        });
        findViewById(R.id.bnull3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("0");
            }
        });
        findViewById(R.id.bdiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower(".");
            }
        });
        findViewById(R.id.bmin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("-");
            }
        });
        findViewById(R.id.bdel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("del");
            }
        });
    }

    /**
     * Same setup on the resistance layout. Calculate goes to calcResistance, while the keypad
     * reuses inputPower, which edits the same two fields num and num2.
     */
    public void showResistanceScreen() {
        setContentView(R.layout.main_resis);
        calcButton = (Button) findViewById(R.id.buttoncalc);
        exitButton = (Button) findViewById(R.id.exitbutton);
        firstInput = (EditText) findViewById(R.id.num);
        firstInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        secondInput = (EditText) findViewById(R.id.num2);
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        font = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic.ttf");
        ((TextView) findViewById(R.id.text1)).setTypeface(font);
        ((TextView) findViewById(R.id.text2)).setTypeface(font);
        ((TextView) findViewById(R.id.text3)).setTypeface(font);
        ((TextView) findViewById(R.id.text4)).setTypeface(font);
        ((EditText) findViewById(R.id.num)).setTypeface(font);
        ((EditText) findViewById(R.id.num2)).setTypeface(font);
        ((EditText) findViewById(R.id.status)).setTypeface(font);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });


        if (firstInput != null) {
            ((EditText) findViewById(R.id.num)).setText(firstInput.getText().toString());
        }

        // A zero or empty divisor makes calcResistance throw, so it shows the error dialog here.
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    calcResistance();
                } catch (Exception e) {
                    showErrorDialog();
                }
            }
        });

        // Keypad presses go through inputPower, whose focus choice covers the two fields this
        // layout has.
        findViewById(R.id.beins3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("1");
            }
        });

        findViewById(R.id.bzwei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("2");
            }
        });
        findViewById(R.id.bdrei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("3");
            }
        });
        findViewById(R.id.bvier3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("4");
            }
        });
        findViewById(R.id.bfuenf3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("5");
            }
        });
        findViewById(R.id.bsechs3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("6");
            }
        });
        findViewById(R.id.bsieben3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("7");
            }
        });
        findViewById(R.id.bacht3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("8");
            }
        });
        findViewById(R.id.bneun3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("9");
            }
        });
        findViewById(R.id.bnull3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("0");
            }
        });
        findViewById(R.id.bdiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower(".");
            }
        });
        findViewById(R.id.bmin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("-");
            }
        });
        findViewById(R.id.bdel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputPower("del");
            }
        });
    }

    /**
     * Same setup as the two-field screens plus a third input field and a fifth label. Calculate
     * goes to calcWork and the keypad to inputWork, which can target all three fields.
     */
    public void showWorkScreen() {
        setContentView(R.layout.main_work);
        calcButton = (Button) findViewById(R.id.buttoncalc);
        exitButton = (Button) findViewById(R.id.exitbutton);
        firstInput = (EditText) findViewById(R.id.num);
        firstInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        secondInput = (EditText) findViewById(R.id.num2);
        secondInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // thirdInput is bound only here, and this is what lets calcWork read a field of the
        // current layout.
        thirdInput = (EditText) findViewById(R.id.num3);
        thirdInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        font = Typeface.createFromAsset(getAssets(), "fonts/DidactGothic.ttf");
        ((TextView) findViewById(R.id.text1)).setTypeface(font);
        ((TextView) findViewById(R.id.text2)).setTypeface(font);
        ((TextView) findViewById(R.id.text3)).setTypeface(font);
        ((TextView) findViewById(R.id.text4)).setTypeface(font);
        ((TextView) findViewById(R.id.text5)).setTypeface(font);
        ((EditText) findViewById(R.id.num)).setTypeface(font);
        ((EditText) findViewById(R.id.num2)).setTypeface(font);
        ((EditText) findViewById(R.id.num3)).setTypeface(font);
        ((EditText) findViewById(R.id.status)).setTypeface(font);
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });


        if (firstInput != null) {
            ((EditText) findViewById(R.id.num)).setText(firstInput.getText().toString());
        }

        // Any exception from calcWork, such as text that does not parse in one of the three
        // fields, shows the error dialog.
        calcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    calcWork();
                } catch (Exception e) {
                    showErrorDialog();
                }
            }
        });

        // Each key passes its character to inputWork, which places it in whichever of the three
        // fields has focus.
        findViewById(R.id.beins3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("1");
            }
        });

        findViewById(R.id.bzwei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("2");
            }
        });
        findViewById(R.id.bdrei3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("3");
            }
        });
        findViewById(R.id.bvier3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("4");
            }
        });
        findViewById(R.id.bfuenf3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("5");
            }
        });
        findViewById(R.id.bsechs3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("6");
            }
        });
        findViewById(R.id.bsieben3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("7");
            }
        });
        findViewById(R.id.bacht3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("8");
            }
        });
        findViewById(R.id.bneun3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("9");
            }
        });
        findViewById(R.id.bnull3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("0");
            }
        });
        findViewById(R.id.bdiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork(".");
            }
        });
        findViewById(R.id.bmin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("-");
            }
        });
        // Delete removes the character before the caret in the focused field, or in the first
        // field when none has focus.
        findViewById(R.id.bdel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputWork("del");
            }
        });
    }

    /**
     * Reads both counters from this activity's private preferences, with 0 for any key never
     * stored, and logs them. onBackPressed decides on the rating dialog from these values, so they
     * reflect the state at creation plus any saveStarts calls since then.
     */
    public void loadPrefs() {
        SharedPreferences preferences = this.getPreferences(MODE_PRIVATE);
        rated = preferences.getInt("rated", 0);
        starts = preferences.getInt("starts", 0);
        Log.i("Prefs Rated start: ", "" + rated);
        Log.i("Prefs Starts", "" + starts);
    }

}
