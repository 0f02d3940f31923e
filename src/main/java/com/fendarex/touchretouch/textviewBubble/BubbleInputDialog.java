/*
 * Builds its layout in code: a text field and an OK button. setBubbleTextView fills the field from
 * the bubble, and OK reports the bubble and the typed text to the callback, then closes the
 * dialog. Both setters must be called before the dialog is shown and OK is pressed.
 */
package com.fendarex.touchretouch.textviewBubble;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text entry for a text bubble: the field starts with the bubble's current text (empty while the
 * bubble shows its "Enter Text.." placeholder), and OK hands the typed text to the callback.
 */
public class BubbleInputDialog extends Dialog {
    private static final String PLACEHOLDER = "Enter Text..";
    private final EditText editText;
    private TextView bubbleTextView;
    private CompleteCallBack completeCallBack;

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }

    public BubbleInputDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(context);
        editText.setHint(PLACEHOLDER);
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bubble back with the text, so one callback can serve several bubbles.
                // The text may be empty. completeCallBack must have been set.
                completeCallBack.onComplete(bubbleTextView, editText.getText().toString());
                dismiss();
            }
        });
        layout.addView(editText);
        layout.addView(ok);
        setTitle(PLACEHOLDER);
        setContentView(layout);
    }

    public void setBubbleTextView(TextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        String text = bubbleTextView.getText().toString();
        // Only the exact placeholder text is cleared; any other text, even an empty one, is copied
        // into the field.
        editText.setText(text.equals(PLACEHOLDER) ? "" : text);
        // Puts the cursor after the copied text, ready for typing.
        editText.setSelection(editText.getText().length());
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }
}
