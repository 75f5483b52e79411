/*
 * Handles the scientific keys of the calculator (pi, sign change, parentheses, squares, cubes,
 * cube root, trigonometric, log and exp functions) by editing expression state that lives on the
 * hosting Main activity. Each click reads the shown expression and the last result from Main's
 * views, then rewrites Main's userNumber (the shown text), evalNumber (the text to evaluate),
 * numberDisplayed (the current operand) and function (a pending function argument), calling
 * Main.updateUserView whenever it changes something. The trigonometric, log and exp keys set one
 * of Main's flags and write a "name[" marker into userNumber but nothing into evalNumber. The ")"
 * key later computes that value with java.lang.Math, splices it into evalNumber and clears every
 * flag through falseBooleans. onResume restyles every key from the default shared preferences.
 */
package com.pelravo.simplecalculatorx10;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelravo.moderncalculatorfree.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Serves as the click listener for all of its keys; the host must be Main, since every handler
 * casts getActivity() to it.
 */
public class Extra extends Fragment implements View.OnClickListener {

	/**
	 * Fifteen keys, each bound in onCreateView and restyled in onResume.
	 */
	Button minus, pierw3, pot2, pot3, tangens, sinus, cosinus, logarytm, asinus, acosinus, atangens, prawy, lewy, expression, pi;
	/**
	 * Copies of Main's pending-function flags taken at the start of every click; writes go to Main
	 * directly, so these copies can lag until the next click.
	 */
	boolean pierwiastek, pierwiastek3, sin, cos, tan, log, exp, asin, acos, atan;
	SharedPreferences preferences;
	/**
	 * Value of the last function evaluated by the ")" key, boxed so it can be turned into text
	 * with toString.
	 */
	Double functionParse;
	/**
	 * Used for square and cube, which return the value as text ready to place in evalNumber.
	 */
	Parser calc = new Parser();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment instance across configuration changes such as rotation, so fields
		// like calc survive, while onCreateView still builds a new view each time.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		View extraView = inflater.inflate(R.layout.extra_fragment, container, false);
		
		// Each key is looked up by id and routed to onClick, which tells the keys apart by view
		// id.
		pierw3 = (Button) extraView.findViewById(R.id.pierwiastek3);
		pierw3.setOnClickListener(this);
		
		minus = (Button) extraView.findViewById(R.id.plusminus);
		minus.setOnClickListener(this);
		
		pi = (Button) extraView.findViewById(R.id.pi);
		pi.setOnClickListener(this);
		
		pot2 = (Button) extraView.findViewById(R.id.pot2);
		pot2.setOnClickListener(this);

		pot3 = (Button) extraView.findViewById(R.id.pot3);
		pot3.setOnClickListener(this);
		
		tangens = (Button) extraView.findViewById(R.id.tan);
		tangens.setOnClickListener(this);
		
		sinus = (Button) extraView.findViewById(R.id.sin);
		sinus.setOnClickListener(this);
		
		cosinus = (Button) extraView.findViewById(R.id.cos);
		cosinus.setOnClickListener(this);
		
		logarytm = (Button) extraView.findViewById(R.id.log);
		logarytm.setOnClickListener(this);
	
		asinus = (Button) extraView.findViewById(R.id.asin);
		asinus.setOnClickListener(this);
		
		acosinus = (Button) extraView.findViewById(R.id.acos);
		acosinus.setOnClickListener(this);
		
		atangens = (Button) extraView.findViewById(R.id.atan);
		atangens.setOnClickListener(this);
		
		expression = (Button) extraView.findViewById(R.id.exp);
		expression.setOnClickListener(this);
		
		lewy = (Button) extraView.findViewById(R.id.lewy);
		lewy.setOnClickListener(this);
		
		prawy = (Button) extraView.findViewById(R.id.prawy);
		prawy.setOnClickListener(this);
		
