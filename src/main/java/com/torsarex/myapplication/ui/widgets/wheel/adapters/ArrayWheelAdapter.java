package com.torsarex.myapplication.ui.widgets.wheel.adapters;

import android.content.Context;

/**
 * A wheel adapter over an array; each item shows as its toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? items[index].toString() : "";
    }
}
