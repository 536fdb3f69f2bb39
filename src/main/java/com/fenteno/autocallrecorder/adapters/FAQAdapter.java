/*
 * Adapts a list of FAQ entries to two-line rows. The base ArrayAdapter inflates simple_list_item_2
 * and writes each item's toString into text1; getView then overwrites text1 with the question and
 * fills text2 with the answer.
 */
package com.fenteno.autocallrecorder.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenteno.autocallrecorder.models.FAQ;

import java.util.List;

/**
 * Shows each FAQ entry as its question over its answer.
 */
public class FAQAdapter extends ArrayAdapter<FAQ> {

    public FAQAdapter(Activity activity, List<FAQ> list) {
        // The text1 id is passed because the root of simple_list_item_2 is not a TextView, and
        // ArrayAdapter needs a TextView to fill.
        super(activity, android.R.layout.simple_list_item_2, android.R.id.text1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getText());
        return view;
    }
}
