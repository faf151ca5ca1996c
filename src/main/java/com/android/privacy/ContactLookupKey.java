/*
 * Builds and parses contact lookup keys: dot-separated segments, each starting with a decimal
 * account hash and a type letter. appendToLookupKey writes one segment. Without a source id it
 * writes 'r', the raw id, a dash and the normalized name. With a source id it writes 'i' and the
 * id, switching the letter to 'e' when dots in the id had to be doubled. parseLookupKey turns a
 * key back into LookupKeySegment objects. It treats the exact key "profile" as one profile
 * segment, accepts the letters i, e, n and r, and throws IllegalArgumentException on any other
 * letter.
 */
package com.android.privacy;

import android.net.Uri;

import java.util.ArrayList;

public class ContactLookupKey {

    public static final String PROFILE_KEY = "profile";

    /**
     * Source-id segments, written with the letter 'i', or 'e' when escaped.
     */
    public static final int TYPE_ID = 0;

    /**
     * Segments with the letter 'n', whose text after the letter becomes the display name.
     */
    public static final int TYPE_NAME = 1;

    /**
     * Used only for the whole key "profile"; no type letter maps to it, so the segment switch
     * throws IllegalStateException if it is ever reached.
     */
    public static final int TYPE_PROFILE = 3;

    /**
     * Segments with the letter 'r', which carry a raw contact id before a dash.
     */
    public static final int TYPE_RAW = 2;

    /**
     * XOR of both hash codes masked to the low 12 bits, so results range from 0 to 4095. A null
     * type or name gives 0, which is still written into the key.
     */
    public static int computeHash(String accountType, String accountName) {
        if (accountType == null || accountName == null) {
            return 0;
        }

        int hash = accountType.hashCode() ^ accountName.hashCode();
        return hash & 0xfff;
    }

    public static void appendToLookupKey(StringBuilder lookupKey, String accountType, String accountName,
            long rawContactId, String sourceId, String displayName) {
        if (displayName == null) {
            displayName = "";
        }

        // The separator goes only between segments, so the first segment has none.
        if (lookupKey.length() != 0) {
            lookupKey.append(".");
        }

        lookupKey.append(computeHash(accountType, accountName));
        if (sourceId == null) {
            // Example: hash 123, raw id 45 and a name that normalizes to "abc" give "123r45-abc".
            lookupKey.append('r').append(rawContactId).append('-').append(NameNormalizer.normalize(displayName));
        } else {
            // Remembers where the type letter sits, so it can be changed after the id has been
            // written.
            int typePos = lookupKey.length();
            lookupKey.append('i');
            // a source id containing dots is marked as escaped
            if (appendEscapedSourceId(lookupKey, sourceId)) {
                lookupKey.setCharAt(typePos, 'e');
            }
        }
    }

    // Appends the source id with every '.' doubled; returns whether any dot was found
    private static boolean appendEscapedSourceId(StringBuilder sb, String sourceId) {
        int start = 0;
        boolean escaped = false;
        while (true) {
            int dot = sourceId.indexOf('.', start);
            if (dot == -1) {
                sb.append(sourceId, start, sourceId.length());
                return escaped;
            }

            escaped = true;
            sb.append(sourceId, start, dot);
            // Example: "a.b" is written as "a..b", which the parser reads back as "a.b" under the
            // 'e' letter.
            sb.append("..");
            start = dot + 1;
        }
    }

