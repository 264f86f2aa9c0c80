/*
 * Holds one finished calculation step as three display strings: the entry line, the lb/oz result
 * and the second-format result. The getters return those same fields.
 */
package com.weltetix.poundsandounces;

public class History {

    public String inputLine;
    public String outputLine;
    public String outputLine2;

    public History(String inputLine, String outputLine, String outputLine2) {
        this.inputLine = inputLine;
        this.outputLine = outputLine;
        this.outputLine2 = outputLine2;
    }

    public String getTempLine() { return inputLine; }
    public String getFinalLine() { return outputLine; }
    public String getFinalLine2() { return outputLine2; }
}
