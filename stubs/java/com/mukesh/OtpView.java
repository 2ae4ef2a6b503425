// Stand-in for OtpView (com.mukesh, not served): an EditText of itemCount characters that calls its OnOtpCompletionListener when the text reaches that length.
package com.mukesh;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * itemCount defaults to 4, as in the library, and is read from the layout's itemCount attribute.
 * The text is capped at itemCount characters.
 */
public class OtpView extends AppCompatEditText {

    private int itemCount = 4;
    private OnOtpCompletionListener onOtpCompletionListener;

    public OtpView(Context context) {
        super(context);
        setItemCount(itemCount);
    }

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readItemCount(attrs);
    }

    public OtpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readItemCount(attrs);
    }

    private void readItemCount(AttributeSet attrs) {
        int count = 4;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // The attribute is matched by name alone, whatever its namespace, where the
                // library reads it through its styleable attributes.
                if ("itemCount".equals(attrs.getAttributeName(i))) {
                    count = attrs.getAttributeIntValue(i, 4);
                }
            }
        }
        setItemCount(count);
    }

    public void setItemCount(int count) {
        itemCount = count;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setOtpCompletionListener(OnOtpCompletionListener otpCompletionListener) {
        this.onOtpCompletionListener = otpCompletionListener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The listener is still null while the super constructor sets the initial text.
        if (onOtpCompletionListener != null && text.length() == itemCount) {
            onOtpCompletionListener.onOtpCompleted(text.toString());
        }
    }
}
