/*
 * A numeric keypad view that types into an InputConnection. The constructor inflates
 * keyboard_layout into this layout, makes itself the click listener for twelve buttons, and maps
 * the ten digit buttons to their strings. onClick routes each tap: digits are committed as text,
 * delete removes one character or the selection, and enter calls the SubmitListener with true.
 * Callers must supply both the connection and the listener through the setters, or taps have no
 * effect.
 */
package com.fennotro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.fennotro.rechargedrive.R;

import app.keyboard.SubmitListener;

public class InAppKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Maps each digit button's view ID to the text it types. Delete and enter have no entry and
     * are handled before any lookup, so each digit button wired in the constructor needs an entry
     * here.
     */
    public final SparseArray<String> buttonValues = new SparseArray<>();
    public InputConnection inputConnection;
    public SubmitListener submitListener;

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // Inflate the layout from XML
        LayoutInflater.from(context).inflate(R.layout.keyboard_layout, this, true);

        // Set up click listeners for all buttons
        findViewById(R.id.button_1).setOnClickListener(this);
        findViewById(R.id.button_2).setOnClickListener(this);
        findViewById(R.id.button_3).setOnClickListener(this);
        findViewById(R.id.button_4).setOnClickListener(this);
        findViewById(R.id.button_5).setOnClickListener(this);
        findViewById(R.id.button_6).setOnClickListener(this);
        findViewById(R.id.button_7).setOnClickListener(this);
        findViewById(R.id.button_8).setOnClickListener(this);
        findViewById(R.id.button_9).setOnClickListener(this);
        findViewById(R.id.button_0).setOnClickListener(this);
        findViewById(R.id.button_delete).setOnClickListener(this);
        findViewById(R.id.button_enter).setOnClickListener(this);

        // Map button IDs to their numeric values
        buttonValues.put(R.id.button_1, "1");
        buttonValues.put(R.id.button_2, "2");
        buttonValues.put(R.id.button_3, "3");
        buttonValues.put(R.id.button_4, "4");
        buttonValues.put(R.id.button_5, "5");
        buttonValues.put(R.id.button_6, "6");
        buttonValues.put(R.id.button_7, "7");
        buttonValues.put(R.id.button_8, "8");
        buttonValues.put(R.id.button_9, "9");
        buttonValues.put(R.id.button_0, "0");
    }

    @Override
    public final void onClick(View view) {
        // Only handle keys once both inputConnection and submitListener are set
        if (inputConnection != null && submitListener != null) {
            // Delete and enter are matched by ID first. Any other wired button is treated as a
            // digit.
            if (view.getId() == R.id.button_delete) {
                // Handle delete logic
                if (TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                    inputConnection.deleteSurroundingText(1, 0); // Delete the previous character
                } else {
                    inputConnection.commitText("", 1); // Clear selected text
                }
            } else if (view.getId() == R.id.button_enter) {
                // Trigger the submit listener
                submitListener.onSubmit(true);
            } else {
                // Handle numeric input
                String value = buttonValues.get(view.getId());
                // A cursor position of 1 places the cursor just after the inserted digit. Example:
                // "12|3" followed by a tap on 5 gives "125|3".
                inputConnection.commitText(value, 1); // Commit the number
            }
        }
    }

    // Method to associate the EditText with this keyboard
    public void setInputConnection(InputConnection inputConnection) {
        // Replaces any earlier connection, so keys always go to the connection set last.
        this.inputConnection = inputConnection;
    }

    public void setSubmitListener(SubmitListener listener) {
        // The listener that enter notifies, always with true.
        this.submitListener = listener;
    }
}
