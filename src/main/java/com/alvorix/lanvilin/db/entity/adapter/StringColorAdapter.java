package com.alvorix.lanvilin.db.entity.adapter;

import android.graphics.Color;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Locale;

/**
 * Gson adapter between a color given as text ("#RRGGBB" / "#AARRGGBB" or a color name) and an int
 * color. Unreadable or missing text reads as 0 (no color).
 */
public class StringColorAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        out.value("#" + String.format(Locale.ENGLISH, "%08X", value));
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (in.peek() == JsonToken.NUMBER) {
            return in.nextInt();
        }
        String text = in.nextString();
        try {
            return Color.parseColor(text.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
