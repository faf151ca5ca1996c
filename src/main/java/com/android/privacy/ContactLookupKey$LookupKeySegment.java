package com.android.privacy;

/**
 * One parsed lookup key segment. Natural order puts higher priority first.
 */
public class ContactLookupKey$LookupKeySegment implements Comparable {

    public int count;

    public String displayName;

    public long priority;

    public String lookupValue;

    public int type;

    public ContactLookupKey$LookupKeySegment() {
    }

    public int compareByPriority(ContactLookupKey$LookupKeySegment segment) {
        if (priority > segment.priority) {
            return -1;
        }
        if (priority < segment.priority) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything but another segment.
        return compareByPriority((ContactLookupKey$LookupKeySegment) o);
    }
}
