/*
 * Runs a calculator screen that keeps each typed expression in two parallel forms: the symbol text
 * shown in userView (userNumber) and a separate string that the JEval evaluator reads
 * (evalNumber). It also tracks the operand being typed and any open root or function argument.
 * parse() evaluates evalNumber, shows the formatted result and adds the pair to the History page.
 * delete() removes the last display token and rewinds the evaluator string, operand, argument and
 * flags to match. A three-page ViewPager opens on its middle page, long presses copy either line
 * to the clipboard, and background and font are reread from default shared preferences on every
 * resume.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelravo.moderncalculatorfree.R;

import java.text.NumberFormat;
import java.util.Locale;

import net.sourceforge.jeval.EvaluationException;
import net.sourceforge.jeval.Evaluator;

/**
 * The display text, evaluator text, current operand and function argument must stay consistent
 * with one another, because delete() trims each one by lengths worked out from the others.
 */
public class Main extends FragmentActivity {

    // Variables
    TextView userView, userResultView;
    LinearLayout mainActivityLayout;
    HorizontalScrollView svParse, svResult;
    ImageButton menuButton;
    
    /**
     * userNumber mirrors userView's text, and evalNumber is what parse() evaluates.
     * numberDisplayed holds the operand after the last operator, which delete() rebuilds from the
     * display. While a flag is set, function holds the open argument and delete() trims it instead
     * of evalNumber.
     */
    String   userNumber = "",
             numberDisplayed = "",
             evalNumber = "",
             function = "",  //use for root or functions
             powerParse = ""; //for parsing the power e.g.(-)3^2

    /**
     * Function value recomputed by delete(); the length of its Double.toString text says how many
     * characters to cut from evalNumber.
     */
    Double functionParse;

    /**
     * calc supplies, as strings, the one-third exponent and the square and cube texts whose
     * lengths delete() measures.
     */
    Parser calc = new Parser();
    NewParser parser = new NewParser();
    /**
     * JEval evaluator, used here only by parse().
     */
    Evaluator eval = new Evaluator();

    SharedPreferences preferences;

    /**
     * One flag per open argument. Code below shows pierwiastek set with Math.sqrt and pierwiastek3
     * with a one-third power; the others are set alongside the Math method of the same name. While
     * any flag is true, deleting a digit trims function instead of numberDisplayed and evalNumber.
     */
    boolean pierwiastek = false,
            pierwiastek3 = false,
            sin = false,
            cos = false,
            tan = false,
            log = false,
            exp = false,
            asin = false,
            acos = false,
            atan = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting main activity layout and views
        setContentView(R.layout.main_activity);
        mainActivityLayout = (LinearLayout) findViewById(R.id.main_activity_layout);
        userView = (TextView) findViewById(R.id.H1);
        userResultView = (TextView) findViewById(R.id.H2);
        svParse = (HorizontalScrollView) findViewById(R.id.scroll);
        svResult = (HorizontalScrollView) findViewById(R.id.scroll2);
        menuButton = (ImageButton) findViewById(R.id.menu);

