/*
 * Asks the user to confirm clearing the history: the positive button calls clearAll on the
 * FragmentHistory hosted in the same fragment manager and closes the dialog, the negative button
 * only closes it.
 */
package com.pelravo.simplecalculatorx10;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelravo.moderncalculatorfree.R;

public class DialogHistoryClear extends DialogFragment implements View.OnClickListener {
	
	public static DialogHistoryClear newInstance() {
        final DialogHistoryClear dialog = new DialogHistoryClear();
        dialog.setRetainInstance(true);
        return dialog;
    }
	
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_history_clear, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setView(view);
		
		TextView positive = (TextView) view.findViewById(R.id.positive);
		positive.setOnClickListener(this);
		TextView negative = (TextView) view.findViewById(R.id.negative);
		negative.setOnClickListener(this);
	    
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.positive:
			// Expects a FragmentHistory with id fragment_history in this fragment manager; without
			// one the clearAll call that follows fails.
			FragmentHistory fragment = (FragmentHistory) getFragmentManager().findFragmentById(R.id.fragment_history);
			fragment.clearAll();
			this.dismiss();
    		break;
    	case R.id.negative:
    		this.dismiss();
    		break;
		default:
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		// Same retained-dialog handling as in DialogConstant: the dialog is not dismissed when its
		// view is torn down on rotation.
		if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
		super.onDestroyView();
	}
}
