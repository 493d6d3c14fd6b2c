/*
 * Stand-in for the iFlytek SDK's recognizer dialog. No speech engine runs here: the dialog has a text field
 * for what was said and a button that hands it to the listener as one result, then ends the recognition.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iflytek.speech.RecognizerResult;

import java.util.ArrayList;

public class RecognizerDialog extends Dialog {

    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, String appId) {
        super(context);
        final EditText said = new EditText(context);
        Button done = new Button(context);
        done.setText("说完了");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ArrayList<RecognizerResult> results = new ArrayList<RecognizerResult>();
                results.add(new RecognizerResult(said.getText().toString()));
                listener.onResults(results, true);
                listener.onEnd(null);
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(said);
        layout.addView(done);
        setContentView(layout);
    }

    /**
     * Ignores all three arguments in this stub; in the iFlytek SDK they choose the recognition
     * engine.
     */
    public void setEngine(String engine, String params, String grammar) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }
}
