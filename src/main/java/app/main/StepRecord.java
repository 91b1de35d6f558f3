/*
 * Value holder for one step-history entry: a date string with step count, distance, calories and
 * minutes, all defaulting to empty or zero. equals and hashCode cover all five fields, so two
 * records with the same values are interchangeable in sets and maps.
 */
package app.main;

import kotlin.jvm.internal.Intrinsics;

public final class StepRecord{
    public String date = "";
    public int steps = 0;
    /**
     * hold km
     */
    public float km = 0f;
    public float calories = 0f;
    public float minutes = 0f;

    @Override
    public final String toString() {
        return "StepsHistory(date=" + date + ", step=" + steps + ", km=" + km +
                ", cal=" + calories + ", min=" + minutes + ')';
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StepRecord)) {
            return false;
        }
        StepRecord other = (StepRecord) o;
        if (!Intrinsics.areEqual(date, other.date)) {
            return false;
        }
        if (steps != other.steps) {
            return false;
        }
        // Float.compare is used rather than ==, so NaN equals NaN while 0.0f and -0.0f differ,
        // matching the floatToIntBits values used in hashCode.
        if (Float.compare(km, other.km) != 0) {
            return false;
        }
        if (Float.compare(calories, other.calories) != 0) {
            return false;
        }
        if (Float.compare(minutes, other.minutes) != 0) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with the multiplier 31; a default record with steps 5 gives
        // (0*31+5)*31 = 155, then 155*31 = 4805, then 4805*31 = 148955, plus 0 for minutes.
        int result = (date.hashCode() * 31 + steps) * 31;
        result = (Float.floatToIntBits(km) + result) * 31;
        result = (Float.floatToIntBits(calories) + result) * 31;
        return Float.floatToIntBits(minutes) + result;
    }
}