        // OnClick Menu Button
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOptionsMenu();
            }
        });

        // OnLongClick - copy text to clipboard
        userView.setOnLongClickListener(new View.OnLongClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onLongClick(View v) {
                // API 11 compatibility
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("expression", userView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // A 50 ms vibration confirms the copy.
                    v1.vibrate(50);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(userView.getText().toString());
                }
                toastExpressionCopied(); // Toast info
                // Returning false leaves the long click unconsumed, so the view's own long-press
                // handling can still run.
                return false;
           }
        });

        // OnLongClick - copy text to clipboard
        userResultView.setOnLongClickListener(new View.OnLongClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onLongClick(View v) {
                // API 11 compatibility
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("result", userResultView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Vibrator v1 = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    v1.vibrate(50);
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(userResultView.getText().toString());
                }
                toastResultCopied(); // Toast info
                return false;
           }
        });

        // Fragments
        AppSectionsPagerAdapter mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager());
        ViewPager mViewPager = (ViewPager)findViewById(R.id.pager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        // With three pages, a limit of three keeps every page alive, so History can be found by
        // tag even while another page is showing.
        mViewPager.setOffscreenPageLimit(3);
        // Opens on the Basic page, which sits between Extra and History.
        mViewPager.setCurrentItem(1);
    }

    // Get Settings theme
    public void onResume(){
        super.onResume();
        // Read again on each resume, so preference values changed while another activity was in
        // front take effect on return.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        setTextBackground();
        setTextFont();
    }

    // Update User View
    public void updateUserView(){
        userView.setText(userNumber);
        // post() runs the scroll after layout has measured the new text, so the view ends at its
        // right edge showing the latest input.
        svParse.post(new Runnable() {
            public void run() {
                svParse.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    // When long-click expression is copied
    public void toastExpressionCopied(){
        Toast.makeText(this, getResources().getString(R.string.main_activity_toast_expression_copied), Toast.LENGTH_SHORT).show();
    }

    // When long-click result is copied
    public void toastResultCopied(){
        Toast.makeText(this, getResources().getString(R.string.main_activity_toast_result_copied), Toast.LENGTH_SHORT).show();
    }

    // Parse method - from clicked number to evaluated number
    public void parse() {
        // Locale.US fixes '.' as the decimal mark and ',' for grouping, so 1234.5 shows as
        // "=1,234.5". Allowing 30 fraction digits avoids the default cut to three.
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMaximumFractionDigits(30);

        try {
            // JEval returns the value as text, which is parsed to a double only so it can be
            // formatted.
            String result = eval.evaluate(evalNumber);
            userResultView.setText("=" + nf.format(Double.parseDouble(result)));
            svResult.post(new Runnable() {
                public void run() {
                    // Scrolling left keeps the start of a long result, including its '=', in view.
                    svResult.fullScroll(View.FOCUS_LEFT);
                }
            });

            // ADDING TO HISTORY HISTORY CLASS
            History historyFragment = (History) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
            historyFragment.updateHistory(userView.getText().toString(), userResultView.getText().toString());

        } catch (EvaluationException e) {
            // An expression the evaluator rejects wipes all input state and flags and clears
            // userView; the result line is not touched here.
            userNumber = "";
            evalNumber = "";
            numberDisplayed = "";
            function = "";
            falseBooleans();
            updateUserView();
        }
    }

    // Create Menu
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    // OnButton Pressed
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {

            // History: Clear History
            case R.id.clearhistory:
                // Same tag lookup as in parse().
                History historyFragment = (History) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
                historyFragment.historyClear();
                result = true;
                break;

            // Settings: Open Settings activity
            case R.id.settings:
                Intent intent = new Intent(this, Settings.class);
                startActivity(intent);
                result = true;
                break;

            // OTHER
            default:
                // Other items defer to FragmentActivity's own handling.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    // Save instance state including all clicked Strings
    public void onSaveInstanceState(Bundle outState) {
        // Each key written here is read back under the same name in onRestoreInstanceState.
        // powerParse and functionParse are not saved, because delete() assigns them before reading
        // them.
        super.onSaveInstanceState(outState);
        outState.putString("userView",userView.getText().toString());
        outState.putString("numberDisplayed", numberDisplayed);
        outState.putString("userResultView", userResultView.getText().toString());
        outState.putString("userNumber", userNumber);
        outState.putString("evalNumber", evalNumber);
        outState.putString("function", function);
        outState.putBoolean("pierwiastek", pierwiastek);
        outState.putBoolean("pierwiastek3", pierwiastek3);
        outState.putBoolean("sin", sin);
        outState.putBoolean("cos", cos);
        outState.putBoolean("tan", tan);
        outState.putBoolean("log", log);
        outState.putBoolean("exp", exp);
        outState.putBoolean("asin", asin);
        outState.putBoolean("acos", acos);
        outState.putBoolean("atan", atan);
    }

    // Get saved instance state of variables
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this after onCreate, so the views found there already exist and
        // their text is overwritten here.
        numberDisplayed = savedInstanceState.getString("numberDisplayed");
        userView.setText(savedInstanceState.getString("userView"));
        userResultView.setText(savedInstanceState.getString("userResultView"));
        userNumber = savedInstanceState.getString("userNumber");
        evalNumber = savedInstanceState.getString("evalNumber");
        function = savedInstanceState.getString("function");
        pierwiastek = savedInstanceState.getBoolean("pierwiastek");
        pierwiastek3 = savedInstanceState.getBoolean("pierwiastek3");
        sin = savedInstanceState.getBoolean("sin");
        cos = savedInstanceState.getBoolean("cos");
        tan = savedInstanceState.getBoolean("tan");
        log = savedInstanceState.getBoolean("log");
        exp = savedInstanceState.getBoolean("exp");
        asin = savedInstanceState.getBoolean("asin");
        acos = savedInstanceState.getBoolean("acos");
        atan = savedInstanceState.getBoolean("atan");
    }

    // Set text background (light/dark/black) from shared preference
    public void setTextBackground() {
        int background;
        int color;
        // A missing preference counts as "black", and any value other than "light" or "dark" also
        // falls through to the black branch.
        if (preferences.getString("text_background", "black").equals("light")) { // LIGHT
            background = getResources().getColor(R.color.light);
            color = getResources().getColor(R.color.dark);

        } else if (preferences.getString("text_background", "black").equals("dark")){ // DARK
            background = getResources().getColor(R.color.dark);
            color = getResources().getColor(R.color.white);

        } else { // BLACK
            background = getResources().getColor(R.color.black);
            color = getResources().getColor(R.color.white);
        }

        // Only userView's text color follows the theme; userResultView keeps the color it already
        // has.
        mainActivityLayout.setBackgroundColor(background);
        userView.setTextColor(color);
    }

    // Set text font (thin/light/bold) from shared preference
    public void setTextFont() {
        Typeface textFont;

        // Default is "light"; any value other than "thin" or "light" gives the bold face. The font
        // file is loaded from assets on every resume.
        if(preferences.getString("text_font", "light").equals("thin")) {
            textFont = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");

        } else if(preferences.getString("text_font", "light").equals("light")) {
            textFont = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        } else {
            textFont = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        }

        userView.setTypeface(textFont);
        userResultView.setTypeface(textFont);
    }

    /**
     * Works as backspace, reading the last token from userView's text. The chosen branch rewinds
     * evalNumber, numberDisplayed, function and the flags to what they were before that token was
     * typed, then redraws from userNumber.
     */
    public void delete() {
        String us = userView.getText().toString();
        // Once a result is showing, delete acts as a full clear instead of editing the evaluated
        // expression.
        if(!userResultView.getText().toString().equals("")) {
            numberDisplayed = "";
            userNumber = "";
            evalNumber = "";
            function = "";
            userResultView.setText("");
            userView.setText("");
            falseBooleans();

        } else if(!(us.endsWith("0") | us.endsWith("1") | us.endsWith("2") | us.endsWith("3") | us.endsWith("4") | us.endsWith("5") | us.endsWith("6") |
                us.endsWith("7") | us.endsWith("8") | us.endsWith("9") | us.endsWith(".") )) {
            // Reached when the display does not end in a digit or '.'; the single | evaluates
            // every endsWith but gives the same answer as ||. A root sign goes together with any
            // '³' before it, so "8+³√" becomes "8+".
            if(us.endsWith("√")){
                if(us.substring(0, us.length() - 1).endsWith("³")) {
                    userNumber = us.substring(0, us.length() - 2);
                } else{
                    userNumber = us.substring(0, us.length() - 1);
                }
                falseBooleans();

            } else if (us.endsWith("asin[")){
                // asin[, acos[ and atan[ are tested before sin[, cos[ and tan[ because "asin["
                // also ends with "sin["; the other order would leave a stray 'a'.
                userNumber = us.substring(0, us.length() - 5);
                falseBooleans();

            } else if (us.endsWith("acos[")){
                userNumber = us.substring(0, us.length() - 5);
                falseBooleans();

            } else if (us.endsWith("atan[")){
                userNumber = us.substring(0, us.length() - 5);
                falseBooleans();

            } else if (us.endsWith("sin[")){
                // Four characters: the three-letter name plus its opening bracket.
                userNumber = us.substring(0,us.length()-4);
                falseBooleans();

            } else if (us.endsWith("cos[")){
                userNumber = us.substring(0, us.length() - 4);
                falseBooleans();

            } else if (us.endsWith("tan[")){
                userNumber = us.substring(0,us.length()-4);
                falseBooleans();

            } else if (us.endsWith("log[")){
                userNumber = us.substring(0, us.length() - 4);
                falseBooleans();

            } else if (us.endsWith("exp[")){
                userNumber = us.substring(0, us.length() - 4);
                falseBooleans();

            } else if (us.endsWith("(")){
                // An opening parenthesis is taken to be the last single character of evalNumber as
                // well.
                userNumber = us.substring(0, us.length() - 1);
                evalNumber = evalNumber.substring(0, evalNumber.length() - 1);

            } else if (us.endsWith("(-)")){
                // This test must stay ahead of the ')' operator test below, since "(-)" also ends
                // with ')'. The sign is one character in whichever buffer takes input: function
                // while an argument is open, otherwise the operand and evalNumber. The display
                // loses all three characters.
                if(pierwiastek || sin || cos || tan || exp || log || asin || acos || atan || pierwiastek3){
                    function = function.substring(0,function.length()-1);
                } else {
                    numberDisplayed = numberDisplayed.substring(0,numberDisplayed.length()-1);
                    evalNumber = evalNumber.substring(0,evalNumber.length()-1);
                }
                userNumber = us.substring(0,us.length()-3);

            } else if(us.endsWith("+") | us.endsWith("-")| us.endsWith("×") | us.endsWith("÷") | us.endsWith(")")){
                // Removes the operator from both strings, then rebuilds numberDisplayed as the
                // operand now at the end, so typing can extend it.
                userNumber = us.substring(0, us.length() - 1);
                evalNumber = evalNumber.substring(0,evalNumber.length()-1);
                // operators strips digits, '.', ']', "(-)" and '(' so only operator symbols, root
                // signs and function prefixes remain; its ending says what precedes the trailing
                // operand. For "5×(-)3" it is "×".
                String operators = userNumber.replace("0","").replace("1","").replace("2","").replace("3","").replace("4","").replace("5","")
                        .replace("6","").replace("7","").replace("8","").replace("9","").replace(".","")
                        .replace("]","").replace("(-)","").replace("(","");
                // expression turns the negative sign into '-' so the operand keeps its sign when
                // it is cut out.
                String expression = userNumber.replace("(-)","-").replace("(","");
                if(operators.endsWith("+")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("+") + 1);
                }else if(operators.endsWith("-")){
                    // Turning "--" into "- " hides a sign that directly follows a minus. "5-(-)3"
                    // gives expression "5--3", whose last '-' in "5- 3" is at index 1, so the
                    // operand is "-3".
                    numberDisplayed = expression.substring(expression.replace("--", "- ").lastIndexOf("-") + 1);
                }else if(operators.endsWith("×")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("×") + 1);
                }else if(operators.endsWith("÷")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("÷") + 1);
                }else if(operators.equals("")){
                    // With no operator at all, the whole expression is the operand.
                    numberDisplayed = expression;
                }else if(operators.endsWith("√")){
                    // Reopen the root argument: drop its computed value from evalNumber
                    if(operators.substring(0, operators.length() - 1).endsWith("³")){
                        // The argument is the text after the last '√'. Its root is recomputed and
                        // the length of its Double.toString text is cut from evalNumber, so
                        // evalNumber must end with exactly that text. For "√9", sqrt gives 3.0 and
                        // three characters go.
                        function = expression.substring(expression.lastIndexOf("√") + 1);
                        // The exponent is whatever text calc.devide returns for 1 and 3, parsed
                        // back to a double.
                        String oneThird = calc.devide(1.0, 3.0);
                        Double pierw = Math.pow(Double.parseDouble(function), Double.parseDouble(oneThird));
                        evalNumber = evalNumber.substring(0, evalNumber.length() - pierw.toString().length());
                        // Setting the flag sends later digit deletes to function.
                        pierwiastek3 = true;
                    } else {
                        function = expression.substring(expression.lastIndexOf("√") + 1);
                        Double pierw = Math.sqrt(Double.parseDouble(function));
                        evalNumber = evalNumber.substring(0, evalNumber.length() - pierw.toString().length());
                        pierwiastek = true;
                    }
                }else if(operators.endsWith("sin[") || operators.endsWith("cos[") || operators.endsWith("tan[")
                        || operators.endsWith("log[") || operators.endsWith("asin[") || operators.endsWith("acos[")
                        || operators.endsWith("atan[") || operators.endsWith("exp[")){
                    // Reopen the function argument: drop the closing bracket and its computed value
                    String argument = expression.substring(expression.lastIndexOf("[") + 1);
                    // The argument still carries its closing ']'. For "sin[30]" the argument is
                    // "30]", function becomes "30", and userNumber loses the ']' so the bracket is
                    // open again.
                    function = argument.substring(0, argument.length() - 1);
                    userNumber = userNumber.substring(0, userNumber.length() - 1);
                    // Same order as above, prefixed names first, since operators ending in "asin["
                    // also end in "sin[".
                    if(operators.endsWith("asin[")){
                        // Math.sin, cos and tan take radians and Math.log is the natural
                        // logarithm; the recomputed text must equal what evalNumber received when
                        // the bracket closed.
                        functionParse = Math.asin(Double.parseDouble(function));
                        asin = true;
                    }else if(operators.endsWith("acos[")){
                        functionParse = Math.acos(Double.parseDouble(function));
                        acos = true;
                    }else if(operators.endsWith("atan[")){
                        functionParse = Math.atan(Double.parseDouble(function));
                        atan = true;
                    }else if(operators.endsWith("sin[")){
                        functionParse = Math.sin(Double.parseDouble(function));
                        sin = true;
                    }else if(operators.endsWith("cos[")){
                        functionParse = Math.cos(Double.parseDouble(function));
                        cos = true;
                    }else if(operators.endsWith("tan[")){
                        functionParse = Math.tan(Double.parseDouble(function));
                        tan = true;
                    }else if(operators.endsWith("log[")){
                        functionParse = Math.log(Double.parseDouble(function));
                        log = true;
                    }else if(operators.endsWith("exp[")){
                        functionParse = Math.exp(Double.parseDouble(function));
                        exp = true;
                    }
                    // For example, sin[0] gives 0.0, so the last three characters of evalNumber
                    // are cut.
                    evalNumber = evalNumber.substring(0, evalNumber.length() - functionParse.toString().length());
                }

            } else if (us.endsWith("²")){
                // The operand before '²' is found with the same operator rules as above; if none
                // of these endings match, numberDisplayed keeps its earlier value.
                userNumber = us.substring(0, us.length() - 1);
                String operators = userNumber.replace("0","").replace("1","").replace("2","").replace("3","").replace("4","").replace("5","")
                        .replace("6","").replace("7","").replace("8","").replace("9","").replace(".","")
                        .replace("]","").replace("(-)","").replace("(","");
                String expression = userNumber.replace("(-)","-").replace("(","");
                if(operators.endsWith("+")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("+") + 1);
                }else if(operators.endsWith("-")){
                    numberDisplayed = expression.substring(expression.replace("--", "- ").lastIndexOf("-") + 1);
                }else if(operators.endsWith("×")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("×") + 1);
                }else if(operators.endsWith("÷")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("÷") + 1);
                }else if(operators.equals("")){
                    numberDisplayed = expression;
                }
                powerParse = calc.square(Double.parseDouble(numberDisplayed));
                // evalNumber loses as many trailing characters as the text calc.square returns for
                // the operand. The operand is then put back unpowered.
                String head = evalNumber.substring(0,evalNumber.length()-powerParse.length());
                evalNumber = head + numberDisplayed;

            } else if(us.endsWith("³")) {
                // The cube case follows the square case step for step.
                userNumber = us.substring(0, us.length() - 1);
                String operators = userNumber.replace("0", "").replace("1", "").replace("2", "").replace("3", "").replace("4", "").replace("5", "")
                        .replace("6", "").replace("7", "").replace("8", "").replace("9", "").replace(".", "")
                        .replace("]", "").replace("(-)", "").replace("(", "");
                String expression = userNumber.replace("(-)", "-").replace("(", "");
                if (operators.endsWith("+")) {
                    numberDisplayed = expression.substring(expression.lastIndexOf("+") + 1);
                } else if (operators.endsWith("-")) {
                    numberDisplayed = expression.substring(expression.replace("--", "- ").lastIndexOf("-") + 1);
                } else if (operators.endsWith("×")) {
                    numberDisplayed = expression.substring(expression.lastIndexOf("×") + 1);
                } else if (operators.endsWith("÷")) {
                    numberDisplayed = expression.substring(expression.lastIndexOf("÷") + 1);
                } else if (operators.equals("")) {
                    numberDisplayed = expression;
                }
                powerParse = calc.cube(Double.parseDouble(numberDisplayed));
                // Same as the square case, using the text returned by calc.cube.
                String head = evalNumber.substring(0, evalNumber.length() - powerParse.length());
                evalNumber = head + numberDisplayed;

            } else if (us.endsWith("%")){
                // The operand is restored in evalNumber by replacing everything after the last
                // '+', '-' or '×' there with the display operand. Only these three operators are
                // handled, and the '-' case searches without the "--" adjustment.
                userNumber = us.substring(0, us.length() - 1);
                String operators = userNumber.replace("0","").replace("1","").replace("2","").replace("3","").replace("4","").replace("5","")
                        .replace("6","").replace("7","").replace("8","").replace("9","").replace(".","")
                        .replace("]","").replace("(-)","").replace("(","");
                String expression = userNumber.replace("(-)","-").replace("(","");
                if(operators.endsWith("+")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("+") + 1);
                    // proc is the tail of evalNumber after the matching operator: for "50+0.1" it
                    // is "0.1", so head is "50+" and the display operand is appended.
                    String proc = evalNumber.substring(evalNumber.lastIndexOf("+")+1);
                    String head = evalNumber.substring(0, evalNumber.length() - proc.length());
                    evalNumber = head + numberDisplayed;
                }else if(operators.endsWith("-")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("-") + 1);
                    String proc = evalNumber.substring(evalNumber.lastIndexOf("-")+1);
                    String head = evalNumber.substring(0, evalNumber.length() - proc.length());
                    evalNumber = head + numberDisplayed;
                }else if(operators.endsWith("×")){
                    numberDisplayed = expression.substring(expression.lastIndexOf("×") + 1);
                    String proc = evalNumber.substring(evalNumber.lastIndexOf("×")+1);
                    String head = evalNumber.substring(0, evalNumber.length() - proc.length());
                    evalNumber = head + numberDisplayed;
                }
            }

        } else{
            // The display ends in a digit or '.'. While any flag is set the argument text lives
            // only in function, so that string loses one character; otherwise numberDisplayed and
            // evalNumber each lose one.
            if(pierwiastek  | sin | cos | tan | exp | log | asin | acos | atan | pierwiastek3){
                function = function.substring(0,function.length()-1);
            } else {
                numberDisplayed = numberDisplayed.substring(0,numberDisplayed.length()-1);
                evalNumber = evalNumber.substring(0,evalNumber.length()-1);
            }
            userNumber = us.substring(0, us.length() - 1);
        }
        // Redraws userView from userNumber and scrolls to its end.
        updateUserView();
    }

    /**
     * Closes every root and function state at once; it is called when a function or root token is
     * deleted, when evaluation fails and on a full clear.
     */
    public void falseBooleans(){
        pierwiastek3 = false;
        pierwiastek = false;
        sin = false;
        cos = false;
        tan = false;
        log = false;
        exp = false;
        asin = false;
        acos = false;
        atan = false;
    }

    // Fragments
    public static class AppSectionsPagerAdapter extends FragmentPagerAdapter {
        public AppSectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Positions map 0 to Extra, 1 to Basic and 2 to History; with a count of 3 the default
            // arm is reached only for position 2.
            switch (i) {
                case 0: return new Extra();
                case 1: return new Basic();
                default: return new History();
            }
        }

        @Override
        public int getCount() {
            // The History tag ending ":2" and the offscreen limit of 3 both rely on this count.
            return 3;
        }
    }
}
