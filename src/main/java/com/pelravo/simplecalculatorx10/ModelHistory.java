/*
 * Holds one history entry: a numeric id, which can be changed after construction, together with
 * the calculated result and its expression text, both fixed once constructed.
 */
package com.pelravo.simplecalculatorx10;

public class ModelHistory {

    private int id;
    private String result;
    private String expression;


    public ModelHistory(int id, String result, String expression) {
        this.id = id;
        this.result = result;
        this.expression = expression;
    }

    public void setID(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String getResult() {
        return result;
    }

    public String getExpression() {
        return expression;
    }
}
