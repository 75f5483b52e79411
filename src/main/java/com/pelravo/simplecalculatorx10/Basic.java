/*
 * Runs the basic keypad of a calculator: each key press reads the expression and result texts
 * shown by the hosting activity (cast to Main), checks what the expression ends with, and then
 * appends to or rewrites four strings kept on that activity. userNumber receives the display
 * symbols such as ×, ÷, √, (-) and ], evalNumber receives the arithmetic form with *, / and a
 * plain minus plus already computed function values, numberDisplayed holds the plain number being
 * typed, and function holds the operand typed after a root or function key. Ten flags on the
 * activity decide whether digits go to function or to the plain number; they are copied into this
 * fragment at the start of each onClick and cleared through falseBooleans. Equals either formats
 * evalNumber directly or hands over to the activity's parse, then empties all four strings, so
 * later keys work from the result view's text through res. Keypad colours and fonts are read from
 * shared preferences on every resume.
 */
package com.pelravo.simplecalculatorx10;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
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
 * One fragment object is the click and long-click listener for all its buttons; onClick and
 * onLongClick tell the keys apart by view id.
 */
public class Basic extends Fragment implements View.OnClickListener, View.OnLongClickListener{

	/**
	 * Bound in onCreateView; the styling methods called from onResume use them directly, which
	 * works because onResume follows onCreateView in the fragment lifecycle.
	 */
	Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9,
					btndot, btnc, pierw, procent, btnplus, btnminus, rowna, btnmultiply, btndevide;
	
	/**
	 * Per-click copies of the activity's flags, refreshed at the top of onClick; falseBooleans
	 * clears the activity's flags, not these copies, so within one click they keep the values read
	 * at its start.
	 */
	boolean pierwiastek, pierwiastek3, sin, cos, tan, log, exp, asin, acos, atan;
	/**
	 * Number that a percentage is taken of, set by the percent key from the text before the
	 * current operator.
	 */
	String procentNumber;
	/**
	 * Default shared preferences, loaded in onResume before the three styling methods read them.
	 */
	SharedPreferences preferences;
	/**
	 * Only used for calc.devide(1.0, 3.0), whose string result is parsed and used as the exponent
	 * for the pierwiastek3 value.
	 */
	Parser calc = new Parser();
	/**
	 * Last computed root or function value; it is written into evalNumber as Double.toString text,
	 * for example 4.0.
	 */
	Double functionParse;
	
