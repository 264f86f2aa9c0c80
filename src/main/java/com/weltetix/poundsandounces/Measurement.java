/*
 * Holds a weight as an amount in ounces and converts between typed entry text and that amount. The
 * calculator uses two instances. The input's inputString is edited key by key and parsed again
 * into ounces by setOunces after every edit. The output accumulates results through perform, which
 * reads the input's pending operation and value and records a History step. In x or / mode the
 * input is a bare number rather than a weight, and ounces then holds that number. Changing
 * operation or format resets the value to 0 and rewrites the template.
 */
package com.weltetix.poundsandounces;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.LinkedList;

public class Measurement {

    /**
     * Kilograms per pound: setOunces divides by it, getOutputString2 multiplies by it.
     */
    static double kg_in_lb = 0.45359237;

    /**
     * Token positions in inputString after splitting on whitespace: "0 lb 0 oz" has pounds at 0
     * and ounces at 2, while "0 kg" and the numeric "0" keep their number at 0.
     */
    static int index_lb = 0;
    static int index_oz = 2;
    static int index_metric = 0;
    static int index_numeric = 0;

    /**
     * Applied by perform to the next entered value; starting with "+" means the first entry is
     * added to 0.
     */
    String operation = "+";

    /**
     * Newest step first, because perform pushes onto the head.
     */
    LinkedList<History> history = new LinkedList<History>();

    /**
     * For the input, the current entry in ounces, or the bare multiplier in x or / mode; for the
     * output, the running total.
     */
    double ounces = 0;
    String format = "Imperial";
    String outputFormat = "lb";
    String InputOutput;
    String inputString;

    public Measurement(String InputOutput) {

        this.InputOutput = InputOutput;
        this.inputString = "0 lb. 0 oz.";
    }

    public void setOperation(String newOperation) {

        this.operation = newOperation;
        setInputFormat(format);
    }

    public boolean isNumeric() {
        return operation.equals("x") || operation.equals("/");
    }

    public void setInputFormat(String newFormat) {

        this.format = newFormat;
        // The template shows 0, so the value typed before it is dropped too.
        this.ounces = 0;

        if (format.equals("Imperial"))  {

            inputString = "0 lb 0 oz";
        }

        else if (format.equals("kg")) {

            inputString = "0 kg";
        }

        else if (format.equals("g")) {

            inputString = "0 g";
        }

        if(isNumeric()) {

            inputString = "0";
        }

    }

    /**
     * The top panel edits pounds. The bottom panel edits ounces in Imperial mode, or the single kg
     * or g number. x or / overrides either panel to the numeric field.
     */
    public void ModifyInput(String keyVal, String type) {

        String s = "";

        if(type.equals("top")) s = "lb";
        else if(format.equals("Imperial")) s = "oz";
        else if(format.equals("kg")) s = "kg";
        else s = "g";

        if(operation.equals("x") || operation.equals("/")) {
            s = "numeric";
        }

        if (s.equals("lb")) {
            editPounds(keyVal);
        }
        else if (s.equals("oz")) {
            editOunces(keyVal);
        }
        else if (s.equals("numeric")) {
            editNumeric(keyVal);
        }
        else {
            editMetric(keyVal);
        }
    }

    public void editPounds(String keyVal) {

        String[] splitArray = inputString.split("\\s+");
        splitArray[index_lb] = NewNumberString(splitArray[index_lb], keyVal);

        UpdateString(splitArray);
    }

    public void editOunces(String keyVal) {

        String[] splitArray = inputString.split("\\s+");
        splitArray[index_oz] = NewNumberString(splitArray[index_oz], keyVal);

        UpdateString(splitArray);
    }

    public void editMetric(String keyVal) {

        String[] splitArray = inputString.split("\\s+");
        splitArray[index_metric] = NewNumberString(splitArray[index_metric], keyVal);

        UpdateString(splitArray);
    }

    public void editNumeric(String keyVal) {

        String[] splitArray = inputString.split("\\s+");
        splitArray[index_numeric] = NewNumberString(splitArray[index_numeric], keyVal);

        UpdateString(splitArray);
    }

    /**
     * Joins the tokens with single spaces, trims the trailing one, then parses again so ounces
     * always matches the text just built.
     */
    public void UpdateString(String[] array) {

        String output = "";

        for (int i = 0; i < array.length; i++) {

            output = output + array[i] + " ";

        }

        inputString = output.substring(0, output.length()-1);
        Log.d("Input String", inputString);
        setOunces();
        Log.d("Input Ounces", String.valueOf(ounces));
    }

    /**
     * A digit is appended, replaces a lone "0", and is ignored once the text is longer than 7
     * characters. "D" appends one decimal point at most. Any other key deletes the last character,
     * leaving "0" when one remains. Examples: "12"+"3" gives "123", "0"+"5" gives "5", and
     * backspace on "5" gives "0".
     */
    public String NewNumberString(String Old, String New) {

        if (New.matches("[0-9]")) {

            if (Old.length()>7) {

                New = Old;

            } else if (Old.equals("0")) {

                New = New;

            } else {

                New = Old + New;

            }

        }

        else if (New.equals("D")) {

            if (Old.length()>7) {
                New = Old;
            } else if (Old.indexOf(".")>=0) {
                New = Old;
            } else {
                New = Old + ".";
            }

        }

        else {
            if (Old.length()==1) {
                New = "0";
            } else {
                New = Old.substring(0, Old.length()-1);
            }

        }

        return New;
    }

