/*
 * Adds nothing to ItemsAdapter; rows, taps and the listener all come from there.
 */
package com.ixtero.creditme.adapter;

import android.content.Context;

import com.ixtero.creditme.model.Items;

import java.util.List;

public class EducationAdapter extends ItemsAdapter {

    public EducationAdapter(Context context, List<Items> items) {
        super(context, items);
    }
}
