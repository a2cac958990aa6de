package com.torsarex.myapplication.ui.widgets.wheel.adapters;

/**
 * The items a WheelView shows.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