    /**
     * Returns a raw ArrayList of LookupKeySegment in key order, with priority left at -1 in every
     * segment.
     */
    public ArrayList parseLookupKey(String lookupKey) {
        ArrayList result = new ArrayList();
        if (PROFILE_KEY.equals(lookupKey)) {
            LookupKeySegment segment = new LookupKeySegment();
            segment.type = TYPE_PROFILE;
            result.add(segment);
            return result;
        }

        // Percent-escapes are undone first, so every position below refers to the decoded key.
        String key = Uri.decode(lookupKey);
        int keyLength = key.length();
        int pos = 0;
        // the raw contact part is kept for the segments that follow
        String rawContactId = null;
        while (pos < keyLength) {
            char firstChar = 0;
            int hashCode = 0;
            // Consumes leading digits into the account hash and stops at the first non-digit,
            // which becomes the type letter. A key that ends in digits leaves a digit as the
            // letter and is rejected. Long digit runs wrap around int without error.
            while (pos < keyLength) {
                firstChar = key.charAt(pos++);
                if (firstChar < '0' || firstChar > '9') {
                    break;
                }
                hashCode = hashCode * 10 + (firstChar - '0');
            }

            boolean isEncoded = false;
            int type;
            switch (firstChar) {
                case 'i':
                    type = TYPE_ID;
                    break;

                case 'e':
                    type = TYPE_ID;
                    isEncoded = true;
                    break;

                case 'n':
                    type = TYPE_NAME;
                    break;

                case 'r':
                    type = TYPE_RAW;
                    break;

                default:
                    throw new IllegalArgumentException("Invalid lookup id: " + lookupKey);
            }

            String displayName = null;
            switch (type) {
                case TYPE_ID:
                    if (isEncoded) {
                        StringBuffer sb = new StringBuffer();
                        // A doubled dot is a literal dot and a single dot ends the segment, so
                        // "0ea..b.0nX" yields "a.b" followed by an 'n' segment "X". A dot as the
                        // last character throws.
                        while (pos < keyLength) {
                            char c = key.charAt(pos++);
                            if (c == '.') {
                                if (pos == keyLength) {
                                    throw new IllegalArgumentException("Invalid lookup id: "
                                            + lookupKey);
                                }
                                if (key.charAt(pos) == '.') {
                                    sb.append('.');
                                    pos++;
                                } else {
                                    break;
                                }
                            } else {
                                sb.append(c);
                            }
                        }
                        displayName = sb.toString();
                    } else {
                        int start = pos;
                        while (pos < keyLength) {
                            char c = key.charAt(pos++);
                            if (c == '.') {
                                break;
                            }
                        }
                        if (pos == keyLength) {
                            displayName = key.substring(start);
                        } else {
                            // pos is one past the terminating dot, so pos - 1 leaves the dot out
                            // of the name.
                            displayName = key.substring(start, pos - 1);
                        }
                    }
                    break;

                case TYPE_NAME:
                    int start = pos;
                    while (pos < keyLength) {
                        char c = key.charAt(pos++);
                        if (c == '.') {
                            break;
                        }
                    }
                    if (pos == keyLength) {
                        displayName = key.substring(start);
                    } else {
                        displayName = key.substring(start, pos - 1);
                    }
                    break;

                case TYPE_PROFILE:
                    throw new IllegalStateException();

                case TYPE_RAW:
                    int dash = -1;
                    start = pos;
                    while (pos < keyLength) {
                        char c = key.charAt(pos++);
                        // Only the first dash separates the raw id from the name; later dashes
                        // stay in the name.
                        if (c == '-' && dash == -1) {
                            dash = pos;
                        } else if (c == '.') {
                            break;
                        }
                    }

                    if (dash != -1) {
                        // Example: "123r45-abc" gives accountHashCode 123, rawContactId "45" and
                        // displayName "abc".
                        rawContactId = key.substring(start, dash - 1);
                        start = dash;
                    }

                    // Without a dash, the whole text becomes displayName and rawContactId keeps
                    // its value from an earlier segment.
                    if (pos == keyLength) {
                        displayName = key.substring(start);
                    } else {
                        displayName = key.substring(start, pos - 1);
                    }
                    break;
            }

            LookupKeySegment segment = new LookupKeySegment();
            segment.accountHashCode = hashCode;
            segment.type = type;
            // rawContactId is declared outside the loop, so a raw id carries over into later
            // segments.
            segment.rawContactId = rawContactId;
            segment.displayName = displayName;
            segment.priority = -1;
            result.add(segment);
        }

        return result;
    }

    public static class LookupKeySegment implements Comparable {

        public int accountHashCode;

        public String displayName;

        public long priority;

        public String rawContactId;

        public int type;

        public LookupKeySegment() {
        }

        /**
         * Higher priority sorts first: a segment with priority 5 compared with one of priority 2
         * gives -1.
         */
        public int compareByPriority(LookupKeySegment segment) {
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
            // The argument is cast, so comparing with anything other than a LookupKeySegment
            // throws ClassCastException.
            return compareByPriority((LookupKeySegment) o);
        }
    }

}
