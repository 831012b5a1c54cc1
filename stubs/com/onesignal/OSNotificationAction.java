/*
 * It lacks the actionID field that OneSignal's class carries next to type.
 */
package com.onesignal;

/**
 * Stand-in for the OneSignal action on an opened notification: its type.
 */
public class OSNotificationAction {
    public ActionType type;

    public enum ActionType {
        Opened, ActionTaken
    }
}
