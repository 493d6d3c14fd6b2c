/* Stand-in for the iFlytek SDK's recognition result: the text that was said. */
package com.iflytek.speech;

public class RecognizerResult {

    public String text;

    public RecognizerResult(String text) {
        this.text = text;
    }
}
