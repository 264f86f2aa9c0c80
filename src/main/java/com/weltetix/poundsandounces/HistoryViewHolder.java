/*
 * Caches the three TextViews of one history row, looked up once per inflated row so that binding
 * only sets their text.
 */
package com.weltetix.poundsandounces;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    TextView H1;
    TextView H2;
    TextView H3;

    public HistoryViewHolder(View itemView) {
        super(itemView);

        H1 = itemView.findViewById(R.id.H1);
        H2 = itemView.findViewById(R.id.H2);
        H3 = itemView.findViewById(R.id.H3);
    }
}
