/* Stand-in for the iFlytek SDK's recognition error. */
package com.iflytek.speech;

public class SpeechError {
}
