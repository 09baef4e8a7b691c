/*
 * Stand-in for Form of the FireEye form validation library (com.github.lanvetix.fireeye), which
 * no Maven registry serves: the input fields of a form view, looked up by id.
 */
package com.github.lanvetix.fireeye;

import android.view.View;
import android.widget.TextView;

public class Form {

    private final View mForm;

    public Form(View form) {
        mForm = form;
    }

    /** The input field with this id inside the form. */
    public TextView byId(int id) {
        return (TextView) mForm.findViewById(id);
    }
}
