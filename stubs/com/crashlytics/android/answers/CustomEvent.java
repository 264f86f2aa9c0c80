// Stand-in for an Answers analytics event: its name and attributes, as Answers logs them.
package com.crashlytics.android.answers;

public class CustomEvent {

    private final StringBuilder text;

    public CustomEvent(String eventName) {
        text = new StringBuilder(eventName);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        text.append(", ").append(key).append(": ").append(value);
        return this;
    }

    @Override
    public String toString() {
        return text.toString();
    }
}
