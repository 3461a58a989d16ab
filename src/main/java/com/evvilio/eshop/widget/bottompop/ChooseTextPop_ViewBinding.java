/*
 * Wires a ChooseTextPop to its inflated layout. The constructor looks up tvSubject, etKeys and
 * listview by id and fails when any of them is absent, then routes ivClose clicks through a
 * debouncing listener to widgetClick.
 */
package com.evvilio.eshop.widget.bottompop;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evvilio.eshop.R;

public class ChooseTextPop_ViewBinding implements Unbinder {
    public ChooseTextPop_ViewBinding(final ChooseTextPop target, View source) {
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
        target.etKeys = Utils.findRequiredViewAsType(source, R.id.etKeys, "field 'etKeys'", EditText.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'widgetClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.widgetClick(p0);
            }
        });
    }

    /**
     * Releases nothing: the fields and the click listener stay attached after unbinding.
     */
    @Override
    public void unbind() {
    }
}
