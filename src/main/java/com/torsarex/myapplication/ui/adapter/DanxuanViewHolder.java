/*
 * Caches the content TextView and the option badge TextView of one recycled option row.
 */
package com.torsarex.myapplication.ui.adapter;

import android.widget.TextView;

class DanxuanViewHolder {
    TextView textViewContent;
    TextView imgCheck;
}