	/**
	 * Retaining the instance keeps this fragment object, and with it calc and the field values,
	 * across configuration changes such as rotation; the views are still rebuilt through
	 * onCreateView.
	 */
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setRetainInstance(true);
	}

	/**
	 * Binds each key by id and registers this fragment as its listener; colours and fonts are left
	 * to onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View basic = inflater.inflate(R.layout.basic_fragment, container, false);
		btn0 = (Button) basic.findViewById(R.id.button0);
		btn0.setOnClickListener(this);
		
		btn1 = (Button) basic.findViewById(R.id.button1);
		btn1.setOnClickListener(this);
		
		btn2 = (Button) basic.findViewById(R.id.button2);
		btn2.setOnClickListener(this);
		
		btn3 = (Button) basic.findViewById(R.id.button3);
		btn3.setOnClickListener(this);
		
		btn4 = (Button) basic.findViewById(R.id.button4);
		btn4.setOnClickListener(this);
		
		btn5 = (Button) basic.findViewById(R.id.button5);
		btn5.setOnClickListener(this);
		
		btn6 = (Button) basic.findViewById(R.id.button6);
		btn6.setOnClickListener(this);
		
		btn7 = (Button) basic.findViewById(R.id.button7);
		btn7.setOnClickListener(this);
		
		btn8 = (Button) basic.findViewById(R.id.button8);
		btn8.setOnClickListener(this);
		
		btn9 = (Button) basic.findViewById(R.id.button9);
		btn9.setOnClickListener(this);
		
		btnc = (Button) basic.findViewById(R.id.buttonc);
		btnc.setOnClickListener(this);
		// Only buttonc and btnminus get a long-click listener, so onLongClick only ever sees these
		// two ids.
		btnc.setOnLongClickListener(this);
		
		btndot = (Button) basic.findViewById(R.id.dot);
		btndot.setOnClickListener(this);
		
		procent = (Button) basic.findViewById(R.id.procent);
		procent.setOnClickListener(this);
		
		pierw = (Button) basic.findViewById(R.id.pierwiastek);
		pierw.setOnClickListener(this);
		
		btnplus = (Button) basic.findViewById(R.id.btnplus);
		btnplus.setOnClickListener(this);
		
		btnminus = (Button) basic.findViewById(R.id.btnminus);
		btnminus.setOnClickListener(this);
		// A long press on minus enters a negative sign instead of the subtraction operator; see
		// onLongClick.
		btnminus.setOnLongClickListener(this);
		
		btnmultiply = (Button) basic.findViewById(R.id.razy);
		btnmultiply.setOnClickListener(this);
		
		btndevide = (Button) basic.findViewById(R.id.dzielenie);
		btndevide.setOnClickListener(this);
		
		rowna = (Button) basic.findViewById(R.id.rowna);
		rowna.setOnClickListener(this);
			
		return basic;
	}
	/**
	 * Handles one key press. Each case first tests the ends of us and res and breaks without
	 * change when the key does not fit there; otherwise it edits the activity's strings. The tests
	 * use endsWith on the display text, so their order matters wherever one token ends with
	 * another, such as (-) and ), or asin[ and sin[.
	 */
	@Override
	public void onClick(View v) {
		// us is the expression as currently shown.
		String us = ((Main) getActivity()).userView.getText().toString();
		// res is the shown result without its leading =; it is empty while no result is displayed,
		// and most keys branch on that.
		String res = ((Main) getActivity()).userResultView.getText().toString().replace("=", "");
		// The equals case formats results with US grouping, so commas are removed here to leave
		// plain number text such as 1234.5 that can be concatenated into evalNumber.
		res = res.replaceAll("\\,", "");
		// resPlus is the display form of the result, since the display writes a negative sign as
		// (-) while evalNumber keeps a plain minus; -12 becomes (-)12.
		String resPlus = res.replace("-", "(-)");
		// Read fresh on every click because the activity's flags change between clicks, for
		// example through the pierwiastek key and falseBooleans.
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

		// Cases are chosen by the view id of the pressed key.
		switch (v.getId()) {

		// Digit keys 1 to 9 and 0 share one flow; only the appended character differs.
		case R.id.button1:
			// Digits are refused while a result is shown, so after equals no number can be typed
			// onto it until res is empty again, and after ², ³ or %, which close the current term.
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			// With no root or function open the digit extends the plain number in numberDisplayed,
			// userNumber and evalNumber; otherwise it goes to function instead of evalNumber,
			// whose value is computed and appended later by an operator or equals.
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "1";
				((Main) getActivity()).userNumber += "1";
				((Main) getActivity()).evalNumber += "1";
				((Main) getActivity()).updateUserView();
				// Example: after 5- and a long press on minus, evalNumber is 5-- and
				// numberDisplayed is -; pressing 1 makes them 5--1 and -1, shown as 5-(-)1.
				break;
			}
			// A display ending in ) other than (-) takes no digit directly; the (-) case above is
			// tested first because (-) also ends with ), and without that order a negative number
			// could never receive its digits.
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "1";
			((Main) getActivity()).userNumber += "1";
			((Main) getActivity()).evalNumber += "1";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "1";
				((Main) getActivity()).function += "1";
				((Main) getActivity()).updateUserView();
			}
			
			// Example: with √ open after 3+, pressing 1 and then 6 gives userNumber 3+√16 and
			// function 16, while evalNumber stays 3+.
			break;

		// Digits 2 to 9 and 0 repeat the structure of digit 1 line for line, so a change to the
		// digit rules has to be made in each of the ten cases.
		case R.id.button2:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "2";
				((Main) getActivity()).userNumber += "2";
				((Main) getActivity()).evalNumber += "2";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "2";
			((Main) getActivity()).userNumber += "2";
			((Main) getActivity()).evalNumber += "2";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "2";
				((Main) getActivity()).function += "2";
				((Main) getActivity()).updateUserView();
			}
			
			break;

		case R.id.button3:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "3";
				((Main) getActivity()).userNumber += "3";
				((Main) getActivity()).evalNumber += "3";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "3";
			((Main) getActivity()).userNumber += "3";
			((Main) getActivity()).evalNumber += "3";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "3";
				((Main) getActivity()).function += "3";
				((Main) getActivity()).updateUserView();
			}
			
			break;

		case R.id.button4:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "4";
				((Main) getActivity()).userNumber += "4";
				((Main) getActivity()).evalNumber += "4";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "4";
			((Main) getActivity()).userNumber += "4";
			((Main) getActivity()).evalNumber += "4";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "4";
				((Main) getActivity()).function += "4";
				((Main) getActivity()).updateUserView();
			}
			
			break;

		case R.id.button5:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "5";
				((Main) getActivity()).userNumber += "5";
				((Main) getActivity()).evalNumber += "5";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "5";
			((Main) getActivity()).userNumber += "5";
			((Main) getActivity()).evalNumber += "5";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "5";
				((Main) getActivity()).function += "5";
				((Main) getActivity()).updateUserView();
			}
			
			break;

		case R.id.button6:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "6";
				((Main) getActivity()).userNumber += "6";
				((Main) getActivity()).evalNumber += "6";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "6";
			((Main) getActivity()).userNumber += "6";
			((Main) getActivity()).evalNumber += "6";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "6";
				((Main) getActivity()).function += "6";
				((Main) getActivity()).updateUserView();
			}
			
			break;

		case R.id.button7:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "7";
				((Main) getActivity()).userNumber += "7";
				((Main) getActivity()).evalNumber += "7";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "7";
			((Main) getActivity()).userNumber += "7";
			((Main) getActivity()).evalNumber += "7";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "7";
				((Main) getActivity()).function += "7";
				((Main) getActivity()).updateUserView();
			}
			
			break;

		case R.id.button8:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "8";
				((Main) getActivity()).userNumber += "8";
				((Main) getActivity()).evalNumber += "8";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "8";
			((Main) getActivity()).userNumber += "8";
			((Main) getActivity()).evalNumber += "8";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "8";
				((Main) getActivity()).function += "8";
				((Main) getActivity()).updateUserView();
			}
			break;

		case R.id.button9:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "9";
				((Main) getActivity()).userNumber += "9";
				((Main) getActivity()).evalNumber += "9";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "9";
			((Main) getActivity()).userNumber += "9";
			((Main) getActivity()).evalNumber += "9";
			((Main) getActivity()).updateUserView();}
			else {
				((Main) getActivity()).userNumber += "9";
				((Main) getActivity()).function += "9";
				((Main) getActivity()).updateUserView();
			}
			break;

		// Zero has no special case here and is appended like any other digit.
		case R.id.button0:
			if (!res.equals("") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
			
			//*************************************Przywracanie liczby ujemnej*****************************************************
			if(us.endsWith("(-)")) {
				((Main) getActivity()).numberDisplayed += "0";
				((Main) getActivity()).userNumber += "0";
				((Main) getActivity()).evalNumber += "0";
				((Main) getActivity()).updateUserView();
				break;
			}
			if(us.endsWith(")")) {break;}
			((Main) getActivity()).numberDisplayed += "0";
			((Main) getActivity()).userNumber += "0";
			((Main) getActivity()).evalNumber += "0";
			((Main) getActivity()).updateUserView();
			}
			else {
				((Main) getActivity()).userNumber += "0";
				((Main) getActivity()).function += "0";
				((Main) getActivity()).updateUserView();
			}
			
			break;
			
		// A short press hands deletion to the activity's delete; a long press, in onLongClick,
		// empties everything at once.
		case R.id.buttonc:
			((Main) getActivity()).delete();
			break;
			
		case R.id.dot:
			// Only one decimal point per number. The check covers the function operand, the plain
			// number and a shown result.
			if (((Main) getActivity()).function.contains(".") || ((Main) getActivity()).numberDisplayed.contains(".") || res.contains(".") || us.endsWith("²") || us.endsWith("³") || us.endsWith("%")) {break;}
			
			//*********************************Dodawanie kropki po wyniku**************************
			if(!res.equals("")&&!res.contains(".")) {
				((Main) getActivity()).userNumber = resPlus + ".";
				((Main) getActivity()).numberDisplayed = res + ".";
				((Main) getActivity()).evalNumber = res + ".";
				((Main) getActivity()).userResultView.setText("");
				((Main) getActivity()).updateUserView();
				// Example: a shown result =1,234 gives res 1234, so userNumber, numberDisplayed
				// and evalNumber all become 1234. and the result view is emptied, turning the
				// result into the number being typed.
				break;
			}
			
			// Enters for plain numbers, or inside a root or function once at least one operand
			// digit has been typed; a root or function whose operand is still empty goes to the
			// else branch, which starts the operand with 0.
			if((!pierwiastek&&!pierwiastek3&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan)||us.matches(".*[0-9]")) {
			
			//**************************Dodawanie kropki przy pustej liczbie**********************	
			if(us.endsWith("(-)")||us.endsWith("(")||us.endsWith("+")||us.endsWith("-")||us.endsWith("×")||us.endsWith("÷")
					||us.equals("")) {
				((Main) getActivity()).userNumber += "0.";
				((Main) getActivity()).numberDisplayed += "0.";
				((Main) getActivity()).evalNumber += "0.";
				((Main) getActivity()).updateUserView();
				// Example: after 5+ the point becomes 0., giving 5+0. both on display and in
				// evalNumber.
				break;
			}
			
			if(us.endsWith("1")||us.endsWith("2")||us.endsWith("3")||us.endsWith("4")||us.endsWith("5")||us.endsWith("6")||us.endsWith("7")
					||us.endsWith("8")||us.endsWith("9")||us.endsWith("0")) {
				((Main) getActivity()).userNumber += ".";
				// The point goes where digits go: into the plain number, or into function while a
				// root or function is open, in which case evalNumber is left untouched.
				if(!pierwiastek&&!sin&&!cos&&!tan&&!log&&!exp&&!asin&&!acos&&!atan&&!pierwiastek3) {
					((Main) getActivity()).numberDisplayed += ".";
					((Main) getActivity()).evalNumber += ".";
				}
				
			else {((Main) getActivity()).function += ".";}
			
			((Main) getActivity()).updateUserView();
			break;}
		

			}else {((Main) getActivity()).userNumber += "0.";
					((Main) getActivity()).function += "0.";
					((Main) getActivity()).updateUserView();
			}
			
			break;
			
		//**********************************************PROCENT**********************************************
			
		case R.id.procent:
			
			// numberOnEval is evalNumber without the current number at its end, so 200+10 with
			// numberDisplayed 10 gives 200+; this relies on numberDisplayed being the tail of
			// evalNumber, and it is computed before any of the checks below.
			String numberOnEval = ((Main) getActivity()).evalNumber.substring(0, (((Main) getActivity()).evalNumber.length()-((Main) getActivity()).numberDisplayed.length()));
			
			if(!pierwiastek||!sin||!cos||!tan||!log||!exp||!asin||!acos||!atan) {
				
				// A percentage applies only right after a digit of the current number.
				if(!us.endsWith("1")&&!us.endsWith("2")&&!us.endsWith("3")&&!us.endsWith("4")&&!us.endsWith("5")&&!us.endsWith("6")
						&&!us.endsWith("7")&&!us.endsWith("8")&&!us.endsWith("9")&&!us.endsWith("0")) {break;}
					// percent is the display text before the current number, so it must end with
					// the operator the percentage belongs to; only +, - and × are accepted.
					String percent = us.substring(0, (us.length()-((Main) getActivity()).numberDisplayed.length()));
					if(!percent.endsWith("+")&&!percent.endsWith("-")&&!percent.endsWith("×")) {break;}
					// check drops that operator and must end with a digit, which is the end of the
					// number the percentage is taken of.
					String check = percent.substring(0, percent.length()-1);
					if(!check.endsWith("1")&&!check.endsWith("2")&&!check.endsWith("3")&&!check.endsWith("4")&&!check.endsWith("5")&&!check.endsWith("6")
							&&!check.endsWith("7")&&!check.endsWith("8")&&!check.endsWith("9")&&!check.endsWith("0")) {break;}
					// operators left in the preceding part once the numbers are stripped
					String operators = check.replace("0", "").replace("1", "").replace("2", "").replace("3", "").replace("4", "").replace("5", "")
							.replace("6", "").replace("7", "").replace("8", "").replace("9", "").replace(".", "").replace("(-)", "");
				// The remaining operator list tells where that number starts: after the last +, -
				// or ×, after an opening bracket, or at the very start when no operator is left.
				if(!operators.endsWith("+")&&!operators.endsWith("-")&&!operators.endsWith("×")&&!operators.endsWith("(")&&!operators.equals("")) {break;}
					
				
				// Example: with 5+200-10, check is 5+200, operators is +, and procentNumber
				// becomes 200.
				if(operators.endsWith("+")) {procentNumber = (check.substring(check.lastIndexOf("+")+1));}
				else if(operators.endsWith("-")) {procentNumber = (check.substring(check.lastIndexOf("-")+1));}
				else if(operators.endsWith("×")) {procentNumber = (check.substring(check.lastIndexOf("×")+1));}
				else if(operators.endsWith("(")) {procentNumber =  (check.substring(check.lastIndexOf("(")+1));}
				else if(operators.equals("")) {procentNumber = check;}
				
				// For + and - the current number is read as a percentage of procentNumber and
				// replaced by that amount in evalNumber: 200+10 gives 200 × 10/100 = 20.0, so
				// evalNumber becomes 200+20.0.
				if(percent.endsWith("+")) {
					Double percentBefore = (Double.parseDouble(((Main) getActivity()).numberDisplayed)/100);
					Double toEvalPlus = (Double.parseDouble(procentNumber) * percentBefore);
					((Main) getActivity()).evalNumber = numberOnEval + toEvalPlus.toString() ;
				}else if(percent.endsWith("-")) {
					Double percentBefore = (Double.parseDouble(((Main) getActivity()).numberDisplayed)/100);
					Double toEvalMinus = (Double.parseDouble(procentNumber) * percentBefore);
					((Main) getActivity()).evalNumber = numberOnEval + toEvalMinus ;			
				}else if(percent.endsWith("×")) {
					// For × the percentage stands alone: 50×10 gives evalNumber 50*0.1. In every
					// case only the display gets the % sign, since evalNumber already holds the
					// computed value and digits and dot refuse to follow %.
					Double toEvalMultiply = (Double.parseDouble(((Main) getActivity()).numberDisplayed)/100);
					((Main) getActivity()).evalNumber = numberOnEval + toEvalMultiply ;
				}
				
				((Main) getActivity()).userNumber += "%";
				((Main) getActivity()).updateUserView();
			}
			break;
			
		//**********************************************PIERWIASTEK**********************************
			
		case R.id.pierwiastek:
			// The root sign can start a new operand after an operator, after an opening bracket or
			// on an empty display, and it sets the activity flag so that following digits go to
			// function.
			if (us.endsWith("+")||us.endsWith("-")||us.endsWith("×")||us.endsWith("÷")||us.equals("")||us.endsWith("(")) {
				((Main) getActivity()).userNumber += "√";
				((Main) getActivity()).pierwiastek = true;
			}
			else if(!res.equals("")&&!res.contains("-")) {
			((Main) getActivity()).userNumber = "√" + res;
			((Main) getActivity()).function = res;
			((Main) getActivity()).userResultView.setText("");
			((Main) getActivity()).pierwiastek = true;
			}
			((Main) getActivity()).updateUserView();
			// A non-negative shown result becomes the operand instead: =16 gives √16 with function
			// 16 and an empty result view. In any other position nothing changes, although
			// updateUserView is still called.
			break;
			
		//*********************************DODAWANIE******************************************************
			
		case R.id.btnplus:
			// Plus is refused after another plus, a negative sign, an opening bracket, a √ or
			// function opening, or a point; for √ and the bracket openings this also keeps the
			// branches below from parsing an empty operand.
			if (us.endsWith("(-)")||us.endsWith("+")||us.equals("")||us.endsWith("√")||us.endsWith("(")||us.endsWith("sin[")||us.endsWith("cos[")||
					us.endsWith("tan[")||us.endsWith("log[")||us.endsWith("asin[")||us.endsWith("acos[")||us.endsWith("atan[")||us.endsWith("exp[")||us.endsWith(".")) {break;}
			// An open root is closed by computing its value now: with function 16, evalNumber 3+
			// becomes 3+4.0+, while the display only gains +.
			if(pierwiastek) {
				functionParse = Math.sqrt(Double.parseDouble(((Main) getActivity()).function));
				((Main) getActivity()).userNumber += "+";
				((Main) getActivity()).evalNumber += functionParse.toString() + "+";
				((Main) getActivity()).function = "";
				// Clears the activity's flags so the next digits go to the plain number again.
				falseBooleans();
				((Main) getActivity()).updateUserView();
			}
			else if(pierwiastek3) {
				// The pierwiastek3 value is function raised to the exponent parsed from
				// calc.devide(1.0, 3.0).
				String devide = calc.devide(1.0, 3.0);
				functionParse = Math.pow(Double.parseDouble(((Main) getActivity()).function), Double.parseDouble(devide));
				((Main) getActivity()).userNumber += "+";
				((Main) getActivity()).evalNumber += functionParse.toString() + "+";
				((Main) getActivity()).function = "";
				falseBooleans();
				((Main) getActivity()).updateUserView();
			}
			
			else if(cos||sin||tan||log||exp||asin||acos||atan) {
				// The first set flag in the order cos, sin, tan, log, asin, acos, atan, exp picks
				// the function; Math's trigonometric functions work in radians and Math.log is the
				// natural logarithm.
				if(cos) {functionParse = Math.cos(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(sin) {functionParse = Math.sin(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(tan) {functionParse = Math.tan(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(log) {functionParse = Math.log(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(asin) {functionParse = Math.asin(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(acos) {functionParse = Math.acos(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(atan) {functionParse = Math.atan(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(exp) {functionParse = Math.exp(Double.parseDouble(((Main) getActivity()).function));
				}
				// The flags are cleared only after functionParse is computed; the display closes
				// the bracket with ] before the operator.
				falseBooleans();
				((Main) getActivity()).userNumber += "]+";
				((Main) getActivity()).evalNumber += functionParse.toString() + "+";
				((Main) getActivity()).function = "";
				((Main) getActivity()).updateUserView();
			}
			else if(us.endsWith("×")||us.endsWith("-")||us.endsWith("÷")){
				((Main) getActivity()).userNumber = us.substring(0, us.length()-1) + "+";
				((Main) getActivity()).evalNumber = ((Main) getActivity()).evalNumber.substring(0, ((Main) getActivity()).evalNumber.length()-1) + "+";
				((Main) getActivity()).updateUserView();
			}
			else if(!res.equals("")) {
			((Main) getActivity()).userNumber = resPlus + "+";
			((Main) getActivity()).evalNumber = res + "+";
			((Main) getActivity()).userResultView.setText("");
			((Main) getActivity()).updateUserView();
			}else {
				((Main) getActivity()).userNumber += "+";
				((Main) getActivity()).evalNumber  += "+";
				((Main) getActivity()).numberDisplayed = "";
				((Main) getActivity()).updateUserView();
			}
			
			// Remaining branches: a trailing ×, - or ÷ is swapped for + in both strings, so 5× and
			// 5* become 5+; a shown result is continued in its display and eval forms; otherwise +
			// is appended and numberDisplayed is emptied so dot and percent see a fresh number.
			break;
		
		//***********************************************MINUS**********************************************
		case R.id.btnminus:		
			// Unlike plus, minus is accepted after +, so 5+ becomes 5- through the swap branch; a
			// minus meant as a sign straight after an operator needs a long press instead.
			if (us.endsWith("(-)")||us.endsWith("-")||us.equals("")||us.endsWith("√")||us.endsWith("(")||us.endsWith("sin[")||us.endsWith("cos[")||
					us.endsWith("tan[")||us.endsWith("log[")||us.endsWith("asin[")||us.endsWith("acos[")||us.endsWith("atan[")||us.endsWith("exp[")||us.endsWith(".")) {break;}
			// Same root handling as for plus, ending in - instead of +.
			if(pierwiastek) {
				functionParse = Math.sqrt(Double.parseDouble(((Main) getActivity()).function));
				((Main) getActivity()).userNumber += "-";
				((Main) getActivity()).evalNumber += functionParse.toString() + "-";
				((Main) getActivity()).function = "";
				falseBooleans();
				((Main) getActivity()).updateUserView();
			}
			else if(pierwiastek3) {
				String devide = calc.devide(1.0, 3.0);
				functionParse = Math.pow(Double.parseDouble(((Main) getActivity()).function), Double.parseDouble(devide));
				((Main) getActivity()).userNumber += "-";
				((Main) getActivity()).evalNumber += functionParse.toString() + "-";
				((Main) getActivity()).function = "";
				falseBooleans();
				((Main) getActivity()).updateUserView();
			}
			
			else if(cos||sin||tan||log||exp||asin||acos||atan) {
				// Same function table as in the plus case.
				if(cos) {functionParse = Math.cos(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(sin) {functionParse = Math.sin(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(tan) {functionParse = Math.tan(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(log) {functionParse = Math.log(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(asin) {functionParse = Math.asin(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(acos) {functionParse = Math.acos(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(atan) {functionParse = Math.atan(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(exp) {functionParse = Math.exp(Double.parseDouble(((Main) getActivity()).function));
				}
				falseBooleans();
				((Main) getActivity()).userNumber += "]-";
				((Main) getActivity()).evalNumber += functionParse.toString() + "-";
				((Main) getActivity()).function = "";
				((Main) getActivity()).updateUserView();
			}
			else if(us.endsWith("×")||us.endsWith("+")||us.endsWith("÷")){
				((Main) getActivity()).userNumber = us.substring(0, us.length()-1) + "-";
				((Main) getActivity()).evalNumber = ((Main) getActivity()).evalNumber.substring(0, ((Main) getActivity()).evalNumber.length()-1) + "-";
				((Main) getActivity()).updateUserView();
			}
			else if(!res.equals("")) {
			((Main) getActivity()).userNumber = resPlus + "-";
			((Main) getActivity()).evalNumber = res + "-";
			((Main) getActivity()).numberDisplayed = "";
			((Main) getActivity()).userResultView.setText("");
			((Main) getActivity()).updateUserView();
			}else {
				((Main) getActivity()).userNumber += "-";
				((Main) getActivity()).evalNumber  += "-";
				((Main) getActivity()).numberDisplayed = "";
				((Main) getActivity()).updateUserView();
			}
			
			// As with plus, the last branches swap a trailing operator, continue from a shown
			// result or append -, and empty numberDisplayed for the next number.
			break;
		
		//***********************************************MNOZENIE**********************************************
			
		case R.id.razy:			
			// Here the guard is a positive condition wrapping the whole case, and evalNumber gets
			// * wherever the display shows ×.
			if (!us.endsWith("(-)")&&!us.endsWith("×")&&!us.equals("")&&!us.endsWith("√")&&!us.endsWith("(")&&!us.endsWith("sin[")&&!us.endsWith("cos[")&&
					!us.endsWith("tan[")&&!us.endsWith("log[")&&!us.endsWith("asin[")&&!us.endsWith("acos[")&&!us.endsWith("atan[")&&!us.endsWith("exp[")&&!us.endsWith(".")){
				
			if(pierwiastek) {
				functionParse = Math.sqrt(Double.parseDouble(((Main) getActivity()).function));
				((Main) getActivity()).userNumber += "×";
				((Main) getActivity()).evalNumber += functionParse.toString() + "*";
				((Main) getActivity()).function = "";
				falseBooleans();
				((Main) getActivity()).updateUserView();
			}
			else if(pierwiastek3) {
				String devide = calc.devide(1.0, 3.0);
				functionParse = Math.pow(Double.parseDouble(((Main) getActivity()).function), Double.parseDouble(devide));
				((Main) getActivity()).userNumber += "×";
				((Main) getActivity()).evalNumber += functionParse.toString() + "*";
				((Main) getActivity()).function = "";
				falseBooleans();
				((Main) getActivity()).updateUserView();
			}
			
			else if(cos||sin||tan||log||exp||asin||acos||atan) {
				// Same function table as in the plus case; the value is followed by * in
				// evalNumber.
				if(cos) {functionParse = Math.cos(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(sin) {functionParse = Math.sin(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(tan) {functionParse = Math.tan(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(log) {functionParse = Math.log(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(asin) {functionParse = Math.asin(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(acos) {functionParse = Math.acos(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(atan) {functionParse = Math.atan(Double.parseDouble(((Main) getActivity()).function));
				}
				else if(exp) {functionParse = Math.exp(Double.parseDouble(((Main) getActivity()).function));
				}
				
				falseBooleans();
				((Main) getActivity()).userNumber += "]×";
				((Main) getActivity()).evalNumber += functionParse.toString() + "*";
				((Main) getActivity()).function = "";
				((Main) getActivity()).updateUserView();
			}
			
			else if(us.endsWith("÷")||us.endsWith("-")||us.endsWith("+")){
				((Main) getActivity()).userNumber = us.substring(0, us.length()-1) + "×";
				((Main) getActivity()).evalNumber = ((Main) getActivity()).evalNumber.substring(0, ((Main) getActivity()).evalNumber.length()-1) + "*" ;
				((Main) getActivity()).updateUserView();
			}
			else if(!res.equals("")) {
				((Main) getActivity()).userNumber = resPlus +"×";
				((Main) getActivity()).evalNumber = res +"*";
				((Main) getActivity()).numberDisplayed = "";
				((Main) getActivity()).userResultView.setText("");
				((Main) getActivity()).updateUserView();
			} else {
				((Main) getActivity()).userNumber += "×";
				((Main) getActivity()).evalNumber += "*";
				((Main) getActivity()).numberDisplayed ="";
				((Main) getActivity()).updateUserView();
			}
			}
			// A trailing ÷, - or + is swapped for ×, and the last evalNumber character is replaced
			// by *.
			break;

		//***********************************************DZIELENIE**********************************************
		case R.id.dzielenie:			
			// Division mirrors multiplication, writing / into evalNumber for the displayed ÷.
			if (!us.endsWith("(-)")&&!us.endsWith("÷")&&!us.equals("")&&!us.endsWith("√")&&!us.endsWith("(")&&!us.endsWith("sin[")&&!us.endsWith("cos[")&&
					!us.endsWith("tan[")&&!us.endsWith("log[")&&!us.endsWith("asin[")&&!us.endsWith("acos[")&&!us.endsWith("atan[")&&!us.endsWith("exp[")&&!us.endsWith(".")){
				if(pierwiastek) {
				functionParse = Math.sqrt(Double.parseDouble(((Main) getActivity()).function));
				((Main) getActivity()).userNumber += "÷";
				((Main) getActivity()).evalNumber += functionParse.toString() + "/";
				((Main) getActivity()).function = "";
				falseBooleans();
				((Main) getActivity()).updateUserView();
				}
				else if(pierwiastek3) {
					String devide = calc.devide(1.0, 3.0);
					functionParse = Math.pow(Double.parseDouble(((Main) getActivity()).function), Double.parseDouble(devide));
					((Main) getActivity()).userNumber += "÷";
					((Main) getActivity()).evalNumber += functionParse.toString() + "/";
					((Main) getActivity()).function = "";
					falseBooleans();
					((Main) getActivity()).updateUserView();
				}
				
				else if(cos||sin||tan||log||exp||asin||acos||atan) {
					if(cos) {functionParse = Math.cos(Double.parseDouble(((Main) getActivity()).function));
					}
					else if(sin) {functionParse = Math.sin(Double.parseDouble(((Main) getActivity()).function));
					}
					else if(tan) {functionParse = Math.tan(Double.parseDouble(((Main) getActivity()).function));
					}
					else if(log) {functionParse = Math.log(Double.parseDouble(((Main) getActivity()).function));
					}
					else if(asin) {functionParse = Math.asin(Double.parseDouble(((Main) getActivity()).function));
					}
					else if(acos) {functionParse = Math.acos(Double.parseDouble(((Main) getActivity()).function));
					}
					else if(atan) {functionParse = Math.atan(Double.parseDouble(((Main) getActivity()).function));
					}
					else if(exp) {functionParse = Math.exp(Double.parseDouble(((Main) getActivity()).function));
					}
					
					((Main) getActivity()).userNumber += "]÷";
					((Main) getActivity()).evalNumber += functionParse.toString() + "/";
					((Main) getActivity()).function = "";
					// Here the flags are cleared after the strings are updated; functionParse is
					// already computed by then, so this order gives the same result as in the
					// other cases.
					falseBooleans();
					((Main) getActivity()).updateUserView();
				}
				else if(us.endsWith("×")||us.endsWith("-")||us.endsWith("+")){
					((Main) getActivity()).userNumber = us.substring(0, us.length()-1) + "÷";
					((Main) getActivity()).evalNumber = ((Main) getActivity()).evalNumber.substring(0, ((Main) getActivity()).evalNumber.length()-1) + "/" ;
					((Main) getActivity()).updateUserView();
				}
				else if(!res.equals("")) {
					((Main) getActivity()).userNumber = resPlus +"÷";
					((Main) getActivity()).evalNumber = res +"/";
					((Main) getActivity()).numberDisplayed = "";
					((Main) getActivity()).userResultView.setText("");
					((Main) getActivity()).updateUserView();
				} else {
					((Main) getActivity()).userNumber += "÷";
					((Main) getActivity()).evalNumber += "/";
					((Main) getActivity()).numberDisplayed ="";
					((Main) getActivity()).updateUserView();
				}
			}
			break;
		
		//****************************************************ROWNA*****************************************************
		case R.id.rowna:		
			
			// equalPlus writes each (-) as a single -, so the text before a root or function can
			// be cut off by subtracting lengths.
			String equalPlus = us.replace("(-)", "-");
			// US format groups thousands with commas and uses a point for decimals, so 1234.5
			// prints as 1,234.5; onClick and onLongClick strip those commas when they read res
			// back.
			NumberFormat nf2 = NumberFormat.getInstance(Locale.US);
			// Up to 30 fraction digits with the default minimum of none, so 4.0 is shown as 4.
			nf2.setMaximumFractionDigits(30);
			
			// Equals is refused on an unfinished expression or while a result is already shown;
			// breaking here also skips the reset at the end of the case.
			if (us.endsWith("(-)")||us.equals("")||us.endsWith("+")||us.endsWith("-")||us.endsWith("×")||us.endsWith(".")||
					us.endsWith("sin[")||us.endsWith("cos[")||us.endsWith("tan[")||us.endsWith("log[")||us.endsWith("exp[")||us.endsWith("÷")||us.endsWith("√")||
					us.endsWith("asin[")||us.endsWith("acos[")||us.endsWith("atan[")||!res.equals("")) {break;}
				
				// Only checks that opening and closing brackets are both present or both absent.
				if((us.contains("(")&&!us.contains(")")) || (us.contains(")")&&!us.contains("(")) ) {break;}
				
				// After ² or ³, an expression with no operator is shown straight from evalNumber,
				// and one with operators is handed to the activity's parse.
				if(us.endsWith("²")||us.endsWith("³")) {
					if(us.contains("+")||us.contains("-")||us.contains("×")||us.contains("÷"))
						{((Main) getActivity()).parse();}
					else {
						((Main) getActivity()).userResultView.setText("=" + nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
						}
				}
				else if(pierwiastek) {
					// numberBeforePierw is the text before √ and its operand: equalPlus √16 with
					// function 16 gives length 3 - 2 - 1 = 0, so the empty prefix means the root
					// value alone is the result, shown as =4.
					String numberBeforePierw = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-1);
					functionParse = Math.sqrt(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforePierw.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}
				else if(pierwiastek3) {
					// Two characters are taken off before the operand here instead of the single
					// √.
					String numberBeforePierw = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-2);
					String devide = calc.devide(1.0, 3.0);
					functionParse = Math.pow(Double.parseDouble(((Main) getActivity()).function), Double.parseDouble(devide));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforePierw.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}
				else if(sin) {
					// Four characters cover sin[; 2+sin[30 with function 30 leaves 2+, so parse
					// evaluates the whole evalNumber, while sin[30 alone leaves nothing and the
					// sine is shown directly.
					String numberBeforeSin = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-4);
					functionParse = Math.sin(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeSin.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}else if(cos) {
					// cos[ has four characters, the same as sin[.
					String numberBeforeCos = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-4);
					functionParse = Math.cos(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeCos.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}else if(tan) {
					// tan[ has four characters as well.
					String numberBeforeTan = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-4);
					functionParse = Math.tan(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeTan.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}else if(log) {
					// log[ also has four characters; Math.log gives the natural logarithm.
					String numberBeforeLog = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-4);
					functionParse = Math.log(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeLog.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}else if(asin) {
					// asin[, acos[ and atan[ take five characters.
					String numberBeforeAsin = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-5);
					functionParse = Math.asin(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeAsin.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}else if(acos) {
					String numberBeforeAcos = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-5);
					functionParse = Math.acos(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeAcos.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}else if(atan) {
					String numberBeforeAtan = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-5);
					functionParse = Math.atan(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeAtan.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
				}else if(exp) {
					// exp[ has four characters.
					String numberBeforeExp = equalPlus.substring(0, equalPlus.length()-((Main) getActivity()).function.length()-4);
					functionParse = Math.exp(Double.parseDouble(((Main) getActivity()).function));
					((Main) getActivity()).evalNumber += functionParse.toString(); 
					if(numberBeforeExp.equals("")) {
						((Main) getActivity()).userResultView.setText("="+nf2.format(Double.parseDouble(((Main) getActivity()).evalNumber)));
					}else {((Main) getActivity()).parse();}
			}else {((Main) getActivity()).parse();}
			
			
			// Reset after each accepted equals: the flags and all four strings are emptied, so
			// later keys build on the result view's text through res rather than on the old
			// expression.
			falseBooleans();
			((Main) getActivity()).numberDisplayed = "";
			((Main) getActivity()).userNumber = "";
			((Main) getActivity()).function = "";
			((Main) getActivity()).evalNumber = "";
			break;
			
		}
	}
	
	/**
	 * Only buttonc and btnminus register this listener. A long press on c empties every string,
	 * both views and the flags; a long press on minus enters a negative sign.
	 */
	@Override
	public boolean onLongClick(View v) {
		Vibrator vibrator = (Vibrator) getActivity().getSystemService(Activity.VIBRATOR_SERVICE);
		
		switch (v.getId()) {
		
		case R.id.buttonc:
			((Main) getActivity()).numberDisplayed = "";
	    	((Main) getActivity()).userNumber = "";
	    	((Main) getActivity()).evalNumber = "";
	    	((Main) getActivity()).function = "";
	    	((Main) getActivity()).userResultView.setText("");
	    	((Main) getActivity()).userView.setText("");	
	    	falseBooleans();
			// The views are emptied directly here instead of through updateUserView.
			break;
			
		case R.id.btnminus:
			// Reads us and res the same way as onClick, because this path does not go through
			// onClick.
			String us = ((Main) getActivity()).userView.getText().toString();
			String res = ((Main) getActivity()).userResultView.getText().toString().replace("=", "");
			res = res.replaceAll("\\,", "");
			// After an operator, an opening bracket or on an empty display a negative number
			// starts: the display gets (-) while numberDisplayed and evalNumber get a plain -.
			if (us.endsWith("-")||us.endsWith("+")||us.endsWith("×")||us.endsWith("÷")||us.equals("")||us.endsWith("(")) {
				((Main) getActivity()).userNumber += "(-)";
				((Main) getActivity()).numberDisplayed += "-";
				((Main) getActivity()).evalNumber  += "-";
			}else if(us.endsWith("asin[")){
				// no negative sign inside asin
			}else if(us.endsWith("sin[")||us.endsWith("tan[")||us.endsWith("log[")||us.endsWith("atan[")){
				((Main) getActivity()).userNumber += "(-)";
				((Main) getActivity()).function = "-";
			}
			else if(!res.equals("")&&!res.contains("-")){
				((Main) getActivity()).numberDisplayed = "-" + res;
		    	((Main) getActivity()).userNumber = "(-)" + res;
		    	((Main) getActivity()).evalNumber = "-" + res;
		    	((Main) getActivity()).userResultView.setText("");
				}
			((Main) getActivity()).updateUserView();
			// Inside sin[, tan[, log[ or atan[ the operand is set to - rather than appended to;
			// the asin[ test comes before them because asin[ also ends with sin[. A non-negative
			// shown result is negated and becomes the current number: =12 gives (-)12 and -12.
			break;
		}
		// Vibrates for 50 milliseconds after either handled key.
		vibrator.vibrate(50);
		// Returning true consumes the long press, so no normal click follows when the finger
		// lifts.
		return true;
	}
	/**
	 * Styles are reapplied on every resume, so preference changes show once this screen returns to
	 * the foreground; preferences must be loaded first because all three setters read it.
	 */
	@Override
	public void onResume(){
		super.onResume();
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		setButtonsBackground();
		setSignColor();
		setButtonsFont();
	}
	
	
	/**
	 * Called after each root or function value is folded into evalNumber and after equals, so
	 * later digits go to the plain number again.
	 */
	public void falseBooleans(){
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
	
	/**
	 * Colours the 14 digit, dot, percent, root and c keys; the operator and equals keys keep their
	 * background and get their text colour from setSignColor.
	 */
	public void setButtonsBackground(){
		int btnBckg;
		int txtColor;
		// A missing preference counts as light; dark and any other stored value both get light
		// text, with values other than dark using the black selector.
		if (preferences.getString("keypad_background", "light").equals("light")) {
			btnBckg = R.drawable.light_numeric_btn_selector;
			txtColor = getResources().getColor(R.color.black);
		}else if (preferences.getString("keypad_background", "light").equals("dark")){
			btnBckg = R.drawable.dark_numeric_btn_selector;
			txtColor = getResources().getColor(R.color.light);
		}else {
			btnBckg = R.drawable.black_numeric_btn_selector;
			txtColor = getResources().getColor(R.color.light);
		}
		btn0.setBackgroundResource(btnBckg);
		btn1.setBackgroundResource(btnBckg);
		btn2.setBackgroundResource(btnBckg);
		btn3.setBackgroundResource(btnBckg);
		btn4.setBackgroundResource(btnBckg);
		btn5.setBackgroundResource(btnBckg);
		btn6.setBackgroundResource(btnBckg);
		btn7.setBackgroundResource(btnBckg);
		btn8.setBackgroundResource(btnBckg);
		btn9.setBackgroundResource(btnBckg);
		btndot.setBackgroundResource(btnBckg);
		procent.setBackgroundResource(btnBckg);
		pierw.setBackgroundResource(btnBckg);
		btnc.setBackgroundResource(btnBckg);
		btn0.setTextColor(txtColor);
		btn1.setTextColor(txtColor);
		btn2.setTextColor(txtColor);
		btn3.setTextColor(txtColor);
		btn4.setTextColor(txtColor);
		btn5.setTextColor(txtColor);
		btn6.setTextColor(txtColor);
		btn7.setTextColor(txtColor);
		btn8.setTextColor(txtColor);
		btn9.setTextColor(txtColor);
		btndot.setTextColor(txtColor);
		procent.setTextColor(txtColor);
		pierw.setTextColor(txtColor);
		btnc.setTextColor(txtColor);
	}
	/**
	 * A stored white gives light operator text; anything else, including the missing-value
	 * default, gives black.
	 */
	public void setSignColor(){
		int signBckg;
		if (preferences.getString("sign_color", "black").equals("white")) {
			signBckg = getResources().getColor(R.color.light);
		}else {
			signBckg = getResources().getColor(R.color.black);
		}
		// Applied to the four operators and equals only.
		btnplus.setTextColor(signBckg);
		btnminus.setTextColor(signBckg);
		btnmultiply.setTextColor(signBckg);
		btndevide.setTextColor(signBckg);
		rowna.setTextColor(signBckg);
	}
	/**
	 * thin and light pick those weights, with light as the default; any other value loads the bold
	 * face, and the chosen face is applied to all 19 keys.
	 */
	public void setButtonsFont(){
		Typeface buttonsFont;
		if (preferences.getString("buttons_font", "light").equals("thin")) {
			// createFromAsset reads the font file from the app assets on each call, so every
			// resume loads it again.
			buttonsFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Thin.ttf");
		}else if (preferences.getString("buttons_font", "light").equals("light")){
			buttonsFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
		}else {
			buttonsFont = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Bold.ttf");
		}
		btn0.setTypeface(buttonsFont);
		btn1.setTypeface(buttonsFont);
		btn2.setTypeface(buttonsFont);
		btn3.setTypeface(buttonsFont);
		btn4.setTypeface(buttonsFont);
		btn5.setTypeface(buttonsFont);
		btn6.setTypeface(buttonsFont);
		btn7.setTypeface(buttonsFont);
		btn8.setTypeface(buttonsFont);
		btn9.setTypeface(buttonsFont);
		btndot.setTypeface(buttonsFont);
		procent.setTypeface(buttonsFont);
		pierw.setTypeface(buttonsFont);
		btnc.setTypeface(buttonsFont);
		btnplus.setTypeface(buttonsFont);
		btnminus.setTypeface(buttonsFont);
		btnmultiply.setTypeface(buttonsFont);
		btndevide.setTypeface(buttonsFont);
		rowna.setTypeface(buttonsFont);
	}
}