    /**
     * Converts the entry to ounces. Imperial is lb*16+oz. 1 kg is 1/0.45359237, about 2.2046 lb,
     * or about 35.274 oz. 500 g is about 1.1023 lb, or about 17.637 oz.
     */
    public void setOunces() {

        String[] splitArray = inputString.split("\\s+");
        double pounds = 0;

        if (this.isNumeric()) {

            // In x or / mode the number is stored as is, with no unit conversion.
            ounces = Double.parseDouble(splitArray[index_numeric]);

        } else {

            switch (format) {

                case "Imperial":

                    double lbs = (Double.parseDouble(splitArray[index_lb]));
                    double oz = (Double.parseDouble(splitArray[index_oz]));

                    ounces = (lbs * 16) + oz;

                    break;

                case "kg":

                    double kg = (Double.parseDouble(splitArray[index_metric]));

                    pounds = kg / kg_in_lb;

                    ounces = 16 * pounds;

                    break;

                case "g":

                    double g = (Double.parseDouble(splitArray[index_metric]));

                    pounds = (g / kg_in_lb)/1000;

                    ounces = 16 * pounds;

                    break;

                case "numeric":

                    ounces = Double.parseDouble(splitArray[index_numeric]);

                    break;

            }

        }


    }

    /**
     * Prefixes the operation sign, e.g. "+ 2 lb 4 oz"; perform records this as the step's entry
     * line.
     */
    public String getInputString() {

        return (this.operation + " " + this.inputString);
    }

    public void resetInput() {

        this.ounces = 0;
        setInputFormat(format);

    }

    public String getOutputString() {

        // Whole pounds truncate toward zero and the remainder stays in ounces, to at most 3
        // decimals. 37.5 oz gives "2 lb 5.5 oz"; -20 oz gives "-1 lb -4 oz", which the code below
        // turns into "- 1 lb 4 oz".
        int lbs = (int)(ounces/16);
        double oz = ounces - (lbs*16);

        DecimalFormat df = new DecimalFormat("#.###");

        String temp = String.valueOf(lbs) + " lb " + df.format(oz) + " oz";

        // Show a negative result as a single leading "- " sign
        if(temp.indexOf("-")>=0) {
            temp = temp.replace("-","");
            temp = "- " + temp;
        }

        return temp;
    }

    /**
     * Shows the same total in the selected output format; an unrecognised format falls back to
     * pounds. Example: 32 oz in kg is 2*0.45359237, shown as "0.907 kg".
     */
    public String getOutputString2() {

        double lbs = ounces/16;

        DecimalFormat df = new DecimalFormat("#.###");

        if (this.outputFormat.equals("lb")) {

            return df.format(lbs) + " lbs";

        } else if (this.outputFormat.equals("oz")) {

            return df.format(lbs*16) + " oz";

        } else if (this.outputFormat.equals("kg")) {

            return df.format(lbs*kg_in_lb) + " kg";

        } else if (this.outputFormat.equals("g")) {

            return df.format(lbs*1000*kg_in_lb) + " g";

        } else {

            return df.format(lbs) + " lbs";

        }

    }

    /**
     * A zero input returns a message and changes nothing. Otherwise the input's operation is
     * applied to this total and "" is returned, which callers test to know that a step ran.
     */
    public String perform(Measurement input) {

        if (input.ounces==0) {
            return "Input is 0. No calculation performed";
        }

        Log.d("Operation", input.operation);

        switch(input.operation) {
            case "+":
                ounces = ounces + input.getValue();
                break;
            case "-":
                ounces = ounces - input.getValue();
                break;
            case  "x":
                ounces = ounces * input.getValue();
                break;
            case "/":
                ounces = ounces / input.getValue();
                break;
        }

        // Recorded after the operation is applied, so both result lines show the new total.
        History step = new History(input.getInputString(), getOutputString(), getOutputString2());
        this.history.push(step);

        Log.d("Operation Complete", String.valueOf(ounces));

        return "";
    }

    /**
     * Parses the entry text again before returning, so the value matches what the user sees.
     */
    public double getValue() {

        setOunces();
        return this.ounces;
    }

    /**
     * Zeroes the total, turns x or / back into "+", rewrites the template and drops every stored
     * step.
     */
    public void reset() {
        this.ounces = 0;
        if(isNumeric()) setOperation("+");
        setInputFormat(format);

        history.clear();

    }

    public void toggleOutputFormat() {

        // Cycles lb, oz, kg, g and back to lb; any other value is left unchanged.
        if (outputFormat.equals("lb")) {
            outputFormat = "oz";
        } else if (outputFormat.equals("oz")) {
            outputFormat = "kg";
        } else if (outputFormat.equals("kg")) {
            outputFormat = "g";
        } else if (outputFormat.equals("g")) {
            outputFormat = "lb";
        }

    }




}
