/*
 * Builds one log line by filling a printf-style pattern with one value per entry of an ordered
 * list of (entity, source) pairs; LoggerFile calls format once per message.
 */
package com.alvorix.lanvilin.util.log;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Format {
    private String format;
    private List<Pair<Entity, EntitySource>> order;

    enum Entity{
        WHO,
        MESSAGE,
        LEVEL,
        THROWABLE,
        TIMESTAMP
    }

    interface EntitySource{
        String getValue();
    }


    public Format(String format, List<Pair<Entity, EntitySource>> order) {
        this.format = format;
        this.order = order;
    }





    /**
     * WHO, MESSAGE, LEVEL and THROWABLE come from the arguments, and only TIMESTAMP calls the
     * pair's source, so other pairs may hold null. Example: pattern "%s;%s\n" with TIMESTAMP then
     * MESSAGE and message "hi" gives "<time>;hi\n".
     */
    String format(String who, String message, Logger.LoggerLevel level, Throwable tr ){
        List<String> strings = new ArrayList<>();
        for (Pair<Entity, EntitySource> pair : order) {
            switch (pair.first){
                case WHO:
                    strings.add(who);
                    break;
                case MESSAGE:
                    strings.add(message);
                    break;
                case LEVEL:
                    strings.add(level.name());
                    break;
                case THROWABLE:
                    strings.add(tr.getLocalizedMessage());
                    break;
                case TIMESTAMP:
                    strings.add(pair.second.getValue());
                    break;
            }
        }
        return String.format(format, strings.toArray());
    }



}
