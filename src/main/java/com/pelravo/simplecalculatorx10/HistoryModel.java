package com.pelravo.simplecalculatorx10;

/**
 * One calculation of the History page: the expression line and the result line as shown.
 */
public class HistoryModel {

	private final String expression;
	private final String result;

	public HistoryModel(String expression, String result) {
		this.expression = expression;
		this.result = result;
	}

	public String getExpression() {
		return expression;
	}

	public String getResult() {
		return result;
	}
}
