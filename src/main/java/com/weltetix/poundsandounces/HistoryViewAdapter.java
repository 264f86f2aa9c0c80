/*
 * Feeds a fixed array of History entries into a RecyclerView. Each row inflates history_layout
 * into a HistoryViewHolder. Binding copies the entry line and the lb/oz line as plain text. The
 * second result line goes through Html.fromHtml, so it may carry HTML markup. The row count is the
 * array length.
 */
package com.weltetix.poundsandounces;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HistoryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    History[] myData;

    public HistoryViewAdapter(History[] dataArgs) {
        myData = dataArgs;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_layout, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder vh = (HistoryViewHolder)holder;
        vh.H1.setText(myData[position].inputLine);
        vh.H2.setText(myData[position].outputLine);
        vh.H3.setText(Html.fromHtml(myData[position].outputLine2));
    }

    @Override
    public int getItemCount() {
        return myData.length;
    }
}
