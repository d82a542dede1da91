/*
 * Reuses ItemsAdapter under another class name, adding no fields, overrides or behaviour of its
 * own.
 */
package com.ixtero.creditme.adapter;

import android.content.Context;

import com.ixtero.creditme.model.Items;

import java.util.List;

public class MonthlyIncomeAdapter extends ItemsAdapter {

    public MonthlyIncomeAdapter(Context context, List<Items> items) {
        // Passes both arguments to ItemsAdapter exactly as given.
        super(context, items);
    }
}
