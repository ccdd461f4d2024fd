/*
 * Groups small holder classes that wrap one or a few values (text, a station, flags, counts, a
 * search point with its keyword) so that each can be passed around as a single object. Their
 * fields are public and mutable, so callers read and change them directly after construction.
 * Several nested classes have no fields at all and carry meaning only by their type. No state is
 * shared between the classes.
 */
package com.app.shanghai.metro;

import com.app.shanghai.metro.bean.SearchPointBean;
import com.app.shanghai.metro.output.Station;

public class Holders {
    /**
     * Has no fields; Marker, Signal, Reserved, Token and Spacer are the same, so an instance can
     * only be told apart by its class or by identity.
     */
    public static class Sentinel {
    }

    public static class TextHolder {
        public String text;

        public TextHolder(String text) {
            this.text = text;
        }
    }

    public static class StationHolder {
        public Station station;

        public StationHolder(Station station) {
            this.station = station;
        }
    }

    public static class LabelHolder {
        public String label;

        public LabelHolder(String label) {
            this.label = label;
        }
    }

    /**
     * Unlike its siblings this class is not static, so it can only be created through an enclosing
     * Holders instance, e.g. holders.new NameHolder("x").
     */
    public class NameHolder {
        public String name;

        public NameHolder(String name) {
            this.name = name;
        }
    }

    public static class SwitchHolder {
        public boolean selected;

        public SwitchHolder(boolean selected) {
            this.selected = selected;
        }
    }

    public static class ToggleHolder {
        public boolean active;

        public ToggleHolder(boolean active) {
            this.active = active;
        }
    }

    public static class Marker {
    }

    public static class Signal {
    }

    public static class Reserved {

    }

    public static class Token {
    }

    public static class Spacer {
    }

    /**
     * Has no constructor, so total starts at 0 until a caller sets it.
     */
    public static class CounterHolder {
        public int total;
    }

    public static class OptionsHolder {
        public boolean checked;
        public boolean visible;

        /**
         * With this constructor visible keeps its default of false.
         */
        public OptionsHolder(boolean checked) {
            this.checked = checked;
        }

        public OptionsHolder(boolean checked, boolean visible) {
            this.checked = checked;
            this.visible = visible;
        }
    }

    public static class MessageHolder {
        public String message;

        public MessageHolder(String message) {
            this.message = message;
        }
    }

    public static class CodeHolder {
        public String code;

        public CodeHolder(String code) {
            this.code = code;
        }
    }

    /**
     * Each constructor sets only one field and the other keeps its default, so new
     * TextOrNumberHolder(5) has text null and new TextOrNumberHolder("a") has number 0.
     */
    public static class TextOrNumberHolder {

        public String text;
        public int number;

        public TextOrNumberHolder(String text) {
            this.text = text;
        }

        public TextOrNumberHolder(int number) {
            this.number = number;
        }
    }

    public static class CountHolder {
        public int count;

        public CountHolder(int count) {
            this.count = count;
        }
    }

    public static class TripleTextHolder {
        public String first;
        public String second;
        public String third;

        public TripleTextHolder(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * Has no constructor; timestamp, length and offset all start at 0 and are filled in by
     * callers.
     */
    public static class TimingRecord {
        public long timestamp;
        public int length;
        public int offset;
    }


    public static class SearchResultHolder {
        public SearchPointBean point;
        public String keyword;
        public boolean exact;

        public SearchResultHolder(SearchPointBean point, String keyword, boolean exact) {
            this.point = point;
            this.keyword = keyword;
            this.exact = exact;
        }
    }

    public static class FlagHolder {
        public boolean enabled;

        public FlagHolder(boolean enabled) {
            this.enabled = enabled;
        }
    }


}
