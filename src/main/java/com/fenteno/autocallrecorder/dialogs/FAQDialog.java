/*
 * Shows a dialog with a fixed list of two question-and-answer entries, built from string resources
 * and rendered by FAQAdapter, plus an OK button that closes it.
 */
package com.fenteno.autocallrecorder.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.fenteno.autocallrecorder.R;
import com.fenteno.autocallrecorder.adapters.FAQAdapter;
import com.fenteno.autocallrecorder.models.FAQ;

import java.util.ArrayList;
import java.util.List;

public class FAQDialog extends DialogFragment {

    public static FAQDialog newInstance() {
        FAQDialog faqDialog = new FAQDialog();
        return faqDialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.faq_layout, container, false);
        // For a fragment shown as a dialog, the dialog already exists when onCreateView runs,
        // which is why its title can be set here.
        getDialog().setTitle(R.string.faq);
        ListView listView = (ListView) v.findViewById(R.id.listView);

        Button buttonOk = (Button) v.findViewById(R.id.btn_hidden_frg_ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // Entries appear in the order added; each FAQ takes a title string and a text string.
        List<FAQ> list = new ArrayList<FAQ>();
        list.add(new FAQ(getString(R.string.help_user_data_title), getString(R.string.help_user_data_txt)));
        list.add(new FAQ(getString(R.string.help_play_video_title), getString(R.string.help_play_video_txt)));

        listView.setAdapter(new FAQAdapter(getActivity(), list));

        return v;
    }
}
