/*
 * Stand-in for the Firebase Realtime Database client (see FirebaseDatabase): one node of the JSON
 * tree; children come in key order, as the real database gives them.
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return value != null;
    }

    public DataSnapshot child(String name) {
        return new DataSnapshot(name, value instanceof JSONObject ? ((JSONObject) value).opt(name) : null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = ((JSONObject) value).keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String name : keys) {
                children.add(child(name));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof JSONObject ? ((JSONObject) value).length() : 0;
    }

    /** The node's value as String or Boolean ({@code boolean.class}); null when it is missing. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        // valueType is ignored and the raw value cast; Firebase converts to that class.
        return (T) value;
    }
}