		return extraView;
	}

	@Override
	public void onClick(View v) {
		// The shown expression; most branches decide what a key may do from its last characters.
		String userText = ((Main) getActivity()).userView.getText().toString();
		// The result view shows "=" before a finished answer, so resultText is that answer without
		// the sign, or empty while an expression is still being typed.
		String resultText = ((Main) getActivity()).userResultView.getText().toString().replace("=", "");
		// Drops grouping commas so the text parses: "1,234.5" becomes "1234.5".
		String resultPlain = resultText.replaceAll("\\,", "");
		// Display form of a negative result, since the shown expression writes a minus sign as
		// "(-)": "-12" becomes "(-)12".
		String resultWrapped = resultPlain.replace("-","(-)");
		
		// evalNumber with the operand now being typed cut off its end; for evalNumber "12+3" and
		// numberDisplayed "3" this gives "12+". It needs evalNumber to end with numberDisplayed,
		// and String.substring throws StringIndexOutOfBoundsException if numberDisplayed is the
		// longer string.
		String evalWithoutSpecial = ((Main) getActivity()).evalNumber.substring(0, ((Main) getActivity()).evalNumber.length() - ((Main) getActivity()).numberDisplayed.length());
		
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
    	nf.setMaximumFractionDigits(30);
    	
    	// Snapshot of which function or root still waits for its closing key; the branches below
    	// test these flags together.
    	pierwiastek = ((Main) getActivity()).pierwiastek;
    	pierwiastek3 = ((Main) getActivity()).pierwiastek3;
    	sin = ((Main) getActivity()).sin;
    	cos = ((Main) getActivity()).cos;
    	tan = ((Main) getActivity()).tan;
    	log = ((Main) getActivity()).log;
    	exp = ((Main) getActivity()).exp;
    	asin = ((Main) getActivity()).asin;
    	acos = ((Main) getActivity()).acos;
    	atan = ((Main) getActivity()).atan;
		// A branch that finds its key not allowed in the current state simply breaks without
		// touching Main.
		switch(v.getId()) {
		case R.id.pi:
			// After an operator, "(", "(-)" or on an empty line, pi starts a new operand, so it is
			// written to all three expression strings.
			if(!(userText.endsWith("-") || userText.endsWith("+") || userText.endsWith("×") || userText.endsWith("÷") || userText.equals("") || userText.endsWith("(")|| userText.endsWith("(-)"))) {
				// Following a number, pi is accepted only as the argument of a pending function:
				// it replaces function and is shown in userNumber, while evalNumber waits for the
				// computed value on ")". With no pending function the key does nothing.
				if(pierwiastek || sin || cos || tan || log || exp || asin || acos || atan || pierwiastek3) {
					((Main) getActivity()).function = "3.14159265359";
					((Main) getActivity()).userNumber += "3.14159265359";
					((Main) getActivity()).updateUserView(); 						
				} 
			} else {
				((Main) getActivity()).numberDisplayed = "3.14159265359";
				((Main) getActivity()).userNumber += "3.14159265359";
				((Main) getActivity()).evalNumber += "3.14159265359";
				((Main) getActivity()).updateUserView(); 	
			}
			break;
		case R.id.plusminus:
				// Where an operand may start, the key opens a negative number: "(-)" in the shown
				// text, a plain "-" in the evaluated one.
				if(!(userText.endsWith("-") || userText.endsWith("+") || userText.endsWith("×") || userText.endsWith("÷") || userText.equals("") || userText.endsWith("("))) {
					// Tested first because "asin[" also ends with "sin[" and would otherwise take
					// the next branch; the listed openers then get "(-)" shown and function set to
					// "-".
					if(userText.endsWith("asin[")) {
						break;
					} else if(userText.endsWith("sin[") || userText.endsWith("tan[") || userText.endsWith("log[") || userText.endsWith("atan[") ) {
						((Main) getActivity()).userNumber += "(-)";
						((Main) getActivity()).function = "-";
						((Main) getActivity()).updateUserView();
						
					} else { 
						 // Otherwise the finished result is negated and becomes a new expression;
						 // an empty or already negative result is left alone. For "=25" the shown
						 // text becomes "(-)25" and evalNumber "-25".
						 if(resultText.equals("") || resultText.contains("-")){
							 break;
						 } else {
						 	((Main) getActivity()).numberDisplayed = "-" + resultPlain;
						 	((Main) getActivity()).userNumber = "(-)" + resultPlain;
						 	((Main) getActivity()).evalNumber = "-" + resultPlain;
						 	((Main) getActivity()).userResultView.setText("");
						 	((Main) getActivity()).updateUserView(); 
						 }
					}
				} else {
					 ((Main) getActivity()).userNumber += "(-)";
					 ((Main) getActivity()).numberDisplayed += "-";
					 ((Main) getActivity()).evalNumber += "-";
					 ((Main) getActivity()).updateUserView();
				}
			break;
		case R.id.lewy:
			// After an operator or on an empty line a plain "(" is added to both strings.
			if(userText.endsWith("+") || userText.endsWith("-") || userText.endsWith("×") || userText.endsWith("÷") || userText.equals("")) {
				 ((Main) getActivity()).userNumber += "(";
				 ((Main) getActivity()).evalNumber += "(";
				 ((Main) getActivity()).updateUserView();
			 } else {
				 // Otherwise the finished result is wrapped as the start of a new group; for "=-3"
				 // userNumber becomes "((-)3", evalNumber "(-3" and numberDisplayed "-3".
				 if(resultText.equals("")) {
					 break;
				 } else {
					 ((Main) getActivity()).userNumber = ("(" + resultWrapped);
					 ((Main) getActivity()).evalNumber = ("(" + resultPlain);
					 ((Main) getActivity()).numberDisplayed = (resultPlain);
					 ((Main) getActivity()).userResultView.setText("");
					 ((Main) getActivity()).updateUserView();
				 }
			 }
			break;
		case R.id.prawy:
			// Ignored unless some "(" was typed, and while a function, root or sign still waits for
			// its number. Only presence is checked, not whether parentheses balance.
			if(!userText.contains("(") || userText.endsWith("[") || userText.endsWith("√") || userText.endsWith("(-)")) {
				break;
			} else {
                // The shown text minus its last character, used below to stop a third ")" in a
                // row.
                String check = userText.substring(0, userText.length()-1);
                // The square root is checked before the other flags; its argument in function must
                // parse as a double or Double.parseDouble throws NumberFormatException. A negative
                // argument yields NaN, which reaches evalNumber as the text "NaN".
                if(pierwiastek) {
                    functionParse = Math.sqrt(Double.parseDouble(((Main) getActivity()).function));
                    ((Main) getActivity()).function = "";
                    ((Main) getActivity()).userNumber += ")";
                    ((Main) getActivity()).evalNumber += functionParse.toString() + ")";
                    falseBooleans();
                    ((Main) getActivity()).updateUserView();
                } else if(cos || sin || tan || log || exp || asin || acos || atan) {
                    // The first set flag in this order picks the function. The Math methods work
                    // in radians and log is the natural logarithm; out-of-range arguments give NaN
                    // or infinities that land in evalNumber as text, so log of 0 writes
                    // "-Infinity". The shown text gets "])" to close both the "name[" marker and
                    // the group.
                    if(cos) {
                        functionParse = Math.cos(Double.parseDouble(((Main) getActivity()).function));
                    } else if(sin) {
                        functionParse = Math.sin(Double.parseDouble(((Main) getActivity()).function));
                    } else if(tan) {
                        functionParse = Math.tan(Double.parseDouble(((Main) getActivity()).function));
                    } else if(log) {
                        functionParse = Math.log(Double.parseDouble(((Main) getActivity()).function));
                    } else if(asin) {
                        functionParse = Math.asin(Double.parseDouble(((Main) getActivity()).function));
                    } else if(acos) {
                        functionParse = Math.acos(Double.parseDouble(((Main) getActivity()).function));
                    } else if(atan) {
                        functionParse = Math.atan(Double.parseDouble(((Main) getActivity()).function));
                    } else if(exp) {
                        functionParse = Math.exp(Double.parseDouble(((Main) getActivity()).function));
                    }
                    ((Main) getActivity()).function = "";
                    ((Main) getActivity()).userNumber += "])";
                    ((Main) getActivity()).evalNumber += functionParse.toString() + ")";
                    // Clearing every flag makes the next ")" press a plain bracket instead of
                    // another function close.
                    falseBooleans();
                    ((Main) getActivity()).updateUserView();
                } else if(!check.endsWith(")")) {
                    // A plain ")" needs a finished operand before it: a digit, a power sign, "%"
                    // or another ")". With check this caps runs at two: "(1)" becomes "(1))", and
                    // a further press sees check "(1)" and does nothing.
                    if(userText.endsWith("1") || userText.endsWith("2") || userText.endsWith("3") || userText.endsWith("4")|userText.endsWith("5")
                    || userText.endsWith("6") || userText.endsWith("7") || userText.endsWith("8") || userText.endsWith("9") || userText.endsWith("0")
                    || userText.endsWith("²") || userText.endsWith("³") || userText.endsWith("%") || userText.endsWith(")")) {
                        ((Main) getActivity()).userNumber +=  ")";
                        ((Main) getActivity()).evalNumber +=  ")";
                        ((Main) getActivity()).updateUserView();
                    }
                }
            }
			break;
		case R.id.acos:
			// Following an operand, acos applies to the finished result: the shown expression
			// restarts as "acos[" plus that value and function holds it, ready for ")". An empty
			// or negative result is refused; after an operator, "(" or on an empty line it only
			// appends "acos[" and raises the flag.
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
				if(resultText.equals("") || resultText.contains("-")){
					 break;
				} else {
					 ((Main) getActivity()).userNumber = "acos[" + resultPlain;
					 ((Main) getActivity()).function = resultPlain;
					 ((Main) getActivity()).userResultView.setText("");
					 ((Main) getActivity()).acos = true;
					 ((Main) getActivity()).updateUserView();
				}
			 } else {
				 ((Main) getActivity()).userNumber +=  "acos[";
				 ((Main) getActivity()).acos = true;
				 ((Main) getActivity()).updateUserView();
			 }
			break;
		case R.id.atan:
			// Same pattern as acos, but a negative result is allowed, shown in its "(-)" form
			// while function keeps the plain "-" value.
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
				if(resultText.equals("")){
					 break;
				} else {
					 ((Main) getActivity()).userNumber = "atan[" + resultWrapped;
					 ((Main) getActivity()).function = resultPlain;
					 ((Main) getActivity()).userResultView.setText("");
					 ((Main) getActivity()).atan = true;
					 ((Main) getActivity()).updateUserView();
				}
			 } else {
				 ((Main) getActivity()).userNumber +=  "atan[";
				 ((Main) getActivity()).atan = true;
				 ((Main) getActivity()).updateUserView();
			 }
			break;
		case R.id.asin:
			// Same pattern as acos: an empty or negative result leaves the key inert.
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
				if(resultText.equals("") || resultText.contains("-")) {
					 break;
				} else {
					 ((Main) getActivity()).userNumber = "asin[" + resultPlain;
					 ((Main) getActivity()).function = resultPlain;
					 ((Main) getActivity()).userResultView.setText("");
					 ((Main) getActivity()).asin = true;
					 ((Main) getActivity()).updateUserView();
				}
			 } else {
				 ((Main) getActivity()).userNumber +=  "asin[";
				 ((Main) getActivity()).asin = true;
				 ((Main) getActivity()).updateUserView();
			 }
			break;
		case R.id.tan:
			// Same pattern as atan; negative results are accepted.
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
				if(resultText.equals("")){
					 break;
				} else {
					 ((Main) getActivity()).userNumber = "tan[" + resultWrapped;
					 ((Main) getActivity()).function = resultPlain;
					 ((Main) getActivity()).userResultView.setText("");
					 ((Main) getActivity()).tan = true;
					 ((Main) getActivity()).updateUserView();
				}
			} else {
				((Main) getActivity()).userNumber +=  "tan[";
				((Main) getActivity()).tan = true;
				((Main) getActivity()).updateUserView();
			}
			break;
		case R.id.log:
			// Same pattern as atan, accepting negative results.
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
				if(resultText.equals("")){
					 break;
				} else {
					 ((Main) getActivity()).userNumber = "log[" + resultWrapped;
					 ((Main) getActivity()).function = resultPlain;
					 ((Main) getActivity()).userResultView.setText("");
					 ((Main) getActivity()).log = true;
					 ((Main) getActivity()).updateUserView();
				}
	 		 } else {
	 			 ((Main) getActivity()).userNumber +=  "log[";
	 			 ((Main) getActivity()).log = true;
	 			 ((Main) getActivity()).updateUserView();
	 		 }
			break;
		case R.id.exp:
			// Same pattern as acos, refusing an empty or negative result.
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
	   			 if(resultText.equals("") || resultText.contains("-")) {
	   				break;
	   			 } else {
	   				 ((Main) getActivity()).userNumber = "exp[" + resultPlain;
	   				 ((Main) getActivity()).function = resultPlain;
	   				 ((Main) getActivity()).userResultView.setText("");
	   				 ((Main) getActivity()).exp = true;
	   				 ((Main) getActivity()).updateUserView();
	   			 }
	 		 } else {
	 			((Main) getActivity()).userNumber +=  "exp[";
	 			((Main) getActivity()).exp = true;
	 			((Main) getActivity()).updateUserView();
	 		 }
			break;
		case R.id.cos:
			// Same pattern as acos; since a negative result is refused, the plain value can be
			// shown without wrapping.
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
				if(resultText.equals("") || resultText.contains("-")){
						 break;
				 }else {
						 ((Main) getActivity()).userNumber = "cos[" + resultPlain;
						 ((Main) getActivity()).function = resultPlain;
						 ((Main) getActivity()).userResultView.setText("");
						 ((Main) getActivity()).cos = true;
						 ((Main) getActivity()).updateUserView();
				   }
			} else {
					((Main) getActivity()).userNumber +=  "cos[";
					((Main) getActivity()).cos = true;
					((Main) getActivity()).updateUserView();
				 }
			break;
		case R.id.sin:
			if(!userText.endsWith("+") && !userText.endsWith("-") && !userText.endsWith("×") && !userText.endsWith("÷") && !userText.equals("") && !userText.endsWith("(")) {
  				 // Same pattern as atan written with a single test: an empty result leaves the key
  				 // inert, a negative one is shown wrapped as "(-)".
  				 if(!resultText.equals("")) {
  					 ((Main) getActivity()).userNumber = "sin[" + resultWrapped;
  					 ((Main) getActivity()).function = resultPlain;
  					 ((Main) getActivity()).userResultView.setText("");
  					 ((Main) getActivity()).sin = true;
  					 ((Main) getActivity()).updateUserView();
  				 }
			} else {
					((Main) getActivity()).userNumber +=  "sin[";
					((Main) getActivity()).sin = true;
					((Main) getActivity()).updateUserView();
				}
			break;
		case R.id.pot2:
			// Squaring is refused right after an operator, a sign, a bracket, "%", an existing
			// power or while any function or root is pending, so powers never stack and never land
			// inside a function argument.
			if(!(userText.endsWith("+") || userText.endsWith("-") || userText.endsWith("(-)") || userText.endsWith("×") || userText.endsWith("÷") || userText.endsWith("³") || userText.equals("") || userText.endsWith("²") || userText.endsWith("(") || userText.endsWith(")") || userText.endsWith("%") || pierwiastek || sin || cos || tan || log || exp || asin || acos || atan || pierwiastek3)) {
				if(!resultText.equals("")) {
		     		 // From a finished result the square replaces the whole expression: "=1,200"
		     		 // makes evalNumber calc.square(1200.0) while the display shows "1200²".
		     		 String pot1 = calc.square(Double.parseDouble(resultPlain));
		     		 ((Main) getActivity()).userNumber = resultWrapped + "²";
		     		 ((Main) getActivity()).numberDisplayed = resultPlain + "²";
		     		((Main) getActivity()).evalNumber = pot1;
		     		((Main) getActivity()).userResultView.setText("");
					((Main) getActivity()).updateUserView();
		     	} else {
		     		// Applied to the number being typed. Its value is spliced onto
		     		// evalWithoutSpecial, so for "12+3" evalNumber becomes "12+" followed by
		     		// calc.square(3.0).
		     		String pot1 = calc.square(Double.parseDouble(((Main) getActivity()).numberDisplayed));
		     		((Main) getActivity()).numberDisplayed += "²";
		     		((Main) getActivity()).evalNumber = evalWithoutSpecial + pot1;
		     		((Main) getActivity()).userNumber += "²";
		     		((Main) getActivity()).updateUserView();
		     	}
		    }
			break;
		case R.id.pot3:
			// Same guards and two paths as the square key, using calc.cube and "³".
			if(!(userText.endsWith("+") || userText.endsWith("-") || userText.endsWith("(-)") || userText.endsWith("×") || userText.endsWith("÷") || userText.endsWith("²") || userText.equals("") || userText.endsWith("³") || userText.endsWith("(") || userText.endsWith(")") || userText.endsWith("%") || pierwiastek || sin || cos || tan || log || exp || asin || acos || atan || pierwiastek3)) {
	     		 if(!resultText.equals("")) {
	     			 String pot1 = calc.cube(Double.parseDouble(resultPlain));
	     			 ((Main) getActivity()).userNumber = resultWrapped + "³";
	     			 ((Main) getActivity()).numberDisplayed = resultPlain + "³";
	     			((Main) getActivity()).evalNumber = pot1;
	     			((Main) getActivity()).userResultView.setText("");
	    			((Main) getActivity()).updateUserView();
	     		 } else {
	     			 // As with the square, the cubed value replaces the current operand at the end
	     			 // of evalNumber.
	     			 String pot1 = calc.cube(Double.parseDouble(((Main) getActivity()).numberDisplayed));
	     			 ((Main) getActivity()).numberDisplayed += "³";
	     			((Main) getActivity()).evalNumber = evalWithoutSpecial + pot1;
	     			((Main) getActivity()).userNumber += "³";
	 				((Main) getActivity()).updateUserView();
	     		 }
	     	 }
			break;
		case R.id.pierwiastek3:
			// The cube root opens with "³√" where an operand may start; otherwise it takes a
			// non-empty, non-negative result as its argument, and any other state leaves the key
			// inert.
			if(userText.endsWith("+") || userText.endsWith("-") || userText.endsWith("×") || userText.endsWith("÷") || userText.equals("") || userText.endsWith("(")) {
				((Main) getActivity()).userNumber += "³√";
				((Main) getActivity()).pierwiastek3 = true;
				((Main) getActivity()).updateUserView();
			} else if(!resultText.equals("") && !resultText.contains("-")) {
				((Main) getActivity()).userNumber = "³√" + resultPlain;
				((Main) getActivity()).function = resultPlain;
				((Main) getActivity()).userResultView.setText("");
				((Main) getActivity()).pierwiastek3 = true;
				((Main) getActivity()).updateUserView();
			 }
			break;
		default:
			break;
		}	 		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loaded before the two styling calls, which both read it; running on every resume lets
		// changed settings show when the user returns.
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		setButtonsBackground();
		setButtonsFont();
	}

	/**
	 * Lowers every pending-function flag in Main; the copies in this fragment are refreshed at the
	 * next click.
	 */
	public void falseBooleans() {
		((Main) getActivity()).pierwiastek = false;
		((Main) getActivity()).pierwiastek3 = false;
		((Main) getActivity()).sin = false;
		((Main) getActivity()).cos = false;
		((Main) getActivity()).tan = false;
		((Main) getActivity()).log = false;	
		((Main) getActivity()).exp = false;
		((Main) getActivity()).asin = false;
		((Main) getActivity()).acos = false;
		((Main) getActivity()).atan = false;
	}

	public void setButtonsBackground() {
		int buttonBackground;
		int textColor;
		// keypad_background defaults to "light", giving the light selector with black text; "dark"
		// gives the dark selector, and any other stored value the black selector, both with light
		// text.
		if(preferences.getString("keypad_background", "light").equals("light")) {
			buttonBackground = R.drawable.light_numeric_btn_selector;
			textColor = getResources().getColor(R.color.black);
		} else if(preferences.getString("keypad_background", "light").equals("dark")) {
			buttonBackground = R.drawable.dark_numeric_btn_selector;
			textColor = getResources().getColor(R.color.light);
		} else {
			buttonBackground = R.drawable.black_numeric_btn_selector;
			textColor = getResources().getColor(R.color.light);
		}
		// All fifteen keys get the same background and text color.
		pot2.setBackgroundResource(buttonBackground);
		pot3.setBackgroundResource(buttonBackground);
		lewy.setBackgroundResource(buttonBackground);
		prawy.setBackgroundResource(buttonBackground);
		minus.setBackgroundResource(buttonBackground);
		sinus.setBackgroundResource(buttonBackground);
		cosinus.setBackgroundResource(buttonBackground);
		tangens.setBackgroundResource(buttonBackground);
		asinus.setBackgroundResource(buttonBackground);
		acosinus.setBackgroundResource(buttonBackground);
		atangens.setBackgroundResource(buttonBackground);
		logarytm.setBackgroundResource(buttonBackground);
		expression.setBackgroundResource(buttonBackground);
		pi.setBackgroundResource(buttonBackground);
		pierw3.setBackgroundResource(buttonBackground);
		
		pierw3.setTextColor(textColor);
		pot2.setTextColor(textColor);
		pot3.setTextColor(textColor);
		lewy.setTextColor(textColor);
		prawy.setTextColor(textColor);
		minus.setTextColor(textColor);
		sinus.setTextColor(textColor);
		cosinus.setTextColor(textColor);
		tangens.setTextColor(textColor);
		asinus.setTextColor(textColor);
		acosinus.setTextColor(textColor);
		atangens.setTextColor(textColor);
		logarytm.setTextColor(textColor);
		expression.setTextColor(textColor);
		pi.setTextColor(textColor);
	}

	public void setButtonsFont() {
		Typeface buttonsFont;
		
		// buttons_font defaults to "light"; "thin" picks the thin face and any other value the
		// bold one. The typeface is loaded from assets again on each call.
		if(preferences.getString("buttons_font", "light").equals("thin")) {
			buttonsFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
		} else if(preferences.getString("buttons_font", "light").equals("light")) {
			buttonsFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		} else {
			buttonsFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
		} 
		pierw3.setTypeface(buttonsFont);
		pot2.setTypeface(buttonsFont);
		pot3.setTypeface(buttonsFont);
		lewy.setTypeface(buttonsFont);
		prawy.setTypeface(buttonsFont);
		minus.setTypeface(buttonsFont);
		sinus.setTypeface(buttonsFont);
		cosinus.setTypeface(buttonsFont);
		tangens.setTypeface(buttonsFont);
		asinus.setTypeface(buttonsFont);
		atangens.setTypeface(buttonsFont);
		acosinus.setTypeface(buttonsFont);
		logarytm.setTypeface(buttonsFont);
		expression.setTypeface(buttonsFont);
		pi.setTypeface(buttonsFont);
	}
}
