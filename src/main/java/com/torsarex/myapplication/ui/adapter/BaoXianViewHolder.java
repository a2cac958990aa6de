/*
 * Plain holder with one name TextView field and no behaviour of its own.
 */
package com.torsarex.myapplication.ui.adapter;

import android.widget.TextView;

class BaoXianViewHolder {

    TextView textViewName;
}
