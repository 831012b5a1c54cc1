package com.onesignal;

/**
 * Stand-in for the OneSignal action on an opened notification: its type, a.
 */
public class ab {
    public a_2 a;

    public enum a_2 {
        Opened, ActionTaken
    }
}
