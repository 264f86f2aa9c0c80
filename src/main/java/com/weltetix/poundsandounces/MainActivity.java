/*
 * Runs the calculator screen. Button taps reach click handlers that edit the input Measurement.
 * UpdateView then redraws the entry line, the two result lines and the selector and panel
 * highlighting from the state of input and output. An operation tap first folds the current entry
 * into the output total using the operation chosen before, then switches to the new one. The
 * output format cycles and is stored in the private "prefs" preferences, which onCreate reads back
 * on launch. Menu items open help, sharing, rating, email and a what's-new dialog, and each choice
 * is logged as an analytics event.
 */
package com.weltetix.poundsandounces;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends AppCompatActivity {
    /**
     * Selector buttons: TS0 is on the top panel and BS0 to BS2 pick Imperial, kg and g on the
     * bottom panel. SetActive and SetInactive cast them to Button, so the layout must use Buttons
     * for these ids.
     */
    View TS0;
    View BS0;
    View BS1;
    View BS2;
    /**
     * Panels are only faded through alpha; clickedInput enforces which one accepts keys.
     */
    View TopPanel;
    View BottomPanel;
    /**
     * input holds the entry being typed; output holds the running total and the step history.
     */
    Measurement input;
    Measurement output;
    TextView outputLine;
    TextView outputLine2;
    TextView inputLine;

    SharedPreferences prefs;
    /**
     * Editor kept for toggleOutputFormat, which writes through it on each tap.
     */
    SharedPreferences.Editor prefedit;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout is set, so failures while inflating are
        // also reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        prefedit = prefs.edit();

        // Must run before UpdateView, which dereferences every view field set here.
        defineViews();
        input = new Measurement("input");
        // The first entry is added to the zero total.
        input.operation = "+";

        output = new Measurement("output");
        // Restores the last chosen output format, falling back to pounds on first launch.
        output.outputFormat = prefs.getString("outputFormat", "lb");

        // Replaces the constructor's placeholder text with the Imperial template "0 lb 0 oz" and
        // zeroes the entry.
        input.setInputFormat("Imperial");

        UpdateView();
    }

    /**
     * The tapped view's tag holds the operator. Example: with "+" pending and "2 lb 0 oz" entered,
     * tapping "x" adds 32 oz to the total and switches the entry to a bare "0". Typing 3 and
     * tapping "=" then gives 96 oz, shown as "6 lb 0 oz".
     */
    public void operation(View v) {

        String operation = v.getTag().toString();

        // "=" repeats the pending operation rather than starting a new one.
        if (operation.equals("=")) {
            operation = input.operation;
        }

        // perform must run before setOperation because it reads input.operation, the operation
        // chosen before this tap. perform returns "" only when a step ran; a zero entry leaves the
        // total and history unchanged.
        if(output.perform(input).equals("")) {
            input.resetInput();
        }

        Log.d("New operation",operation);
        // setOperation also rewrites the entry template and zeroes it, e.g. "0" once x or / is
        // chosen.
        input.setOperation(operation);

        UpdateView();
    }

    public void UpdateView() {

        inputLine.setText(input.getInputString());
        outputLine.setText(output.getOutputString());
        outputLine2.setText(output.getOutputString2());

        // Every selector and panel is reset first, so only the branch below decides what ends up
        // highlighted.
        SetInactive(TS0);
        SetInactive(BS0);
        SetInactive(BS1);
        SetInactive(BS2);

        EnableSection(TopPanel);
        EnableSection(BottomPanel);

        // In x or / mode no selector is highlighted and the bottom panel fades, because the entry
        // is a plain multiplier or divisor.
        if(!input.isNumeric()) {
            switch (input.format) {
                case "Imperial":
                    SetActive(TS0);
                    SetActive(BS0);
                    break;
                case "kg":
                    SetActive(BS1);
                    DisableSection(TopPanel);
                    break;
                case "g":
                    SetActive(BS2);
                    DisableSection(TopPanel);
                    break;
            }
        } else {
            DisableSection(BottomPanel);
        }

    }

    /**
     * The key value is the last character of the view's resource entry name: a digit is appended,
     * "D" adds a decimal point, and any other ending acts as backspace in NewNumberString.
     */
    public void clickedInput(View view) {

        int i = view.getId();
        String str = getResources().getResourceName(i);
        String value = str.substring(str.length()-1);

        // The panel is found by walking three parents up, so this check depends on how deeply the
        // keys are nested in the layout.
        if(view.getParent().getParent().getParent()==findViewById(R.id.topPanel)) {
            // The top panel accepts keys in x or / mode and for Imperial entry; in x or / mode
            // ModifyInput routes the key to the numeric field.
            if(input.isNumeric()||input.format.equals("Imperial")) {
                input.ModifyInput(value, "top");
            } else {
                Toast.makeText(this, "Top panel disabled for metric input", Toast.LENGTH_SHORT).show();
            }
        } else {
            if(input.isNumeric()) {
                Toast.makeText(this, "Bottom panel disabled for numeric input", Toast.LENGTH_SHORT).show();
            } else {
                input.ModifyInput(value, "bottom");
            }
        }

        UpdateView();
    }

    public void ShowHistory(View view) {

        // The history is stored newest first. The loop reverses it so the dialog lists the oldest
        // step first: stored [C, B, A] becomes [A, B, C].
        History[] historyList = new History[output.history.size()];

        for (int i = 0; i < historyList.length; i++) {
            historyList[i] = output.history.get(historyList.length - i - 1);
        }

        // With no steps yet, a single placeholder row is shown instead of an empty list.
        if (historyList.length==0) {
            historyList = new History[1];
            historyList[0] = new History("", "No calculation to show", "");
        }

        final Rect displayRectangle = new Rect();
        Activity activity = (Activity)view.getContext();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        final Dialog listDialog = new Dialog(this);

        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        listDialog.setContentView(R.layout.history);
        HistoryViewAdapter recyclerAdapter = new HistoryViewAdapter(historyList);
        RecyclerView recyclerView = listDialog.findViewById(R.id.historyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(recyclerAdapter);

        Button CloseBtn = listDialog.findViewById(R.id.HistClose);
        CloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listDialog.dismiss();
            }
        });

        listDialog.show();
    }

    /**
     * Clears the total and the history and zeroes the entry.
     */
    public void ResetAll(View view) {

        input.resetInput();
        output.reset();

        // x or / mode is left for "+" so the next entry is a weight again.
        if(input.isNumeric()) {
            input.setOperation("+");
        }

        UpdateView();

    }

    /**
     * The last character of the resource name is parsed as an int, so every selector id must end
     * in a digit. Bottom selectors map 0 to Imperial, 1 to kg and anything else to g. TS0 ends in
     * 0, so it resolves to Imperial either way. Switching format zeroes the entry.
     */
    public void SelectorClicked(View view) {

        int i = view.getId();
        String str = getResources().getResourceName(i);

        int j = Integer.parseInt(str.substring(str.length() - 1));
        boolean top = str.substring(0, 1) == "T";

        if(top) {
            input.setInputFormat("Imperial");
        } else if (j==0) {
            input.setInputFormat("Imperial");
        } else if (j==1) {
            input.setInputFormat("kg");
        } else {
            input.setInputFormat("g");
        }

        UpdateView();

    }

    public void SetActive(View view) {

        Button MyBtn = (Button)view;
        MyBtn.setAlpha(1.0f);
        MyBtn.setBackgroundResource(R.drawable.segment_selected);

    }

    public void SetInactive(View view) {

        Button MyBtn = (Button)view;
        MyBtn.setAlpha(0.5f);
        MyBtn.setBackgroundResource(R.drawable.segment_deselected);

    }

    public void DisableSection(View view) {

        view.setAlpha(0.3f);
    }

    public void EnableSection(View view) {

        view.setAlpha(1.0f);
    }

    public void resetInput(View view) {

        input.resetInput();
        UpdateView();
    }

    public void toggleOutputFormat(View view) {

        // Cycles lb, oz, kg, g and back to lb.
        output.toggleOutputFormat();

        prefedit.putString("outputFormat",output.outputFormat);
        // commit writes synchronously, so the choice is on disk before the next launch reads it.
        prefedit.commit();

        UpdateView();
    }

    public void defineViews() {

        inputLine = findViewById(R.id.inputLine);
        outputLine = findViewById(R.id.outputLine);
        outputLine2 = findViewById(R.id.outputLine2);

        TS0 = findViewById(R.id.TS0);
        BS0 = findViewById(R.id.BS0);
        BS1 = findViewById(R.id.BS1);
        BS2 = findViewById(R.id.BS2);
        TopPanel = findViewById(R.id.topPanel);
        BottomPanel = findViewById(R.id.bottomPanel);

    }

    public void ShowMenu(View view) {

        // The menu is anchored to the help button rather than to the tapped view.
        PopupMenu popup = new PopupMenu(this, findViewById(R.id.HelpButton));
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.menu, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Actions are chosen by comparing title text, so these strings must match the menu
            // resource titles exactly. Every tap is logged first, whichever branch then runs.
            public boolean onMenuItemClick(MenuItem item) {

                Answers.getInstance().logCustom(new CustomEvent("Menu")
                        .putCustomAttribute("Menu Item", item.getTitle().toString()));

                if(item.getTitle().equals("Video Tutorial")){
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=1hCKz1sX91s&list=PLsl6H5XM3YM79m_C1mT7kYFy1h3X533bJ"));
                    startActivity(i);
                }
                if(item.getTitle().equals("Settings")){
                }
                if(item.getTitle().equals("Share App")){
                    ShareApp();
                }
                if(item.getTitle().equals("Ask A Question")){
                    Toast.makeText(getBaseContext(), "Select Email", Toast.LENGTH_LONG).show();
                    // askQuestion does not use its view argument, so null is passed.
                    askQuestion(null);
                }
                if(item.getTitle().equals("Rate App")){
                    RateApp();
                }
                if(item.getTitle().equals("What's New")){
                    showNew();
                }
                if(item.getTitle().equals("Other Apps")){
                    GoToWebsite();
                }
                if(item.getTitle().equals("Upgrade")){
                }
                return true;
            }
        });

        popup.show(); //showing popup menu

    }

    /**
     * Sends the share text from string resources through a chooser, so the user picks the target
     * app.
     */
    public void ShareApp() {

        Answers.getInstance().logCustom(new CustomEvent("Shared App"));

        final Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Pounds and Ounces Calculator");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.ShareText));
        startActivity(Intent.createChooser(sendIntent, "Share link!"));

    }

    /**
     * Shows the what's-new text with two buttons: one dismisses, the other opens the store
     * listing. Any exception while building or showing the dialog is caught and printed, so the
     * menu tap cannot crash the screen.
     */
    public void showNew()
    {
        try{
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle("What's new?");
            alertDialog.setMessage(getResources().getString(R.string.WhatsNew));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setButton2("Rate App", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.poundsandounces"));
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void GoToWebsite() {

        String url = "https://www.calculatorapps.example";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * Marks the rating prompt as no longer allowed, then opens the store listing in a browsable
     * view.
     */
    public void RateApp() {

        // Same "prefs" file as onCreate; written before leaving for the store.
        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("AllowedToAskForRating", false);
        editor.commit();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.poundsandounces"));
        startActivity(intent);
    }

    public void askQuestion(View view)
    {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps.
        final Intent Email = new Intent(Intent.ACTION_SENDTO);
        Email.putExtra(Intent.EXTRA_SUBJECT, "Pounds and Ounces Calculator - Questions / Feedback");
        Email.putExtra(Intent.EXTRA_TEXT, "");
        Email.setData(Uri.parse("mailto:support@calculatorapps.example"));
        Email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // If no app can take the intent, the exception is caught and a toast shows the support
        // address instead.
        try{
            startActivity(Email);
        }
        catch(Exception e)
        {
            Toast.makeText(getBaseContext(), "Email support@calculatorapps.example", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }


}
